// Stand-in for the TV system's media API (outside code, not served by any registry): its log helper over
// android.util.Log.
package com.elraro.media.api;

public class Log {

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, String.valueOf(msg));
	}
}
