/*
 * Posts a user id and mobile number to the phone-completion endpoint and tells a listener whether
 * the server returned code 0. The request list is built before the try block; only the network
 * call and JSON parsing are guarded. Any exception, a missing "code" or a non-zero code ends in
 * completePhoneNumFailed, so the listener always gets exactly one callback.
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
 * 完善用户的手机号码的异步任务
 */
public class CompletePhoneNumTask extends AsyncTask<String, Integer, String>{

    private int user_id;
    private String mobile_phone;
    private CompletePhoneNumListener completePhoneNumBack;
    /**
     * Holds the last parsed "code"; it is read nowhere outside doInBackground.
     */
    private int resultCode;

    public CompletePhoneNumTask(CompletePhoneNumListener completePhoneNumBack, int user_id, String mobile_phone){
        this.completePhoneNumBack = completePhoneNumBack;
        this.user_id = user_id;
        this.mobile_phone = mobile_phone;
    }

    @Override
    protected String doInBackground(String... params) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("user_id", String.valueOf(user_id)));
        list.add(new BasicNameValuePair("mobile_phone", mobile_phone));
        String completePhoneURL = Urls.completePhoneNumURL();
        L.d("完善手机URL="+completePhoneURL);
        L.d("完善手机URL 参数列表:"+list);
        try {
            String  jsonStr= HttpConnect.postHttpString(completePhoneURL,list);
            L.d("完善手机接口访问后的结果="+jsonStr);
            JSONObject json = new JSONObject(jsonStr);
            resultCode = json.getInt("code");
            // For example, a response of {"code":0} returns "true", and {"code":3} falls through
            // to "false".
            if (resultCode == 0){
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
        // true+"" is the string "true", matching doInBackground's success value.
        if ((true+"").equals(result)){
            completePhoneNumBack.completePhoneNumSuccess();
        }else {
            completePhoneNumBack.completePhoneNumFailed();
        }
    }

    public interface CompletePhoneNumListener{
        public void completePhoneNumSuccess();
        public void completePhoneNumFailed();
    }
}
