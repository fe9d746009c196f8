/*
 * Registers the engine's receivers with the in-process LocalBroadcastManager and chooses how
 * outgoing broadcasts are sent. Registration stores a flag in the "down_engine" SharedPreferences.
 * sendBroadcast reads that flag on every call. Until registerBroadcast has run once in this app,
 * sends go through the global context.sendBroadcast instead of the local manager.
 */
package cn.egame.terminal.download.provider;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;

import cn.egame.terminal.download.server.service.DownloadReceiver;

public class DownBroadcastManager {

    private static final String DOWN_SP_NAME = "down_engine";
    private static final String DOWN_SP_KEY_ENABLE_LOCAL_BROADCAST = "enable_local_broadcast";

    /**
     * The optional state receiver gets a filter with only ACTION_STATE_CHANGED. A new
     * DownloadReceiver gets the six command actions. Each call creates and registers another
     * DownloadReceiver, so calling twice registers two.
     */
    public static void registerBroadcast(Context context,BroadcastReceiver stateReceiver) {
    	LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
    	IntentFilter intentFilter = new IntentFilter();
    	if(stateReceiver != null) {
    		intentFilter.addAction(DownHelper.ACTION_STATE_CHANGED);
        	intentFilter.setPriority(999);
        	localBroadcastManager.registerReceiver(stateReceiver, intentFilter);
        	// A fresh filter is used so that the command actions below are not added to the filter
        	// already registered for stateReceiver.
        	intentFilter = new IntentFilter();
    	}
    	intentFilter.addAction(DownHelper.ACTION_START);
    	intentFilter.addAction(DownHelper.ACTION_PAUSE);
    	intentFilter.addAction(DownHelper.ACTION_CANCEL);
    	intentFilter.addAction(DownHelper.ACTION_START_ALL);
    	intentFilter.addAction(DownHelper.ACTION_STOP_ALL);
    	intentFilter.addAction(DownHelper.ACTION_RESET);
    	intentFilter.setPriority(999);
    	localBroadcastManager.registerReceiver(new DownloadReceiver(), intentFilter);
    	// Done after registration, so local sending is switched on only once local receivers
    	// exist.
    	enableLocalBroadcast(context);
    }
    
    public static void sendBroadcast(Context context, Intent intent) {
        if (isLocalBroadcast(context)) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } else {
            context.sendBroadcast(intent);
        }
    }

    private static void enableLocalBroadcast(Context context) {
        SharedPreferences sp = context.getSharedPreferences(DOWN_SP_NAME, Context.MODE_PRIVATE);
        // commit writes synchronously, so the next isLocalBroadcast call already sees true.
        sp.edit().putBoolean(DOWN_SP_KEY_ENABLE_LOCAL_BROADCAST, true).commit();
    }

    private static boolean isLocalBroadcast(Context context) {
        SharedPreferences sp = context.getSharedPreferences(DOWN_SP_NAME, Context.MODE_PRIVATE);
        // Defaults to false when the flag was never written, which sends broadcasts through the
        // global context.
        return sp.getBoolean(DOWN_SP_KEY_ENABLE_LOCAL_BROADCAST, false);
    }
}
