package com.branovex.tv.newuser;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.branovex.tv.activitys.MainActivity;
import com.branovex.tv.user.TVUserCenter;

import cn.egame.terminal.sdk.openapi.keeper.AccountCache;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.host.Host;
import standin.host.HostRunner;
import standin.server.UserRoutes;

@RunWith(HostRunner.class)
public class UserTokenTest {

	@After
	public void tearDown() {
		UserRoutes.reset();
	}

	/** Expired token: the user centre, refused as overdue, sends the user to sign in; the fresh token then works. */
	@Test
	public void overdueTokenSendsToLoginAndAFreshTokenWorks() {
		UserRoutes.addAccount("13100000009", "565656", "13100000009");
		Host host = Host.launch();
		UserKit.expect(host, MainActivity.class, 15000);
		UserKit.signIn(host, "13100000009", "565656");
		String old = AccountCache.getToken(host.app);
		UserRoutes.expireTokens();

		host.waitMs(300);
		UserKit.toUserCentre(host);
		host.key("ENTER");
		// the user centre's profile call is refused as overdue: the user is sent to sign in
		UserKit.expect(host, com.branovex.tv.user.UserLogin.class, 8000);

		UserKit.signIn(host, "13100000009", "565656");
		assertNotEquals(old, AccountCache.getToken(host.app));
		for (int i = 0; i < 4 && !(host.foreground() instanceof MainActivity); i++) {
			host.key("BACK");
		}
		UserKit.expect(host, MainActivity.class, 3000);
		host.key("ENTER");
		UserKit.expect(host, TVUserCenter.class, 5000);
		UserKit.expectText(host, "13100000009", 5000);
		host.waitMs(1000);
		assertTrue(host.screen(), host.foreground() instanceof TVUserCenter);
	}
}
