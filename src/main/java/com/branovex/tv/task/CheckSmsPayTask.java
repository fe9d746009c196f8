/*
 * Polls the server up to five times, three seconds apart, to learn whether an SMS charge went
 * through, and reports the outcome. The validation code (DES then MD5 of game, tool, check code
 * and a fixed source value) is computed once and reused for every poll. doInBackground returns
 * "true" when a poll reports ext.charge_success, "false" when all polls end without it, and
 * "error" when a poll throws. onPostExecute maps these to paySuccess, payError, or an error dialog
 * that does not call the listener.
 */
package com.branovex.tv.task;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.branovex.tv.R;
import com.branovex.tv.configs.Urls;
import com.branovex.tv.utils.DialogUtil;
import com.branovex.tv.utils.common.HttpConnect;
import com.branovex.tv.utils.L;
import com.branovex.tv.utils.common.SecretUtilTools;

import org.json.JSONObject;

/**
 * 轮询短信计费结果的异步任务
 */
public class CheckSmsPayTask extends AsyncTask<String, Integer, String> {

    private String toolCode;
    private String gameId;
    private String checkCode;
    private Context context;
    private String phone;
    private String money;
    private PayResultListener listener;
    private String cpcode;
    /**
     * phone, money and cpcode are stored but not sent by the polling request.
     */
    public CheckSmsPayTask(Context context, PayResultListener listener, String gameId , String toolCode, String checkCode,
                           String cpcode, String phone, String money){
        this.gameId = gameId;
        this.toolCode = toolCode;
        this.checkCode = checkCode;
        this.context = context;
        this.phone = phone;
        this.money = money;
        this.checkCode = checkCode;
        this.cpcode = cpcode;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... params) {

        try {
            boolean boo = false;
            String fromer = "10000001";
            String str = gameId+toolCode+checkCode+fromer;
            L.d("--------加密字符串:"+str);
            String key = "YOUR_DES_KEY";
            String desStr= SecretUtilTools.encryptForDES(str,key);
            L.d("--------DES加密后的字符串:"+desStr);
            String md5Str = SecretUtilTools.encryptForMD5(desStr);
            L.d("--------MD5加密后字符串:"+md5Str);
            String validate_code = md5Str;
            // Worst case is five requests, each followed by a 3-second sleep, so about 15 seconds
            // plus network time before "false".
            for (int i =0;i<5;i++){
                try {
                    String pay_str = HttpConnect.getHttpString(Urls.getCheckPayUrl(context,gameId,toolCode,checkCode,fromer,validate_code));
                    JSONObject pay_json = new JSONObject(pay_str);
                    // optInt returns 0 when "code" is missing, so a response without a code field
                    // is treated like code 0 and its ext is checked.
                    if (pay_json.optInt("code")==0){
                        // ext is read as a string and parsed again; optString on a nested object
                        // yields its JSON text, so both string and object forms parse.
                        String extStr = pay_json.optString("ext");
                        JSONObject ext_json = new JSONObject(extStr);
                        boolean charge_success = ext_json.optBoolean("charge_success");
                        if (charge_success){
                            boo = true;
                            // Setting i to 5 ends the loop after this pass; the sleep below still
                            // runs once, and the log then prints 5.
                            i =5;
                        }
                    }
                    Thread.sleep(3000);
                    L.d("执行次数："+i);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failure in any single poll stops polling at once and returns "error", not
                    // "false", which leads to the dialog rather than payError.
                    return "error";
                }

            }
            if (boo){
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
        L.d("计费返回结果："+result);
        if("true".equals(result)){
            L.d("计费成功");
            listener.paySuccess();
        }else if("false".equals(result)){
            listener.payError();
        }else{
            // In the "error" case the listener gets no callback; only a dialog with the
            // egame_login_error text is shown.
            DialogUtil.showDialog(context, context.getResources().getString(R.string.egame_login_error),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {

                        }
                    });
        }
    }

    public interface PayResultListener {
        public void paySuccess();
        public void payError();
    }
}
