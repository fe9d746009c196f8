package com.elraro.user.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.branovex.tv.activitys.MainActivity;
import com.branovex.tv.activitys.TestConstrain;
import com.elraro.media.action.SkyAction;
import com.elraro.user.api.address.SkyAddressApi;
import com.elraro.user.api.address.SkyAddressData;
import com.elraro.user.api.address.SkyAddressList;
import com.elraro.user.api.bonuspoint.BonusPointParams;
import com.elraro.user.api.bonuspoint.SkyBonusPointApi;
import com.elraro.user.api.collect.CollectList;
import com.elraro.user.api.collect.SkyCollectApi;
import com.elraro.user.data.HistoryDomainList;
import com.elraro.user.data.HistoryTree;
import com.obbetia.framework.skysdk.app.SkyAppService;
import com.obbetia.framework.skysdk.ipc.SkyStartActivity;
import com.obbetia.framework.skysdk.util.SkyJSONUtil;
import com.obbetia.webSDK.webservice.user.History.HistoryDomain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.host.Host;

@RunWith(standin.host.HostRunner.class)
public class SkyUserApiTest {

	private static SkyAddressData find(SkyAddressList list, String consignee) {
		for (Object o : list.list) {
			if (consignee.equals(((SkyAddressData) o).consignee)) {
				return (SkyAddressData) o;
			}
		}
		return null;
	}

	/** An address added through the system's user service comes back from the list; a deleted one is gone. */
	@Test
	public void addressAddedComesBackAndDeleteRemovesIt() {
		SkyAddressApi api = new SkyAddressApi(null);
		String consignee = "张三" + System.nanoTime();
		SkyAddressData data = new SkyAddressData();
		data.consignee = consignee;
		data.address = "人民路1号";
		data.mobile = "13800000000";
		api.add(data);
		api.add(null);
		SkyAddressData stored = find(api.getAddressList(), consignee);
		assertNotNull(stored);
		assertEquals("人民路1号", stored.address);
		assertTrue(stored.addressId > 0);
		api.delete(0);
		assertNotNull(find(api.getAddressList(), consignee));
		api.delete(stored.addressId);
		SkyAddressList after = api.getAddressList();
		assertTrue(after == null || find(after, consignee) == null);
	}

	/** Points added are counted in the total; signing in marks today as signed. */
	@Test
	public void bonusPointsAddUpAndSignInIsKept() {
		SkyBonusPointApi api = new SkyBonusPointApi(null);
		int before = api.query(true).getTotalItem().coins;
		BonusPointParams params = new BonusPointParams();
		params.itemsTag = "play_game";
		params.memo = "玩游戏";
		params.value = 5;
		api.add(params);
		assertEquals(before + 5, api.query(true).getTotalItem().coins);
		api.signIn("com.branovex.tv", 0, 0, 0, 0);
		assertTrue(api.hasSigned());
	}

	/** A favourite is kept until deleted and shows on its category's page. */
	@Test
	public void collectKeptUntilDeleted() {
		SkyCollectApi api = new SkyCollectApi(null);
		String uri = "game://" + System.nanoTime();
		assertTrue(api.add("game", uri, "{\"name\":\"极速赛车\"}".getBytes()));
		assertTrue(api.isCollected("game", uri));
		CollectList page = api.getByPage("game", 0, 10);
		assertTrue(page.totalSize >= 1);
		assertTrue(page.curPage.size() >= 1);
		assertTrue(api.delete("game", uri));
		assertFalse(api.isCollected("game", uri));
	}

	/** History records of one day are grouped, newest first, and filtered by type. */
	@Test
	public void historyGroupedByDayAndFiltered() {
		HistoryTree tree = new HistoryTree();
		long now = System.currentTimeMillis();
		tree.addDomain(history("game", "1001", now - 60000));
		tree.addDomain(history("video", "v1", now));
		tree.addDomain(history("game", "1002", now - 30000));
		HistoryDomainList games = tree.getList("game", "", 0, 10);
		assertEquals(2, games.totalSize);
		assertEquals("1002", ((HistoryDomain) games.curPage.get(0)).rsPath);
		assertEquals(3, tree.getList("all", "", 0, 10).totalSize);
	}

	private static HistoryDomain history(String type, String path, long time) {
		HistoryDomain d = new HistoryDomain();
		d.type = type;
		d.rsPath = path;
		d.createTime = time;
		return d;
	}

