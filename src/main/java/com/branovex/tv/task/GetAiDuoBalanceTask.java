/*
 * Posts a user id to the balance endpoint in the background and reports the balance, or a failure,
 * to a listener on the UI thread. doInBackground parses the JSON reply and stores the code and
 * balance in fields that onPostExecute reads once the work finishes. Success is encoded as the
 * string "true".
 */
package com.branovex.tv.task;

import android.os.AsyncTask;

import com.branovex.tv.configs.Urls;
import com.branovex.tv.utils.common.HttpConnect;
import com.branovex.tv.utils.L;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * @desFileName:GetAiDuoBalanceTask.java
 * @description:爱豆余额查询
 */
public class GetAiDuoBalanceTask extends AsyncTask<String, Integer, String> {

    private int user_id;

    private String balance;

    private BackAiDuoBalanceListener backAiDuoBalanceListener;

    private int resultCode;

    public GetAiDuoBalanceTask(int user_id, BackAiDuoBalanceListener backAiDuoBalanceListener) {
        this.user_id = user_id;
        this.backAiDuoBalanceListener = backAiDuoBalanceListener;
    }

    @Override
    protected String doInBackground(String... params) {
        List<NameValuePair> requestParams = new ArrayList<>();
        requestParams.add(new BasicNameValuePair("user_id", String.valueOf(user_id)));
        String url = Urls.getAiDupBalanceURL();
        L.d("爱豆余额的URL=" + url);
        L.d("爱豆余额的URL 参数列表 :" + requestParams);
        String result;
        try {
            String aiDou = HttpConnect.postHttpString(url, requestParams);
            L.d("请求爱豆余额的结果=" + aiDou);
            JSONObject jaidou = new JSONObject(aiDou);
            resultCode = jaidou.getInt("code");
            JSONObject jsonaidou = jaidou.getJSONObject("ext");
            balance = jsonaidou.getString("balance");
            L.d("爱豆余额的值=" + balance);
            // Any code other than 0 counts as failure even though the balance was already parsed.
            // A missing code, ext or balance key throws and also ends as "false".
            result = (resultCode == 0) ? "true" : "false";

        } catch (Exception e) {
            e.printStackTrace();
            result = "false";
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if ("true".equals(result)) {
            backAiDuoBalanceListener.backAiDuoBalance(balance);
        } else {
            // The listener always receives false here, whether the server sent a nonzero code or
            // the request or parsing threw.
            backAiDuoBalanceListener.backAiDuoBalanceFailed(false);
        }
    }

    public interface BackAiDuoBalanceListener {

        public void backAiDuoBalance(String balance);

        public void backAiDuoBalanceFailed(Boolean failed);

    }

}
