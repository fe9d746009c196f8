/*
 * Fetches the broadband account number for this device in the background and reports it to a
 * listener. The request URL is built from a saved channel value, a generated device id and the
 * last stored user agent. The ext object of the JSON reply supplies accountNo, which is kept in a
 * field for onPostExecute to pass on.
 */
package com.branovex.tv.task;

import android.content.Context;
import android.os.AsyncTask;

import com.branovex.tv.configs.Urls;
import com.branovex.tv.utils.common.HttpConnect;
import com.branovex.tv.utils.common.PreferenceUtil;
import com.branovex.tv.utils.UUIDUtils;

import org.json.JSONObject;

public class GetBroadbandAccountTask extends AsyncTask<String, Integer, String> {

    private String account;

    private Context context;

    private GetBroadbandAccountListener listener;

    public GetBroadbandAccountTask(Context context, GetBroadbandAccountListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... params) {

        try {
            String CHANNEL = context.getSharedPreferences("log", Context.MODE_PRIVATE).getString(
                    "CHANNEL", "00000000");
            String equipCode = UUIDUtils.getGenerateOpenUDID(context);
            String clientUA = PreferenceUtil.getLastUa(context);
            String url = Urls.getBoardbandAccountURL(equipCode, CHANNEL, clientUA);
            String boardbandAccount = HttpConnect.getHttpString(url);
            JSONObject jsonAr_free = new JSONObject(boardbandAccount);
            int result_code = jsonAr_free.optInt("code");
            if (result_code == 0) {
                String ext_string = jsonAr_free.optString("ext");
                JSONObject ext_json = new JSONObject(ext_string);
                account = ext_json.optString("accountNo");
                // optString returns an empty string rather than null for a missing key, so the
                // emptiness check is what turns an absent accountNo into a failure.
                if (account != null && !"".equals(account)) {
                    return "true";
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "false";
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        if ("true".equals(result)) {
            listener.getBroadbandAccountSucess(account);
        } else {
            listener.getBroadbandAccountFail();
        }

    }

    public interface GetBroadbandAccountListener {

        public void getBroadbandAccountSucess(String account);

        public void getBroadbandAccountFail();
    }
}
