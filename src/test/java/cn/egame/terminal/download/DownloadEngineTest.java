package cn.egame.terminal.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.widget.Button;

import cn.egame.terminal.download.model.DownItem;
import cn.egame.terminal.download.model.DownItemFactory;
import cn.egame.terminal.download.provider.DownBroadcastManager;
import cn.egame.terminal.download.provider.DownHelper;

import com.branovex.tv.R;
import com.branovex.tv.activitys.MainActivity;
import com.branovex.tv.uis.AlertActivity;
import com.branovex.tv.uis.EgameDetailActivity;
import com.branovex.tv.uis.FirstRunTipsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.util.HashMap;

import standin.host.Host;
import standin.server.HallRoutes;
import standin.server.StandInServer;

/** The download engine driven by its command broadcasts, as the app sends them, against the stand-in's APK files. */
@RunWith(standin.host.HostRunner.class)
public class DownloadEngineTest {

	// The engine's database outlives a test's app in this JVM (its DBManager is one per process), so each test
	// uses its own task keys (numbers, as the app's game ids are).

	private Host host;

	@Before
	public void setUp() {
		host = Host.launch();
		assertTrue(host.waitFor(MainActivity.class, 10000));
	}

	@After
	public void tearDown() throws Exception {
		StandInServer.throttleFiles(0);
	}

	private void send(String action, DownItem item) {
		Intent intent = new Intent(action);
		intent.putExtra(DownHelper.EXTRA_PARAMS, item);
		intent.putExtra(DownHelper.EXTRA_SOURCE, Config.getSource());
		DownBroadcastManager.sendBroadcast(host.app, intent);
		host.settle();
	}

	private void start(String key, String file) {
		send(DownHelper.ACTION_START, DownItemFactory.createStartItem(key, HallRoutes.HALL + "/files/apk/" + file + ".apk",
				file, null, null, null, 0, null, null, null));
	}

