package com.branovex.tv.net;

import android.content.Context;

import com.branovex.tv.interfaces.IResponse;
import com.branovex.tv.tasks.tube.TubeTask;

/**
 * Request handler of the fee screens: the same parsing and callback as TubeTask, under the name they use.
 */
public class ApiRequest extends TubeTask {

	public ApiRequest(Context context, IResponse response, int flag, int page, boolean showDialog, String... params) {
		super(context, response, flag, page, showDialog, params);
	}
}
