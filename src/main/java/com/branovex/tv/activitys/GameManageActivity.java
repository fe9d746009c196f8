/*
 * Shows a tabbed game management screen on a BrowsLayout: a leading action tab followed by
 * download, uninstall, upgrade and collection tabs, each backed by a fragment. onCreate binds
 * views and registers for EventBus. It then builds the tab and fragment lists in initData and
 * hands them to setupBrowsLayout, which needs both lists filled first. The starting tab comes from
 * a string intent extra, and switchTab can move to another tab later. Selecting a tab refreshes
 * and reports it, while setup and game update events refresh the subtitles of two tabs.
 */
package com.branovex.tv.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.branovex.tv.R;
import com.branovex.tv.brows.BrowsContainer;
import com.branovex.tv.brows.BrowsItemView;
import com.branovex.tv.brows.BrowsItemView2;
import com.branovex.tv.brows.BrowsLayout;
import com.branovex.tv.brows.BrowsPagerAdapter;
import com.branovex.tv.data.AppConfig;
import com.branovex.tv.common.UserHelper;
import com.branovex.tv.ds.DSFrom;
import com.branovex.tv.ds.EventTracker;
import com.branovex.tv.event.UpdateGameEvent;
import com.branovex.tv.fragment.CollectionFragment;
import com.branovex.tv.fragment.DownloadFragment;
import com.branovex.tv.fragment.TabPage;
import com.branovex.tv.fragment.UninstallFragment;
import com.branovex.tv.fragment.UpgradeFragment;
import com.branovex.tv.util.ActionUtil;
import com.branovex.tv.util.ColorUtil;
import com.branovex.tv.view.ActionButtonView;
import com.branovex.tv.view.SupperLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/********************
 * 游戏管理
 ********************/
public class GameManageActivity extends BaseActivity implements TabPage.OnTabChangedListener {

    /**
     * Intent extra holding the tab to open as a decimal string; start puts it in and initData
     * parses it.
     */
    public final static String EXTRA_OPERATE_TYPE = "operateType";

    private List<TabItem> tabItems;
    private List<Fragment> fragments;
    private int currentTab;
    private DownloadFragment downloadFragment;
    private UninstallFragment uninstallFragment;
    private UpgradeFragment upgradeFragment;
    private CollectionFragment collectionFragment;

    /**
     * These values double as BrowsLayout page positions, since position 0 is the action tab and
     * the fragments start at position 1.
     */
    public static final int TAB_DOWNLOAD = 1;   // 下载管理
    public static final int TAB_UNINSTALL = 2;  // 卸载管理
    public static final int TAB_UPGRADE = 3;    // 游戏升级
    public static final int TAB_COLLECTION = 4; // 我的收藏

    @Bind(R.id.activity_gm_browslayout)
    BrowsLayout mBrowsLayout;
    @Bind(R.id.brows_decor_top)
    SupperLayout mSupperLayout;

