package com.branovex.tv.user;

import android.os.Bundle;
import android.support.v4.view.ac;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import c.af;

import cn.egame.terminal.sdk.core.account.AccountHelper;
import cn.egame.terminal.sdk.core.model.AccountInfo;

import com.blankj.utilcode.util.an;
import com.branovex.tv.R;
import com.branovex.tv.activitys.BaseActivity;
import com.branovex.tv.net.ApiClient;
import com.branovex.tv.user.helper.AccountValidator;
import com.branovex.tv.user.helper.LoginUrls;
import com.branovex.tv.util.ColorUtil;
import com.branovex.tv.view.KeyboardView;

import e.b_2;
import e.d_2;
import e.m;

import org.json.JSONObject;

/**
 * @Description: 修改密码界面
 */
public class UserChangePasswordActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.old_pwd)
    TextView mTvOldPwd;

    @Bind(R.id.new_pwd)
    TextView mNewPwd;

    @Bind(R.id.change_confirm)
    TextView mBtnConfirm;

    @Bind(R.id.keyboard)
    KeyboardView keyboardView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.egame_user_change_pwd);
        ButterKnife.bind(this);
        initListeners();
        setupTints();
    }

    public void initListeners() {
        keyboardView.attachTextView(mTvOldPwd);
        mNewPwd.setTag(R.array.ages, true);
        mBtnConfirm.setOnClickListener(this);

        mTvOldPwd.setOnClickListener(this);
        mNewPwd.setOnClickListener(this);
    }

    public void setupTints() {
        ac.a(mTvOldPwd, ColorUtil.inputTint(this));
        ac.a(mNewPwd, ColorUtil.inputTint(this));
        ac.a(mBtnConfirm, ColorUtil.buttonTint(this));
    }

    @Override
    public void onClick(View view) {

        if (mBtnConfirm == view) {

            String oldPwd = mTvOldPwd.getText().toString().trim();
            String newPwd = mNewPwd.getText().toString().trim();

            if (!TextUtils.isEmpty(oldPwd)) {
                if (!AccountValidator.isOldPasswordValid(mTvOldPwd.getText().toString().trim())) {
                    an.c("原密码格式不对");
                } else if (!TextUtils.isEmpty(newPwd)) {
                    if (!AccountValidator.isNewPasswordValid(mNewPwd.getText().toString().trim())) {
                        an.c("请设置正确的新密码（密码长度6-20位，仅支持数字）");
                    } else {
                        final String oldPassword = mTvOldPwd.getText().toString().trim();
                        final String newPassword = mNewPwd.getText().toString().trim();
                        ApiClient.getInstance().changePassword(LoginUrls.getChangePasswordUrl(oldPassword, newPassword, AccountHelper.getToken(this))).a(new d_2<af>() {
                            @Override
                            public void a(b_2<af> call, m<af> response) {
                                af body = response.f();
                                if (body == null) {
                                    an.c("修改密码失败");
                                } else {
                                    try {
                                        JSONObject jsonObject = new JSONObject(body.g());
                                        int code = jsonObject.optInt("code");
                                        if (code == 0) {
                                            an.c("修改密码成功");
                                            AccountHelper.saveAccount(getApplication(), AccountInfo.parse(jsonObject.toString()));
                                            finish();
                                        } else if (code == -220) {
                                            an.c("原密码错误");
                                        } else {
                                            an.c("修改密码失败");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        an.c("网络数据异常，修改密码失败");
                                    }
                                }
                            }

                            @Override
                            public void a(b_2<af> call, Throwable t) {
                                an.c("网络异常，请稍后重试");
                            }
                        });
                    }
                } else {
                    an.c("请输入新密码");
                }
            } else {
                an.c("请输入原密码");
            }

        } else if (view == mTvOldPwd) {
            keyboardView.attachTextView((TextView) view);
        } else if (view == mNewPwd) {
            keyboardView.attachTextView((TextView) view);
        }
    }

}
