/*
 * Receives the app-state result broadcast, whose action is the app's own package name plus
 * ".action.appstate", and forwards state and error to FREE_INSTALL_START_RESULT. State 1 with
 * error 0 saves a start time under the package name taken from the apk path; state 1 with error 5
 * stops the app at that path through GameSdk.
 */
package com.branovex.tv.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.branovex.tv.handlers.HandlerManager;
import com.branovex.tv.utils.L;
import com.branovex.tv.utils.common.PreferenceUtil;
import com.galtenor.kxqp.GameSdk;

/**
 * 接收免流活动启动状态
 */
public class EgameFreeInstallReceiver extends BroadcastReceiver {

	/**
	 * 免流开通成功
	 */
	public final static int	FREE_OPEN_SUCCESS = 0;
	/**
	 * 免流开通未成功
	 */
	public final static int	FREE_OPEN_STATE = 1;
	/**
	 * 免流关闭状态
	 */
	public final static int	FREE_CLOSE_STATE = 2;
	
	/**
	 * 免流开通中：apk错误
	 */
	public final static int	FREE_OPEN_APK_ERROR = 3;
	/**
	 * 免流开通中：apk删除
	 */
	public final static int	FREE_OPEN_APK_DELETE = 4;
	/**
	 * 免流开通中：用户返回
	 * @see GameSdk#stopApp
	 */
	public final static int	FREE_OPEN_BACK_CANCEL = 5;
	
	/**
	 * 免流开通中：不支持
	 */
	public final static int	FREE_OPEN_NOT_SUPPORT = 1;
	/**
	 * 免流开通中：检测到未完成开通，但是不适配
	 */
	public final static int	FREE_OPEN_NOT_ADAPTER = 2;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		String packageName = context.getPackageName();
		if(action.equals(packageName+".action.appstate")){
			String apkPath = intent.getStringExtra("apk");
			int state = intent.getIntExtra("state", -1);
			int error = intent.getIntExtra("error", 0);
			
			L.d(EgameFreeInstallReceiver.class.getSimpleName(), "启动游戏返回的结果state="+state+",error="+error+",apkPath="+apkPath);
			Message msg = new Message();
			// Every matching broadcast is posted whatever its state; missing extras arrive as what
			// -1 and arg1 0.
			msg.what = state;
			msg.arg1 = error;
			HandlerManager.notifyMessage(HandlerManager.FREE_INSTALL_START_RESULT, msg);
			
			String s = "state="+state+",error="+error;
			if(state == FREE_OPEN_STATE && error == FREE_OPEN_SUCCESS){
				//免流流程开通成功，保存时间
				PreferenceUtil.setFreeGameStartTime(context, getPackageName(apkPath));
			}
			if(state == FREE_OPEN_STATE && error == FREE_OPEN_BACK_CANCEL){
				//用户返回，停止应用
				L.d(EgameFreeInstallReceiver.class.getSimpleName(), "测试...点击了返回键，error="+error+",apkPath="+apkPath);
				GameSdk.getInstance().stopApp(apkPath);
			}
		}
		
	}

	/**
	 * Takes the text between the last "/" and the last "."; "/data/games/com.example.game.apk"
	 * yields "com.example.game". A path with no dot after the last slash, such as "/data/game",
	 * makes the end index fall below the start and substring throws.
	 */
	private String getPackageName(String apkPath){
		int left = apkPath.lastIndexOf("/");
		int right = apkPath.lastIndexOf(".");
		String packageName = apkPath.substring(left+1, right);
		L.d(EgameFreeInstallReceiver.class.getSimpleName(), "截取后的包名="+packageName);
		return packageName;
	}
}
