package com.branovex.tv.interfaces;

/**
 * 
 *         服务器返回错误接口
 * 
 */
public interface IResponseError extends IResponse {
	/**
	 * 服务器出错
	 */
	public void responseError();
}
