/*
 * Extends IResponse with a separate no-argument responseError() callback.
 */
package cn.egame.terminal.sdk.pay.tv.interfaces;

public interface IResponseError extends IResponse{
	public void responseError();

}
