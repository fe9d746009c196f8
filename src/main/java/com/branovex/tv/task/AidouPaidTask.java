/*
 * Sends a paid purchase request off the UI thread and reports the outcome to a listener.
 * doInBackground builds a validation code by concatenating user, device, game, prop, amount and a
 * fixed source value, DES-encrypting that string with a key and MD5-hashing the cipher text. It
 * then posts the code with the other fields as form parameters. The response's ext.resultCode
 * decides the outcome: 120 yields "true", and any other code or any exception yields "false".
 * onPostExecute runs on the UI thread and turns that string into one of the two listener
 * callbacks.
 */
package com.branovex.tv.task;

import android.os.AsyncTask;

import com.branovex.tv.app.fee.EgamePaidEnoughActivity;
import com.branovex.tv.configs.Urls;
import com.branovex.tv.utils.common.HttpConnect;
import com.branovex.tv.utils.L;
import com.branovex.tv.utils.common.SecretUtilTools;
import com.branovex.tv.utils.UUIDUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 爱豆支付的异步任务
 */
public class AidouPaidTask extends AsyncTask<String, Integer, String>{

    private AidouPaidBackListener aidouPaidBack;
    private int user_id;
    private String props_id;
    private String game_id;
    private int resultCode;
    private String aidou_num;
    /**
     * Used only as the Context for reading the device identifier, not for any UI work.
     */
    private EgamePaidEnoughActivity activity;
    private String serialStr;
    private String price;

    public AidouPaidTask(EgamePaidEnoughActivity activity,int user_id,String props_id,
                         String game_id,String aidou_num,AidouPaidBackListener aidouPaidBack,String serialStr,
                         String price ){
        this.activity = activity;
        this.user_id = user_id;
        this.props_id = props_id;
        this.game_id = game_id;
        this.aidou_num = aidou_num;
        this.aidouPaidBack = aidouPaidBack;
        this.serialStr=serialStr;
        this.price=price;
    }

    @Override
    protected String doInBackground(String... params) {
        try {

            String equip_code = UUIDUtils.getGenerateOpenUDID(activity);
            String fromer = "10000001";
            // The fields are joined with no separators, so their order fixes the DES input;
            // swapping any two changes the MD5 validation code sent below.
            String str = user_id+equip_code+game_id+props_id+aidou_num+fromer;
            L.d("--------加密字符串:"+str);
            String key = "YOUR_DES_KEY";
            String desStr= SecretUtilTools.encryptForDES(str, key);
            L.d("--------DES加密后的字符串:"+desStr);
            String md5Str = SecretUtilTools.encryptForMD5(desStr);
            L.d("--------MD5加密后字符串:"+md5Str);
            // cost (the price) and serial_no are sent as form fields but are not part of the
            // signed string, so they do not affect validate_code.
            List<NameValuePair> list = new ArrayList<NameValuePair>();
            list.add(new BasicNameValuePair("serial_no",serialStr));
            list.add(new BasicNameValuePair("user_id", String.valueOf(user_id)));
            list.add(new BasicNameValuePair("props_id", String.valueOf(props_id)));
            list.add(new BasicNameValuePair("equip_code", equip_code));
            list.add(new BasicNameValuePair("game_id", String.valueOf(game_id)));
            list.add(new BasicNameValuePair("fromer", fromer));
            list.add(new BasicNameValuePair("aidou_num", String.valueOf(aidou_num)));
            list.add(new BasicNameValuePair("validate_code",md5Str));
            list.add(new BasicNameValuePair("cost",price));
            String url = Urls.getConsumeAliPayURL();
            L.d("付费访问接口="+url);
            L.d("付费访问接口  参数列表："+list);
            String  jsonStr= HttpConnect.postHttpString(url,list);
            L.d("付费访问接口后的结果="+jsonStr);
            JSONObject json = new JSONObject(jsonStr);
            JSONObject extObject = json.getJSONObject("ext");
            // getJSONObject and getInt throw when "ext" or "resultCode" is missing, and the catch
            // below turns that into "false".
            resultCode = extObject.getInt("resultCode");
            if (resultCode == 120){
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
        // The listener arguments are fixed, true on success and false on failure, so the Boolean
        // carries nothing beyond which method was called.
        if ("true".equals(result)){
            aidouPaidBack.aidouPaidSuccess(true);
        }else {
            aidouPaidBack.aidouPaidFailed(false);
        }
    }

    public interface AidouPaidBackListener{
        public void aidouPaidSuccess(Boolean b);
        public void aidouPaidFailed(Boolean b);
    }
}
