/*
 * Contract for turning the image described by an ImageDecodingInfo into a Bitmap.
 */
package cn.egame.terminal.ImageLoad.core.decode;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.decode.ImageDecodingInfo;

public interface ImageDecoder {
	Bitmap decode(ImageDecodingInfo imageDecodingInfo);
}
