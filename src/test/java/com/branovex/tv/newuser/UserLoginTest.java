package com.branovex.tv.newuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.branovex.tv.R;
import com.branovex.tv.handlers.HandlerManager;
import com.branovex.tv.user.TVUserCenter;
import com.branovex.tv.utils.common.PreferenceUtil;

import cn.egame.terminal.sdk.openapi.keeper.AccountCache;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.host.Host;
import standin.host.HostRunner;
import standin.server.UserRoutes;

@RunWith(HostRunner.class)
public class UserLoginTest {

	@After
	public void tearDown() {
		UserRoutes.reset();
	}

	/** D1: account and password typed on the on-screen keyboard; a wrong password is refused, the right one signs in. */
	@Test
	public void logsInFromPersonalInfo() {
		UserRoutes.addAccount("13800000001", "123456", "13800000001");
		Host host = UserKit.openPersonalInfo();
		UserKit.expect(host, UserLogin.class, 5000);
		UserKit.type(host, "13800000001");
		UserKit.type(host, "下一项");
		UserKit.type(host, "654321");
		UserKit.click(host, R.id.button_login);
		UserKit.expectText(host, "账号或密码错误请重试", 5000);
		assertTrue(host.foreground() instanceof UserLogin);

		UserKit.click(host, R.id.login_password);
		for (int i = 0; i < 6; i++) {
			UserKit.type(host, "删除");
		}
		UserKit.type(host, "123456");
		final java.util.Set<Integer> told = new java.util.HashSet<Integer>();
		final java.util.Map<Integer, Handler> listeners = new java.util.HashMap<Integer, Handler>();
		for (final int which : new int[] { 11, 51 }) {
			listeners.put(which, new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					told.add(which);
				}
			});
			HandlerManager.registerHandler(which, listeners.get(which));
		}
		UserKit.click(host, R.id.button_login);
		UserKit.expect(host, TVUserCenter.class, 8000);
		UserKit.expectText(host, "13800000001", 5000);
		assertTrue(AccountCache.getTokenObject(host.app).isSessionValid());
		assertEquals("13800000001", PreferenceUtil.getLastLoginAccount(host.app));
		for (java.util.Map.Entry<Integer, Handler> e : listeners.entrySet()) {
			HandlerManager.unRegisterHandler(e.getKey(), e.getValue());
		}
		assertTrue("login state (11) and bought list (51) told: " + told, told.contains(11) && told.contains(51));
	}
}
