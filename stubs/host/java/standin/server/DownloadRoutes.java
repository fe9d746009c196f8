// Stand-in server: the game manager's endpoints (installed catalogue games, newer versions of installed games),
// answered from stubs/data/catalog.json in the JSON shapes CheckInstalledTask (flag 42) and CheckUpdateTask (flag 40) read.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.server.StandInServer.Reply;
import standin.server.StandInServer.Request;

public final class DownloadRoutes {

	private static final Pattern PKG_VERSION = Pattern.compile("'([^']+)'\\s*:\\s*(\\d+)");

	private DownloadRoutes() {
	}

	static void register() {
		StandInServer.route(HallRoutes.BASE + "check_app.json", DownloadRoutes::checkApp);
		StandInServer.route(HallRoutes.BASE + "game/check_version.json", DownloadRoutes::checkVersion);
		StandInServer.route("/DownloadTVGame", DownloadRoutes::downloadGame);
	}

	/** packages = "pkg1/pkg2/…": the catalogue games among them. */
	private static Reply checkApp(Request r) {
		String packages = "/" + (r.param("packages") == null ? "" : r.param("packages")) + "/";
		JsonArray list = new JsonArray();
		for (JsonElement e : HallRoutes.games()) {
			JsonObject g = e.getAsJsonObject();
			if (packages.contains("/" + g.get("package_name").getAsString() + "/")) {
				list.add(managerGame(g));
			}
		}
		JsonObject ext = new JsonObject();
		ext.add("game_list", list);
		return Reply.ok(ext);
	}

	/** packages = "[{'pkg':vc},…]": the catalogue games whose catalogue version is newer than the installed one. */
	private static Reply checkVersion(Request r) {
		Matcher m = PKG_VERSION.matcher(r.param("packages") == null ? "" : r.param("packages"));
		JsonArray ext = new JsonArray();
		while (m.find()) {
			for (JsonElement e : HallRoutes.games()) {
				JsonObject g = e.getAsJsonObject();
				if (g.get("package_name").getAsString().equals(m.group(1))
						&& g.get("version_code").getAsInt() > Integer.parseInt(m.group(2))) {
					JsonObject item = new JsonObject();
					item.add("new_game_info", managerGame(g));
					ext.add(item);
				}
			}
		}
		return Reply.ok(ext);
	}

	/** The older screens' download address (configs.Urls.getDownloadUrl): the APK of the game with that service code. */
	private static Reply downloadGame(Request r) {
		for (JsonElement e : HallRoutes.games()) {
			JsonObject g = e.getAsJsonObject();
			if (g.get("service_code").getAsString().equals(r.param("CPServiceID"))) {
				return Reply.file(new File(StandInServer.dataDir(), "apk/" + g.get("package_name").getAsString() + ".apk"),
						"application/vnd.android.package-archive");
			}
		}
		return Reply.status(404);
	}

	/** A game with the keys of the manager's bean (C1): sizes in bytes, isFreeInstall "0"/"1". */
	private static JsonObject managerGame(JsonObject g) {
		JsonObject o = HallRoutes.listGame(g);
		String pkg = g.get("package_name").getAsString();
		o.addProperty("game_size", new File(StandInServer.dataDir(), "apk/" + pkg + ".apk").length());
		o.addProperty("isFreeInstall", g.get("is_free_install").getAsString());
		return o;
	}
}
