package com.branovex.tv.activitys;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.HashMap;

import standin.host.Host;

@RunWith(standin.host.HostRunner.class)
public class TestScreensTest {

	/** The boot test screen checks for an update, then shows the day's boot memo. */
	@Test
	public void anhuiShowsBootMemo() {
		Host host = Host.launch();
		assertTrue(host.waitFor(MainActivity.class, 10000));
		host.start(TestAnhui.class.getName(), new HashMap<String, String>());
		assertTrue(host.screen(), host.waitFor(BootWelcomeActivity.class, 10000));
		assertTrue(host.screen(), host.waitForText("新游上架", 5000));
	}

	/** The layout test screen opens. */
	@Test
	public void constrainOpens() {
		Host host = Host.launch();
		assertTrue(host.waitFor(MainActivity.class, 10000));
		host.start(TestConstrain.class.getName(), new HashMap<String, String>());
		assertTrue(host.screen(), host.foreground() instanceof TestConstrain);
	}
}
