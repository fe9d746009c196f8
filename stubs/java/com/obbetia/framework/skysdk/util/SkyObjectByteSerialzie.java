// Stand-in for the TV system's framework SDK (outside code, not served by any registry): objects to bytes and back (Java serialization).
package com.obbetia.framework.skysdk.util;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SkyObjectByteSerialzie {

	private static final String TAG = "SkyObjectByteSerialzie";

	/** null for a null or unserializable object. */
	public static byte[] toBytes(Object object) {
		if (object == null) {
			return null;
		}
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(object);
			oos.close();
			return bos.toByteArray();
		} catch (Exception e) {
			Log.e(TAG, "toBytes: " + e);
			return null;
		}
	}

	/** The object in data (null for null/empty data, undecodable bytes or another type than cls). */
	public static Object toObject(byte[] data, Class<?> cls) {
		if (data == null || data.length == 0) {
			return null;
		}
		try {
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(data));
			Object object = ois.readObject();
			ois.close();
			Class<?> want = box(cls);
			return want == null || want.isInstance(object) ? object : null;
		} catch (Exception e) {
			Log.e(TAG, "toObject: " + e);
			return null;
		}
	}

	private static Class<?> box(Class<?> cls) {
		if (cls == boolean.class) return Boolean.class;
		if (cls == int.class) return Integer.class;
		if (cls == long.class) return Long.class;
		if (cls == float.class) return Float.class;
		if (cls == double.class) return Double.class;
		if (cls == short.class) return Short.class;
		if (cls == byte.class) return Byte.class;
		if (cls == char.class) return Character.class;
		return cls;
	}
}
