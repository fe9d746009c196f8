/*
 * Builds the request addresses and shared tracking fields for a TV payment and account client.
 * Each static builder joins one of the host constants with an endpoint path. The builders that
 * take arguments also add a GET query from the caller's values, and most of those end with the
 * device and user fields from getChargeLogParams. The charge builders also add getTvLogParams
 * first. Those shared fields are read fresh on every call from the "log" preferences,
 * PreferenceUtil, UUIDUtils, the package manager and android.os.Build. postChargeLogParams and
 * getHeaderLogParams supply the same kind of fields as form pairs or header text.
 */
package cn.egame.terminal.sdk.pay.tv.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import cn.egame.terminal.sdk.pay.tv.storages.PreferenceUtil;
import com.branovex.tv.utils.UUIDUtils;

import com.nostra13.universalimageloader.utils.L;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * All members are static and each builder works on its own local StringBuilder, so the class
 * itself keeps no mutable state between calls.
 */
public class Urls {

	private static final String TAG = "URLS";

	/**
	 * Used by the builders that put an access token, password or check code in the query;
	 * completePhoneNumURL and getAiDuoBalanceURL use USER_URL instead.
	 */
	public static final String HTTPS_USER_URL = "https://open.play.cn";
	/**
	 * URL, USER_URL and URL_FEE hold the same value, so changing one of them moves only the
	 * builders that reference that constant.
	 */
	public static final String URL = "http://open.play.cn";
	public static final String USER_URL = "http://open.play.cn";
	public static final String URL_FEE = "http://open.play.cn";
	public static final String BASE_URL = "http://open.play.cn/api/v2/tv/";

	/**
	 * Builds a password-grant token request over HTTPS. The tv_mac value and the equip_code that
	 * getChargeLogParams appends both come from UUIDUtils.getGenerateOpenUDID, so the same device
	 * ID is sent under two names. Because getChargeLogParams output starts with '&', it can follow
	 * the last fixed field directly.
	 */
	public static String getAccessTokenUrl(Context context) {
		StringBuilder builder = new StringBuilder();
		builder.append(HTTPS_USER_URL).append("/oauth/access_token?")
				.append("grant_type=").append("password")
				.append("&client_id=").append("YOUR_CLIENT_ID")
				.append("&client_secret=").append("YOUR_CLIENT_SECRET")
				.append("&tv_mac=").append(UUIDUtils.getGenerateOpenUDID(context))
				.append(getChargeLogParams(context));
		
		// the query carries the client secret, so only the endpoint is logged
		Logger.d("getAccessTokenUrl", HTTPS_USER_URL + "/oauth/access_token");
		return builder.toString();
	}

	/**
	 * Returns only the endpoint and the access_token field; unlike the neighbouring account
	 * builders it appends no getChargeLogParams fields.
	 */
	public static String updateUserPasswordURL(String mAccesstoken,
			Context context) {
		StringBuilder builder = new StringBuilder();
		builder.append(HTTPS_USER_URL).append("/api/v1/user/password.json?")
				.append("access_token=").append(mAccesstoken);
		Logger.d("updateUserPasswordURL", HTTPS_USER_URL + "/api/v1/user/password.json");
		return builder.toString();
	}

	/**
	 * The password is URL-encoded so that reserved characters stay inside its value instead of
	 * splitting the query: a password "a&b" is sent as "a%26b". The access token is appended as
	 * given.
	 */
	public static String getUserPasswordURL(String mAccesstoken, String pwd,
			Context context) {
		StringBuilder builder = new StringBuilder();
		builder.append(HTTPS_USER_URL).append("/api/v1/user/set_password.json?")
				.append("access_token=").append(mAccesstoken).append("&password=")
				.append(URLEncoder.encode(pwd)).append(getChargeLogParams(context));
		Logger.d("serUserPasswordURL", HTTPS_USER_URL + "/api/v1/user/set_password.json");
		return builder.toString();
	}

	/**
	 * Token lookup followed by the shared device fields; the log line leaves out the query because
	 * that query holds the access token.
	 */
	public static String getUserInfoUrl(String mAccesstoken, Context context) {
		StringBuilder builder = new StringBuilder();
		builder.append(HTTPS_USER_URL).append("/api/v1/user/info.json?")
				.append("access_token=").append(mAccesstoken).append(getChargeLogParams(context));
		Logger.d("getUserInfoUrl", HTTPS_USER_URL + "/api/v1/user/info.json");
		return builder.toString();
	}

