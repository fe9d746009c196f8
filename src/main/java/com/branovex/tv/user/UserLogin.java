/*
 * Drives a TV login screen that offers two routes at once: account and password entry through an
 * on-screen keyboard, and a QR code scanned from a phone. onCreate binds the views, registers for
 * EventBus, reads the intent flags that decide whether to open the user center or a pay flow
 * afterwards, and may skip straight to the user center when a cached account is already
 * authenticated. initView starts a background thread that polls a login-check URL every five
 * seconds while mPollingLogin is set, and it loads the QR image. The password path goes through
 * doLogin, and after a "-275" failure it first passes a graph-code check built on the lazily
 * created GraphCodeLoader. Both paths save the account, post a LoginStateEvent, report the login,
 * optionally open the user center and finish; onDestroy stops the polling and releases the QR
 * bitmap.
 */
package com.branovex.tv.user;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import okhttp3.ResponseBody;

import cn.egame.terminal.sdk.login.LoginSdk;
import cn.egame.terminal.sdk.login.auth.LoginCallback;
import cn.egame.terminal.sdk.login.auth.LoginResult;
import cn.egame.terminal.sdk.login.graph.GraphCodeLoader;
import cn.egame.terminal.sdk.core.account.AccountHelper;
import cn.egame.terminal.sdk.login.store.StatHelper;

import com.blankj.utilcode.util.ToastUtils;
import com.branovex.tv.AccountManager;
import com.branovex.tv.R;
import com.branovex.tv.activitys.BaseActivity;
import com.branovex.tv.ds.EventTracker;
import com.branovex.tv.listener.Listeners;
import com.branovex.tv.net.ApiClient;
import com.branovex.tv.newuser.UserFindPwd;
import com.branovex.tv.newuser.UserRegister;
import com.branovex.tv.beans.UserInfoBean;
import com.branovex.tv.user.event.LoginFinishEvent;
import com.branovex.tv.user.event.LoginStateEvent;
import com.branovex.tv.user.info.UserInfoHelper;
import com.branovex.tv.user.launcher.ActivityLauncher;
import com.branovex.tv.user.util.LoginUrls;
import com.branovex.tv.user.util.NetworkUtil;
import com.branovex.tv.user.util.UserPrefs;
import com.branovex.tv.user.util.ViewAnimations;
import com.branovex.tv.util.ActionUtil;
import com.branovex.tv.util.ColorUtil;
import com.branovex.tv.util.LogUtil;
import com.branovex.tv.view.KeyboardView;
import com.branovex.tv.view.SupperLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login screen: account/password login with an optional verification code, plus WeChat QR-code login.
 */
public class UserLogin extends BaseActivity implements View.OnClickListener {


    /**
     * Whether to open the user center after login.
     */
    private boolean isIntoUserCenter;

    /**
     * Only used as the second argument of each posted LoginStateEvent and forwarded to the
     * register and find-password screens.
     */
    private boolean isIntoPay;


    public static final String KEY_INTO_USER_CENTER = "is_into_user_center";

    public static final String KEY_INTO_PAY = "is_into_pay";

    /**
     * Login account number
     */
    @Bind(R.id.login_account)
    TextView mEditTextAccount;
    /**
     * Login password
     */
    @Bind(R.id.login_password)
    TextView mEditTextPassword;

    /**
     * Login verification code
     */
    @Bind(R.id.login_validate_code)
    TextView mLoginValidateCode;
    /**
     * Go to retrieve password interface
     */
    @Bind(R.id.button_find_pwd)
    TextView mBtnFindPwd;
    /**
     * Login Submit
     */
    @Bind(R.id.button_login)
    TextView mBtnLogin;
    /**
     * Go to user registration interface
     */
    @Bind(R.id.button_register)
    TextView mBtnRegister;
    /**
     * ImageView showing the WeChat login QR code
     */
    @Bind(R.id.iv_weixin_img)
    ImageView mWeiXinImg;
    /**
     * WeChat two dimension code
     */
    Bitmap mWeiXinBitmap;
    /**
     * Whether need to input a verification code
     */
    private boolean mNeedGraphCode;

    /**
     * Verification code ImageView
     */
    @Bind(R.id.validate_code_img)
    ImageView mIvVarifyCode;
    /**
     * Loads and verifies the verification code
     */
    private GraphCodeLoader mGraphCodeLoader = null;
    /**
     * Polling request switch
     */
    private boolean mPollingLogin = true;

    @Bind(R.id.keyboard)
    KeyboardView keyboardView;

    @Bind(R.id.ll_validate_code)
    SupperLayout mLlValidateCode;

