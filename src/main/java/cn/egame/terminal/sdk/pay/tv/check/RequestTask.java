package cn.egame.terminal.sdk.pay.tv.check;

import android.content.Context;

import cn.egame.terminal.sdk.pay.tv.callback.ResultCallback;
import cn.egame.terminal.sdk.pay.tv.interfaces.IResponse;
import cn.egame.terminal.sdk.pay.tv.task.TubeTask;

import java.util.ArrayList;

/**
 * The pay SDK's TubeTask answering a ResultCallback instead of an IResponse.
 */
public class RequestTask extends TubeTask {

	public RequestTask(Context context, final ResultCallback callback, int flag, int page, boolean showDialog) {
		super(context, new IResponse() {
			@Override
			public void response(ArrayList results, int resultCode, Object... t) {
				callback.onResult(results, resultCode, t);
			}
		}, flag, page, showDialog);
	}
}
