/*
 * Builds the request URLs, query suffixes, POST parameter lists and header strings that the app
 * sends to its game-hall, user and charging servers. Most methods start a StringBuilder or
 * StringBuffer from one of the host constants, append a route and their arguments as name=value
 * pairs, and often append one or both shared suffixes. Those suffixes come from getTvLogParams
 * (version code, client id, channel) and getChargeLogParams (user, device and build details). They
 * log the result through L.d and return it, while a few only delegate to another builder or return
 * a bare route. Nothing is kept between calls: the varying values are read on each call from the
 * Context, namely the package version, the "log" SharedPreferences, the cached account data and
 * the generated device id. Some routes come back with no query at all, and two overloads add their
 * own "?" to such bare routes.
 */
package com.branovex.tv.configs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;

import cn.egame.terminal.sdk.openapi.keeper.AccountCache;

import com.branovex.tv.newuser.EgameUserUtils;
import com.branovex.tv.utils.CommonUtil;
import com.branovex.tv.utils.L;
import com.branovex.tv.utils.UUIDUtils;
import com.branovex.tv.utils.common.PreferenceUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Urls {

	/**
	 * Tag for the later L.d calls; many earlier methods pass their own literal tag instead.
	 */
	private static final String TAG = "URLS";
	// get用user域名
	public static final String USER_URL = "http://api.tvgamehall.example";
	// post用的用户域名
	public static final String HTTPS_USER_URL = "https://api.tvgamehall.example";
	/**
	 * Ends with "/", so every route appended to BASE_URL starts without a slash (for example
	 * "load_advert.json?"), while routes on USER_URL, HTTPS_USER_URL, URL and URL_FEE start with
	 * "/".
	 */
	public static final String BASE_URL = "http://api.tvgamehall.example/api/v2/tv/";
	/**
	 * URL and URL_FEE hold the same host string as USER_URL here, so all three resolve to one
	 * server; changing one constant moves only the methods built on it.
	 */
	public static final String URL = "http://api.tvgamehall.example";
	public static final String URL_FEE = "http://api.tvgamehall.example";

	// 开机图片
	public static String getStartAd(Context context, String terminal_id,
			int position) {
		// Example: terminal_id "T1" and position 2 give BASE_URL +
		// "load_advert.json?terminal_id=T1&position=2" followed by the getTvLogParams suffix,
		// which already starts with "&".
		StringBuffer params = new StringBuffer(Urls.BASE_URL).append(
				"load_advert.json?").append("terminal_id=");
		params.append(terminal_id).append("&position=").append(position).append(
				getTvLogParams(context));
		L.d("URLS", "getStartAd:" + params.toString());
		return params.toString();
	}

	// 检查版本升级
	public static String CheckUAAndUpdate(Context context, String Model,
			String Device_Code, String Screen, String Rom_Version,
			String tv_type) {
		// Only Model is URL-encoded, so the other arguments must already be query-safe. Model must
		// not be null, because URLEncoder.encode is handed it directly and would throw.
		StringBuffer params = new StringBuffer(BASE_URL)
				.append("hall/check_version.json?").append("model=");
		params.append(URLEncoder.encode(Model)).append("&screenpx=")
				.append(Screen).append("&apicode=").append(Device_Code)
				.append("&version=").append(Rom_Version).append(
						"&client_channel=").append(tv_type).append(
						getTvLogParams(context));

		L.d("URLS", "CheckUAAndUpdate:" + params.toString());
		return params.toString();
	}

	/**
	 * Returns a suffix that always starts with "&", so it can follow an existing parameter.
	 * Callers that put it first after "?" (getRecommendSort, getSearchTags) drop that "&" with
	 * substring(1). Example: versionCode 12 and stored channel "AB" give "&vc=12&client_id=<fixed
	 * id>&channel_code=AB".
	 */
	public static String getTvLogParams(Context context) {
		int versionCode = 0;
		String channel = "";
		// The version lookup and the preference read share one try. If getPackageInfo throws, the
		// method returns "&vc=0" with an empty channel_code, not the preference default, because
		// the channel is only read after the version.
		try {
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(
					context.getApplicationInfo().packageName, 0);
			versionCode = pinfo.versionCode;
			SharedPreferences share = context.getSharedPreferences("log",
					context.MODE_PRIVATE);
			// Reads the "CHANNEL" key of the private "log" preferences; when the key is absent,
			// the fixed default string is used instead.
			channel = share.getString("CHANNEL", "00000000");
		} catch (Exception e) {
			L.e(e.getMessage());
		}
		return "&vc=" + versionCode + "&client_id=" + "YOUR_CLIENT_ID"
				+ "&channel_code=" + channel;
	}

	// 热门
	public static String getHotSearchURL(Context context, int current_page,
			int rows_of_page) {
		// The channel id is a literal in this route, and the query ends with the getTvLogParams
		// suffix.
		StringBuilder params = new StringBuilder(BASE_URL).append(
				"channel/content.json?").append("channel_id=2553").append(
				"&terminal_id=").append(rows_of_page).append(
				getTvLogParams(context));
		L.d("URLS", "getHotSearchURL:" + params.toString());
		return params.toString();
	}

	// 搜索
	public static String getSearchResult(Context context, int keyword_id,
			String keyword, int current_page, int rows_of_page, String chid) {
		// keyword is URL-encoded and so must not be null, while keyword_id is appended as an int.
		// This is the Context/int overload; the String-keyword overload further down uses the v4
		// search route.
		StringBuilder params = new StringBuilder(BASE_URL).append(
				"search/result.json").append("?terminal_id=")
				.append(keyword_id).append("&keyword=")
				.append(URLEncoder.encode(keyword))
				.append(getTvLogParams(context));
		L.d("URLS", "getSearchResult:" + params.toString());
		return params.toString();
	}

	/**
	 * Builds a download request on URL rather than BASE_URL. The device id comes from two separate
	 * getGenerateOpenUDID calls, for LOGMEID and MAC, and several log fields are fixed literals.
	 * No getTvLogParams suffix is added, and a null argument is appended as the text "null" by
	 * StringBuilder.
	 */
	public static String getDownloadUrl(Context context, String cpcode,
			String servicecode, String channelcode, String ua, String userid,
			String downloadFromer) {
		StringBuilder downloadurl = new StringBuilder(URL)
				.append("/DownloadTVGame?").append("CpID=").append(cpcode)
				.append("&CPServiceID=").append(servicecode).append("&uaCode=")
				.append(ua).append("&downloadFrome=").append(downloadFromer)
				.append("&LOGMEID=").append(UUIDUtils.getGenerateOpenUDID(context))
				.append("&LOGUA=").append(
						"00000000-TVHALL-smarttv-1280*720").append("&MAC=").append(
						UUIDUtils.getGenerateOpenUDID(context)).append("&FROMER=").append(
						"10010702").append("&LOGVERSION=").append("464").append(
						"&APILEVEL=").append("15").append("&channel_code=").append(
						channelcode).append("&user_id=").append(userid);
		L.d("Urls", "downloadurl==" + downloadurl.toString());
		return downloadurl.toString();
	}

	/**
	 * Overload with no Context, so it adds no log suffix and does no logging; both ids are
	 * appended raw.
	 */
	public static String getDownloadUrl(String terminal_id, String gameid) {
		StringBuilder params = new StringBuilder(BASE_URL).append(
				"down.json?terminal_id=").append(terminal_id).append(
				"&game_id=").append(gameid);
		return params.toString();
	}

	// 更新
	public static String getUpdateGameUrl() {
		// Returns the bare route with no "?" or parameters; the caller supplies whatever the
		// request carries.
		StringBuilder params = new StringBuilder(BASE_URL).append(
				"game/check_version.json");
		L.d(TAG, "getUpdateGameUrl===" + params.toString());
		return params.toString();
	}

	// 已安装游戏检测
	public static String getInstalledGameUrl() {
		// Bare route like getUpdateGameUrl, with no query and no log suffix.
		StringBuilder apkInstallParams = new StringBuilder(BASE_URL).append(
				"check_app.json");
		L.d(TAG, "getInstalledGameUrl===" + apkInstallParams.toString());
		return apkInstallParams.toString();
	}

	// 热门游戏
	public static String getHotRecommendUrl(Context context, String terminal_id) {
		// The channel id is a literal in the route, while terminal_id comes from the caller.
		StringBuilder params = new StringBuilder(BASE_URL).append(
				"channel/show_advs.json?").append("channel_id=").append(
				"2151").append("&terminal_id=").append(terminal_id).append(
				getTvLogParams(context));
		L.d("getHotRecommendUrl", params.toString());
		return params.toString();
	}

	// 分类游戏
	public static String getSortGameUrl(Context context, String channel_id,
			String terminal_id, String current_page, String rows_of_page) {
		// Uses the same content.json route as getHotSearchURL, but with its own literal channel id
		// and the caller's terminal_id.
		StringBuilder params = new StringBuilder(BASE_URL)
				.append("channel/content.json?").append("channel_id=").append(
						"2152").append("&terminal_id=").append(terminal_id)
				.append(getTvLogParams(context));
		L.d("getSortGameUrl", params.toString());
		return params.toString();
	}
	
	/**
	 * 检测内存
	 * @param context
	 * @param terminal_id
	 * @return
	 */
	public static String getBootUrl(Context context, String terminal_id) {
		// Log suffix follows terminal_id; the log tag is the literal shared with getSortGameUrl.
		StringBuilder params = new StringBuilder(BASE_URL).append(
				"get_memory.json?").append("terminal_id=")
				.append(terminal_id).append(getTvLogParams(context));
		L.d("getSortGameUrl", params.toString());
		return params.toString();
	}

	/**
	 * 已付费游戏列表
	 */
	public static String getPayGameList(Context context) {
		// Reads the access token and terminal id at call time from the account cache and
		// PreferenceUtil, so a later call can see new values. show_type is "0" here and "1" in
		// getWholeInfoPayGameList, which is otherwise identical.
		StringBuilder params = new StringBuilder(BASE_URL).append(
				"list_paid_game.json?").append("show_type=").append(
				"0").append("&access_token=").append(AccountCache.getToken(context))
				.append("&terminal_id=").append(PreferenceUtil.getTerminalId(context))
				.append(getTvLogParams(context));
		// Logs only the text before "?", so the token never reaches the log. The route literal
		// always contains "?", so indexOf is never -1 and substring cannot throw.
		L.d("URLS", "getPayGameList:" + params.substring(0, params.indexOf("?")));
		return params.toString();
	}

	public static String getWholeInfoPayGameList(Context context) {
		// Same route, token and terminal id as getPayGameList, but with show_type "1".
		StringBuilder params = new StringBuilder(BASE_URL).append(
				"list_paid_game.json?").append("show_type=").append(
				"1").append("&access_token=").append(AccountCache.getToken(context))
				.append("&terminal_id=").append(PreferenceUtil.getTerminalId(context))
				.append(getTvLogParams(context));
		L.d("URLS", "getPayGameList:" + params.substring(0, params.indexOf("?")));
		return params.toString();
	}

	/**
	 * 获取token
	 */
	public static String getAccessTokenUrl(Context context) {
		// Token request on the HTTPS host with grant_type=password. The generated device id goes
		// in as tv_mac, and the getChargeLogParams suffix follows it. Only the path is logged.
		StringBuilder params = new StringBuilder(HTTPS_USER_URL).append(
				"/oauth/access_token?").append("grant_type=password").append(
				"&client_id=").append("YOUR_CLIENT_ID")
				.append("&client_secret=").append("YOUR_CLIENT_SECRET")
				.append("&tv_mac=").append(UUIDUtils.getGenerateOpenUDID(context))
				.append(getChargeLogParams(context));
		L.d("getAccessTokenUrl", params.substring(0, params.indexOf("?")));
		return params.toString();
	}

	/**
	 * 获取用户基本信息
	 */
	public static String getUserInfoUrl(String access_token, Context context) {
		// The host comes from the user-host constant of the newuser utilities rather than this
		// class's USER_URL. The token is appended raw, and no log suffix is added.
		StringBuilder params = new StringBuilder(String.valueOf(EgameUserUtils.USER_URL)).append(
				"/api/v1/user/info.json?").append("access_token=").append(
				access_token);
		L.d("getUserInfoUrl", params.substring(0, params.indexOf("?")));
		return params.toString();
	}
	/**
	 * 设置密码
	 */
	public static String getUserPasswordURL(String access_token, String password, Context context) {
		// password is URL-encoded (so it must not be null), while access_token is not. The charge
		// log suffix follows, and only the path is logged.
		StringBuilder params = new StringBuilder(HTTPS_USER_URL).append(
				"/api/v1/user/set_password.json?").append("access_token=").append(
						access_token).append("&password=").append(URLEncoder.encode(password)).append(
				getChargeLogParams(context));
		L.d("serUserPasswordURL", params.substring(0, params.indexOf("?")));
		return params.toString();
	}
	/**
	 * 修改密码
	 */
	public static String updateUserPasswordURL(String access_token, Context context) {
		// Takes only the token; the Context is unused in the body and no log suffix is added. The
		// String-only overload further down returns a v4 route on BASE_URL instead.
		StringBuilder params = new StringBuilder(HTTPS_USER_URL).append(
				"/api/v1/user/password.json?").append("access_token=").append(
						access_token);
		L.d("updateUserPasswordURL", params.substring(0, params.indexOf("?")));
		return params.toString();
	}
	/**
	 * 请求授权码
	 */
	public static String getAuthCodeURL(String phone_num, String access_token, Context context) {
		// Uses the plain http USER_URL, unlike the password routes on HTTPS_USER_URL; phone and
		// token are appended unencoded.
		StringBuilder params = new StringBuilder(USER_URL).append(
				"/api/v1/user/pre_bind_phone.json?").append("mobile_phone=").append(
				phone_num).append("&access_token=").append(access_token)
				.append(getChargeLogParams(context));
		L.d("getAuthCodeURL", params.substring(0, params.indexOf("?")));
		return params.toString();
	}
	
	/**
	 * 找回密码---获取验证码
	 */
	public static String getFindPwAuthCodeURL(String phone_num, int type , Context context) {
		// type is an int appended as digits, and unlike the token-bearing methods the whole URL,
		// phone number included, is logged.
		StringBuilder params = new StringBuilder(USER_URL).append(
				"/api/v1/user/valid/get_code.json?").append("phone=").append(
				phone_num).append("&type=").append(type)
				.append(getChargeLogParams(context));
		L.d("getFindPwAuthCodeURL", params.toString());
		return params.toString();
	}
	
	/**
	 * 找回密码---验证验证码
	 */
	public static String getFindPwCheckAuthCodeURL(String check_num,int type,
			String str_phoneNum, Context context) {
		// Second step after getFindPwAuthCodeURL: the code the user received, the same type value
		// and the same phone go back to the server.
		StringBuilder params = new StringBuilder(USER_URL).append(
				"/api/v1/user/valid/verify_code.json?").append("check_code=").append(
						check_num).append("&type=").append(type).append("&phone=").append(str_phoneNum)
				.append(getChargeLogParams(context));
		L.d("getFindPwCheckAuthCodeURL", params.toString());
		return params.toString();
	}
	
	/**
	 * 绑定手机
	 */
	public static String getBindPhoneURL(String phone_num, String access_token, Context context, String auth_code) {
		// The check code follows the phone and token, then the charge log suffix; only the path is
		// logged.
		StringBuilder params = new StringBuilder(USER_URL).append(
				"/api/v1/user/security/bind_phone.json?").append("mobile_phone=").append(
						phone_num).append("&access_token=").append(access_token).append("&check_code=")
						.append(auth_code).append(getChargeLogParams(context));
		L.d("getBindPhoneURL", params.substring(0, params.indexOf("?")));
		return params.toString();
	}
	
	/**
	 * 找回密码
	 */
	public static String getFindPwByPhoneUrl(String phone_num, String check_num, String newPwd, Context context) {
		// The new password is URL-encoded while phone and check code are not; the whole request
		// goes to the HTTPS host.
		StringBuilder params = new StringBuilder(HTTPS_USER_URL).append(
				"/api/v1/user/info/find_password_by_phone.json?").append("phone=").append(
						phone_num).append("&check_code=").append(check_num).append("&password=").append(URLEncoder.encode(newPwd)).append(getChargeLogParams(context));
		L.d("getFindPwUrl", params.substring(0, params.indexOf("?")));
		return params.toString();
	}

	/**
	 * 完善手机号码
	 */
	public static String completePhoneNumURL() {
		// Bare route with no query; any phone or token must travel in the request the caller
		// builds.
		StringBuilder params = new StringBuilder(USER_URL).append(
				"/api/v1/user/update_phone.json");
		L.d("completePhoneNumURL", params.toString());
		return params.toString();
	}
	
	/**
	 * 获取爱豆信息
	 */
	public static String getAiDuoBalanceURL() {
		// Bare route on the newuser user host; getAiDupBalanceURL further down returns the same
		// string.
		StringBuilder params = new StringBuilder(String.valueOf(EgameUserUtils.USER_URL)).append(
				"/api/v1/user/aidou/get_balance.json");
		L.d("getAiDupBalanceURL", params.toString());
		return params.toString();
	}
	/**
	 * 对ALIPAY充值
	 */
	public static String getRechargeAliPayURL() {
		// Bare route on URL_FEE; the request data is left to the caller.
		StringBuilder params = new StringBuilder(URL_FEE).append(
				"/api/v1/charge/tv/aidou/alipay/2db/request");
		L.d("getRechargeAliPayURL", params.toString());
		return params.toString();
	}

	// 判断是否已支付
	public static String getCheckPayUrl() {
		// Bare route with no "?"; getCheckPay relies on that when it appends "?game_id=".
		StringBuilder params = new StringBuilder(URL_FEE).append(
				"/api/v1/charge/tv/shared/is_payed.json");
		L.d("URLS", "getCheckPay:" + params.toString());
		return params.toString();
	}

	/**
	 * 根据游戏ID得到游戏的详情
	 * 
	 * @param gameid
	 *            游戏ID
	 */
	public static String getGameDetailUrl(String gameid, String terminal_id) {
		// Detail URL with only terminal_id and game_id and no log suffix, unlike the v4
		// getGameDetail further down.
		StringBuilder url = new StringBuilder(BASE_URL);
		url.append("game_detail.json?").append("terminal_id=").append(
				terminal_id).append("&game_id=").append(gameid);
		L.d("URLS", "getGameDetailUrl:" + url.toString());
		return url.toString();
	}

	// 工具币计费url
	public static String getToolIdUrl(Context context, String game_id) {
		// Appends both suffixes, getTvLogParams first, so the query carries channel_code twice
		// with the stored channel. The log line prints only the label, never the URL.
		StringBuilder url = new StringBuilder(BASE_URL).append(
				"game_consume.json?").append("game_id=")
				.append(game_id).append(getTvLogParams(context))
				.append(getChargeLogParams(context));
		L.d("URLS", "getToolIdUrl:");
		return url.toString();
	}

	/**
	 * 获取广告位地址
	 */
	public static String getCHAdvsUrl() {
		// The route string already holds a fixed query pair, so nothing else is appended and no
		// log suffix is added.
		StringBuilder params = new StringBuilder(URL).append("/api/v1/tv/eoi/show_advs.json?fromer=changhong");
		L.d("getCHAdvsUrl", params.toString());
		return params.toString();
	}

	/**
	 * 支付鉴权code url
	 */
	public static String getFeeSDKCode(String token) {
		// Fixed response_type and client id, with the token appended raw at the end; only the path
		// is logged.
		StringBuilder params = new StringBuilder(String.valueOf(EgameUserUtils.USER_URL)).append(
				"/oauth/sdk_login?").append(
				"response_type=code&client_id=").append(
				"YOUR_FEE_CLIENT_ID").append("&").append("token=")
				.append(token);
		L.d("URLS", "getSdkCode:" + params.substring(0, params.indexOf("?")));
		return params.toString();
	}

	public static String getFeeSDKToken(Context context, String appver,
			String code, String userid, String game_code, String game_code_hall,
			String imei, String sign_msg) {
		// Pairs go in the order version, code, user_id, game_code_hall, game_id_hall, client_type,
		// sign_msg, and then the charge log suffix. Values are appended exactly as passed, with no
		// encoding.
		StringBuilder params = new StringBuilder(URL_FEE)
				.append("/api/v1/charge/epay/sdk/dld_gc/get_auth_token?").append("version=")
				.append(appver).append("&").append("code=").append(code)
				.append("&").append("user_id=").append(userid).append("&")
				.append("game_code_hall=").append(game_code).append("&")
				.append("game_id_hall=").append(game_code_hall).append("&")
				.append("client_type=").append(imei).append("&").append(
						"sign_msg=").append(sign_msg)
				.append(getChargeLogParams(context));
		L.d("URLS", "getFeeSDKToken:" + params.toString());
		return params.toString();
	}

	public static String getFeeSDKCpParam(Context context, int gameId,
			String gameCode, String gameCodeHall, String gameIdHall, String userID,
			String token, String fee, String imsi, String clientType, String sign) {
		// gameId is an int, while the other values are strings appended unencoded. The log line
		// prints only the path, under the same label text as getFeeSDKToken.
		StringBuilder params = new StringBuilder(URL_FEE)
				.append("/api/v1/charge/epay/sdk/dld_gc/request_cp_param?").append("game_id=")
				.append(gameId).append("&").append("game_code=").append(gameCode)
				.append("&").append("game_code_hall=").append(gameCodeHall).append(
						"&").append("game_id_hall=").append(gameIdHall)
				.append("&").append("user_id=").append(userID)
				.append("&").append("auth_token=").append(token).append("&")
				.append("fee=").append(fee).append("&").append("imsi=")
				.append(imsi).append("&").append("client_type=").append(clientType)
				.append("&").append("sign_msg=").append(sign)
				.append(getChargeLogParams(context));
		L.d("URLS", "getFeeSDKToken:" + params.substring(0, params.indexOf("?")));
		return params.toString();
	}

	// 道具价格
	public static String getToolPrice(Context context, String tool_id,
			String fromer, String validate_code, String price, String game_id) {
		// The price arguments are followed by both suffixes. Since each suffix adds a channel_code
		// pair, the final query names channel_code twice.
		StringBuilder params = new StringBuilder(URL_FEE).append(
				"/api/v1/charge/tv/shared/query_charge_price.json?").append("props_id=").append(
				tool_id).append("&fromer=").append(fromer).append(
				"&validate_code=").append(validate_code).append("&cost=")
				.append(price).append("&game_id=").append(game_id).append(
						getTvLogParams(context)).append(
						getChargeLogParams(context));
		L.d("URLS", "getToolPrice:" + params.toString());
		return params.toString();
	}

	// 宽带联合支付
	public static String getBoardbandUrl(Context context, String cp_code,
			String game_id, String props_id, String fromer,
			String validate_code, String serial_no, String user_id,
			String equip_code, String channel_code, String cost,
			String timestamp, String iptvParams) {
		// The channel_code argument and both suffixes each add a channel_code pair, so the server
		// receives that name three times. iptvParams is appended unencoded, so it must already be
		// query-safe.
		StringBuilder params = new StringBuilder(URL_FEE).append(
				"/api/v1/charge/tv/linkage/request?").append("cp_code=").append(
				cp_code).append("&game_id=").append(game_id).append(
				"&props_id=").append(props_id).append("&fromer=").append(
				fromer).append("&validate_code=").append(validate_code).append(
				"&serial_no=").append(serial_no).append("&user_id=").append(
				user_id).append("&equip_code=").append(equip_code).append(
				"&channel_code=").append(channel_code).append("&cost=").append(
				cost).append("&timestamp=").append(timestamp).append(
				"&iptv_params=").append(iptvParams).append(
				getTvLogParams(context)).append(getChargeLogParams(context));
		L.d("URLS", "getToolPrice:" + params.toString());
		return params.toString();
	}

	// 吉林宽带账号查询
	public static String getJilinBoardbandAccountURL(String tv_mac,
			String channel_code, String client_ua, Context context) {
		// Account lookup keyed by the equip_code name, which is filled from the tv_mac argument,
		// then the charge log suffix.
		StringBuilder params = new StringBuilder(URL_FEE).append(
				"/api/v1/charge/tv/boardband/request/getUserAccountNo?").append(
				"equip_code=").append(tv_mac).append("&channel_code=").append(
				channel_code).append("&client_ua=").append(client_ua).append(
				getChargeLogParams(context));
		L.d("getBoardbandAccountURL", params.toString());
		return params.toString();
	}

	// 福建IPTV支付
	public static String getFujianIptvUrl(Context context, String cp_code,
			String game_id, String props_id, String fromer,
			String validate_code, String serial_no, String user_id,
			String equip_code, String channel_code, String cost,
			String timestamp, String itv_account_no) {
		// Same parameter list as getBoardbandUrl except the last pair, itv_account_no, which takes
		// the place of iptv_params.
		StringBuilder params = new StringBuilder(URL_FEE).append(
				"/api/v1/charge/tv/iptv/fujian?").append("cp_code=").append(
				cp_code).append("&game_id=").append(game_id).append(
				"&props_id=").append(props_id).append("&fromer=").append(
				fromer).append("&validate_code=").append(validate_code).append(
				"&serial_no=").append(serial_no).append("&user_id=").append(
				user_id).append("&equip_code=").append(equip_code).append(
				"&channel_code=").append(channel_code).append("&cost=").append(
				cost).append("&timestamp=").append(timestamp).append(
				"&itv_account_no=").append(itv_account_no).append(
				getTvLogParams(context)).append(getChargeLogParams(context));
		L.d("URLS", "getFujianIptvUrl:" + params.toString());
		return params.toString();
	}

	/**
	 * Bare route with no query, like the other JS linkage routes below it.
	 */
	public static String getJSBroadbandAccountUrl() {
		StringBuilder params = new StringBuilder(URL_FEE).append(
				"/api/v1/charge/tv/linkage/js/auth");
		L.d("getJSBroadbandAccountUrl", params.toString());
		return params.toString();
	}

	// 查询支持的支付方式
	public static String getSupportedChargeType() {
		// Bare route with no "?"; the Context overload of getSupportedChargeType appends "?cost="
		// straight onto it.
		StringBuilder params = new StringBuilder(URL_FEE).append(
				"/api/v1/charge/tv/shared/query_supported_charge_type.json");
		L.d("URLS", "getSupportedChargeType:" + params.toString());
		return params.toString();
	}

	// 吉林宽带支付
	public static String getJilinBoardbandQueryURL(String serial_no,
			String user_id, String props_id, String equip_code,
			String game_id, String fromer, String client_ua,
			String channel_code, String validate_code, String cp_code,
			String board, String model, String account_no, String cost,
			String subscription_type, Context context) {
		// Fifteen pairs in a fixed order and then the charge log suffix. getBoardbandQueryURL
		// further down builds the same route and order without the suffix.
		StringBuilder params = new StringBuilder(URL_FEE).append(
				"/api/v1/charge/tv/boardband/request?").append("serial_no=")
				.append(serial_no).append("&user_id=").append(user_id).append(
						"&props_id=").append(props_id).append("&equip_code=")
				.append(equip_code).append("&game_id=").append(game_id).append(
						"&fromer=").append(fromer).append("&client_ua=")
				.append(client_ua).append("&channel_code=").append(
						channel_code).append("&validate_code=").append(
						validate_code).append("&cp_code=").append(cp_code)
				.append("&board=").append(board).append("&model=").append(
						model).append("&account_no=").append(account_no)
				.append("&cost=").append(cost).append("&subscription_type=")
				.append(subscription_type).append(getChargeLogParams(context));
		L.d("getBoardbandQueryURL", params.toString());
		return params.toString();
	}

	/**
	 * Bare route for the pay request that follows the getJSBroadbandAccountUrl step.
	 */
	public static String getJSBroadbandRequestPaidUrl() {
		StringBuilder params = new StringBuilder(URL_FEE).append(
				"/api/v1/charge/tv/linkage/js/requestPay");
		L.d("getJSBroadbandRequestPaidUrl", params.toString());
		return params.toString();
	}

	// 爱豆支付请求
	public static String getAidouRequestPayUrl() {
		// Bare route; getConsumeAliPayURL further down delegates here.
		StringBuilder params = new StringBuilder(URL_FEE).append(
				"/api/v1/charge/tv/aidou/consume/requestPay");
		L.d("getAidouRequestPayUrl", params.toString());
		return params.toString();
	}

	/**
	 * Bare v2 variant of getSupportedChargeType; it logs under the same label text.
	 */
	public static String getSupportedChargeTypeV2() {
		StringBuilder params = new StringBuilder(URL_FEE).append(
				"/api/v1/charge/tv/shared/query_supported_charge_type_v2.json");
		L.d("URLS", "getSupportedChargeType:" + params.toString());
		return params.toString();
	}

	// 爱豆支付确认
	public static String getAidouPaidSureUrl() {
		// Bare confirm route, the step after getAidouRequestPayUrl.
		StringBuilder params = new StringBuilder(URL_FEE).append(
				"/api/v1/charge/tv/aidou/consume/confirmPay");
		L.d("getAidouPaidSureUrl", params.toString());
		return params.toString();
	}

	// 易宝信用卡支付请求
	public static String getYeepayVarify() {
		// These five bare yeepay routes differ only in path, and all of them log under the
		// "getYeepayVarify" tag.
		StringBuilder params = new StringBuilder(URL_FEE).append(
				"/api/v1/charge/tv/yeepay/credit/pay/request");
		L.d("getYeepayVarify", params.toString());
		return params.toString();
	}

	// 易宝发送验证码
	public static String getYeepayCheckCode() {
		StringBuilder params = new StringBuilder(URL_FEE).append(
				"/api/v1/charge/tv/yeepay/check/code/send");
		L.d("getYeepayVarify", params.toString());
		return params.toString();
	}

	// 易宝确认支付
	public static String getYeepayPay() {
		StringBuilder params = new StringBuilder(URL_FEE).append(
				"/api/v1/charge/tv/yeepay/confirm/pay/request");
		L.d("getYeepayVarify", params.toString());
		return params.toString();
	}

	// 易宝绑卡支付
	public static String getYeeBindPay() {
		StringBuilder params = new StringBuilder(URL_FEE).append(
				"/api/v1/charge/tv/yeepay/card/bind/pay");
		L.d("getYeepayVarify", params.toString());
		return params.toString();
	}

	// 易宝解绑
	public static String yeePayUnbind() {
		StringBuilder params = new StringBuilder(URL_FEE).append(
				"/api/v1/charge/tv/yeepay/card/unbind/request");
		L.d("getYeepayVarify", params.toString());
		return params.toString();
	}

	/**
	 * 支付宝支付接口
	 */
	public static String getAlipayTvNew(Context context, String gameId,
			String toolCode, String fromer, String validateCode,
			String cpcode, String UA, String channelCode, String equipCode,
			String serialStr, String money, String userId) {
		// All argument values are appended unencoded, then both suffixes. getAlipayTv further down
		// forwards its identical argument list here.
		StringBuilder params = new StringBuilder(URL_FEE).append(
				"/api/v1/charge/tv/alipay/2db/request?").append("cp_code=").append(cpcode)
				.append("&game_id=").append(gameId).append("&props_id=").append(
						toolCode).append("&equip_code=").append(equipCode)
				.append("&client_ua=")
				.append(UA).append("&channel_code=").append(channelCode).append(
						"&fromer=").append(fromer).append("&validate_code=")
				.append(validateCode).append("&serial_no=").append(serialStr)
				.append("&cost=").append(money).append("&user_id=")
				.append(userId).append(getTvLogParams(context)).append(
						getChargeLogParams(context));
		L.d("URLS", "alipayTv:" + params.toString());
		return params.toString();
	}

	// 支付宝鉴权取二维码
	public static String getAlipayCode(Context context, String gameId,
			String toolCode, String fromer, String validateCode,
			String cpcode, String UA, String channelCode, String equipCode,
			String serialStr, String money, String userId, String timetamp,
			String bizType) {
		// Each pair is written as a separate "&" plus name, and the timestamp and biz_type come
		// last before both suffixes.
		StringBuilder params = new StringBuilder(URL_FEE)
				.append("/api/v1/charge/tv/alipay/auth_pay/get_qrcode?").append("cp_code=")
				.append(cpcode).append("&").append("game_id=").append(gameId)
				.append("&").append("props_id=").append(toolCode).append("&")
				.append("fromer=").append(fromer).append("&").append(
						"validate_code=").append(validateCode).append("&")
				.append("serial_no=").append(serialStr).append("&").append(
						"user_id=").append(userId).append("&").append(
						"equip_code=").append(equipCode).append("&").append(
						"client_ua=").append(UA).append("&").append(
						"channel_code=").append(channelCode).append("&").append(
						"cost=").append(money).append("&").append("timestamp=")
				.append(timetamp).append("&").append("biz_type=").append(
						bizType).append(getTvLogParams(context)).append(
						getChargeLogParams(context));
		L.d("URLS", "alipayTv:" + params.toString());
		return params.toString();
	}

	// 支付宝取消鉴权
	public static String getAliPayAuthCancel(Context context, String userId,
			String equip_code, String fromer, String timestamp,
			String validate_code) {
		// The timestamp argument is written twice, once before and once after validate_code, then
		// both suffixes are added.
		StringBuilder params = new StringBuilder(URL_FEE).append(
				"/api/v1/charge/tv/alipay/auth_pay/auth_cancel?").append("user_id=").append(
				userId).append("&equip_code=").append(equip_code).append(
				"&fromer=").append(fromer).append("&timestamp=").append(
				timestamp).append("&validate_code=").append(validate_code)
				.append("&timestamp=").append(timestamp).append(
						getTvLogParams(context)).append(
						getChargeLogParams(context));
		L.d("URLS", "alipay Cancel:" + params.toString());
		return params.toString();
	}

	// 支付宝鉴权扣费
	public static String getAliPayAuthPay(Context context, String cp_code,
			String game_id, String props_id, String fromer,
			String validate_code, String serial_no, String user_id,
			String equip_code, String channel_code, String money,
			String timestamp, String biz_type) {
		// This route is also used by getAlipayRequest, which takes a different argument order.
		// Here the pairs run cp_code, game_id, props_id, validate_code, serial_no, equip_code,
		// channel_code, cost, timestamp, biz_type.
		StringBuilder params = new StringBuilder(URL_FEE).append(
				"/api/v1/charge/tv/alipay/auth_pay/request_pay?").append("cp_code=").append(
				cp_code).append("&game_id=").append(game_id).append(
				"&props_id=").append(props_id).append("&validate_code=").append(
				validate_code).append("&serial_no=").append(serial_no).append(
				"&equip_code=").append(equip_code).append("&channel_code=")
				.append(channel_code).append("&cost=").append(money).append(
						"&timestamp=").append(timestamp).append("&biz_type=")
				.append(biz_type).append(getTvLogParams(context)).append(
						getChargeLogParams(context));
		L.d("URLS", "alipay AuthPay:" + params.toString());
		return params.toString();
	}

	// 支付宝鉴权查询
	public static String getAlipayAuth(Context context, String userId,
			String equip_code, String fromer, String timestamp,
			String validate_code) {

		// Same parameter layout as getAliPayAuthCancel, timestamp repeated, aimed at the auth
		// status route.
		StringBuilder params = new StringBuilder(URL_FEE).append(
				"/api/v1/charge/tv/alipay/auth_pay/get_auth_status?").append("user_id=").append(
				userId).append("&equip_code=").append(equip_code).append(
				"&fromer=").append(fromer).append("&timestamp=").append(
				timestamp).append("&validate_code=").append(validate_code)
				.append("&timestamp=").append(timestamp).append(
						getTvLogParams(context)).append(
						getChargeLogParams(context));
		L.d("URLS", "alipayTv:" + params.toString());
		return params.toString();
	}

	// 支付宝鉴权扣费
	public static String getAlipayRequest(Context context, String cp_code,
			String game_id, String props_id, String fromer,
			String validate_code, String serial_no, String user_id,
			String equip_code, String money, String client_ua,
			String channel_code, String biz_type, String timestamp) {
		// The money argument is sent as cost, and timestamp comes last before the suffixes.
		StringBuilder params = new StringBuilder(URL_FEE).append(
				"/api/v1/charge/tv/alipay/auth_pay/request_pay?").append("cp_code=").append(
				cp_code).append("&game_id=").append(game_id).append(
				"&props_id=").append(props_id).append("&fromer=").append(
				fromer).append("&validate_code=").append(validate_code).append(
				"&serial_no=").append(serial_no).append("&user_id=").append(
				user_id).append("&equip_code=").append(equip_code).append(
				"&channel_code=").append(channel_code).append("&cost=").append(
				money).append("&biz_type=").append(biz_type).append(
				"&timestamp=").append(timestamp).append(
				getTvLogParams(context)).append(getChargeLogParams(context));
		L.d("URLS", "getRequestAlipayAuth:" + params.toString());
		return params.toString();
	}

	// 微信支付二维码
	public static String getWxPayCode(Context context, String gameId,
			String toolCode, String fromer, String validateCode,
			String channelCode, String equipCode, String serialStr,
			String money, String userId, String timetamp) {
		// No cp_code or client_ua pair is sent here, and the timestamp is the last argument before
		// both suffixes.
		StringBuilder params = new StringBuilder(URL_FEE).append(
				"/api/v1/charge/tv/weixin/request2dc?").append("game_id=").append(gameId).append(
				"&props_id=").append(toolCode).append("&fromer=")
				.append(fromer).append("&validate_code=").append(validateCode)
				.append("&serial_no=").append(serialStr).append("&user_id=")
				.append(userId).append("&equip_code=").append(equipCode)
				.append("&channel_code=").append(channelCode).append("&cost=")
				.append(money).append("&timestamp=").append(timetamp).append(
						getTvLogParams(context)).append(
						getChargeLogParams(context));
		L.d("URLS", "wxpayTv:" + params.toString());
		return params.toString();
	}

	/**
	 * 检测是否支付成功
	 */
	public static String getCheckIsSuccessUrl() {
		// Bare result route; the six-argument getCheckPayUrl builds the same route with a query.
		StringBuilder params = new StringBuilder(URL_FEE).append(
				"/api/v1/charge/tv/shared/get_pay_result.json");
		L.d("getCheckIsSuccess", params.toString());
		return params.toString();
	}

	/**
	 * 语音支付，获取验证码
	 */
	public static String getFeeCodeUrl(Context context, String cp_code,
			String game_id, String props_id, String equip_code, String client_ua,
			String channel_code, String fromer, String validate_code,
			String serial_no, String cost, String user_id) {
		// Build.MODEL and Build.BOARD are URL-encoded here, while every argument is appended raw.
		// The charge suffix then adds board and model again, with only model encoded there.
		StringBuilder params = new StringBuilder(URL_FEE).append(
				"/api/v1/charge/tv/voice/getCheckCode?").append("cp_code=").append(cp_code)
				.append("&game_id=").append(game_id).append("&props_id=")
				.append(props_id).append("&equip_code=").append(equip_code)
				.append("&client_ua=").append(client_ua).append(
						"&channel_code=").append(channel_code).append(
						"&fromer=").append(fromer).append("&validate_code=")
				.append(validate_code).append("&model=").append(
						URLEncoder.encode(Build.MODEL)).append("&board=").append(
						URLEncoder.encode(Build.BOARD)).append("&serial_no=")
				.append(serial_no).append("&cost=").append(cost).append(
						"&user_id=").append(user_id).append(
						getChargeLogParams(context));
		L.d("URLS", "getFeeCodeUrl:" + params.toString());
		return params.toString();
	}

	/**
	 * 查询计费是否成功
	 */
	public static String getCheckPayUrl(Context context, String gameid,
			String tool_id, String auth_code, String fromer, String validate_code) {
		// The auth_code argument is sent as check_code, followed by the charge log suffix.
		StringBuilder params = new StringBuilder(URL_FEE).append(
				"/api/v1/charge/tv/shared/get_pay_result.json?").append("game_id=")
				.append(gameid).append("&props_id=").append(tool_id).append(
						"&check_code=").append(auth_code).append("&fromer=")
				.append(fromer).append("&validate_code=").append(
						validate_code).append(getChargeLogParams(context));
		L.d("URLS", "getCheckPayUrl:" + params.toString());
		return params.toString();
	}

	/**
	 * 支付完成提交日志统一接口
	 * 
	 * @param context
	 * @return
	 */
	public static List<NameValuePair> postChargeLogParams(Context context) {
		// Returns the same nine values as getChargeLogParams, but as name/value pairs for a form
		// body in a fixed order. Model is stored raw, not URL-encoded. If the package lookup
		// throws, only version falls back to 0, since the channel is read before the try.
		SharedPreferences share = context.getSharedPreferences("log",
				context.MODE_PRIVATE);
		String channel = share.getString("CHANNEL", "00000000");
		String user_id = AccountCache.getUid(context);
		String equip_code = UUIDUtils.getGenerateOpenUDID(context);
		// Fixed literal for the fromer pair, shared by the other charge-log builders.
		String fromer = "10000001";
		String client_ua = PreferenceUtil.getLastUa(context);
		String model = Build.MODEL;
		String board = Build.BOARD;
		int version = 0;
		try {
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(
					context.getApplicationInfo().packageName, 0);
			version = pinfo.versionCode;
		} catch (Exception e) {
			L.e(e.getMessage());
		}
		// Concatenating with "" turns the int API level into a String for the pair.
		String api_level = CommonUtil.getApiLevel() + "";

		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("user_id", user_id));// 用户id
		list.add(new BasicNameValuePair("equip_code", equip_code));// mac
		list.add(new BasicNameValuePair("fromer", fromer));// 10000001 apk渠道号
		list.add(new BasicNameValuePair("client_ua", client_ua));// client_ua
		list.add(new BasicNameValuePair("channel_code", channel));// channel_code
		list.add(new BasicNameValuePair("board", board));// 设备名称
		list.add(new BasicNameValuePair("model", model));// 设备型号
		list.add(new BasicNameValuePair("version", version + ""));// app的version
		list.add(new BasicNameValuePair("api_level", api_level));// android版本
		return list;
	}
	
	/**
	 * 支付完成提交日志统一接口
	 * 
	 * @param context
	 * @return
	 */
	public static String getChargeLogParams(Context context) {
		// Query-string twin of postChargeLogParams; the result starts with "&" and is only
		// appended after an existing pair. Example: user "42", version 7 and API level 19 yield
		// "&user_id=42&equip_code=...&version=7&api_level=19".
		SharedPreferences share = context.getSharedPreferences("log",
				context.MODE_PRIVATE);
		// Read outside the try, so a package lookup failure still leaves the stored or default
		// channel in place.
		String channel = share.getString("CHANNEL", "00000000");
		String user_id = AccountCache.getUid(context);
		String equip_code = UUIDUtils.getGenerateOpenUDID(context);
		String fromer = "10000001";
		String client_ua = PreferenceUtil.getLastUa(context);
		String model = Build.MODEL;
		String board = Build.BOARD;
		int version = 0;
		try {
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(
					context.getApplicationInfo().packageName, 0);
			version = pinfo.versionCode;
		} catch (Exception e) {
			L.e(e);
		}
		String api_level = CommonUtil.getApiLevel() + "";

		// Only model is URL-encoded. client_ua and board are appended raw, and a null user id from
		// the account cache becomes the text "null".
		String logParams = "&user_id=" + user_id + "&equip_code=" + equip_code
				+ "&fromer=" + fromer + "&client_ua=" + client_ua +
				"&channel_code=" + channel + "&board=" + board
				+ "&model=" + URLEncoder.encode(model) + "&version=" + version + "&api_level=" + api_level;
		return logParams;
	}

	@Deprecated
	public static String getTvLogParams1(Context context) {
		// Builds the older upper-case log suffix (LOGUA, MAC, FROMER and so on) in which the ua is
		// URL-encoded. getNewTvLogParams1 builds the lower-case version and leaves the ua raw.
		int versionCode = 0;
		try {
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(
					context.getApplicationInfo().packageName, 0);
			versionCode = pinfo.versionCode;
		} catch (Exception e) {
			L.e(e.getMessage());
		}
		String mac = UUIDUtils.getGenerateOpenUDID(context);
		SharedPreferences share = context.getSharedPreferences("log",
				context.MODE_PRIVATE);
		String ua = PreferenceUtil.getLastUa(context);
		// Encodes the stored last ua, which therefore must not be null at this point.
		ua = URLEncoder.encode(ua);
		String apiLevel = CommonUtil.getApiLevel() + "";
		String channel = share.getString("CHANNEL", "00000000");
		String user_id = AccountCache.getUid(context);
		String params = "&LOGUA=" + ua + "&MAC=" + mac + "&FROMER=10010702"
				+ "&LOGVERSION=" + versionCode + "&APILEVEL=" + apiLevel
				+ "&channel_code=" + channel + "&user_id=" + user_id;
		return params;
	}

	@Deprecated
	public static String getNewTvLogParams1(Context context) {
		// Same values as getTvLogParams1, but under lower-case names with tv_mac for the device
		// id, and the ua left unencoded.
		int versionCode = 0;
		try {
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(
					context.getApplicationInfo().packageName, 0);
			versionCode = pinfo.versionCode;
		} catch (Exception e) {
			L.e(e.getMessage());
		}
		String mac = UUIDUtils.getGenerateOpenUDID(context);
		SharedPreferences share = context.getSharedPreferences("log",
				context.MODE_PRIVATE);
		String ua = PreferenceUtil.getLastUa(context);
		String apiLevel = CommonUtil.getApiLevel() + "";
		String channel = share.getString("CHANNEL", "00000000");
		String user_id = AccountCache.getUid(context);
		String params = "&log_ua=" + ua + "&tv_mac=" + mac + "&fromer=10010702"
				+ "&log_version=" + versionCode + "&api_level=" + apiLevel
				+ "&channel_code=" + channel + "&user_id=" + user_id;
		return params;
	}

	/**
	 * 请求服务器接口，添加日志header请求
	 * 
	 * @param context
	 * @return
	 */
	public static String getHeaderLogParams(Context context) {
		// Concatenates nine getHeaderLogString results in a fixed order, built from the same
		// values as getChargeLogParams under log_-prefixed names, for use as a request header
		// value. Only the model is URL-encoded before it is passed on.
		StringBuffer logParams = new StringBuffer();
		SharedPreferences share = context.getSharedPreferences("log",
				context.MODE_PRIVATE);
		String channel = share.getString("CHANNEL", "00000000");
		String user_id = AccountCache.getUid(context);
		String equip_code = UUIDUtils.getGenerateOpenUDID(context);
		String fromer = "10000001";
		String client_ua = PreferenceUtil.getLastUa(context);
		String model = Build.MODEL;
		String board = Build.BOARD;
		int version = 0;
		try {
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(
					context.getApplicationInfo().packageName, 0);
			version = pinfo.versionCode;
		} catch (Exception e) {
			L.e(e.getMessage());
		}
		// Kept as an int and converted with String.valueOf when appended.
		int apiLevel = CommonUtil.getApiLevel();

		logParams.append(CommonUtil.getHeaderLogString("log_uid", user_id));
		logParams.append(CommonUtil.getHeaderLogString("log_mac", equip_code));
		logParams.append(CommonUtil.getHeaderLogString("fromer", fromer));
		logParams.append(CommonUtil.getHeaderLogString("log_device_code", client_ua));
		logParams.append(CommonUtil.getHeaderLogString("log_channel", channel));
		logParams.append(CommonUtil.getHeaderLogString("board", board));
		logParams.append(CommonUtil.getHeaderLogString("log_model", URLEncoder.encode(model)));
		logParams.append(CommonUtil.getHeaderLogString("log_version_code", String.valueOf(version)));
		logParams.append(CommonUtil.getHeaderLogString("log_api_level", String.valueOf(apiLevel)));

		return logParams.toString();
	}

	public static String getFreeAidouEnterUrl() {
		// Plain concatenation with no query or log suffix.
		return BASE_URL + "get_Aidou.json";
	}

	public static String getTeamInfoUrl() {
		return BASE_URL + "team_introduction.json";
	}

	/** 排行榜：各榜单及其游戏 */
	public static String getRankListUrl(Context context) {
		// Terminal id comes from PreferenceUtil at call time, followed by the tv log suffix.
		StringBuilder params = new StringBuilder(BASE_URL).append("channel/rank.json?")
				.append("terminal_id=").append(PreferenceUtil.getTerminalId(context))
				.append(getTvLogParams(context));
		L.d(TAG, "getRankListUrl:" + params.toString());
		return params.toString();
	}

	/** 会员专区宣传图（小图、大图） */
	public static String getPublicMember(Context context) {
		// Same shape as getRankListUrl, on the public_member route.
		StringBuilder params = new StringBuilder(BASE_URL).append("public_member.json?")
				.append("terminal_id=").append(PreferenceUtil.getTerminalId(context))
				.append(getTvLogParams(context));
		L.d(TAG, "getPublicMember:" + params.toString());
		return params.toString();
	}

	/** 判断手机号码是否已被注册的URL */
	public static String getCheckPhoneNumUrl(Context context, String num){
		// The base URL is read from stored preferences rather than a constant, and String.valueOf
		// turns a missing value into the text "null". The phone number is appended raw.
		StringBuffer checkPhoneNumUrlBuffer = new StringBuffer(String.valueOf(PreferenceUtil.getPhoneFormatUrl(context))).append("?phone=").append(num);
		L.d(TAG, "检查手机号码：" + checkPhoneNumUrlBuffer.toString());
		return checkPhoneNumUrlBuffer.toString();
	}

	/** 判断该账号是否存在 */
	public static String checkAccount(Context context, String accountId) {
		// Same pattern as getCheckPhoneNumUrl: a stored base URL, then the raw account id.
		StringBuffer checkAccountUrlBuffer = new StringBuffer(String.valueOf(PreferenceUtil.getCheckAccountUrl(context))).append("?user_account=").append(accountId);
		L.d(TAG, "checkAccount:"+checkAccountUrlBuffer.toString());
		return checkAccountUrlBuffer.toString();
	}

	/** 修改用户密码URL */
	public static String getUpdatePwdUrl(Context context,String old_password,String new_password,String access_token){
		// Both passwords are URL-encoded and must not be null; the log prints only the path before
		// "?".
		StringBuffer updatePwdUrl = new StringBuffer(String.valueOf(EgameUserUtils.USER_URL))
										.append("/api/v1/user/password.json?")
										.append("old_password=")
										.append(URLEncoder.encode(old_password))
										.append("&new_password=")
										.append(URLEncoder.encode(new_password))
										.append("&access_token=")
										.append(access_token);
		L.d(TAG, "getUpdatePwdUrl:" + updatePwdUrl.substring(0, updatePwdUrl.indexOf("?")));
		return updatePwdUrl.toString();
	}
	/** 绑定手机 */
	public static String getBindPhoneUrl(){
		// Fixed query type=1 on the newuser user host, with nothing else appended.
		StringBuffer bindPassWord = new StringBuffer(String.valueOf(EgameUserUtils.USER_URL))
										.append("/api/v1/user/account/bind.json?")
										.append("type=1");
		L.d(TAG, "getBindPhoneUrl:" + bindPassWord.toString());
		return bindPassWord.toString();
	}
	/** 找回密码：根据账号获取手机号码 */
	public static String getUserBindPhoneUrl(String username){
		// username is URL-encoded, and the full URL is logged.
		StringBuffer sb = new StringBuffer(String.valueOf(EgameUserUtils.USER_URL))
								.append("/api/v1/user/security/info/find_pwd.json?")
								.append("username=")
								.append(URLEncoder.encode(username));
		L.d(TAG, "getUserBindPhoneUrl:" + sb.toString());
		return sb.toString();
	}
	/** 绑定手机后更新密码URL */
	public static String getUpdatePasswordtUrl(){
		// Adds only the fixed client id; the log label reuses the getBindPhoneUrl text.
		StringBuffer bindPassWord = new StringBuffer(String.valueOf(EgameUserUtils.USER_URL))
										.append("/api/v1/user/password/set.json?")
										.append("client_id=")
										.append("YOUR_CLIENT_ID");
		L.d(TAG, "getBindPhoneUrl:" + bindPassWord.toString());
		return bindPassWord.toString();
	}

	// ---- older screens (uis/*, task/*, app/FlashScreenActivity): lists read at top level, no code/ext envelope ----

	/** 广告列表: position "1" recommend page, "2" new games page, "3" widget. */
	public static String getAD(Context context, String ua, String position) {
		// A null ua is turned into "" before encoding, so URLEncoder.encode never receives null
		// and the pair reads "ua=". The same guard recurs in every v4 builder below.
		StringBuilder url = new StringBuilder(BASE_URL).append("v4/advert_list.json?ua=")
				.append(URLEncoder.encode(ua == null ? "" : ua)).append("&position=").append(position)
				.append(getTvLogParams(context));
		L.d(TAG, "getAD:" + url);
		return url.toString();
	}

	/** 游戏分类列表 (category panel) */
	public static String getGameSort(Context context, String ua) {
		StringBuilder url = new StringBuilder(BASE_URL).append("v4/game_sort.json?ua=")
				.append(URLEncoder.encode(ua == null ? "" : ua)).append(getTvLogParams(context));
		L.d(TAG, "getGameSort:" + url);
		return url.toString();
	}

	/** 推荐分类列表 (game panel) */
	public static String getRecommendSort(Context context) {
		StringBuilder url = new StringBuilder(BASE_URL).append("v4/recommend_sort.json?")
				.append(getTvLogParams(context).substring(1));
		L.d(TAG, "getRecommendSort:" + url);
		return url.toString();
	}

	/** 推荐游戏列表: pos is the recommend tab (1 recommend, 2 new, 3..6 topics, 8 search fallback). */
	public static String getRecommend(Context context, int page, int rows, String ua, String classCode,
			String typeCode, String pos) {
		// page and rows are ints, while classCode, typeCode and pos are appended as given.
		StringBuilder url = new StringBuilder(BASE_URL).append("v4/recommend.json?page=").append(page)
				.append("&rows=").append(rows).append("&ua=").append(URLEncoder.encode(ua == null ? "" : ua))
				.append("&class_code=").append(classCode).append("&type_code=").append(typeCode)
				.append("&position=").append(pos).append(getTvLogParams(context));
		L.d(TAG, "getRecommend:" + url);
		return url.toString();
	}

	/**
	 * Each of the three rank wrappers passes a different type literal ("week", "month" or "total")
	 * to getRank.
	 */
	public static String getWeekRank(Context context, int page, int rows, String ua) {
		return getRank(context, "week", page, rows, ua);
	}

	public static String getMonthRank(Context context, int page, int rows, String ua) {
		return getRank(context, "month", page, rows, ua);
	}

	public static String getTotalRank(Context context, int page, int rows, String ua) {
		return getRank(context, "total", page, rows, ua);
	}

	/**
	 * Shared builder for the three rank wrappers. Example: type "week", page 1, rows 20 and a null
	 * ua give "v4/rank.json?type=week&page=1&rows=20&ua=" followed by the tv suffix.
	 */
	private static String getRank(Context context, String type, int page, int rows, String ua) {
		StringBuilder url = new StringBuilder(BASE_URL).append("v4/rank.json?type=").append(type)
				.append("&page=").append(page).append("&rows=").append(rows).append("&ua=")
				.append(URLEncoder.encode(ua == null ? "" : ua)).append(getTvLogParams(context));
		L.d(TAG, "getRank:" + url);
		return url.toString();
	}

	/** 分类游戏列表: orderby "" all, "1" mouse, "2" keyboard, "3" remote, "4" gamepad. */
	public static String getGameSortDetailUrl(Context context, int typeCode, int classCode, String ua,
			String orderby, int page, int rows) {
		// typeCode and classCode are ints, while orderby is appended raw, so an empty orderby
		// produces "orderby=" with no value.
		StringBuilder url = new StringBuilder(BASE_URL).append("v4/sort_games.json?type_code=").append(typeCode)
				.append("&class_code=").append(classCode).append("&orderby=").append(orderby)
				.append("&page=").append(page).append("&rows=").append(rows).append("&ua=")
				.append(URLEncoder.encode(ua == null ? "" : ua)).append(getTvLogParams(context));
		L.d(TAG, "getGameSortDetailUrl:" + url);
		return url.toString();
	}

	public static String getSearchTags(Context context) {
		StringBuilder url = new StringBuilder(BASE_URL).append("v4/search_tags.json?")
				.append(getTvLogParams(context).substring(1));
		L.d(TAG, "getSearchTags:" + url);
		return url.toString();
	}

	public static String getSearchResult(Context context, String keyword, int page, int rows, String ua) {
		// Overload distinguished by its String keyword. Both keyword and ua are null-guarded and
		// encoded, and the route is the v4 search.
		StringBuilder url = new StringBuilder(BASE_URL).append("v4/search.json?keyword=")
				.append(URLEncoder.encode(keyword == null ? "" : keyword)).append("&page=").append(page)
				.append("&rows=").append(rows).append("&ua=").append(URLEncoder.encode(ua == null ? "" : ua))
				.append(getTvLogParams(context));
		L.d(TAG, "getSearchResult:" + url);
		return url.toString();
	}

	/** 猜你喜欢 */
	public static String getMoreLikeUrl(Context context, String ua, String gameId) {
		// gameId is appended unencoded, while ua is null-guarded and encoded.
		StringBuilder url = new StringBuilder(BASE_URL).append("v4/more_like.json?game_id=").append(gameId)
				.append("&ua=").append(URLEncoder.encode(ua == null ? "" : ua)).append(getTvLogParams(context));
		L.d(TAG, "getMoreLikeUrl:" + url);
		return url.toString();
	}

	/** 下载完成日志 (older manager screen) */
	public static String getDownloadLogUrl(Context context, String cpCode, String serviceCode, String ua,
			String equipCode, String phone, String type) {
		// Only ua is encoded, so cpCode, serviceCode, equipCode, phone and type must already be
		// query-safe.
		StringBuilder url = new StringBuilder(BASE_URL).append("v4/download_log.json?cp_code=").append(cpCode)
				.append("&service_code=").append(serviceCode).append("&ua=")
				.append(URLEncoder.encode(ua == null ? "" : ua)).append("&equip_code=").append(equipCode)
				.append("&phone=").append(phone).append("&type=").append(type).append(getTvLogParams(context));
		L.d(TAG, "getDownloadLogUrl:" + url);
		return url.toString();
	}

	/** 游戏详情 (older detail screen) */
	public static String getGameDetail(Context context, String gameId, String phone, String flag, String ua,
			String actionCode) {
		// phone, flag and actionCode are appended raw around the encoded ua.
		StringBuilder url = new StringBuilder(BASE_URL).append("v4/game_detail.json?game_id=").append(gameId)
				.append("&phone=").append(phone).append("&flag=").append(flag).append("&ua=")
				.append(URLEncoder.encode(ua == null ? "" : ua)).append("&action_code=").append(actionCode)
				.append(getTvLogParams(context));
		L.d(TAG, "getGameDetail:" + url);
		return url.toString();
	}

	/** 游戏行为(操控方式)校验 */
	public static String getCheckUaUrl(Context context, String gameId, String ua, String from) {
		// The from argument is appended raw after the encoded ua.
		StringBuilder url = new StringBuilder(BASE_URL).append("v4/check_ua.json?game_id=").append(gameId)
				.append("&ua=").append(URLEncoder.encode(ua == null ? "" : ua)).append("&from=").append(from)
				.append(getTvLogParams(context));
		L.d(TAG, "getCheckUaUrl:" + url);
		return url.toString();
	}

	// ---- account calls of the older person centre (task/SetUserPwTask, ChangeUserPwTask, ObtainAuthCodeTask,
	// UpdateUserPhoneTask, GetAiDuoBalanceTask): older parameter lists; the password change, like the account info,
	// has the older API's own route ----

	/** 设置密码 (GET, password already MD5) */
	public static String serUserPasswordURL(String access_token, String password) {
		// Same route as getUserPasswordURL, but the password is appended without URL-encoding and
		// no charge log suffix follows.
		StringBuilder params = new StringBuilder(HTTPS_USER_URL).append("/api/v1/user/set_password.json?")
				.append("access_token=").append(access_token).append("&password=").append(password);
		L.d("serUserPasswordURL", params.substring(0, params.indexOf("?")));
		return params.toString();
	}

	/** 修改密码 (POST old_password, new_password; the older API: code -5 = wrong old password) */
	public static String updateUserPasswordURL(String access_token) {
		// Plain concatenation onto BASE_URL's v4 route, with no logging; the token is appended
		// raw.
		return BASE_URL + "v4/user_password.json?access_token=" + access_token;
	}

	/** 请求绑定手机的验证码 (POST user_id, mobile_phone) */
	public static String getAuthCodeURL() {
		// Bare route; the POST body carries the values, so no query or suffix is built here.
		return USER_URL + "/api/v1/user/pre_bind_phone.json";
	}

	/** 更新绑定手机 (POST user_id, mobile_phone, check_code) */
	public static String updateUserInfoURL() {
		// Same route as getBindPhoneURL, returned bare for a POST body.
		return USER_URL + "/api/v1/user/security/bind_phone.json";
	}

	/** 用户基本信息 (the older API: status 0 = no password, 1 = set) */
	public static String getUserInfoUrl(String access_token) {
		// Returns the v4 route on BASE_URL, while the overload with a Context uses the user host.
		return BASE_URL + "v4/user_info.json?access_token=" + access_token;
	}

	/** 爱豆余额 (POST user_id) */
	public static String getAiDupBalanceURL() {
		// Delegates, so the result and log line equal those of getAiDuoBalanceURL.
		return getAiDuoBalanceURL();
	}

	// ---- fee calls of the older pay tasks (task/*): the same endpoints, older parameter lists ----

	/** 爱豆消费请求 (POST) */
	public static String getConsumeAliPayURL() {
		// Delegates to getAidouRequestPayUrl, so both names give the same route.
		return getAidouRequestPayUrl();
	}

	/** 宽带支付请求 (no context: no charge-log parameters) */
	public static String getBoardbandQueryURL(String serial_no, String user_id, String props_id, String equip_code,
			String game_id, String fromer, String client_ua, String channel_code, String validate_code,
			String cp_code, String board, String model, String account_no, String cost, String subscription_type) {
		// Same route and pair order as getJilinBoardbandQueryURL, without the charge log suffix
		// and without logging.
		return new StringBuilder(URL_FEE).append("/api/v1/charge/tv/boardband/request?serial_no=").append(serial_no)
				.append("&user_id=").append(user_id).append("&props_id=").append(props_id).append("&equip_code=")
				.append(equip_code).append("&game_id=").append(game_id).append("&fromer=").append(fromer)
				.append("&client_ua=").append(client_ua).append("&channel_code=").append(channel_code)
				.append("&validate_code=").append(validate_code).append("&cp_code=").append(cp_code)
				.append("&board=").append(board).append("&model=").append(model).append("&account_no=")
				.append(account_no).append("&cost=").append(cost).append("&subscription_type=")
				.append(subscription_type).toString();
	}

	/** 宽带账号 */
	public static String getBoardbandAccountURL(String equip_code, String channel_code, String client_ua) {
		// Same query as getJilinBoardbandAccountURL, without the charge log suffix.
		return new StringBuilder(URL_FEE).append("/api/v1/charge/tv/boardband/request/getUserAccountNo?equip_code=")
				.append(equip_code).append("&channel_code=").append(channel_code).append("&client_ua=")
				.append(client_ua).toString();
	}

	/** 支持的计费方式 */
	public static String getSupportedChargeType(Context context, String money, String fromer, String validate_code) {
		// Starts from the bare route, which has no "?", so this call adds one. The inner call logs
		// the bare route, and the full URL is not logged.
		return new StringBuilder(getSupportedChargeType()).append("?cost=").append(money).append("&fromer=")
				.append(fromer).append("&validate_code=").append(validate_code).append(getChargeLogParams(context))
				.toString();
	}

	/** 支付宝二维码支付请求 */
	public static String getAlipayTv(Context context, String gameId, String toolCode, String fromer,
			String validateCode, String cpcode, String UA, String channelCode, String equipCode, String serialStr,
			String money, String userId) {
		// Pure delegation with the same argument order.
		return getAlipayTvNew(context, gameId, toolCode, fromer, validateCode, cpcode, UA, channelCode, equipCode,
				serialStr, money, userId);
	}

	/** 是否已付费 */
	public static String getCheckPay(Context context, String gameId, String cpCode, String toolId, String equipCode,
			String money, String fromer, String clientUa, String channelCode, String validateCode) {
		// Relies on the no-argument getCheckPayUrl having no "?", then appends the full query and
		// the charge log suffix.
		return new StringBuilder(getCheckPayUrl()).append("?game_id=").append(gameId).append("&cp_code=")
				.append(cpCode).append("&props_id=").append(toolId).append("&equip_code=").append(equipCode)
				.append("&cost=").append(money).append("&fromer=").append(fromer).append("&client_ua=")
				.append(clientUa).append("&channel_code=").append(channelCode).append("&validate_code=")
				.append(validateCode).append(getChargeLogParams(context)).toString();
	}

	/** 短信计费: request the SMS check code (reply ext{valid_code, transaction_id}) */
	public static String getSmsCode(Context context, String gameId, String cpCode, String toolId, String equipCode,
			String money, String fromer, String clientUa, String channelCode, String phone, String serialNo,
			String validateCode, String userId) {
		// First step of the SMS charge; getSendSms sends back the transactionId from this call's
		// reply.
		return new StringBuilder(URL_FEE).append("/api/v1/charge/tv/sms/getCheckCode?game_id=").append(gameId)
				.append("&cp_code=").append(cpCode).append("&props_id=").append(toolId).append("&equip_code=")
				.append(equipCode).append("&cost=").append(money).append("&fromer=").append(fromer)
				.append("&client_ua=").append(clientUa).append("&channel_code=").append(channelCode)
				.append("&phone=").append(phone).append("&serial_no=").append(serialNo).append("&validate_code=")
				.append(validateCode).append("&user_id=").append(userId).append(getChargeLogParams(context))
				.toString();
	}

	/** 短信计费: send the code the user read (reply ext{result}) */
	public static String getSendSms(Context context, String gameId, String cpCode, String toolId, String equipCode,
			String money, String fromer, String clientUa, String channelCode, String phone, String checkCode,
			String transactionId, String validateCode) {
		// Second step, carrying the check code and the transactionId returned by getSmsCode. Only
		// the validate code and the charge log suffix follow them.
		return new StringBuilder(URL_FEE).append("/api/v1/charge/tv/sms/request?game_id=").append(gameId)
				.append("&cp_code=").append(cpCode).append("&props_id=").append(toolId).append("&equip_code=")
				.append(equipCode).append("&cost=").append(money).append("&fromer=").append(fromer)
				.append("&client_ua=").append(clientUa).append("&channel_code=").append(channelCode)
				.append("&phone=").append(phone).append("&check_code=").append(checkCode)
				.append("&transaction_id=").append(transactionId).append("&validate_code=").append(validateCode)
				.append(getChargeLogParams(context)).toString();
	}

	/** Games of a member channel (channel/content.json), for the paged game list. */
	public static String getVipGameListUrl(Context context, String channel_id,
			String terminal_id, String current_page, String rows_of_page) {
		// Same content route as getSortGameUrl, but the channel id comes from the argument.
		StringBuilder params = new StringBuilder(BASE_URL)
				.append("channel/content.json?").append("channel_id=").append(channel_id)
				.append("&terminal_id=").append(terminal_id).append(getTvLogParams(context));
		L.d("getVipGameListUrl", params.toString());
		return params.toString();
	}

	/** VIP month plans and their prices. */
	public static String getVipMonthPriceUrl(Context context) {
		// Terminal id comes from PreferenceUtil at call time, then the tv log suffix.
		StringBuilder params = new StringBuilder(BASE_URL).append("vip/month_price.json?")
				.append("terminal_id=").append(PreferenceUtil.getTerminalId(context))
				.append(getTvLogParams(context));
		L.d("getVipMonthPriceUrl", params.toString());
		return params.toString();
	}

	/** Title picture of the VIP screen. */
	public static String getVipTitleImgUrl() {
		// Plain concatenation with no query or logging.
		return BASE_URL + "vip/title_image.json";
	}

	/** Pays a VIP card: card number, user, device and the request signature. */
	public static String getVipCardParaUrl(Context context, String user_id, String version,
			String fee_code, String equip_code, String mp, String validate_code, String source_id,
			String card_no, String pay_type) {
		// The source_id argument is sent under the name "sourceid", with all values appended raw
		// before the charge log suffix. Only the path is logged, so card_no never reaches the log.
		StringBuilder params = new StringBuilder(URL_FEE)
				.append("/api/v1/charge/tv/vip/card/pay?").append("user_id=").append(user_id)
				.append("&version=").append(version).append("&fee_code=").append(fee_code)
				.append("&equip_code=").append(equip_code).append("&mp=").append(mp)
				.append("&validate_code=").append(validate_code).append("&sourceid=").append(source_id)
				.append("&card_no=").append(card_no).append("&pay_type=").append(pay_type)
				.append(getChargeLogParams(context));
		L.d("getVipCardParaUrl", params.substring(0, params.indexOf("?")));
		return params.toString();
	}
}
