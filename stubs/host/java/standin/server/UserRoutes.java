// Stand-in server: the user service (sign-in, profile, SMS codes, register, find/set/change password, bind phone).
// A plain sign-in stand-in: it keeps the accounts it is told about (catalog.json's accounts, register, set password,
// and the device account named by tv_mac) and answers from them in the JSON shapes the app's callers read
// (notes area_support.md §2.2 D1–D11).
// A verification code is one it chose at random and kept; the SMS carrying it is added to SMS_SENT (the start
// command prints it as a system: line, as the phone would show it); tests read it with lastCode(…).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import standin.server.StandInServer.Reply;
import standin.server.StandInServer.Request;

public final class UserRoutes {

	private static final String U = "/api/v1/user/";
	private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
	private static final long EXPIRES_IN = 30L * 24 * 3600;
	private static final SecureRandom RANDOM = new SecureRandom();

	private static final class Account {
		int id;
		String name, password, phone = "", email = "", tvMac;
		String unconfirmedPhone = ""; // the older rebind's phone waiting for its code (pre_bind_phone)
		int loginType = 3;
	}

	private static final Map<String, Account> ACCOUNTS = new ConcurrentHashMap<>();
	private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
	private static final Map<String, String> CODES = new ConcurrentHashMap<>();
	/** The SMS sent so far ("sms to PHONE: code CODE"), for the device to show; its reader takes them off. */
	public static final java.util.Queue<String> SMS_SENT = new java.util.concurrent.ConcurrentLinkedQueue<>();
	private static volatile int nextId = 10001;
	private static final java.util.Set<String> EXPIRED = ConcurrentHashMap.newKeySet();

	private UserRoutes() {
	}

	static void register() {
		for (com.google.gson.JsonElement e : StandInServer.catalog().getAsJsonArray("accounts")) {
			JsonObject o = e.getAsJsonObject();
			addAccount(o.get("name").getAsString(), o.get("password").getAsString(), o.get("phone").getAsString());
		}
		StandInServer.route("/oauth/access_token", UserRoutes::accessToken);
		StandInServer.route("/oauth/token/login", UserRoutes::tokenLogin);
		StandInServer.route(U + "info.json", UserRoutes::info);
		StandInServer.route(U + "check_account.json", UserRoutes::checkAccount);
		StandInServer.route(U + "valid/phone/format.json", UserRoutes::phoneFormat);
		StandInServer.route(U + "valid/get_code.json", UserRoutes::getCode);
		StandInServer.route(U + "pre_bind_phone.json", UserRoutes::preBindPhone);
		StandInServer.route(U + "valid/verify_code.json", UserRoutes::verifyCode);
		StandInServer.route(U + "register.json", UserRoutes::registerAccount);
		StandInServer.route(U + "security/info/find_pwd.json", UserRoutes::findPwd);
		StandInServer.route(U + "info/find_password_by_phone.json", UserRoutes::findPasswordByPhone);
		StandInServer.route(U + "account/bind.json", UserRoutes::bindPhone);
		StandInServer.route(U + "security/bind_phone.json", UserRoutes::bindPhone);
		StandInServer.route(U + "update_phone.json", UserRoutes::updatePhone);
		StandInServer.route(U + "password/set.json", UserRoutes::setPassword);
		StandInServer.route(U + "set_password.json", UserRoutes::setPassword);
		StandInServer.route(U + "password.json", UserRoutes::changePassword);
		StandInServer.route(U + "aidou/get_balance.json", r -> {
			JsonObject ext = new JsonObject();
			ext.addProperty("balance", "0");
			return Reply.ok(ext);
		});
	}

	// ---- a test's own calls ----

	/** The code last sent for this phone (or account name), null if none. */
	public static String lastCode(String phoneOrName) {
		return CODES.get(phoneOrName);
	}

	/** Adds (or replaces) an account with this password and bound phone ("" for none). */
	public static void addAccount(String name, String password, String phone) {
		Account a = new Account();
		Account old = ACCOUNTS.get(name); // a replaced account keeps its id and device
		a.id = old != null ? old.id : nextId++;
		a.tvMac = old != null ? old.tvMac : null;
		a.loginType = old != null ? old.loginType : a.loginType;
		a.name = name;
		a.password = password;
		a.phone = phone == null ? "" : phone;
		ACCOUNTS.put(name, a);
	}

