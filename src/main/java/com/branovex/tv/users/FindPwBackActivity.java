/*
 * Handles the phone-verification step of password recovery. The user requests an SMS code for a
 * phone number, types the code in, and the user service checks it before FindPwNextActivity opens.
 * onClick sends both requests through ApiClient.get with a TubeTask, handing this activity to
 * AuthCodeCallback or VerifyCodeCallback. onCodeSent, onCodeFailed, onVerifySuccess and
 * showInvalidCodeError react to the results. The sure button stays disabled from onCreate until
 * onCodeSent enables it. User info comes from the intent or, failing that, from UserInfoTask
 * through onUserInfoLoaded.
 */
package com.branovex.tv.users;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.egame.terminal.net.client.ApiClient;

import com.branovex.tv.R;
import com.branovex.tv.beans.UserInfoBean;
import com.branovex.tv.configs.Urls;
import com.branovex.tv.tasks.tube.TubeTask;
import com.branovex.tv.task.UserInfoListener;
import com.branovex.tv.task.UserInfoTask;
import com.branovex.tv.utils.CommonUtil;
import com.branovex.tv.util.LogUtil;
import com.branovex.tv.utils.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class FindPwBackActivity extends Activity implements View.OnClickListener, UserInfoListener
{

    /**
     * Set to the activity itself when the field is initialised. It is used for requests and
     * toasts.
     */
    private Context context = this;

    private EditText phoneInput;
    private EditText authCodeInput;
    Button authCodeButton;
    private Button sureButton;
    private Button cancelButton;

    /**
     * Each accepted code request starts a new CountdownTask thread and overwrites the earlier
     * reference.
     */
    private Thread countdownThread;
    private String phone;
    private String authCode;

    private int countdownSeconds = 0;
    int mode = 1;

    private UserInfoBean userInfo;
    /**
     * Sent as the type in the verify request. The get_code URL hard-codes the same 103, so the two
     * must be changed together.
     */
    private int codeType = 103;

    @Override
    public void onClick(View view)
    {
        if (view == authCodeButton)
        {
            phone = phoneInput.getText().toString();
            if (CommonUtil.isPhoneNumber(phone))
            {
                // The countdown starts before the user-info check, so it also runs when no code
                // request is sent.
                CountdownTask countdownTask = new CountdownTask(FindPwBackActivity.this);
                countdownThread = new Thread(countdownTask);
                countdownThread.start();

                // The request needs user info with an access token, although the token is not put
                // into the URL.
                if (userInfo != null && userInfo.getAccess_token() != null)
                {
                    String url = Urls.USER_URL + "/api/v1/user/valid/get_code.json?phone=" + encodeQueryValue(phone) + "&type=103" + ApiClient.getCommonQuery(context);
                    LogUtil.debug("getFindPwAuthCodeURL", url);
                    ApiClient.get(context, url, new TubeTask(context, new AuthCodeCallback(this), 25, -1, false, ""));
                }
                else
                {
                    ToastUtil.show(FindPwBackActivity.this, "获取用户资料失败!");
                }
            }
            else if (TextUtils.isEmpty(phone))
            {
                ToastUtil.show(FindPwBackActivity.this, "请先输入手机号码!");
                phoneInput.requestFocus();
            }
            else
            {
                ToastUtil.show(FindPwBackActivity.this, "您的手机号有误，请核实后重新输入!");
                phoneInput.requestFocus();
            }
        }
        else if (view == cancelButton)
        {
            // Cancel shows a failure toast and closes the screen.
            ToastUtil.show(FindPwBackActivity.this, "绑定失败!");
            finish();
        }
        else if (view == sureButton)
        {
            phone = phoneInput.getText().toString();
            authCode = authCodeInput.getText().toString();
            if (TextUtils.isEmpty(phone))
            {
                ToastUtil.show(FindPwBackActivity.this, "请输入手机号码!");
            }
            else if (TextUtils.isEmpty(authCode))
            {
                ToastUtil.show(FindPwBackActivity.this, "请先输入验证码!");
            }
            else
            {
                // The verify request itself does not use userInfo, but onVerifySuccess forwards
                // it, so it must have loaded.
                if (userInfo == null)
                {
                    ToastUtil.show(FindPwBackActivity.this, "用户资料获取无法获得，请检查网络!");
                }
                else
                {
                    String encodedAuthCode = encodeQueryValue(authCode);
                    // Phone and code are URL-encoded before being joined with the type and
                    // ApiClient's common query.
                    String url = Urls.USER_URL + "/api/v1/user/valid/verify_code.json?check_code=" + encodedAuthCode + "&type=" + codeType
                            + "&phone=" + encodeQueryValue(phone) + ApiClient.getCommonQuery(context);
                    // the verification code is masked so that it does not end up in the log
                    LogUtil.debug("getFindPwCheckAuthCodeURL", url.replace("check_code=" + encodedAuthCode, "check_code=***"));
                    ApiClient.get(context, url, new TubeTask(context, new VerifyCodeCallback(FindPwBackActivity.this), 26, -1, false, ""));
                }

            }
        }

    }

    UiHandler uiHandler = new UiHandler(this);

    /**
     * URL-encodes one query value by form rules: "+86 138" becomes "%2B86+138". Java always
     * supports UTF-8, so the IllegalStateException branch only satisfies the checked exception.
     */
    private static String encodeQueryValue(String value)
    {
        try
        {
            return URLEncoder.encode(value, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 校验成功,跳转到新密码界面
     */
    protected final void onVerifySuccess()
    {
        LogUtil.debug("验证码校验成功!");

        // Passes the code read at sure-click time as valid_code together with the user info.
        // finish takes this screen off the back stack.
        Intent intent = new Intent(context, FindPwNextActivity.class);
        intent.putExtra("valid_code", authCode);
        intent.putExtra("userInfo", userInfo);
        startActivity(intent);
        finish();
    }

    /**
     * 手机校验码获取成功
     */
    protected final void onCodeSent()
    {
        ToastUtil.show(context, "验证码已发送，请查收!");
        // This is the only place that enables the sure button after onCreate disabled it.
        sureButton.setFocusable(true);
        sureButton.setClickable(true);
    }

    protected final void onCodeFailed()
    {
        // The sure button keeps its current state.
        ToastUtil.show(context, "获取验证码失败，请重试!");
    }

    /**
     * 验证码校验失败
     */
    protected final void showInvalidCodeError()
    {
        ToastUtil.show(context, "验证码校验失败,请检查验证码!");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.tv_find_password);

        phoneInput = (EditText) findViewById(R.id.find_pw_inputName_edit);
        authCodeInput = (EditText) findViewById(R.id.find_pw_authcode_edit);
        authCodeButton = (Button) findViewById(R.id.find_pw_authcode_btn);
        sureButton = (Button) findViewById(R.id.find_pw_btn_sure);
        cancelButton = (Button) findViewById(R.id.find_pw_btn_cancel);

        authCodeButton.setOnClickListener(FindPwBackActivity.this);
        sureButton.setOnClickListener(FindPwBackActivity.this);
        cancelButton.setOnClickListener(FindPwBackActivity.this);
        phoneInput.addTextChangedListener(new InputWatcher(this));
        Intent intent = getIntent();
        userInfo = intent.getParcelableExtra("userInfo");

        // Loads asynchronously, and onUserInfoLoaded stores the result.
        if (userInfo == null)
        {
            new UserInfoTask(context, this).execute();
        }

        phone = phoneInput.getText().toString();
        authCode = authCodeInput.getText().toString();
        // With an empty phone field, the code button starts disabled and greyed. InputWatcher was
        // attached above to follow later edits.
        if (TextUtils.isEmpty(phone))
        {
            authCodeButton.setClickable(false);
            authCodeButton.setFocusable(false);
            authCodeButton.setBackgroundResource(R.drawable.tv5_button_blue_gray);
        }
        // Verification stays impossible until onCodeSent enables the button.
        sureButton.setClickable(false);
        sureButton.setFocusable(false);
    }

    @Override
    public final void onUserInfoLoaded(UserInfoBean userInfoBean)
    {
        userInfo = userInfoBean;
        authCode = authCodeInput.getText().toString();
    }
}
