// Stand-in server: the endpoints of the older hall (app/FlashScreenActivity, uis/*, task/*): advert lists, sort
// lists, recommend / rank / category / search lists with paging, search tags, "more like" games, the old game
// detail, the device check and the paid game's tool id, answered from stubs/data/catalog.json in the shapes
// the older callers read (top level, no code/ext envelope; area_support.md §2.2 A5, A6, B10, B13, E12); and the
// older person centre's account info (task/GetUserInfoTask) and password change (task/ChangeUserPwTask), answered
// by UserRoutes.olderInfo and olderChangePassword.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import standin.server.StandInServer.Reply;
import standin.server.StandInServer.Request;

import static standin.server.HallRoutes.BASE;
import static standin.server.HallRoutes.IMAGES;

public final class V4Routes {

	private static final String V4 = BASE + "v4/";

	private V4Routes() {
	}

	static void register() {
		StandInServer.route(V4 + "advert_list.json", down(V4Routes::adverts));
		StandInServer.route(V4 + "recommend_sort.json", down(r -> sortList(recommendSorts())));
		StandInServer.route(V4 + "game_sort.json", down(r -> sortList(classSorts())));
		StandInServer.route(V4 + "recommend.json", down(V4Routes::recommend));
		StandInServer.route(V4 + "rank.json", down(V4Routes::rank));
		StandInServer.route(V4 + "sort_games.json", down(V4Routes::sortGames));
		StandInServer.route(V4 + "search_tags.json", down(V4Routes::searchTags));
		StandInServer.route(V4 + "search.json", down(V4Routes::search));
		StandInServer.route(V4 + "more_like.json", down(V4Routes::moreLike));
		StandInServer.route(V4 + "game_detail.json", down(V4Routes::gameDetail));
		StandInServer.route(V4 + "check_ua.json", down(V4Routes::checkUa));
		StandInServer.route(V4 + "user_info.json", UserRoutes::olderInfo);
		StandInServer.route(V4 + "user_password.json", UserRoutes::olderChangePassword);
		StandInServer.route(BASE + "game_consume.json", down(V4Routes::gameConsume));
	}

	/** Every hall call fails while a test has the hall down. */
	private static StandInServer.Route down(StandInServer.Route route) {
		return r -> HallRoutes.isDown() ? Reply.status(503) : route.handle(r);
	}