    /**
     * Holds this activity itself, set in onCreate; it is the context handed to UserAuth,
     * GraphCodeLoader and some preference writes.
     */
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before ButterKnife.bind, because the generated binder looks the
        // views up in it and fails on any missing id.
        setContentView(R.layout.egame_user_login_v6);
        ButterKnife.bind(this);

        // Requires the bound views, so it must stay after ButterKnife.bind.
        initTextStyles();
        // Starts LoginSdk with this device's stored login tag before any UserAuth or AccountHelper
        // call made later by this screen.
        LoginSdk.getInstance().register(101, UserPrefs.getLoginTag(this)).start();
        mContext = this;

        // Needed so that onMessage receives LoginFinishEvent; it is paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);

        String cachedAccount = AccountHelper.getAccount(this);

        LogUtil.info("缓存中的登录帐号：" + cachedAccount + "    old:" + UserPrefs.getOldAccount(this));
        // With no extras the defaults give isIntoUserCenter true and isIntoPay false; for example,
        // a caller that only sets is_into_pay=true still ends with isIntoPay false unless it also
        // sets is_into_user_center=false.
        isIntoUserCenter = getIntent().getBooleanExtra(KEY_INTO_USER_CENTER, true);
        isIntoPay = getIntent().getBooleanExtra(KEY_INTO_PAY, false);

        // The user center wins over the pay flag, so the two never both hold once onCreate has
        // run.
        if (isIntoUserCenter) {
            isIntoPay = false;
        }
        LogUtil.info("isIntoUserCenter=" + isIntoUserCenter);
        if (getIntent() != null && isIntoUserCenter) {
            LogUtil.info("isIntoUserCenter;true");
            // Clearing mPollingLogin here, before initView runs, makes the polling thread's while
            // test fail at once, so no check request is sent for an activity that is already
            // finishing.
            if (!TextUtils.isEmpty(cachedAccount) && UserAuth.isAuthenticated(mContext)) {
                mPollingLogin = false;
                ActionUtil.openUserCenter(this);
                finish();
            }
        }

