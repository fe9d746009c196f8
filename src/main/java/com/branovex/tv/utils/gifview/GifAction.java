package com.branovex.tv.utils.gifview;

/**
 * 回调接口，用于设置 GIF 图片的状态。
 */
public interface GifAction {
	/**
	 * Called with the parse outcome and the index of the frame it relates to.
	 */
	public void parseOk(boolean parseStatus, int frameIndex);

}
