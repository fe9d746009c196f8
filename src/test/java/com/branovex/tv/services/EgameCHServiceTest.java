package com.branovex.tv.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import com.changhong.data.service.aidl.Info;
import com.changhong.minihomedataclient.DataManageService;
import com.branovex.tv.activitys.PreLancherActivity;
import com.branovex.tv.activitys.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import standin.host.Host;
import standin.server.HallRoutes;

@RunWith(standin.host.HostRunner.class)
public class EgameCHServiceTest {

	@After
	public void serverUp() {
		HallRoutes.setDown(false);
	}

	/** The launcher binds the data service: it gets one entry per advert, and an entry's intent opens the hall on that game. */
	@Test
	public void launcherGetsAdvertsThatOpenTheGame() throws Exception {
		Host host = Host.launch();
		assertTrue(host.waitFor(MainActivity.class, 10000));
		ServiceController<EgameCHService> service = Robolectric.buildService(EgameCHService.class).create();
		DataManageService.DataBinder binder = (DataManageService.DataBinder) service.get().onBind(new Intent());
		for (int i = 0; i < 100 && binder.getDataList().isEmpty(); i++) {
			host.waitMs(50);
		}
		ArrayList<Info> list = binder.getDataList();
		int games = new JSONObject(new String(Files.readAllBytes(Paths.get(System.getProperty("standin.data"), "catalog.json")),
				"UTF-8")).getJSONArray("games").length();
		assertEquals(games, list.size());
		assertTrue(list.get(0).toString(), list.get(0).toString().startsWith("Info{极速赛车, "));
		assertTrue(list.get(0).toString().contains(" 230x350, sendBroadcast "));
		assertTrue(list.get(1).toString().contains(" 710x350, sendBroadcast "));

		Field field = Info.class.getDeclaredField("intent");
		field.setAccessible(true);
		host.app.sendBroadcast((Intent) field.get(list.get(0)));
		host.settle();
		assertTrue(host.screen(), host.foreground() instanceof PreLancherActivity);
		assertEquals("1001", host.foreground().getIntent().getStringExtra("gameid"));
		assertEquals(1, host.foreground().getIntent().getIntExtra("intoType", 0));
	}

	/** With the hall server down the launcher gets no entries. */
	@Test
	public void noEntriesWhenServerDown() {
		Host host = Host.launch();
		assertTrue(host.waitFor(MainActivity.class, 10000));
		HallRoutes.setDown(true);
		ServiceController<EgameCHService> service = Robolectric.buildService(EgameCHService.class).create();
		host.waitMs(1500);
		assertTrue(((DataManageService.DataBinder) service.get().onBind(new Intent())).getDataList().isEmpty());
	}

	/** The time tick receiver shows the time as HH:mm in its view. */
	@Test
	public void timeTickShowsTime() {
		Host host = Host.launch();
		TextView view = new TextView(host.app);
		host.app.registerReceiver(new TimeTickReciver(view), new IntentFilter(Intent.ACTION_TIME_TICK));
		host.broadcast(Intent.ACTION_TIME_TICK, new java.util.HashMap<String, String>());
		assertTrue(view.getText().toString(), view.getText().toString().matches("\\d\\d:\\d\\d"));
	}
}
