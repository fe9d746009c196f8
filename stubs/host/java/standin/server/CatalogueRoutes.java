// Stand-in server: the hall's catalogue endpoints (game detail, channel lists with paging, the sort channel's
// categories, search, hot list, related games, special topic (a topic channel), team, rank lists, VIP banner), answered
// from stubs/data/catalog.json in the JSON shapes the app's callers read (TubeTask flags 3, 4, 28, 30, 41, 45, 47, 61, 74, 79).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.concurrent.atomic.AtomicInteger;

import standin.server.StandInServer.Reply;
import standin.server.StandInServer.Request;

import static standin.server.HallRoutes.BASE;
import static standin.server.HallRoutes.HALL;
import static standin.server.HallRoutes.IMAGES;

public final class CatalogueRoutes {

	private static final AtomicInteger HOT_BATCH = new AtomicInteger();

	private CatalogueRoutes() {
	}

	static void register() {
		StandInServer.route(BASE + "game_detail.json", CatalogueRoutes::gameDetail);
		StandInServer.route(BASE + "channel/content.json", CatalogueRoutes::channel);
		StandInServer.route(BASE + "search/result.json", CatalogueRoutes::search);
		StandInServer.route(BASE + "game_like.json", CatalogueRoutes::related);
		StandInServer.route(BASE + "team_introduction.json", CatalogueRoutes::team);
		StandInServer.route(BASE + "channel/rank.json", CatalogueRoutes::rank);
		StandInServer.route(BASE + "public_member.json", CatalogueRoutes::vipBanner);
	}

	private static JsonObject data() {
		return StandInServer.catalog().getAsJsonObject("catalogue");
	}

	private static String icon(String path) {
		return IMAGES + path;
	}

	/** The games of a channel: "all" is the whole catalogue, "hot" the hot words, else the channel's (or topic's) id list. */
	static JsonArray channelGames(String channelId) {
		JsonArray out = new JsonArray();
		if (channelId == null) {
			return out;
		}
		if ("all".equals(channelId)) {
			for (JsonElement e : HallRoutes.games()) {
				out.add(HallRoutes.listGame(e.getAsJsonObject()));
			}
			return out;
		}
		JsonElement ids = "hot".equals(channelId) ? StandInServer.catalog().get("hot_words")
				: data().getAsJsonObject("channels").get(channelId);
		if (ids == null && data().getAsJsonObject("special_topics").has(channelId)) {
			ids = data().getAsJsonObject("special_topics").getAsJsonObject(channelId).get("games");
		}
		if (ids == null) {
			return out;
		}
		for (JsonElement id : ids.getAsJsonArray()) {
			JsonObject g = HallRoutes.game(id.getAsInt());
			if (g != null) {
				out.add(HallRoutes.listGame(g));
			}
		}
		return out;
	}

	/** ext.main{total, current_page, rows_of_page, content{game_list}}: one page of the list (pages count from 0). */
	static JsonObject page(JsonArray games, Request r) {
		int rows = r.intParam("rows_of_page", 0);
		int current = Math.max(0, r.intParam("current_page", 0));
		JsonArray list = new JsonArray();
		if (rows <= 0) {
			list = games;
		} else {
			for (int i = current * rows; i < games.size() && i < (current + 1) * rows; i++) {
				list.add(games.get(i));
			}
		}
		JsonObject content = new JsonObject();
		content.add("game_list", list);
		JsonObject main = new JsonObject();
		main.addProperty("total", String.valueOf(games.size()));
		main.addProperty("current_page", current);
		main.addProperty("rows_of_page", rows);
		main.add("content", content);
		JsonObject ext = new JsonObject();
		ext.add("main", main);
		return ext;
	}

