// Stand-in for the outside utility library com.blankj:utilcode (its 1.30.7 needs AndroidX, which is not served):
// closing streams.
package com.blankj.utilcode.util;

import java.io.Closeable;
import java.io.IOException;

public final class CloseUtils {

	/** Closes each non-null closeable; a failure to close is ignored. */
	public static void closeIO(Closeable... closeables) {
		if (closeables == null) {
			return;
		}
		for (Closeable c : closeables) {
			if (c != null) {
				try {
					c.close();
				} catch (IOException e) {
					// nothing more can be done with it
				}
			}
		}
	}
}
