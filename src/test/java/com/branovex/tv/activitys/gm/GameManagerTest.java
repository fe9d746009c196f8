package com.branovex.tv.activitys.gm;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import cn.egame.terminal.download.Config;
import cn.egame.terminal.download.model.DownItemFactory;
import cn.egame.terminal.download.provider.DownBroadcastManager;
import cn.egame.terminal.download.provider.DownHelper;

import com.branovex.tv.R;
import com.branovex.tv.activitys.GameDetailActivity;
import com.branovex.tv.activitys.GameManagerActivity;
import com.branovex.tv.activitys.MainActivity;
import com.branovex.tv.services.DBService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.host.Host;
import standin.server.HallRoutes;
import standin.server.StandInServer;

/** The home page's manager tiles and the lists their screens show. */
@RunWith(standin.host.HostRunner.class)
public class GameManagerTest {

	private Host host;

	@Before
	public void setUp() {
		host = Host.launch();
		assertTrue(host.waitFor(MainActivity.class, 10000));
	}

	/** Goes to the manager page and presses a tile. */
	private void pressTile(int id) {
		for (int i = 0; i < 2; i++) {
			host.key("DPAD_RIGHT");
		}
		host.waitMs(500);
		View tile = host.foreground().findViewById(id);
		tile.requestFocus();
		host.key("ENTER");
	}

	@After
	public void tearDown() {
		StandInServer.throttleFiles(0);
		// the favourites table outlives a test (the app's database stays open)
		DBService db = new DBService(host.app);
		db.open();
		db.delGameByGameId(1001);
		db.close();
	}

	@Test
	public void downloadManagerListsTheDownloads() {
		StandInServer.throttleFiles(250);
		Intent start = new Intent(DownHelper.ACTION_START);
		start.putExtra(DownHelper.EXTRA_PARAMS, DownItemFactory.createStartItem("6001",
				HallRoutes.HALL + "/files/apk/com.standin.game.racing.apk", "极速赛车", null, null, null, 0, null, "赛车", null));
		start.putExtra(DownHelper.EXTRA_SOURCE, Config.getSource());
		DownBroadcastManager.sendBroadcast(host.app, start);
		host.waitMs(500);
		pressTile(R.id.manager_download);
		assertTrue(host.waitFor(DownLoadManagerActivity.class, 5000));
		assertTrue(host.screen(), host.waitForText("极速赛车", 5000));
	}

	@Test
	public void uninstallManagerListsTheInstalledCatalogueGames() {
		Host.installApp("com.standin.game.blocks", 5, null);
		pressTile(R.id.manager_uninstall);
		assertTrue(host.waitFor(UninstallManagerActivity.class, 5000));
		assertTrue(host.screen(), host.waitForText("方块消消乐", 5000));
	}

	@Test
	public void updateManagerListsOlderInstalledGames() {
		Host.installApp("com.standin.game.racing", 1, null);
		Host.installApp("com.standin.game.blocks", 5, null);
		pressTile(R.id.manager_update);
		assertTrue(host.waitFor(NewUpdateManagerActivity.class, 5000));
		assertTrue(host.screen(), host.waitForText("极速赛车", 5000));
		assertTrue(host.screen(), !host.screen().contains("方块消消乐"));
	}

	/** A game the device had at an older version updates from its dialog to the served version and leaves the list. */
	@Test
	public void updateManagerUpdatesTheDevicesOlderGame() {
		pressTile(R.id.manager_update);
		assertTrue(host.waitFor(NewUpdateManagerActivity.class, 5000));
		assertTrue(host.screen(), host.waitForText("共2款", 5000) && host.screen().contains("方块消消乐"));
		host.key("ENTER");
		host.key("ENTER"); // 升级
		assertTrue(host.screen(), host.waitForText("共1款", 15000) && !host.screen().contains("方块消消乐"));
		assertTrue(host.systemLog.toString(), host.systemLog.contains("installed com.standin.game.blocks"));
	}

	/** The one-grid manager (the home page's manager button) offers 升级 for the device's older game and installs it. */
	@Test
	@org.robolectric.annotation.Config(qualifiers = "w1280dp-h720dp-land-television-mdpi")
	public void oneGridManagerUpdatesTheDevicesOlderGame() {
		for (int i = 0; i < 5; i++) {
			host.key("DPAD_RIGHT");
		}
		host.key("ENTER");
		assertTrue(host.waitFor(GameManagerActivity.class, 5000));
		assertTrue(host.screen(), host.waitForText("> [egame_manager_gridview] 方块消消乐", 5000));
		host.waitMs(1000); // the update check answers
		host.key("ENTER");
		assertTrue(host.screen(), host.screen().contains("> 升级"));
		host.key("ENTER");
		for (int i = 0; i < 100 && !host.systemLog.contains("installed com.standin.game.blocks"); i++) {
			host.waitMs(100);
		}
		assertTrue(host.systemLog.toString(), host.systemLog.contains("installed com.standin.game.blocks"));
	}

	@Test
	public void favouritesListShowsTheGameCollectedOnItsDetail() {
		host.key("DPAD_DOWN");
		host.key("ENTER");
		assertTrue(host.waitFor(GameDetailActivity.class, 5000));
		assertTrue(host.waitForText("十条赛道", 5000));
		host.waitMs(1500); // the tabs' pages finish loading (and taking focus) first
		host.key("DPAD_RIGHT");
		host.key("ENTER");
		assertTrue(host.screen(), host.waitForText("取消收藏", 3000));
		host.key("BACK");
		assertTrue(host.waitFor(MainActivity.class, 3000));
		host.key("DPAD_UP"); // to the tab bar ("游戏分类", the tab nearest the wide tile's middle), then right to "游戏管理"
		host.key("DPAD_RIGHT");
		host.waitMs(500);
		host.foreground().findViewById(R.id.game_collect).requestFocus();
		host.key("ENTER");
		assertTrue(host.waitFor(MyCollectGameListActivity.class, 5000));
		assertTrue(host.screen(), host.waitForText("共1款", 5000) && host.screen().contains("极速赛车"));
		host.key("ENTER");
		assertTrue(host.waitFor(GameDetailActivity.class, 5000));
		assertTrue(host.screen(), host.waitForText("十条赛道", 5000));
	}

	@Test
	public void boughtGamesAskForLogin() {
		pressTile(R.id.manager_buy);
		assertTrue(host.waitFor(MyBuyGameListActivity.class, 5000));
		assertTrue(host.screen(), host.waitForText("已购游戏", 3000));
		assertTrue(host.screen(), host.waitForText("暂无已购买的游戏", 5000)); // billing: nothing bought
	}
}
