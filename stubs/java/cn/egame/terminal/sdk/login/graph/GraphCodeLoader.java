// Stand-in for the outside egame login SDK (not served by any registry): picture captcha. The sign-in
// stand-in never issues a captcha, so load reports that none is needed and verify refuses any code.
package cn.egame.terminal.sdk.login.graph;

import android.content.Context;
import android.graphics.Bitmap;

public class GraphCodeLoader {

	public GraphCodeLoader(Context context, int type) {
	}

	public void load(GraphCodeListener listener) {
		listener.onError("no captcha required");
	}

	public void verify(String code, GraphCodeListener listener) {
		listener.onError("no captcha issued");
	}

	public interface GraphCodeListener {
		void onSuccess(Bitmap bitmap);

		void onError(String msg);
	}

	public static class GraphCodeResult {
	}
}
