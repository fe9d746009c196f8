package com.branovex.tv.newuser;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.branovex.tv.activitys.MainActivity;

import standin.host.Host;

/** What a user does on the account screens: reach the login from home page 5, press on-screen keys and buttons. */
public final class UserKit {

	private UserKit() {
	}

	/** Starts the app and opens 个人中心 → 个人信息 (newuser.UserLogin when nobody is signed in). */
	public static Host openPersonalInfo() {
		Host host = Host.launch();
		if (!host.waitFor(MainActivity.class, 15000)) {
			throw new AssertionError("no home page: " + host.screen());
		}
		host.waitMs(500);
		toUserCentre(host);
		host.key("ENTER");
		return host;
	}

	/**
	 * From the home's tabs: RIGHT to the tab 个人中心, the page turns, DOWN to its tiles and LEFT to the first,
	 * 个人信息 (on a narrow screen the page's first layout hands the focus on to 关于游戏中心, UserCenter_CH's bringToFront).
	 */
	public static void toUserCentre(Host host) {
		for (int i = 0; i < 5 && !host.screen().contains("> 个人中心"); i++) {
			host.key("DPAD_RIGHT");
		}
		host.waitMs(1000);
		host.key("DPAD_DOWN");
		for (int i = 0; i < 3 && !host.screen().contains("> [userself_info]"); i++) {
			host.key("DPAD_LEFT");
		}
	}

	/** Presses the on-screen keyboard's keys (tags) one by one, e.g. "13800000001", or one named key ("下一项"). */
	public static void type(Host host, String keys) {
		if (find(host.foreground().getWindow().getDecorView(), keys) != null) {
			press(host, keys);
			return;
		}
		for (char c : keys.toCharArray()) {
			press(host, String.valueOf(c));
		}
	}

	private static void press(Host host, String tag) {
		View key = find(host.foreground().getWindow().getDecorView(), tag);
		if (key == null) {
			throw new AssertionError("no key " + tag + " on " + host.screen());
		}
		key.requestFocus();
		key.performClick();
		host.settle();
	}

	/** Waits for the text on the screen (toasts included); fails with the screen if it does not come. */
	public static void expectText(Host host, String text, long ms) {
		// Host.waitForText reads the screen twice, and a toast is told only once: look at each screen once here.
		long end = System.currentTimeMillis() + ms;
		String screen;
		while (!(screen = host.screen()).contains(text)) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("no \"" + text + "\" on " + screen);
			}
			host.waitMs(50);
		}
	}

	/** Waits for the activity to come to the front; fails with the screen if it does not. */
	public static void expect(Host host, Class<? extends Activity> cls, long ms) {
		if (!host.waitFor(cls, ms)) {
			throw new AssertionError("no " + cls.getSimpleName() + " on " + host.screen());
		}
	}

	/** Presses OK on the shown view (dialogs included) that carries exactly this text. */
	public static void clickText(Host host, String text) {
		View v = findText(host.topWindow(), text);
		if (v == null) {
			throw new AssertionError("no \"" + text + "\" to press on " + host.screen());
		}
		v.requestFocus();
		v.performClick();
		host.settle();
	}

	private static View findText(View v, String text) {
		if (!v.isShown()) {
			return null;
		}
		if (v instanceof android.widget.TextView && v.isClickable()
				&& text.equals(((android.widget.TextView) v).getText().toString().trim())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = findText(((ViewGroup) v).getChildAt(i), text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/** Signs in through the app's own sign-in call (as the login screen does) and waits for the token. */
	public static void signIn(final Host host, final String account, final String password) {
		final String before = cn.egame.terminal.sdk.openapi.keeper.AccountCache.getToken(host.app);
		EgameUserUtils.loginWithAccountPassword(host.app, account, password, new cn.egame.terminal.sdk.openapi.auth.OauthListener() {
			@Override
			public void onSuccess() {
			}

			@Override
			public void onException(cn.egame.terminal.sdk.openapi.exception.OpenException e, int code) {
			}

			@Override
			public void onCancel() {
			}
		});
		long end = System.currentTimeMillis() + 8000;
		while (!cn.egame.terminal.sdk.openapi.keeper.AccountCache.getTokenObject(host.app).isSessionValid()
				|| cn.egame.terminal.sdk.openapi.keeper.AccountCache.getToken(host.app).equals(before)) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("not signed in as " + account);
			}
			host.waitMs(50);
		}
	}

	/** Focuses the view with this id and presses OK on it. */
	public static void click(Host host, int id) {
		Activity a = host.foreground();
		View v = a.findViewById(id);
		v.requestFocus();
		v.performClick();
		host.settle();
	}

	private static View find(View v, String tag) {
		if (!v.isShown()) {
			return null;
		}
		if (tag.equals(v.getTag()) && v.isClickable()) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), tag);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}
}
