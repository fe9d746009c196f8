/*
 * Builds the personal center tab. After inflation it tints every view tagged "item", binds views,
 * and chooses the account entry or the role entry based on the current account. It shows the
 * remote entry only when remote control is enabled, then scrolls to the top. Focus on any item
 * records its id in the scroll view and scales it. Focus entering the top row after the top flag
 * is cleared also scrolls back up. Clicks open activities, a browser page, the VIP screen, the
 * storage cleaner, numbered manager actions or an update check.
 */
package com.branovex.tv.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.blankj.utilcode.util.ToastUtils;
import com.branovex.tv.AccountManager;
import com.branovex.tv.R;
import com.branovex.tv.bean.UpdateBean;
import com.branovex.tv.brows.FocusScrollView;
import com.branovex.tv.brows.ViewUtils;
import com.branovex.tv.ds.DSFrom;
import com.branovex.tv.ds.EventTracker;
import com.branovex.tv.account.Account;
import com.branovex.tv.util.ActionUtil;
import com.branovex.tv.util.ColorUtil;
import com.branovex.tv.util.DataCallback;
import com.branovex.tv.util.LogUtil;
import com.branovex.tv.util.ProgressUtils;
import com.branovex.tv.util.StorageCleaner;
import com.branovex.tv.view.EgameUpdateDialog;
import com.branovex.tv.webview.EgameBrowserActivity;

/**
 * 个人中心
 */
public class CenterFragment extends BaseFragment {

    public static final String title = "个人中心";

    @Bind(R.id.mScrollView) FocusScrollView mScrollView;

