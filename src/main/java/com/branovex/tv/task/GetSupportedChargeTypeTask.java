/*
 * Queries which charge types the server supports for a given amount of money and passes the answer
 * to a listener. The request is signed by appending a fixed source id to the amount,
 * DES-encrypting that with a key, then MD5-hashing the result. The reply's ext.supported_types is
 * stored in a field that onPostExecute reads after the background work ends.
 */
package com.branovex.tv.task;

import android.content.Context;
import android.os.AsyncTask;

import com.branovex.tv.configs.Urls;
import com.branovex.tv.utils.common.HttpConnect;
import com.branovex.tv.utils.L;
import com.branovex.tv.utils.common.SecretUtilTools;

import org.json.JSONObject;

/**
 * @desFileName:GetSupportedChargeTypeTask.java
 * @description:查询支持的支付类型
 */
public class GetSupportedChargeTypeTask extends AsyncTask<String, Integer, String> {

    private String money;

    private int supportedTypes;

    private Context activity;

    private SupportTypeResultListener listener;

    public GetSupportedChargeTypeTask(SupportTypeResultListener listener, Context activity, String money) {
        this.listener = listener;
        this.activity = activity;
        this.money = money;
    }

    @Override
    protected String doInBackground(String... params) {

        String result = "";

        try {
            String fromer = "10000001";
            // With money "10", the plain text before encryption is "10" followed by the fromer
            // digits.
            String vc = String.valueOf(money) + fromer;
            L.d("--------加密字符串:" + vc);
            String key = "YOUR_DES_KEY";
            vc = SecretUtilTools.encryptForDES(vc, key);
            L.d("--------DES加密后的字符串:" + vc);
            vc = SecretUtilTools.encryptForMD5(vc);
            L.d("--------MD5加密后字符串:" + vc);
            String url = Urls.getSupportedChargeType(activity, money, fromer, vc);
            String response = HttpConnect.getHttpString(url);
            JSONObject object = new JSONObject(response);
            int resultcode = object.optInt("code");
            if (resultcode == 0) {
                String ext_str = object.optString("ext");
                JSONObject jobject = new JSONObject(ext_str);
                // optInt gives 0 when supported_types is missing or not numeric, and that 0 is
                // still reported to the listener as success.
                supportedTypes = jobject.optInt("supported_types");
                result = "true";
            } else {
                result = "false";
            }

        } catch (Exception e1) {
            e1.printStackTrace();
            try {
                result = "false";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        if (("true").equals(result)) {
            listener.showSupportType(supportedTypes);
        } else {
            // querySupportType is the failure path. It runs for a nonzero code or for any
            // exception thrown in the background work.
            listener.querySupportType();
        }
    }

    public interface SupportTypeResultListener {

        public void showSupportType(int type);

        public void querySupportType();

    }

}
