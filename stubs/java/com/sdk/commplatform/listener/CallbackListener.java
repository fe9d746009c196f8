// Stand-in for the outside Tianjin Unicom payment SDK (not served by any registry): the result listener of
// its calls (code 0 = success).
package com.sdk.commplatform.listener;

public abstract class CallbackListener<T> {

	public abstract void callback(int code, T result);
}
