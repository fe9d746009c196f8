package com.branovex.tv.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.branovex.tv.activitys.MainActivity;
import com.branovex.tv.configs.Const;

import org.junit.Test;
import org.junit.runner.RunWith;

import standin.host.Host;
import standin.host.HostRunner;

/** C10: the package receiver keeps the download provider's install state in step with the device. */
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