	/** An action opens the screen it names; for a missing app its exception action runs instead. */
	@Test
	public void actionStartsScreenOrFallsBack() {
		Host host = Host.launch();
		assertTrue(host.waitFor(MainActivity.class, 10000));
		SkyAction open = new SkyAction();
		open.dowhat = SkyAction.DOWHAT_START_ACTIVITY;
		open.packagename = host.app.getPackageName();
		open.versioncode = "0";
		open.bywhat = SkyAction.BYWHAT_CLASS;
		open.byvalue = TestConstrain.class.getName();
		SkyAction missing = new SkyAction();
		missing.dowhat = SkyAction.DOWHAT_START_ACTIVITY;
		missing.packagename = "com.example.absent";
		missing.versioncode = "1";
		missing.bywhat = SkyAction.BYWHAT_CLASS;
		missing.byvalue = "com.example.absent.Main";
		missing.exception = new SkyAction.EptAction();
		missing.exception.name = SkyAction.EPT_ONCLICK;
		missing.exception.value = SkyJSONUtil.getInstance().compile(open);
		SkyAction.execAction(host.app, missing);
		host.settle();
		assertTrue(host.screen(), host.foreground() instanceof TestConstrain);
	}

	/** A page started through SkyStartActivity records its root and parent and logs its open and close. */
	@Test
	public void pageRateLogsOpenAndClose() {
		Host host = Host.launch();
		assertTrue(host.waitFor(MainActivity.class, 10000));
		Activity home = host.foreground();
		Map<String, String> extras = new HashMap<String, String>();
		extras.put("from", "home");
		SkyStartActivity.startActivity(home, new Intent(home, TestConstrain.class), extras, true);
		host.settle();
		Activity page = host.foreground();
		assertTrue(page instanceof TestConstrain);
		SkyStartActivity.onCreate(page);
		SkyStartActivity.onPageOpen(page);
		SkyStartActivity.onPageClose(page);
		String close = "close " + TestConstrain.class.getName() + " parent=" + MainActivity.class.getName() + " root="
				+ MainActivity.class.getName();
		for (int i = 0; i < 50 && !logged(close); i++) {
			host.waitMs(20);
		}
		assertTrue(ShadowLog.getLogsForTag("PAGE_RATE").toString(), logged(close));
	}

	private static boolean logged(String start) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PAGE_RATE")) {
			if (item.msg.startsWith(start) && item.msg.contains("rootExtra={\"from\":\"home\"}")) {
				return true;
			}
		}
		return false;
	}

	/** The TV system's installer installs a game's APK and reports its package. */
	@Test
	public void installOfGameApkFinishes() throws Exception {
		Host host = Host.launch();
		final List<String> finished = new ArrayList<String>();
		SkyAppService service = SkyAppService.getSkyAppService(host.app);
		service.appInstallListener = new SkyAppService.AppInstallListener() {
			@Override
			public void OnInstallFinished(String apkPath, String packageName) {
				synchronized (finished) {
					finished.add(packageName);
				}
			}

			@Override
			public void OnInstallFailed(String apkPath, int errorCode) {
				synchronized (finished) {
					finished.add("failed " + errorCode);
				}
			}
		};
		service.installApk(System.getProperty("standin.data", "stubs/data") + "/apk/com.standin.game.racing.apk");
		for (int i = 0; i < 100 && finished.isEmpty(); i++) {
			host.waitMs(50);
		}
		assertEquals("[com.standin.game.racing]", finished.toString());
	}

	/** Installing a file that is no APK reports a failure for that file. */
	@Test
	public void installOfBadFileFails() throws Exception {
		Host host = Host.launch();
		final List<String> failed = new ArrayList<String>();
		SkyAppService service = SkyAppService.getSkyAppService(host.app);
		service.appInstallListener = new SkyAppService.AppInstallListener() {
			@Override
			public void OnInstallFinished(String apkPath, String packageName) {
			}

			@Override
			public void OnInstallFailed(String apkPath, int errorCode) {
				synchronized (failed) {
					failed.add(apkPath);
				}
			}
		};
		String path = host.app.getFilesDir() + "/not_an.apk";
		service.installApk(path);
		for (int i = 0; i < 100 && failed.isEmpty(); i++) {
			Thread.sleep(20);
		}
		assertEquals("[" + path + "]", failed.toString());
		Log.d("SkyUserApiTest", "install failure reported");
	}
}
