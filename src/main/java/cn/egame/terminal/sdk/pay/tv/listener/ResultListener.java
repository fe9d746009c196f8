package cn.egame.terminal.sdk.pay.tv.listener;

import java.util.ArrayList;

/**
 * Receives a parsed server answer (channel requests).
 */
public interface ResultListener {

	void onResult(ArrayList<ResultItem> result, int code, Object... values) throws Exception;
}
