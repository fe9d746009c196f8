package com.branovex.tv.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.os.Environment;
import android.view.View;

import cn.egame.terminal.download.Config;

import com.branovex.tv.R;
import com.branovex.tv.configs.Const;
import com.branovex.tv.services.DBService;
import com.branovex.tv.utils.common.PreferenceUtil;
import com.galtenor.kxqp.GameSdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import standin.host.Host;

/** C8 free-install games (run from the quick-start page, the launch result, the data check) and C9 memory clearing. */
@RunWith(standin.host.HostRunner.class)
public class FreeInstallTest {

	private static final String FISHING = "com.standin.game.fishing";
	private static final String RACING = "com.standin.game.racing";

	/** A free-install package the download engine has finished (state 1000, file "<game id>.play"). */
	private static String downloaded(String gameId, String name, String pkg) throws IOException {
		File file = new File(Config.DIRECTORY, gameId + ".play");
		file.getParentFile().mkdirs();
		Files.copy(new File(System.getProperty("standin.data"), "apk/" + pkg + ".apk").toPath(), file.toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		ContentValues row = new ContentValues();
		row.put("k_name", gameId);
		row.put("s_name", name);
		row.put("bak", pkg);
		row.put("suffix", "play");
		row.put("store_path", file.getPath());
		row.put("state", 1000);
		org.robolectric.RuntimeEnvironment.getApplication().getContentResolver().insert(Const.CONTENT_URI, row);
		return file.getPath();
	}

	/** The app's databases outlive a test (they stay open): take this class's download rows and free-install records out. */
	@After
	public void tearDown() {
		Context app = org.robolectric.RuntimeEnvironment.getApplication();
		app.getContentResolver().delete(Const.CONTENT_URI, "k_name in ('1001','1004')", null);
		DBService db = new DBService(app);
		db.open();
		db.deletFreeInstall(FISHING);
		db.deletFreeInstall(RACING);
		db.close();
	}

	private static Host home() {
		Host host = Host.launch();
		assertTrue(host.waitFor(MainActivity.class, 10000));
		return host;
	}

	@Test
	@org.robolectric.annotation.Config(qualifiers = "w1280dp-h720dp-land-television-mdpi")
	public void freeInstallGameRunsFromQuickStart() throws IOException {
		downloaded("1004", "快乐钓鱼", FISHING);
		Host host = home();
		assertTrue(host.waitForText("添加快捷方式", 5000));
		host.key("DPAD_LEFT"); // from 热门推荐, where the home opens, to the tab 快速启动
		host.waitMs(500);
		host.key("DPAD_DOWN"); // page "快速启动": below the tab the device's first game (two rows: its second game below it)
		host.key("DPAD_RIGHT"); // the next column's top: the downloaded free-install game
		assertTrue(host.screen(), host.screen().contains("> [FrameLayout] 快乐钓鱼"));
		host.key("ENTER");
		assertTrue(host.waitFor(ShortcutFreeInstallActivity.class, 3000));
		View loading = host.foreground().findViewById(R.id.start_load_bg);
		assertEquals(View.VISIBLE, loading.getVisibility());
		// 3 s later the engine starts it; its app-state broadcast (running) hides the loading picture
		for (int i = 0; i < 50 && loading.getVisibility() == View.VISIBLE; i++) {
			host.waitMs(100);
		}
		assertEquals(View.GONE, loading.getVisibility());
		assertTrue(PreferenceUtil.getFreeGameStartTime(host.app, "1004") > 0);
	}

	@Test
	public void deletedPackageOffersToDownloadAgain() throws IOException {
		Host host = loadingPageOfDeletedPackage();
		assertTrue(host.screen(), host.waitForText("该游戏包已删除，是否需要重新下载？", 5000));
		host.key("ENTER");
		assertTrue(host.screen(), host.waitFor(MainActivity.class, 3000));
		DBService db = new DBService(host.app);
		db.open();
		assertFalse(db.queryFreeInstallList(FISHING));
		db.close();
	}

	/** The free-install loading page, opened by intent, of a downloaded game whose package is gone. */
	private static Host loadingPageOfDeletedPackage() throws IOException {
		String path = downloaded("1004", "快乐钓鱼", FISHING);
		Host host = home();
		new File(path).delete(); // the package was deleted after the download (by hand, or its USB disk is gone)
		Map<String, String> extras = new HashMap<>();
		extras.put("serviceid", "1004");
		extras.put("packageName", FISHING);
		extras.put("path", path);
		host.start(ShortcutFreeInstallActivity.class.getName(), extras);
		return host;
	}

	/** Leaving the loading page within its 3 s starts nothing: no game and no dialog over the home. */
	@Test
	public void leavingBeforeTheStartStartsNothing() throws IOException {
		Host host = loadingPageOfDeletedPackage();
		host.key("BACK");
		assertTrue(host.waitFor(MainActivity.class, 3000));
		host.waitMs(4000);
		assertFalse(host.screen(), host.screen().contains("该游戏包已删除"));
	}

	@Test
	public void dataCheckBacksUpGamesIdleForThreeDays() throws IOException {
		String fishing = downloaded("1004", "快乐钓鱼", FISHING);
		String racing = downloaded("1001", "极速赛车", RACING);
		Host host = home();
		GameSdk.getInstance().makeAppCache(fishing);
		GameSdk.getInstance().makeAppCache(racing);
		long now = System.currentTimeMillis();
		host.app.getSharedPreferences("1004", Context.MODE_PRIVATE).edit().putLong("game_start_time", now - 73 * 3600 * 1000L).commit();
		host.app.getSharedPreferences("1001", Context.MODE_PRIVATE).edit().putLong("game_start_time", now - 3600 * 1000L).commit();
		// the check the app's start scheduled (every 2 h) comes due as the device's clock passes
		host.passClock(121 * 60 * 1000L);
		File backups = new File(Environment.getExternalStorageDirectory(), "egame/game_cache");
		File backup = new File(backups, "1004.play");
		for (int i = 0; i < 30 && !backup.exists(); i++) {
			host.waitMs(100);
		}
		host.waitMs(300);
		assertTrue(backup.exists());
		assertEquals(Arrays.asList("1004.play"), Arrays.asList(backups.list()));
	}

	@Test
	public void memoryClearKillsBackgroundProcessesOnly() {
		Host host = home();
		ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo(RACING, 2001,
				new String[] { RACING });
		background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		ActivityManager.RunningAppProcessInfo service = new ActivityManager.RunningAppProcessInfo("com.standin.game.blocks", 2002,
				new String[] { "com.standin.game.blocks" });
		service.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE;
		ActivityManager am = (ActivityManager) host.app.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setProcesses(Arrays.asList(background, service));
		host.start(MemoryClearActivity.class.getName(), new HashMap<String, String>());
		assertTrue(host.waitFor(MemoryClearActivity.class, 2000));
		assertTrue(host.screen(), host.waitForText("内存已是最佳状态", 6000));
		assertTrue(host.waitFor(MainActivity.class, 2000));
		assertEquals(RACING, shadowOf(am).getBackgroundPackage());
	}
}

