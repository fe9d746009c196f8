/*
 * Asks the server for the consume (prop) id of a game and hands it to a listener when one exists.
 * doInBackground reads gameConsume.consumeId from the JSON response and returns "true" only when
 * it is non-empty. onPostExecute calls only pay(consumeId) on success. On an empty id or any
 * exception it does nothing, so download() is never called by this class.
 */
package com.branovex.tv.task;

import android.content.Context;
import android.os.AsyncTask;

import com.branovex.tv.configs.Urls;
import com.branovex.tv.utils.common.HttpConnect;
import com.branovex.tv.utils.L;

import org.json.JSONObject;

/**
 * 查询游戏对应的道具id
 */
public class CheckDownloadTask extends AsyncTask<String, Integer, String>{

    private Context context;
    private String gameId;
    /**
     * Starts as "" so the log and callback have a value even when the lookup fails before
     * assignment.
     */
    private String consumeCode = "";
    private String resultmsg;
    private int resultcode;
    private CheckDownloadListener listener;

    public CheckDownloadTask(CheckDownloadListener listener , Context context , String gameId){
        this.context = context;
        this.gameId = gameId;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... params) {

        try {
            String tool_str = HttpConnect.getHttpString(Urls.getToolIdUrl(context,gameId));
            JSONObject tool_json = new JSONObject(tool_str);
            // getJSONObject and getString throw if the path is missing, which ends in "false"
            // through the catch.
            consumeCode = tool_json.getJSONObject("gameConsume").getString("consumeId");
            L.d("道具id",consumeCode);
            if (consumeCode != null&&(!"".equals(consumeCode))){
                return "true";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "false";
        }
        return "false";
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // Only the success path notifies the listener; callers get no callback when the game has
        // no consume id.
        if ((true+"").equals(result)){
            L.d("CheckDownloadTask","gameId:"+gameId+
            "没有付费.道具id："+consumeCode);
            listener.pay(consumeCode);
        }
    }
    public interface CheckDownloadListener{
        public void pay(String consumeCode);
        public void download();
    }
}
