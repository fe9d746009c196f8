/*
 * Reacts to media broadcasts by computing an on or off state and notifying the handler registered
 * under key 53.
 */
package com.branovex.tv.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.util.Log;

import com.branovex.tv.handlers.HandlerManager;

public class UsbStatesReceiver extends BroadcastReceiver{
	public IntentFilter filter=new IntentFilter();
	public static final int USB_STATE_MSG=0x20;
	public static final int USB_STATE_ON=0x21;
	public static final int USB_STATE_OFF=0x22;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Message msg=new Message();
		msg.what=USB_STATE_MSG;
		if(intent.getAction().equals(Intent.ACTION_MEDIA_MOUNTED)||intent.getAction().equals(Intent.ACTION_MEDIA_CHECKING))
		{
			msg.arg1=USB_STATE_ON;
		}else
		{
			msg.arg1=USB_STATE_OFF;
		}
		Log.d("U盘状态改变", "发起刷新数据库");
		// Only USB_STATE_MSG is sent as the message code, so the handler learns that the state
		// changed but not which way.
		HandlerManager.notifyEmptyMessage(53, USB_STATE_MSG);
	}

}
