/*
 * Parses JSON replies from the payment server into a Result and passes the parsed data to an
 * IResponse callback. The integer flag given at construction picks which part of the reply is
 * read. doInBackground(Object) takes the raw reply string and builds a Result. onSuccess(Object)
 * expects that Result back and forwards its list, code and string array to the callback. onFailed
 * sends a code of -1 only when page is non-zero.
 */
package cn.egame.terminal.sdk.pay.tv.task;

import android.content.Context;

import cn.egame.terminal.net.exception.TubeException;
import cn.egame.terminal.net.listener.StringTubeListener;
import cn.egame.terminal.sdk.pay.tv.interfaces.IResponse;
import cn.egame.terminal.sdk.pay.tv.model.BroadBandUrlBean;
import cn.egame.terminal.sdk.pay.tv.model.JiangsuBroadBandSureBean;
import cn.egame.terminal.sdk.pay.tv.model.PayTypeBean;
import cn.egame.terminal.sdk.pay.tv.model.UserInfoBean;
import cn.egame.terminal.sdk.pay.tv.model.AccessTokenBean;
import cn.egame.terminal.sdk.pay.tv.model.UserTokenBean;
import cn.egame.terminal.sdk.pay.tv.utils.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TubeTask implements StringTubeListener {

    private Context context;
    private static final String TAG = "TubeTask";
    /**
     * Chooses the parsing branch. The same value is checked in the success branch, the error
     * branch and the flag 16 block, so one flag can produce output in more than one of them.
     */
    private int flag;
    private IResponse response;
    /**
     * Read only by onFailed: when it is zero, failures never reach the callback.
     */
    private int page;
    public boolean showDialog;


    /**
     * Only stores the collaborators; the trailing varargs are not kept.
     */
    public TubeTask(Context context, IResponse response, int flag, int page, boolean showDialog, String... args) {
        this.context = context;
        this.response = response;
        this.flag = flag;
        this.page = page;
        this.showDialog = showDialog;
    }

    @Override
    public void onSuccess(Object obj) {

        // Throws ClassCastException unless obj is a Result, such as the one doInBackground
        // returns.
        Result result = (Result) obj;
        this.onSuccess(result);
    }

    /**
     * Decides on the reply's "code" first, then fills resultList with beans or strArray with
     * strings for the current flag. A flag with no matching branch returns just the code, with an
     * empty list and a null strArray.
     */
    public Result doInBackground(String s) throws JSONException {
        Logger.d(TAG, "arg0=" + s);
        Result result = new Result();
        JSONObject jsonRoot = new JSONObject(s);

        // optInt returns 0 when "code" is missing or not numeric, so such a reply is treated as
        // success.
        result.resultCode = jsonRoot.optInt("code");

        if (result.resultCode == 0) {
            if (flag == 1) {
                Logger.d(TAG, "开始解析了...");
                // optJSONObject gives null when "ext" is absent or not an object, and that null is
                // passed to the bean constructor.
                JSONObject json = jsonRoot.optJSONObject("ext");
                UserTokenBean bean = new UserTokenBean(json);
                result.resultList.add(bean);
            } else if (flag == 2) {
                Logger.d(TAG, "开始解析信息了..." + jsonRoot.toString());
                // getJSONArray throws JSONException when "ext" is missing. An empty array leaves
                // resultList empty, and each element becomes one UserInfoBean.
                JSONArray json = jsonRoot.getJSONArray("ext");
                for (int i = 0; i < json.length(); i++) {
                    UserInfoBean bean = new UserInfoBean(json.optJSONObject(i), context);
                    result.resultList.add(bean);
                }
            } else if (flag == 3) {
                // nothing to parse
            } else if (flag == 4) {
                // nothing to parse
            } else if (flag == 5) {
                JSONObject json = jsonRoot.getJSONObject("ext");
                AccessTokenBean bean = new AccessTokenBean(json);
                result.resultList.add(bean);
            } else if (flag == 6) {
                JSONObject json = jsonRoot.getJSONObject("ext");
                AccessTokenBean bean = new AccessTokenBean(json);
                result.resultList.add(bean);
            } else if (flag == 7) {
                // only requires "ext" to be present
                jsonRoot.getJSONObject("ext");

            } else if (flag == 8) {
                Logger.d(TAG, "用户绑定手机号...");
            } else if (flag == 40 || flag == 45
                    || flag == 46 || flag == 41) {
                // nothing to parse
            } else if (flag == 27) {
                JSONObject json = jsonRoot.getJSONObject("ext");
                AccessTokenBean bean = new AccessTokenBean(json);
                result.resultList.add(bean);
            } else if (flag == 9) {
                JSONObject json = jsonRoot.getJSONObject("ext");
                result.strArray = new String[1];
                result.strArray[0] = json.getString("balance");
            } else if (flag == 11) {
                JSONObject json = jsonRoot.getJSONObject("ext");
                // optBoolean yields false when "has_charged" is missing, so a missing key reports
                // "false" rather than failing.
                boolean b = json.optBoolean("has_charged");
                result.strArray = new String[1];
                if (b) {
                    result.strArray[0] = "true";
                } else {
                    result.strArray[0] = "false";
                }
            } else if (flag == 12) {
                JSONObject json = jsonRoot.getJSONObject("ext");
                result.strArray = new String[1];
                // A missing price becomes the string "0", not an empty string.
                result.strArray[0] = json.optString("price", "0");
            } else if (flag == 13) {
                JSONObject json = jsonRoot.getJSONObject("ext");
                BroadBandUrlBean bean = new BroadBandUrlBean(json);
                result.resultList.add(bean);
            } else if (flag == 15) {
                JSONObject json = jsonRoot.getJSONObject("ext");
                // Six fixed slots, in this order, whatever keys are present. optText leaves a slot
                // null for a missing key or an explicit JSON null, where optString would give an
                // empty string.
                result.strArray = new String[6];
                result.strArray[0] = optText(json, "bind_id");
                result.strArray[1] = optText(json, "card_name");
                result.strArray[2] = optText(json, "card_top");
                result.strArray[3] = optText(json, "card_last");
                result.strArray[4] = optText(json, "phone");
                result.strArray[5] = optText(json, "auth_alipay_user_logon_id");
                JSONArray jsonList = json.optJSONArray("charge_types");
                // Only pay types whose state is 0 are kept: for states [0, 1, 0] the list gets two
                // PayTypeBeans, in their original order.
                if (jsonList != null && jsonList.length() > 0) {
                    for (int i = 0; i < jsonList.length(); i++) {
                        JSONObject e = jsonList.getJSONObject(i);
                        PayTypeBean bean = new PayTypeBean(e);
                        if (bean.getState() == 0) {
                            result.resultList.add(bean);
                        }
                    }
                }
            } else if (flag == 17) {
                JSONObject json = jsonRoot.getJSONObject("ext");
                JiangsuBroadBandSureBean bean = new JiangsuBroadBandSureBean(json);
                result.resultList.add(bean);
            } else if (flag == 18) {
                JSONObject json = jsonRoot.getJSONObject("ext");
                result.strArray = new String[2];
                // Both keys are required; getString throws JSONException if either is missing.
                result.strArray[0] = json.getString("transactionId");
                result.strArray[1] = json.getString("resultCode");
            } else if (flag == 21) {
                JSONObject json = jsonRoot.getJSONObject("ext");
                result.strArray = new String[2];
                result.strArray[0] = json.optString("qrcode_url");
                // A missing correlator becomes an empty string, so slot 1 is never null here.
                result.strArray[1] = json.optString("correlator", "");
            } else if (flag == 53) {
                JSONObject json = jsonRoot.getJSONObject("ext");
                result.strArray = new String[2];
                result.strArray[0] = json.optString("qrcode_url");
                result.strArray[1] = json.optString("correlator", "");
            } else if (flag == 54) {
                JSONObject json = jsonRoot.getJSONObject("ext");
                result.strArray = new String[2];
                result.strArray[0] = json.optString("auth_alipay_user_logon_id", "");
                result.strArray[1] = json.optString("auth_state", "");
            } else if (flag == 56) {
                JSONObject json = jsonRoot.getJSONObject("ext");
                result.strArray = new String[3];
                result.strArray[0] = json.optString("pay_status", "");
                result.strArray[1] = json.optString("pay_status_remark", "");
                result.strArray[2] = json.optString("correlator", "");
            } else if (flag == 57) {
                JSONObject json = jsonRoot.getJSONObject("ext");
                result.strArray = new String[1];
                result.strArray[0] = json.optString("cancel_status", "");
            } else if (flag == 22) {
                JSONObject json = jsonRoot.getJSONObject("ext");
                result.strArray = new String[1];
                // Unlike flags 11, 24 and 26, getBoolean throws when "charge_success" is missing
                // instead of falling back to false.
                Boolean b = json.getBoolean("charge_success");
                if (b) {
                    result.strArray[0] = "true";
                } else {
                    result.strArray[0] = "false";
                }
            } else if (flag == 20) {
                JSONObject json = jsonRoot.getJSONObject("ext");
                result.strArray = new String[1];
                result.strArray[0] = json.optString("resultcode");
            } else if (flag == 23) {
                JSONObject json = jsonRoot.getJSONObject("ext");
                result.strArray = new String[2];
                result.strArray[0] = json.optString("valid_code");
                result.strArray[1] = json.optString("tips");
            } else if (flag == 24) {
                JSONObject json = jsonRoot.getJSONObject("ext");
                result.strArray = new String[1];
                Boolean b = json.optBoolean("charge_success");
                if (b) {
                    result.strArray[0] = "true";
                } else {
                    result.strArray[0] = "false";
                }
            } else if (flag == 25) {
                JSONObject json = jsonRoot.getJSONObject("ext");
                result.strArray = new String[1];
                result.strArray[0] = json.optString("result");
            } else if (flag == 26) {
                JSONObject json = jsonRoot.getJSONObject("ext");
                result.strArray = new String[1];
                Boolean b = json.optBoolean("main");
                if (b) {
                    result.strArray[0] = "true";
                } else {
                    result.strArray[0] = "false";
                }
            } else if (flag == 28 || flag == 42 || flag == 43) {
                // nothing to parse
            } else if (flag == 44) {
                JSONObject json = jsonRoot.getJSONObject("ext");
                // The nested "game_consume" object is required; its two fields default to empty
                // strings.
                JSONObject game_consume = json.getJSONObject("game_consume");
                String consumeId = game_consume.optString("consume_id");
                String price = game_consume.optString("price");
                result.strArray = new String[2];
                result.strArray[0] = consumeId;
                result.strArray[1] = price;
            } else if (flag == 29) {
                JSONObject json = jsonRoot.getJSONObject("ext");
                result.strArray = new String[1];
                result.strArray[0] = json.getString("flag");
            } else if (flag == 48) {
                // This and the next four flags use optJSONObject for "ext" but getString for the
                // keys, so each key must be present.
                JSONObject json = jsonRoot.optJSONObject("ext");
                result.strArray = new String[2];
                result.strArray[0] = json.getString("correlator");
                result.strArray[1] = json.getString("sms_confirm");
            } else if (flag == 51) {
                JSONObject json = jsonRoot.optJSONObject("ext");
                result.strArray = new String[2];
                result.strArray[0] = json.getString("correlator");
                result.strArray[1] = json.getString("sms_confirm");
            } else if (flag == 52) {
                JSONObject json = jsonRoot.optJSONObject("ext");
                result.strArray = new String[1];
                result.strArray[0] = json.getString("bind_status");
            } else if (flag == 55) {
                JSONObject json = jsonRoot.optJSONObject("ext");
                result.strArray = new String[2];
                result.strArray[0] = json.getString("correlator");
                result.strArray[1] = json.getString("imagePath");
            } else if (flag == 59) {
                JSONObject json = jsonRoot.optJSONObject("ext");
                result.strArray = new String[1];
                result.strArray[0] = json.getString("charge_success");
            }
        } else {
            // A non-zero code produces output only for flags 48 to 52. The server's "text" message
            // goes into strArray[0], an empty string when absent. Other flags get just the code.
            if (flag == 50) {
                String optString = jsonRoot.optString("text");
                result.strArray = new String[1];
                result.strArray[0] = optString;
            } else if (flag == 51) {
                String optString = jsonRoot.optString("text");
                result.strArray = new String[1];
                result.strArray[0] = optString;
            } else if (flag == 48) {
                String optString = jsonRoot.optString("text");
                result.strArray = new String[1];
                result.strArray[0] = optString;
            } else if (flag == 52) {
                String optString = jsonRoot.optString("text");
                result.strArray = new String[1];
                result.strArray[0] = optString;
            } else if (flag == 49) {
                String optString = jsonRoot.optString("text");
                result.strArray = new String[1];
                result.strArray[0] = optString;
            }
        }

        // Runs for any code, success or not, and throws JSONException when "ext" is not an object.
        // It overwrites any strArray set earlier for this flag.
        if (flag == 16) {
            JSONObject json = jsonRoot.getJSONObject("ext");
            result.strArray = new String[1];
            result.strArray[0] = json.optString("resultcode");
        }


        int a = page;
        return result;
    }

    /**
     * Returns null for an absent key or JSON null; any other value is turned into text with
     * toString, so numbers come back as their decimal form.
     */
    private static String optText(JSONObject json, String key) {
        Object v = json.opt(key);
        return (v == null || v == JSONObject.NULL) ? null : v.toString();
    }

    @Override
    public Object doInBackground(Object obj) throws JSONException {
        // The reply must be a String; the parse result goes back as an Object for the listener
        // contract.
        return doInBackground((String) obj);
    }

    @Override
    public void onFailed(TubeException error) {
        Logger.d(TAG, "onFailed");
        // A failed request carries no data: an empty list, a null strArray and the code -1.
        Result result = new Result();
        result.resultCode = -1;
        // With page 0 the failure is only logged, and the IResponse is never told about it.
        if (page != 0) {
            this.onSuccess(result);

        }
    }

    /**
     * Delivers the three Result parts to the callback. strArray is null for flags that set none,
     * so the callback must handle a null array.
     */
    public void onSuccess(Result result) {
        try {
            response.response(result.resultList, result.resultCode,
                    result.strArray);
        } catch (Exception e) {
            // Any exception thrown inside the callback is caught and logged here, so it does not
            // propagate to the caller. Only its message is logged, which may be null.
            Logger.e(TAG, e.getMessage());
        }
    }

    /**
     * An inner (non-static) class, so each Result holds a reference to the TubeTask that made it.
     */
    public class Result {
        /**
         * A raw list whose element type depends on the flag: UserTokenBean, UserInfoBean,
         * AccessTokenBean, BroadBandUrlBean, PayTypeBean or JiangsuBroadBandSureBean.
         */
        public ArrayList resultList;
        public int resultCode;
        /**
         * Declared as Object[], though every branch here stores Strings or nulls.
         */
        public Object[] strArray;

        public Result() {
            resultList = new ArrayList();
        }
    }

}
