/*
 * Binds a phone number to the signed-in account, using an on-screen keyboard that types into
 * whichever field is attached to it. Pressing get-code first checks the phone through
 * AccountValidator and then sends an SMS code through the SDK's SendCodeRequest. A successful send
 * starts a 60-second countdown whose remaining seconds are saved on each tick, so reopening the
 * screen resumes the lockout. Pressing bind posts the phone and code to the bind endpoint. On
 * success the screen saves the phone, posts a LoginStateEvent, refreshes user info, and then opens
 * password setup or the user center, or simply closes, depending on the launch extras. The
 * activity registers with EventBus in onCreate and unregisters in onDestroy, and any
 * LoginFinishEvent closes it.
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
import cn.egame.terminal.sdk.core.listener.SdkListener;
import cn.egame.terminal.sdk.core.sms.SendCodeRequest;

import com.blankj.utilcode.util.ToastUtils;
import com.branovex.tv.AccountManager;
import com.branovex.tv.R;
import com.branovex.tv.activitys.BaseActivity;
import com.branovex.tv.listener.Listeners;
import com.branovex.tv.net.ApiClient;
import com.branovex.tv.newuser.UserSetPassword;
import com.branovex.tv.user.event.LoginFinishEvent;
import com.branovex.tv.user.event.LoginStateEvent;
import com.branovex.tv.user.helper.AccountValidator;
import com.branovex.tv.user.launcher.ActivityLauncher;
import com.branovex.tv.user.helper.CountDownBase;
import com.branovex.tv.user.util.LoginUrls;
import com.branovex.tv.user.util.UserPrefs;
import com.branovex.tv.util.ActionUtil;
import com.branovex.tv.util.ColorUtil;
import com.branovex.tv.util.LogUtil;
import com.branovex.tv.view.KeyboardView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 绑定新的手机号码
 */