	/**
	 * Phone number and token are appended unencoded, so callers pass values without '&', '=' or
	 * spaces.
	 */
	public static String getAuthCodeURL(String phoneNum, String accessToken, Context mContext) {
		StringBuilder builder = new StringBuilder();
		builder.append(HTTPS_USER_URL).append("/api/v1/user/pre_bind_phone.json")
				.append("?mobile_phone=").append(phoneNum).append("&access_token=").append(accessToken)
				.append(getChargeLogParams(mContext));
		Logger.d("getAuthCodeURL", HTTPS_USER_URL + "/api/v1/user/pre_bind_phone.json");
		return builder.toString();
	}

	/**
	 * Needs no access token: the phone and the int type, written in decimal, are the only caller
	 * fields before the shared log fields.
	 */
	public static String getFindPwAuthCodeURL(String phoneNum, int type, Context mContext) {
		StringBuilder builder = new StringBuilder();
		builder.append(HTTPS_USER_URL).append("/api/v1/user/valid/get_code.json")
				.append("?phone=").append(phoneNum).append("&type=").append(type)
				.append(getChargeLogParams(mContext));
		Logger.d("getFindPwAuthCodeURL", HTTPS_USER_URL + "/api/v1/user/valid/get_code.json");
		return builder.toString();
	}

	/**
	 * Returns a bare endpoint on USER_URL with no query and no log fields; since nothing sensitive
	 * is in it, the full string is logged.
	 */
	public static String completePhoneNumURL() {
		StringBuilder builder = new StringBuilder();

		builder.append(USER_URL).append("/api/v1/user/update_phone.json");
		Logger.d("completePhoneNumURL", builder.toString());
		return builder.toString();
	}

	/**
	 * Takes the same phone and type fields as getFindPwAuthCodeURL, plus the check_code the user
	 * entered.
	 */
	public static String getFindPwCheckAuthCodeURL(String authCode, int type, String phone, Context mContext) {
		StringBuilder builder = new StringBuilder();
		builder.append(HTTPS_USER_URL).append("/api/v1/user/valid/verify_code.json")
				.append("?check_code=").append(authCode).append("&type=").append(type)
				.append("&phone=").append(phone)
				.append(getChargeLogParams(mContext));
		Logger.d("getFindPwCheckAuthCodeURL", HTTPS_USER_URL + "/api/v1/user/valid/verify_code.json");
		return builder.toString();
	}

	/**
	 * Adds check_code to the mobile_phone and access_token fields of getAuthCodeURL; checkCode is
	 * last in the signature but goes out after the token, before the log fields.
	 */
	public static String getBindPhoneURL(String phoneNum, String accessToken, Context mContext, String checkCode) {
		StringBuilder builder = new StringBuilder();
		builder.append(HTTPS_USER_URL).append("/api/v1/user/security/bind_phone.json")
				.append("?mobile_phone=").append(phoneNum).append("&access_token=").append(accessToken)
				.append("&check_code=").append(checkCode)
				.append(getChargeLogParams(mContext));
		Logger.d("getBindPhoneURL", HTTPS_USER_URL + "/api/v1/user/security/bind_phone.json");
		return builder.toString();
	}

	/**
	 * Only newPw is URL-encoded; phone and code go in raw. The log tag is getFindPwUrl, not the
	 * method name, which matters when searching the logs.
	 */
	public static String getFindPwByPhoneUrl(String phoneNum, String authCode, String newPw, Context mContext) {
		StringBuilder builder = new StringBuilder();
		builder.append(HTTPS_USER_URL).append("/api/v1/user/info/find_password_by_phone.json")
				.append("?phone=").append(phoneNum).append("&check_code=").append(authCode)
				.append("&password=").append(URLEncoder.encode(newPw))
				.append(getChargeLogParams(mContext));
		Logger.d("getFindPwUrl", HTTPS_USER_URL + "/api/v1/user/info/find_password_by_phone.json");
		return builder.toString();
	}

	/**
	 * The payment endpoints returned by the no-argument builders carry no query and no log fields,
	 * so any parameters for them have to be supplied outside the URL.
	 */
	public static String getAidouRequestPayUrl() {
		StringBuilder builder = new StringBuilder();
		builder.append(URL).append("/api/v1/charge/tv/aidou/consume/requestPay");
		Logger.d("getAidouRequestPayUrl", builder.toString());
		return builder.toString();
	}

	public static String getAidouPaidSureUrl() {
		StringBuilder builder = new StringBuilder();
		builder.append(URL).append("/api/v1/charge/tv/aidou/consume/confirmPay");
		Logger.d("getAidouPaidSureUrl", builder.toString());
		return builder.toString();
	}

	/**
	 * Uses USER_URL rather than URL, and logs under a tag spelled differently from the method
	 * name.
	 */
	public static String getAiDuoBalanceURL() {
		StringBuilder builder = new StringBuilder();
		builder.append(USER_URL).append("/api/v1/user/aidou/get_balance.json");
		Logger.d("getAiDupBalanceURL", builder.toString());
		return builder.toString();
	}