	/** {state, size_d} of the key's row and its store_path, or null when there is no row. */
	private Object[] row(String key) {
		Cursor c = host.app.getContentResolver().query(DownHelper.CONTENT_URI, null, "k_name=?", new String[] { key }, null);
		try {
			if (c == null || !c.moveToFirst()) {
				return null;
			}
			String size = c.getString(c.getColumnIndex("size_d"));
			return new Object[] { c.getInt(c.getColumnIndex("state")), size == null ? 0L : Long.parseLong(size),
					c.getString(c.getColumnIndex("store_path")) };
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	private boolean waitState(String key, int state, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			Object[] r = row(key);
			if (r != null && (Integer) r[0] == state) {
				return true;
			}
			host.waitMs(50);
		}
		return false;
	}

	private static long apkLength(String pkg) {
		return new File(StandInServer.dataDir(), "apk/" + pkg + ".apk").length();
	}

	@Test
	public void downloadFinishesAndRenamesTheCtFile() {
		start("1001", "com.standin.game.racing");
		assertTrue(waitState("1001", DownHelper.STATE_FINISH, 15000));
		String path = (String) row("1001")[2];
		assertFalse(path.endsWith(".ct"));
		assertEquals(apkLength("com.standin.game.racing"), new File(path).length());
		assertFalse(new File(path + ".ct").exists());
		assertEquals(apkLength("com.standin.game.racing"), (long) (Long) row("1001")[1]);
	}

	@Test
	public void aThirdTaskQueuesBehindTwo() {
		StandInServer.throttleFiles(250);
		start("2001", "com.standin.game.racing");
		start("2002", "com.standin.game.blocks");
		start("2003", "com.standin.game.guard");
		assertTrue(waitState("2003", DownHelper.STATE_QUEUE, 10000));
		assertTrue(waitState("2001", DownHelper.STATE_DOING, 5000));
		assertTrue(waitState("2002", DownHelper.STATE_DOING, 5000));
		assertEquals(DownHelper.STATE_QUEUE, (int) (Integer) row("2003")[0]);
		StandInServer.throttleFiles(0);
		assertTrue(waitState("2003", DownHelper.STATE_FINISH, 20000));
		assertEquals(DownHelper.STATE_FINISH, (int) (Integer) row("2001")[0]);
	}

	@Test
	public void pauseAndResumeKeepTheDownloadedSize() {
		StandInServer.throttleFiles(100);
		start("3003", "com.standin.game.guard");
		assertTrue(java.util.Arrays.toString(row("3003")), waitState("3003", DownHelper.STATE_DOING, 10000));
		host.waitMs(1500);
		send(DownHelper.ACTION_PAUSE, DownItemFactory.createPauseItem("3003"));
		assertTrue(waitState("3003", DownHelper.STATE_PAUSE, 5000));
		// the subtasks write what they hold when they stop, just after the state changes
		host.waitMs(1000);
		long paused = (Long) row("3003")[1];
		assertTrue("paused at " + paused, paused > 0 && paused < apkLength("com.standin.game.guard"));
		host.waitMs(500);
		assertEquals(paused, (long) (Long) row("3003")[1]);
		StandInServer.throttleFiles(0);
		send(DownHelper.ACTION_START, DownItemFactory.createResumeItem("3003"));
		assertTrue((Long) row("3003")[1] >= paused);
		assertTrue(waitState("3003", DownHelper.STATE_FINISH, 15000));
		assertEquals(apkLength("com.standin.game.guard"), new File((String) row("3003")[2]).length());
	}

	@Test
	public void aMissingFileErrsAndCancelRemovesFileAndRow() {
		start("4404", "com.standin.game.none");
		assertTrue(waitState("4404", DownHelper.STATE_ERROR, 10000));

		StandInServer.throttleFiles(100);
		start("5002", "com.standin.game.blocks");
		assertTrue(waitState("5002", DownHelper.STATE_DOING, 10000));
		host.waitMs(500);
		String path = (String) row("5002")[2];
		send(DownHelper.ACTION_CANCEL, DownItemFactory.createCancelItem("5002"));
		long end = System.currentTimeMillis() + 5000;
		while (row("5002") != null && System.currentTimeMillis() < end) {
			host.waitMs(50);
		}
		assertEquals(null, row("5002"));
		assertFalse(new File(path).exists());
		assertFalse(new File(path.replaceAll("\\.ct$", "")).exists());
	}

	/** C13: the engine's own screen, started by intent, downloads its game (its address set to the stand-in by the host); its button pauses and resumes, a long press cancels. */
	@Test
	public void demoScreenStartsPausesAndCancels() {
		StandInServer.throttleFiles(250);
		host.start("cn.egame.terminal.download.DemoActivity", new HashMap<String, String>());
		Button toggle = (Button) host.foreground().findViewById(R.id.download_demo_toggle);
		toggle.performClick();
		assertTrue(waitState("cn.egame.demo1", DownHelper.STATE_DOING, 10000));
		assertTrue(host.screen(), host.waitForText("cn.egame.demo1: 1010", 5000));
		toggle.performClick();
		assertTrue(waitState("cn.egame.demo1", DownHelper.STATE_PAUSE, 5000));
		assertTrue(host.screen(), host.waitForText("cn.egame.demo1: 1030", 5000));
		// the subtasks stop once their current read ends, just after the state changes
		host.waitMs(1000);
		toggle.performClick();
		assertTrue(waitState("cn.egame.demo1", DownHelper.STATE_DOING, 5000));
		toggle.performLongClick();
		long end = System.currentTimeMillis() + 5000;
		while (row("cn.egame.demo1") != null && System.currentTimeMillis() < end) {
			host.waitMs(50);
		}
		assertEquals(null, row("cn.egame.demo1"));
	}

	/**
	 * C12 with C10's receivers: the older detail hands a free game to the download service (its callers' services.DownloadService),
	 * whose state broadcasts turn the detail's button; the older manager's control broadcast pauses the download.
	 */
	@Test
	public void olderDetailDownloadsThroughTheDownloadService() {
		host.start("com.branovex.tv.app.FlashScreenActivity", new HashMap<String, String>());
		assertTrue(host.waitFor(FirstRunTipsActivity.class, 10000));
		host.key("ENTER");
		assertTrue(host.waitForText("方块消消乐", 10000));
		for (int k = 0; k < 8 && !host.screen().contains("> [contentGrid]"); k++) {
			host.key("DPAD_DOWN");
		}
		host.key("DPAD_RIGHT");
		host.key("ENTER");
		assertTrue(host.screen(), host.waitFor(EgameDetailActivity.class, 5000));
		assertTrue(host.screen(), host.waitForText("方块消消乐", 5000));
		StandInServer.throttleFiles(250);
		host.key("ENTER");
		assertTrue(host.screen(), host.waitForText("下载中", 10000));
		assertTrue(waitState("1002", DownHelper.STATE_DOING, 5000));

		// as the older manager sends it: the game id as an int
		host.app.sendBroadcast(new Intent("com.branovex.app.DOWNLOADSERVICE").putExtra("msg", "pause").putExtra("gameid", 1002));
		host.settle();
		assertTrue(waitState("1002", DownHelper.STATE_PAUSE, 5000));
		assertTrue(host.screen(), host.waitForText("> 下载\n", 10000));
		host.waitMs(1000); // the paused subtasks stop first (the engine stores the pause again when they do)

		StandInServer.throttleFiles(0);
		host.key("ENTER");
		// downloaded: the install prompt shows over the detail; installed from it, the detail offers to start it
		assertTrue(host.screen(), host.waitFor(AlertActivity.class, 15000));
		host.key("DPAD_RIGHT");
		host.key("ENTER");
		assertTrue(host.screen(), host.waitForText("> 开始", 5000));
		assertEquals(apkLength("com.standin.game.blocks"), new File((String) row("1002")[2]).length());
	}
}
