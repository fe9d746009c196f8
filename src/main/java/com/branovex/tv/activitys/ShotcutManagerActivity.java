/*
 * Shows one game's shortcut, with its name and icon taken from the launching intent, and offers
 * buttons to remove or replace it. onCreate runs initView, initEvent and initData in that order,
 * so the views exist before initData fills them and attaches both click listeners; initEvent adds
 * nothing. Remove deletes the shortcut data for the package, notifies HANDLET_SHOTCUT_STATUS,
 * records an event and closes the page. Replace passes the same game details to PopupActivity with
 * shotManager set to "1", records an event and closes the page.
 */
package com.branovex.tv.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.branovex.tv.R;
import com.branovex.tv.handlers.HandlerManager;
import com.branovex.tv.utils.CommonUtil;
import com.branovex.tv.utils.L;
import com.branovex.tv.utils.ShotcutUtils;
import com.branovex.tv.utils.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.HashMap;

public class ShotcutManagerActivity extends BaseActivity{
	
	private Button menu_remove ;
	private Button menu_replace;
	
	private ImageView menu_img;
	private TextView menu_name;
	
	private String game_package;
	private String game_icon;
	private String game_name;
	
	
	/**
	 * Field initialisers run on the instance being built, so this already refers to the activity.
	 */
	private Context mContext = this;
	
	private ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tv_shotcut_manager);
		initView();
		initEvent();
		initData();
	}
	@Override
	public void initView() {
		menu_remove = (Button) this.findViewById(R.id.remove_shotcut);
		menu_replace = (Button) this.findViewById(R.id.replace_shotcut);
		menu_img = (ImageView) this.findViewById(R.id.menu_img);
		menu_name = (TextView) this.findViewById(R.id.menu_name);
	}

	@Override
	public void initEvent() {

	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		game_package = intent.getStringExtra("package_name");
		game_icon = intent.getStringExtra("icon_url");
		game_name = intent.getStringExtra("game_name");
		
		menu_name.setText(game_name);
		// A null or empty icon_url falls back to the icon looked up locally by package name.
		if (game_icon != null && game_icon.length() > 0) {
			imageLoader.displayImage(game_icon, menu_img);
		} else {
			ShotcutUtils.setLocalViewImg(mContext, game_package, menu_img);
		}
		    
		menu_remove.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ShotcutUtils.deteleShotCutData(mContext, game_package);
				Message msg = new Message();
				// An empty Message, so receivers of HANDLET_SHOTCUT_STATUS get the notification
				// with no data attached.
				HandlerManager.notifyMessage(HandlerManager.HANDLET_SHOTCUT_STATUS, msg);           
				ToastUtil.show(mContext, "删除快捷方式成功");
				HashMap<String, String> parmMap = CommonUtil.buildMap(CommonUtil.getEventParmMap(mContext), "package_name", game_package);
				// Both buttons log event g_add_kuaijie with the package name; the label argument
				// tells removal apart from replacement.
				CommonUtil.onEvent(mContext, "g_add_kuaijie", parmMap, "删除快捷方式","主界面");
				
				finish();
			}
		});
		
		menu_replace.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,PopupActivity.class);
				// PopupActivity receives the game under the keys game_package, game_icon and
				// game_name, not under the keys this page was started with.
				intent.putExtra("shotManager", "1");
				intent.putExtra("game_package", game_package);
				intent.putExtra("game_icon", game_icon);
				intent.putExtra("game_name", game_name);
				mContext.startActivity(intent);
				HashMap<String, String> parmMap = CommonUtil.buildMap(CommonUtil.getEventParmMap(mContext), "package_name", game_package);
				CommonUtil.onEvent(mContext, "g_add_kuaijie", parmMap, "替换快捷方式","主界面");
				finish();
			}
		});
	}
	@Override
	public void onBackPressed() {
		L.d("onBackPressed");
		// Closes this page first, then runs the shell command "input keyevent 4", which injects a
		// back key press (KEYCODE_BACK is 4) from a separate process. An IOException from exec is
		// only printed.
		ShotcutManagerActivity.this.finish();
		Runtime rt = Runtime.getRuntime();
		try {
			rt.exec("input keyevent 4");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