	public static String getRechargeAliPayURL() {
		StringBuilder builder = new StringBuilder();
		builder.append(URL).append("/api/v1/charge/tv/aidou/alipay/2db/request");
		Logger.d("getRechargeAliPayURL", builder.toString());
		return builder.toString();
	}

	/**
	 * Same get_pay_result path as the six-argument getCheckPayUrl overload, but returned bare.
	 */
	public static String getCheckIsSuccessUrl() {
		StringBuilder builder = new StringBuilder();
		builder.append(URL).append("/api/v1/charge/tv/shared/get_pay_result.json");
		Logger.d("getCheckIsSuccess", builder.toString());
		return builder.toString();
	}

	public static String getJSBroadbandAccountUrl() {
		StringBuilder builder = new StringBuilder();
		builder.append(URL).append("/api/v1/charge/tv/linkage/js/auth");

		Logger.d("getJSBroadbandAccountUrl", builder.toString());
		return builder.toString();
	}

	/**
	 * The only no-argument builder whose result already contains '?': it carries a fixed fromer
	 * value, so anything a caller adds has to start with '&'.
	 */
	public static String getCHAdvsUrl() {
		StringBuilder builder = new StringBuilder();
		builder.append(URL).append("/api/v1/tv/eoi/show_advs")
				.append("?fromer=changhong");
		Logger.d("getCHAdvsUrl", builder.toString());
		return builder.toString();
	}

	public static String getJSBroadbandRequestPaidUrl() {
		StringBuilder builder = new StringBuilder();
		builder.append(URL).append("/api/v1/charge/tv/linkage/js/requestPay");
		Logger.d("getJSBroadbandRequestPaidUrl", builder.toString());
		return builder.toString();
	}

	/**
	 * This overload points at is_payed.json, while the six-argument overload points at
	 * get_pay_result.json, so picking an overload also picks which server check runs.
	 */
	public static String getCheckPayUrl() {
		StringBuilder builder = new StringBuilder();
		builder.append(URL).append("/api/v1/charge/tv/shared/is_payed.json");
		Logger.d(TAG, "getCheckPay:" + builder.toString());
		return builder.toString();
	}

	/**
	 * Builds the full GET query for get_pay_result.json with the caller values unencoded. The
	 * fromer passed here and the fixed fromer from getChargeLogParams both end up in the query.
	 */
	public static String getCheckPayUrl(Context context, String gameId, String propsId, String checkCode,
										String fromer, String validateCode) {
		StringBuilder builder = new StringBuilder();
		builder.append(URL).append("/api/v1/charge/tv/shared/get_pay_result.json?")
				.append("game_id=").append(gameId)
				.append("&props_id=").append(propsId)
				.append("&check_code=").append(checkCode)
				.append("&fromer=").append(fromer)
				.append("&validate_code=").append(validateCode)
				.append(getChargeLogParams(context));
		L.d(TAG, "getCheckPayUrl:" + builder.toString());
		return builder.toString();
	}

	/**
	 * Returns a fragment that begins with '&', so it must come after a query that already has '?'
	 * and at least one field. Channel comes from the "log" preferences, falling back to a fixed
	 * string when no CHANNEL entry exists. User ID and last UA come from PreferenceUtil and the
	 * device ID from UUIDUtils. Only the model is URL-encoded; a model "Box 4K" is sent as
	 * "Box+4K".
	 */
	public static String getChargeLogParams(Context context) {
		// MODE_PRIVATE limits this preferences file to the calling app.
		SharedPreferences preference = context.getSharedPreferences("log", Context.MODE_PRIVATE);
		String channel = preference.getString("CHANNEL", "00000000");
		String uid = PreferenceUtil.getUserId(context);
		String mac = UUIDUtils.getGenerateOpenUDID(context);
		String ua = PreferenceUtil.getLastUa(context);
		String model = android.os.Build.MODEL;
		String board = android.os.Build.BOARD;
		// Stays 0 when the package lookup throws, so the URL is still built and the server sees
		// version=0 instead of the caller getting an exception.
		int versionCode = 0;
		try {
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getApplicationInfo().packageName, 0);
			versionCode = pinfo.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Concatenation with an empty string turns the int level into decimal text, e.g. 19
		// becomes "19".
		String apiLevel = "" + CommonUtil.getApiLevel();
		StringBuilder builder = new StringBuilder();
		// Fixed value, independent of any fromer a caller placed earlier in the same query.
		String fromer = "10000001";
		builder.append("&user_id=").append(uid)
				.append("&equip_code=").append(mac)
				.append("&fromer=").append(fromer)
				.append("&client_ua=").append(ua)
				.append("&channel_code=").append(channel)
				.append("&board=").append(board)
				.append("&model=").append(URLEncoder.encode(model))
				.append("&version=").append(versionCode)
				.append("&api_level=").append(apiLevel);
		return builder.toString();
	}

