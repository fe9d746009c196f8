package com.branovex.tv.listener;

/**
 * Callbacks of the account requests.
 */
public class Listeners {

	public interface RequestListener {
		void onResult(int errorCode, String resultMsg);
	}
}
