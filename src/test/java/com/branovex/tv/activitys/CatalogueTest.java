package com.branovex.tv.activitys;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.branovex.tv.R;
import com.branovex.tv.users.TeamActivity;
import com.branovex.tv.views.RankView;
import com.branovex.tv.views.VipView;
import com.branovex.tv.webview.EgameBrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import standin.host.Host;

/** Catalogue jobs B1–B8 from the app's start, against the stand-in server's catalogue. */
@RunWith(standin.host.HostRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land")
public class CatalogueTest {

	private static Host home() {
		Host host = Host.launch();
		assertTrue(host.waitFor(MainActivity.class, 10000));
		return host;
	}

	/** Moves the focus to a view of the top screen (as the remote's arrows would) and presses OK. */
	private static void press(Host host, View v) {
		assertTrue("no view to press", v != null);
		v.requestFocus();
		host.key("ENTER");
	}

	private static void pressId(Host host, int id) {
		press(host, host.foreground().findViewById(id));
	}

	/** On-screen keyboard: the key whose tag is the character. */
	private static void type(Host host, String text) {
		for (char c : text.toCharArray()) {
			press(host, host.foreground().getWindow().getDecorView().findViewWithTag(String.valueOf(c)));
			host.waitMs(300);
		}
	}

	/** Home page 2 ("热门推荐", where the home opens), tile 精品游戏 → the paged list of the 22 games. */
	private static Host pagedList() {
		Host host = home();
		pressId(host, R.id.hot_frame_2);
		assertTrue(host.waitFor(GameListActivity.class, 5000));
		assertTrue(host.waitForText("(共22款)", 5000));
		return host;
	}

	/** Home page 2 ("热门推荐", where the home opens), first tile 极速赛车 → its detail. */
	private static Host detail() {
		Host host = home();
		host.key("DPAD_DOWN");
		host.key("ENTER");
		assertTrue(host.waitFor(GameDetailActivity.class, 5000));
		assertTrue(host.waitForText("十条赛道", 5000));
		return host;
	}

	@Test
	public void detailFromHomeTileShowsGameWithTabs() {
		Host host = detail();
		String s = host.screen();
		assertTrue(s, s.contains("极速赛车") && s.contains("0.25M") && s.contains("星河游戏") && s.contains("游戏截图") && s.contains("相关游戏")
				&& s.contains("推荐外设") && s.contains("无线游戏手柄"));
	}

	@Test
	public void favouriteTogglesOnAndOff() {
		Host host = detail();
		host.waitMs(1500); // the tabs' pages finish loading (and taking focus) first
		host.key("DPAD_RIGHT");
		host.key("ENTER");
		String on = host.screen();
		assertTrue(on, on.contains("取消收藏") && on.contains("收藏成功"));
		host.key("ENTER");
		String off = host.screen();
		assertTrue(off, off.contains("已取消收藏") && !off.contains("> 取消收藏"));
	}

	@Test
	public void screenshotStripOpensVideoAndPictures() {
		Host host = detail();
		ViewGroup strip = (ViewGroup) host.foreground().findViewById(R.id.ll_game_screen);
		press(host, strip.getChildAt(0));
		assertTrue(host.waitFor(EgameEnlargeVideoActivity.class, 3000));
		host.key("BACK");
		assertTrue(host.waitFor(GameDetailActivity.class, 3000));
		strip = (ViewGroup) host.foreground().findViewById(R.id.ll_game_screen);
		press(host, strip.getChildAt(1));
		assertTrue(host.waitFor(DisplayImageActivity.class, 3000));
	}

	@Test
	public void pagedListLoadsNextPageThenSaysLastPage() {
		Host host = pagedList();
		StringBuilder seen = new StringBuilder(host.screen());
		for (int i = 0; i < 12 && seen.indexOf("已经最后一页") < 0; i++) {
			host.key("DPAD_DOWN");
			host.waitMs(200);
			seen.append(host.screen());
		}
		assertTrue(seen.toString(), seen.indexOf("坦克大战") >= 0 && seen.indexOf("已经最后一页") >= 0);
	}

	/** The paged list marks the game selected in its focused grid, and OK opens that one. */
	@Test
	public void pagedListOpensTheSelectedGame() {
		Host host = pagedList();
		host.key("DPAD_DOWN");
		host.key("DPAD_RIGHT");
		assertTrue(host.screen(), host.screen().matches("(?s).*\n>> \\[\\w+\\] 五子棋\n.*"));
		host.key("ENTER");
		assertTrue(host.waitFor(GameDetailActivity.class, 5000));
		assertTrue(host.screen(), host.waitForText("一款简单的棋类游戏", 5000));
	}

	/** Home page 3 (游戏分类): 全部游戏, then one category per game class, each opening its own games. */
	@Test
	public void categoriesOpenTheirLists() {
		Host host = home();
		host.key("DPAD_RIGHT");
		assertTrue(host.screen(), host.waitForText("动作射击", 5000));
		host.key("DPAD_DOWN");
		host.key("ENTER");
		assertTrue(host.waitFor(GameListActivity.class, 5000));
		assertTrue(host.screen(), host.waitForText("(共22款)", 5000) && host.screen().contains("全部游戏"));
		host.key("BACK");
		java.util.ArrayList<View> found = new java.util.ArrayList<>();
		host.foreground().getWindow().getDecorView().findViewsWithText(found, "动作射击", View.FIND_VIEWS_WITH_TEXT);
		View tile = found.get(0);
		while (!tile.isFocusable()) {
			tile = (View) tile.getParent();
		}
		press(host, tile);
		assertTrue(host.waitFor(GameListActivity.class, 5000));
		assertTrue(host.screen(), host.waitForText("(共2款)", 5000) && host.screen().contains("星际守卫") && !host.screen().contains("极速赛车"));
	}

	@Test
	public void waterfallListFromNewGamesTile() {
		Host host = home();
		pressId(host, R.id.hot_frame_6);
		assertTrue(host.waitFor(NewGameListActivity.class, 5000));
		assertTrue(host.screen(), host.waitForText("快乐钓鱼", 5000));
		host.key("DPAD_RIGHT");
		host.key("DPAD_DOWN");
		host.key("DPAD_UP");
		host.key("ENTER"); // OK opens the highlighted game's detail (星际守卫, the second), not the one below it
		assertTrue(host.screen(), host.waitFor(GameDetailActivity.class, 5000));
		assertTrue("1003".equals(host.foreground().getIntent().getStringExtra("game_id")));
	}

	/** RIGHT past the last column keeps the highlight there (中国象棋, the fifth), and OK opens that game, not the next. */
	@Test
	public void waterfallRightPastLastColumnOpensHighlightedGame() {
		Host host = home();
		pressId(host, R.id.hot_frame_6);
		assertTrue(host.waitFor(NewGameListActivity.class, 5000));
		assertTrue(host.screen(), host.waitForText("快乐钓鱼", 5000));
		for (int i = 0; i < 5; i++) {
			host.key("DPAD_RIGHT");
		}
		assertTrue(host.screen(), host.screen().matches("(?s).*\n> \\[\\w+\\] 中国象棋\n.*"));
		host.key("ENTER");
		assertTrue(host.screen(), host.waitFor(GameDetailActivity.class, 5000));
		String id = host.foreground().getIntent().getStringExtra("game_id");
		assertTrue(id, "1005".equals(id));
	}

	@Test
	public void topicTileShowsTopicGames() {
		Host host = home();
		pressId(host, R.id.hot_frame_5);
		assertTrue(host.waitFor(SpecialTopicActivity.class, 5000));
		assertTrue(host.screen(), host.waitForText("方块消消乐", 5000));
	}

	@Test
	public void searchByKeysShowsResultsOrNoResultText() {
		Host host = home();
		pressId(host, R.id.main_search);
		assertTrue(host.waitFor(SearchActivity.class, 5000));
		assertTrue(host.waitForText("极速赛车", 5000));
		type(host, "JSSC");
		assertTrue(host.screen(), host.waitForText("共搜索到1款游戏", 5000));
		StringBuilder found = new StringBuilder();
		collect(host.foreground().findViewById(R.id.egame_search_gridview), found);
		assertTrue(found.toString(), found.toString().contains("极速赛车"));
		pressId(host, R.id.search_keybord_full_clear);
		type(host, "QQQ");
		assertTrue(host.screen(), host.waitForText("没有找到与输入相符的游戏", 5000));
		android.widget.TextView firstHot = (android.widget.TextView) host.foreground().findViewById(R.id.search_morelike1_title);
		String before = firstHot.getText().toString();
		pressId(host, R.id.search_tv_change);
		host.waitMs(1000);
		assertTrue(before + " -> " + firstHot.getText(), !before.equals(firstHot.getText().toString()));
	}

	/** A pay-code-64 game found by search shows the two guide masks on the first visit; OK steps through them. */
	@Test
	public void firstVisitGuideMasksOfPaidGame() {
		Host host = home();
		pressId(host, R.id.main_search);
		assertTrue(host.waitFor(SearchActivity.class, 5000));
		type(host, "SGCL");
		assertTrue(host.screen(), host.waitForText("共搜索到1款游戏", 5000));
		View grid = host.foreground().findViewById(R.id.egame_search_gridview);
		for (int i = 0; i < 8 && !grid.hasFocus(); i++) {
			host.key("DPAD_RIGHT");
		}
		host.key("ENTER");
		assertTrue(host.waitFor(GameDetailActivity.class, 5000));
		assertTrue(host.waitForText("三国题材", 5000));
		host.waitMs(500);
		Activity detail = host.foreground();
		assertTrue(host.screen(), detail.findViewById(R.id.iv_detail_guide_first).getVisibility() == View.VISIBLE);
		host.key("ENTER");
		assertTrue(detail.findViewById(R.id.iv_detail_guide_second).getVisibility() == View.VISIBLE);
		host.key("ENTER");
		assertTrue(detail.findViewById(R.id.iv_detail_guide_second).getVisibility() != View.VISIBLE);
		assertTrue(host.screen(), host.screen().contains("> 购买") || host.screen().contains("> 下载"));
	}

	/** The rank and VIP views (no page of the home hosts them): rank columns from the server, VIP banner → big picture. */
	@Test
	public void rankViewAndVipBanner() {
		Host host = home();
		final Activity main = host.foreground();
		RankView rank = new RankView(main);
		main.addContentView(rank, new ViewGroup.LayoutParams(-1, -1));
		rank.initData();
		host.waitMs(1500);
		StringBuilder names = new StringBuilder();
		collect(rank, names);
		assertTrue(names.toString(), names.indexOf("极速赛车") >= 0 && names.indexOf("快乐钓鱼") >= 0);
		VipView vip = new VipView(main);
		main.addContentView(vip, new ViewGroup.LayoutParams(-1, -1));
		vip.setUiImage();
		host.waitMs(1500);
		press(host, vip.findViewById(R.id.vip_frame_top));
		assertTrue(host.waitFor(TrunkVipActivity.class, 3000));
		assertTrue(host.foreground().getIntent().getStringExtra("imageurl").endsWith("/icons/start.png"));
	}

	private static void collect(View v, StringBuilder out) {
		if (v instanceof android.widget.TextView) {
			out.append(((android.widget.TextView) v).getText()).append(' ');
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	@Test
	public void linkBroadcastOpensWebPage() {
		Host host = home();
		Map<String, String> extras = new HashMap<>();
		extras.put("RECOMMEND", "{\"gameid\":0,\"adid\":1,\"recordType\":2,\"linkurl\":\"http://127.0.0.1/icons/logo.png\"}");
		host.broadcast("com.branovex.tv.EGAME_DETAIL_EVNET", extras);
		assertTrue(host.screen(), host.waitFor(EgameBrowserActivity.class, 8000));
	}

	@Test
	public void aboutAndTeamFromUserCentre() {
		Host host = home();
		com.branovex.tv.newuser.UserKit.toUserCentre(host); // 个人信息, then 爱豆充值 and 关于 by keys
		host.key("DPAD_RIGHT");
		host.key("DPAD_RIGHT");
		host.key("ENTER");
		assertTrue(host.waitFor(AboutEgameActivity.class, 3000));
		host.key("BACK");
		assertTrue(host.waitFor(MainActivity.class, 3000));
		pressId(host, R.id.team_egametv);
		assertTrue(host.waitFor(TeamActivity.class, 5000));
		assertTrue(host.screen(), host.waitForText("小安", 3000));
		assertTrue(host.screen(), host.screen().contains("小程 小序 小码 小编 小译 小调")); // the 程序猿 block: six
		host.key("BACK");
		host.start(ContactActivity.class.getName(), Collections.<String, String>emptyMap());
		assertTrue(host.waitFor(ContactActivity.class, 3000));
		host.key("BACK");
		host.start(AboutEgameSpecialActivity.class.getName(), Collections.<String, String>emptyMap());
		assertTrue(host.waitFor(AboutEgameSpecialActivity.class, 3000));
	}
}