public class UserBindAccountActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 如果是从找回密码页面进来的，绑定成功后指导去重置密码
     */
    public static final String EXTRA_FROM_FIND_PWD = "is_from_find_pwd";


    /**
     * Holds the phone number being bound; loadIntentState fills it from the saved phone, and the
     * keyboard types into it.
     */
    @Bind(R.id.register_account)
    TextView mTextViewPhone;

    @Bind(R.id.login_valide_code)
    TextView mTextViewValideCode;

    /**
     * Acts as the get-code button; it is disabled during the countdown and then shows the
     * remaining seconds.
     */
    @Bind(R.id.get_valide_code)
    TextView mButtonGetCode;

    @Bind(R.id.button_bind)
    TextView mButtonBind;

    // 绑定成功后是否进入用户中心
    private boolean intoUserCenter;
    // 是否直接进入支付界面
    private boolean intoPay;
    // 倒计时
    private CodeCountDown countDownTimer;

    /**
     * Writes into whichever TextView is currently attached to it; onClick moves it between the
     * phone and code fields.
     */
    @Bind(R.id.keyboard)
    KeyboardView keyboardView;

    private boolean unusedFlag = false;
    /**
     * A new request replaces this one each time a valid get-code press occurs.
     */
    private SendCodeRequest sendCodeRequest = null;

    // 是否从忘记密码页面点击过来...
    private boolean fromFindPwd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.egame_user_bind_v6);
        // Must follow setContentView because it looks the views up in the inflated layout, and
        // every later step uses the bound fields.
        ButterKnife.bind(this);

        // Without this registration onMessage would never receive LoginFinishEvent.
        EventBus.getDefault().register(this);

        initListeners();
        setupTints();
        // Runs last because it may start a countdown that changes mButtonGetCode's state and
        // label.
        loadIntentState();
    }

    public void initListeners() {

        // The keyboard starts on the phone field and is shown at once, and all four views send
        // their clicks to onClick.
        keyboardView.attachTextView(mTextViewPhone);
        keyboardView.show();

        mButtonGetCode.setOnClickListener(this);
        mButtonBind.setOnClickListener(this);

        mTextViewPhone.setOnClickListener(this);
        mTextViewValideCode.setOnClickListener(this);
    }

    public void setupTints() {
        ViewCompat.setBackgroundTintList(mButtonGetCode, ColorUtil.buttonTint(this));
        ViewCompat.setBackgroundTintList(mButtonBind, ColorUtil.buttonTint(this));
        ViewCompat.setBackgroundTintList(mTextViewPhone, ColorUtil.inputTint(this));
        ViewCompat.setBackgroundTintList(mTextViewValideCode, ColorUtil.inputTint(this));
    }

    /**
     * 根据 Intent 判断状态
     */
    public void loadIntentState() {
        // If an extra is missing, intoUserCenter defaults to true, intoPay to false and
        // fromFindPwd to false.
        intoUserCenter = getIntent().getBooleanExtra("is_into_user_center", true);
        intoPay = getIntent().getBooleanExtra("is_into_pay", false);
        fromFindPwd = getIntent().getBooleanExtra(EXTRA_FROM_FIND_PWD, false);

        // Slot 102 is shared with the savePhone and saveCountDown calls below, so the phone saved
        // after a successful code send is restored here.
        String phone = UserPrefs.getPhone(this, 102);
        mTextViewPhone.setText(phone);
        int lastTimer = (int) UserPrefs.getCountDown(this, 102);
        // Resumes a running countdown; for example, a saved 42 restarts it at 42000 ms with 1000
        // ms ticks. A saved value of 1 or 0 counts as expired.
        if (lastTimer > 1) {
            mButtonGetCode.setEnabled(false);
            mButtonGetCode.setFocusable(false);
            countDownTimer = new CodeCountDown(lastTimer * 1000, 1000);
            countDownTimer.begin();
            // Marks the code field with the same tag that startCountDown sets.
            mTextViewValideCode.setTag(R.array.ages, true);
        } else {
            mButtonGetCode.setEnabled(true);
            mButtonGetCode.setFocusable(true);
            // With the button enabled, moving down from the phone field lands on the get-code
            // button.
            mTextViewPhone.setNextFocusDownId(R.id.get_valide_code);
        }
    }

    /**
     * 拼装进入此Activity的Bundle
     *
     * @param fromFindPwd     是否来自找回密码
     * @param intoUserCenter  绑定完成后是否进入用户中心
     */
    public static Bundle createArguments(boolean fromFindPwd, boolean intoUserCenter) {

        // Only these two flags are set, so a screen started with this bundle always has intoPay
        // false.
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_FROM_FIND_PWD, fromFindPwd);
        bundle.putBoolean("is_into_user_center", intoUserCenter);
        return bundle;
    }

    @Override
    public void onClick(final View view) {

        // Tapping either input field only moves the keyboard to it.
        if (mTextViewPhone == view) {
            keyboardView.attachTextView((TextView) view);
        } else if (view == mTextViewValideCode) {
            keyboardView.attachTextView((TextView) view);
        } else if (view == mButtonBind) {         //点击绑定

            // Checks the phone first and then the code; either empty field shows a toast and sends
            // nothing.
            if (TextUtils.isEmpty(mTextViewPhone.getText().toString().trim())) {
                ToastUtils.showShort(getString(R.string.egame_register_phone));
            } else if (TextUtils.isEmpty(mTextViewValideCode.getText().toString().trim())) {
                ToastUtils.showShort(getString(R.string.egame_register_valide_code));
            } else {
                // The trimmed phone is sent under the key username, and the code under check_code.
                Map<String, String> map = new HashMap<>();
                map.put("check_code", mTextViewValideCode.getText().toString().trim());
                map.put("username", mTextViewPhone.getText().toString().trim());
                ApiClient.getInstance().bindPhone(LoginUrls.getBindPhoneUrl(), UserAuth.getToken(this), map).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        ResponseBody body = response.body();
                        // Retrofit's body() is also null for a non-2xx status, so server errors
                        // get this network toast too.
                        if (body == null) {
                            ToastUtils.showShort("网络异常，请稍后重试");
                        } else {
                            try {
                                // getInt throws if code is absent or not numeric, which falls
                                // through to the parse-error toast below.
                                JSONObject jsonObject = new JSONObject(body.string());
                                int code = jsonObject.getInt("code");
                                if (code == 0) {
                                    ToastUtils.showShort("恭喜您已经绑定成功下次可以直接使用绑定的手机号码进行登录哦~");
                                    UserPrefs.saveBoundPhone(UserBindAccountActivity.this, mTextViewPhone.getText().toString().trim());
                                    EventBus.getDefault().post(new LoginStateEvent(0, intoPay));
                                    // The refresh result is ignored; the empty listener only
                                    // satisfies the call.
                                    AccountManager.getInstance().refreshUserInfo(AccountHelper.getUserId(UserBindAccountActivity.this), new Listeners.RequestListener() {
                                        @Override
                                        public void onResult(int code, String msg) {

                                        }
                                    });
                                    // The find-password route takes precedence over
                                    // intoUserCenter, and this branch does not finish the activity
                                    // itself.
                                    if (fromFindPwd) { //从Pwd
                                        Bundle b = new Bundle();
                                        b.putString("phone", mTextViewPhone.getText().toString().trim());
                                        b.putBoolean("is_from_reg", false);
                                        b.putBoolean("is_into_user_center", intoUserCenter);
                                        ActivityLauncher.start(UserBindAccountActivity.this, UserSetPassword.class, b);

                                    } else if (intoUserCenter) {
                                        // Result code 1 is set before finishing so the caller can
                                        // tell the bind succeeded with the user-center route.
                                        setResult(1);
                                        ActionUtil.startUserCenter(UserBindAccountActivity.this);
                                        finish();
                                    } else {
                                        finish();
                                    }
                                } else if (code == -201) {
                                    ToastUtils.showShort("手机号已经被绑定");
                                } else if (code == -260 || code == -261 || code == -262
                                        || code == -263 || code == -264 || code == -265
                                        || code == ErrorCodes.ERROR_SYSTEM || code == ErrorCodes.ERROR_SERVER) {
                                    ToastUtils.showShort("系统错误 errorcode:" + code);
                                } else if (code == ErrorCodes.ERROR_CODE_WRONG) {
                                    ToastUtils.showShort("验证码错误");
                                } else if (code == ErrorCodes.ERROR_CODE_EXPIRED) {
                                    ToastUtils.showShort("验证码已失效 请重新获取");
                                }
                            } catch (Exception e) {
                                // Covers both reading the body and JSON parsing failures.
                                ToastUtils.showShort("解析数据异常，请稍后重试");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        ToastUtils.showShort("网络异常，请稍后重试");
                    }
                });
            }
        } else if (view == mButtonGetCode) {
            // The phone is captured once, trimmed and final, so the asynchronous callbacks below
            // can use it.
            final String phone = mTextViewPhone.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showShort("请输入手机号");
            } else {
                // Only onValid goes on to send a code; the other two outcomes just show a toast.
                AccountValidator.checkPhone(this, phone, new AccountValidator.ValidationCallback() {

                    @Override
                    public void onValid() {
                        sendCodeRequest = new SendCodeRequest(UserBindAccountActivity.this, phone, "", 107);
                        sendCodeRequest.send(new SdkListener.CodeCallback() {
                            @Override
                            public void onSuccess(int responseCode) {
                                // Saves the field text untrimmed under slot 102, which
                                // loadIntentState reads back on the next open.
                                UserPrefs.savePhone(UserBindAccountActivity.this, mTextViewPhone.getText().toString(), 102);
                                ToastUtils.showShort(getString(R.string.egame_register_code_send_succ));
                                // 60000 ms with a 1000 ms interval gives about 60 one-second
                                // updates of the button label.
                                startCountDown(60000L, 1000L);
                                mTextViewValideCode.requestFocus();
                                // Moves focus and the keyboard to the code field so the user can
                                // type the code straight away.
                                keyboardView.attachTextView(mTextViewValideCode);
                            }

                            @Override
                            public void onFailure(int errCode, String errDesc) {
                                LogUtil.log("getCode error:" + errCode + errDesc);
                                LogUtil.log(AccountHelper.getAccount(UserBindAccountActivity.this).toString());
                                // Both -216 and -202 are reported as the phone already being
                                // bound.
                                if (errCode == -216 || errCode == -202) {
                                    ToastUtils.showShort(getString(R.string.egame_phone_is_binded));
                                } else {
                                    ToastUtils.showShort(getString(R.string.egame_register_code_send_failed));
                                }
                            }
                        });
                    }

                    @Override
                    public void onInvalidPhone() {
                        ToastUtils.showShort(getString(R.string.egame_phone_edit_hint));
                    }

                    @Override
                    public void onServerError() {
                        ToastUtils.showShort(getString(R.string.egame_phone_check_server_error));
                    }
                });
            }
        }
    }

    private void startCountDown(long countDownTime, long countDownInterval) {
        // Making the button unfocusable as well as disabled keeps remote-control navigation from
        // landing on it during the countdown; a new timer object replaces countDownTimer.
        mButtonGetCode.setEnabled(false);
        mButtonGetCode.setFocusable(false);
        mTextViewValideCode.setTag(R.array.ages, true);
        countDownTimer = new CodeCountDown(countDownTime, countDownInterval);
        countDownTimer.begin();
    }

    /**
     * Delivered on the main thread, so finishing here is done from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(LoginFinishEvent event) {
        finish();
    }

    /**
     * Each tick updates the button label and saves the remaining seconds under slot 102, which
     * lets loadIntentState resume the countdown.
     */
    private class CodeCountDown extends CountDownBase {

        public CodeCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished, int percent) {
            // Integer division rounds down; for example, 59999 ms shows and saves 59.
            long second = millisUntilFinished / 1000;
            UserPrefs.saveCountDown(UserBindAccountActivity.this, second, 102);
            mButtonGetCode.setText(second + " s");
        }

        @Override
        public void onFinish() {
            // Restores the button and the down-navigation path from the phone field to it,
            // matching the not-counting branch of loadIntentState.
            mButtonGetCode.setEnabled(true);
            mButtonGetCode.setFocusable(true);
            mButtonGetCode.setText("获取验证码");
            mTextViewPhone.setNextFocusDownId(R.id.get_valide_code);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Holds the bind endpoint's error codes; the constants are private but still readable from the
     * enclosing activity, since this class is nested inside it.
     */
    public class ErrorCodes {
        private static final int ERROR_SYSTEM = -1;
        private static final int ERROR_SERVER = -5;
        private static final int ERROR_CODE_WRONG = -230;
        private static final int ERROR_CODE_EXPIRED = -231;
    }
}