	/** The account's password, null if there is no such account. */
	public static String password(String name) {
		Account a = ACCOUNTS.get(name);
		return a == null ? null : a.password;
	}

	/** The phone bound to the account, null if there is no such account. */
	public static String phone(String name) {
		Account a = ACCOUNTS.get(name);
		return a == null ? null : a.phone;
	}

	/** Every token handed out so far is overdue (the server answers -260 for it); later ones are good. */
	public static void expireTokens() {
		EXPIRED.addAll(TOKENS.keySet());
	}

	/** Forgets every account, token and code. */
	public static void reset() {
		ACCOUNTS.clear();
		TOKENS.clear();
		CODES.clear();
		SMS_SENT.clear();
		EXPIRED.clear();
	}

	// ---- endpoints ----

	/** Password sign-in; without a user name the device account named by tv_mac (made on first call). */
	private static Reply accessToken(Request r) {
		String name = r.param("username");
		Account a;
		if (name == null || name.isEmpty()) {
			String mac = r.param("tv_mac");
			if (mac == null || mac.isEmpty()) {
				return Reply.error(-201, "缺少设备号");
			}
			a = deviceAccount(mac);
		} else {
			a = find(name);
			if (a == null) {
				return Reply.error(-211, "账号不存在");
			}
			if (a.password == null || !a.password.equals(r.param("password"))) {
				return Reply.error(-220, "账号或密码错误");
			}
		}
		return Reply.ok(token(a));
	}

	private static Account deviceAccount(String mac) {
		for (Account a : ACCOUNTS.values()) {
			if (mac.equals(a.tvMac)) {
				return a;
			}
		}
		Account a = new Account();
		a.id = nextId++;
		a.name = "tv" + Math.abs(mac.hashCode());
		a.tvMac = mac;
		a.loginType = 11;
		ACCOUNTS.put(a.name, a);
		return a;
	}

	private static JsonObject token(Account a) {
		String token = UUID.randomUUID().toString().replace("-", "");
		TOKENS.put(token, a.name);
		JsonObject ext = new JsonObject();
		ext.addProperty("access_token", token);
		ext.addProperty("refresh_token", UUID.randomUUID().toString().replace("-", ""));
		ext.addProperty("expires_in", String.valueOf(EXPIRES_IN));
		ext.addProperty("user_id", String.valueOf(a.id));
		ext.addProperty("login_type", a.loginType);
		return ext;
	}

	/** The account a request's access_token (query, form or "param" header) names; null if none. */
	private static Account byToken(Request r) {
		String token = token(r);
		String name = token == null ? null : TOKENS.get(token);
		return name == null ? null : ACCOUNTS.get(name);
	}

	private static String token(Request r) {
		String token = r.param("access_token");
		if (token == null) {
			String header = r.header("param");
			if (header != null && header.startsWith("access_token=")) {
				token = header.substring("access_token=".length());
			}
		}
		return token;
	}

	private static Reply tokenError(Request r) {
		if (byToken(r) == null) {
			return Reply.error(-261, "令牌无效");
		}
		return EXPIRED.contains(token(r)) ? Reply.error(-260, "令牌已过期") : null;
	}

	private static Reply tokenLogin(Request r) {
		Reply err = tokenError(r);
		if (err != null) {
			return err;
		}
		Account a = byToken(r);
		JsonObject ext = new JsonObject();
		ext.addProperty("access_token", token(r));
		ext.addProperty("expires_in", String.valueOf(EXPIRES_IN));
		ext.addProperty("user_id", String.valueOf(a.id));
		ext.addProperty("login_type", a.loginType);
		return Reply.ok(ext);
	}

	private static Reply info(Request r) {
		Reply err = tokenError(r);
		if (err != null) {
			return err;
		}
		Account a = byToken(r);
		JsonObject o = new JsonObject();
		o.addProperty("id", a.id);
		o.addProperty("name", a.name);
		o.addProperty("status", a.password == null ? 1 : 2);
		o.addProperty("phone", a.phone);
		o.addProperty("is_phone_bind", a.phone.isEmpty() ? 0 : 1);
		o.addProperty("age", 0);
		o.addProperty("nickname", a.name);
		o.addProperty("sex", 0);
		o.addProperty("head_url", "");
		o.addProperty("province", "");
		o.addProperty("city", "");
		int valid = a.phone.isEmpty() ? 1 : 3;
		o.addProperty("account_valid", valid);
		JsonArray ext = new JsonArray();
		ext.add(o);
		return Reply.ok(ext);
	}

