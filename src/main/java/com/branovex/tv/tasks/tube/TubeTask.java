/*
 * Parses the JSON reply of one request into a Result and hands it to an IResponse callback. The
 * constructor fixes a flag that picks how doInBackground reads the "ext" payload, a page number,
 * and params whose first entry keys the cache. A reply with code 0 on page 0 is stored as raw text
 * in preferences. When a later page-0 request fails and that text exists, onFailed replays it
 * through doInBackground and onSuccess, so the caller gets cached data instead of an error.
 * onSuccess forwards resultList, resultCode and strArray to response.response.
 */
package com.branovex.tv.tasks.tube;

import android.content.Context;
import android.text.TextUtils;

import cn.egame.terminal.net.exception.TubeException;
import cn.egame.terminal.net.listener.StringTubeListener;

import com.branovex.tv.beans.PicInfoBean;
import com.branovex.tv.beans.VipPriceBean;
import com.branovex.tv.beans.AlipayParamsBean;
import com.branovex.tv.beans.BootMemoBean;
import com.branovex.tv.beans.BroadBandUrlBean;
import com.branovex.tv.beans.ChangHongAdvsBean;
import com.branovex.tv.beans.DownloadingListBean;
import com.branovex.tv.beans.GameDetailInfo;
import com.branovex.tv.beans.GameGridBean;
import com.branovex.tv.beans.GameListBean;
import com.branovex.tv.beans.GameTeamBean;
import com.branovex.tv.beans.HotRecommendBean;
import com.branovex.tv.beans.JiangsuBroadBandSureBean;
import com.branovex.tv.beans.PayTypeBean;
import com.branovex.tv.beans.RecommendDeviceBean;
import com.branovex.tv.beans.RankBaseBean;
import com.branovex.tv.beans.RecommendGameBean;
import com.branovex.tv.beans.SortGameBean;
import com.branovex.tv.beans.SpecialTopicBean;
import com.branovex.tv.beans.UpdateInfoBean;
import com.branovex.tv.beans.UserInfoBean;
import com.branovex.tv.beans.UserPWBean;
import com.branovex.tv.beans.UserTokenBean;
import com.branovex.tv.interfaces.IData;
import com.branovex.tv.interfaces.IResponse;
import com.branovex.tv.interfaces.IResponseError;
import com.branovex.tv.utils.L;
import com.branovex.tv.utils.common.PreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each instance serves one request: flag, page and params are set once in the constructor and read
 * by every callback.
 */
public class TubeTask implements StringTubeListener<TubeTask.Result> 
{
	private final static String TAG = "TubeTask";
	private Context context;
	/**
	 * Receives every outcome, whether fresh, replayed from cache or failed; onFailed also checks
	 * whether it implements IResponseError.
	 */
	private IResponse response;
	/**
	 * flag selects the parsing branch in doInBackground; page 0 turns on both caching of good
	 * replies and the cache fallback in onFailed.
	 */
	private int flag, page;
	/**
	 * params[0] is the preference key for the cached reply, so a page-0 task needs at least one
	 * param; no other entry is read here.
	 */
	private String[] params;
	public boolean showDialog;

	/**
	 * resultCode is the reply's "code", or -1 after a failure. resultList holds parsed beans, and
	 * strArray holds loose values whose count and order depend on the flag; it stays null for
	 * flags that set none.
	 */
	public class Result {
		public int resultCode;
		/**
		 * Typed Object[] so flag 62 can store an Integer while the other flags store Strings; a
		 * caller must know the flag to read it.
		 */
		public Object[] strArray;
		public ArrayList<IData> resultList = new ArrayList<IData>();
	}

	public TubeTask(Context context, IResponse response, int flag, int page, boolean showDialog, String... params) {
		this.context = context;
		this.response = response;
		this.flag = flag;
		this.page = page;
		this.showDialog = showDialog;
		this.params = params;
	}

