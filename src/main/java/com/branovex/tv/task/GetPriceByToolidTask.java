/*
 * Asks the server for the price of a tool and hands it to a listener. The request carries a
 * verification code built by appending a fixed source id to the tool id, DES-encrypting that with
 * a key, then MD5-hashing the cipher text. The reply's ext.price replaces the price field the
 * caller passed in, and onPostExecute reports it.
 */
package com.branovex.tv.task;

import android.content.Context;
import android.os.AsyncTask;

import com.branovex.tv.configs.Urls;
import com.branovex.tv.utils.common.HttpConnect;
import com.branovex.tv.utils.L;
import com.branovex.tv.utils.common.SecretUtilTools;

import org.json.JSONObject;

public class GetPriceByToolidTask extends AsyncTask<String, Integer, String> {

    private String toolId;

    private String price;

    private String gameId;

    private Context activity;

    private QueryMoneyByToolidListener listener;

    public GetPriceByToolidTask(QueryMoneyByToolidListener listener, Context activity, String toolId, String price, String gameId) {
        this.listener = listener;
        this.activity = activity;
        this.toolId = toolId;
        this.price = price;
        this.gameId = gameId;
    }

    @Override
    protected String doInBackground(String... params) {

        String result = "";

        try {
            String fromer = "10000001";
            // fromer is used twice: here in the signed string, and below as its own URL parameter.
            String vc = String.valueOf(toolId) + fromer;
            L.d("--------加密字符串:" + vc);
            String key = "YOUR_DES_KEY";
            vc = SecretUtilTools.encryptForDES(vc, key);
            L.d("--------DES加密后的字符串:" + vc);
            vc = SecretUtilTools.encryptForMD5(vc);
            L.d("--------MD5加密后字符串:" + vc);
            String url = Urls.getToolPrice(activity, toolId, fromer, vc, price, gameId);
            String response = HttpConnect.getHttpString(url);
            L.d(response);
            JSONObject object = new JSONObject(response);
            int resultcode = object.optInt("code");
            if (resultcode == 0) {
                String ext_str = object.optString("ext");
                JSONObject jobject = new JSONObject(ext_str);
                // A missing price key yields "0" rather than a failure, so a successful reply
                // always gives the listener a non-null price.
                price = jobject.optString("price", "0");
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

        // On failure the listener gets no detail, because a nonzero code, a network error and a
        // parse error all reach queryToolPriceError.
        if (("true").equals(result)) {
            listener.showPrice(price);
        } else {

            listener.queryToolPriceError();
        }

    }

    public interface QueryMoneyByToolidListener {

        public void showPrice(String price);

        public void queryToolPriceError();
    }

}