	/**
	 * Same sources, fields and fallbacks as getChargeLogParams, returned as name/value pairs for
	 * request bodies. Here no value is URL-encoded, model included, which leaves encoding to
	 * whatever serialises the pairs. The return type is a raw List, although it holds only
	 * BasicNameValuePair items.
	 */
	public static List postChargeLogParams(Context context) {
		SharedPreferences preference = context.getSharedPreferences("log", Context.MODE_PRIVATE);
		String channel = preference.getString("CHANNEL", "00000000");
		String uid = PreferenceUtil.getUserId(context);
		String mac = UUIDUtils.getGenerateOpenUDID(context);
		String ua = PreferenceUtil.getLastUa(context);
		String model = android.os.Build.MODEL;
		String board = android.os.Build.BOARD;
		int versionCode = 0;
		try {
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getApplicationInfo().packageName, 0);
			versionCode = pinfo.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		String apiLevel = "" + CommonUtil.getApiLevel();
		List<BasicNameValuePair> list = new ArrayList<>();
		String fromer = "10000001";
		list.add(new BasicNameValuePair("user_id", uid));
		list.add(new BasicNameValuePair("equip_code", mac));
		list.add(new BasicNameValuePair("fromer", fromer));
		list.add(new BasicNameValuePair("client_ua", ua));
		list.add(new BasicNameValuePair("channel_code", channel));
		list.add(new BasicNameValuePair("board", board));
		list.add(new BasicNameValuePair("model", model));
		list.add(new BasicNameValuePair("version", String.valueOf(versionCode)));
		list.add(new BasicNameValuePair("api_level", apiLevel));
		return list;
	}

	/**
	 * Older field set with uppercase names and a different fixed fromer; here the UA is
	 * URL-encoded and the model is not sent.
	 */
	@Deprecated
	public static String getTvLogParams1(Context context) {
		int versionCode = 0;
		try {
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getApplicationInfo().packageName, 0);
			versionCode = pinfo.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		String mac = UUIDUtils.getGenerateOpenUDID(context);
		SharedPreferences preference = context.getSharedPreferences("log", Context.MODE_PRIVATE);
		String channel = preference.getString("CHANNEL", "00000000");
		String ua = PreferenceUtil.getLastUa(context);
		String loguaE = URLEncoder.encode(ua);
		String uid = PreferenceUtil.getUserId(context);
		String apiLevel = "" + CommonUtil.getApiLevel();
		StringBuilder builder = new StringBuilder();
		String fromer = "10010702";
		builder.append("&LOGUA=").append(loguaE)
				.append("&MAC=").append(mac)
				.append("&FROMER=").append(fromer)
				.append("&LOGVERSION=").append(versionCode)
				.append("&APILEVEL=").append(apiLevel)
				.append("&channel_code=").append(channel)
				.append("&user_id=").append(uid);
		return builder.toString();
	}

	/**
	 * Same values as getTvLogParams1 under lowercase names, with the UA appended unencoded.
	 */
	@Deprecated
	public static String getNewTvLogParams1(Context context) {
		int versionCode = 0;
		try {
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getApplicationInfo().packageName, 0);
			versionCode = pinfo.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		String mac = UUIDUtils.getGenerateOpenUDID(context);
		SharedPreferences preference = context.getSharedPreferences("log", Context.MODE_PRIVATE);
		String channel = preference.getString("CHANNEL", "00000000");
		String ua = PreferenceUtil.getLastUa(context);
		String uid = PreferenceUtil.getUserId(context);
		String apiLevel = "" + CommonUtil.getApiLevel();
		StringBuilder builder = new StringBuilder();
		builder.append("&log_ua=").append(ua)
				.append("&tv_mac=").append(mac)
				.append("&fromer=").append("10010702")
				.append("&log_version=").append(versionCode)
				.append("&api_level=").append(apiLevel)
				.append("&channel_code=").append(channel)
				.append("&user_id=").append(uid);
		return builder.toString();
	}

	/**
	 * Private two-field fragment, also starting with '&', which the charge builders append before
	 * getChargeLogParams. As a result the version code appears as both vc and version in those
	 * queries, each falling back to 0 on lookup failure.
	 */
	private static String getTvLogParams(Context context) {
		int versionCode = 0;
		try {
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getApplicationInfo().packageName, 0);
			versionCode = pinfo.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		StringBuilder builder = new StringBuilder();
		builder.append("&vc=").append(versionCode)
				.append("&client_id=").append("YOUR_CLIENT_ID");
		return builder.toString();
	}

