package cn.egame.terminal.sdk.pay.tv.activity;

import static org.junit.Assert.assertTrue;

import com.branovex.tv.activitys.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Collections;

import standin.host.Host;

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
}