	/** The older API's info (task/GetUserInfoTask, routed by V4Routes): status 0 = no password, 1 = set; accountValid
	 *  2 = phone bound; phone the bound one, else the one waiting for its code. */
	static Reply olderInfo(Request r) {
		Reply err = tokenError(r);
		if (err != null) {
			return err;
		}
		Account a = byToken(r);
		JsonObject o = new JsonObject();
		o.addProperty("id", a.id);
		o.addProperty("name", a.name);
		o.addProperty("nickname", a.name);
		o.addProperty("status", a.password == null ? 0 : 1);
		o.addProperty("phone", a.phone.isEmpty() ? a.unconfirmedPhone : a.phone);
		o.addProperty("accountValid", a.phone.isEmpty() ? 1 : 2);
		JsonArray ext = new JsonArray();
		ext.add(o);
		return Reply.ok(ext);
	}

	/** The account the older calls name by user_id, or null. */
	private static Account byUserId(Request r) {
		for (Account a : ACCOUNTS.values()) {
			if (String.valueOf(a.id).equals(r.param("user_id"))) {
				return a;
			}
		}
		return null;
	}

	/** The account with this name, else the one this phone is bound to; null if none. */
	private static Account find(String nameOrPhone) {
		if (nameOrPhone == null || nameOrPhone.isEmpty()) {
			return null;
		}
		Account a = ACCOUNTS.get(nameOrPhone);
		if (a != null) {
			return a;
		}
		for (Account b : ACCOUNTS.values()) {
			if (nameOrPhone.equals(b.phone)) {
				return b;
			}
		}
		return null;
	}

	private static boolean known(String nameOrPhone) {
		return find(nameOrPhone) != null;
	}

	private static Reply checkAccount(Request r) {
		JsonObject ext = new JsonObject();
		ext.addProperty("is_exist", known(r.param("user_account")) ? 1 : 0);
		return Reply.ok(ext);
	}

	private static Reply phoneFormat(Request r) {
		String phone = r.param("phone");
		return phone != null && PHONE.matcher(phone).matches() ? Reply.ok(new JsonObject())
				: Reply.error(-202, "手机号码格式不正确");
	}

	/** The key a code is kept under: the account name when the caller names one, else the phone. */
	private static String codeKey(Request r) {
		String name = r.param("username");
		if (name != null && !name.isEmpty()) {
			return name;
		}
		String phone = r.param("phone");
		return phone != null && !phone.isEmpty() ? phone : r.param("mobile_phone");
	}

	private static Reply getCode(Request r) {
		String key = codeKey(r);
		if (key == null || key.isEmpty()) {
			return Reply.error(-1, "缺少手机号");
		}
		Account a = ACCOUNTS.get(key);
		if (a == null && !PHONE.matcher(key).matches()) {
			return Reply.error(-211, "账号不存在");
		}
		if (a != null && a.phone.isEmpty() && !PHONE.matcher(key).matches()) {
			return Reply.error(-212, "账号未绑定手机");
		}
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		CODES.put(key, code);
		SMS_SENT.add("sms to " + (a != null && !a.phone.isEmpty() ? a.phone : key) + ": code " + code);
		JsonObject ext = new JsonObject();
		ext.addProperty("result", "0");
		ext.addProperty("valid_code", code.length());
		return Reply.ok(ext);
	}

	/** The older rebind (task/ObtainAuthCodeTask) is told the code itself and compares it on the device; the account
	 *  (user_id) keeps the phone until it is bound. */
	private static Reply preBindPhone(Request r) {
		String key = codeKey(r);
		if (key != null) {
			CODES.remove(key);
		}
		Reply reply = getCode(r);
		String code = key == null ? null : CODES.get(key);
		if (code == null) {
			return reply;
		}
		Account a = byUserId(r);
		if (a != null) {
			a.unconfirmedPhone = r.param("mobile_phone");
		}
		JsonObject ext = new JsonObject();
		ext.addProperty("valid_code", code);
		return Reply.ok(ext);
	}

	private static boolean codeOk(Request r) {
		String kept = CODES.get(codeKey(r));
		return kept != null && kept.equals(r.param("check_code"));
	}

