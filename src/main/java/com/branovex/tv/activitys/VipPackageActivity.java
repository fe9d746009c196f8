/*
 * Shows the tabs of a membership package fetched from the server by id. onCreate, and
 * onRestoreInstanceState after re-creation, call loadPackage, which cancels any earlier request,
 * shows loading and enqueues a new one. The response replaces the content view, binds the
 * BrowsLayout and fills it with a PackageAdapter. The adapter puts an action tab at position 0 and
 * one tab per TabBean after it, so tab index i maps to position i + 1. Only the tab whose id
 * equals the response's package id receives the channel contents.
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
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.branovex.tv.R;
import com.branovex.tv.bean.ChannelBean;
import com.branovex.tv.bean.TabBean;
import com.branovex.tv.bean.VipPackageBean;
import com.branovex.tv.bean.VipPackageDetailBean;
import com.branovex.tv.brows.BrowsContainer;
import com.branovex.tv.brows.BrowsItemView;
import com.branovex.tv.brows.BrowsItemView2;
import com.branovex.tv.brows.BrowsLayout;
import com.branovex.tv.brows.BrowsPagerAdapter;
import com.branovex.tv.net.ApiClient;
import com.branovex.tv.ds.DSFrom;
import com.branovex.tv.ds.EventTracker;
import com.branovex.tv.util.ActionUtil;
import com.branovex.tv.util.ColorUtil;
import com.branovex.tv.util.NumberUtil;
import com.branovex.tv.view.ActionButtonView;

import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class VipPackageActivity extends BaseActivity {
    @Bind(R.id.mBrowsLayout)
    BrowsLayout mBrowsLayout;

    /**
     * Tabs from the last response; layout position p maps to tabs.get(p - 1).
     */
    private List<TabBean> tabs;
    private VipPackageBean packageBean;
    /**
     * Total from the response. It must be set before PackageAdapter is built, because every
     * fragment receives it.
     */
    private int totalCount;
    /**
     * The request in flight; it is cancelled before a new load starts and in onDestroy.
     */
    private Call<VipPackageDetailBean> packageCall;

    /**
     * @param id 包id
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, VipPackageActivity.class);
        // The id is read again after the response to choose the first tab shown, and it is saved
        // for re-creation.
        intent.putExtra("id", id);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A re-created instance loads from the saved id. onRestoreInstanceState then loads the
        // same id again, and that second load cancels the first.
        if (savedInstanceState == null) {
            loadPackage(getIntent().getStringExtra("id"));
        } else {
            //创建页面重置时 重新还原数据
            loadPackage(savedInstanceState.getString("id"));
        }

    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the intent's id, not any id loaded later.
        outState.putString("id", getIntent().getStringExtra("id"));
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        loadPackage(savedInstanceState.getString("id"));
    }

    @Override
    protected void onDestroy() {
        // Cancelling makes onFailure see isCanceled and return without a toast or finish.
        if (packageCall != null) {
            packageCall.cancel();
        }
        super.onDestroy();
    }

    void loadPackage(String id) {
        showLoading();
        if (packageCall != null) {
            packageCall.cancel();
        }
        packageCall = ApiClient.getInstance().getVipPackage(id, 0);
        packageCall.enqueue(new Callback<VipPackageDetailBean>() {
            @Override
            public void onResponse(@NonNull Call<VipPackageDetailBean> call, @NonNull Response<VipPackageDetailBean> response) {
                VipPackageDetailBean responseData = response.body();
                // A failed status or an empty body shows a data error and closes the page;
                // hideLoading runs in both cases.
                if (response.isSuccessful() && responseData != null) {
                    // The layout is set only once data arrives, so the bind must follow it or
                    // mBrowsLayout would not be found.
                    setContentView(R.layout.activity_vip_package);
                    totalCount = responseData.getTotal();
                    ButterKnife.bind(VipPackageActivity.this);
                    PackageAdapter mAdapter = new PackageAdapter(responseData);
                    mBrowsLayout.setAdapter(mAdapter);
                    tabs = responseData.getAllTabBean();

                    String getId = getIntent().getStringExtra("id");
                    // If several tabs share the id, the last one wins; no match leaves the first
                    // package tab. Example: with tab ids 5 and 7 and intent id 7, choosePosition
                    // is 1 and page 2 is shown.
                    int choosePosition = 0;//根据id设置显示tab
                    for (int i = 0; i < tabs.size(); i++) {
                        if (TextUtils.equals(tabs.get(i).id, getId)) {
                            choosePosition = i;
                        }
                    }
                    ((VipPackageFragment) mAdapter.getFragment(choosePosition + 1)).setSelectedTab(true);
                    // Offset by one because page 0 is the action tab; the matching fragment is
                    // marked selected just before this.
                    mBrowsLayout.setCurrentPage(choosePosition + 1);
                    mBrowsLayout.setOnTabSelectListener(new BrowsLayout.TabSelectListener() {
                        @Override
                        public void onTabSelected(BrowsLayout view, int position) {
                            // Position 0 is the action tab and is not tracked.
                            if (position > 0) {
                                TabBean tab = tabs.get(position - 1);
                                EventTracker.create(view.getContext(), "g_tab_switch_two")
                                        .setPage("会员包页面")
                                        .setItem(tab.name, tab.id);
                            }
                        }
                    });
                } else {
                    ToastUtils.showLong(R.string.data_error);
                    finish();
                }
                hideLoading();
            }

            @Override
            public void onFailure(@NonNull Call<VipPackageDetailBean> call, @NonNull Throwable t) {
                // Cancelled calls come from a newer load or from onDestroy and are ignored.
                if (call.isCanceled()) {
                    return;
                }
                ToastUtils.showLong(R.string.net_work_error);
                finish();
            }
        });
    }

    /**
     * Builds one VipPackageFragment per tab up front; getCount adds one for the action tab, and
     * getFragment returns null for that tab.
     */
    private class PackageAdapter extends BrowsPagerAdapter {
        List<TabBean> tabs;
        List<ChannelBean> channels;
        List<Fragment> fragments;

        PackageAdapter(VipPackageDetailBean responseData) {
            tabs = responseData.getAllTabBean();
            channels = responseData.getContents();
            fragments = new ArrayList<>();
            int packageId = responseData.getId();
            for (int i = 0; i < tabs.size(); i++) {
                TabBean tab = tabs.get(i);
                // Tab ids are strings; an id that cannot be parsed becomes 0, so it matches only a
                // package id of 0.
                if (NumberUtil.parseInt(tab.id, 0) == packageId) {
                    VipPackageFragment fragment = VipPackageFragment.newInstance(channels,
                            responseData.getPackageInfo(), tab, totalCount);
                    fragments.add(fragment);
                } else {//其他包的tab不带内容
                    VipPackageFragment fragment = VipPackageFragment.newInstance(null, null, tab, totalCount);
                    fragments.add(fragment);
                }
            }
        }

        @Override
        public BrowsItemView createTab(final BrowsContainer container, int position) {
            BrowsItemView browsItemView;
            // Page 0 is an action button whose click opens a page through ActionUtil with an empty
            // DSFrom.
            if (position == 0) {
                ActionButtonView view = new ActionButtonView(container.getContext());
                browsItemView = view;
                view.setOnActionClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActionUtil.openPage(container.getContext(), 10001, "", "", new DSFrom());
                    }
                });
            } else {
                BrowsItemView2 view = BrowsItemView2.create(container, ColorUtil.getColor());
                TabBean tab = tabs.get(position - 1);

                // A null tab falls back to placeholder name and icon strings.
                view.titleView.setText(tab == null ? "name" : tab.name);
                String tabIcon = tab == null ? "icon" : tab.icon_url;

                DrawableTypeRequest<String> stringBuilder = Glide.with(container.getContext())
                        .load(tabIcon);
                // Icons whose URL ends in gif are decoded as GIFs and all others as bitmaps; both
                // skip the load animation and show a loading placeholder.
                if (tabIcon.endsWith("gif")) {
                    stringBuilder
                            .asGif()
                            .dontAnimate()
                            .placeholder(R.drawable.image_loading_default)
                            .into(view.iconView);
                } else {
                    stringBuilder
                            .asBitmap()
                            .dontAnimate()
                            .placeholder(R.drawable.image_loading_default)
                            .into(view.iconView);
                }
                browsItemView = view;
            }
            return browsItemView;
        }

        @Override
        public int getCount() {
            return tabs.size() + 1;
        }

        @Override
        public Fragment getFragment(int position) {
            return position == 0 ? null : fragments.get(position - 1);
        }

        @Override
        public FragmentManager getFragmentManager() {
            // The package fragments are managed by this activity's support FragmentManager.
            return getSupportFragmentManager();
        }
    }
}
