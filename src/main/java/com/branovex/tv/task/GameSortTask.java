/*
 * Fetches either the game category list or the recommended list, chosen by isSort, and caches the
 * raw JSON in preferences when the server reports success. A success is result.resultcode equal to
 * "0". Then PreferenceUtil.saveSort stores the whole response with the same isSort flag, so the
 * two lists are kept apart. The return value is "true", the server's resultmsg, or "false" after
 * an exception. onPostExecute adds no handling, so the saved preference is how callers see the
 * data.
 */
package com.branovex.tv.task;

import android.content.Context;
import android.os.AsyncTask;

import com.branovex.tv.configs.Urls;
import com.branovex.tv.utils.common.HttpConnect;
import com.branovex.tv.utils.L;
import com.branovex.tv.utils.common.PreferenceUtil;

import org.json.JSONObject;

/**
 * 获取游戏分类的异步任务接口
 */
public class GameSortTask extends AsyncTask<String, Integer, String> {

    public static final String GAMESORT_KEY = "classFicationGame";

    String dataCode = "1";
    Context context;
    String UA;

    boolean isSort = false;


    public GameSortTask(Context context, String UA, boolean isSort) {
        this.context = context;
        this.UA = UA;
        this.isSort = isSort;
    }

    @Override
    protected String doInBackground(String... params) {
        String url = null;
        String jsonStr;
        try {
            if (isSort) {
                // The category URL uses the UA; the recommendation URL is built from the Context
                // alone.
                url = Urls.getGameSort(context, UA);
                jsonStr = HttpConnect.getHttpString(url);
            } else {
                url = Urls.getRecommendSort(context);
                jsonStr = HttpConnect.getHttpString(url);
            }
            JSONObject result = new JSONObject(jsonStr).getJSONObject("result");
            // optString returns "" for a missing key, so this never throws on a null and just
            // takes the else branch.
            if (result.optString("resultcode").equals("0")) { //成功获取数据
                PreferenceUtil.saveSort(context, jsonStr, isSort);
                L.d("游戏分类保存成功");
                return true + "";

            } else {
                // Returns "" when resultmsg is absent, which differs from the "false" returned
                // after an exception.
                return result.optString("resultmsg", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "false";
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
    }
}
