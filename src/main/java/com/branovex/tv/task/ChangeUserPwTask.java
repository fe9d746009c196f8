/*
 * Changes the account password by posting MD5 hashes of the old and new passwords to a URL built
 * from the access token, then notifies a listener. The numeric "code" from the response is stored
 * in a field so onPostExecute can tell apart a wrong old password (-5) from other failures. The
 * listener hears only success or generic failure. For -5 a toast is shown instead and neither
 * callback fires.
 */
package com.branovex.tv.task;

import android.content.Context;
import android.os.AsyncTask;

import com.branovex.tv.configs.Urls;
import com.branovex.tv.utils.CommonUtil;
import com.branovex.tv.utils.common.HttpConnect;
import com.branovex.tv.utils.L;
import com.branovex.tv.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 修改个人中心密码的异步任务
 */
public class ChangeUserPwTask extends AsyncTask<String, Integer, String>{

    private String oldPassword;
    private String newPassword;
    private ChangePasswordListener changePasswordBack;
    private String access_token;
    private Context activity;
    /**
     * Stays at its default 0 if an exception occurs before parsing; that failure then reaches
     * changePasswordFailed, because 0 is not -5.
     */
    private int code;

    public ChangeUserPwTask(String oldPassword, String newPassword,
                            String access_token,Context activity,
                            ChangePasswordListener changePasswordBack) {
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
        this.access_token = access_token;
        this.activity = activity;
        this.changePasswordBack = changePasswordBack;
    }

    @Override
    protected String doInBackground(String... params) {

        try {
            // Only the hashes are sent; the plain passwords never go into the request list.
            String old_md5=CommonUtil.encryptMD5(oldPassword);
            String new_md5=CommonUtil.encryptMD5(newPassword);

            List<NameValuePair> list = new ArrayList<NameValuePair>();
            list.add(new BasicNameValuePair("old_password", old_md5));
            list.add(new BasicNameValuePair("new_password", new_md5));
            String changePasswordURL = Urls.updateUserPasswordURL(access_token);
            L.d("修改密码URL="+changePasswordURL);
            L.d("修改密码URL 参数列表："+changePasswordURL);
            String jsonStr = HttpConnect.postHttpString(changePasswordURL, list);
            L.d(jsonStr);
            JSONObject jsonObject= new JSONObject(jsonStr);
            // getInt throws when "code" is absent, which the catch turns into "false".
            code = jsonObject.getInt("code");
            if (code == 0){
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
        if("true".equals(result)){
            changePasswordBack.changePasswordSuccess();
        }else {
            // For -5 the caller is not called back at all, so a screen waiting on the listener
            // gets no signal for this case.
            if(code == -5){
                ToastUtil.showMyToast(activity,"您的原密码有误，请核实后重新输入!");
            }else {
                changePasswordBack.changePasswordFailed();
            }
        }
    }

    public interface ChangePasswordListener{
        public void changePasswordSuccess();
        public void changePasswordFailed();
    }
}
