package com.branovex.tv.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.branovex.tv.activitys.MainActivity;
import com.branovex.tv.configs.Const;
import com.branovex.tv.services.aidl.EgameInstallAppBean;
import com.branovex.tv.services.aidl.IEgameService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.List;

import standin.host.Host;
import standin.host.HostRunner;

/** C11: another app binds the installed-games service and gets the installed catalogue games. */
@RunWith(HostRunner.class)
public class GetInstalledGameServiceTest {

	@Test
	public void boundClientGetsInstalledCatalogueGames() throws Exception {
		Host host = Host.launch();
		host.waitFor(MainActivity.class, 10000);
		PackageInfo info = new PackageInfo();
		info.packageName = "com.standin.game.racing";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = info.packageName;
		shadowOf(host.app.getPackageManager()).installPackage(info);
		for (String pkg : new String[] { "com.standin.game.racing", "com.standin.game.chess" }) {
			// a recorded install; the second game is no longer on the device
			ContentValues row = new ContentValues();
			row.put("k_name", pkg.endsWith("racing") ? "1001" : "1005");
			row.put("s_name", pkg.endsWith("racing") ? "极速赛车" : "中国象棋");
			row.put("bak", pkg);
			row.put("icon_path", "http://images.example/icons/1001.png");
			row.put("state", 1141);
			host.app.getContentResolver().insert(Const.CONTENT_URI, row);
		}
		IEgameService service = IEgameService.Stub.asInterface(Robolectric.buildService(GetInstalledGameService.class)
				.create().get().onBind(new Intent()));
		List<?> games = service.getValue();
		assertEquals(1, games.size());
		EgameInstallAppBean game = (EgameInstallAppBean) games.get(0);
		assertEquals("com.standin.game.racing", game.getPackageName());
	}
}
