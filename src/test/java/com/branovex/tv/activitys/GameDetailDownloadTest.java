package com.branovex.tv.activitys;

import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import cn.egame.terminal.download.provider.DownHelper;

import org.junit.Test;
import org.junit.runner.RunWith;

import standin.host.Host;

/** C2: the detail's main button downloads the game from the stand-in and the system installer gets it. */
@RunWith(standin.host.HostRunner.class)
public class GameDetailDownloadTest {

	@Test
	public void detailDownloadsAndInstalls() {
		Host host = Host.launch();
		assertTrue(host.waitFor(MainActivity.class, 10000));
		host.key("DPAD_DOWN");
		host.key("DPAD_RIGHT");
		host.key("ENTER");
		assertTrue(host.waitFor(GameDetailActivity.class, 5000));
		host.waitMs(2000);
		host.key("ENTER");
		long end = System.currentTimeMillis() + 20000;
		boolean installed = false;
		while (!installed && System.currentTimeMillis() < end) {
			host.waitMs(200);
			installed = host.systemLog.contains("installed com.standin.game.racing");
		}
		Cursor c = host.app.getContentResolver().query(DownHelper.CONTENT_URI, null, "k_name=?", new String[] { "1001" }, null);
		String row = c != null && c.moveToFirst() ? "state " + c.getInt(c.getColumnIndex("state")) : "no row";
		if (c != null) {
			c.close();
		}
		assertTrue(row + " " + host.systemLog + "\n" + host.screen(), installed);
	}
}
