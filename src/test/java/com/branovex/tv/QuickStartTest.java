package com.branovex.tv;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.branovex.tv.activitys.MainActivity;
import com.branovex.tv.activitys.PopupActivity;
import com.branovex.tv.activitys.ShotcutManagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import standin.host.Host;

/** Job A4: quick-start shortcuts, added from the home page and removed from the shortcut manager. */
@RunWith(standin.host.HostRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-television-mdpi")
public class QuickStartTest {

	/** An app the user has on the device, with a launcher entry. */
	private static void installApp(String pkg, String label) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.nonLocalizedLabel = label;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter("android.intent.action.MAIN");
		filter.addCategory("android.intent.category.LAUNCHER");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, filter);
	}

	@Test
	public void addAndRemoveShortcut() {
		installApp("com.standin.app.video", "影视频道");
		Host host = Host.launch();
		assertTrue(host.waitFor(MainActivity.class, 10000));
		assertTrue(host.waitForText("添加快速启动游戏", 5000));
		host.key("DPAD_LEFT");
		host.key("DPAD_DOWN");
		host.key("ENTER");
		assertTrue(host.screen(), host.waitFor(PopupActivity.class, 5000));
		assertTrue(host.screen(), host.screen().contains("影视频道"));
		host.key("ENTER");
		host.key("BACK");
		assertTrue(host.screen(), host.waitFor(MainActivity.class, 5000));
		assertTrue(host.screen(), host.waitForText("影视频道", 5000));

		host.key("DPAD_DOWN");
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
