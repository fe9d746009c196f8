// Stand-in server: the hall's start-up, advert and home-page endpoints and the files (APKs, pictures),
// answered from stubs/data/catalog.json in the JSON shapes the app's callers read.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;

import standin.server.StandInServer.Reply;
import standin.server.StandInServer.Request;

public final class HallRoutes {

	public static final String HALL = "http://api.tvgamehall.example";
	public static final String BASE = "/api/v2/tv/";
	public static final String IMAGES = "http://images.example";

	/** The hall version the server offers; a test may offer a newer one (and make it forced). */
	private static volatile int offeredVersion = -1;
	private static volatile boolean forcedUpdate;
	private static volatile boolean down;

	private HallRoutes() {
	}

	static void register() {
		StandInServer.route(BASE + "hall/check_version.json", HallRoutes::checkVersion);
		StandInServer.route(BASE + "load_advert.json", HallRoutes::advert);
		StandInServer.route(BASE + "get_memory.json", HallRoutes::bootMemo);
		StandInServer.route(BASE + "channel/show_advs.json", HallRoutes::hotRecommend);
		StandInServer.route("/api/v1/tv/eoi/show_advs.json", HallRoutes::launcherAdverts);
		StandInServer.route("/files/", r -> Reply.file(new File(StandInServer.dataDir(), r.path.substring(7)),
				r.path.endsWith(".apk") ? "application/vnd.android.package-archive" : r.path.endsWith(".html") ? "text/html; charset=utf-8"
						: r.path.endsWith(".mp4") ? "video/mp4" : "application/octet-stream"));
		StandInServer.route("/icons/", r -> Reply.file(new File(StandInServer.dataDir(), r.path.substring(1)), "image/png"));
		StandInServer.route("/uploads/", r -> Reply.file(new File(StandInServer.dataDir(), r.path.substring(1)), "image/jpeg"));
	}

	/** A test's own call: offer hall version {@code version} (forced or not); -1 offers the shipped one. */
	public static void offerUpdate(int version, boolean forced) {
		offeredVersion = version;
		forcedUpdate = forced;
	}

	/** A test's own call: the hall server is down (every hall call fails) or up again. */
	public static void setDown(boolean isDown) {
		down = isDown;
	}

	public static boolean isDown() {
		return down;
	}

	public static JsonObject hall() {
		return StandInServer.catalog().getAsJsonObject("hall");
	}

	public static JsonArray games() {
		return StandInServer.catalog().getAsJsonArray("games");
	}

