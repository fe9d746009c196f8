/*
 * Holds a frame's bitmap and delay, with nextFrame linking frames into a chain.
 */
package com.branovex.tv.uis.gifview;

import android.graphics.Bitmap;

public class GifFrame {

	public Bitmap image;
	public int delay;
	public GifFrame nextFrame = null;

	public GifFrame(Bitmap im, int del) {
		image = im;
		delay = del;
	}
}
