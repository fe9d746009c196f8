package com.branovex.tv.interfaces;

import java.util.ArrayList;

/**
 * 
 *         服务器响应接口
 * 
 */
public interface IResponse {
	/**
	 * 返回数据
	 * 
	 * @param Data
	 *            返回的数据
	 * @param requestType
	 *            请求类型
	 * @param values
	 *            需要的参数
	 * @throws Exception
	 *             可能发生异常
	 */
	public void response(ArrayList<IData> Data, int requestType,
			Object... values) throws Exception;
}
