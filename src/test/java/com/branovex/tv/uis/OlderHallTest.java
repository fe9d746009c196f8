package com.branovex.tv.uis;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.branovex.tv.R;

import standin.host.Host;
import standin.server.HallRoutes;

/** F1: the older splash leads to the older hall with its tab row, panels and paged grids. */
@RunWith(standin.host.HostRunner.class)
public class OlderHallTest {

	/** Starts the older splash as the host does and passes its first-run tips. */
	static Host openOlderHall() {
		Host host = Host.launch();
		host.waitFor(com.branovex.tv.activitys.MainActivity.class, 10000);
		host.start("com.branovex.tv.app.FlashScreenActivity", new HashMap<String, String>());
		assertTrue(host.waitFor(FirstRunTipsActivity.class, 10000));
		host.key("ENTER");
		assertTrue(host.waitFor(MainActivity.class, 5000));
		return host;
	}

	/** Presses keys one by one, as a user does, letting each one settle. */
	static void keys(Host host, String... names) {
		for (String name : names) {
			host.key(name);
			host.waitMs(200);
		}
	}

	/** Presses a key until the view showing the text has the focus, as a user moves the highlight. */
	static void focus(Host host, String key, String text) {
		for (int k = 0; k < 8 && !host.screen().contains("> " + text); k++) {
			keys(host, key);
		}
		assertTrue(host.screen(), host.screen().contains("> " + text));
	}

	/** Moves the highlight up to the tab row, then along it to the tab showing the text. */
	static void tab(Host host, String text) {
		for (int k = 0; k < 6 && !host.screen().matches("(?s).*\\n> (游戏|排行|分类|管理|搜索|更多|个人中心)\\n.*"); k++) {
			keys(host, "DPAD_UP");
		}
		focus(host, "DPAD_LEFT", "游戏");
		focus(host, "DPAD_RIGHT", text);
	}

	/** The number of games in the stand-in catalogue (the recommend grid lists them all). */
	static int catalogGames() {
		try {
			File f = new File(System.getProperty("standin.data", "stubs/data"), "catalog.json");
			return new JSONObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getJSONArray("games").length();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	@After
	public void hallUp() {
		HallRoutes.setDown(false);
	}

	@Test
	public void splashLeadsToHallWithRecommendGrid() {
		Host host = openOlderHall();
		assertTrue(host.waitForText("极速赛车", 10000));
		String screen = host.screen();
		assertTrue(screen, screen.contains("排行") && screen.contains("付费游戏") && screen.contains("星际守卫"));
	}

	/** Nine games a page beside the ad strip: the counter shows page and page count; the last page disables next and last. */
	@Test
	public void gridPagesNineAtATime() {
		int pages = (catalogGames() + 8) / 9;
		Host host = openOlderHall();
		assertTrue(host.waitForText("1/" + pages, 10000));
		focus(host, "DPAD_DOWN", "下一页");
		keys(host, "ENTER");
		assertTrue(host.screen(), host.waitForText("2/" + pages, 5000));
		assertFalse(host.screen().contains("极速赛车"));
		for (int k = 2; k < pages; k++) {
			keys(host, "ENTER");
		}
		assertTrue(host.screen(), host.waitForText(pages + "/" + pages, 5000));
		assertFalse(host.foreground().findViewById(R.id.nextPage).isEnabled());
		assertFalse(host.foreground().findViewById(R.id.lastPage).isEnabled());
	}

	/** The category grid opens with every game of the class; a control filter keeps those playable with it. */
	@Test
	public void categoryGridFiltersByControl() {
		Host host = openOlderHall();
		assertTrue(host.waitForText("极速赛车", 10000));
		keys(host, "DPAD_DOWN");
		tab(host, "分类");
		keys(host, "ENTER");
		assertTrue(host.screen(), host.waitForText("快乐钓鱼", 5000));
		for (int k = 0; k < 4 && !host.screen().matches("(?s).*\\n> (全部|鼠标|键盘|遥控器|手柄)\\n.*"); k++) {
			keys(host, "DPAD_DOWN");
		}
		focus(host, "DPAD_RIGHT", "手柄");
		keys(host, "ENTER");
		assertTrue(host.screen(), host.waitForText("极速赛车", 5000));
		assertFalse(host.screen(), host.screen().contains("快乐钓鱼"));
	}

	/** With the hall down the splash offers offline mode (manager tab); once the hall answers, a grid switches back online. */
	@Test
	public void offlineModeRecoversWhenHallAnswers() {
		Host host = Host.launch();
		host.waitFor(com.branovex.tv.activitys.MainActivity.class, 10000);
		HallRoutes.setDown(true);
		host.start("com.branovex.tv.app.FlashScreenActivity", new HashMap<String, String>());
		assertTrue(host.waitForText("离线模式", 10000));
		host.key("ENTER");
		assertTrue(host.screen(), host.waitFor(MainActivity.class, 5000));
		assertTrue(host.waitForText("已安装", 5000));
		MainActivity offline = (MainActivity) host.foreground();
		HallRoutes.setDown(false);
		keys(host, "DPAD_DOWN");
		tab(host, "排行");
		keys(host, "ENTER");
		assertTrue(host.screen(), host.waitForText("极速赛车", 10000));
		assertTrue(host.foreground() instanceof MainActivity && host.foreground() != offline);
		assertTrue(host.screen(), host.screen().contains("排行>周排行"));
	}
}
