package cn.egame.terminal.sdk.pay.tv.support;

import android.content.Context;

import cn.egame.terminal.sdk.pay.tv.utils.Urls;

import java.net.URLEncoder;

/**
 * Builds the signed member-authorisation URL of a linkage channel.
 */
public class UrlBuilder {

	public static String buildAuthUrl(Context context, String channel, String toolId, String type, String sign,
			String nonce, String spName, String timestamp) {
		StringBuilder sb = new StringBuilder(Urls.URL_FEE);
		sb.append("/api/v1/charge/tv/linkage/auth.json");
		sb.append("?channel_code=").append(encode(channel));
		sb.append("&tool_id=").append(encode(toolId));
		sb.append("&type=").append(encode(type));
		sb.append("&sign=").append(encode(sign));
		sb.append("&nonce=").append(encode(nonce));
		sb.append("&sp_name=").append(encode(spName));
		sb.append("&timestamp=").append(encode(timestamp));
		return sb.toString();
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
