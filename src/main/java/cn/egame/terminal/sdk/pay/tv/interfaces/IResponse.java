/*
 * Request callback: a result list, an integer result code, and optional extra values.
 */
package cn.egame.terminal.sdk.pay.tv.interfaces;

import java.util.ArrayList;

public  interface IResponse {
	public void response(ArrayList results,int resultCode, Object... t);



}
