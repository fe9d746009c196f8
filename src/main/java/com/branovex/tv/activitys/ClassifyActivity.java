/*
 * Shows a TV category browser. The activity is started with a category id, requests that
 * category's data, and builds one tab and one ClassifyFragment for each category returned. Tabs
 * live in a BrowsLayout fed by the inner TabAdapter, whose position 0 is an extra action button
 * and whose later positions map to category index position - 1. Only the fragment whose category
 * matches the launch id receives the already fetched content list, so it can show without a second
 * request; the others fetch their own. Selecting a tab updates the title text and records a
 * tab-switch event.
 */
package com.branovex.tv.activitys;

import android.content.Context;
import retrofit2.Call;
import retrofit2.Callback;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.branovex.tv.R;
import com.branovex.tv.bean.ChannelBean;
import com.branovex.tv.bean.ClassifyBean;
import com.branovex.tv.bean.TabBean;
import com.branovex.tv.brows.BrowsContainer;
import com.branovex.tv.brows.BrowsItemView;
import com.branovex.tv.brows.BrowsItemView2;
import com.branovex.tv.brows.BrowsLayout;
import com.branovex.tv.brows.BrowsPagerAdapter;
import com.branovex.tv.brows.ViewUtils;
import com.branovex.tv.ds.DSFrom;
import com.branovex.tv.ds.EventTracker;
import com.branovex.tv.net.ApiClient;
import com.branovex.tv.util.ActionUtil;
import com.branovex.tv.util.ColorUtil;
import com.branovex.tv.util.LogUtil;
import com.branovex.tv.view.ActionButtonView;
import com.branovex.tv.view.SupperLayout;

