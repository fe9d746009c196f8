/*
 * Lets a user add or change the phone number on their account through an on-screen keypad, then
 * sends it to the bind-phone API. onCreate reads the phone_state extra and the user info from the
 * intent. When the intent carries no user info, it loads it through UserInfoTask, and
 * onUserInfoLoaded fills the fields later. Keypad clicks build the number in inputBuffer and
 * mirror it into phoneInput. The sure key checks the number and calls submitPhone, which hands
 * this activity to CompletePhoneCallback. showResultAndFinish and showFailure choose their toast
 * text by phone_state.
 */
package com.branovex.tv.users;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.egame.terminal.net.client.ApiClient;

import com.branovex.tv.R;
import com.branovex.tv.beans.UserInfoBean;
import com.branovex.tv.tasks.tube.TubeTask;
import com.branovex.tv.task.UserInfoListener;
import com.branovex.tv.task.UserInfoTask;
import com.branovex.tv.utils.CommonUtil;
import com.branovex.tv.util.LogUtil;
import com.branovex.tv.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CompletePhoneActivity extends Activity implements View.OnClickListener, UserInfoListener
{
    /**
     * Set to the activity itself when the field is initialised, so it is usable before onCreate
     * runs.
     */
    private Context context = this;

    private UserInfoBean userInfo;

    private TextView titleText;
    private LinearLayout passwordLayout;
    private LinearLayout phoneLayout;
    private TextView accountText;
    private EditText phoneInput;

    /**
     * Created empty in onCreate. The remove key replaces it with a copy of the shortened field
     * text.
     */
    private StringBuffer inputBuffer;
    private String phoneNumber;
    /**
     * Compared as an integer against 1 in every branch: PersonalInfoActivity passes "1" to
     * complete a missing number and "2" to modify one.
     */
    private String phoneState;

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            // The next and up keys are consumed here with no effect, so they never reach the
            // default append.
            case R.id.pw_keybord_key_next:
            case R.id.pw_keybord_key_up:
                break;
            case R.id.pw_keybord_key_sure:
                // Reads the field rather than inputBuffer, so a number prefilled by
                // onUserInfoLoaded is also accepted.
                phoneNumber = phoneInput.getText().toString();
                if (TextUtils.isEmpty(phoneNumber))
                {
                    ToastUtil.show(CompletePhoneActivity.this, "请输入手机号码!");
                    phoneInput.requestFocus();
                }
                else if (CommonUtil.isPhoneNumber(phoneNumber))
                {
                    // submitPhone reads the user id from userInfo, so submitting waits until the
                    // info has loaded.
                    if (userInfo == null)
                    {
                        ToastUtil.show(CompletePhoneActivity.this, "用户资料获取无法获得，请检查网络!");
                    }
                    else
                    {
                        submitPhone();
                    }
                }
                else
                {
                    ToastUtil.show(CompletePhoneActivity.this, "您的手机号码有误,请检查重新输入!");
                    phoneInput.requestFocus();
                }
                break;
            case R.id.pw_keybord_key_back:
                if (Integer.valueOf(phoneState) == 1)
                {
                    ToastUtil.show(CompletePhoneActivity.this, "完善手机号码失败!");
                }
                else
                {
                    ToastUtil.show(CompletePhoneActivity.this, "修改手机号码失败!");
                }
                finish();
                break;
            case R.id.pw_keybord_key_remove:
                String text = phoneInput.getText().toString();
                // Drops the last character: "138" becomes "13". On empty text the buffer is left
                // as it is and written back into the field.
                if ((text.length() - 1) >= 0)
                {
                    inputBuffer = new StringBuffer(text.substring(0, text.length() - 1));
                }
                phoneInput.setText(inputBuffer);
                break;
            default:
                // Any other clicked view appends its tag, so each digit key must carry its digit
                // as a tag. For example, tag "5" after "13" gives "135".
                inputBuffer.append(view.getTag());
                phoneInput.setText(inputBuffer);
                break;
        }
    }

    @Override
    public final void onUserInfoLoaded(UserInfoBean userInfoBean)
    {
        userInfo = userInfoBean;
        // The server can return the literal string "null" for a missing phone, and that value is
        // not shown.
        if ((userInfo.getPhone() != null) && !userInfo.getPhone().equals("null"))
        {
            phoneInput.setText(userInfo.getPhone());
        }
        if (userInfo.getName() != null)
        {
            accountText.setText(userInfo.getName());
        }
    }

    private void submitPhone()
    {
        try
        {
            // The body holds user_id, mobile_phone and ApiClient's common parameters. An exception
            // is only logged, so the user sees no toast in that case.
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("user_id", String.valueOf(userInfo.getId())));
            params.add(new BasicNameValuePair("mobile_phone", phoneNumber));
            params.addAll(ApiClient.getCommonParams(context));
            String url = ApiClient.getBindPhoneUrl();
            ApiClient.post(context, url, new TubeTask(context, new CompletePhoneCallback(this), 19, -1, false, ""), params);
        }
        catch (Exception e)
        {
            LogUtil.error(e.getMessage());
        }
    }

    public final void showResultAndFinish()
    {
        // Phone state 1 gets the "complete" success wording and any other value gets the "modify"
        // wording. The screen then closes.
        if (Integer.valueOf(phoneState) == 1)
        {
            ToastUtil.show(CompletePhoneActivity.this, "完善手机号码成功!");
        }
        else
        {
            ToastUtil.show(CompletePhoneActivity.this, "修改手机号码成功!");
        }
        finish();
    }

    /**
     * Unlike showResultAndFinish, this does not finish, so the keypad stays open for another
     * attempt.
     */
    public final void showFailure()
    {
        if (Integer.valueOf(phoneState) == 1)
        {
            ToastUtil.show(CompletePhoneActivity.this, "手机号码完善失败,请重新输入!");
        }
        else
        {
            ToastUtil.show(CompletePhoneActivity.this, "修改手机号码失败,请重新输入!");
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tv_complete_person_data);
        titleText = (TextView) findViewById(R.id.phone_title);
        passwordLayout = (LinearLayout) findViewById(R.id.Layout_complete_password);
        phoneLayout = (LinearLayout) findViewById(R.id.Layout_complete_phoneNum);
        accountText = (TextView) findViewById(R.id.phone_zhanhao_txt);
        phoneInput = (EditText) findViewById(R.id.text_number);


        // Focus starts on the first key so that D-pad navigation begins on the keypad. The shared
        // layout's password section is hidden.
        phoneLayout.findViewById(R.id.key_1).requestFocus();
        passwordLayout.setVisibility(View.GONE);
        phoneLayout.setVisibility(View.VISIBLE);

        Intent intent = getIntent();
        phoneState = intent.getStringExtra("phone_state");// 1:没填写手机号码

        userInfo = intent.getParcelableExtra("userInfo");
        if (Integer.valueOf(phoneState) == 1)
        {
            titleText.setText("完善手机");
        }
        else
        {
            titleText.setText("修改手机");
        }
        if (userInfo == null)
        {
            new UserInfoTask(context, this).execute();
        }
        else
        {
            if (userInfo.getName() != null)
            {
                accountText.setText(userInfo.getName());
            }
        }

        // The buffer starts empty even if onUserInfoLoaded later prefills the field.
        inputBuffer = new StringBuffer();
        phoneInput.setBackgroundResource(R.drawable.tv5_input_box_black_select);
        phoneInput.setPadding(20, 0, 0, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The system back key always shows the modify-failure toast, whatever the phone_state.
        // Other keys return false.
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            ToastUtil.show(this, "修改手机号码失败!");
            finish();
            handled = true;
        }
        return handled;
    }
}
