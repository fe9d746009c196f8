/*
 * Shows a special page fetched by id. start puts the id in the intent, and onCreate binds the
 * views, copies the layout's constraints and requests the special from the server. A successful
 * response is cached in special and drawn by showSpecial. showSpecial decides which purchase
 * buttons appear and where they sit, loads the background image and fills a horizontal channel
 * list. The activity stays registered with EventBus from onCreate to onDestroy, so a VIP
 * authorization message can redraw the cached special.
 */
package com.branovex.tv.activitys;

import android.content.Context;
import retrofit2.Call;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.branovex.tv.R;
import com.branovex.tv.bean.ChannelBean;
import com.branovex.tv.bean.SpecialBean;
import com.branovex.tv.bean.VipPackageBean;
import com.branovex.tv.brows.ViewUtils;
import com.branovex.tv.account.Account;
import com.branovex.tv.AccountManager;
import com.branovex.tv.net.ApiCallback;
import com.branovex.tv.net.ApiClient;
import com.branovex.tv.ds.DSFrom;
import com.branovex.tv.ds.EventTracker;
import com.branovex.tv.event.VipAuthMessage;
import com.branovex.tv.util.ActionUtil;
import com.branovex.tv.util.ColorUtil;

import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 主题界面
 */
public class SpecialActivity extends BaseActivity {

    /**
     * The id extra is read back by loadSpecial to request the special.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, SpecialActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Bind(R.id.constraintLayout)
    ConstraintLayout mLayout;
    /**
     * Working copy of the layout's constraints, cloned once in onCreate. showSpecial edits it and
     * applies it back, so edits carry over across repeated calls.
     */
    ConstraintSet constraintSet = new ConstraintSet();

    @Bind(R.id.btnBuyVip)
    Button mBuyVip;

    @Bind(R.id.btnBuyDevice)
    Button mBuyDevice;

    @Bind(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special);
        ButterKnife.bind(this);
        setButtonTints();

        // Cloning has to follow ButterKnife.bind, because mLayout is null until bound. It also has
        // to come before any call to showSpecial.
        constraintSet.clone(mLayout);
        addFocusScaleListener(mBuyDevice, mBuyVip);
        loadSpecial();

