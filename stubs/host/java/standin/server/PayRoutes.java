// Stand-in server: the fee-SDK handshake the detail and VIP screens run before a pay (sdk_login code, auth token,
// cp param; notes area_support.md §2.2 E14), the SMS pay's code and SMS (E5, E6), the VIP plans, title picture and VIP card (TubeTask flags 75, 78, 77),
// the billing service's pay-result queries (E1, E2), the 爱豆 pay (E7), the bought games (none) and the Alipay
// authorisation state (not authorised). The VIP data is catalog.json's catalogue.vip. Billing is an outside service
// and is not rebuilt: every pay result answers unpaid.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import standin.server.StandInServer.Reply;
import standin.server.StandInServer.Request;

public final class PayRoutes {

	private static final String EPAY = "/api/v1/charge/epay/sdk/dld_gc/";
	private static final String SHARED = "/api/v1/charge/tv/shared/";
	/** code → the hall token it was given for; auth token → code. */
	private static final Map<String, String> CODES = new ConcurrentHashMap<>();
	private static final Map<String, String> AUTH = new ConcurrentHashMap<>();
	/** SMS pay: transaction id → the code the user must send back. */
	private static final Map<String, String> SMS = new ConcurrentHashMap<>();

	private PayRoutes() {
	}

	static void register() {
		StandInServer.route("/oauth/sdk_login", PayRoutes::sdkLogin);
		StandInServer.route(EPAY + "get_auth_token", PayRoutes::authToken);
		StandInServer.route(EPAY + "request_cp_param", PayRoutes::cpParam);
		StandInServer.route(SHARED + "get_pay_result.json", r -> result("charge_success"));
		StandInServer.route(SHARED + "is_payed.json", r -> result("has_charged"));
		StandInServer.route("/api/v1/charge/tv/boardband/request", PayRoutes::broadband);
		StandInServer.route("/api/v1/charge/tv/aidou/consume/requestPay", PayRoutes::aidou);
		StandInServer.route("/api/v1/charge/tv/aidou/consume/confirmPay", PayRoutes::aidou);
		StandInServer.route("/api/v1/charge/tv/sms/getCheckCode", PayRoutes::smsCode);
		StandInServer.route("/api/v1/charge/tv/sms/request", PayRoutes::smsSend);
		StandInServer.route(HallRoutes.BASE + "vip/month_price.json", r -> Reply.ok(vip().getAsJsonArray("plans")));
		StandInServer.route(HallRoutes.BASE + "vip/title_image.json", PayRoutes::vipTitle);
		StandInServer.route("/api/v1/charge/tv/vip/card/pay", PayRoutes::vipCard);
		StandInServer.route(HallRoutes.BASE + "list_paid_game.json", PayRoutes::paidGames);
		StandInServer.route("/api/v1/charge/tv/alipay/auth_pay/get_auth_status", r -> {
			JsonObject ext = new JsonObject(); // Alipay quick pay (flag 54): the user has not authorised it
			ext.addProperty("auth_alipay_user_logon_id", "");
			ext.addProperty("auth_state", "1");
			return Reply.ok(ext);
		});
	}

	/** The user's bought games: none, billing answers unpaid (show_type 1: ext.main list, flag 41; 0: ids, flag 69). */
	private static Reply paidGames(Request r) {
		JsonObject ext = CatalogueRoutes.page(new JsonArray(), r);
		ext.add("game_id_list", new JsonArray());
		return Reply.ok(ext);
	}

	private static Reply result(String key) {
		JsonObject ext = new JsonObject();
		ext.addProperty(key, false);
		return Reply.ok(ext);
	}

	/** Broadband pay (E8): the pay failed ("-1"). */
	private static Reply broadband(Request r) {
		JsonObject ext = new JsonObject();
		ext.addProperty("resultcode", "-1");
		return Reply.ok(ext);
	}

	/** 爱豆 pay, its request and its confirmation (E7): the pay failed (resultCode -1; 120 would be paid). */
	private static Reply aidou(Request r) {
		JsonObject ext = new JsonObject();
		ext.addProperty("resultCode", -1);
		return Reply.ok(ext);
	}

