/*
 * Callback that reports whether GIF loading succeeded, plus a frame index.
 */
package cn.egame.terminal.sdk.pay.tv.ui.gifview;

public interface GifAction {
	/**
	 * 加载GIF图片完成后回调，判断是否成功
	 */
	public void parseOk(boolean b,int frameIndex);
}