    @Bind(R.id.item_role_manager) View item_role_manager;
    @Bind(R.id.item_account_manager) View item_account_manager;
    @Bind(R.id.item_remote) View item_remote;
    @Bind(R.id.item_remote_space) View item_remote_space;

    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_center, container, false);
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs before binding because it walks the view tree directly and needs no bound fields.
        setFocusColor(view);
        // Turns off saved state for the root view only; child views keep their own setting.
        view.setSaveEnabled(false);
        ButterKnife.bind(this, view);

        Account account = AccountManager.getAccount();
        // Exactly one of the account and role entries is made visible, and that entry is the one
        // asked to take focus.
        if (account.hasAccount()) {
            item_account_manager.setVisibility(View.VISIBLE);
            item_role_manager.setVisibility(View.GONE);
            item_account_manager.requestFocus();
        } else {
            item_account_manager.setVisibility(View.GONE);
            item_role_manager.requestFocus();
            item_role_manager.setVisibility(View.VISIBLE);
        }

        // The remote entry and its spacer are shown or hidden as a pair.
        if (account.isRemoteEnabled()) {
            item_remote.setVisibility(View.VISIBLE);
            item_remote_space.setVisibility(View.VISIBLE);
        } else {
            item_remote.setVisibility(View.GONE);
            item_remote_space.setVisibility(View.GONE);
        }
        mScrollView.setSmoothScrollingEnabled(true);
        mScrollView.smoothScrollTo(0, 0);
        // Clears the top flag, so the next focus on a top-row item scrolls the page to the top
        // again.
        setTopFocused(false);
    }

    /**
     * Walks the tree depth first. A view tagged "item" gets the focus tint and its children are
     * not visited, other ViewGroups are searched child by child, and any other view is left alone.
     * Example: a layout holding two "item"-tagged frames tints both frames and nothing beneath
     * them.
     */
    void setFocusColor(View view) {
        LogUtil.debug("tag", "setFocusColor " + view.getTag());
        if ("item".equals(view.getTag())) {
            ViewCompat.setBackgroundTintList(view, ColorUtil.getFocusColor(view.getContext()));
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int count = group.getChildCount();
            for (int i = 0; i < count; i++) {
                setFocusColor(group.getChildAt(i));
            }
        }
    }

    @OnFocusChange({ R.id.item_account_manager, R.id.item_role_manager, R.id.item_aidou_manager, R.id.item_vip_manager, R.id.item_collect_manager })
    void onFocusChange(View v, boolean hasFocus) {
        // Scrolls only when focus first enters the top row after onViewCreated cleared the flag.
        // Later moves inside the row leave the scroll position alone. Both cases then fall through
        // to the shared scaling.
        if (hasFocus && !isTopFocused()) {
            setTopFocused(true);
            mScrollView.smoothScrollTo(0, 0);
        }
        onContentFocusChange(v, hasFocus);
    }

    @OnFocusChange({ R.id.item_download_manager, R.id.item_uninstall_manager, R.id.item_update_manager, R.id.item_about, R.id.item_clear_storage, R.id.item_update, R.id.item_remote }) void onContentFocusChange(View v, boolean hasFocus) {
        // Called on both gain and loss. When focus moves, the old item's loss arrives first, so
        // the new item's id is the one left recorded.
        mScrollView.setFocusedChildId(v.getId());
        ViewUtils.animateFocusScale(v, hasFocus, false);
    }

    @OnClick(R.id.item_account_manager) void onAccountManager(View view) {
        ActionUtil.doAction(getActivity(), 42, null, "账号管理", new DSFrom("一级标签页", "", "个人中心", ""));
    }

    @OnClick(R.id.item_role_manager) void onRoleManager(View view) {
        Intent intent = new Intent(view.getContext(), RoleManagerActivity.class);
        startActivity(intent);
        EventTracker.create(view.getContext(), "g_account").setFrom("一级标签页", "", "个人中心").report("角色管理");
    }

    @OnClick(R.id.item_aidou_manager) void onAidouManager(View view) {
        EgameBrowserActivity.start(getActivity(), "http://youku.com");
    }

    @OnClick(R.id.item_vip_manager) void onVipManager(View view) {
        ProgressUtils.openVip(view.getContext());
    }


    @OnClick(R.id.item_collect_manager) void onCollectManager(View view) {
        openManager(4);
    }

    @OnClick(R.id.item_clear_storage) void onClearStorage(View view) {
        StorageCleaner.clean(getActivity(), new DSFrom("一级标签页", "", "个人中心", ""));
    }

    /**
     * Sends action 10002 with the position as a string: download 1, uninstall 2, update 3, collect
     * 4. For example, openManager(3) passes "3".
     */
    void openManager(int pos) {
        ActionUtil.doAction(getActivity(), 10002, pos + "", "", new DSFrom("一级标签页", "", "个人中心", ""));
    }

    @OnClick(R.id.item_download_manager) void onDownloadManager(View view) {
        openManager(1);
    }

    @OnClick(R.id.item_uninstall_manager) void onUninstallManager(View view) {
        openManager(2);
    }

    @OnClick(R.id.item_update_manager) void onUpdatedManager(View view) {
        openManager(3);
    }

    @OnClick(R.id.item_about) void onAboutManager(View view) {
        Intent intent = new Intent(view.getContext(), AboutActivity.class);
        startActivity(intent);
        EventTracker.create(view.getContext(), "g_about").setFrom("一级标签页", "", "个人中心").report("关于");
    }

    @OnClick(R.id.item_remote) void onTeam(View view) {
        Intent intent = new Intent(view.getContext(), RemoteControlActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.item_update) void onUpdate(View view) {
        EgameUpdateDialog.checkUpdate(new DataCallback<UpdateBean>() {
            @Override public void onResult(UpdateBean updateBean) {
                android.support.v4.app.FragmentActivity activity = getActivity();
                // The result may arrive after the fragment has detached. A null activity or a null
                // result ends the callback without showing anything.
                if (updateBean == null || activity == null) {
                    return;
                }
                int version = updateBean.getVersionCode();
                LogUtil.debug(TAG, "version:" + version + "/62300");
                // needUpdate alone chooses between the update dialog and the no-update toast; the
                // version code is only logged.
                if (updateBean.needUpdate()) {
                    EgameUpdateDialog.showUpdateDialog(activity, updateBean);
                } else {
                    ToastUtils.showShort(R.string.no_update);
                }
            }
        });
    }
}
