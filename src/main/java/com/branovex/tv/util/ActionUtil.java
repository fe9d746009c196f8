package com.branovex.tv.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.branovex.tv.AccountManager;
import com.branovex.tv.activitys.ClassifyActivity;
import com.branovex.tv.activitys.EgameAdActivity;
import com.branovex.tv.activitys.GameManageActivity;
import com.branovex.tv.activitys.MonthProductActivity;
import com.branovex.tv.activitys.SpecialActivity;
import com.branovex.tv.activitys.VipPackageActivity;
import com.branovex.tv.bean.ChannelBean;
import com.branovex.tv.ds.DSFrom;
import com.branovex.tv.user.TVUserCenter;
import com.branovex.tv.user.UserLogin;

/**
 * Opens the screen a tile, tab button or menu item stands for.
 * Channel content types follow the server's link types: 1 game detail (value = game id), 2 category,
 * 3 web page (value = url), 4 VIP package, 5 full-screen ad (icon = picture, value = the game id it advertises), 14 topic. Action codes: 42 account,
 * 10001 search (tab-strip button), 10002 game management (value = tab "1".."4").
 */
public class ActionUtil {
    public static final int TYPE_DETAIL = 1;
    public static final int TYPE_CLASSIFY = 2;
    public static final int TYPE_WEB = 3;
    public static final int TYPE_VIP_PACKAGE = 4;
    public static final int TYPE_AD = 5;
    public static final int TYPE_SPECIAL = 14;
    public static final int ACTION_ACCOUNT = 42;
    public static final int ACTION_SEARCH = 10001;
    public static final int ACTION_GAME_MANAGE = 10002;

    static final String DETAIL = "com.branovex.tv.activitys.GameDetailActivity";
    static final String BROWSER = "com.branovex.tv.webview.EgameBrowserActivity";
    static final String SEARCH = "com.branovex.tv.activitys.SearchActivity";

    /** Opens what a channel tile links to; returns false for an unknown content type. */
    public static boolean open(Context context, ChannelBean channel, DSFrom from) {
        if (channel == null) {
            return false;
        }
        String value = channel.getValue();
        switch (channel.getType()) {
            case TYPE_DETAIL:
                Intent detail = new Intent().setClassName(context, DETAIL);
                detail.putExtra("game_id", value);
                detail.putExtra("title", "游戏详情");
                return start(context, detail);
            case TYPE_CLASSIFY:
                ClassifyActivity.start(context, value);
                return true;
            case TYPE_WEB:
                return start(context, new Intent().setClassName(context, BROWSER).putExtra("url", value));
            case TYPE_VIP_PACKAGE:
                VipPackageActivity.start(context, value);
                return true;
            case TYPE_AD:
                // the ad shows the tile's picture; a click on it opens the game it advertises (not the ad again)
                ChannelBean advertised = new ChannelBean().setType(TYPE_DETAIL);
                advertised.setValue(value);
                advertised.setIcon(channel.getIcon());
                advertised.setTitle(channel.getTitle());
                EgameAdActivity.start(context, advertised, 0, from);
                return true;
            case TYPE_SPECIAL:
                SpecialActivity.start(context, value);
                return true;
            default:
                LogUtil.log("ActionUtil", "unknown content type " + channel.getType());
                return false;
        }
    }

    public static boolean openChannel(Context context, ChannelBean channel, DSFrom from) {
        return open(context, channel, from);
    }

    /** Opens the screen of an action code; returns false for an unknown code. */
    public static boolean openAction(Context context, int code, String value, String name, DSFrom from) {
        switch (code) {
            case ACTION_ACCOUNT:
                Intent login = new Intent(context, UserLogin.class);
                return start(context, login);
            case ACTION_SEARCH:
                return start(context, new Intent().setClassName(context, SEARCH));
            case ACTION_GAME_MANAGE:
                GameManageActivity.start(context, TextUtils.isEmpty(value) ? "1" : value);
                return true;
            default:
                LogUtil.log("ActionUtil", "unknown action " + code);
                return false;
        }
    }

    public static boolean openPage(Context context, int code, String value, String name, DSFrom from) {
        return openAction(context, code, value, name, from);
    }

    public static boolean doAction(Activity activity, int code, String value, String name, DSFrom from) {
        return openAction(activity, code, value, name, from);
    }

    /** Buying a VIP package: the month-plan screen of that package. */
    public static void purchaseVip(Context context, String packageId, String feeCode, String packageName, String gamePackage, DSFrom from) {
        String userId = AccountManager.getInstance().getUserId();
        MonthProductActivity.start(context, userId, packageId, feeCode, packageName, gamePackage,
                from == null ? "" : from.getFromPart1(), from == null ? "" : from.getFromPart2());
    }

    public static void payAction(Context context, String packageId, String feeCode, String packageName, String gamePackage, DSFrom from) {
        purchaseVip(context, packageId, feeCode, packageName, gamePackage, from);
    }

    public static void openVipPurchase(Context context, String packageId, String feeCode, String packageName, String gamePackage, DSFrom from) {
        purchaseVip(context, packageId, feeCode, packageName, gamePackage, from);
    }

    public static void openVipPackage(Context context, String packageId, String feeCode, String packageName, String gamePackage, DSFrom from) {
        purchaseVip(context, packageId, feeCode, packageName, gamePackage, from);
    }

    public static void openUserCenter(Activity activity) {
        activity.startActivity(new Intent(activity, TVUserCenter.class));
    }

    public static void startUserCenter(Activity activity) {
        openUserCenter(activity);
    }

    private static boolean start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            LogUtil.log("ActionUtil", "cannot open " + intent + ": " + e);
            return false;
        }
    }
}
