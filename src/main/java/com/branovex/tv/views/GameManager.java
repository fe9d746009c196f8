/*
 * A game-management panel of six tiles opens the download, update, uninstall, own-games,
 * collected-games and purchased-games screens, with badge counts for downloads and updates. Counts
 * are read from preferences when the view is built, and again whenever the handler registered with
 * HandlerManager receives a message. Other code therefore refreshes the badges by messaging that
 * handler. Focused tiles are brought to the front and zoomed, and onDistroy must be called to
 * unregister the handler.
 */
package com.branovex.tv.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branovex.tv.R;
import com.branovex.tv.activitys.gm.DownLoadManagerActivity;
import com.branovex.tv.activitys.gm.MyBuyGameListActivity;
import com.branovex.tv.activitys.gm.MyCollectGameListActivity;
import com.branovex.tv.activitys.gm.MyGameListActivity;
import com.branovex.tv.activitys.gm.NewUpdateManagerActivity;
import com.branovex.tv.activitys.gm.UninstallManagerActivity;
import com.branovex.tv.handlers.HandlerManager;
import com.branovex.tv.utils.CommonUtil;
import com.branovex.tv.utils.common.PreferenceUtil;

public class GameManager extends LinearLayout implements View.OnClickListener,View.OnFocusChangeListener {
	/**
	 * Must be an Activity, because onClick casts it to launch the chosen screen for a result.
	 */
	private Context context;
	public FrameLayout mFlGmDownLoad;
	private FrameLayout mFlGmUninstall;
	private FrameLayout mFlGmUpdate;
	private FrameLayout mFlGmCollectGame;
	private FrameLayout mFlGmMyGame;
	private FrameLayout mFlGmMyBuy;
	private TextView mTvDownLoadNum;
	private TextView mTvUninstallNum;
	private TextView mTvUpdateNum;
	private TextView mTvMyGameNum;

	@Override
	public void onClick(View v) {
		// Each tile maps to one activity, and every tile except the purchases tile also reports an
		// event through CommonUtil.onEvent under the management screen label.
		Intent intent = null;
		if(v == mFlGmDownLoad){
			CommonUtil.onEvent(context, "g_manager_down",CommonUtil.getEventParmMap(context), "管理界面");
			intent = new Intent(context, DownLoadManagerActivity.class);
		}else if(v == mFlGmUpdate){
			CommonUtil.onEvent(context, "g_manager_update",CommonUtil.getEventParmMap(context), "管理界面");
			intent = new Intent(context, NewUpdateManagerActivity.class);
		}else if(v == mFlGmUninstall){
			CommonUtil.onEvent(context, "g_manager_uninstall",CommonUtil.getEventParmMap(context), "管理界面");
			intent = new Intent(context, UninstallManagerActivity.class);
		}else if(v == mFlGmMyGame){
			CommonUtil.onEvent(context, "g_manager_mygame",CommonUtil.getEventParmMap(context), "管理界面");
			intent = new Intent(context, MyGameListActivity.class);
		}else if(v == mFlGmCollectGame){
			intent = new Intent(context, MyCollectGameListActivity.class);
			CommonUtil.onEvent(context, "g_manager_collect", CommonUtil.getEventParmMap(context), "管理界面");
		}else if (v==mFlGmMyBuy) {
			intent = new Intent(context, MyBuyGameListActivity.class);
		}
		((Activity)context).startActivityForResult(intent, 0);
	}
	
	/**
	 * Any message, whatever its what value, only rereads the counts, so senders need no payload.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			setDate();
		}
	};

	public GameManager(Context context) {
		super(context);
		this.context = context;
		// Registered in the constructor so that messages sent while the panel exists reach
		// setDate; it stays registered until onDistroy.
		HandlerManager.registerHandler(53, mHandler);
		setView(context);
	}
	
	/**
	 * 释放handler
	 */
	public void onDistroy() {
		HandlerManager.unRegisterHandler(53, mHandler);
	}

