/*
 * Turns a JSON post reply into a PostResult and routes it to subclass callbacks. doInBackground
 * reads "code": a nonzero value gives a bare PostResult with that code, and zero lets the subclass
 * build its typed result through onParsePostResult. onSuccess sends nonzero codes to onPostFail
 * and casts the rest to T for onPostSuccess. A transport failure reaches onPostFail as
 * POST_EXEPTION.
 */
package com.branovex.tv.tasks.tube;

import cn.egame.terminal.net.exception.TubeException;
import cn.egame.terminal.net.listener.StringTubeListener;

import com.branovex.tv.beans.postbeans.PostResult;
import com.branovex.tv.utils.L;

import org.json.JSONObject;

public abstract class BasePostTubeListener<T extends PostResult> implements StringTubeListener<PostResult> {

	public static final int POST_EXEPTION = -700;

	@Override
	public PostResult doInBackground(String content) throws Exception {
		JSONObject contentJsonObject = new JSONObject(content);
		int resultCode = contentJsonObject.optInt("code");
		// optInt reads a missing "code" as 0, so such a reply goes to onParsePostResult.
		return resultCode != 0 ? new PostResult(resultCode) : onParsePostResult(contentJsonObject);
	}

	public abstract T onParsePostResult(JSONObject jsonObject);

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(PostResult result) {
		int resultCode = result.resultCode;
		if (resultCode != 0) {
			onPostFail(resultCode);
		} else {
			// An exception thrown inside onPostSuccess is logged here and never turned into
			// onPostFail.
			try {
				onPostSuccess((T) result);
			} catch (Exception e) {
				L.d("post", "parse error " + e.getLocalizedMessage());
			}
		}
	}

	@Override
	public void onFailed(TubeException exception) {
		onPostFail(POST_EXEPTION);
	}

	public abstract void onPostSuccess(T result);

	public abstract void onPostFail(int errorCode);

}
