package com.branovex.tv.uis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import com.branovex.tv.R;

import standin.host.Host;
import standin.server.StandInServer;

/** F2: the older game detail; its download button hands a free game to the download service, a paid one waits for the pay. */
@RunWith(standin.host.HostRunner.class)
public class OlderDetailTest {

	/** Opens the detail of the n-th game (from 0) of the recommend grid, by keys. */
	private static Host openDetail(int n) {
		Host host = OlderHallTest.openOlderHall();
		assertTrue(host.waitForText("极速赛车", 10000));
		OlderHallTest.focus(host, "DPAD_DOWN", "[contentGrid]");
		for (int k = 0; k < n; k++) {
			OlderHallTest.keys(host, "DPAD_RIGHT");
		}
		OlderHallTest.keys(host, "ENTER");
		assertTrue(host.screen(), host.waitFor(EgameDetailActivity.class, 5000));
		return host;
	}

	/** Back from the detail to the hall's 管理 tab, focus on its 已安装 list. */
	private static void managerFromDetail(Host host) {
		host.key("BACK");
		OlderHallTest.tab(host, "管理");
		host.key("ENTER");
		OlderHallTest.focus(host, "DPAD_DOWN", "已安装");
	}

	/** Billing answers unpaid: the paid game's download stays gated. */
	@Test
	public void paidGameDownloadStaysGated() {
		Host host = openDetail(2);
		assertTrue(host.screen(), host.waitForText("下载(6元)", 5000));
		host.key("ENTER");
		host.waitMs(1000);
		assertTrue(host.foreground() instanceof EgameDetailActivity);
		assertEquals("付费失败", ShadowToast.getTextOfLatestToast());
		assertTrue(host.screen(), host.screen().contains("下载(6元)"));
	}

	/** The screenshot row has four slots; the fourth opens the picture viewer. */
	@Test
	@Config(qualifiers = "w1280dp-h720dp-land-television-mdpi")
	public void fourthScreenshotOpens() {
		Host host = openDetail(0);
		for (int k = 0; k < 50 && !host.foreground().findViewById(R.id.screenpic4).isShown(); k++) {
			host.waitMs(100); // the screenshots load
		}
		OlderHallTest.focus(host, "DPAD_DOWN", "[screenpic4]");
		host.key("ENTER");
		assertTrue(host.waitFor(EgameEnlargImageActivity.class, 3000));
	}

	/** The enlarged operation picture offers 不再提示 only to the screen that says it comes from 1. */
	@Test
	public void operaImageShowsNotAgainOnlyFromOne() {
		Host host = Host.launch();
		assertTrue(host.waitFor(com.branovex.tv.activitys.MainActivity.class, 10000));
		java.util.Map<String, String> extras = new java.util.HashMap<>();
		extras.put("imageUrl", standin.server.HallRoutes.IMAGES + "/icons/start.png");
		host.start(EgameEnlargeOperaImageActivity.class.getName(), extras);
		assertTrue(host.screen(), host.screen().contains("知道了") && !host.screen().contains("不再提示"));
		extras.put("from:int", "1");
		host.start(EgameEnlargeOperaImageActivity.class.getName(), extras);
		assertTrue(host.screen(), host.screen().contains("不再提示"));
	}

	/** A free game downloads and installs from the install prompt: the detail offers to start it, the manager lists it as installed. */
	@Test
	public void freeGameDownloadsAndInstalls() {
		org.robolectric.shadows.ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
		Host host = openDetail(0);
		assertTrue(host.screen(), host.waitForText("极速赛车", 5000));
		host.key("ENTER");
		host.waitMs(1000);
		assertEquals("已加入下载队列", ShadowToast.getTextOfLatestToast());
		// the finished download opens the install prompt over the detail; its 安装 installs the game
		assertTrue(host.screen(), host.waitFor(AlertActivity.class, 15000));
		host.systemLog.clear();
		OlderHallTest.focus(host, "DPAD_RIGHT", "安装");
		host.key("ENTER");
		assertTrue(host.systemLog.toString(), host.systemLog.contains("installed com.standin.game.racing"));
		assertTrue(host.screen(), host.waitForText("> 开始", 5000));
		managerFromDetail(host);
		assertTrue(host.screen(), host.waitForText("极速赛车", 5000));
		OlderHallTest.focus(host, "DPAD_RIGHT", "下载任务");
		host.key("ENTER");
		assertTrue(host.screen(), host.waitForText("暂无下载任务", 5000));
		// its uninstall (the system's screen, started for result) leaves the installed list at once
		OlderHallTest.focus(host, "DPAD_LEFT", "已安装");
		host.key("ENTER");
		OlderHallTest.focus(host, "DPAD_DOWN", "[contentGrid] 极速赛车");
		host.key("ENTER");
		OlderHallTest.focus(host, "DPAD_RIGHT", "卸载");
		host.key("ENTER");
		assertTrue(host.systemLog.toString(), host.systemLog.contains("uninstalled com.standin.game.racing"));
		assertTrue(host.screen(), host.screen().contains("暂无已安装的游戏"));
	}

	/** A running download: 下载 again answers 请勿重复下载; in the manager list 暂停 makes its dialog offer 继续 at once, 继续 暂停 again. */
	@Test
	public void managerListPausesAndResumesADownload() {
		org.robolectric.shadows.ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
		Host host = openDetail(1);
		assertTrue(host.screen(), host.waitForText("方块消消乐", 5000));
		StandInServer.throttleFiles(3000); // the download lasts while the list is reached
		host.key("ENTER");
		assertTrue(host.screen(), host.waitForText("> 下载中", 5000));
		host.key("ENTER");
		host.waitMs(500);
		assertEquals("游戏正在下载中，请勿重复下载", ShadowToast.getTextOfLatestToast());
		managerFromDetail(host);
		OlderHallTest.focus(host, "DPAD_RIGHT", "下载任务");
		host.key("ENTER");
		OlderHallTest.focus(host, "DPAD_DOWN", "[contentGrid] 方块消消乐");
		String[] offers = { "暂停", "继续", "暂停" };
		for (int k = 0; k < offers.length; k++) {
			OlderHallTest.keys(host, "ENTER");
			assertTrue(host.screen(), host.screen().contains("> " + offers[k] + "\n"));
			host.waitMs(k == 1 ? 3500 : 0); // the paused reads stop first (the engine stores the pause again when they do)
			OlderHallTest.keys(host, "ENTER");
			host.waitMs(k == 1 ? 1500 : 500);
		}
		StandInServer.throttleFiles(0);
		OlderHallTest.keys(host, "ENTER");
		assertTrue(host.screen(), host.screen().contains("> 继续\n"));
		OlderHallTest.keys(host, "ENTER");
		assertTrue(host.screen(), host.waitFor(AlertActivity.class, 15000));
	}
}
