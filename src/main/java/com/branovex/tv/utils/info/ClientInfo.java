package com.branovex.tv.utils.info;

import android.content.Context;

import com.branovex.tv.utils.common.PreferenceUtil;

/**
 * 客户端信息
 */
public class ClientInfo {

	/** The UA the hall server gave this terminal (PreferenceUtil's last UA). */
	public static String getUserAgent(Context context) {
		return PreferenceUtil.getLastUa(context);
	}
}
