/*
 * Keeps install records in step with the system when packages are added or removed. On an add it
 * marks the package installed in the DBService store and in the content provider row whose bak
 * column holds the package name, deletes that row's stored package file, reports an event and
 * notifies the install-status and game-manager handlers. On a full removal it marks the package
 * uninstalled, reports an event, then cancels any download and posts status 1142 to the download
 * and install handlers. A repeat removal of the same package within ten seconds skips the cancel
 * and the provider update.
 */
package com.branovex.tv.receivers;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Message;
import android.text.TextUtils;

import com.branovex.tv.app.EgameApplication;
import com.branovex.tv.configs.Const;
import com.branovex.tv.handlers.HandlerManager;
import com.branovex.tv.services.DBService;
import com.branovex.tv.services.DownloadOperateHelper;
import com.branovex.tv.utils.CommonUtil;
import com.branovex.tv.utils.L;

import java.io.File;

public class CollectedGamesReceiver extends BroadcastReceiver {

	private final String LOG_TAG = "CollectedGamesReceiver";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		if(intent.getAction().equals("android.intent.action.PACKAGE_ADDED")){
			// The data string has the form "package:<name>", so dropping the eight characters of
			// "package:" leaves the name; "package:com.example.game" becomes "com.example.game".
			String packageName = intent.getDataString().substring(8);
			L.d(LOG_TAG, "安装了:" +packageName);
			//老版本的下载记录
			DBService service = new DBService(context);
			service.open();
			service.updateDataByPackageName(packageName, DBService.KEY_STATE, DBService.DOWNSTATE_INSTALLED);
			service.updateDataByPackageName(packageName, DBService.KEY_INSTALL, DBService.INSTALL_INSTALL);
			service.close();
			CommonUtil.sendChangeBroadCast(context);
			
			//安装成功，更改状态
			 Cursor cursor=context.getContentResolver().query(Const.CONTENT_URI, null,
						"bak=?", new String[]{packageName}, null);
				// Only the first matching row is used; with no row, no provider state is written,
				// no file is deleted and no handler is notified.
				if(cursor!=null&&cursor.getCount()>0){
					 cursor.moveToFirst();	
					 cursor.getString(cursor.getColumnIndex("k_name"));
					 ContentValues cv = new ContentValues();
					 // 1141 is the same value posted below as msg.what to HANDLER_INSTALL_STATUS,
					 // so the provider and the handlers see one status code.
					 cv.put("state", 1141);
					 int rows=context.getContentResolver().update(Const.CONTENT_URI, cv, "bak=?", new String[]{packageName});
					 if(rows>0){
						 L.d(LOG_TAG, "更新安装状态已经成功!");
					 }
					 //删除安装包
					 String downPath = cursor.getString(cursor.getColumnIndex("store_path"));
					 L.d("删除文件的路径downPath="+downPath);
					 // A null or empty store_path skips deletion; the boolean result of delete is
					 // not checked.
					 if(!TextUtils.isEmpty(downPath)){
						 new File(downPath).delete(); 
					 }
					 
					 L.d("安装成功，传参数给服务器");    
		 				CommonUtil.onEvent(context, "g_d_f_i_f_r",
		 						CommonUtil.buildMap(CommonUtil.getEventParmMap(context), "package_name", packageName),
		 						"安装成功", "游戏安装");
					 
					 Message msg = new Message();
					 msg.what = 1141;
					 msg.obj = packageName;
					 HandlerManager.notifyMessage(HandlerManager.HANDLER_INSTALL_STATUS, msg);
					 HandlerManager.notifyEmptyMessage(HandlerManager.HANDLER_GAME_MANAGER_NUM_CHANGE, 2);
				}
				if(null!=cursor){
					cursor.close();
			}
		}else if(intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")
				&& !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)){
			 String packageName = intent.getDataString().substring(8);
				DBService service = new DBService(context);
				service.open();//数据库打开
				service.updateDataByPackageName(packageName, DBService.KEY_INSTALL, DBService.INSTALL_UNINSTALL);
				if(service !=null){
					service.close();
				}
				CommonUtil.sendChangeBroadCast(context);
			 L.d(LOG_TAG,"卸载了:" +packageName);
 				CommonUtil.onEvent(context, "g_d_f_i_f_r",
 						CommonUtil.buildMap(CommonUtil.getEventParmMap(context), "package_name", packageName),
 						"卸载成功", "游戏卸载");
			 //更新安装状态	
			 Cursor cursor=context.getContentResolver().query(Const.CONTENT_URI, null,
						"bak=?", new String[]{packageName}, null);
					if(cursor!=null&&cursor.getCount()>0){
						 cursor.moveToFirst();	
						 String gameID=cursor.getString(cursor.getColumnIndex("k_name"));
						 // The application object keeps the last handled package and its time. If
						 // this package was handled less than 10000 ms ago nothing more happens;
						 // handled at t=0, a repeat at t=4000 is skipped, while one at t=12000 is
						 // processed and resets the time.
						 if ((packageName.equals(EgameApplication.getApplicationInstance().getUninstallingPackagename())
								&&System.currentTimeMillis()-EgameApplication.getApplicationInstance().getUninstallingTime()<10000)){
							 
						 }else{
							 L.d("GameDetailActivity","currenttime-"+EgameApplication.getApplicationInstance().getUninstallingTime());
							 L.d("GameDetailActivity","currenttime-----"+(System.currentTimeMillis()-EgameApplication.getApplicationInstance().getUninstallingTime()));
							 DownloadOperateHelper.cancelDownload(context, gameID);
							 EgameApplication.getApplicationInstance().setUninstallingPackagename(packageName);
							 EgameApplication.getApplicationInstance().setUninstallingTime(System.currentTimeMillis());
							 ContentValues cv = new ContentValues();
							 cv.put("state", 1142);
							 int rows=context.getContentResolver().update(Const.CONTENT_URI, cv, "bak=?", new String[]{packageName});
							 if(rows>0){
								 L.d(LOG_TAG, "更新卸载状态已经成功!");
							 }
						
							Message msgTest = new Message();
							msgTest.what = 1142;
							msgTest.obj = packageName;
							HandlerManager.notifyMessage(HandlerManager.HANDLER_DOWNLOAD_STATUS, msgTest);
							msgTest = new Message();
							msgTest.what = 1142;
							msgTest.obj = packageName;
							HandlerManager.notifyMessage(HandlerManager.HANDLER_INSTALL_STATUS, msgTest);
						 }
					}else{
						// Packages with no provider row still get status 1142 posted to both
						// handlers, but no download is cancelled.
						Message msg = new Message();
						msg.what = 1142;
						msg.obj = packageName;
						HandlerManager.notifyMessage(HandlerManager.HANDLER_DOWNLOAD_STATUS, msg);
						msg = new Message();
						msg.what = 1142;
						msg.obj = packageName;
						HandlerManager.notifyMessage(HandlerManager.HANDLER_INSTALL_STATUS, msg);
					}
					if(null!=cursor){
						cursor.close();
					}
		}
		
	}

}
