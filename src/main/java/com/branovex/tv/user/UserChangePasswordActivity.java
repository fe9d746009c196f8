/*
 * Changes the signed-in user's password, with an on-screen keyboard typing into the old- or
 * new-password field. Confirm validates both entries locally in a fixed order, and only then sends
 * the change. The old password, new password and the SDK's current token are all placed in the URL
 * built by LoginUrls. A reply with code 0 saves the returned account data through AccountHelper
 * and closes the screen, while other outcomes only show a toast.
 */
package com.branovex.tv.user;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import okhttp3.ResponseBody;

import cn.egame.terminal.sdk.core.account.AccountHelper;
import cn.egame.terminal.sdk.core.model.AccountInfo;

import com.blankj.utilcode.util.ToastUtils;
import com.branovex.tv.R;
import com.branovex.tv.activitys.BaseActivity;
import com.branovex.tv.net.ApiClient;
import com.branovex.tv.user.helper.AccountValidator;
import com.branovex.tv.user.util.LoginUrls;
import com.branovex.tv.util.ColorUtil;
import com.branovex.tv.view.KeyboardView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONObject;

/**
 * @Description: 修改密码界面
 */
public class UserChangePasswordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the current password; the keyboard is attached here first.
     */
    @Bind(R.id.old_pwd)
    TextView mTvOldPwd;

    @Bind(R.id.new_pwd)
    TextView mNewPwd;

    /**
     * Acts as the confirm button, and onClick starts validation from it.
     */
    @Bind(R.id.change_confirm)
    TextView mBtnConfirm;

    @Bind(R.id.keyboard)
    KeyboardView keyboardView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind needs the layout inflated first because it looks the views up in it.
        this.setContentView(R.layout.egame_user_change_pwd);
        ButterKnife.bind(this);
        initListeners();
        setupTints();
    }

    public void initListeners() {
        // Starts the keyboard on the old-password field, and tapping either field later moves the
        // keyboard to it.
        keyboardView.attachTextView(mTvOldPwd);
        // Marks the new-password field with the same tag key the bind screen sets on its code
        // field.
        mNewPwd.setTag(R.array.ages, true);
        mBtnConfirm.setOnClickListener(this);

        mTvOldPwd.setOnClickListener(this);
        mNewPwd.setOnClickListener(this);
    }

    public void setupTints() {
        ViewCompat.setBackgroundTintList(mTvOldPwd, ColorUtil.inputTint(this));
        ViewCompat.setBackgroundTintList(mNewPwd, ColorUtil.inputTint(this));
        ViewCompat.setBackgroundTintList(mBtnConfirm, ColorUtil.buttonTint(this));
    }

    @Override
    public void onClick(View view) {

        if (mBtnConfirm == view) {

            String oldPwd = mTvOldPwd.getText().toString().trim();
            String newPwd = mNewPwd.getText().toString().trim();

            // The checks run in this order: old password empty, old password format, new password
            // empty, new password format. The first failure shows its toast and stops the request.
            if (!TextUtils.isEmpty(oldPwd)) {
                if (!AccountValidator.isOldPasswordValid(mTvOldPwd.getText().toString().trim())) {
                    ToastUtils.showShort("原密码格式不对");
                } else if (!TextUtils.isEmpty(newPwd)) {
                    if (!AccountValidator.isNewPasswordValid(mNewPwd.getText().toString().trim())) {
                        // AccountValidator decides validity; the toast tells the user 6 to 20
                        // digits.
                        ToastUtils.showShort("请设置正确的新密码（密码长度6-20位，仅支持数字）");
                    } else {
                        final String oldPassword = mTvOldPwd.getText().toString().trim();
                        final String newPassword = mNewPwd.getText().toString().trim();
                        // The password values and the token travel inside the URL rather than in a
                        // request body.
                        ApiClient.getInstance().changePassword(LoginUrls.getChangePasswordUrl(oldPassword, newPassword, AccountHelper.getToken(this))).enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                ResponseBody body = response.body();
                                if (body == null) {
                                    ToastUtils.showShort("修改密码失败");
                                } else {
                                    try {
                                        JSONObject jsonObject = new JSONObject(body.string());
                                        // optInt returns 0 when code is missing or not numeric, so
                                        // a reply such as an empty JSON object takes the success
                                        // branch.
                                        int code = jsonObject.optInt("code");
                                        if (code == 0) {
                                            ToastUtils.showShort("修改密码成功");
                                            // The whole reply is parsed as AccountInfo and saved,
                                            // replacing the stored account data before the screen
                                            // closes.
                                            AccountHelper.saveAccount(getApplication(), AccountInfo.parse(jsonObject.toString()));
                                            finish();
                                        } else if (code == -220) {
                                            ToastUtils.showShort("原密码错误");
                                        } else {
                                            ToastUtils.showShort("修改密码失败");
                                        }
                                    } catch (Exception e) {
                                        // Catches failures from reading the body, parsing it and
                                        // saving the account alike.
                                        e.printStackTrace();
                                        ToastUtils.showShort("网络数据异常，修改密码失败");
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                ToastUtils.showShort("网络异常，请稍后重试");
                            }
                        });
                    }
                } else {
                    ToastUtils.showShort("请输入新密码");
                }
            } else {
                ToastUtils.showShort("请输入原密码");
            }

        } else if (view == mTvOldPwd) {
            // Tapping either password field only moves the keyboard to it.
            keyboardView.attachTextView((TextView) view);
        } else if (view == mNewPwd) {
            keyboardView.attachTextView((TextView) view);
        }
    }

}
