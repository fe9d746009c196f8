// Stand-in for the TV system's framework SDK (outside code, not served by any registry): reads Android system properties.
package com.obbetia.framework.skysdk.properties;

public class SkySystemProperties {

	/** The value of the system property key, "" when unset or unreadable. */
	public static String getProperty(String key) {
		try {
			Class<?> sp = Class.forName("android.os.SystemProperties");
			Object value = sp.getMethod("get", String.class, String.class).invoke(null, key, "");
			return value == null ? "" : (String) value;
		} catch (Exception e) {
			return "";
		}
	}
}