	private static List<JsonObject> games() {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : HallRoutes.games()) {
			out.add(e.getAsJsonObject());
		}
		return out;
	}

	private static String s(JsonObject g, String key) {
		return g.has(key) ? g.get(key).getAsString() : "";
	}

	private static int i(JsonObject g, String key) {
		try {
			return g.get(key).getAsInt();
		} catch (Exception e) {
			return 0;
		}
	}

	// ---- adverts (A5): position 1 recommend page, 2 new games page, 3 widget; one advert per game ----

	private static Reply adverts(Request r) {
		String position = r.param("position");
		List<JsonObject> games = "2".equals(position) ? byChannel("rank_new") : byDownloads(games());
		JsonArray list = new JsonArray();
		int n = 0;
		for (JsonObject g : games) {
			JsonObject a = new JsonObject();
			int id = i(g, "game_id");
			a.addProperty("picpath", IMAGES + "/icons/" + id + ".png");
			a.addProperty("advertId", (long) (Integer.parseInt(position == null ? "0" : position) * 100 + ++n));
			a.addProperty("banner", s(g, "game_recommend_word"));
			a.addProperty("sortno", n);
			a.addProperty("linkurl", String.valueOf(id));
			a.addProperty("recordType", 1);
			a.addProperty("activityUrl", "");
			a.addProperty("beginTime", "2020-01-01");
			a.addProperty("endTime", "2099-12-31");
			a.addProperty("dataStatus", 1);
			a.addProperty("typecode", 1);
			list.add(a);
		}
		JsonObject o = new JsonObject();
		o.addProperty("actionCode", "4400" + position);
		o.addProperty("downloadFrome", "10" + position);
		o.add("list", list);
		return Reply.json(o);
	}

	// ---- sort lists (A6): {result{resultcode, resultmsg}, classFicationGame[{className, classCode, typeCode, totalNumber}]} ----

	/** The game panel's tabs: classCode is the recommend position of GameListFragment (1 recommend, 2 new, 3..6). */
	private static JsonArray recommendSorts() {
		String[] names = { "推荐", "新品", "手柄游戏", "遥控器游戏", "免费游戏", "付费游戏" };
		JsonArray out = new JsonArray();
		for (int k = 0; k < names.length; k++) {
			out.add(sort(names[k], k + 1, 0, recommendGames(String.valueOf(k + 1)).size()));
		}
		return out;
	}

	/** The category panel: one entry per game class of the catalogue. */
	private static JsonArray classSorts() {
		JsonArray out = new JsonArray();
		List<String> classes = classes();
		for (int k = 0; k < classes.size(); k++) {
			out.add(sort(classes.get(k), k + 1, 1, byClass(k + 1).size()));
		}
		return out;
	}

	private static List<String> classes() {
		Set<String> set = new LinkedHashSet<>();
		for (JsonObject g : games()) {
			set.add(s(g, "game_class"));
		}
		return new ArrayList<>(set);
	}

	private static JsonObject sort(String name, int classCode, int typeCode, int total) {
		JsonObject o = new JsonObject();
		o.addProperty("className", name);
		o.addProperty("classCode", classCode);
		o.addProperty("typeCode", typeCode);
		o.addProperty("totalNumber", total);
		return o;
	}

	private static Reply sortList(JsonArray sorts) {
		JsonObject result = new JsonObject();
		result.addProperty("resultcode", "0");
		result.addProperty("resultmsg", "");
		JsonObject o = new JsonObject();
		o.add("result", result);
		o.add("classFicationGame", sorts);
		return Reply.json(o);
	}

	// ---- game lists (B13): {totalRecord, actionCode, downloadFrome, gameList[GameGridBean keys]}, pages count from 0 ----

	private static List<JsonObject> recommendGames(String position) {
		List<JsonObject> all = games();
		List<JsonObject> out = new ArrayList<>();
		switch (position == null ? "" : position) {
		case "2":
			return byChannel("rank_new");
		case "3":
			for (JsonObject g : all) {
				if (i(g, "is_handle") == 1) {
					out.add(g);
				}
			}
			return out;
		case "4":
			for (JsonObject g : all) {
				if (i(g, "is_remote_control") == 1) {
					out.add(g);
				}
			}
			return out;
		case "5":
			for (JsonObject g : all) {
				if (!"1".equals(s(g, "pay_code"))) {
					out.add(g);
				}
			}
			return out;
		case "6":
			for (JsonObject g : all) {
				if ("1".equals(s(g, "pay_code"))) {
					out.add(g);
				}
			}
			return out;
		default:
			// 1 recommend, 8 the search page's "you may like": the most downloaded first
			return byDownloads(all);
		}
	}

	private static List<JsonObject> byDownloads(List<JsonObject> games) {
		List<JsonObject> out = new ArrayList<>(games);
		out.sort(Comparator.comparingInt((JsonObject g) -> i(g, "game_download_count")).reversed());
		return out;
	}

	private static List<JsonObject> byChannel(String channel) {
		List<JsonObject> out = new ArrayList<>();
		JsonElement ids = StandInServer.catalog().getAsJsonObject("catalogue").getAsJsonObject("channels").get(channel);
		if (ids != null) {
			for (JsonElement id : ids.getAsJsonArray()) {
				JsonObject g = HallRoutes.game(id.getAsInt());
				if (g != null) {
					out.add(g);
				}
			}
		}
		return out;
	}

	private static List<JsonObject> byClass(int classCode) {
		List<String> classes = classes();
		List<JsonObject> out = new ArrayList<>();
		if (classCode < 1 || classCode > classes.size()) {
			return out;
		}
		for (JsonObject g : games()) {
			if (classes.get(classCode - 1).equals(s(g, "game_class"))) {
				out.add(g);
			}
		}
		return out;
	}

	private static Reply page(List<JsonObject> games, Request r, String actionCode, String downloadFrom) {
		int rows = r.intParam("rows", 12);
		int page = Math.max(0, r.intParam("page", 0));
		JsonArray list = new JsonArray();
		for (int k = page * rows; rows > 0 && k < games.size() && k < (page + 1) * rows; k++) {
			list.add(HallRoutes.listGame(games.get(k)));
		}
		JsonObject o = new JsonObject();
		o.addProperty("totalRecord", games.size());
		o.addProperty("actionCode", actionCode);
		o.addProperty("downloadFrome", downloadFrom);
		o.add("gameList", list);
		return Reply.json(o);
	}

	private static Reply recommend(Request r) {
		String position = r.param("position");
		return page(recommendGames(position), r, "4401" + position, "11" + position);
	}

	private static Reply rank(Request r) {
		String type = r.param("type");
		List<JsonObject> games = "week".equals(type) ? byChannel("rank_download")
				: "month".equals(type) ? byChannel("rank_new") : byDownloads(games());
		return page(games, r, "4402", "120");
	}

	/** A category's games, filtered by control: orderby "" all, 1 mouse, 2 keyboard, 3 remote, 4 gamepad. */
	private static Reply sortGames(Request r) {
		String orderby = r.param("orderby");
		String key = "1".equals(orderby) ? "is_mouse" : "2".equals(orderby) ? "is_keyboard"
				: "3".equals(orderby) ? "is_remote_control" : "4".equals(orderby) ? "is_handle" : null;
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject g : byClass(r.intParam("class_code", 0))) {
			if (key == null || i(g, key) == 1) {
				out.add(g);
			}
		}
		return page(out, r, "4403", "130");
	}

	// ---- search ----

	private static Reply searchTags(Request r) {
		Set<String> names = new LinkedHashSet<>(classes());
		for (JsonObject g : games()) {
			names.add(s(g, "type_name"));
		}
		JsonArray tags = new JsonArray();
		for (String n : names) {
			if (tags.size() == 8) {
				break;
			}
			JsonObject t = new JsonObject();
			t.addProperty("className", n);
			tags.add(t);
		}
		JsonObject o = new JsonObject();
		o.add("tags", tags);
		return Reply.json(o);
	}

	/** A game matches when its name, pinyin initials, type or class contains the keyword. */
	private static Reply search(Request r) {
		String keyword = r.param("keyword") == null ? "" : r.param("keyword").trim().toLowerCase();
		List<JsonObject> out = new ArrayList<>();
		if (!keyword.isEmpty()) {
			for (JsonObject g : games()) {
				if (s(g, "game_name").toLowerCase().contains(keyword) || s(g, "pinyin").toLowerCase().contains(keyword)
						|| s(g, "type_name").contains(keyword) || s(g, "game_class").contains(keyword)) {
					out.add(g);
				}
			}
		}
		return page(out, r, "4404", "140");
	}

	// ---- detail (B10, old detail, device check, E12) ----

	/** The other games, those of the same class first. */
	private static Reply moreLike(Request r) {
		int id = r.intParam("game_id", 0);
		JsonObject game = HallRoutes.game(id);
		List<JsonObject> same = new ArrayList<>();
		List<JsonObject> other = new ArrayList<>();
		for (JsonObject g : games()) {
			if (i(g, "game_id") == id) {
				continue;
			}
			(game != null && s(game, "game_class").equals(s(g, "game_class")) ? same : other).add(g);
		}
		same.addAll(other);
		JsonArray list = new JsonArray();
		for (JsonObject g : same) {
			list.add(HallRoutes.listGame(g));
		}
		JsonObject o = new JsonObject();
		o.addProperty("actionCode", "4405");
		o.addProperty("downloadFrome", "150");
		o.add("gameList", list);
		return Reply.json(o);
	}

	/** {gameDetail{…}} with the old detail's camelCase keys (beans.GameInfo(JSONObject, JSONObject)). */
	private static Reply gameDetail(Request r) {
		JsonObject g = HallRoutes.game(r.intParam("game_id", 0));
		if (g == null) {
			return Reply.status(404);
		}
		JsonObject l = HallRoutes.listGame(g);
		int id = i(g, "game_id");
		boolean paid = "1".equals(s(g, "pay_code"));
		JsonObject d = new JsonObject();
		d.addProperty("gameId", String.valueOf(id));
		d.addProperty("gameName", s(g, "game_name"));
		d.addProperty("picturePath", s(l, "game_icon"));
		d.addProperty("provider", s(g, "cp_name"));
		d.addProperty("introduction", s(g, "game_introduction"));
		d.addProperty("cpId", s(g, "cp_id"));
		d.addProperty("cpCode", s(g, "cp_code"));
		d.addProperty("serviceCode", s(g, "service_code"));
		d.addProperty("channelCode", StandInServer.catalog().getAsJsonObject("hall").get("channel_code").getAsString());
		d.addProperty("packageName", s(g, "package_name"));
		d.addProperty("packageVersion", s(g, "version_code"));
		d.addProperty("fileSize", Integer.parseInt(s(l, "game_size")));
		d.addProperty("typeCode", "1");
		d.addProperty("typeName", s(g, "type_name"));
		d.addProperty("classCode", String.valueOf(classes().indexOf(s(g, "game_class")) + 1));
		d.addProperty("className", s(g, "game_class"));
		d.addProperty("payCode", paid ? "1" : "0");
		d.addProperty("payName", paid ? "收费" : "免费");
		d.addProperty("feeName", paid ? "收费" : "免费");
		d.addProperty("money", s(g, "price"));
		d.addProperty("downloadTimes", String.valueOf(i(g, "game_download_count")));
		d.addProperty("label", s(g, "game_label"));
		d.addProperty("deployeeTime", "2020-01-01");
		d.addProperty("isMouse", i(g, "is_mouse"));
		d.addProperty("isKeyboard", i(g, "is_keyboard"));
		d.addProperty("isRemoteControl", i(g, "is_remote_control"));
		d.addProperty("isHandle", i(g, "is_handle"));
		d.addProperty("isSense", i(g, "is_sense"));
		d.addProperty("tclAppId", String.valueOf(id));
		JsonArray shots = new JsonArray();
		for (JsonElement e : StandInServer.catalog().getAsJsonObject("catalogue").getAsJsonArray("screenshots")) {
			shots.add(IMAGES + e.getAsString().replace("{id}", String.valueOf(id)));
		}
		d.add("imageViewList", shots);
		d.add("gameVideoList", new JsonArray());
		JsonObject o = new JsonObject();
		o.add("gameDetail", d);
		return Reply.json(o);
	}

	/** The device check before a download: a game runs here when it can be played with a remote or a gamepad. */
	private static Reply checkUa(Request r) {
		JsonObject g = HallRoutes.game(r.intParam("game_id", 0));
		JsonObject o = new JsonObject();
		o.addProperty("result", g != null && (i(g, "is_remote_control") == 1 || i(g, "is_handle") == 1));
		return Reply.json(o);
	}

	/** E12: the paid game's tool id, at the top level (task.CheckDownloadTask) and in the envelope (TubeTask flag 44). */
	private static Reply gameConsume(Request r) {
		JsonObject g = HallRoutes.game(r.intParam("game_id", 0));
		if (g == null) {
			return Reply.error(-1, "无此游戏");
		}
		String consumeId = "T" + s(g, "game_id");
		JsonObject top = new JsonObject();
		top.addProperty("consumeId", consumeId);
		top.addProperty("price", s(g, "price"));
		JsonObject ext = new JsonObject();
		JsonObject gc = new JsonObject();
		gc.addProperty("consume_id", consumeId);
		gc.addProperty("price", s(g, "price"));
		ext.add("game_consume", gc);
		JsonObject o = new JsonObject();
		o.addProperty("code", 0);
		o.add("gameConsume", top);
		o.add("ext", ext);
		return Reply.json(o);
	}
}