        EventBus.getDefault().register(this);
    }

    public void setButtonTints() {
        ViewCompat.setBackgroundTintList(mBuyDevice, ColorUtil.getButtonTint(this));
        ViewCompat.setBackgroundTintList(mBuyVip, ColorUtil.getButtonTint(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only state 1 causes a redraw, and only once a special has loaded. The redraw refreshes the
     * VIP button's label and focusability without making a new request.
     */
    @Subscribe
    public void onVipStateChange(VipAuthMessage vipAuthMessage) {
        if (vipAuthMessage.state == 1 && special != null) {
            showSpecial(special);
        }
    }

    /**
     * Last special returned in a successful response with a body. It stays null until then, and
     * the click handlers check it before use.
     */
    private SpecialBean special;

    /**
     * The request runs through enqueue and only onResponse is overridden. A failed response or an
     * empty body leaves special null and the screen unchanged.
     */
    void loadSpecial() {
        enqueue(ApiClient.getInstance().getSpecial(getIntent().getStringExtra("id")),
                new ApiCallback<SpecialBean>() {
                    @Override
                    public void onResponse(@NonNull Call<SpecialBean> call, @NonNull Response<SpecialBean> response) {
                        if (response.isSuccessful()) {
                            special = response.body();
                            if (special != null) {
                                showSpecial(special);
                            }
                        }
                    }
                });
    }

    /**
     * Device image urls of the current special. onBuyDevice hands this same list object to the
     * image viewer, so it is cleared and refilled in place.
     */
    private ArrayList<String> deviceUrls = new ArrayList<>();

    private void showSpecial(SpecialBean special) {
        deviceUrls.clear();
        deviceUrls.addAll(special.getDeviceUrls());
        // The device button shows only when the special supports devices and there is at least one
        // url.
        boolean showBuyDevice = special.isSupportDevice() && !deviceUrls.isEmpty();
        VipPackageBean vipPackageInfo = special.getVipPackageInfo();
        boolean showBuyVip = special.isVipSpecial() && vipPackageInfo != null;
        if (showBuyVip) {
            Account account = AccountManager.getAccount();
            boolean isBought = account.hasBought(vipPackageInfo.getFee_code());
            // The label depends on both whether the package was bought and whether the account is
            // VIP.
            mBuyVip.setText(vipPackageInfo.getFreeType(isBought, account.isVip()));
            Account accountVip = AccountManager.getAccount();
            // If the package was bought, the button is focusable only while the account is VIP.
            // Otherwise it is focusable unless the package is a trial. For example, not bought
            // with isTrial true gives false, so the button cannot take focus.
            boolean enable = isBought ? accountVip.isVip() : !vipPackageInfo.isTrial();
            mBuyVip.setFocusable(enable);
        }
        constraintSet.setVisibility(R.id.btnBuyVip, showBuyVip ? View.VISIBLE : View.GONE);
        constraintSet.setVisibility(R.id.btnBuyDevice, showBuyDevice ? View.VISIBLE : View.GONE);
        // When exactly one button is visible, it is centered in the parent. For example, device
        // shown and VIP hidden centers btnBuyDevice. With both or neither visible, the constraints
        // are left unchanged.
        if (showBuyDevice != showBuyVip) {
            if (showBuyDevice) {
                constraintSet.centerHorizontally(R.id.btnBuyDevice, ConstraintSet.PARENT_ID);
            } else {
                constraintSet.centerHorizontally(R.id.btnBuyVip, ConstraintSet.PARENT_ID);
            }
        }
        constraintSet.applyTo(mLayout);
        // The image becomes the background of mLayout rather than going into an ImageView, so the
        // target handles only onResourceReady.
        Glide.with(this)
                .fromString()
                .load(special.getBackground())
                .placeholder(R.drawable.image_loading_default)
                .into(new com.bumptech.glide.request.target.SimpleTarget<com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
                    @Override
                    public void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource,
                            com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> transition) {
                        ViewCompat.setBackground(mLayout, resource);
                    }
                });
        List<ChannelBean> content = special.getContentList();
        // Setting a new adapter detaches the previous one and runs onAttachedToRecyclerView again
        // for this one.
        ChannelAdapter channelAdapter = new ChannelAdapter(content);
        mRecyclerView.setAdapter(channelAdapter);
    }

    /**
     * Opens the image viewer at the first device image and records a tracking event. Nothing
     * happens before a special has loaded.
     */
    @OnClick(R.id.btnBuyDevice)
    void onBuyDevice(View v) {
        if (special != null) {
            Intent intent = new Intent(this, DisplayImageActivity.class);
            intent.putStringArrayListExtra("imageList", deviceUrls);
            intent.putExtra("index", 0);
            startActivity(intent);

            EventTracker.create(this, "g_equip")
                    .addSpecial("专题", special.getSpecialId(), special.getSpecialName())
                    .addAction("购买外设", special.getSpecialId());
        }
    }

    /**
     * A missing special and a missing package show the same short toast. Otherwise the purchase
     * flow receives the package id, fee code and name, plus a source naming this special.
     */
    @OnClick(R.id.btnBuyVip)
    void onBuyVip(View v) {
        if (special == null) {
            ToastUtils.showShort("没有查询到订购信息");
            return;
        }
        VipPackageBean vipPackage = special.getVipPackageInfo();
        if (vipPackage == null) {
            ToastUtils.showShort("没有查询到订购信息");
            return;
        }

        ActionUtil.purchaseVip(this, vipPackage.getId(), vipPackage.getFee_code(), vipPackage.getName(), "", new DSFrom("专题", special.getSpecialId(), special.getSpecialName(), ""));
    }

    /**
     * Holds one list item's cover and title views, looked up once for each inflated view.
     */
    class ChannelViewHolder extends RecyclerView.ViewHolder {

        ImageView cover;
        TextView gameName;

        public ChannelViewHolder(View itemView) {
            super(itemView);

            cover = (ImageView) itemView.findViewById(R.id.iv_cover);
            gameName = (TextView) itemView.findViewById(R.id.tv_game_name);
        }
    }

    /**
     * Adapter for the special's channel list. When attached, it also sets up the RecyclerView's
     * layout manager, padding and item gaps.
     */
    private class ChannelAdapter extends RecyclerView.Adapter<ChannelViewHolder> {

        private List<ChannelBean> contentList;

        ChannelAdapter(List<ChannelBean> contentList) {
            this.contentList = contentList;
            // Screen width in pixels. It is the base for spacing that is scaled from a 1920-wide
            // design.
            itemSpacing = ScreenUtils.getScreenWidth();
        }

        private final int itemSpacing;

        private RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Right-hand gap after each item is width*32/1920. For example, 1920 gives 32 and
                // 1280 gives 21 after integer division. No offset is set during pre-layout or
                // measuring passes.
                int sp = itemSpacing * 32 / 1920;
                if (!state.isPreLayout() && !state.isMeasuring()) {
                    outRect.set(0, 0, sp, 0);
                }
            }
        };

        @Override
        public ChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            View itemView = LayoutInflater.from(context).inflate(R.layout.list_item_special, parent, false);
            // Scales an item up when it gains focus and back down when it loses it.
            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    ViewUtils.animateScale(v, hasFocus);
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the bean that onBindViewHolder stored on the view, so a recycled view
                    // uses the item it is currently bound to.
                    ChannelBean channelBean = (ChannelBean) v.getTag(R.id.tag_bean);
                    ActionUtil.openChannel(v.getContext(), channelBean, new DSFrom("专题", special.getSpecialId(), special.getSpecialName(), ""));
                }
            });
            return new ChannelViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ChannelViewHolder holder, int position) {
            ChannelBean channelBean = contentList.get(position);
            Glide.with(SpecialActivity.this)
                    .fromString()
                    .load(channelBean.getIcon())
                    .into(holder.cover);
            holder.gameName.setText(channelBean.getTitle());
            // The tag lets the single click listener created for this view find the current bean.
            holder.itemView.setTag(R.id.tag_bean, channelBean);
        }

        @Override
        public int getItemCount() {
            return contentList.size();
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false) {
                // Scroll distance is the child's left edge minus the margin that would center it.
                // For example, parent 1920, child 300 and left 1500 scroll 1500 - 810 = 690
                // pixels.
                @Override
                public boolean onRequestChildFocus(RecyclerView parent, RecyclerView.State state, View child, View focused) {
                    // keep the focused item horizontally centered
                    parent.smoothScrollBy(child.getLeft() - (parent.getWidth() - child.getWidth()) / 2, 0);
                    // Returning true tells RecyclerView the scroll is already handled, so its own
                    // scroll-into-view step is skipped.
                    return true;
                }
            };
            // Side padding is width*196/1920: 196 on 1920 and 130 on 1280. Vertical padding is 5%
            // of the height measured at attach time, so 400 gives 20.
            int space = itemSpacing * 196 / 1920;
            int topAndBottomSpace = (int) (recyclerView.getMeasuredHeight() * 0.1 / 2.0);
            recyclerView.setPadding(space, topAndBottomSpace, space, topAndBottomSpace);
            // With clipping off, enlarged focused items and items scrolled into the padding still
            // draw past the list's bounds.
            recyclerView.setClipToPadding(false);
            recyclerView.setClipChildren(false);
            recyclerView.addItemDecoration(itemDecoration);
            recyclerView.setLayoutManager(layoutManager);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            // Removing the decoration stops gaps from stacking when showSpecial replaces this
            // adapter with a new one.
            recyclerView.removeItemDecoration(itemDecoration);
        }

    }

}