	private static Reply verifyCode(Request r) {
		JsonObject ext = new JsonObject();
		ext.addProperty("main", codeOk(r));
		return Reply.ok(ext);
	}

	/** Registers the phone (username) with the password, if its code is right; the device is remembered. */
	private static Reply registerAccount(Request r) {
		String phone = r.param("username");
		if (phone == null || phone.isEmpty()) {
			phone = r.param("phone");
		}
		if (phone == null || !PHONE.matcher(phone).matches()) {
			return Reply.error(-202, "手机号码格式不正确");
		}
		if (known(phone)) {
			return Reply.error(-201, "手机号已注册");
		}
		if (!codeOk(r)) {
			return Reply.error(-230, "验证码错误");
		}
		addAccount(phone, r.param("password"), phone);
		CODES.remove(phone);
		return Reply.ok(new JsonObject());
	}

	private static Reply findPwd(Request r) {
		Account a = find(r.param("username"));
		if (a == null) {
			return Reply.error(-211, "账号不存在");
		}
		JsonObject ext = new JsonObject();
		ext.addProperty("email", a.email);
		ext.addProperty("phone", a.phone);
		return Reply.ok(ext);
	}

	/** Resets the password of the account (username) or of the phone's account, if the code is right. */
	private static Reply findPasswordByPhone(Request r) {
		String key = codeKey(r);
		Account a = find(key);
		if (a == null) {
			return Reply.error(-211, "账号不存在");
		}
		if (!codeOk(r)) {
			return Reply.error(-230, "验证码错误");
		}
		a.password = r.param("password");
		CODES.remove(key);
		return Reply.ok(token(a));
	}

	/** Binds the phone (username / mobile_phone) to the token's account (the older rebind: user_id), if the code is right. */
	private static Reply bindPhone(Request r) {
		Account a = byToken(r);
		if (a == null && token(r) == null) {
			a = byUserId(r);
		}
		if (a == null) {
			return Reply.error(-261, "令牌无效");
		}
		String phone = r.param("username") != null ? r.param("username") : r.param("mobile_phone");
		if (phone == null || !PHONE.matcher(phone).matches()) {
			return Reply.error(-202, "手机号码格式不正确");
		}
		if (known(phone) && !phone.equals(a.phone) && !phone.equals(a.name)) {
			return Reply.error(-201, "手机号已被绑定");
		}
		String kept = CODES.get(phone);
		if (kept == null || !kept.equals(r.param("check_code"))) {
			return Reply.error(-230, "验证码错误");
		}
		a.phone = phone;
		CODES.remove(phone);
		return Reply.ok(new JsonObject());
	}

	private static Reply updatePhone(Request r) {
		String phone = r.param("mobile_phone");
		if (phone == null || !PHONE.matcher(phone).matches()) {
			return Reply.error(-202, "手机号码格式不正确");
		}
		Account a = byUserId(r);
		if (a == null) {
			return Reply.error(-211, "账号不存在");
		}
		a.phone = phone;
		return Reply.ok(new JsonObject());
	}

	private static Reply setPassword(Request r) {
		Account a = byToken(r);
		if (a == null) {
			return Reply.error(-261, "令牌无效");
		}
		String pwd = r.param("password");
		if (pwd == null || pwd.length() < 6) {
			return Reply.error(-221, "密码格式不正确");
		}
		a.password = pwd;
		return Reply.ok(token(a));
	}

	private static Reply changePassword(Request r) {
		return changePassword(r, -220);
	}

	/** The older API's change (task/ChangeUserPwTask, routed by V4Routes): code -5 = wrong old password. */
	static Reply olderChangePassword(Request r) {
		return changePassword(r, -5);
	}

	private static Reply changePassword(Request r, int wrongOldPassword) {
		Account a = byToken(r);
		if (a == null) {
			return Reply.error(-261, "令牌无效");
		}
		// the older task/ChangeUserPwTask sends both passwords as MD5 hex; the account then keeps that form
		if (a.password == null || !(a.password.equals(r.param("old_password")) || md5(a.password).equals(r.param("old_password")))) {
			return Reply.error(wrongOldPassword, "原密码错误");
		}
		String pwd = r.param("new_password");
		if (pwd == null || pwd.length() < 6) {
			return Reply.error(-221, "密码格式不正确");
		}
		a.password = pwd;
		return Reply.ok(token(a));
	}

	private static String md5(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
