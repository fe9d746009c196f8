// Stand-in for the TV system's user-data library (outside code, not served by any registry): bytes of objects and lenient number parsing.
package com.elraro.user.data;

import android.text.TextUtils;

import com.obbetia.framework.skysdk.util.SkyObjectByteSerialzie;

public class ByteUtil {

	public static byte[] getBytes(Object object) {
		return SkyObjectByteSerialzie.toBytes(object);
	}

	/** The int in text, 0 when it is not a number. */
	public static int pasreInt(String text) {
		try {
			return Integer.parseInt(text.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** The long in text, 0 when it is not a number. */
	public static long parseLong(String text) {
		try {
			return Long.parseLong(text.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** Empty, or naming "all": no filtering by it. */
	public static boolean isAllType(String type) {
		return TextUtils.isEmpty(type) || type.toLowerCase().contains("all");
	}

	/** The resource path without its query ("?...") tail. */
	public static String cutRsPathTail(String rsPath) {
		if (rsPath == null) {
			return null;
		}
		int q = rsPath.indexOf('?');
		return q < 0 ? rsPath : rsPath.substring(0, q);
	}
}
