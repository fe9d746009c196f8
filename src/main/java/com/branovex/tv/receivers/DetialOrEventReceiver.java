/*
 * Turns a "RECOMMEND" broadcast carrying a JSON string into a launch of PreLancherActivity.
 * recordType 2 opens a link page (intoType 2) when linkurl is non-empty; any other positive
 * recordType opens game details (intoType 1) when gameid is positive; every other case shows an
 * error toast.
 */
package com.branovex.tv.receivers;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.branovex.tv.activitys.PreLancherActivity;
import com.branovex.tv.utils.L;
import com.branovex.tv.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class DetialOrEventReceiver extends BroadcastReceiver {

	private final String TAG = "TclGameCenterReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		final String objStr = intent.getStringExtra("RECOMMEND");
		final int openFlag = intent.getIntExtra("openFlag", 0);
		
		// These defaults survive only if parsing throws; after a successful parse the opt methods
		// give 0 or "" for absent keys.
		int gameid = 0;
		int adid = 0;
		String linkurl = "";
		int recordType = 0;
		String downloadfrom = "207";
		String actioncode = "440013";
		try {
			final JSONObject jsonObj = new JSONObject(objStr);
			gameid = jsonObj.optInt("gameid");
			adid = jsonObj.optInt("adid");
			recordType = jsonObj.optInt("recordType");
			linkurl = jsonObj.optString("linkurl");
			downloadfrom = jsonObj.optString("downloadfrom");
			actioncode = jsonObj.optString("actioncode");
		} catch (JSONException e) {
			L.e(e.getMessage());
		}
		// The parsed downloadfrom and actioncode are only logged here; both bundles carry the
		// fixed values "207" and "440013".
		L.d("gameid:" + gameid + "   recordType:" + recordType + "   linkurl:" + linkurl + "   downloadfrom:"+downloadfrom+ "   actioncode:" + actioncode);

		if (recordType > 0) {
			if (recordType == 2) {
				if (null != linkurl && !"".equals(linkurl)) {
					ComponentName toActivity = new ComponentName("com.branovex.tv", "com.branovex.tv.activitys.PreLancherActivity");
					Intent event_intent = new Intent();
					event_intent.setComponent(toActivity);
					event_intent.setAction(Intent.ACTION_VIEW);
					Bundle bundle = new Bundle();
					bundle.putInt("intoType", 2);
					bundle.putString("adid", adid + "");
					bundle.putString("linkurl", linkurl);
					bundle.putInt("openFlag", openFlag);
					bundle.putString("downloadfrom", "207");
					bundle.putString("actioncode", "440013");
					event_intent.putExtras(bundle);
					// NEW_TASK is required because the start comes from a receiver context rather
					// than an activity; CLEAR_TOP clears activities above an existing instance.
					event_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(event_intent);
				} else {
					ToastUtil.show(context, "获取数据错误");
				}
			}else{
				if(gameid>0){
					Intent detial_intent = new Intent(context, PreLancherActivity.class);
					detial_intent.setAction(Intent.ACTION_VIEW);
					Bundle bundle = new Bundle();
					bundle.putInt("intoType", 1);
					bundle.putString("gameid", gameid + "");
					// openFlag comes straight from the intent extra and is 0 when absent.
					bundle.putInt("openFlag", openFlag);
					bundle.putString("downloadfrom", "207");
					bundle.putString("actioncode", "440013");
					detial_intent.putExtras(bundle);
					detial_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(detial_intent);
				}else{
					ToastUtil.show(context, "获取数据错误");
				}
			}
		}else{
			ToastUtil.show(context, "获取数据错误");
		}

		L.d(TAG, " ----------------收到widget消息---------------");
	}

}