        initView();

    }

    public void initTextStyles() {
        ViewCompat.setBackgroundTintList(mBtnLogin, ColorUtil.getButtonTextColors(this));
        ViewCompat.setBackgroundTintList(mBtnFindPwd, ColorUtil.getButtonTextColors(this));
        ViewCompat.setBackgroundTintList(mBtnRegister, ColorUtil.getButtonTextColors(this));
        ViewCompat.setBackgroundTintList(mLoginValidateCode, ColorUtil.getInputTextColors(this));
        ViewCompat.setBackgroundTintList(mEditTextAccount, ColorUtil.getInputTextColors(this));
        ViewCompat.setBackgroundTintList(mEditTextPassword, ColorUtil.getInputTextColors(this));
    }


    /**
     * View initialization
     */
    public void initView() {
        // The account field is the keyboard's first target; taps on the other fields switch the
        // target in onClick.
        keyboardView.attachTextView(mEditTextAccount);
        keyboardView.show();
        mEditTextPassword.setTag(R.array.ages, true);
        mLoginValidateCode.setTag(R.array.ages, true);

        // The URL is read once on the main thread, and the polling loop reuses it on every
        // request.
        final String checkUrl = LoginUrls.getLoginCheckUrl(this);
        // The loop only enqueues asynchronous requests and sleeps; each response is handled in its
        // callback, which Retrofit on Android delivers on the main thread, so the view and toast
        // calls below run there. The flag is cleared by a successful QR login, by onDestroy, or
        // early in onCreate.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (mPollingLogin) {
                    ApiClient.getInstance().checkWeiXinLogin(checkUrl).enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            // A missing body, as with an error status, is only logged; the loop
                            // keeps polling.
                            ResponseBody responseBody = response.body();
                            if (responseBody == null) {
                                LogUtil.info("check weixin login return error");
                            } else {
                                String jsonResponst = null;
                                try {
                                    // The body can be read only once, so the string is kept for
                                    // both the JSON parse and LoginResult.parse.
                                    jsonResponst = responseBody.string();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    return;
                                }
                                LogUtil.info("jsonResponst = " + jsonResponst);
                                try {

                                    JSONObject json = new JSONObject(jsonResponst);
                                    // An outer code other than 0 is ignored silently; a missing
                                    // "code" key throws JSONException, which the catch below logs.
                                    if (json.getInt("code") == 0) {
                                        JSONObject ext = json.optJSONObject("ext");
                                        // The inner ext.code decides the case: 0 means the scan
                                        // completed, -235 keeps waiting quietly, -236 fetches a
                                        // fresh QR image, and any other value shows a toast of the
                                        // code followed by the message.
                                        switch (ext.optInt("code")) {
                                            case 0:
                                                // Persists the login parsed from the same response
                                                // text, so AccountHelper.getUid can return the new
                                                // uid right after.
                                                AccountHelper.saveLoginInfo(getApplication(), LoginResult.parse(jsonResponst));
                                                LogUtil.info("  uid: " + AccountHelper.getUid(getContext()));
                                                // Stops further polling once login data has been
                                                // saved.
                                                mPollingLogin = false;
                                                LogUtil.info("获取用户信息");
                                                UserInfoHelper.fetchUserInfo(getContext(), new UserInfoHelper.UserInfoCallback() {
                                                    @Override
                                                    public void onSuccess(UserInfoBean info, int type) {
                                                        // Only type 5 completes the login here; for any
                                                        // other type the callback does nothing and the
                                                        // screen stays open with polling already stopped.
                                                        if (type == 5) {
                                                            LogUtil.info("logintype:" + type);
                                                            LogUtil.info("username:" + info.getName());
                                                            LogUtil.info("nickname:" + info.getNickname());
                                                            // AccountHelper keeps the user's name while
                                                            // UserPrefs.saveAccount below stores the nickname;
                                                            // doLogin stores the typed account in both places
                                                            // instead.
                                                            AccountHelper.saveAccount(getContext(), info.getName());
                                                            UserPrefs.saveNickname(mContext, info.getNickname());
                                                            ToastUtils.showShort("登录成功");
                                                            UserPrefs.saveAccount(UserLogin.this, info.getNickname());
                                                            EventBus.getDefault().post(new LoginStateEvent(0, isIntoPay));

                                                            // The report's result is ignored, so a failed report
                                                            // does not affect the login.
                                                            AccountManager.getInstance().reportLogin(AccountHelper.getUid(UserLogin.this), new Listeners.RequestListener() {
                                                                @Override
                                                                public void onResult(int errorCode, String resultMsg) {

                                                                }
                                                            });
                                                            // finish runs either way; only opening the user
                                                            // center depends on the flag.
                                                            if (isIntoUserCenter) {
                                                                ActionUtil.openUserCenter(UserLogin.this);
                                                            }

                                                            finish();
                                                        }

                                                    }

                                                    @Override
                                                    public void onFail(int errorCode) {
                                                        LogUtil.info("获取用户信息失败");
                                                    }

                                                });

                                                break;
                                            case -235:
                                                break;
                                            case -236:
                                                // The loaded image is replaced in place; polling
                                                // carries on with the same check URL.
                                                loadWeiXinQrCode();
                                                break;
                                            default:
                                                // getInt and getString throw JSONException when
                                                // either key is missing, which the catch below logs.
                                                ToastUtils.showShort(ext.getInt("code") + ext.getString("msg"));
                                                break;
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    LogUtil.info("parase json error");
                                }

                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                        }
                    });
                    try {
                        // Five seconds between enqueues; an interrupted sleep is ignored and the
                        // loop simply checks the flag again.
                        Thread.sleep(5 * 1000);
                    } catch (Exception e) {
                        //do nothing
                    }
                }
            }
        }).start();

        // First QR image fetch; the polling handler repeats it when the server answers -236.
        loadWeiXinQrCode();

        mEditTextAccount.setOnClickListener(this);
        // Prefill is skipped when the stored account type is 5, the same type the QR path accepts.
        // The last account is preferred, and the old account is used only when the last account
        // type is 2.
        if (UserPrefs.getAccountType(this) != 5) {
            if (!TextUtils.isEmpty(UserPrefs.getLastAccount(this))) {
                mEditTextAccount.setText(UserPrefs.getLastAccount(this));
            } else if (!TextUtils.isEmpty(UserPrefs.getOldAccount(this)) && UserPrefs.getLastAccountType(this) == 2) {
                mEditTextAccount.setText(UserPrefs.getOldAccount(this));
            }
        }

        mEditTextPassword.setOnClickListener(this);
        mBtnRegister.setOnClickListener(this);
        mLoginValidateCode.setOnClickListener(this);
        mBtnFindPwd.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);
        mIvVarifyCode.setOnClickListener(this);

        // The code image is focusable for D-pad navigation; the animation and the title's
        // visibility mark which element has focus.
        mIvVarifyCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mIvVarifyCode.startAnimation(ViewAnimations.focusInAnimation());
                    findViewById(R.id.validate_code_title).setVisibility(View.VISIBLE);
                } else {
                    mIvVarifyCode.startAnimation(ViewAnimations.focusOutAnimation());
                    findViewById(R.id.validate_code_title).setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Load,WeChat two-dimensional code
     */
    public void loadWeiXinQrCode() {
        // Called on start-up and from the polling callback, so several loads can overlap; each
        // response simply replaces the displayed image.
        LogUtil.info("#setmWeiXinImg");

        final String weixinQrUrl = LoginUrls.getWeiXinQrUrl(this);

        ApiClient.getInstance().getWeiXinQrCode(weixinQrUrl).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Both a missing body and a transport failure fall back to the same placeholder
                // drawable and toast.
                if (response.body() == null) {
                    ToastUtils.showShort("获取微信二维码失败");
                    LogUtil.error("No BMP. URL：" + weixinQrUrl);
                    mWeiXinImg.setImageResource(R.drawable.image_loading_default);
                } else {
                    // Parsing,generate WeChat two-dimensional code,and turn up on the interface
                    mWeiXinBitmap = BitmapFactory.decodeStream(response.body().byteStream());
                    // Closing after decoding releases the connection; the bitmap no longer depends
                    // on the stream.
                    response.body().close();
                    // The bitmap is also kept in mWeiXinBitmap so that onDestroy can recycle it.
                    mWeiXinImg.setImageBitmap(mWeiXinBitmap);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ToastUtils.showShort("获取微信二维码失败");
                mWeiXinImg.setImageResource(R.drawable.image_loading_default);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The three text fields only retarget the on-screen keyboard and never need the network.
        if (v == mEditTextAccount) {
            keyboardView.attachTextView((TextView) v);
        } else if (v == mEditTextPassword) {
            keyboardView.attachTextView((TextView) v);
        } else if (v == mLoginValidateCode) {
            keyboardView.attachTextView((TextView) v);
        } else if ((v.getId() == R.id.button_register
                || v == mBtnFindPwd
                || v.getId() == R.id.button_login
                || v == mIvVarifyCode)
                && !NetworkUtil.isNetworkAvailable(getContext())) {
            ToastUtils.showShort(getString(R.string.egame_not_net));
        } else if (v.getId() == R.id.button_register) {
            reportEvent("点击注册按钮");
            // Both intent flags are forwarded so the next screen finishes the same way this one
            // would.
            Bundle bundle = new Bundle();
            bundle.putBoolean(KEY_INTO_USER_CENTER, isIntoUserCenter);
            bundle.putBoolean(KEY_INTO_PAY, isIntoPay);
            ActivityLauncher.launch(this, UserRegister.class, bundle);
        } else if (v == mBtnFindPwd) {
            reportEvent("点击找回密码按钮");
            Bundle bundle = new Bundle();
            bundle.putBoolean(KEY_INTO_USER_CENTER, isIntoUserCenter);
            bundle.putBoolean(KEY_INTO_PAY, isIntoPay);
            ActivityLauncher.launch(this, UserFindPwd.class, bundle);
        } else if (v.getId() == R.id.button_login) {
            reportEvent("点击登录按钮");
            // Account and password are trimmed, so input made only of spaces counts as empty and
            // is rejected.
            final String account = mEditTextAccount.getText().toString().trim();
            final String password = mEditTextPassword.getText().toString().trim();
            if (TextUtils.isEmpty(account)) {
                ToastUtils.showShort("请输入账号");
            } else if (TextUtils.isEmpty(password)) {
                ToastUtils.showShort("请输入密码");
            } else {
                // 1:Whether need to submit a verification code
                if (mNeedGraphCode) {
                    verifyGraphCodeAndLogin(account, password);
                } else {
                    // 2：do login
                    doLogin(false, account, password, mGraphCodeLoader, "");
                }
            }
        } else if (v == mIvVarifyCode) {
            reportEvent("点击注册时获取验证码");
            showGraphCode();
        }
    }

    /**
     * Login server
     *
     * @param check 检测
     */
    public void doLogin(boolean check, final String account, final String password, GraphCodeLoader graphCodeLoader, String code) {
        // The check flag, loader and code go straight to UserAuth.login; verifyGraphCodeAndLogin
        // calls this with check=true and the code that passed verification.
        UserAuth.login(check, graphCodeLoader, code, mContext, account, password, new LoginCallback() {

            @Override
            public void onSuccess(LoginResult result) {
                ToastUtils.showShort("登录成功");
                // Remembers the typed account so that initView can prefill it next time, subject
                // to the account-type rule there.
                UserPrefs.saveAccount(UserLogin.this, account);
                EventBus.getDefault().post(new LoginStateEvent(0, isIntoPay));
                AccountHelper.saveAccount(getContext(), account);

                AccountManager.getInstance().reportLogin(AccountHelper.getUid(UserLogin.this), new Listeners.RequestListener() {
                    @Override
                    public void onResult(int errorCode, String resultMsg) {

                    }
                });
                if (isIntoUserCenter) {
                    ActionUtil.openUserCenter(UserLogin.this);
                }

                finish();
            }

            @Override
            public void onFail(int code, String msg) {
                LogUtil.info("auth fail code = " + code + ", msg = " + msg);
                // "-275" switches on the graph code and loads an image but does not return, so a
                // message toast below is still shown; for example, a message holding "-275" and
                // none of the later substrings shows the code box plus the generic failure toast.
                // "-276" shows its own toast and returns early.
                if (msg.contains("-275")) {
                    mNeedGraphCode = true;
                    showGraphCode();
                } else if (msg.contains("-276")) {
                    ToastUtils.showShort("账号密码错误次数过多,请稍后再试");
                    return;
                }
                // The checks run in order, so a message matching more than one substring gets only
                // the first matching toast.
                if (msg.contains("network")) {
                    ToastUtils.showShort("网络异常！");
                } else if (msg.contains("用户不存在")) {
                    ToastUtils.showShort("用户不存在！");
                } else if (msg.contains("密码错误")) {
                    ToastUtils.showShort("账号或密码错误请重试");
                } else {
                    ToastUtils.showShort("登录失败！");
                }
            }

            @Override
            public void onGraphCode(GraphCodeLoader.GraphCodeResult result) {

            }

        });
    }

    /**
     * Reveals the code row and rewires D-pad focus so that moving down from the password and up
     * from the login button both land on the code field. Each call loads a new image, so the code
     * typed must match the most recent one.
     */
    private void showGraphCode() {
        if (mLlValidateCode.getVisibility() != View.VISIBLE) {
            mLlValidateCode.setVisibility(View.VISIBLE);
            mBtnLogin.setNextFocusUpId(R.id.login_validate_code);
            mEditTextPassword.setNextFocusDownId(R.id.login_validate_code);
        }
        // The loader is created once and reused, so verify checks against the same loader that
        // produced the displayed image.
        if (mGraphCodeLoader == null) {
            StatHelper.reportError(mContext, "8888001");
            mGraphCodeLoader = new GraphCodeLoader(mContext, 1);
        }
        mGraphCodeLoader.load(new GraphCodeLoader.GraphCodeListener() {
            @Override
            public void onError(String msg) {
                LogUtil.info("getGraphCode error :" + msg);
            }

            @Override
            public void onSuccess(Bitmap bitmap) {
                mIvVarifyCode.setImageBitmap(bitmap);
            }
        });
    }

    /**
     * Does nothing when no loader exists yet. The code is not trimmed, unlike the account and
     * password.
     */
    private void verifyGraphCodeAndLogin(final String account, final String password) {
        if (mGraphCodeLoader != null) {
            final String code = mLoginValidateCode.getText().toString();
            if (TextUtils.isEmpty(code)) {
                ToastUtils.showShort("请输入验证码");
            } else {
                mGraphCodeLoader.verify(code, new GraphCodeLoader.GraphCodeListener() {

                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        // Login runs only after the code verifies; the same code is passed on with
                        // check=true.
                        doLogin(true, account, password, mGraphCodeLoader, code);
                    }

                    @Override
                    public void onError(String msg) {
                        // A wrong code loads a new image, so the user has to read and enter a
                        // fresh one.
                        showGraphCode();
                        ToastUtils.showShort("验证码输入不正确，请重新输入");
                    }
                });
            }
        }
    }

    /**
     * Lets another screen close this one by posting LoginFinishEvent; MAIN mode makes finish run
     * on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(LoginFinishEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Makes the polling thread leave its loop after the current sleep; a request already
        // enqueued may still call back.
        mPollingLogin = false;
        // Only the most recent QR bitmap is held here; the recycled check prevents a second
        // recycle.
        if (mWeiXinBitmap != null && !mWeiXinBitmap.isRecycled()) {
            mWeiXinBitmap.recycle();
        }
        EventBus.getDefault().unregister(this);
    }

    private void reportEvent(String action) {
        // Every event shares the same event id and category; only the action text differs from one
        // call to another.
        EventTracker.track(this, "g_account_edit")
                .setCategory("账号管理")
                .setAction(action);
    }

}
