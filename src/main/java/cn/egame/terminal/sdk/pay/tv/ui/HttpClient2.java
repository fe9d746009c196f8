package cn.egame.terminal.sdk.pay.tv.ui;

import android.content.Context;

import cn.egame.terminal.sdk.pay.tv.check.RequestTask;
import cn.egame.terminal.sdk.pay.tv.utils.HttpUtils;

import java.util.List;

/**
 * Requests of the pay screens: execute() posts the params, get() gets the URL.
 */
public class HttpClient2 {

	public static void execute(Context context, String url, RequestTask task, List params) {
		HttpUtils.postString(context, false, url, task, params);
	}

	public static void get(Context context, String url, RequestTask task) {
		HttpUtils.getString(context, false, url, task);
	}
}
