package com.branovex.tv.uis;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.host.Host;
import standin.server.HallRoutes;

/** F2: the older splash offers a newer version on its update screen, which fetches the package for the installer. */
@RunWith(standin.host.HostRunner.class)
public class OlderUpdateTest {

	@After
	public void noUpdate() {
		HallRoutes.offerUpdate(-1, false);
	}

	@Test
	public void offeredUpdateDownloads() {
		Host host = Host.launch();
		host.waitFor(com.branovex.tv.activitys.MainActivity.class, 10000);
		HallRoutes.offerUpdate(900, false);
		host.start("com.branovex.tv.app.FlashScreenActivity", new HashMap<String, String>());
		assertTrue(host.screen(), host.waitFor(UpdateActivity.class, 10000));
		assertTrue(host.screen(), host.screen().contains("900") && host.screen().contains("更新说明"));
		OlderHallTest.focus(host, "DPAD_DOWN", "[egame_iv_update_sure]");
		host.key("ENTER");
		assertTrue(host.screen(), host.waitForText("下载完成", 10000));
		File apk = new File(host.app.getFilesDir(), "egametmp.apk");
		assertTrue(apk.length() == new File(System.getProperty("standin.data", "stubs/data"), "apk/hall.apk").length());
		host.key("ENTER"); // 安装: the installer gets /data/data/<this app>/files/egametmp.apk
		assertTrue(host.systemLog.toString(), host.systemLog.contains("installed com.branovex.tv"));
	}
}
