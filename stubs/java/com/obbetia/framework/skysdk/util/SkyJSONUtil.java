// Stand-in for the TV system's framework SDK (outside code, not served by any registry): JSON text from objects and back (over Gson).
package com.obbetia.framework.skysdk.util;

import com.google.gson.Gson;

public class SkyJSONUtil {

	private static final SkyJSONUtil INSTANCE = new SkyJSONUtil();

	private final Gson gson = new Gson();

	public static SkyJSONUtil getInstance() {
		return INSTANCE;
	}

	public String compile(Object object) {
		return gson.toJson(object);
	}

	/** The object of type cls in json; throws com.google.gson.JsonSyntaxException on bad text. */
	public Object parse(String json, Class<?> cls) {
		return gson.fromJson(json, cls);
	}

	public Object parseObject(String json, Class<?> cls) {
		return gson.fromJson(json, cls);
	}
}
