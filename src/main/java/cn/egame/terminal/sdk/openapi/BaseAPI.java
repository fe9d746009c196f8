package cn.egame.terminal.sdk.openapi;

import com.branovex.tv.configs.Urls;

/**
 * Hosts of the user service the open API talks to: the app's user domain.
 */
public class BaseAPI {

	public static String getHttpHost() {
		return Urls.USER_URL;
	}

	public static String getHttpsHost() {
		return Urls.HTTPS_USER_URL;
	}
}
