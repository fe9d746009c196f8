/*
 * Shows the signed-in account's password and phone status and opens the screens that set or change
 * them. onCreate takes user info from the intent, then runs initView, initEvent and initData in
 * that order. initEvent needs the buttons that initView looks up. initData binds the info at once
 * or loads it with UserInfoTask. onResume always runs UserInfoTask again, and onUserInfoLoaded
 * rebinds through bindUserInfo, so changes made on the opened screens show after returning.
 * onClick sends userInfo with every launch.
 */
package com.branovex.tv.users;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.branovex.tv.R;
import com.branovex.tv.activitys.BaseActivity;
import com.branovex.tv.beans.UserInfoBean;
import com.branovex.tv.task.UserInfoListener;
import com.branovex.tv.task.UserInfoTask;
import com.branovex.tv.utils.CommonUtil;
import com.branovex.tv.util.LogUtil;
import com.branovex.tv.utils.ToastUtil;

public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener, UserInfoListener
{

    /**
     * Assigned in onCreate.
     */
    private Context context;
    private UserInfoBean userInfo;

    private TextView accountText;

    private TextView passwordStatusText;
    private Button changePasswordButton;
    private Button resetPasswordButton;

    private TextView phoneStatusText;
    private Button protectPhoneButton;
    private Button modifyPhoneButton;

    /**
     * These are cached from userInfo in bindUserInfo. phoneBindState is only logged.
     */
    private String account;
    private int passwordState;
    private String phoneNumber;
    private int phoneBindState;


    @Override
    public void onClick(View view)
    {
        // All four buttons put userInfo into their intent, so without it only a failure toast
        // appears.
        if (userInfo != null)
        {
            if (view == changePasswordButton)// 设置密码
            {
                // Each launch first records an analytics event with the channel and a page label.
                CommonUtil.onEvent(PersonalInfoActivity.this, "g_complete_pw", CommonUtil.getChannel(PersonalInfoActivity.this), "个人信息");
                Intent intent = new Intent(PersonalInfoActivity.this, CompletePWActivity.class);
                intent.putExtra("userInfo", userInfo);
                startActivity(intent);
            }
            else if (view == protectPhoneButton) // 完善手机
            {
                CommonUtil.onEvent(PersonalInfoActivity.this, "g_complete_ph", CommonUtil.getChannel(PersonalInfoActivity.this), "个人信息");
                Intent intent = new Intent(PersonalInfoActivity.this, CompletePhoneActivity.class);
                intent.putExtra("userInfo", userInfo);
                // "1" opens CompletePhoneActivity in complete mode.
                intent.putExtra("phone_state", "1");
                startActivity(intent);
            }
            else if (view == resetPasswordButton) // 修改密码
            {
                CommonUtil.onEvent(PersonalInfoActivity.this, "g_modify_pw", CommonUtil.getChannel(PersonalInfoActivity.this), "个人信息");
                Intent intent = new Intent(PersonalInfoActivity.this, AlertPwActivity.class);
                intent.putExtra("userInfo", userInfo);
                startActivity(intent);
            }
            else if (view == modifyPhoneButton)
            {                                                                       // 修改手机
                CommonUtil.onEvent(PersonalInfoActivity.this, "g_modify_ph", CommonUtil.getChannel(PersonalInfoActivity.this), "个人信息");
                Intent intent = new Intent(PersonalInfoActivity.this, CompletePhoneActivity.class);
                intent.putExtra("userInfo", userInfo);
                // "2" opens it in modify mode, with its modify wording.
                intent.putExtra("phone_state", "2");
                startActivity(intent);
            }
        }
        else
        {
            ToastUtil.show(PersonalInfoActivity.this, "用户资料获取失败!");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tv_user_perinfo);
        context = PersonalInfoActivity.this;
        Intent intent = getIntent();
        userInfo = intent.getParcelableExtra("userInfo");
        initView();
        initEvent();
        initData();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // On a first start with no intent data, initData has already started a load, so two loads
        // can run. Each result goes through onUserInfoLoaded.
        new UserInfoTask(PersonalInfoActivity.this, PersonalInfoActivity.this).execute();
    }

    @Override
    public void initView()
    {
        accountText = (TextView) findViewById(R.id.perinfo_account);
        passwordStatusText = (TextView) findViewById(R.id.perinfo_password_txt);
        changePasswordButton = (Button) findViewById(R.id.perinfo_password_btn);
        resetPasswordButton = (Button) findViewById(R.id.perinfo_password_btn_reset);
        phoneStatusText = (TextView) findViewById(R.id.perinfo_pw_protect_txt);
        protectPhoneButton = (Button) findViewById(R.id.perinfo_pw_protect_btn);
        modifyPhoneButton = (Button) findViewById(R.id.perinfo_pw_protect_btn2);
    }

    @Override
    public void initData()
    {
        // Without intent data, the labels stay as inflated until the task's result arrives.
        if (userInfo == null)
        {
            new UserInfoTask(PersonalInfoActivity.this, PersonalInfoActivity.this).execute();
        }
        else
        {
            bindUserInfo();
        }
    }

    @Override
    public void initEvent()
    {
        changePasswordButton.setOnClickListener(this);
        resetPasswordButton.setOnClickListener(this);
        protectPhoneButton.setOnClickListener(this);
        modifyPhoneButton.setOnClickListener(this);
    }

    @Override
    public final void onUserInfoLoaded(UserInfoBean userInfoBean)
    {
        userInfo = userInfoBean;
        bindUserInfo();
    }

    private void bindUserInfo()
    {
        account = userInfo.getName();
        passwordState = userInfo.getStatus();
        phoneNumber = userInfo.getPhone();
        phoneBindState = userInfo.getIs_phone_bind();

        if (account != null)
        {
            accountText.setText(account);
        }

        // Only status 2 switches to the "completed" label and the reset button. Any other value
        // leaves the layout's defaults.
        if ((passwordState > 0) && (passwordState == 2))
        {
            passwordStatusText.setText("已完善");
            passwordStatusText.setTextColor(Color.GREEN);
            changePasswordButton.setVisibility(View.GONE);
            resetPasswordButton.setVisibility(View.VISIBLE);
        }
        LogUtil.debug("is_phone_bind=" + phoneBindState);
        // A null, empty or literal "null" phone counts as missing. For example, "null" shows the
        // not-completed label and the complete button.
        if ((phoneNumber == null) || phoneNumber.equals("") || "null".equals(phoneNumber))
        {
            phoneStatusText.setVisibility(View.VISIBLE);
            phoneStatusText.setText("未完善");
            protectPhoneButton.setVisibility(View.VISIBLE);
            modifyPhoneButton.setVisibility(View.GONE);
        }
        else
        {
            // A stored number is shown in place of the status text, and only the modify button
            // stays visible.
            phoneStatusText.setVisibility(View.VISIBLE);
            phoneStatusText.setText(phoneNumber);
            protectPhoneButton.setVisibility(View.GONE);
            modifyPhoneButton.setVisibility(View.VISIBLE);
        }
    }

}
