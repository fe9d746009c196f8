/*
 * Shows a game's introduction text, taken from the launching intent's "introduce" extra, in one
 * TextView, and closes the screen on any key press.
 */
package com.branovex.tv.uis;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.branovex.tv.R;

/**
 * 详情界面-----游戏介绍
 */
public class EgameDetailIntroductionActivity extends Activity{
	private TextView introduce_tv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.egame_detail_introduce);
		// 找到控件
		introduce_tv=(TextView) this.findViewById(R.id.introduce);
		// 设置数据 
		
		Intent intent=getIntent();
		String introse=intent.getStringExtra("introduce");
		introduce_tv.setText(introse);
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key, not only back, finishes the screen, and the key is still passed on to the
		// default handling afterwards.
		this.finish();
		return super.onKeyDown(keyCode, event);
	}
}