	/**
	 * Mixes caller-supplied device fields with getChargeLogParams, so equip_code, client_ua,
	 * channel_code, fromer, model, board and user_id each appear twice. Here model and board are
	 * both URL-encoded. PayWay is sent as serial_no and sdkVersion as validate_code.
	 */
	public static String getFeeCodeUrl(Context context, String cpcode, String gameid, String fee, String mac, String ua, String channel,
			String fromer, String sdkVersion, String PayWay, String cost, String uid) {
		StringBuilder builder = new StringBuilder();
		builder.append(URL_FEE).append("/api/v1/charge/tv/voice/getCheckCode?")
				.append("cp_code=").append(cpcode)
				.append("&game_id=").append(gameid)
				.append("&props_id=").append(fee)
				.append("&equip_code=").append(mac)
				.append("&client_ua=").append(ua)
				.append("&channel_code=").append(channel)
				.append("&fromer=").append(fromer)
				.append("&validate_code=").append(sdkVersion)
				.append("&model=").append(URLEncoder.encode(android.os.Build.MODEL))
				.append("&board=").append(URLEncoder.encode(android.os.Build.BOARD))
				.append("&serial_no=").append(PayWay)
				.append("&cost=").append(cost)
				.append("&user_id=").append(uid)
				.append(getChargeLogParams(context));
		L.d(TAG, "getFeeCodeUrl:" + builder.toString());
		return builder.toString();
	}

	/**
	 * Price query for a prop: aidouNum is sent as cost and sdkVersion as validate_code, followed
	 * by getTvLogParams and then getChargeLogParams.
	 */
	public static String getToolPrice(Context context, String propId, String fromer, String sdkVersion, String aidouNum, String gameId) {
		StringBuilder builder = new StringBuilder();
		builder.append(URL).append("/api/v1/charge/tv/shared/query_charge_price.json?")
				.append("props_id=").append(propId)
				.append("&fromer=").append(fromer)
				.append("&validate_code=").append(sdkVersion)
				.append("&cost=").append(aidouNum)
				.append("&game_id=").append(gameId)
				.append(getTvLogParams(context))
				.append(getChargeLogParams(context));

		Logger.d(TAG, "getToolPrice:" + builder.toString());
		return builder.toString();
	}

	/**
	 * This and the next four builders return bare endpoints on URL and all log under the tag
	 * "getYeepayVarify", so their log lines are told apart only by the path.
	 */
	public static String getYeeBindPay() {
		StringBuilder builder = new StringBuilder();
		builder.append(URL).append("/api/v1/charge/tv/yeepay/card/bind/pay");
		Logger.d("getYeepayVarify", builder.toString());
		return builder.toString();
	}

	public static String yeePayUnbind() {
		StringBuilder builder = new StringBuilder();
		builder.append(URL).append("/api/v1/charge/tv/yeepay/card/unbind/request");
		Logger.d("getYeepayVarify", builder.toString());
		return builder.toString();
	}

	public static String getYeepayVarify() {
		StringBuilder builder = new StringBuilder();
		builder.append(URL).append("/api/v1/charge/tv/yeepay/credit/pay/request");
		Logger.d("getYeepayVarify", builder.toString());
		return builder.toString();
	}

	public static String getYeepayPay() {
		StringBuilder builder = new StringBuilder();
		builder.append(URL).append("/api/v1/charge/tv/yeepay/confirm/pay/request");
		Logger.d("getYeepayVarify", builder.toString());
		return builder.toString();
	}

	public static String getYeepayCheckCode() {
		StringBuilder builder = new StringBuilder();
		builder.append(URL).append("/api/v1/charge/tv/yeepay/check/code/send");
		Logger.d("getYeepayVarify", builder.toString());
		return builder.toString();
	}

	/**
	 * equip_code, channel_code and client_ua come from the caller and are sent again by
	 * getChargeLogParams, which reads them from the device stores; the two copies match only when
	 * callers pass the stored values.
	 */
	public static String getJilinBoardbandAccountURL(String equipCode, String channel, String sdkClientUa, Context context) {
		StringBuilder builder = new StringBuilder();
		builder.append(URL).append("/api/v1/charge/tv/boardband/request/getUserAccountNo?")
				.append("equip_code=").append(equipCode)
				.append("&channel_code=").append(channel)
				.append("&client_ua=").append(sdkClientUa)
				.append(getChargeLogParams(context));
		Logger.d("getBoardbandAccountURL", builder.toString());
		return builder.toString();
	}

