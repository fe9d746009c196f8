package com.branovex.tv;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.branovex.tv.activitys.MainActivity;
import com.branovex.tv.activitys.PopupActivity;
import com.branovex.tv.activitys.ShotcutManagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import standin.host.Host;

/** Job A4: quick-start shortcuts, added from the home page and removed from the shortcut manager. */
@RunWith(standin.host.HostRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-television-mdpi")
public class QuickStartTest {

	@Test
	public void addAndRemoveShortcut() {
		Host.installApp("com.standin.app.video", 0, "影视频道");
		Host host = Host.launch();
		assertTrue(host.waitFor(MainActivity.class, 10000));
		assertTrue(host.waitForText("添加快捷方式", 5000));
		host.key("DPAD_LEFT"); // from 热门推荐, where the home opens, to the tab 快速启动
		host.waitMs(500);
		host.key("DPAD_DOWN"); // the tile below the tab: the device's first game (two rows: its second game below it)
		host.key("DPAD_RIGHT"); // the next column's top: the add tile
		host.key("ENTER");
		assertTrue(host.screen(), host.waitFor(PopupActivity.class, 5000));
		assertTrue(host.screen(), host.screen().contains("影视频道"));
		host.key("ENTER");
		host.key("BACK");
		assertTrue(host.screen(), host.waitFor(MainActivity.class, 5000));
		assertTrue(host.screen(), host.waitForText("影视频道", 5000));

		host.key("DPAD_DOWN"); // from the tab, where the focus is back, to the tile below it
		host.key("DPAD_RIGHT"); // the next column's top: the new shortcut
		assertTrue(host.screen(), host.screen().contains("> [FrameLayout] 影视频道"));
		host.key("MENU");
		assertTrue(host.screen(), host.waitFor(ShotcutManagerActivity.class, 5000));
		host.key("ENTER");
		String removed = host.screen();
		assertTrue(removed, removed.contains("删除快捷方式成功"));
		assertTrue(host.waitFor(MainActivity.class, 5000));
		host.waitMs(500);
		assertFalse(host.screen(), host.screen().contains("影视频道"));
	}
}
