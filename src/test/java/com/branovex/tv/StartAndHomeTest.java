package com.branovex.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.branovex.tv.activitys.BootWelcomeActivity;
import com.branovex.tv.activitys.EgameUpdateActivity;
import com.branovex.tv.activitys.GameDetailActivity;
import com.branovex.tv.activitys.MainActivity;
import com.branovex.tv.activitys.NewEgameUpdateActivity;
import com.branovex.tv.activitys.PreLancherActivity;
import com.branovex.tv.app.EgameApplication;
import com.branovex.tv.webview.EgameBrowserActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import standin.host.Host;
import standin.server.HallRoutes;
import standin.server.StandInServer;

/** Jobs A1, A2, A3, A5, A6: the app's start, splash and self-update, home page, boot memo and deep link. */
@RunWith(standin.host.HostRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-television-mdpi")
public class StartAndHomeTest {

	@After
	public void resetServer() {
		HallRoutes.offerUpdate(-1, false);
		HallRoutes.setDown(false);
		StandInServer.throttleFiles(0);
	}

	private static Map<String, String> extras(String... kv) {
		Map<String, String> m = new HashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put(kv[i], kv[i + 1]);
		}
		return m;
	}

	/** A1: the process starts with the manifest's Application, which sets its free-install check alarm. */
	@Test
	public void processStartsWithApplicationAndAlarm() {
		Host host = Host.launch();
		assertTrue(host.app instanceof EgameApplication);
		AlarmManager alarms = (AlarmManager) host.app.getSystemService(Context.ALARM_SERVICE);
		assertTrue(shadowOf(alarms).getScheduledAlarms().size() > 0);
		assertTrue(host.waitFor(MainActivity.class, 10000));
	}

	/** A2 + A3: splash, then home on the recommended page with its tiles from the server; BACK asks to quit. */
	@Test
	public void splashLeadsToHomeWithFivePages() {
		Host host = Host.launch();
		assertTrue(host.foreground() instanceof PreLancherActivity);
		assertTrue(host.waitFor(MainActivity.class, 10000));
		assertTrue(host.waitForText("极速赛车", 5000));
		String screen = host.screen();
		for (String tab : new String[] { "快速启动", "热门推荐", "游戏分类", "游戏管理", "个人中心" }) {
			assertTrue(tab, screen.contains(tab));
		}
		host.key("BACK"); // on 热门推荐, where the home opens
		assertTrue(host.screen(), host.screen().contains("确认退出"));
	}

	/** Rules of the splash: update offered → update screen (install on confirm, home on cancel); forced cancelled → quit. */
	@Test
	public void updateOfferedOpensUpdateScreen() {
		HallRoutes.offerUpdate(465, false);
		Host host = Host.launch();
		assertTrue(host.waitFor(EgameUpdateActivity.class, 10000));
		host.key("BACK");
		assertTrue(host.waitFor(MainActivity.class, 10000));

		HallRoutes.offerUpdate(465, true);
		host = Host.launch();
		assertTrue(host.waitFor(EgameUpdateActivity.class, 10000));
		host.key("BACK");
		host.waitMs(500);
		assertNull(host.screen(), host.foreground());

		host = Host.launch();
		assertTrue(host.waitFor(EgameUpdateActivity.class, 10000));
		host.key("ENTER");
		long end = System.currentTimeMillis() + 10000;
		while (!host.systemLog.contains("installed com.branovex.tv") && System.currentTimeMillis() < end) {
			host.waitMs(100);
		}
		assertTrue(host.systemLog.toString(), host.systemLog.contains("installed com.branovex.tv"));
	}

	/** The newer update screen: a forced update downloads at once and offers to install. */
	@Test
	public void newUpdateScreenDownloadsAndInstalls() {
		Host host = Host.launch();
		assertTrue(host.waitFor(MainActivity.class, 10000));
		Intent intent = new Intent(host.app, NewEgameUpdateActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
				.putExtra("updateType", 2).putExtra("version", 465).putExtra("remark", "新版本")
				.putExtra("updatePath", HallRoutes.HALL + "/files/apk/hall.apk");
		host.app.startActivity(intent);
		host.settle();
		assertTrue(host.waitFor(NewEgameUpdateActivity.class, 5000));
		assertTrue(host.screen(), host.waitForText("以后再说", 10000));
		host.key("DPAD_DOWN");
		host.key("ENTER");
		assertTrue(host.systemLog.toString(), host.systemLog.contains("installed com.branovex.tv"));
	}

	/** Leaving the newer update screen while it downloads stops the download: nothing is installed afterwards. */
	@Test
	public void leavingTheNewUpdateScreenStopsItsDownload() {
		Host host = Host.launch();
		assertTrue(host.waitFor(MainActivity.class, 10000));
		StandInServer.throttleFiles(1000);
		host.start(NewEgameUpdateActivity.class.getName(), extras("updateType:int", "1", "version:int", "465",
				"remark", "新版本", "updatePath", HallRoutes.HALL + "/files/apk/hall.apk"));
		assertTrue(host.screen(), host.screen().contains("> 立即更新"));
		host.key("ENTER");
		host.waitMs(500);
		host.key("BACK");
		assertTrue(host.waitFor(MainActivity.class, 5000));
		StandInServer.throttleFiles(0);
		host.waitMs(5000);
		assertFalse(host.systemLog.toString(), host.systemLog.contains("installed com.branovex.tv"));
	}

	/** Server down → offline dialog: "离线模式" opens the home offline, "退出" quits. */
	@Test
	public void serverDownOffersOfflineMode() {
		HallRoutes.setDown(true);
		Host host = Host.launch();
		assertTrue(host.waitForText("离线模式", 10000));
		host.key("DPAD_LEFT");
		host.key("ENTER");
		assertTrue(host.waitFor(MainActivity.class, 5000));
		assertTrue(host.foreground().getIntent().getBooleanExtra("isOffLine", false));

		host = Host.launch();
		assertTrue(host.waitForText("离线模式", 10000));
		host.key("DPAD_RIGHT");
		host.key("DPAD_RIGHT");
		assertTrue(host.screen(), host.screen().contains("> 退出"));
		host.key("ENTER");
		assertNull(host.screen(), host.foreground());
	}

	/** A5: BOOT_COMPLETED shows the boot memo once a day; "打开" opens the app. */
	@Test
	public void bootMemoShownOnceADay() {
		Host host = Host.launch();
		assertTrue(host.waitFor(MainActivity.class, 10000));
		long sent = System.currentTimeMillis();
		host.broadcast(Intent.ACTION_BOOT_COMPLETED, Collections.<String, String>emptyMap());
		// the receiver leaves the main thread at once; its check starts 5 s later
		assertTrue(System.currentTimeMillis() - sent < 5000);
		assertTrue(host.waitFor(BootWelcomeActivity.class, 10000));
		assertTrue(host.screen().contains("新游上架"));
		host.key("ENTER");
		assertTrue(host.waitFor(MainActivity.class, 10000));

		host.broadcast(Intent.ACTION_BOOT_COMPLETED, Collections.<String, String>emptyMap());
		host.waitMs(7000);
		assertFalse(host.foreground() instanceof BootWelcomeActivity);
	}

	/** A6: the deep link opens the game detail (type 1) or the browser (type 2) behind the splash; bad data → toast. */
	@Test
	public void deepLinkOpensDetailOrBrowser() {
		Host host = Host.launch();
		assertTrue(host.waitFor(MainActivity.class, 10000));
		String action = "com.branovex.tv.EGAME_DETAIL_EVNET";
		host.broadcast(action, extras("RECOMMEND", "{\"gameid\":1001,\"adid\":100,\"recordType\":1}"));
		assertTrue(host.waitFor(GameDetailActivity.class, 10000));
		assertEquals("1001", host.foreground().getIntent().getStringExtra("game_id"));

		host.broadcast(action, extras("RECOMMEND", "{\"adid\":101,\"recordType\":2,\"linkurl\":\"http://api.tvgamehall.example/help.html\"}"));
		assertTrue(host.waitFor(EgameBrowserActivity.class, 10000));

		host.broadcast(action, extras("RECOMMEND", "{\"recordType\":0}"));
		assertTrue(host.screen().contains("获取数据错误"));
	}
}
