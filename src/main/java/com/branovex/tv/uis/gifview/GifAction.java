/*
 * Callback with one method that reports a parse status together with a frame index.
 */
package com.branovex.tv.uis.gifview;

public interface GifAction {
	public void parseOk(boolean parseStatus, int frameIndex);
}