import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class ClassifyActivity extends BaseActivity {

    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.browsLayout)
    BrowsLayout mBrowsLayout;
    @Bind(R.id.brows_decor_top)
    SupperLayout mSupperLayout;

    /* 打印标签 */
    private final String logTag = "_classify";
    int screenWidth;
    private TabAdapter tabAdapter;


    /**
     * Launches the activity for one category; the id extra is read back in loadCategories and also
     * decides which tab opens first.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, ClassifyActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classify);
        ButterKnife.bind(this);
        screenWidth = ScreenUtils.getScreenWidth();

        setupBrowsLayout();
        loadCategories();
    }

    void setupBrowsLayout() {
        mBrowsLayout.setOnTabSelectListener(new BrowsLayout.TabSelectListener() {
            @Override
            public void onTabSelected(BrowsLayout browsLayout, int i) {
                // Tab position i is mapped through getTab, so position 1 is the first category;
                // the title and the tracked event both use that category.
                TabBean tabBean = tabAdapter.getTab(i);
                tv_title.setText(tabBean.name);

                mBrowsLayout.showDecor(true, 0);
                EventTracker.create(getPageName(), "g_tab_switch_two")
                        .setPageTitle("二级标签页").setTarget(tabBean.name, tabBean.id);
            }
        });
    }

    void loadCategories() {
        // The loading indicator is hidden on every exit of the callback: bad response, success and
        // failure.
        showLoading();
        final String id = getIntent().getStringExtra("id");

        ApiClient.getInstance().getClassify(id, 0).enqueue(new Callback<ClassifyBean>() {
            @Override
            public void onResponse(@NonNull Call<ClassifyBean> call, @NonNull Response<ClassifyBean> response) {
                logMessage(response + "");
                ClassifyBean classifyBean = response.body();
                // A failed HTTP status or an empty body leaves the screen without tabs; only the
                // loading indicator is removed.
                if (!response.isSuccessful() || classifyBean == null) {
                    hideLoading();
                    return;
                }

                // 处理已经取回的数据
                List<TabBean> channelDataList = classifyBean.getAllCategories();
                ArrayList<ChannelBean> contentList = classifyBean.getContentList();
                int hasDataBeanIndex = 0;
                List<ClassifyFragment> fragmentList = new ArrayList<>();
                // Builds fragments in category order so fragmentList index i matches
                // channelDataList index i, which TabAdapter relies on when it subtracts one from
                // the page position.
                for (int i = 0, c = channelDataList.size(); i < c; i++) {
                    TabBean channelData = channelDataList.get(i);
                    // Only the category with the launch id gets contentList; if several match,
                    // hasDataBeanIndex keeps the last one, and if none match it stays 0.
                    if (TextUtils.equals(id, channelData.id)) {
                        hasDataBeanIndex = i;
                        fragmentList.add(ClassifyFragment.newInstance(channelDataList.get(i), contentList));
                    } else {
                        fragmentList.add(ClassifyFragment.newInstance(channelDataList.get(i), null));
                    }
                }

                // Adds one for the action button at page 0. Example: categories [a, b, c] with
                // launch id b give index 1 and page 2, and getTab(2) returns tabs.get(1), which is
                // category b.
                final int targetPage = hasDataBeanIndex + 1;
                tabAdapter = new TabAdapter(channelDataList, fragmentList);
                mBrowsLayout.setAdapter(tabAdapter);
                // The page change is posted so it runs on a later pass of the main thread, after
                // setAdapter has returned and the new tabs can lay out.
                mBrowsLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        // 跳转到已经加载过的内容页
                        mBrowsLayout.setCurrentPage(targetPage);
                    }
                });
                hideLoading();
            }

            @Override
            public void onFailure(@NonNull Call<ClassifyBean> call, @NonNull Throwable t) {
                hideLoading();
            }
        });
    }

    private void logMessage(String message) {
        LogUtil.log(logTag, message);
    }

    /**
     * Pressing the 1 key logs a description of the focused view; the event is still passed to
     * super, so normal key handling is unchanged.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_1:
                    Log.d("class", ViewUtils.describeView(getCurrentFocus()));
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Maps pager positions to categories with one leading slot for the action button: getCount is
     * the category count plus one, and positions from 1 use index position - 1 into both lists.
     */
    private class TabAdapter extends BrowsPagerAdapter {
        List<TabBean> tabs;
        List<ClassifyFragment> fragments;

        TabAdapter(List<TabBean> tabs, List<ClassifyFragment> fragments) {
            this.tabs = tabs;
            this.fragments = fragments;
        }

        /**
         * Returns null for the action-button slot at position 0.
         */
        public TabBean getTab(int position) {
            // 虚位标签
            if (position == 0)
                return null;

            // 真实页
            return tabs.get(position - 1);
        }

        @Override
        public BrowsItemView createTab(final BrowsContainer container, int position) {
            BrowsItemView tabView;
            // Position 0 builds an ActionButtonView whose click opens a fixed action through
            // ActionUtil with empty arguments and a new DSFrom.
            if (position == 0) {
                ActionButtonView actionButtonView = new ActionButtonView(container.getContext());
                actionButtonView.setOnActionClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActionUtil.openAction(container.getContext(), 10001, "", "", new DSFrom());
                    }
                });
                tabView = actionButtonView;
            } else {
                // 正常标签页
                BrowsItemView2 tabView2 = BrowsItemView2.create(container, ColorUtil.getCardColor());
                final TabBean tab = getTab(position);
                tabView2.titleView.setText(tab == null ? "name" : tab.name);
                String icon_url = (tab == null) ? "icon" : tab.icon_url;
                DrawableTypeRequest<String> builder = Glide.with(ClassifyActivity.this).load(icon_url);
                // URLs ending in gif are decoded as animated GIFs and all others as bitmaps;
                // dontAnimate turns off Glide's transition when the image appears, and the
                // placeholder shows until loading ends.
                if (icon_url.endsWith("gif")) {
                    builder.asGif().dontAnimate().placeholder(R.drawable.image_loading_default).into(tabView2.iconView);
                } else {
                    builder.asBitmap().dontAnimate().placeholder(R.drawable.image_loading_default).into(tabView2.iconView);
                }
                tabView = tabView2;
            }

            return tabView;
        }

        @Override
        public FragmentManager getFragmentManager() {
            return getSupportFragmentManager();
        }

        @Override
        public Fragment getFragment(int position) {
            // There is no fragment for the action-button slot; other positions return the fragment
            // built for category position - 1.
            return position == 0 ? null : fragments.get(position - 1);
        }

        @Override
        public int getCount() {
            // One extra page for the action button, so three categories give a count of four.
            return tabs.size() + 1;
        }
    }

}