	private static Reply gameDetail(Request r) {
		if (HallRoutes.isDown()) {
			return Reply.status(503);
		}
		JsonObject g = HallRoutes.game(r.intParam("game_id", -1));
		if (g == null) {
			return Reply.error(-1, "游戏不存在");
		}
		int id = g.get("game_id").getAsInt();
		JsonObject d = HallRoutes.listGame(g);
		// the detail's size is in bytes (GameDetailInfo shows it in M); list games carry KB
		d.addProperty("game_size", String.valueOf(HallRoutes.size(g)));
		d.addProperty("picturePath", icon("/icons/" + id + ".png"));
		d.addProperty("tcl_app_id", String.valueOf(id));
		d.addProperty("pkg_id", String.valueOf(id));
		d.addProperty("is_inpackage", "0");
		d.addProperty("game_code", String.valueOf(id));
		d.addProperty("fee_name", "0".equals(g.get("pay_code").getAsString()) ? "免费" : "付费");
		d.addProperty("deployee_time", "2020-01-01");
		d.addProperty("game_like_url", HALL + BASE + "game_like.json?game_id=" + id);
		d.addProperty("game_more_url", HALL + BASE + "channel/content.json?channel_id=all");
		JsonArray shots = new JsonArray();
		for (JsonElement s : data().getAsJsonArray("screenshots")) {
			shots.add(icon(s.getAsString().replace("{id}", String.valueOf(id))));
		}
		d.add("game_view_images", shots);
		JsonArray videos = new JsonArray();
		if (new java.io.File(StandInServer.dataDir(), "video/" + id + ".mp4").isFile()) {
			JsonObject video = new JsonObject();
			video.addProperty("video_file", HALL + "/files/video/" + id + ".mp4");
			video.addProperty("video_image", icon("/icons/" + id + ".png"));
			videos.add(video);
		}
		d.add("game_video", videos);
		JsonArray devices = new JsonArray();
		for (JsonElement e : data().getAsJsonArray("devices")) {
			JsonObject dev = e.getAsJsonObject().deepCopy();
			dev.addProperty("image_sml_url", icon(dev.get("image_sml_url").getAsString()));
			dev.addProperty("image_big_url", icon(dev.get("image_big_url").getAsString()));
			devices.add(dev);
		}
		JsonObject ext = new JsonObject();
		ext.add("game_detail", d);
		ext.add("ref_device_list", devices);
		return Reply.ok(ext);
	}

	private static Reply channel(Request r) throws Exception {
		if (HallRoutes.isDown()) {
			return Reply.status(503);
		}
		String channel = r.param("channel_id");
		if ("2152".equals(channel)) {
			return Reply.ok(r.param("game_class") == null ? sortChannel() : page(classGames(r.param("game_class")), r));
		}
		if ("2553".equals(channel)) {
			// the hot list: each request starts three games further on, so "刷一批" shows the next batch
			JsonArray hot = channelGames("hot");
			JsonArray batch = new JsonArray();
			int start = hot.size() == 0 ? 0 : HOT_BATCH.getAndIncrement() * 3 % hot.size();
			for (int i = 0; i < hot.size(); i++) {
				batch.add(hot.get((start + i) % hot.size()));
			}
			return Reply.ok(page(batch, r));
		}
		JsonObject topic = channel == null ? null : data().getAsJsonObject("special_topics").getAsJsonObject(channel);
		return Reply.ok(topic == null ? page(channelGames(channel), r) : specialTopic(topic, channelGames(channel)));
	}

	/** The games of a class; "" is the whole catalogue. */
	private static JsonArray classGames(String gameClass) {
		JsonArray out = new JsonArray();
		for (JsonElement e : HallRoutes.games()) {
			if (gameClass.isEmpty() || gameClass.equals(e.getAsJsonObject().get("game_class").getAsString())) {
				out.add(HallRoutes.listGame(e.getAsJsonObject()));
			}
		}
		return out;
	}

	/** The sort channel (home page 3): ext.main.content.sub_channel, 全部游戏 then one category per game class. */
	private static JsonObject sortChannel() throws Exception {
		java.util.Set<String> classes = new java.util.LinkedHashSet<>();
		classes.add("");
		for (JsonElement e : HallRoutes.games()) {
			classes.add(e.getAsJsonObject().get("game_class").getAsString());
		}
		JsonArray subs = new JsonArray();
		for (String c : classes) {
			JsonArray games = classGames(c);
			JsonObject o = new JsonObject();
			o.addProperty("channel_id", 21520 + subs.size());
			o.addProperty("channel_page_type", 0);
			o.addProperty("channel_name", c.isEmpty() ? "全部游戏" : c);
			o.addProperty("channel_icon", games.get(0).getAsJsonObject().get("game_icon").getAsString());
			o.addProperty("channel_game_count", games.size());
			o.addProperty("sub_channel_url", HALL + BASE + "channel/content.json?channel_id=2152&game_class=" + java.net.URLEncoder.encode(c, "UTF-8"));
			subs.add(o);
		}
		JsonObject content = new JsonObject();
		content.add("sub_channel", subs);
		JsonObject main = new JsonObject();
		main.add("content", content);
		JsonObject ext = new JsonObject();
		ext.add("main", main);
		return ext;
	}

