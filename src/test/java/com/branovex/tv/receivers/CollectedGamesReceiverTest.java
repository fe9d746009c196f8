package com.branovex.tv.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.branovex.tv.activitys.MainActivity;
import com.branovex.tv.configs.Const;
import com.branovex.tv.services.DBService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import standin.host.Host;
import standin.host.HostRunner;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;

/** C10: the package, boot, media and store receivers keep the download provider's rows in step with the device. */
@RunWith(HostRunner.class)
public class CollectedGamesReceiverTest {

	@Test
	public void installAndRemovalUpdateTheGameRow() {
		Host host = Host.launch();
		host.waitFor(MainActivity.class, 10000);
		ContentValues row = new ContentValues();
		row.put("k_name", "1002");
		row.put("s_name", "方块消消乐");
		row.put("bak", "com.standin.game.blocks");
		row.put("state", 1000);
		host.app.getContentResolver().insert(Const.CONTENT_URI, row);
		host.app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.standin.game.blocks")));
		host.waitMs(200);
		assertEquals(1141, state(host));
		host.app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.standin.game.blocks")));
		host.waitMs(200);
		// the removal cancels the game's download record: it no longer counts as installed
		assertNotEquals(1141, state(host));
	}

	/** An update of an installed game: the system removes and adds it again, replacing; the game stays installed. */
	@Test
	public void updateKeepsTheInstalledGame() {
		Host host = Host.launch();
		host.waitFor(MainActivity.class, 10000);
		insert(host, "1002", "com.standin.game.blocks", 1141, null);
		Uri blocks = Uri.parse("package:com.standin.game.blocks");
		host.app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, blocks).putExtra(Intent.EXTRA_REPLACING, true));
		host.waitMs(200);
		host.app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, blocks).putExtra(Intent.EXTRA_REPLACING, true));
		host.waitMs(200);
		// the removal that precedes the new version neither cancels nor deletes the game's record
		assertEquals(1141, state(host));
	}

	/** BOOT_COMPLETED: downloads the power-off left running or queued are paused; a finished one stays. */
	@Test
	public void bootPausesUnfinishedDownloads() {
		Host host = Host.launch();
		host.waitFor(MainActivity.class, 10000);
		insert(host, "1005", null, 1010, null);
		insert(host, "1006", null, 1020, null);
		insert(host, "1007", null, 1000, null);
		host.broadcast(Intent.ACTION_BOOT_COMPLETED, Collections.<String, String>emptyMap());
		long end = System.currentTimeMillis() + 10000;
		while (stateOf(host, "1006") != 1030 && System.currentTimeMillis() < end) {
			host.waitMs(50);
		}
		assertEquals(1030, stateOf(host, "1005"));
		assertEquals(1030, stateOf(host, "1006"));
		assertEquals(1000, stateOf(host, "1007"));
	}

	/** The TCL store reports by its app id to the receiver it was given: downloaded, then installed. */
	@Test
	public void tclStoreReportsDownloadAndInstall() {
		Host host = Host.launch();
		host.waitFor(MainActivity.class, 10000);
		DBService db = new DBService(host.app);
		db.open();
		db.insert("1008", "501", "C501", "S1008", "太空射击", "00000000", "", "动作射击", "tcl1008");
		db.close();
		insert(host, "1008", null, 1010, null);
		tcl(host, 1, "tcl1008");
		assertEquals(1000, stateOf(host, "1008"));
		assertEquals("下载成功！", ShadowToast.getTextOfLatestToast());
		tcl(host, 5, "tcl1008");
		assertEquals(1141, stateOf(host, "1008"));
		assertEquals("安装成功！", ShadowToast.getTextOfLatestToast());
	}

	/** A USB disk mounted: the free-install games downloaded onto it join the free-install list. */
	@Test
	public void usbMountRefreshesTheFreeInstallList() {
		Host host = Host.launch();
		host.waitFor(MainActivity.class, 10000);
		File usbGame = new File(host.app.getCacheDir(), "usb/egame/1004.play");
		usbGame.getParentFile().mkdirs();
		try {
			usbGame.createNewFile();
		} catch (IOException e) {
			throw new AssertionError(e);
		}
		insert(host, "1004", "com.standin.game.fishing", 1000, usbGame.getPath());
		host.broadcast(Intent.ACTION_MEDIA_MOUNTED, Collections.<String, String>emptyMap());
		DBService db = new DBService(host.app);
		db.open();
		try {
			assertTrue(db.queryFreeInstallList("com.standin.game.fishing"));
		} finally {
			db.close();
		}
	}

	/** The older manager's download list reloads when the download service broadcasts a change. */
	@Test
	public void olderManagerListFollowsTheDownloadState() {
		Host host = Host.launch();
		host.waitFor(MainActivity.class, 10000);
		host.start("com.branovex.tv.app.FlashScreenActivity", new HashMap<String, String>());
		assertTrue(host.waitFor(com.branovex.tv.uis.FirstRunTipsActivity.class, 10000));
		host.key("ENTER");
		assertTrue(host.waitForText("极速赛车", 10000));
		host.key("DPAD_DOWN");
		for (int k = 0; k < 6 && !host.screen().matches("(?s).*\\n> (游戏|排行|分类|管理|搜索|更多|个人中心)\\n.*"); k++) {
			host.key("DPAD_UP");
		}
		focus(host, "DPAD_LEFT", "游戏");
		focus(host, "DPAD_RIGHT", "管理");
		host.key("ENTER");
		focus(host, "DPAD_DOWN", "已安装");
		focus(host, "DPAD_RIGHT", "下载任务");
		host.key("ENTER");
		host.waitMs(500);
		assertFalse(host.screen(), host.screen().contains("保龄球"));

		DBService db = new DBService(host.app);
		db.open();
		db.insert("1009", "501", "C501", "S1009", "保龄球", "00000000", "", "休闲竞技", "");
		db.close();
		HashMap<String, String> change = new HashMap<String, String>();
		change.put("msg", "change");
		change.put("gameid", "1009");
		host.broadcast("com.branovex.uis.downloadState", change);
		assertTrue(host.screen(), host.waitForText("保龄球", 5000));
	}

	/** Presses a key until the view showing the text has the focus. */
	private static void focus(Host host, String key, String text) {
		for (int k = 0; k < 8 && !host.screen().contains("> " + text); k++) {
			host.key(key);
			host.waitMs(200);
		}
		assertTrue(host.screen(), host.screen().contains("> " + text));
	}

	private static void insert(Host host, String key, String pkg, int state, String storePath) {
		ContentValues row = new ContentValues();
		row.put("k_name", key);
		row.put("s_name", key);
		row.put("bak", pkg);
		row.put("store_path", storePath);
		row.put("state", state);
		host.app.getContentResolver().insert(Const.CONTENT_URI, row);
	}

	private static void tcl(Host host, int state, String appid) {
		Intent intent = new Intent().setClassName(host.app, TclGameCenterReceiver.class.getName());
		intent.putExtra("state", state);
		intent.putExtra("appid", appid);
		host.app.sendBroadcast(intent);
		host.settle();
	}

	private static int stateOf(Host host, String key) {
		Cursor c = host.app.getContentResolver().query(Const.CONTENT_URI, new String[] { "state" }, "k_name=?",
				new String[] { key }, null);
		try {
			return c.moveToFirst() ? c.getInt(0) : -1;
		} finally {
			c.close();
		}
	}

	private static int state(Host host) {
		Cursor c = host.app.getContentResolver().query(Const.CONTENT_URI, new String[] { "state" }, "bak=?",
				new String[] { "com.standin.game.blocks" }, null);
		try {
			return c.moveToFirst() ? c.getInt(0) : -1;
		} finally {
			c.close();
		}
	}
}
