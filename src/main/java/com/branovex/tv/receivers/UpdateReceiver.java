/*
 * Finishes the activity passed to its constructor whenever any broadcast reaches this receiver.
 */
package com.branovex.tv.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import android.app.Activity;
import com.branovex.tv.utils.L;

public class UpdateReceiver extends BroadcastReceiver {
	
	private Activity mContext;
	
	public UpdateReceiver(Activity context){
		this.mContext = context;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		L.d("UpdateReceiver", "onReceive");
		mContext.finish();
	}

}
