// Stand-in server: the newer screens' retrofit API (net.ApiService): category pages, VIP
// topics, VIP packages with their month plans and games and the update check, answered
// from stubs/data/catalog.json ("v6" with the games and topics) in the Gson bean shapes of bean/* (area_support.md §2.4),
// and the WeChat QR sign-in the newer login screen polls.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;

import standin.server.StandInServer.Reply;
import standin.server.StandInServer.Request;

import static standin.server.HallRoutes.BASE;
import static standin.server.HallRoutes.HALL;
import static standin.server.HallRoutes.IMAGES;

public final class V6Routes {

	private static final String QR = "/api/v1/user/weixin/qr_login/";

	/** The version (the newer screens' 5-digit numbering) the update check offers; a test may offer one. */
	private static volatile int offeredVersion = -1;
	private static volatile boolean forcedUpdate;

	private V6Routes() {
	}

	/** A test's own call: offer version {@code version} (forced or not) to the newer update check; -1 offers none. */
	public static void offerUpdate(int version, boolean forced) {
		offeredVersion = version;
		forcedUpdate = forced;
	}

	static void register() {
		StandInServer.route(BASE + "channel/classify.json", V6Routes::classify);
		StandInServer.route(BASE + "channel/special.json", V6Routes::special);
		StandInServer.route(BASE + "member/package_detail.json", V6Routes::packageDetail);
		StandInServer.route(BASE + "member/order_month.json", V6Routes::orderMonth);
		StandInServer.route(BASE + "member/package_games.json", V6Routes::packageGames);
		StandInServer.route(BASE + "hall/upgrade.json", V6Routes::upgrade);
		// WeChat QR sign-in: the code to show, and its state (no phone scans it here: always "waiting", -235)
		StandInServer.route(QR + "qrcode.png", r -> Reply.file(new File(StandInServer.dataDir(), "icons/logo.png"), "image/png"));
		StandInServer.route(QR + "check.json", r -> Reply.json("{\"code\":0,\"ext\":{\"code\":-235,\"message\":\"等待扫码\"}}"));
	}

	private static JsonObject v6() {
		return StandInServer.catalog().getAsJsonObject("v6");
	}

	private static JsonArray channelGames(String channel) {
		return CatalogueRoutes.channelGames(channel);
	}

	/** Game tiles (content type 1, value = game id) of a list of games in list shape. */
	private static JsonArray games(JsonArray listGames) {
		JsonArray out = new JsonArray();
		for (JsonElement e : listGames) {
			JsonObject g = e.getAsJsonObject();
			out.add(tile(1, g.get("game_id").getAsString(), g.get("game_name").getAsString(), g.get("game_icon").getAsString(),
					g.get("game_recommend_word").getAsString()));
		}
		return out;
	}

	private static JsonObject tile(int type, String value, String title, String icon, String desc) {
		JsonObject c = new JsonObject();
		c.addProperty("content_type", type);
		c.addProperty("content_value", value);
		c.addProperty("content_title", title);
		c.addProperty("content_icon_url", icon);
		c.addProperty("content_desc", desc);
		c.addProperty("channel_page_type", 0);
		return c;
	}