	/**
	 * 初始化布局
	 * @param context
	 */
	private void setView(Context context){
		// Inflated without a parent and added as this view's child.
		View view = LayoutInflater.from(context).inflate(R.layout.tv_game_manager_540, null);
		this.addView(view);
		initView(view);
	}
	
	/**
	 * 初始化组件
	 * @param view
	 */
	private void initView(View view){
		mFlGmDownLoad = (FrameLayout) view.findViewById(R.id.manager_download);
		mFlGmUninstall = (FrameLayout) view.findViewById(R.id.manager_uninstall);
		mFlGmUpdate = (FrameLayout) view.findViewById(R.id.manager_update);
		mFlGmCollectGame = (FrameLayout) view.findViewById(R.id.game_collect);
		mFlGmMyGame = (FrameLayout) view.findViewById(R.id.manager_mygame);
		mFlGmMyBuy = (FrameLayout) view.findViewById(R.id.manager_buy);
		mTvDownLoadNum = (TextView) view.findViewById(R.id.tv_dowload_num);
		mTvUninstallNum = (TextView) view.findViewById(R.id.tv_uninstall_num);
		mTvUpdateNum = (TextView) view.findViewById(R.id.tv_undate_num);
		mTvMyGameNum = (TextView) view.findViewById(R.id.tv_mygame_num);
		setDate();
		setEvent();
	}
	
	/**
	 * 设置里面数据
	 */
	private void setDate(){
		// A count of zero or below hides the badge, 1 to 99 show as they are, and anything larger
		// shows "99+"; for example, 150 becomes "99+" and 7 becomes "7".
		int downNum = PreferenceUtil.getManagerCount(context, "download_num");
		if(downNum<=0){
			mTvDownLoadNum.setVisibility(View.GONE);
		}else{
			mTvDownLoadNum.setVisibility(View.VISIBLE);
			if(downNum > 99){
				mTvDownLoadNum.setText("99+");
			}else{
				mTvDownLoadNum.setText(downNum + "");
			}
		}
		// The update badge follows the same rules as the download badge.
		int updateNum = PreferenceUtil.getManagerCount(context, "update_num");
		if(updateNum<=0){
			mTvUpdateNum.setVisibility(View.GONE);
		}else{
			mTvUpdateNum.setVisibility(View.VISIBLE);
			if(updateNum > 99){
				mTvUpdateNum.setText("99+");
			}else{
				mTvUpdateNum.setText(updateNum + "");
			}
		}
	}
	
	/**
	 * 设置事件
	 */
	private void setEvent(){
		// All six tiles share this instance for clicks and focus; onClick tells them apart by
		// identity, while onFocusChange treats them all alike.
		mFlGmMyGame.setOnClickListener(this);
		mFlGmDownLoad.setOnClickListener(this);
		mFlGmUninstall.setOnClickListener(this);
		mFlGmUpdate.setOnClickListener(this);
		mFlGmCollectGame.setOnClickListener(this);
		
		mFlGmMyGame.setOnFocusChangeListener(this);
		mFlGmDownLoad.setOnFocusChangeListener(this);
		mFlGmUninstall.setOnFocusChangeListener(this);
		mFlGmUpdate.setOnFocusChangeListener(this);
		mFlGmCollectGame.setOnFocusChangeListener(this);
		mFlGmMyBuy.setOnFocusChangeListener(this);
		
		mFlGmMyBuy.setOnClickListener(this);
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Brought to the front on both gain and loss of focus, so the animating tile draws above
		// its neighbours rather than under them.
		v.bringToFront();
		if(hasFocus){
			// The tile gaining focus plays getZoonOutAnimation, and the tile losing it plays
			// getZoonInAnimation.
			v.startAnimation(CommonUtil.getZoonOutAnimation());
		}else{
			v.startAnimation(CommonUtil.getZoonInAnimation());
		}
	}

}
