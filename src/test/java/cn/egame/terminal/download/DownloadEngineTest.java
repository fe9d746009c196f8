package cn.egame.terminal.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;

import cn.egame.terminal.download.model.DownItem;
import cn.egame.terminal.download.model.DownItemFactory;
import cn.egame.terminal.download.provider.DownBroadcastManager;
import cn.egame.terminal.download.provider.DownHelper;

import com.branovex.tv.activitys.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;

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
	public void tearDown() {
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
}
