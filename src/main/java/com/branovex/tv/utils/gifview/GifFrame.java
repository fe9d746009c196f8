package com.branovex.tv.utils.gifview;

import android.graphics.Bitmap;

/**
 * 封装了一帧 GIF 图片。
 */
public class GifFrame { 
	/**
	 * 当前帧的图片。 
	 */
	public Bitmap image; 
	/**
	 * 帧之间的时间间隔。
	 */
	public int delay;


	/**
	 * 构造一个新的 GifFrame 对象。
	 * @param im 图片
	 * @param del 延迟
	 */ 
	public GifFrame(Bitmap im, int del) {
		// Stores the bitmap and delay as given; nextFrame stays null until a later frame is
		// linked.
		image = im;
		delay = del;
	}
	
	/**
	 * 下一帧。
	 */
	public GifFrame nextFrame = null;

}
