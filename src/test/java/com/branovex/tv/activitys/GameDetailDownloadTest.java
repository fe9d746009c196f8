package com.branovex.tv.activitys;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import cn.egame.terminal.download.provider.DownHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import standin.host.Host;
import standin.server.StandInServer;

/**
 * C2: the detail's buttons download (pause, resume, delete) the game from the stand-in, the system installer gets it, an
 * installed game runs, updates and uninstalls. C7: the one-grid manager's dialog on an installed game.
 */
@RunWith(standin.host.HostRunner.class)
public class GameDetailDownloadTest {

	private static final String RACING = "com.standin.game.racing";

	private Host host;

	@After
	public void tearDown() throws Exception {
		StandInServer.throttleFiles(0);
		// the process ends: the download engine's data base lives for the JVM, so the next test starts with no task
		if (host != null) {
			host.app.getContentResolver().delete(DownHelper.CONTENT_URI, null, null);
		}
	}

	/** From the home page's hot tile to the racing game's detail, its pages loaded. */
	private static Host openDetail(Host host) {
		host.key("DPAD_DOWN");
		host.key("ENTER");
		assertTrue(host.waitFor(GameDetailActivity.class, 5000));
		host.waitMs(2000);
		return host;
	}

	/** The racing game's download task as stored: downloaded and total bytes. */
	private static long[] stored(Host host) {
		Cursor c = host.app.getContentResolver().query(DownHelper.CONTENT_URI, null, "k_name=?", new String[] { "1001" }, null);
		long[] sizes = { -1, -1 };
		if (c != null && c.moveToFirst()) {
			sizes[0] = c.getLong(c.getColumnIndex("size_d"));
			sizes[1] = c.getLong(c.getColumnIndex("size_t"));
		}
		if (c != null) {
			c.close();
		}
		return sizes;
	}

	private static boolean waitForLog(Host host, String entry, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (!host.systemLog.toString().contains(entry) && System.currentTimeMillis() < end) {
			host.waitMs(200);
		}
		return host.systemLog.toString().contains(entry);
	}

	@Test
	public void detailDownloadsAndInstalls() {
		host = Host.launch();
		assertTrue(host.waitFor(MainActivity.class, 10000));
		openDetail(host);
		host.key("ENTER");
		boolean installed = waitForLog(host, "installed " + RACING, 20000);
		Cursor c = host.app.getContentResolver().query(DownHelper.CONTENT_URI, null, "k_name=?", new String[] { "1001" }, null);
		String row = c != null && c.moveToFirst() ? "state " + c.getInt(c.getColumnIndex("state")) : "no row";
		if (c != null) {
			c.close();
		}
		assertTrue(row + " " + host.systemLog + "\n" + host.screen(), installed);
	}

	/** An older installed version offers the update; the update download pauses, resumes with its progress and installs. */
	@Test
	public void updatePausesResumesAndInstalls() throws Exception {
		host = Host.launch();
		assertTrue(host.waitFor(MainActivity.class, 10000));
		Host.installApp(RACING, 1, null);
		openDetail(host);
		assertTrue(host.screen(), host.screen().contains("> 升级") && host.screen().contains("卸载"));
		StandInServer.throttleFiles(300);
		host.key("ENTER");
		assertTrue(host.screen(), host.waitForText("> 暂停", 5000));
		host.waitMs(1000);
		host.key("ENTER");
		assertTrue(host.screen(), host.waitForText("> 继续", 5000));
		assertTrue(host.screen(), host.screen().contains("已暂停"));
		long[] sizes = stored(host);
		for (int i = 0; i < 20 && sizes[0] <= 0; i++) {
			host.waitMs(100);
			sizes = stored(host);
		}
		assertTrue(sizes[0] + "/" + sizes[1], sizes[0] > 0 && sizes[0] < sizes[1]);
		host.key("ENTER");
		assertTrue(host.screen(), host.waitForText("> 暂停", 10000));
		assertTrue(host.screen(), host.screen().contains("下载中,"));
		StandInServer.throttleFiles(0);
		assertTrue(host.systemLog.toString(), waitForLog(host, "installed " + RACING, 15000));
		assertTrue(host.screen(), host.waitForText("> 启动", 3000));
	}

	/** An installed game runs and uninstalls; downloaded again, its delete button cancels the download. */
	@Test
	public void installedGameRunsAndUninstallsThenDownloadIsDeleted() throws Exception {
		host = Host.launch();
		assertTrue(host.waitFor(MainActivity.class, 10000));
		Host.installApp(RACING, 3, null);
		openDetail(host);
		assertTrue(host.screen(), host.screen().contains("> 启动") && host.screen().contains("卸载"));
		host.key("ENTER");
		assertTrue(host.systemLog.toString(), host.systemLog.toString().contains("(" + RACING + ")"));
		host.key("DPAD_RIGHT");
		host.key("ENTER");
		assertTrue(host.systemLog.toString(), waitForLog(host, "uninstalled " + RACING, 3000));
		assertTrue(host.screen(), host.waitForText("> 下载", 3000));
		StandInServer.throttleFiles(300);
		host.key("ENTER");
		assertTrue(host.screen(), host.waitForText("> 暂停", 5000));
		host.key("DPAD_RIGHT");
		host.key("ENTER");
		assertTrue(host.screen(), host.waitForText("> 下载", 3000));
		assertFalse(host.screen(), host.screen().contains("删除"));
		assertTrue(stored(host)[0] == -1);
	}

	/** C7: the home page's manager button lists the installed game; its dialog opens the detail and uninstalls it. */
	@Test
	@Config(qualifiers = "w1280dp-h720dp-land-television-mdpi")
	public void managerDialogOpensDetailAndUninstalls() throws Exception {
		host = Host.launch();
		assertTrue(host.waitFor(MainActivity.class, 10000));
		Host.installApp("com.standin.game.blocks", 5, null);
		// along the tabs to the search box and the manager button beside it
		for (int i = 0; i < 5; i++) {
			host.key("DPAD_RIGHT");
		}
		assertTrue(host.screen(), host.screen().contains("> [gameManger]"));
		host.key("ENTER");
		assertTrue(host.waitFor(GameManagerActivity.class, 5000));
		assertTrue(host.screen(), host.waitForText("方块消消乐", 5000));
		host.key("ENTER");
		assertTrue(host.screen(), host.screen().contains("> 启动") && host.screen().contains("卸载") && host.screen().contains("详情"));
		host.key("DPAD_RIGHT");
		host.key("DPAD_RIGHT");
		host.key("ENTER");
		assertTrue(host.waitFor(GameDetailActivity.class, 5000));
		assertTrue(host.screen(), host.waitForText("> 启动", 5000) && host.screen().contains("方块消消乐"));
		host.key("BACK");
		assertTrue(host.waitFor(GameManagerActivity.class, 5000));
		host.key("ENTER");
		host.key("DPAD_RIGHT");
		host.key("ENTER");
		assertTrue(host.screen(), host.screen().contains("> 确认"));
		host.key("ENTER");
		assertTrue(host.systemLog.toString(), waitForLog(host, "uninstalled com.standin.game.blocks", 3000));
		assertTrue(host.screen(), host.waitForText("共1款游戏", 3000));
	}
}