	/**
	 * Writes its fifteen string arguments in signature order, with boardModel sent as board,
	 * sdkVersion as validate_code, account as account_no and aidouNum as cost. None is encoded, so
	 * a model name with spaces has to be encoded by the caller.
	 */
	public static String getJilinBoardbandQueryURL(String serialNumber, String uid, String propId, String equipCode, String gameId,
			String fromer, String sdkClientUa, String channel, String sdkVersion, String cpcode, String boardModel, String model, String account,
			String aidouNum, String subscriptionType, Context context) {
		StringBuilder builder = new StringBuilder();
		builder.append(URL).append("/api/v1/charge/tv/boardband/request?")
				.append("serial_no=").append(serialNumber)
				.append("&user_id=").append(uid)
				.append("&props_id=").append(propId)
				.append("&equip_code=").append(equipCode)
				.append("&game_id=").append(gameId)
				.append("&fromer=").append(fromer)
				.append("&client_ua=").append(sdkClientUa)
				.append("&channel_code=").append(channel)
				.append("&validate_code=").append(sdkVersion)
				.append("&cp_code=").append(cpcode)
				.append("&board=").append(boardModel)
				.append("&model=").append(model)
				.append("&account_no=").append(account)
				.append("&cost=").append(aidouNum)
				.append("&subscription_type=").append(subscriptionType)
				.append(getChargeLogParams(context));
		Logger.d("getBoardbandQueryURL", builder.toString());
		return builder.toString();
	}

	/**
	 * Shares the request_pay path with getAlipayRequest and sends the same field set; the two
	 * differ only in argument order and in whether timestamp or biz_type comes first in the query.
	 */
	public static String getAliPayAuthPay(Context mContext, String cpCode, String gameId, String propsId,
										  String fromer, String validateCode, String serialNo, String userId,
										  String equipCode, String channelCode, String cost, String timestamp, String bizType) {
		StringBuilder builder = new StringBuilder();
		builder.append(URL).append("/api/v1/charge/tv/alipay/auth_pay/request_pay?")
				.append("cp_code=").append(cpCode)
				.append("&game_id=").append(gameId)
				.append("&props_id=").append(propsId)
				.append("&fromer=").append(fromer)
				.append("&validate_code=").append(validateCode)
				.append("&serial_no=").append(serialNo)
				.append("&user_id=").append(userId)
				.append("&equip_code=").append(equipCode)
				.append("&channel_code=").append(channelCode)
				.append("&cost=").append(cost)
				.append("&timestamp=").append(timestamp)
				.append("&biz_type=").append(bizType)
				.append(getTvLogParams(mContext))
				.append(getChargeLogParams(mContext));
		Logger.d(TAG, "alipay AuthPay:" + builder.toString());
		return builder.toString();
	}

	/**
	 * Builds the same fields as getAlipayAuth below; only the path differs, auth_cancel instead of
	 * get_auth_status.
	 */
	public static String getAliPayAuthCancel(Context mContext, String userId, String equipCode,
											 String fromer, String timestamp, String validateCode) {
		StringBuilder builder = new StringBuilder();
		builder.append(URL).append("/api/v1/charge/tv/alipay/auth_pay/auth_cancel?")
				.append("user_id=").append(userId)
				.append("&equip_code=").append(equipCode)
				.append("&fromer=").append(fromer)
				.append("&timestamp=").append(timestamp)
				.append("&validate_code=").append(validateCode)
				.append("&timestamp=").append(timestamp)
				.append(getTvLogParams(mContext))
				.append(getChargeLogParams(mContext));
		Logger.d(TAG, "alipay Cancel:" + builder.toString());
		return builder.toString();
	}

	public static String getAlipayAuth(Context mContext, String userId, String equipCode, String fromer,
									   String timestamp, String validateCode) {
		StringBuilder builder = new StringBuilder();
		builder.append(URL).append("/api/v1/charge/tv/alipay/auth_pay/get_auth_status?")
				.append("user_id=").append(userId)
				.append("&equip_code=").append(equipCode)
				.append("&fromer=").append(fromer)
				.append("&timestamp=").append(timestamp)
				.append("&validate_code=").append(validateCode)
				.append("&timestamp=").append(timestamp)
				.append(getTvLogParams(mContext))
				.append(getChargeLogParams(mContext));
		Logger.d(TAG, "alipayTv:" + builder.toString());
		return builder.toString();
	}

	/**
	 * The argument order differs from getAliPayAuthPay (clientUa and channelCode here, bizType
	 * before timestamp), so positional calls cannot be moved between the two.
	 */
	public static String getAlipayRequest(Context mContext, String cpCode, String gameId, String propsId,
										  String fromer, String validateCode, String serialNo, String userId,
										  String equipCode, String cost, String clientUa, String channelCode,
										  String bizType, String timestamp) {
		StringBuilder builder = new StringBuilder();
		builder.append(URL).append("/api/v1/charge/tv/alipay/auth_pay/request_pay?")
				.append("cp_code=").append(cpCode)
				.append("&game_id=").append(gameId)
				.append("&props_id=").append(propsId)
				.append("&fromer=").append(fromer)
				.append("&validate_code=").append(validateCode)
				.append("&serial_no=").append(serialNo)
				.append("&user_id=").append(userId)
				.append("&equip_code=").append(equipCode)
				.append("&channel_code=").append(channelCode)
				.append("&cost=").append(cost)
				.append("&biz_type=").append(bizType)
				.append("&timestamp=").append(timestamp)
				.append(getTvLogParams(mContext))
				.append(getChargeLogParams(mContext));
		Logger.d(TAG, "getRequestAlipayAuth:" + builder.toString());
		return builder.toString();
	}

