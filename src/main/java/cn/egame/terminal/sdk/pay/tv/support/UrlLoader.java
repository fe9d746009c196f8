package cn.egame.terminal.sdk.pay.tv.support;

import android.content.Context;

import cn.egame.terminal.sdk.pay.tv.request.RequestTask;
import cn.egame.terminal.sdk.pay.tv.utils.HttpUtils;

/**
 * Loads a channel URL (GET) and hands the answer to its RequestTask.
 */
public class UrlLoader {

	public static void load(Context context, String url, RequestTask task) {
		HttpUtils.getString(context, false, url, task);
	}
}
