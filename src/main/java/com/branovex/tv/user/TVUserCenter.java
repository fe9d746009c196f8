/*
 * Account screen for a signed-in user. onCreate inflates the layout, binds views, registers on
 * EventBus, wires clicks and tints, then requests the profile; the success callback fills the
 * header and chooses which account section to show from the account type and phone binding, while
 * failure routes to a login screen. Clicks open password change, a logout confirmation or the
 * bind-account screen. EventBus messages refresh the VIP badge or reload the profile after a
 * login, and onDestroy unregisters.
 */
package com.branovex.tv.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.util.Util;
import com.bumptech.glide.Glide;
import com.branovex.tv.AccountManager;
import com.branovex.tv.R;
import com.branovex.tv.activitys.BaseActivity;
import com.branovex.tv.ds.EventTracker;
import com.branovex.tv.event.VipAuthMessage;
import com.branovex.tv.user.info.UserInfoHelper;
import com.branovex.tv.beans.UserInfoBean;
import com.branovex.tv.user.launcher.ActivityLauncher;
import com.branovex.tv.user.event.LoginStateEvent;
import com.branovex.tv.util.ColorUtil;
import com.branovex.tv.util.LogUtil;
import com.branovex.tv.view.EgameConfirmDialog;
import com.branovex.tv.view.SupperLayout;

import cn.egame.terminal.sdk.core.account.AccountHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人中心
 */
public class TVUserCenter extends BaseActivity implements View.OnClickListener {
    private final static String LOG_TAG = "TVUserCenter";

    /**
     * These view fields are assigned directly by TVUserCenter$$ViewBinder, so they must stay
     * non-private and keep their types in step with the layout.
     */
    @Bind(R.id.btn_change_password)
    TextView mBtnChangePwd;
    @Bind(R.id.btn_logout)
    TextView mBtnLogout;
    @Bind(R.id.btn_change_password_bind)
    TextView mBtnChangePwdBind;
    @Bind(R.id.btn_logout_bind)
    TextView mBtnLogoutBind;
    @Bind(R.id.btn_logout_weixin)
    TextView mBtnLogoutWeixin;
    @Bind(R.id.tv_nickname_weixin)
    TextView mNicknameWeixin;
    @Bind(R.id.tv_account_weixin)
    TextView mAccountWeixin;
    @Bind(R.id.tv_account)
    TextView mTvAccount;
    @Bind(R.id.tv_bind_account)
    TextView mTvBindAccount;
    @Bind(R.id.phone_tips)
    TextView mTvPhoneTips;
    @Bind(R.id.head_icon)
    ImageView mIvHeadIcon;
    @Bind(R.id.ll_weixin)
    SupperLayout layoutWeixin;
    @Bind(R.id.ll_normal)
    SupperLayout layoutNormal;
    @Bind(R.id.ll_normal_unbind)
    SupperLayout layoutNormalUnbind;
    @Bind(R.id.ll_normal_bind)
    SupperLayout layoutNormalBind;


