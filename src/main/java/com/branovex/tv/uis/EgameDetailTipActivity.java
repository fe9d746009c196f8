/*
 * Shows a tip image in front of the game detail screen. A click on the image or any key press
 * starts EgameDetailActivity with the same extras this screen was started with, then finishes this
 * screen.
 */
package com.branovex.tv.uis;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.branovex.tv.R;

/**
 * 详情界面-----提示界面
 */
public class EgameDetailTipActivity extends Activity implements View.OnClickListener{

	private ImageView im_tips;
	/**
	 * Holds the launching intent's extras so they can be handed unchanged to the detail screen.
	 */
	private Bundle bundle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置视图
		bundle = getIntent().getExtras();
		this.setContentView(R.layout.egame_detail_tip);
		this.initView();
		this.initEvent();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key leads to the detail screen in the same way as a click on the image.
		Intent intent=new Intent(EgameDetailTipActivity.this,EgameDetailActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
		finish();
		return super.onKeyDown(keyCode, event);
	}

	// 找控件
	public void initView(){
		im_tips = (ImageView) this.findViewById(R.id.egame_detail_tip);
	}
	
	// 设置监听事件
	public void initEvent(){
		im_tips.setOnClickListener(this);
	}

	// 处理点击事件
	@Override
	public void onClick(View v) {
		if(v == im_tips){
			Intent intent=new Intent(EgameDetailTipActivity.this,EgameDetailActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
		}
	}

	
}