	/**
	 * Requests a QR code for the same order fields as the request_pay builders, and is the one
	 * auth_pay builder that also writes client_ua from its own arguments.
	 */
	public static String getAlipayCode(Context mContext, String gameId, String propsId, String fromer, String validateCode,
									   String cpCode, String clientUa, String channelCode, String equipCode,
									   String serialNo, String cost, String uid, String timestamp, String bizType) {
		StringBuilder builder = new StringBuilder();
		builder.append(URL).append("/api/v1/charge/tv/alipay/auth_pay/get_qrcode?")
				.append("cp_code=").append(cpCode)
				.append("&game_id=").append(gameId)
				.append("&props_id=").append(propsId)
				.append("&fromer=").append(fromer)
				.append("&validate_code=").append(validateCode)
				.append("&serial_no=").append(serialNo)
				.append("&user_id=").append(uid)
				.append("&equip_code=").append(equipCode)
				.append("&client_ua=").append(clientUa)
				.append("&channel_code=").append(channelCode)
				.append("&cost=").append(cost)
				.append("&timestamp=").append(timestamp)
				.append("&biz_type=").append(bizType)
				.append(getTvLogParams(mContext))
				.append(getChargeLogParams(mContext));
		Logger.d(TAG, "alipayTv:" + builder.toString());
		return builder.toString();
	}

	/**
	 * Same order fields as the request_pay builders, without biz_type and with itv_account_no;
	 * nothing is encoded, so an account number with reserved characters must be encoded by the
	 * caller.
	 */
	public static String getFujianIptvUrl(Context mContext, String cpCode, String gameId, String propsId,
										  String fromer, String validateCode, String serialNo, String uid,
										  String equipCode, String channelCode, String cost, String timestamp,
										  String itvAccountNo) {
		StringBuilder builder = new StringBuilder();
		builder.append(URL).append("/api/v1/charge/tv/iptv/fujian?")
				.append("cp_code=").append(cpCode)
				.append("&game_id=").append(gameId)
				.append("&props_id=").append(propsId)
				.append("&fromer=").append(fromer)
				.append("&validate_code=").append(validateCode)
				.append("&serial_no=").append(serialNo)
				.append("&user_id=").append(uid)
				.append("&equip_code=").append(equipCode)
				.append("&channel_code=").append(channelCode)
				.append("&cost=").append(cost)
				.append("&timestamp=").append(timestamp)
				.append("&itv_account_no=").append(itvAccountNo)
				.append(getTvLogParams(mContext))
				.append(getChargeLogParams(mContext));
		Logger.d(TAG, "getFujianIptvUrl:" + builder.toString());
		return builder.toString();
	}

	/**
	 * Same shape as getFujianIptvUrl, but on the linkage path and with iptvParams sent raw as
	 * iptv_params. If that value holds its own '&' or '=' pairs, they become separate top-level
	 * query fields unless the caller encodes it. Logged under the getToolPrice label.
	 */
	public static String getBoardbandUrl(Context mContext, String cpCode, String gameId, String propsId,
										  String fromer, String validateCode, String serialNo, String uid,
										  String equipCode, String channelCode, String cost, String timestamp,
										  String iptvParams) {
		StringBuilder builder = new StringBuilder();
		builder.append(URL).append("/api/v1/charge/tv/linkage/request?")
				.append("cp_code=").append(cpCode)
				.append("&game_id=").append(gameId)
				.append("&props_id=").append(propsId)
				.append("&fromer=").append(fromer)
				.append("&validate_code=").append(validateCode)
				.append("&serial_no=").append(serialNo)
				.append("&user_id=").append(uid)
				.append("&equip_code=").append(equipCode)
				.append("&channel_code=").append(channelCode)
				.append("&cost=").append(cost)
				.append("&timestamp=").append(timestamp)
				.append("&iptv_params=").append(iptvParams)
				.append(getTvLogParams(mContext))
				.append(getChargeLogParams(mContext));
		Logger.d(TAG, "getToolPrice:" + builder.toString());
		return builder.toString();
	}

