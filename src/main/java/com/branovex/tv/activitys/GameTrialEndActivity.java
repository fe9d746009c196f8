/*
 * Shows the end-of-trial screen for a running game: a pay button, a close button and a horizontal
 * row of up to five games from the same member package. The game comes from the "game" parcelable
 * extra; loadGameList stores it in gameInfo and fetches the package's games into the shared games
 * list the adapter displays. Choosing pay or any listed game opens the VIP purchase for that
 * package, and a successful VIP authorization for the game's fee code closes the screen. Closing
 * asks for confirmation, stops the game through GameSdk and finishes; the back key is swallowed.
 */
package com.branovex.tv.activitys;

import android.content.Context;
import retrofit2.Call;
import retrofit2.Callback;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.branovex.tv.AccountManager;
import com.branovex.tv.R;
import com.branovex.tv.bean.MemberPackageGamesBean;
import com.branovex.tv.bean.VipPackageBean;
import com.branovex.tv.brows.ViewUtils;
import com.branovex.tv.ds.DSFrom;
import com.branovex.tv.event.VipAuthMessage;
import com.branovex.tv.net.ApiClient;
import com.branovex.tv.util.ActionUtil;
import com.branovex.tv.util.ColorUtil;
import com.branovex.tv.view.EgameConfirmDialog;
import com.galtenor.kxqp.GameSdk;

