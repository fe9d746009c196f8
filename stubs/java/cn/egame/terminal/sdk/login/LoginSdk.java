// Stand-in for the outside egame login SDK (not served by any registry): registration of the app with the
// login service; this build keeps nothing but the app id and tag.
package cn.egame.terminal.sdk.login;

public class LoginSdk {
	private static final LoginSdk INSTANCE = new LoginSdk();
	private int appId;
	private String tag;

	public static LoginSdk getInstance() {
		return INSTANCE;
	}

	public LoginSdk register(int appId, String tag) {
		this.appId = appId;
		this.tag = tag;
		return this;
	}

	public void start() {
	}

	public int getAppId() {
		return appId;
	}

	public String getTag() {
		return tag;
	}
}
