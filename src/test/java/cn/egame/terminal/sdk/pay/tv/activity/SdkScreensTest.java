package cn.egame.terminal.sdk.pay.tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.branovex.tv.R;
import com.branovex.tv.activitys.MainActivity;
import com.branovex.tv.app.fee.EgamePaidAmountActivity;
import com.branovex.tv.newuser.UserKit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Collections;

import standin.host.Host;
import standin.server.UserRoutes;

/** Job E6: the pay SDK's own complete-profile screen, started by the host, loads the device account from the server. */
@RunWith(standin.host.HostRunner.class)
public class SdkScreensTest {

	@Test
	public void completeProfileShowsAccount() {
		Host host = Host.launch();
		assertTrue(host.waitFor(MainActivity.class, 10000));
		host.start("cn.egame.terminal.sdk.pay.tv.activity.EgameCompletePersonDataActivity", Collections.<String, String>emptyMap());
		assertTrue(host.screen(), host.waitForText("完善密码", 3000));
		assertTrue(host.screen(), host.waitForText("  tv", 5000));
		assertTrue(host.screen().contains("确认密码"));
	}

	@After
	public void tearDown() {
		UserRoutes.reset();
	}

	/** Job E6: on the keypad the device account sets its password, then binds a phone, and goes on to the balance. */
	@Test
	public void completeProfileSetsPasswordAndBindsPhone() {
		Host host = Host.launch();
		assertTrue(host.waitFor(MainActivity.class, 10000));
		host.start("cn.egame.terminal.sdk.pay.tv.activity.EgameCompletePersonDataActivity", Collections.<String, String>emptyMap());
		assertTrue(host.screen(), host.waitForText("  tv", 5000));
		String name = ((TextView) host.foreground().findViewById(R.id.text_userName)).getText().toString();
		UserKit.type(host, "135246");
		UserKit.click(host, R.id.pw_keybord_key_next);
		UserKit.type(host, "135246");
		UserKit.click(host, R.id.pw_keybord_key_sure);
		UserKit.expectText(host, "完善手机", 5000);
		assertEquals("135246", UserRoutes.password(name));
		UserKit.type(host, "13300000008");
		UserKit.click(host, R.id.pw_keybord_key_sure);
		UserKit.expect(host, EgamePaidAmountActivity.class, 5000);
		assertEquals("13300000008", UserRoutes.phone(name));
	}
}
