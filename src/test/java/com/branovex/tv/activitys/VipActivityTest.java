package com.branovex.tv.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.branovex.tv.R;
import com.branovex.tv.newuser.UserKit;
import com.branovex.tv.utils.common.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Collections;

import standin.host.Host;

/** Job E4: the VIP screen's plans and VIP card, each ending unpaid at the pay entrance's licence error. */
@RunWith(standin.host.HostRunner.class)
public class VipActivityTest {

	private static Host openVip() {
		Host host = Host.launch();
		assertTrue(host.waitFor(MainActivity.class, 10000));
		host.start("com.branovex.tv.activitys.VipActivity", Collections.<String, String>emptyMap());
		assertTrue(host.screen(), host.waitForText("12个月/138元", 5000));
		return host;
	}

	private static String waitForToast(Host host, long ms) {
		long end = System.currentTimeMillis() + ms;
		String screen;
		do {
			host.waitMs(100);
			screen = host.screen();
		} while (!screen.contains("toast:") && System.currentTimeMillis() < end);
		return screen;
	}

	/** E4: the month plans with their prices; OK on the first runs the fee chain and the pay, which ends unpaid. */
	@Test
	public void monthPlanEndsUnpaid() {
		Host host = openVip();
		String screen = host.screen();
		assertTrue(screen, screen.contains("1个月/15元") && screen.contains("（仅需11.5元/月）"));
		host.key("ENTER");
		screen = waitForToast(host, 5000);
		assertTrue(screen, screen.contains("toast: 付费失败 code =-101"));
		assertTrue(host.foreground() instanceof VipActivity);
		assertEquals(0, PreferenceUtil.getPuserId(host.app));
	}

	/** The four plans get the focus in turn by RIGHT and keep their places in the row. */
	@Test
	public void eachPlanGetsFocusByKeys() {
		Host host = openVip();
		int[] plans = {R.id.rl_one_month, R.id.rl_three_month, R.id.rl_six_month, R.id.rl_twelve_month};
		for (int i = 0; i < plans.length; i++) {
			if (i > 0) {
				host.key("DPAD_RIGHT");
				assertTrue(host.foreground().findViewById(plans[i - 1]).getRight() < host.foreground().findViewById(plans[i]).getLeft());
			}
			assertTrue(host.screen(), host.foreground().findViewById(plans[i]).isFocused());
		}
	}

	/** E4 VIP card: typed on the on-screen keys; an unknown card is refused, a known one goes to the pay and ends unpaid. */
	@Test
	public void vipCardIsCheckedThenEndsUnpaid() {
		Host host = openVip();
		UserKit.click(host, R.id.editText1);
		UserKit.type(host, "1111222233334444");
		UserKit.click(host, R.id.button1);
		String screen = waitForToast(host, 5000);
		assertTrue(screen, screen.contains("toast: 请输入正确的卡密"));
		host.key("BACK");
		UserKit.click(host, R.id.editText1);
		for (int i = 0; i < 16; i++) {
			UserKit.type(host, "删除");
		}
		UserKit.type(host, "1234567812345678");
		assertEquals("1234 5678 1234 5678", ((android.widget.TextView) host.foreground().findViewById(R.id.editText1)).getText().toString());
		UserKit.click(host, R.id.button1);
		screen = waitForToast(host, 5000);
		assertTrue(screen, screen.contains("toast: 付费失败 code =-101"));
		assertEquals(0, PreferenceUtil.getPuserId(host.app));
	}
}
