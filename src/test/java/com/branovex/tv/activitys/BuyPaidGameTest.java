package com.branovex.tv.activitys;

import static org.junit.Assert.assertTrue;

import com.branovex.tv.newuser.UserKit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.host.Host;
import standin.server.UserRoutes;

/** Job E3: buying a paid game (1003) from its detail: the fee chain, then the pay, which ends unpaid; the download stays gated. */
@RunWith(standin.host.HostRunner.class)
public class BuyPaidGameTest {

	@After
	public void resetServer() {
		UserRoutes.reset();
	}

	@Test
	public void buyingPaidGameEndsUnpaid() {
		UserRoutes.addAccount("13200000016", "111111", "13200000016");
		Host host = Host.launch();
		assertTrue(host.waitFor(MainActivity.class, 10000));
		UserKit.signIn(host, "13200000016", "111111");
		host.waitMs(500);
		host.key("DPAD_DOWN");
		for (int i = 0; i < 5 && !host.screen().contains("> [hot_frame_3]"); i++) {
			host.key("DPAD_RIGHT");
		}
		host.key("ENTER");
		assertTrue(host.screen(), host.waitFor(GameDetailActivity.class, 5000));
		assertTrue(host.screen(), host.waitForText("> 升级", 5000));
		host.key("ENTER");
		long end = System.currentTimeMillis() + 5000;
		String screen;
		do {
			host.waitMs(100);
			screen = host.screen();
		} while (!screen.contains("toast:") && System.currentTimeMillis() < end);
		assertTrue(screen, screen.contains("toast: 付费失败 code =-101"));
		host.waitMs(1000);
		screen = host.screen();
		assertTrue(screen, host.foreground() instanceof GameDetailActivity && screen.contains("> 升级") && !screen.contains("暂停"));
	}
}