	/**
	 * 解析请求结果
	 */
	@Override
	public Result doInBackground(String content) throws Exception {
		// Flow: read "code"; if it is 0 the flag branch fills the Result, otherwise only flags 48
		// to 52 copy the reply's "text". Flag 16 is handled after both paths, and page 0 caches
		// the raw reply on success. A JSONException from any get call propagates out of this
		// method.
		L.d(TAG, "arg0=" + content);
		JSONObject ob = null, ext_json = null;
		Result result = new Result();
		// Text that is not a JSON object throws here, before any branch runs.
		ob = new JSONObject(content);
		// optInt reads a missing "code" as 0, so such a reply takes the success branches.
		result.resultCode = ob.optInt("code");
		if (result.resultCode == 0) {
			if (flag == 1) {
				L.d("开始解析了...");
				ext_json = ob.optJSONObject("ext");
				UserTokenBean userTokenBean = new UserTokenBean(ext_json);
				result.resultList.add(userTokenBean);
			} else if (flag == 2) {
				// getJSONArray throws when "ext" is not an array; each element becomes a
				// UserInfoBean that also receives the Context.
				JSONArray array = ob.getJSONArray("ext");
				for (int i = 0; i < array.length(); i++) {
					UserInfoBean userInfoBean = new UserInfoBean(array.optJSONObject(i), context);
					result.resultList.add(userInfoBean);
				}
			} else if (flag == 3) {
				ext_json = ob.optJSONObject("ext");
				// The detail bean is added before the recommended devices, so for this flag
				// resultList starts with the GameDetailInfo.
				JSONObject ext_json1 = ext_json.getJSONObject("game_detail");
				GameDetailInfo gameDetailInfo = new GameDetailInfo(ext_json1);
				result.resultList.add(gameDetailInfo);
			
				// getJSONArray throws when "ref_device_list" is missing instead of returning null,
				// so a detail reply without it fails the whole parse; an empty array adds nothing.
				JSONArray array = ext_json.getJSONArray("ref_device_list");
				if (array != null && array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						RecommendDeviceBean rec = new RecommendDeviceBean(array.optJSONObject(i));
						result.resultList.add(rec);
					}
				}
			} else if (flag == 4) {
				ext_json = ob.optJSONObject("ext");
				// Games sit under ext.main.content.game_list; each becomes a RecommendGameBean.
				JSONObject mainObject = ext_json.getJSONObject("main");
				JSONObject contentObject = mainObject.getJSONObject("content");
				JSONArray array = contentObject.getJSONArray("game_list");
				if (array != null && array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						RecommendGameBean recommendGameBean = new RecommendGameBean(array.optJSONObject(i));
						result.resultList.add(recommendGameBean);
					}

				}
			} else if (flag == 5) {
				ext_json = ob.getJSONObject("ext");
				// Flags 5, 6 and 27 parse identically: the "ext" object becomes one UserPWBean.
				UserPWBean userPWBean = new UserPWBean(ext_json);
				result.resultList.add(userPWBean);
			} else if (flag == 6) {
				ext_json = ob.getJSONObject("ext");
				UserPWBean userPWBean = new UserPWBean(ext_json);
				result.resultList.add(userPWBean);
			} else if (flag == 7) {
				// Flag 7 only requires "ext" to be an object; nothing is added, so the caller gets
				// an empty list and a null strArray.
				ext_json = ob.getJSONObject("ext");
			} else if (flag == 8) {
				// Flag 8 reads nothing beyond the code.
				L.d("用户绑定手机号...");
			} else if (flag == 40) {
				L.d(TAG, "flag ==GetDataFlag.EGAME_DATA_UPDATE_GAME");
				JSONArray array = ob.getJSONArray("ext");
				if (array != null && array.length() > 0) {
					for (int index = 0; index < array.length(); index++) {
						JSONObject object = array.getJSONObject(index);
						// Each element's "new_game_info" object, not the element itself, becomes
						// the bean; flag 42 builds the same bean type from whole elements.
						DownloadingListBean downloadBean = new DownloadingListBean(object.optJSONObject("new_game_info"));
						result.resultList.add(downloadBean);
					}
				}
			} else if (flag == 45) {
				JSONObject extobject = ob.getJSONObject("ext");
				JSONObject objMain = extobject.getJSONObject("main");
				JSONObject contentobject = objMain.getJSONObject("content");
				// Each "sub_channel" entry becomes a SortGameBean, in array order.
				JSONArray sub_channel = contentobject.getJSONArray("sub_channel");
				for (int i = 0; i < sub_channel.length(); i++) {
					JSONObject object = sub_channel.getJSONObject(i);
					SortGameBean rankingBean = new SortGameBean(object);
					result.resultList.add(rankingBean);
				}
			} else if (flag == 46) {
				// Flattens nested lists: every "detail_list" of every ext element goes into one
				// resultList in order, e.g. groups of 3 and 2 items give 5 beans, first group
				// first.
				JSONArray objMain = ob.getJSONArray("ext");
				for (int i = 0; i < objMain.length(); i++) {
					JSONArray sub_channel = objMain.getJSONObject(i).getJSONArray("detail_list");
					for (int j = 0; j < sub_channel.length(); j++) {
						JSONObject object = sub_channel.getJSONObject(j);
						HotRecommendBean hotRecommendBean = new HotRecommendBean(object);
						result.resultList.add(hotRecommendBean);
					}
				}
			} else if (flag == 41) {
				JSONObject extobject = ob.getJSONObject("ext");
				JSONObject mainobject = extobject.getJSONObject("main");
				result.strArray = new String[1];
				// strArray[0] carries the required "total" field, while resultList holds only the
				// entries of game_list.
				result.strArray[0] = mainobject.getString("total");
				JSONObject contentobject = mainobject.getJSONObject("content");
				JSONArray array = contentobject.getJSONArray("game_list");
				if (array != null && array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						GameGridBean newGameBean = new GameGridBean(object);
						result.resultList.add(newGameBean);
					}
				}
			} else if (flag == 61) {
				JSONObject extobject = ob.getJSONObject("ext");
				JSONObject objMain = extobject.getJSONObject("main");
				JSONObject contentObject = objMain.getJSONObject("content");
				// The whole content object becomes one SpecialTopicBean.
				SpecialTopicBean stb = new SpecialTopicBean(contentObject);
				result.resultList.add(stb);
			} else if (flag == 27) {
				ext_json = ob.getJSONObject("ext");
				UserPWBean userPWBean = new UserPWBean(ext_json);
				result.resultList.add(userPWBean);
			} else if (flag == 9) {
				// 获取用户余额接口
				ext_json = ob.getJSONObject("ext");
				result.strArray = new String[1];
				result.strArray[0] = ext_json.getString("balance");
			} else if (flag == 10) {// 用户充值爱豆String
				L.d(TAG, "用户充值爱豆Stirng=" + content);
				ext_json = ob.getJSONObject("ext");
				AlipayParamsBean alipayParamsBean = new AlipayParamsBean(ext_json);
				result.resultList.add(alipayParamsBean);
			} else if (flag == 11) {// 判断该玩家是否充值过爱豆
				ext_json = ob.getJSONObject("ext");
				// optBoolean reads a missing "has_charged" as false, so strArray[0] is then
				// "false".
				boolean has_charged = ext_json.optBoolean("has_charged");
				result.strArray = new String[1];
				if (has_charged) {
					result.strArray[0] = "true";
				} else {
					result.strArray[0] = "false";
				}
			} else if (flag == 12) {// 查询处于VIP状态玩家跳转包月页面所需的价格
				ext_json = ob.getJSONObject("ext");
				result.strArray = new String[1];
				// A missing "price" yields "0".
				result.strArray[0] = ext_json.optString("price", "0");
			} else if (flag == 13) {// 宽带包月用户信息
				ext_json = ob.getJSONObject("ext");
				BroadBandUrlBean broadBandUrlBean = new BroadBandUrlBean(ext_json);
				result.resultList.add(broadBandUrlBean);
			} else if (flag == 15) {// 记住的已签约手机列表
				ext_json = ob.getJSONObject("ext");
				// strArray layout is bind_id, card_name, card_top, card_last, phone, then the
				// payer login id. These are opt values as text, so a missing key leaves null.
				result.strArray = new String[6];
				result.strArray[0] = optText(ext_json, "bind_id");
				result.strArray[1] = optText(ext_json, "card_name");
				result.strArray[2] = optText(ext_json, "card_top");
				result.strArray[3] = optText(ext_json, "card_last");
				result.strArray[4] = optText(ext_json, "phone");
				// 支付宝用户登录账号
				result.strArray[5] = optText(ext_json, "auth_alipay_user_logon_id");
				// charge_types is optional here; only pay types whose getState() is 0 are kept,
				// e.g. states 0, 1, 0 give two beans.
				JSONArray array = ext_json.optJSONArray("charge_types");
				if (array != null && array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						PayTypeBean payTypeBean = new PayTypeBean(object);
						if (payTypeBean.getState() == 0) {
							result.resultList.add(payTypeBean);
						}
					}
				}
			} else if (flag == 17) {// 宽带包月确认提交
				ext_json = ob.getJSONObject("ext");
				// The "ext" object becomes one JiangsuBroadBandSureBean.
				JiangsuBroadBandSureBean jsbean = new JiangsuBroadBandSureBean(ext_json);
				result.resultList.add(jsbean);
			} else if (flag == 18) {// 用户确认充值资费信息&余额不足且不使用爱豆支付时用于下单
				ext_json = ob.getJSONObject("ext");
				result.strArray = new String[2];
				// Both fields are required; a missing one fails the parse.
				result.strArray[0] = ext_json.getString("transactionId");
				result.strArray[1] = ext_json.getString("resultCode");
			} else if (flag == 21) {// 淘宝下单
				ext_json = ob.getJSONObject("ext");
				result.strArray = new String[2];
				// Flags 21 and 53 share this layout: the QR code URL, then the correlator, each
				// empty text when absent.
				result.strArray[0] = ext_json.optString("qrcode_url");
				result.strArray[1] = ext_json.optString("correlator", "");
			} else if (flag == 53) {// 支付宝下单
				ext_json = ob.getJSONObject("ext");
				result.strArray = new String[2];
				result.strArray[0] = ext_json.optString("qrcode_url");
				result.strArray[1] = ext_json.optString("correlator", "");
			} else if (flag == 54) {
				// 授权结果查询接口
				ext_json = ob.getJSONObject("ext");
				result.strArray = new String[2];
				// 授权用户的支付宝账号
				result.strArray[0] = ext_json.optString("auth_alipay_user_logon_id", "");
				// 授权结果 0:表示该用户已经授权成功;1:表示该用户未授权;2:表示授权已失效
				result.strArray[1] = ext_json.optString("auth_state", "");
			} else if (flag == 56) {
				ext_json = ob.getJSONObject("ext");
				result.strArray = new String[3];
				// Long 支付状态 0:已成功 4:未知状态 6:失败,此订单已经失效不能再次支付
				result.strArray[0] = ext_json.optString("pay_status", "");
				// 支付结果描述
				result.strArray[1] = ext_json.optString("pay_status_remark", "");
				// String 支付id
				result.strArray[2] = ext_json.optString("correlator", "");

			} else if (flag == 57) {
				ext_json = ob.getJSONObject("ext");
				result.strArray = new String[1];
				// 撤销状态 1:表示该订单成功关闭;2:表示该订单已经超时失效,默认1
				result.strArray[0] = ext_json.optString("cancel_status", "");
			} else if (flag == 22) {
				ext_json = ob.getJSONObject("ext");
				result.strArray = new String[1];
				// 记住的签约手机列表查询页面使用的充值结果
				Boolean charge_success = ext_json.getBoolean("charge_success");

				if (charge_success) {
					result.strArray[0] = "true";
				} else {
					result.strArray[0] = "false";
				}
			} else if (flag == 20) {// 4G用户手动免密充值
				ext_json = ob.getJSONObject("ext");
				result.strArray = new String[1];
				// 结果码 0:表示支付成功,其他:表示支付失败
				result.strArray[0] = ext_json.optString("resultcode");
			} else if (flag == 23) {// 订单验证码
				ext_json = ob.getJSONObject("ext");
				result.strArray = new String[2];
				result.strArray[0] = ext_json.optString("valid_code");
				result.strArray[1] = ext_json.optString("tips");
			} else if (flag == 24) {// 验证码输入页面使用的充值结果
				ext_json = ob.getJSONObject("ext");
				result.strArray = new String[1];
				// optBoolean reads a missing "charge_success" as false.
				Boolean charge_success = ext_json.optBoolean("charge_success");

				if (charge_success) {
					result.strArray[0] = "true";
				} else {
					result.strArray[0] = "false";
				}
			} else if (flag == 25) {
				ext_json = ob.getJSONObject("ext");
				result.strArray = new String[1];
				// 查询结果 0:请求成功;其他值均为请求失败
				result.strArray[0] = ext_json.optString("result");
			} else if (flag == 26) {
				ext_json = ob.getJSONObject("ext");
				result.strArray = new String[1];
				// 是否为签约手机 true:是签约手机;false:不是签约手机;(不是签约手机不执行免密支付,直接走短信支付)
				Boolean main = ext_json.optBoolean("main");
				if (main) {
					result.strArray[0] = "true";
				} else {
					result.strArray[0] = "false";
				}
			} else if (flag == 28) {
				ext_json = ob.getJSONObject("ext");
				JSONObject objMain = ext_json.getJSONObject("main");
				JSONObject contentobject = objMain.getJSONObject("content");
				// Each game_list entry under ext.main.content becomes a GameListBean.
				JSONArray array = contentobject.getJSONArray("game_list");
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					GameListBean list = new GameListBean(object);
					result.resultList.add(list);
				}
			} else if (flag == 42) {
				ext_json = ob.getJSONObject("ext");
				// Here game_list sits directly under "ext", without the main and content levels of
				// other flags.
				JSONArray array = ext_json.getJSONArray("game_list");
				int len = array.length();
				for (int index = 0; index < len; index++) {
					JSONObject object = array.getJSONObject(index);
					DownloadingListBean downloadBean = new DownloadingListBean(object);
					result.resultList.add(downloadBean);
				}
			} else if (flag == 43) {
				ext_json = ob.getJSONObject("ext");
				// The whole "ext" object becomes one UpdateInfoBean.
				UpdateInfoBean updateinfo = new UpdateInfoBean(ext_json);
				result.resultList.add(updateinfo);
				if (updateinfo != null) {
					L.d(TAG, "bean isnot null");
				}
			} else if (flag == 44) {
				ext_json = ob.getJSONObject("ext");
				JSONObject toolInfoObj = ext_json.getJSONObject("game_consume");
				// "game_consume" is required, but a missing consume_id or price gives empty text.
				String consumeCode = toolInfoObj.optString("consume_id");
				String price = toolInfoObj.optString("price");
				result.strArray = new String[2];
				result.strArray[0] = consumeCode;
				result.strArray[1] = price;
			} else if (flag == 47) {
				ext_json = ob.getJSONObject("ext");
				JSONObject objMain = ext_json.getJSONObject("main");
				JSONObject contentobject = objMain.getJSONObject("content");
				JSONArray array = contentobject.getJSONArray("game_list");
				JSONArray gameLabelArray = ext_json.getJSONArray("ref_game_label");
				HashMap<Integer, String> keywordMap = new HashMap<Integer, String>();
				for (int i = 0; i < gameLabelArray.length(); i++) {
					JSONObject object = gameLabelArray.getJSONObject(i);
					// Labels are keyed by "gid", 0 when absent, and a later duplicate gid
					// overwrites an earlier label.
					keywordMap.put(object.optInt("gid", 0), object.optString("game_label"));
				}
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					GameListBean list = new GameListBean(object);
					// A game whose id has no label gets null from the map as its keyword.
					list.setKeyword(keywordMap.get(list.getGameId()));
					result.resultList.add(list);
				}
			} else if (flag == 29) {
				ext_json = ob.getJSONObject("ext");
				result.strArray = new String[1];
				// "flag" is required and returned as text.
				result.strArray[0] = ext_json.getString("flag");
			} else if (flag == 30) {
				JSONArray extArray = ob.getJSONArray("ext");
				for (int i = 0; i < extArray.length(); i++) {
					JSONObject object = extArray.getJSONObject(i);
					// Each "ext" element becomes a GameTeamBean.
					GameTeamBean gameteambean = new GameTeamBean(object);
					result.resultList.add(gameteambean);
				}
			} else if (flag == 48) {
				JSONObject extobj = ob.optJSONObject("ext");
				result.strArray = new String[2];
				// Flags 48 and 51 share this layout: correlator, then sms_confirm, both required.
				result.strArray[0] = extobj.getString("correlator");
				result.strArray[1] = extobj.getString("sms_confirm");
			} else if (flag == 49 || flag == 50) {

			} else if (flag == 51) {
				JSONObject extobj = ob.optJSONObject("ext");
				result.strArray = new String[2];
				result.strArray[0] = extobj.getString("correlator");
				result.strArray[1] = extobj.getString("sms_confirm");
				
			} else if (flag == 52) {
				JSONObject extobj = ob.optJSONObject("ext");
				result.strArray = new String[1];
				// "bind_status" is required.
				result.strArray[0] = extobj.getString("bind_status");
				
			} else if (flag == 55) {
				JSONObject extobj = ob.optJSONObject("ext");
				result.strArray = new String[2];
				result.strArray[0] = extobj.getString("correlator");
				// Layout is correlator, then imagePath, both required.
				result.strArray[1] = extobj.getString("imagePath");
				
			} else if (flag == 59) {// launcher adverts (EgameCHService)
				JSONArray array = ob.getJSONArray("ext");
				for (int i = 0; i < array.length(); i++) {
					// Each "ext" element becomes a ChangHongAdvsBean.
					result.resultList.add(new ChangHongAdvsBean(array.getJSONObject(i)));
				}
			} else if (flag == 60) {//首次开机提示信息
				JSONObject extobj = ob.optJSONObject("ext");
				// The "ext" object becomes one BootMemoBean.
				BootMemoBean bootMemobean = new BootMemoBean(extobj);
				result.resultList.add(bootMemobean);
				
			} else if(flag == 62){//查询游戏包是否存在
				ext_json = ob.getJSONObject("ext");
				// A missing "is_exist" gives 0.
				int isExistJson = ext_json.optInt("is_exist");
				// is_exist stays a number: strArray is an Integer[] here, so element 0 must be
				// read as Integer, not String.
				result.strArray = new Integer[1];
				result.strArray[0] = isExistJson;
			} else if (flag == 63) {// 获取授权码成功后，根据授权码获取授权令牌
				ext_json = ob.getJSONObject("ext");
				result.strArray = new String[4];
				// Layout is user_id, expires_in, refresh_token, access_token; all four are
				// required.
				result.strArray[0] = ext_json.getString("user_id");
				result.strArray[1] = ext_json.getString("expires_in");
				result.strArray[2] = ext_json.getString("refresh_token");
				result.strArray[3] = ext_json.getString("access_token");
			} else if (flag == 64) {//获取授权码和用户信息

			} else if (flag == 65) {//得到用户的手机号和邮箱号
				ext_json = ob.getJSONObject("ext");
				result.strArray = new String[2];
				// Layout is email, then phone; both required.
				result.strArray[0] = ext_json.getString("email");
				result.strArray[1] = ext_json.getString("phone");
			} else if (flag == 66) {//获取认证码
				ext_json = ob.getJSONObject("ext");
				result.strArray = new String[1];
				// "code" inside "ext" is required.
				result.strArray[0] = ext_json.getString("code");
			} else if (flag == 67) {//获取用户手机支付的token
				// Here "ext" is read as a plain string rather than an object.
				result.strArray = new String[1];
				result.strArray[0] = ob.getString("ext");
			} else if (flag == 68) {//3g包月-开通包月-结果查询
				ext_json = ob.getJSONObject("ext");
				result.strArray = new String[1];
				// "cp_param" is required.
				result.strArray[0] = ext_json.getString("cp_param");
			} else if (flag == 74) {// VIP banner: small and large picture
				ext_json = ob.getJSONObject("ext");
				result.strArray = new String[2];
				// Layout is small image URL, then big image URL.
				result.strArray[0] = ext_json.getString("small_image_url");
				result.strArray[1] = ext_json.getString("big_image_url");
			} else if (flag == 75) {// VIP month plans and their prices
				// Each "ext" element becomes a VipPriceBean, in order.
				JSONArray priceArray = ob.getJSONArray("ext");
				for (int i = 0; i < priceArray.length(); i++) {
					result.resultList.add(new VipPriceBean(priceArray.getJSONObject(i)));
				}
			} else if (flag == 77) {// VIP card: price, serial, game code, game id of the plan it pays
				ext_json = ob.getJSONObject("ext");
				result.strArray = new String[4];
				// Layout is price, correlator, game_code, game_id; all four are required.
				result.strArray[0] = ext_json.getString("price");
				result.strArray[1] = ext_json.getString("correlator");
				result.strArray[2] = ext_json.getString("game_code");
				result.strArray[3] = ext_json.getString("game_id");
			} else if (flag == 78) {// VIP title picture
				// The "ext" object becomes one PicInfoBean.
				result.resultList.add(new PicInfoBean(ob.getJSONObject("ext")));
			} else if (flag == 79) {// rank lists, each with its games
				JSONArray rankArray = ob.getJSONArray("ext");
				for (int i = 0; i < rankArray.length(); i++) {
					JSONObject rankObject = rankArray.getJSONObject(i);
					RankBaseBean rankBean = new RankBaseBean(rankObject);
					// Each rank's games go into its own bean's listBean, not into resultList, so
					// resultList holds one RankBaseBean per rank.
					JSONArray rankGames = rankObject.optJSONArray("game_list");
					// A rank without game_list adds no games and is still added.
					for (int j = 0; rankGames != null && j < rankGames.length(); j++) {
						rankBean.listBean.add(new GameGridBean(rankGames.getJSONObject(j)));
					}
					result.resultList.add(rankBean);
				}
			} else if (flag == 69) {
			    ext_json = ob.getJSONObject("ext");
			    JSONArray gameArray = ext_json.optJSONArray("game_id_list");
                result.strArray = new String[gameArray.length()];
                for (int gindex = 0; gindex < gameArray.length(); gindex++) {
                    // One slot per id, each turned into text, e.g. [12, 34] becomes {"12", "34"}.
                    result.strArray[gindex] = String.valueOf(gameArray.opt(gindex));
                }
			}
		} else {
			// On a nonzero code only flags 48 to 52 keep more than the code: the top-level "text"
			// goes to strArray[0], empty when absent; other flags leave strArray null.
			if (flag == 48 || flag == 49) {
				String str = ob.optString("text");
				result.strArray = new String[1];
				result.strArray[0] = str;
			} else if (flag == 51) {
				String str = ob.optString("text");
				result.strArray = new String[1];
				result.strArray[0] = str;
			} else if (flag == 52) {
				String str = ob.optString("text");
				result.strArray = new String[1];
				result.strArray[0] = str;
			} else if (flag == 50) {
				String str = ob.optString("text");
				result.strArray = new String[1];
				result.strArray[0] = str;
			}
		}
		// Flag 16 has no branch above and is read whatever the code is, so getJSONObject needs an
		// "ext" object even on a failure reply.
		if (flag == 16) {// 删除记住的签约手机列表
			ext_json = ob.getJSONObject("ext");
			result.strArray = new String[1];
			result.strArray[0] = ext_json.optString("resultcode");
		}

		// 缓存在sharepreference
		if (page == 0 && result.resultCode == 0) {
			PreferenceUtil.setCacheJson(context, params[0], content);
			L.d(TAG, "cache:set" + params[0] + "--" + content);
		}
		return result;
	}

	/**
	 * Returns null when the key is missing or JSON null, otherwise the value as text, e.g. the
	 * number 42 gives "42" and a string is returned unchanged.
	 */
	private static String optText(JSONObject json, String key) {
		return json.isNull(key) ? null : String.valueOf(json.opt(key));
	}

	/**
	 * 请求接口失败
	 */
	@Override
	public void onFailed(TubeException exception) {
		// Code -1 marks a failed request. On page 0, a cached reply is replayed. Without cache, an
		// IResponseError gets responseError() and no response() call. Every other case sends an
		// empty Result with code -1.
		L.d(TAG, "onFailed");
		Result result = new Result();
		result.resultCode = -1;
		if (page == 0) {
			// 是首页，本地缓存再读一遍，不需要失败提醒
			if (!TextUtils.isEmpty(PreferenceUtil.getCacheJson(context, params[0]))) {
				String cache = PreferenceUtil.getCacheJson(context, params[0]);
				L.d(TAG, "cache:get " + params[0] + "---" + cache);
				try {
					// The replay runs the normal parse and cache path, so the caller gets the
					// cached data with code 0, not -1; if the cached text fails to parse, the
					// error is only logged and neither callback is called.
					onSuccess(doInBackground(cache));
				} catch (Exception e) {
					L.e(e.getMessage());
				}
			} else if (response instanceof IResponseError) {
				// With no cache a caller that listens for errors is told (the splash's offline dialog).
				((IResponseError) response).responseError();
			} else {
				// An IResponse that is not an IResponseError still gets response(), with code -1
				// and an empty list.
				onSuccess(result);
			}
		} else {
			onSuccess(result);
		}
	}

	/**
	 * 请求接口成功
	 */
	@Override
	public void onSuccess(Result result) {
		// Used for fresh replies, replays and failures alike; an exception thrown by response() is
		// logged here and not rethrown.
		try {
			response.response(result.resultList, result.resultCode, result.strArray);
		} catch (Exception ex) {
			L.e("" + ex.getMessage());
		}
	}

}
