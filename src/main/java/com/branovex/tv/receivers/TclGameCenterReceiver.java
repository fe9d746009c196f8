/*
 * Handles download and install results for an app id. States 1 and 5 look up the game's serviceid
 * in DBService and write provider state 1000 or 1141 on the row whose k_name is that serviceid,
 * state 4 cancels the download by serviceid, and states 2, 3 and 6 only show a toast. The database
 * is opened before the switch and closed after it; exceptions in cases 1, 4 and 5 are logged and
 * swallowed so the close still runs.
 */
package com.branovex.tv.receivers;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Message;
import android.text.TextUtils;

import com.branovex.tv.configs.Const;
import com.branovex.tv.handlers.HandlerManager;
import com.branovex.tv.services.DBService;
import com.branovex.tv.services.DownloadOperateHelper;
import com.branovex.tv.utils.L;
import com.branovex.tv.utils.ToastUtil;

/**
 * 接收TCL返回的下载、安装状态
 */
public class TclGameCenterReceiver extends BroadcastReceiver {
	private final String TAG = "TclGameCenterReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		L.d(TAG, "----------------收到tcl返回消息---------------");
		// A missing state reads as 0 and falls to default, which only opens and closes the
		// database.
		int state = intent.getIntExtra("state", 0);

		String appid = intent.getStringExtra("appid"); 
		String log = intent.getStringExtra("log");             
		
		DBService dbService = new DBService(context);
		dbService.open();// 数据库打开
		
		L.d(TAG, " state : " + state + " appid : " + appid + " log: "+ log+ "----------------收到tcl返回消息---------------");

		switch (state) {
		case 1://下载成功 正在安装
			ToastUtil.showMyToast(context, "下载成功 正在安装，请稍候...");
			try {
				// 修改状态
				Cursor cursor = dbService.getGameByAppId(appid);
				String serviceid = "";
				if (cursor != null) {
					if (cursor.getCount() > 0) {
						if (cursor.moveToFirst()) {
							serviceid = cursor.getString(cursor.getColumnIndex("serviceid"));						
						}
					}
					if (cursor != null) {
						cursor.close();
					}
					if(!TextUtils.isEmpty(serviceid)){
						L.d(TAG, "serviceid:" + serviceid);
						ContentValues cv = new ContentValues();
						cv.put("state", 1000);
						// The provider is matched on serviceid in k_name, not on appid, so an app
						// id with no DB row changes nothing.
						context.getContentResolver().update(Const.CONTENT_URI, cv, "k_name=?", new String[]{serviceid});
						ToastUtil.showMyToast(context, "下载成功！");
					} 
				}
				
				// This message is posted even when no serviceid was found, and carries the appid,
				// whereas case 5 sends the serviceid.
				Message msgInstall = new Message();
				msgInstall.what = 1144;
				msgInstall.obj = appid;
				HandlerManager.notifyMessage(HandlerManager.HANDLER_DOWNLOAD_STATUS,
						msgInstall);

			} catch (Exception e) {
				L.e(e);
			}
			break;
		case 2:
			ToastUtil.showMyToast(context, "下载失败 请检查网络或稍候重试...");
			
			
			break;
		case 3:
			ToastUtil.showMyToast(context, "下载暂停！");		
			
			break;
		case 4: {
			ToastUtil.showMyToast(context, "下载取消！");
			
			Cursor cursor = null;
			try {
				cursor = dbService.getGameByAppId(appid);
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					String serviceid = cursor.getString(cursor
							.getColumnIndex("serviceid"));
					if (!TextUtils.isEmpty(serviceid)) {
						DownloadOperateHelper.cancelDownload(context,
								serviceid);
					}
				}
				
				
			} catch (Exception e) {
				L.e(e);
			} finally {
				// The finally block closes the cursor whether or not the cancel threw.
				if (cursor != null) {
					cursor.close();
				}
			}
			break;
		}
		case 5://安装成功
			try {
				// 修改状态
				Cursor cursor = dbService.getGameByAppId(appid);
				String serviceid = "";
				if (cursor != null) {
					if (cursor.getCount() > 0) {
						if (cursor.moveToFirst()) {
							serviceid = cursor.getString(cursor.getColumnIndex("serviceid"));						
						}
					}
					if (cursor != null) {
						cursor.close();
					}
					if(!TextUtils.isEmpty(serviceid)){
						L.d(TAG, "serviceid:" + serviceid);
						ContentValues cv = new ContentValues();
						cv.put("state", 1141);
						context.getContentResolver().update(Const.CONTENT_URI, cv, "k_name=?", new String[]{serviceid});
						ToastUtil.showMyToast(context, "安装成功！");
						
						// Unlike case 1, the status message is sent only when a serviceid was
						// found.
						Message msgInstall = new Message();
						msgInstall.what = 1141;// 安装成功的消息
						msgInstall.obj = serviceid;
						HandlerManager.notifyMessage(HandlerManager.HANDLER_DOWNLOAD_STATUS,
								msgInstall);
					}
				}

			} catch (Exception e) {
				L.e(e);
			}
			break;
		case 6:
			// 安装失败
			ToastUtil.showMyToast(context, "安装失败！");
			break;

		default:
			break;
		}
        
		dbService.close();

	}

}
