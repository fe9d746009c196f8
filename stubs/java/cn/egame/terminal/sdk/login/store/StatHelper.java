// Stand-in for the outside egame login SDK (not served by any registry): error statistics; records nothing.
package cn.egame.terminal.sdk.login.store;

import android.content.Context;

public class StatHelper {

	public static void reportError(Context context, String clientId) {
	}
}
