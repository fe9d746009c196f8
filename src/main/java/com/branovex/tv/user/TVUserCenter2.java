/*
 * Read-only profile screen showing an account code, MAC address, user id and head icon. onCreate
 * binds views, registers on EventBus and calls refreshUserInfo, which reads the values from
 * AccountManager, DeviceUtil, AccountHelper and DeviceInfo, formats each line through
 * buildInfoText and sets the VIP badge. VIP and IPTV-user events rerun the same refresh on the
 * main thread, and onDestroy unregisters.
 */
package com.branovex.tv.user;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.branovex.tv.AccountManager;
import com.branovex.tv.R;
import com.branovex.tv.activitys.BaseActivity;
import com.branovex.tv.event.IptvUserEvent;
import com.branovex.tv.event.VipAuthMessage;
import com.branovex.tv.util.DeviceInfo;
import com.branovex.tv.util.DeviceUtil;

import cn.egame.terminal.sdk.core.account.AccountHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人中心
 */
public class TVUserCenter2 extends BaseActivity {
    @Bind(R.id.tv_stb_code)
    TextView tv_stb_code;
    @Bind(R.id.tv_user_id)
    TextView tv_user_id;//user id 帐号
    @Bind(R.id.tv_mac_id)
    TextView tv_mac_id;//mac地址
    @Bind(R.id.head_icon)
    ImageView head_icon;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.egame_user_center2);
        ButterKnife.bind(this);
        // Registration must precede any VipAuthMessage or IptvUserEvent this screen should react
        // to; paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        initViews();
    }


    public void initViews() {
        refreshUserInfo();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(VipAuthMessage message) {
        refreshUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIPTVChange(IptvUserEvent message) {
        refreshUserInfo();
    }


    /**
     * 刷新用户信息:机顶盒标识，用户帐号,mac地址，头像
     */
    void refreshUserInfo() {
        String authCode = AccountManager.getInstance().getAccountCode();
        String macId = DeviceUtil.getMacAddress(this);//mac地址
        String user_id = AccountHelper.getUserId(this);//用户帐号
        String headUrl=DeviceInfo.getHeadIconUrl(this);

        // An account code of "-1" counts as missing like an empty one, so it is shown as "账号：--"
        // rather than "账号：-1".
        boolean hashAuthCode = !TextUtils.isEmpty(authCode) && !"-1".equals(authCode);
        boolean hashMacId = !TextUtils.isEmpty(macId);
        boolean hashUserId = !TextUtils.isEmpty(user_id);

        tv_stb_code.setText(buildInfoText("账号", authCode, hashAuthCode));
        tv_mac_id.setText(buildInfoText("MAC地址", macId, hashMacId));
        tv_user_id.setText(buildInfoText("USER ID", user_id, hashUserId));
        Glide.with(this).load(headUrl).placeholder(R.mipmap.touxiang).dontAnimate().into(head_icon);
        if (AccountManager.getInstance().isVip()) {
            //判断vip授权
            Drawable start = android.support.v4.content.res.ResourcesCompat.getDrawable(getResources(), R.mipmap.icon_vip, null);
            int w = ScreenUtils.getScreenHeight();
            // Badge sizing scales with screen height against 1080: 36 px with 5 px padding at
            // 1080, 24 px with 3 px at 720.
            int h = w * 36 / 1080;
            start.setBounds(0, 0, h, h);
            tv_stb_code.setCompoundDrawablePadding(w * 5 / 1080);
            tv_stb_code.setCompoundDrawables(null, null, start, null);
        } else {
            // Non-VIP users get the badge removed from the account line.
            tv_stb_code.setCompoundDrawables(null, null, null, null);
            tv_stb_code.setCompoundDrawables(null, null, null, null);
        }

    }

    /**
     * Returns "label：value", or "label：--" when hasValue is false, joined with a full-width colon;
     * e.g. ("MAC地址", "", false) gives "MAC地址：--".
     */
    private CharSequence buildInfoText(String label, String value, boolean hasValue) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(label).append("：");
        if (hasValue) {
            builder.append(value);
        } else {
            builder.append("--");
        }
        return builder;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code 1 closes this screen, whatever the request code.
        if (resultCode == 1) {
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