import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GameTrialEndActivity extends BaseActivity {
    @Bind(R.id.btn_pay)
    TextView btnPay;
    @Bind(R.id.btn_close)
    TextView btnClose;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    private List<MemberPackageGamesBean.GameListBean> games = new ArrayList<>();
    private GameListAdapter listAdapter;
    /**
     * Set by loadGameList; onBuyVip and onMessage read it, so it must be filled before either
     * runs.
     */
    private StartGameActivity.GameInfo gameInfo;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_trial_end);
        // Binding must come first because applyButtonPaddings and setupViews use the bound
        // buttons.
        ButterKnife.bind(this);
        applyButtonPaddings();

        // context must be set before setupViews, since the GameListAdapter constructor inflates
        // with it.
        context = this;
        setupViews();
        loadGameList();

        // Paired with the unregister in onDestroy; lets onMessage receive VipAuthMessage.
        EventBus.getDefault().register(this);
    }

    private void applyButtonPaddings() {
        // Gives both buttons the tint list from ColorUtil.getButtonTint as their background tint.
        ViewCompat.setBackgroundTintList(btnClose, ColorUtil.getButtonTint(this));
        ViewCompat.setBackgroundTintList(btnPay, ColorUtil.getButtonTint(this));
    }

    private void setupViews() {
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBuyVip(view);
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final EgameConfirmDialog dialog = new EgameConfirmDialog(context);
                dialog.setMessageText("亲，确定要退出游戏吗？").setButtonOne("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();

                        // Reads the game from the intent again and stops it by its path before
                        // finishing this screen.
                        StartGameActivity.GameInfo gameInfo1 = GameTrialEndActivity.this.getIntent().getParcelableExtra("game");
                        GameSdk.getInstance().stopApp(gameInfo1.path);
                        GameTrialEndActivity.this.finish();
                    }
                }).setButtonTwo("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // 0 is LinearLayoutManager.HORIZONTAL, so the games are laid out in one row.
        layoutManager.setOrientation(0);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter keeps a reference to games, so loadGameList only needs to add to this list
        // and notify.
        listAdapter = new GameListAdapter(games);
        listAdapter.setOnGameClickListener(new OnGameClickListener() {
            @Override
            public void onGameClick(MemberPackageGamesBean.GameListBean bean, View view) {
                onBuyVip(view);
            }
        });
        recyclerView.setAdapter(listAdapter);
        // Spacing comes from the adapter's decoration, which scales with screen width.
        recyclerView.addItemDecoration(listAdapter.itemDecoration);
    }

    private void loadGameList() {
        gameInfo = getIntent().getParcelableExtra("game");
        ApiClient.getInstance().getMemberPackageGames(gameInfo.vipPackageId).enqueue(new Callback<MemberPackageGamesBean>() {
            @Override
            public void onResponse(Call<MemberPackageGamesBean> call, Response<MemberPackageGamesBean> response) {
                MemberPackageGamesBean body = response.body();
                if (body != null) {
                    VipPackageBean info = body.getMember_package_info();
                    if (info != null) {
                        btnPay.setText(info.getOrder_desc());
                    }
                    List<MemberPackageGamesBean.GameListBean> list = body.getGame_list();
                    // Copies at most the first five games; for example, a list of eight yields
                    // five entries. A null body leaves the list empty.
                    for (int i = 0; i < list.size() && i < 5; i++) {
                        games.add(list.get(i));
                    }
                    // The refresh goes through runOnUiThread so notifyDataSetChanged happens on
                    // the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }

            // A failed request leaves the list empty and the pay button text unchanged.
            @Override
            public void onFailure(Call<MemberPackageGamesBean> call, Throwable t) {

            }
        });
    }

    public void onBuyVip(View view) {
        // Tags the purchase with the trial-end source label and the game's serviceId.
        ActionUtil.openVipPurchase(this, gameInfo.vipPackageId, gameInfo.feeCode, gameInfo.vipPackage, gameInfo.packageName, new DSFrom("试玩结束弹窗", gameInfo.serviceId, "", ""));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(VipAuthMessage event) {
        // Finishes only when the event's state is 1 and the account is VIP for this game's fee
        // code; any other event leaves the screen open.
        if (event.state == 1 && AccountManager.getInstance().isVip(gameInfo.feeCode)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for a back key press, consuming it so the screen can be left only through
        // the buttons; other keys get the default handling.
        return ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN) ? true : super.onKeyDown(keyCode, event));
    }

    public class GameListAdapter extends RecyclerView.Adapter {
        /**
         * Base size for scaling. screenScale = ScreenUtils.getScreenWidth() * 300 / 1920, and scaleSize(v) = screenScale
         * * v / 300. If ScreenUtils.getScreenWidth() is 1280, screenScale is 200 and scaleSize(240) is 160; if it is
         * 1920, sizes are unchanged. Integer division truncates.
         */
        private final int ITEM_BASE_SIZE = 300;
        private List<MemberPackageGamesBean.GameListBean> games;
        private LayoutInflater inflater;
        private OnGameClickListener clickListener;
        private final int screenScale;
        private RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Each item gets scaleSize(16) on all four sides: 16 px at 1920 width, and 10 px
                // at 1280 width, since 200 * 16 / 300 truncates from 10.67.
                outRect.set(scaleSize(16), scaleSize(16), scaleSize(16), scaleSize(16));
            }
        };

        public GameListAdapter(List<MemberPackageGamesBean.GameListBean> games) {
            this.games = games;
            inflater = LayoutInflater.from(context);
            screenScale = ScreenUtils.getScreenWidth() * ITEM_BASE_SIZE / 1920;
        }

        int scaleSize(int value) {
            return screenScale * value / ITEM_BASE_SIZE;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = inflater.inflate(R.layout.item_try_end_game_item, parent, false);
            ViewCompat.setBackgroundTintList(itemView, ColorUtil.getTint(parent.getContext()));
            return new GameViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final MemberPackageGamesBean.GameListBean bean = games.get(position);
            Glide.with(context).load(bean.getGame_icon()).placeholder(R.drawable.image_loading_default).dontAnimate().into(((GameViewHolder) holder).icon);
            ((GameViewHolder) holder).nameView.setText(bean.getGame_name());
            // Listeners are set again on every bind, so a recycled view always refers to its
            // current bean.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        clickListener.onGameClick(bean, holder.itemView);
                    }
                }
            });
            holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    ViewUtils.animateScale(view, hasFocus);
                }
            });
        }

        @Override
        public int getItemCount() {
            return games.size();
        }

        public void setOnGameClickListener(OnGameClickListener onGameClickListener) {
            this.clickListener = onGameClickListener;
        }

        public class GameViewHolder extends RecyclerView.ViewHolder {
            ImageView icon;
            TextView nameView;

            public GameViewHolder(View itemView) {
                super(itemView);
                icon = (ImageView) itemView.findViewById(R.id.iv_game_icon);
                nameView = (TextView) itemView.findViewById(R.id.tv_game_name);
                // Overrides the inflated size so items keep a 240:300 ratio at any width; at 1280
                // width this gives 160 by 200. Inflating with the parent supplies the layout
                // params changed here.
                itemView.getLayoutParams().width = scaleSize(240);
                itemView.getLayoutParams().height = scaleSize(300);
            }
        }
    }

    /**
     * Callback for a game tile click, given the bean and the clicked item view.
     */
    public interface OnGameClickListener {
        void onGameClick(MemberPackageGamesBean.GameListBean bean, View view);
    }
}