    /**
     * Holds this activity; used as the Glide and dialog context.
     */
    private Context context;
    /**
     * Account type from the last successful profile load; 0 until then, and onClick tests it for
     * 11.
     */
    private int userType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.egame_user_center);
        context = this;
        // Binding must follow setContentView, since the views are looked up in the inflated
        // layout, and precede setClickListeners and applyButtonTints, which dereference the bound
        // fields.
        ButterKnife.bind(this);

        // Registered before loadUserInfo so that a LoginStateEvent posted by a login screen opened
        // on failure reaches this activity; paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        setClickListeners();
        applyButtonTints();
        loadUserInfo();
    }

    public void setClickListeners() {
        mBtnChangePwd.setOnClickListener(this);
        mBtnChangePwdBind.setOnClickListener(this);
        mBtnLogout.setOnClickListener(this);
        mBtnLogoutBind.setOnClickListener(this);
        mTvBindAccount.setOnClickListener(this);
        mBtnLogoutWeixin.setOnClickListener(this);
        // Also applies the VIP badge at startup, before any VipAuthMessage arrives.
        updateVipIcon();
    }

    public void applyButtonTints() {
        // All six buttons get the same tint list from ColorUtil.
        ViewCompat.setBackgroundTintList(mBtnLogoutBind, ColorUtil.getButtonTint(this));
        ViewCompat.setBackgroundTintList(mBtnChangePwd, ColorUtil.getButtonTint(this));
        ViewCompat.setBackgroundTintList(mBtnChangePwdBind, ColorUtil.getButtonTint(this));
        ViewCompat.setBackgroundTintList(mBtnLogout, ColorUtil.getButtonTint(this));
        ViewCompat.setBackgroundTintList(mTvBindAccount, ColorUtil.getButtonTint(this));
        ViewCompat.setBackgroundTintList(mBtnLogoutWeixin, ColorUtil.getButtonTint(this));
    }


    /**
     * Delivered on the main thread, so updateVipIcon may touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(VipAuthMessage message) {
        updateVipIcon();
    }

    /** Signed in from the login this screen opened on a failed load: load the new user's profile. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(LoginStateEvent event) {
        // Only state 0 reloads; the logout on this screen posts state 1, which is ignored here.
        if (event.state == 0) {
            loadUserInfo();
        }
    }


    /**
     * 更新vip图标
     */
    void updateVipIcon() {
        if (AccountManager.getInstance().isVip()) {
            //判断vip授权
            Drawable start = android.support.v4.content.res.ResourcesCompat.getDrawable(getResources(), R.mipmap.icon_vip, null);
            // Sizes scale with screen height against a 1080 base: at 1080 the badge is 36 px with
            // 5 px padding, at 720 it is 24 px with 3 px (720*5/1080 rounds down to 3).
            int w = ScreenUtils.getScreenHeight();
            int h = w * 36 / 1080;
            // setCompoundDrawables draws nothing without bounds, so they are set first; the same
            // drawable is then placed right of both name fields.
            start.setBounds(0, 0, h, h);
            mTvAccount.setCompoundDrawablePadding(w * 5 / 1080);
            mTvAccount.setCompoundDrawables(null, null, start, null);
            mNicknameWeixin.setCompoundDrawablePadding(w * 5 / 1080);
            mNicknameWeixin.setCompoundDrawables(null, null, start, null);
        } else {
            // Non-VIP users get the badge removed from both fields, which also clears one set by
            // an earlier VIP update.
            mTvAccount.setCompoundDrawables(null, null, null, null);
            mNicknameWeixin.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * 加载用户信息
     */
    public void loadUserInfo() {
        UserInfoHelper.requestUserInfo(this,new UserInfoHelper.UserInfoCallback() {
            @Override
            public void onSuccess(UserInfoBean info, int type) {
                LogUtil.debug("登录成功");
                // onDestroy nulls mTvAccount, so a result arriving after the screen is destroyed
                // is dropped here.
                if (info != null && mTvAccount != null) {
                    mTvAccount.setText(UserAuth.getDisplayName(TVUserCenter.this, info.getName()));
                    userType = type;
                    Glide.with(context).load(info.getHead_url()).placeholder(R.mipmap.touxiang).dontAnimate().into(mIvHeadIcon);
                    // For type 3 the unbound section shows when the phone is empty or at most 10
                    // characters, or when bit 2 of account_valid is clear; e.g. account_valid 3
                    // (3&2=2) shows the bound section, 1 (1&2=0) the unbound one.
                    if (type == 3) {
                        if (TextUtils.isEmpty(info.getPhone()) || info.getPhone().length() <= 10) {
                            layoutWeixin.setVisibility(View.GONE);
                            layoutNormal.setVisibility(View.VISIBLE);
                            layoutNormalBind.setVisibility(View.GONE);
                            layoutNormalUnbind.setVisibility(View.VISIBLE);
                        } else {
                            if ((info.getAccount_valid() & 2) == 0) {
                                layoutWeixin.setVisibility(View.GONE);
                                layoutNormal.setVisibility(View.VISIBLE);
                                layoutNormalBind.setVisibility(View.GONE);
                                layoutNormalUnbind.setVisibility(View.VISIBLE);
                            } else {
                                // The bound layout: the phone tip with its own buttons.
                                layoutWeixin.setVisibility(View.GONE);
                                layoutNormal.setVisibility(View.VISIBLE);
                                layoutNormalBind.setVisibility(View.VISIBLE);
                                layoutNormalUnbind.setVisibility(View.GONE);
                                mTvPhoneTips.setVisibility(View.VISIBLE);

                                try {
                                    // Reaching here means the phone has at least 11 characters; it
                                    // keeps the first three and everything from index 7, so
                                    // "12345678901" becomes "123****8901".
                                    String phone = info.getPhone().substring(0, 3) + "****" + info.getPhone().substring(7);
                                    mTvPhoneTips.setText("已绑定" + phone + "，建议使用手机号登录");
                                } catch (Exception e) {
                                    LogUtil.error(null, null, e);
                                }
                            }
                        }
                    } else if (type == 5) {//微信登录用户
                        // Type 5 swaps the whole normal section for the WeChat one; types other
                        // than 3 and 5 change no section visibility.
                        layoutNormal.setVisibility(View.GONE);
                        layoutWeixin.setVisibility(View.VISIBLE);
                        LogUtil.debug("nick name:" + UserAuth.getDisplayName(TVUserCenter.this, info.getName()));
                        mNicknameWeixin.setText("昵称： " + UserAuth.getDisplayName(TVUserCenter.this, info.getName()));
                        mAccountWeixin.setText("用户名： " + AccountHelper.getUserName(getAccountSource()));
                    }
                }
            }

            @Override
            public void onFail(int type) {
                LogUtil.debug("登录失败 type:" + type);
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_into_user_center", false);
                // Code -261 goes to UserAuth.handleLoginFailure; any other code opens UserLogin
                // with is_into_user_center set to false, the only branch that uses the bundle.
                if (type == -261) {
                    UserAuth.handleLoginFailure(TVUserCenter.this, true);
                } else {
                    ActivityLauncher.start(TVUserCenter.this, UserLogin.class, bundle);
                }
            }
        });


    }

    @Override
    public void onClick(final View v) {
        if (v == mBtnChangePwd || v == mBtnChangePwdBind) {
            // Type 11 accounts get a toast instead of the password screen.
            if (userType == 11) {
                ToastUtils.showShort("请去中国电信官方网站进行修改");
            } else {
                EventTracker.event(this, "g_account_edit").category("账号管理").action("点击修改密码按钮");
                ActivityLauncher.start(this, UserChangePasswordActivity.class, null);
            }

        } else if (v == mBtnLogout || v == mBtnLogoutWeixin || v == mBtnLogoutBind) {
            final EgameConfirmDialog dialog = new EgameConfirmDialog(context);
            EventTracker.event(v.getContext(), "g_account_edit").category("账号管理").action("点击退出登录按钮");
            dialog.setTitleText("退出").setMessageText("您确定要退出登录吗？").setButtonTwo("确认", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logout signs out of the SDK, clears the local account, posts LoginStateEvent
                    // with state 1 for other subscribers, opens the login screen, then closes the
                    // dialog and this activity.
                    AccountHelper.logout(TVUserCenter.this);
                    AccountManager.getInstance().clearAccount();
                    EventBus.getDefault().post(new LoginStateEvent(1, false));
                    ActivityLauncher.start(TVUserCenter.this, UserLogin.class, null);
                    dialog.dismiss();
                    finish();
                }
            }).setButtonOne("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else if (v == mTvBindAccount) {
            // Request code 0; the bind screen closes this one by returning result code 1, handled
            // in onActivityResult.
            ActivityLauncher.startForResult(TVUserCenter.this,UserBindAccountActivity.class,null,0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code 1 finishes this screen, whatever the request code.
        if (resultCode == 1) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling this field is what makes a late onSuccess skip its work.
        mTvAccount = null;
        // Glide requests are paused only when on the main thread and the activity is not
        // finishing.
        if (Util.isOnMainThread() && !isFinishing()) {
            Glide.with(this).pauseRequests();
        }
        // Unregistering pairs with the register call in onCreate so EventBus stops delivering to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }


}
