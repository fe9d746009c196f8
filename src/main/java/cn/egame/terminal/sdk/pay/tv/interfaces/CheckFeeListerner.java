/*
 * Fee-check callback: success() with no data, or failed() with an integer code.
 */
package cn.egame.terminal.sdk.pay.tv.interfaces;

public interface CheckFeeListerner {
	public void success();
	public void failed(int data);
}
