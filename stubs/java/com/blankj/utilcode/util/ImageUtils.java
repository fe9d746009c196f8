// Stand-in for the outside utility library com.blankj:utilcode (its 1.30.7 needs AndroidX, which is not served):
// saving a bitmap to a file and reading it back.
package com.blankj.utilcode.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ImageUtils {

	/** Writes src to file in format; false when src is null/recycled or the file cannot be written. */
	public static boolean save(Bitmap src, File file, Bitmap.CompressFormat format) {
		if (src == null || src.isRecycled() || file == null) {
			return false;
		}
		File dir = file.getParentFile();
		if (dir != null && !dir.exists() && !dir.mkdirs()) {
			return false;
		}
		OutputStream os = null;
		try {
			os = new BufferedOutputStream(new FileOutputStream(file));
			return src.compress(format, 100, os);
		} catch (IOException e) {
			return false;
		} finally {
			CloseUtils.closeIO(os);
		}
	}

	/** The bitmap in file, or null when there is none. */
	public static Bitmap getBitmap(File file) {
		if (file == null || !file.exists()) {
			return null;
		}
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}
}
