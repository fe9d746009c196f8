package com.branovex.tv.interfaces;

/**
 * 
 *         数据接口
 * 
 */
public interface IData {
	
}