	private static Reply smsCode(Request r) {
		String transaction = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
		String code = String.valueOf(1000 + (transaction.hashCode() & 0x7fffffff) % 9000);
		SMS.put(transaction, code);
		JsonObject ext = new JsonObject();
		ext.addProperty("valid_code", code);
		ext.addProperty("transaction_id", transaction);
		return Reply.ok(ext);
	}

	/** The SMS is "sent" (result "0") for a known transaction and its code; the pay itself stays with billing (unpaid). */
	private static Reply smsSend(Request r) {
		String code = SMS.get(String.valueOf(r.param("transaction_id")));
		JsonObject ext = new JsonObject();
		ext.addProperty("result", code != null && code.equals(r.param("check_code")) ? "0" : "-1");
		return Reply.ok(ext);
	}

	private static Reply sdkLogin(Request r) {
		String token = r.param("token");
		if (token == null || token.isEmpty() || "null".equals(token)) {
			return Reply.error(-261, "token invalid");
		}
		String code = UUID.randomUUID().toString().replace("-", "");
		CODES.put(code, token);
		JsonObject ext = new JsonObject();
		ext.addProperty("code", code);
		return Reply.ok(ext);
	}

	private static Reply authToken(Request r) {
		String code = r.param("code");
		if (code == null || CODES.remove(code) == null) {
			return Reply.error(-1, "code invalid");
		}
		String auth = UUID.randomUUID().toString().replace("-", "");
		AUTH.put(auth, code);
		JsonObject ext = new JsonObject();
		ext.addProperty("access_token", auth);
		ext.addProperty("login_type", 1);
		return Reply.ok(ext.toString());
	}

	private static Reply cpParam(Request r) {
		String auth = r.param("auth_token");
		if (auth == null || !AUTH.containsKey(auth)) {
			return Reply.error(-1, "auth token invalid");
		}
		String price = price(r.intParam("game_id", -1));
		if (price == null) {
			return Reply.error(-2, "no such paid game");
		}
		int fee = Integer.parseInt(price) * 100;
		if (r.intParam("fee", -1) != fee) {
			return Reply.error(-3, "fee does not match the price");
		}
		JsonObject ext = new JsonObject();
		ext.addProperty("cp_param", "CP" + r.param("game_id") + "-" + auth.substring(0, 8));
		return Reply.ok(ext);
	}

	/** The price of a game of the catalogue or of a VIP plan, by its game id; null if it is neither. */
	private static String price(int gameId) {
		JsonObject game = HallRoutes.game(gameId);
		if (game != null) {
			return game.get("price").getAsString();
		}
		JsonObject plan = plan(String.valueOf(gameId));
		return plan == null ? null : plan.get("total_price").getAsString();
	}

	private static JsonObject vip() {
		return StandInServer.catalog().getAsJsonObject("catalogue").getAsJsonObject("vip");
	}

	private static JsonObject plan(String gid) {
		for (JsonElement e : vip().getAsJsonArray("plans")) {
			if (e.getAsJsonObject().get("gid").getAsString().equals(gid)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private static Reply vipTitle(Request r) {
		JsonObject ext = new JsonObject();
		ext.addProperty("url", HallRoutes.IMAGES + vip().get("title_image").getAsString());
		return Reply.ok(ext);
	}

	/** A VIP card names the plan it pays; an unknown card is -106. The plan itself is then paid through billing. */
	private static Reply vipCard(Request r) {
		String card = r.param("card_no");
		JsonElement gid = card == null ? null : vip().getAsJsonObject("cards").get(card.replace(" ", ""));
		if (gid == null) {
			return Reply.error(-106, "card unknown");
		}
		JsonObject plan = plan(gid.getAsString());
		JsonObject ext = new JsonObject();
		ext.addProperty("price", plan.get("total_price").getAsString());
		ext.addProperty("correlator", UUID.randomUUID().toString().replace("-", "").substring(0, 16));
		ext.addProperty("game_code", plan.get("game_code").getAsString());
		ext.addProperty("game_id", plan.get("gid").getAsString());
		return Reply.ok(ext);
	}
}
