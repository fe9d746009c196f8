package cn.egame.terminal.ImageLoad.core.decode;

import android.graphics.Bitmap;

public interface ImageDecoder {
	/**
	 * Implementations build a Bitmap from everything the decoding info describes.
	 */
	Bitmap decode(ImageDecodingInfo imageDecodingInfo);
}
