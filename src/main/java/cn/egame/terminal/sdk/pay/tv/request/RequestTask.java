package cn.egame.terminal.sdk.pay.tv.request;

import android.content.Context;

import cn.egame.terminal.sdk.pay.tv.interfaces.IResponse;
import cn.egame.terminal.sdk.pay.tv.listener.ResultListener;
import cn.egame.terminal.sdk.pay.tv.task.TubeTask;
import cn.egame.terminal.sdk.pay.tv.utils.Logger;

import java.util.ArrayList;

/**
 * The pay SDK's TubeTask answering a channel's ResultListener.
 */
public class RequestTask extends TubeTask {

	public RequestTask(Context context, final ResultListener listener, int flag, int page, boolean showDialog) {
		super(context, new IResponse() {
			@Override
			public void response(ArrayList results, int resultCode, Object... t) {
				try {
					listener.onResult(results, resultCode, t);
				} catch (Exception e) {
					Logger.lazy(e);
				}
			}
		}, flag, page, showDialog);
	}
}