	private static JsonObject category(String id) {
		for (JsonElement e : v6().getAsJsonArray("categories")) {
			if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private static JsonObject vipPackage(String id) {
		for (JsonElement e : v6().getAsJsonArray("vip_packages")) {
			if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** A package as VipPackageBean reads it. */
	private static JsonObject packageInfo(JsonObject p) {
		JsonObject o = new JsonObject();
		for (String k : new String[] { "id", "name", "fee_code", "is_trial", "demo_time", "frequency", "order_desc", "pkg_desc", "remark" }) {
			o.add(k, p.get(k));
		}
		o.addProperty("enable", "1");
		o.addProperty("type", 1);
		o.addProperty("pkg_bg_img", IMAGES + "/icons/start.png");
		o.addProperty("pkg_desc_img", IMAGES + "/icons/logo.png");
		return o;
	}

	/** A tab of the strip: the id and name of what it opens, its icon and link type. */
	private static JsonObject tab(JsonObject of, String icon, int type) {
		JsonObject t = new JsonObject();
		t.addProperty("id", of.get("id").getAsString());
		t.addProperty("name", of.get("name").getAsString());
		t.addProperty("icon_url", IMAGES + "/icons/" + icon);
		t.addProperty("type", type);
		t.addProperty("flag", 0);
		return t;
	}

	private static JsonArray tabs() {
		JsonArray tabs = new JsonArray();
		for (JsonElement e : v6().getAsJsonArray("categories")) {
			tabs.add(tab(e.getAsJsonObject(), "logo.png", 2));
		}
		return tabs;
	}

	/** One page in the ClassifyBean / VipPackageDetailBean shape. */
	private static Reply page(int id, String name, JsonArray contents) {
		JsonObject content = new JsonObject();
		content.addProperty("id", id);
		content.addProperty("name", name);
		content.addProperty("icon_url", IMAGES + "/icons/logo.png");
		content.addProperty("type", 2);
		content.add("other_categorys", tabs());
		content.add("content_list", contents);
		return Reply.json(envelope(content, contents.size()));
	}

	private static JsonObject envelope(JsonObject content, int total) {
		JsonObject o = new JsonObject();
		o.addProperty("channel_page_type", 0);
		o.addProperty("current_page", 0);
		o.addProperty("rows_of_page", Math.max(total, 1));
		o.addProperty("total", total);
		o.add("channel_content", content);
		return o;
	}

	private static Reply classify(Request r) {
		JsonObject c = category(r.param("channel_id"));
		if (c == null) {
			return Reply.status(404);
		}
		return page(c.get("id").getAsInt(), c.get("name").getAsString(), games(channelGames(c.get("games").getAsString())));
	}

	private static Reply special(Request r) {
		for (JsonElement e : v6().getAsJsonArray("specials")) {
			JsonObject s = e.getAsJsonObject();
			if (!s.get("id").getAsString().equals(r.param("channel_id"))) {
				continue;
			}
			JsonObject topic = StandInServer.catalog().getAsJsonObject("catalogue").getAsJsonObject("special_topics")
					.getAsJsonObject(s.get("topic").getAsString());
			JsonObject content = new JsonObject();
			content.addProperty("id", s.get("id").getAsInt());
			content.addProperty("name", topic.get("name").getAsString());
			content.addProperty("icon_url", IMAGES + topic.get("image").getAsString());
			content.addProperty("type", 2);
			content.add("package_info", packageInfo(vipPackage(s.get("vip_package").getAsString())));
			JsonObject device = StandInServer.catalog().getAsJsonObject("catalogue").getAsJsonArray("devices").get(0).getAsJsonObject();
			JsonObject info = new JsonObject();
			info.addProperty("id", 1);
			info.addProperty("name", device.get("device_name").getAsString());
			info.addProperty("small_img_url", IMAGES + device.get("image_sml_url").getAsString());
			info.addProperty("device_type", device.get("type").getAsInt());
			JsonArray images = new JsonArray();
			images.add(IMAGES + device.get("image_big_url").getAsString());
			images.add(IMAGES + device.get("image_sml_url").getAsString());
			info.add("img_url_list", images);
			content.addProperty("is_support_device", 1);
			content.add("device_info", info);
			JsonArray contents = games(channelGames(s.get("topic").getAsString()));
			if (s.has("advert")) {
				// a full-screen ad tile (content type 5): its picture, the game it advertises as its value
				JsonObject ad = s.getAsJsonObject("advert");
				JsonObject g = HallRoutes.game(ad.get("game_id").getAsInt());
				contents.add(tile(5, g.get("game_id").getAsString(), ad.get("title").getAsString(), IMAGES + ad.get("image").getAsString(),
						g.get("game_recommend_word").getAsString()));
			}
			content.add("content_list", contents);
			return Reply.json(envelope(content, contents.size()));
		}
		return Reply.status(404);
	}

	private static JsonArray packageGames(JsonObject p) {
		JsonArray out = new JsonArray();
		for (JsonElement id : p.getAsJsonArray("games")) {
			out.add(HallRoutes.listGame(HallRoutes.game(id.getAsInt())));
		}
		return out;
	}

	private static Reply packageDetail(Request r) {
		JsonObject p = vipPackage(r.param("package_id"));
		if (p == null) {
			return Reply.status(404);
		}
		JsonObject content = new JsonObject();
		content.addProperty("id", p.get("id").getAsInt());
		content.addProperty("name", p.get("name").getAsString());
		content.addProperty("icon_url", IMAGES + "/icons/start.png");
		content.addProperty("type", 1);
		content.add("package_info", packageInfo(p));
		JsonArray tabs = new JsonArray();
		tabs.add(tab(p, "start.png", 1));
		content.add("other_categorys", tabs);
		JsonArray contents = games(packageGames(p));
		content.add("content_list", contents);
		return Reply.json(envelope(content, contents.size()));
	}

	private static Reply orderMonth(Request r) {
		JsonObject p = vipPackage(r.param("package_id"));
		if (p == null) {
			return Reply.status(404);
		}
		JsonObject o = new JsonObject();
		o.add("member_order_month", p.get("months"));
		return Reply.json(o);
	}

	private static Reply packageGames(Request r) {
		JsonObject p = vipPackage(r.param("package_id"));
		if (p == null) {
			return Reply.status(404);
		}
		JsonObject o = new JsonObject();
		o.add("member_package_info", packageInfo(p));
		o.add("game_list", packageGames(p));
		return Reply.json(o);
	}

	/** The newer update check: UpdateBean at the top level; the client sends its version as a 5-digit number. */
	private static Reply upgrade(Request r) {
		JsonObject hall = HallRoutes.hall();
		int offered = offeredVersion;
		JsonObject o = new JsonObject();
		o.addProperty("new_version", String.valueOf(offered));
		o.addProperty("version_name", hall.get("version_name").getAsString());
		o.addProperty("upgrade_status", offered > r.intParam("version", 0) ? (forcedUpdate ? 2 : 1) : 0);
		o.addProperty("upgrade_alert", hall.get("upgrade_alert").getAsString());
		o.addProperty("download_url", HALL + "/files/apk/hall.apk");
		o.addProperty("file_size", new File(StandInServer.dataDir(), "apk/hall.apk").length());
		o.addProperty("define_ua", hall.get("define_ua").getAsString());
		o.addProperty("terminal_id", hall.get("terminal_id").getAsInt());
		o.addProperty("en_name", hall.get("en_name").getAsString());
		o.addProperty("channel_code", hall.get("channel_code").getAsString());
		return Reply.json(o);
	}
}
