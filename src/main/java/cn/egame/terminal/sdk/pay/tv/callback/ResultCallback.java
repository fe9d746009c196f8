package cn.egame.terminal.sdk.pay.tv.callback;

import java.util.ArrayList;

/**
 * Receives a parsed server answer: the list, the result code (0 = success) and the flag's extra values.
 */
public interface ResultCallback {

	void onResult(ArrayList list, int resultCode, Object... values);
}
