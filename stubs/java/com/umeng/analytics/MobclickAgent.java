// Stand-in for the outside Umeng analytics SDK (not served by any registry): page statistics, recorded nowhere.
package com.umeng.analytics;

public class MobclickAgent {

	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}
}