	/**
	 * Header form of the shared log fields. It reads the same sources with the same fallbacks as
	 * getChargeLogParams, but uses other field names such as log_uid, log_mac and log_device_code.
	 * Each pair is formatted by CommonUtil.getHeaderLogString and joined in a fixed order.
	 */
	public static String getHeaderLogParams(Context context) {
		StringBuffer buffer = new StringBuffer();
		SharedPreferences preference = context.getSharedPreferences("log", Context.MODE_PRIVATE);
		String channel = preference.getString("CHANNEL", "00000000");
		String uid = PreferenceUtil.getUserId(context);
		String mac = UUIDUtils.getGenerateOpenUDID(context);
		String ua = PreferenceUtil.getLastUa(context);
		String model = android.os.Build.MODEL;
		String board = android.os.Build.BOARD;
		int versionCode = 0;
		try {
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getApplicationInfo().packageName, 0);
			versionCode = pinfo.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		int apiLevel = CommonUtil.getApiLevel();
		String fromer = "10000001";
		buffer.append(CommonUtil.getHeaderLogString("log_uid", uid))
				.append(CommonUtil.getHeaderLogString("log_mac", mac))
				.append(CommonUtil.getHeaderLogString("fromer", fromer))
				.append(CommonUtil.getHeaderLogString("log_device_code", ua))
				.append(CommonUtil.getHeaderLogString("log_channel", channel))
				.append(CommonUtil.getHeaderLogString("board", board))
				.append(CommonUtil.getHeaderLogString("log_model", model))
				.append(CommonUtil.getHeaderLogString("log_version_code", String.valueOf(versionCode)))
				.append(CommonUtil.getHeaderLogString("log_api_level", String.valueOf(apiLevel)));
		// The extra action-code field is added only when the stored password status equals 2; any
		// other value leaves it out.
		if (PreferenceUtil.getUserPasswordStatus(context) == 2) {
			buffer.append(CommonUtil.getHeaderLogString("log_action_code", "60001"));
		}
		return buffer.toString();
	}

	/**
	 * Bare endpoint on URL_FEE; the v2 builder below differs only by path, and both log with the
	 * same getSupportedChargeType label.
	 */
	public static String getSupportedChargeType() {
		StringBuilder builder = new StringBuilder();
		builder.append(URL_FEE).append("/api/v1/charge/tv/shared/query_supported_charge_type.json");
		Logger.d(TAG, "getSupportedChargeType:" + builder.toString());
		return builder.toString();
	}

	public static String getSupportedChargeTypeV2() {
		StringBuilder builder = new StringBuilder();
		builder.append(URL_FEE).append("/api/v1/charge/tv/shared/query_supported_charge_type_v2.json");
		Logger.d(TAG, "getSupportedChargeType:" + builder.toString());
		return builder.toString();
	}

	/**
	 * Sends no cp_code or client_ua of its own, so the client_ua in this query comes only from
	 * getChargeLogParams.
	 */
	public static String getWxPayCode(Context mContext, String gameId, String propsId, String fromer,
	                                  String validateCode, String channelCode, String equipCode, String serialNo,
	                                  String cost, String userId, String timestamp) {
		StringBuilder builder = new StringBuilder();
		builder.append(URL).append("/api/v1/charge/tv/weixin/request2dc?")
				.append("game_id=").append(gameId)
				.append("&props_id=").append(propsId)
				.append("&fromer=").append(fromer)
				.append("&validate_code=").append(validateCode)
				.append("&serial_no=").append(serialNo)
				.append("&user_id=").append(userId)
				.append("&equip_code=").append(equipCode)
				.append("&channel_code=").append(channelCode)
				.append("&cost=").append(cost)
				.append("&timestamp=").append(timestamp)
				.append(getTvLogParams(mContext))
				.append(getChargeLogParams(mContext));
		Logger.d(TAG, "wxpayTv:" + builder.toString());
		return builder.toString();
	}

	/**
	 * Uses the field names of getFeeCodeUrl without model and board, plus both log fragments. Its
	 * path lacks the aidou segment that getRechargeAliPayURL has, so the two addresses differ.
	 */
	public static String getAlipayTvNew(Context mContext, String gameId, String propsId, String fromer,
	                                    String validateCode, String cpCode, String clientUa, String channelCode,
	                                    String equipCode, String serialNo, String cost, String uid) {
		StringBuilder builder = new StringBuilder();
		builder.append(URL).append("/api/v1/charge/tv/alipay/2db/request?")
				.append("cp_code=").append(cpCode)
				.append("&game_id=").append(gameId)
				.append("&props_id=").append(propsId)
				.append("&equip_code=").append(equipCode)
				.append("&client_ua=").append(clientUa)
				.append("&channel_code=").append(channelCode)
				.append("&fromer=").append(fromer)
				.append("&validate_code=").append(validateCode)
				.append("&serial_no=").append(serialNo)
				.append("&cost=").append(cost)
				.append("&user_id=").append(uid)
				.append(getTvLogParams(mContext))
				.append(getChargeLogParams(mContext));
		Logger.d(TAG, "alipayTv:" + builder.toString());
		return builder.toString();
	}
}
