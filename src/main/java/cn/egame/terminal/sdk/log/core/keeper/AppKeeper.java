package cn.egame.terminal.sdk.log.core.keeper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 日志配置记录类
 * 
 */
public class AppKeeper {

	
	/**
	 * All settings share one private preferences file. Every getter returns its default until the
	 * matching setter has run at least once.
	 */
	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences("cn_egame_sdk_log", Context.MODE_PRIVATE);
	}
	
	/**
	 * 获取游戏的标识
	 * @param context
	 * @return
	 */
	public static String getAppKey(Context context){
		return getPreferences(context).getString("app_key","");
	}
	
	/**
	 * 设置游戏的标识
	 * @param context
	 * @param appKey
	 */
	public static void setAppKey(Context context,String appKey){
		SharedPreferences.Editor editor = getPreferences(context).edit();
		editor.putString("app_key", appKey);
		// commit() blocks the calling thread until the value is written. Its boolean result is
		// ignored, the same as in every other setter here.
		editor.commit();
	}
	
	/**
	 * 获取游戏包内渠道号
	 * @param context
	 * @return
	 */
	public static String getChannelId(Context context){
		return getPreferences(context).getString("channel_id","");
	}

	/**
	 * 设置游戏包内渠道号
	 * @param context
	 * @param channelId
	 */
	public static void setChannelId(Context context, String channelId) {
		SharedPreferences.Editor editor = getPreferences(context).edit();
		editor.putString("channel_id", channelId);
		editor.commit();
	}

	/**
	 * 获取用户启动app的渠道
	 * @param context
	 * @return
	 */
	public static String getFrom(Context context){
		// Unlike the other string keys, "from" defaults to "game" rather than an empty string.
		return getPreferences(context).getString("from","game");
	}
	
	/**
	 * 设置用户启动app的渠道
	 * @param context
	 * @param from
	 */
	public static void setFrom(Context context,String from){
		SharedPreferences.Editor editor = getPreferences(context).edit();
		editor.putString("from", from);
		editor.commit();
	}

	/**
	 * 获取游戏上传log的服务器地址
	 * @param context
	 * @return
	 */
	public static String getLogUrl(Context context) {
		return getPreferences(context).getString("log_url","");
	}

	/**
	 * 设置游戏上传log的服务器地址
	 * @param context
	 * @param logUrl
	 */
	public static void setLogUrl(Context context, String logUrl) {
		SharedPreferences.Editor editor = getPreferences(context).edit();
		editor.putString("log_url", logUrl);
		editor.commit();
	}
	
	/**
	 * 获取log记录策略
	 * @param context
	 * @return
	 */
	public static int getRecordPolicy(Context context){
		// Returns 1 when no record policy has been stored yet.
		return  getPreferences(context).getInt("record_policy",1);
	}
	
	/**
	 * 设置log记录策略
	 * @param context
	 * @param recordPolicy
	 */
	public static void setRecordPolicy(Context context, int recordPolicy) {
		SharedPreferences.Editor editor = getPreferences(context).edit();
		editor.putInt("record_policy", recordPolicy);
		editor.commit();
	}
	
	/**
	 * 记录session id
	 * @param context
	 * @param sessionId
	 */
	public static void setSessionId(Context context, String sessionId){
		SharedPreferences.Editor editor = getPreferences(context).edit();
		editor.putString("session_id", sessionId);
		editor.commit();
	}
	
	/**
	 * 获取session id
	 * @param context
	 * @return
	 */
	public static String getSessionId(Context context){
		return getPreferences(context).getString("session_id", "");
	}
	
	/**
	 * 记录session time
	 * @param context
	 * @param sessionTime
	 */
	public static void setSessionTime(Context context, long sessionTime){
		SharedPreferences.Editor editor = getPreferences(context).edit();
		editor.putLong("session_time", sessionTime);
		editor.commit();
	}
	
	/**
	 * 获取session time
	 * @param context
	 * @return
	 */
	public static long getSessionTime(Context context){
		// Returns 0 when no session time has been stored yet.
		return getPreferences(context).getLong("session_time", 0L);
	}
	
	/**
	 * 记录配置更新时间
	 * @param context
	 * @param updateCfgTime
	 */
	public static void setUpdateCfgTime(Context context, long updateCfgTime){
		SharedPreferences.Editor editor = getPreferences(context).edit();
		editor.putLong("update_cfg_time", updateCfgTime);
		editor.commit();
	}
	/**
	 * 获取配置更新时间
	 * @param context
	 * @return
	 */
	public static long getUpdateCfgTime(Context context){
		// Returns 0 when no update time has been stored yet.
		return getPreferences(context).getLong("update_cfg_time", 0L);
	}
	
	/**
	 * The value is stored under the key "upload_errorlog_time". That key must match the one in
	 * getUploadErrorLogTime.
	 */
	public static void setUploadErrorLogTime(Context context,long updateTimeMillis){
		SharedPreferences.Editor editor = getPreferences(context).edit();
		editor.putLong("upload_errorlog_time", updateTimeMillis);
		editor.commit();
	}
	
	public static long getUploadErrorLogTime(Context context){
		return getPreferences(context).getLong("upload_errorlog_time", 0L);
	}
	
}