	public static JsonObject game(int id) {
		for (JsonElement e : games()) {
			if (e.getAsJsonObject().get("game_id").getAsInt() == id) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** A game as the lists read it (GameListBean keys), with its icon, detail and download addresses. */
	public static JsonObject listGame(JsonObject g) {
		JsonObject o = g.deepCopy();
		int id = g.get("game_id").getAsInt();
		String pkg = g.get("package_name").getAsString();
		o.addProperty("game_icon", IMAGES + "/icons/" + id + ".png");
		o.addProperty("pic_path", IMAGES + "/icons/" + id + ".png");
		o.addProperty("version", g.get("version_name").getAsString());
		o.addProperty("game_type", g.get("type_name").getAsString());
		o.addProperty("game_detail_url", HALL + BASE + "game_detail.json?game_id=" + id);
		// with a query, as the real download addresses have: the app appends "&access_token=…" and its log parameters
		o.addProperty("game_download_url", HALL + "/files/apk/" + pkg + ".apk?game_id=" + id);
		o.addProperty("download_url", HALL + "/files/apk/" + pkg + ".apk?game_id=" + id);
		o.addProperty("game_size", String.valueOf(size(g) / 1024));
		o.addProperty("network_type", 0);
		o.addProperty("is_game_adaptation", 1);
		o.addProperty("game_adv_photo", IMAGES + "/icons/" + id + ".png");
		return o;
	}

	/** The game's size in bytes: its APK file's, else the data file's game_size (in KB). */
	static long size(JsonObject g) {
		File apk = new File(StandInServer.dataDir(), "apk/" + g.get("package_name").getAsString() + ".apk");
		return apk.isFile() ? apk.length() : g.get("game_size").getAsLong() * 1024;
	}

	private static Reply checkVersion(Request r) {
		if (down) {
			return Reply.status(503);
		}
		JsonObject hall = hall();
		int offered = offeredVersion > 0 ? offeredVersion : hall.get("new_version").getAsInt();
		// a test's offer says whether it is forced, else the data file's "forced"
		boolean forced = offeredVersion > 0 ? forcedUpdate : hall.get("forced").getAsBoolean();
		int current = r.intParam("vc", r.intParam("version", 0));
		JsonObject ext = new JsonObject();
		ext.addProperty("terminal_id", hall.get("terminal_id").getAsInt());
		ext.addProperty("define_ua", hall.get("define_ua").getAsString());
		ext.addProperty("en_name", hall.get("en_name").getAsString());
		ext.addProperty("channel_code", hall.get("channel_code").getAsString());
		ext.addProperty("new_version", offered);
		ext.addProperty("version_name", hall.get("version_name").getAsString());
		ext.addProperty("upgrade_status", offered > current ? (forced ? 2 : 1) : 0);
		ext.addProperty("upgrade_alert", hall.get("upgrade_alert").getAsString());
		ext.addProperty("download_url", HALL + "/files/apk/hall.apk");
		ext.addProperty("file_size", new File(StandInServer.dataDir(), "apk/hall.apk").length());
		JsonObject o = new JsonObject();
		o.addProperty("code", 0);
		o.add("ext", ext);
		// the older splash (app/FlashScreenActivity) reads its answer at the top level
		o.addProperty("defineua", hall.get("define_ua").getAsString());
		o.addProperty("enName", hall.get("en_name").getAsString());
		o.addProperty("updatecode", ext.get("upgrade_status").getAsInt());
		o.addProperty("newVersion", offered);
		o.addProperty("compelVersion", forced ? offered : 0);
		o.addProperty("softurl", HALL + "/files/apk/hall.apk");
		o.addProperty("remark", hall.get("upgrade_alert").getAsString());
		return Reply.json(o);
	}

	private static Reply advert(Request r) {
		if (down) {
			return Reply.status(503);
		}
		JsonElement list = StandInServer.catalog().getAsJsonObject("adverts").get(r.param("position"));
		if (list == null) {
			return Reply.error(-1, "无此广告位");
		}
		JsonArray adverts = new JsonArray();
		for (JsonElement e : list.getAsJsonArray()) {
			JsonObject a = e.getAsJsonObject().deepCopy();
			a.addProperty("pic_path", IMAGES + a.get("pic_path").getAsString());
			adverts.add(a);
		}
		JsonObject main = new JsonObject();
		main.addProperty("actionCode", "440010");
		main.addProperty("downloadFrome", "201");
		main.add("ref_adverts", adverts);
		JsonObject ext = new JsonObject();
		ext.add("main", main);
		return Reply.ok(ext);
	}

	private static Reply bootMemo(Request r) {
		if (down) {
			return Reply.status(503);
		}
		JsonObject memo = StandInServer.catalog().getAsJsonObject("boot_memo").deepCopy();
		memo.addProperty("imgurl", IMAGES + memo.get("imgurl").getAsString());
		long now = System.currentTimeMillis();
		memo.addProperty("start_time", now - 86400000L);
		memo.addProperty("end_time", now + 86400000L);
		return Reply.ok(memo);
	}

	/** The home page's recommended tiles: detail_list of {description, url_type, link_url, image_list}. */
	private static Reply hotRecommend(Request r) {
		if (down) {
			return Reply.status(503);
		}
		JsonArray details = new JsonArray();
		for (JsonElement e : StandInServer.catalog().getAsJsonArray("hot_recommend")) {
			JsonObject tile = e.getAsJsonObject();
			JsonObject d = new JsonObject();
			d.addProperty("description", tile.get("description").getAsString());
			d.addProperty("url_type", tile.get("url_type").getAsString());
			String image;
			if (tile.has("url")) {
				// a web page (url_type 3)
				d.addProperty("link_url", tile.get("url").getAsString());
				image = IMAGES + "/icons/logo.png";
			} else if (tile.has("game_id")) {
				int id = tile.get("game_id").getAsInt();
				d.addProperty("link_url", HALL + BASE + "game_detail.json?game_id=" + id);
				image = IMAGES + "/icons/" + id + ".png";
			} else {
				d.addProperty("link_url", HALL + BASE + "channel/content.json?channel_id=" + tile.get("list").getAsString());
				image = IMAGES + "/icons/logo.png";
			}
			JsonArray images = new JsonArray();
			JsonObject img = new JsonObject();
			img.addProperty("image_type", tile.get("image_type").getAsInt());
			img.addProperty("image_url", image);
			images.add(img);
			d.add("image_list", images);
			details.add(d);
		}
		JsonObject page = new JsonObject();
		page.add("detail_list", details);
		JsonArray ext = new JsonArray();
		ext.add(page);
		return Reply.ok(ext);
	}

	/** The launcher's advert slots: each recommends a game as the deep-link JSON the receiver reads. */
	private static Reply launcherAdverts(Request r) {
		if (down) {
			return Reply.status(503);
		}
		JsonArray ext = new JsonArray();
		int i = 0;
		for (JsonElement e : games()) {
			JsonObject g = e.getAsJsonObject();
			JsonObject rec = new JsonObject();
			rec.addProperty("gameid", g.get("game_id").getAsInt());
			rec.addProperty("adid", 100 + i);
			rec.addProperty("recordType", 1);
			rec.addProperty("linkurl", "");
			rec.addProperty("downloadfrom", "207");
			rec.addProperty("actioncode", "440013");
			JsonObject a = new JsonObject();
			a.addProperty("name", g.get("game_name").getAsString());
			a.addProperty("description", g.get("game_recommend_word").getAsString());
			a.addProperty("imageurl", IMAGES + "/icons/" + g.get("game_id").getAsInt() + ".png");
			a.addProperty("recommended_id", rec.toString());
			a.addProperty("imagecode", i++ % 2 + 1);
			ext.add(a);
		}
		return Reply.ok(ext);
	}
}
