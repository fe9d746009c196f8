// Stand-in for the outside egame login SDK (not served by any registry): result of a password login.
package cn.egame.terminal.sdk.login.auth;

import cn.egame.terminal.sdk.login.graph.GraphCodeLoader;

public interface LoginCallback {
	void onSuccess(LoginResult result);

	void onFail(int code, String msg);

	void onGraphCode(GraphCodeLoader.GraphCodeResult result);
}