    @Bind(R.id.tv_title)
    public TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_game_manage);
        ButterKnife.bind(this);
        // Registration lets onMyGameChanged receive UpdateGameEvent; onDestroy undoes it.
        EventBus.getDefault().register(this);
        // initData must run before setupBrowsLayout, which reads tabItems, fragments and
        // currentTab.
        initData();
        setupBrowsLayout();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    public static void start(Context context, String operateType) {
        Intent gm = new Intent(context, GameManageActivity.class);
        gm.putExtra(EXTRA_OPERATE_TYPE, operateType);
        context.startActivity(gm);
    }


    public void initData() {
        // Integer.parseInt throws NumberFormatException if the extra is missing or not a decimal
        // integer, so callers must pass one of the TAB_ values as text; for example "3" opens the
        // upgrade tab.
        currentTab = Integer.parseInt(getIntent().getStringExtra(EXTRA_OPERATE_TYPE));
        tabItems = new ArrayList<>();

        TabItem downloadTab = new TabItem(0, "下载管理", R.mipmap.tv6_icon_download_big);
        tabItems.add(downloadTab);

        TabItem uninstallTab = new TabItem(1, "卸载管理", R.mipmap.tv6_icon_youxixiezai);
        tabItems.add(uninstallTab);

        TabItem upgradeTab = new TabItem(2, "游戏升级", R.mipmap.tv6_icon_update);
        tabItems.add(upgradeTab);

        TabItem collectionTab = new TabItem(3, "我的收藏", R.mipmap.tv6_icon_collect);
        tabItems.add(collectionTab);

        // Fragments must be added in the same order as tabItems, because the adapter maps position
        // p to index p - 1 in both lists.
        fragments = new ArrayList<>();
        downloadFragment = new DownloadFragment();
        uninstallFragment = new UninstallFragment();
        upgradeFragment = new UpgradeFragment();
        collectionFragment = new CollectionFragment();

        fragments.add(downloadFragment);
        fragments.add(uninstallFragment);
        fragments.add(upgradeFragment);
        fragments.add(collectionFragment);
    }

    private void setupBrowsLayout() {
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(tabItems, fragments);

        mBrowsLayout.setAdapter(tabPagerAdapter);
        // Marks the fragment for the starting tab as selected; any value other than 1 to 4 selects
        // none.
        switch (currentTab) {
            case TAB_DOWNLOAD:
                downloadFragment.setSelected(true);
                break;
            case TAB_UNINSTALL:
                uninstallFragment.setSelected(true);
                break;
            case TAB_UPGRADE:
                upgradeFragment.setSelected(true);
                break;
            case TAB_COLLECTION:
                collectionFragment.setSelected(true);
                break;
            default:
                break;
        }

        // currentTab is used directly as the page position. For example, TAB_UNINSTALL (2) lands
        // on adapter position 2, which is list index 1, the uninstall fragment.
        mBrowsLayout.setCurrentPage(currentTab);


        mBrowsLayout.close();
        mBrowsLayout.setOnContentOffsetListener(new BrowsLayout.ContentOffsetListener() {
            @Override
            public void onContentOffset(int xOffset, float fraction) {
                // Keeps the title's left edge 32 units, as converted by mSupperLayout.toPixels,
                // past the content offset while the content slides, leaving top, right and bottom
                // unchanged.
                int l = xOffset + mSupperLayout.toPixels(32);
                int t = tv_title.getTop();
                int r = tv_title.getRight();
                int b = tv_title.getBottom();

                tv_title.layout(l,t,r,b);
            }
        });

        mBrowsLayout.setOnTabSelectListener(new BrowsLayout.TabSelectListener() {

            @Override
            public void onTabSelected(BrowsLayout browsLayout, int position) {
                // Each selection shows the decor and calls refresh on the page if it is a TabPage.
                // Position 0 has no fragment, so the null check skips it.
                mBrowsLayout.showDecor(true, 0);
                Fragment f = mBrowsLayout.getAdapter().getFragment(position);
                if (f != null && f instanceof TabPage) {
                    ((TabPage) f).refresh();
                }

                // Positions 1 to 4 are reported with the tab's title; position 0 is not reported.
                switch (position) {
                    case 1:
                        reportTab("下载管理");
                        break;
                    case 2:
                        reportTab("卸载管理");
                        break;
                    case 3:
                        reportTab("游戏升级");
                        break;
                    case 4:
                        reportTab("我的收藏");
                        break;
                }

            }

            private void reportTab(String tab) {
                EventTracker.track(GameManageActivity.this, "g_tab_switch_two")
                        .setPart3("").setPart4(tab);
            }
        });
        // Fills the tab subtitles once at setup; onTabChanged ignores both arguments.
        onTabChanged(downloadFragment, 0);

    }

    /**
     * Moves to another tab after setup, using the same TAB_ values as the intent extra. It also
     * closes the layout and marks the matching fragment selected.
     */
    public void switchTab(int type) {
        currentTab = type;
        mBrowsLayout.setCurrentPage(currentTab);
        mBrowsLayout.close();
        switch (currentTab) {
            case TAB_DOWNLOAD:
                downloadFragment.setSelected(true);
                break;
            case TAB_UNINSTALL:
                uninstallFragment.setSelected(true);
                break;
            case TAB_UPGRADE:
                upgradeFragment.setSelected(true);
                break;
            case TAB_COLLECTION:
                collectionFragment.setSelected(true);
                break;
            default:
                break;
        }
    }

    /**
     * Back is allowed only once the views are bound and the BrowsLayout is not open.
     */
    public boolean canGoBack() {
        return mBrowsLayout != null && !mBrowsLayout.isOpen();
    }

    /**
     * Delivered on the main thread, so the subtitle views can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMyGameChanged(UpdateGameEvent event){
        onTabChanged(downloadFragment, 0);
    }

    @Override
    public void onTabChanged(TabPage fragment, int selectedTab) {
        ((BrowsItemView2) mBrowsLayout.getTab(1)).setSubtitle(UserHelper.getUserName(this));
        ((BrowsItemView2) mBrowsLayout.getTab(3)).setSubtitle(AppConfig.getInstance().getInfo());
    }

    /**
     * The null check allows calls before ButterKnife has bound the title view.
     */
    public void setTitle(String title) {
        if (tv_title != null) {
            tv_title.setText(title);
        }
    }

    /**
     * Title and icon resource that createTab shows for one tab.
     */
    private class TabItem {
        public int id;
        public String title;
        public int iconRes;

        public TabItem(int id, String title, int iconRes) {
            this.id = id;
            this.title = title;
            this.iconRes = iconRes;
        }
    }

    /**
     * Exposes one more page than there are tab items: position 0 is an action button with no
     * fragment, and each position p >= 1 uses tab item and fragment p - 1. For example, with four
     * items getCount is 5.
     */
    private class TabPagerAdapter extends BrowsPagerAdapter {

        List<TabItem> items;
        List<Fragment> fragments;

        TabPagerAdapter(List<TabItem> items, List<Fragment> fragments) {
            this.items = items;
            this.fragments = fragments;
        }

        @Override
        public BrowsItemView createTab(final BrowsContainer container, int position) {
            // Position 0 is an ActionButtonView whose click calls ActionUtil.openAction with a
            // fresh DSFrom, rather than a content page.
            if (position == 0) {
                ActionButtonView actionButtonView = new ActionButtonView(container.getContext());
                actionButtonView.setOnActionClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ActionUtil.openAction(container.getContext(), 10001, "", "",
                                new DSFrom());
                    }

                });

                return actionButtonView;
            } else {

                BrowsItemView2 tabItem = BrowsItemView2.create(container, ColorUtil.getDefaultColor());
                TabItem item = items.get(position - 1);
                tabItem.titleView.setText(item == null ? "name" : item.title);
                tabItem.iconView.setImageResource(item.iconRes);
                return tabItem;
            }
        }

        @Override
        public FragmentManager getFragmentManager() {
            return GameManageActivity.this.getSupportFragmentManager();
        }

        @Override
        public Fragment getFragment(int position) {
            // Returns null for the action tab, which onTabSelected relies on to skip refresh.
            return position == 0 ? null : fragments.get(position - 1);
        }

        @Override
        public int getCount() {
            return items.size() + 1;
        }
    }
}