	/** Games whose name, type, class, label or pinyin initials contain the keyword (any case); an unknown word finds none. */
	private static Reply search(Request r) {
		if (HallRoutes.isDown()) {
			return Reply.status(503);
		}
		String key = r.param("keyword") == null ? "" : r.param("keyword").trim().toLowerCase();
		JsonArray found = new JsonArray();
		JsonArray labels = new JsonArray();
		if (!key.isEmpty()) {
			for (JsonElement e : HallRoutes.games()) {
				JsonObject g = e.getAsJsonObject();
				String text = (g.get("game_name").getAsString() + " " + g.get("type_name").getAsString() + " "
						+ g.get("game_class").getAsString() + " " + g.get("game_label").getAsString() + " "
						+ (g.has("pinyin") ? g.get("pinyin").getAsString() : "")).toLowerCase();
				if (text.contains(key)) {
					found.add(HallRoutes.listGame(g));
					// the name with the match between "#@" markers (pinyin initials: one letter a character)
					String name = g.get("game_name").getAsString();
					String pinyin = g.has("pinyin") ? g.get("pinyin").getAsString().toLowerCase() : "";
					int at = name.toLowerCase().indexOf(key);
					if (at < 0 && pinyin.length() == name.length()) {
						at = pinyin.indexOf(key);
					}
					JsonObject label = new JsonObject();
					label.addProperty("gid", g.get("game_id").getAsInt());
					label.addProperty("game_label", at < 0 ? name
							: name.substring(0, at) + "#@" + name.substring(at, at + key.length()) + "#@" + name.substring(at + key.length()));
					labels.add(label);
				}
			}
		}
		JsonObject ext = page(found, r);
		ext.add("ref_game_label", labels);
		return Reply.ok(ext);
	}

	/** Games of the same class as the given game, then the others; never the game itself. */
	private static Reply related(Request r) {
		JsonObject g = HallRoutes.game(r.intParam("game_id", -1));
		JsonArray list = new JsonArray();
		for (int pass = 0; pass < 2; pass++) {
			for (JsonElement e : HallRoutes.games()) {
				JsonObject o = e.getAsJsonObject();
				if (g != null && o.get("game_id").getAsInt() == g.get("game_id").getAsInt()) {
					continue;
				}
				boolean same = g != null && o.get("game_class").getAsString().equals(g.get("game_class").getAsString());
				if (same == (pass == 0)) {
					list.add(HallRoutes.listGame(o));
				}
			}
		}
		return Reply.ok(page(list, r));
	}

	/**
	 * A topic channel: ext.main.content{channel_image_url, game_list}, each game both as list keys and
	 * wrapped in game_detail (SpecialTopicBean reads the latter).
	 */
	private static JsonObject specialTopic(JsonObject topic, JsonArray games) {
		JsonArray list = new JsonArray();
		for (JsonElement e : games) {
			JsonObject item = e.getAsJsonObject().deepCopy();
			item.add("game_detail", e.getAsJsonObject());
			list.add(item);
		}
		JsonObject content = new JsonObject();
		content.addProperty("channel_image_url", icon(topic.get("image").getAsString()));
		content.addProperty("channel_name", topic.get("name").getAsString());
		content.add("game_list", list);
		JsonObject main = new JsonObject();
		main.addProperty("total", String.valueOf(list.size()));
		main.add("content", content);
		JsonObject ext = new JsonObject();
		ext.add("main", main);
		return ext;
	}

	private static Reply team(Request r) {
		JsonArray ext = new JsonArray();
		for (JsonElement e : data().getAsJsonArray("team")) {
			JsonObject m = e.getAsJsonObject().deepCopy();
			m.addProperty("pic_path", icon(m.get("pic_path").getAsString()));
			ext.add(m);
		}
		return Reply.ok(ext);
	}

	/** ext[{channel_id, channel_name, sub_channel_url, game_list}]: each rank's games as catalog.json lists them. */
	private static Reply rank(Request r) {
		if (HallRoutes.isDown()) {
			return Reply.status(503);
		}
		JsonArray ext = new JsonArray();
		for (JsonElement e : data().getAsJsonArray("ranks")) {
			JsonObject rank = e.getAsJsonObject();
			String id = rank.get("channel_id").getAsString();
			JsonObject o = new JsonObject();
			o.addProperty("channel_id", id);
			o.addProperty("channel_name", rank.get("channel_name").getAsString());
			o.addProperty("sub_channel_url", HALL + BASE + "channel/content.json?channel_id=" + id);
			o.add("game_list", channelGames(id));
			ext.add(o);
		}
		return Reply.ok(ext);
	}

	private static Reply vipBanner(Request r) {
		JsonObject vip = data().getAsJsonObject("vip");
		JsonObject ext = new JsonObject();
		ext.addProperty("small_image_url", icon(vip.get("small_image").getAsString()));
		ext.addProperty("big_image_url", icon(vip.get("big_image").getAsString()));
		return Reply.ok(ext);
	}
}
