// Stand-in for the outside egame login SDK (not served by any registry): registration of the app with the
// login service; this build keeps nothing of it.
package cn.egame.terminal.sdk.login;

public class LoginSdk {
	private static final LoginSdk INSTANCE = new LoginSdk();

	public static LoginSdk getInstance() {
		return INSTANCE;
	}

	public LoginSdk register(int appId, String tag) {
		return this;
	}

	public void start() {
	}
}
