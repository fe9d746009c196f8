/*
 * Shows the user's saved games, read from AppConfig, in a six-column grid. When there are no
 * games, it shows an empty-state row followed by up to six recommended channels fetched once from
 * the server. Every list ends with a full-width spacer row. Role, download-state and game-update
 * events arrive through EventBus, which is registered in onCreateView and unregistered in
 * onDestroyView, and they trigger a reload. A role event of type 0 stores a package name, and the
 * next load scrolls to that game. Clicking a row opens a channel or starts a game and sends a
 * tracking event. Default focus is requested once, shortly after an early row attaches.
 */
package com.branovex.tv.activitys;

import android.content.Context;
import retrofit2.Call;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.branovex.tv.R;
import com.branovex.tv.bean.ChannelBean;
import com.branovex.tv.bean.CheckAppBean;
import com.branovex.tv.bean.ClassifyBean;
import com.branovex.tv.bean.MyGameBean;
import com.branovex.tv.brows.ViewUtils;
import com.branovex.tv.data.AppConfig;
import com.branovex.tv.data.StartType;
import com.branovex.tv.net.ApiCallback;
import com.branovex.tv.net.ApiClient;
import com.branovex.tv.ds.DSFrom;
import com.branovex.tv.ds.EventTracker;
import com.branovex.tv.event.DownloadStateMessage;
import com.branovex.tv.event.RoleEvent;
import com.branovex.tv.event.UpdateGameEvent;
import com.branovex.tv.util.ActionUtil;
import com.branovex.tv.util.ColorUtil;
import com.branovex.tv.util.LogUtil;
import com.branovex.tv.util.NumberUtil;
import com.branovex.tv.util.ProgressUtils;

import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyGameFragment extends BaseFragment {
    public static final String TITLE = "我的游戏";
    @Bind(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    private MyGameAdapter adapter;
    /**
     * Set by a type-0 role event. While it is non-empty, the next loadGames scrolls to the
     * matching game and then clears it. An empty string means nothing is pending.
     */
    private String pendingPackageName = "";

    public MyGameFragment() {
        // The adapter is created once per fragment instance, so it outlives any one view.
        // onDestroyView detaches it from the old recycler view.
        adapter = new MyGameAdapter();
    }

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        return inflater.inflate(R.layout.fragment_my_game, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        setHasOptionsMenu(false);
        // With no item animator, the frequent notifyDataSetChanged calls redraw the rows without
        // change animations.
        mRecyclerView.setItemAnimator(null);
        // Games are loaded before the adapter is attached, so setAdapter below starts with the
        // current list already in place.
        loadGames();
        // Waits for the row at adapter position 2 or 4 to attach. It then requests default focus
        // 200 ms later and removes itself, so this runs at most once per view. A position of -1
        // (no adapter position) never matches.
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View itemView) {
                setHasOptionsMenu(false);
                int position = mRecyclerView.getChildViewHolder(itemView).getAdapterPosition();
                if (position == 4 || position == 2) {
                    mRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showDefaultFocus();
                        }
                    }, 200);
                    mRecyclerView.removeOnChildAttachStateChangeListener(this);
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {

            }
        });
        // Attaching triggers the adapter's onAttachedToRecyclerView, which installs the grid
        // layout manager, the padding and the item decoration.
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On resume, the list reloads only when a role event left a package to scroll to.
        if (!TextUtils.isEmpty(pendingPackageName)) {
            loadGames();
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        // Detaching the adapter calls onDetachedFromRecyclerView, which removes the decoration
        // from this view. The retained adapter therefore does not keep decorating a destroyed
        // recycler view.
        mRecyclerView.setAdapter(null);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoleGameChange(RoleEvent event) {
        // Type 0 only records the package; the scroll happens on the next resume or reload. Types
        // 1 and 2 reload at once, and any other type is ignored.
        switch (event.getType()) {
            case 0:
                pendingPackageName = event.getPackageName();
                break;
            case 1:
            case 2:
                loadGames();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChange(DownloadStateMessage msg) {
        loadGames();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChange(UpdateGameEvent event) {
        loadGames();
    }

    void loadGames() {
        LogUtil.log("loadGames#-->1");
        List<MyGameBean> games = AppConfig.getInstance().getMyGames();
        if (!TextUtils.isEmpty(pendingPackageName)) {
            // Scrolls to the first game whose package matches. Game rows start at adapter position
            // 0, so index i is also the row position.
            for (int i = 0; i < games.size(); i++) {
                if (TextUtils.equals(pendingPackageName, games.get(i).getPackage_name())) {
                    if (mRecyclerView != null) {
                        mRecyclerView.smoothScrollToPosition(i);
                    }
                    break;
                }
            }
            // The package is cleared whether or not a match was found, so each pending package is
            // tried only once.
            pendingPackageName = "";
        }
        adapter.setGames(games);
        adapter.notifyDataSetChanged();
        // Channels are requested only when there are no games and none have been loaded yet. Once
        // channels are stored, later empty loads do not request them again. A null body or list
        // leaves channels empty, so the next empty load retries.
        if (games.isEmpty() && adapter.getChannels().isEmpty()) {
            ApiClient.getInstance().getClassify().enqueue(new ApiCallback<ClassifyBean>() {
                @Override
                public void onResponse(@NonNull Call<ClassifyBean> call, @NonNull Response<ClassifyBean> response) {
                    ClassifyBean body = response.body();
                    if (body != null) {
                        ArrayList<ChannelBean> list = body.getContentList();
                        if (list != null) {
                            // setChannels keeps at most the first six entries of the returned
                            // list.
                            adapter.setChannels(list);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            });
        }
    }
    /**
     * 默认获取焦点
     */
    public void showDefaultFocus() {
        Log.d("TAG", "onHandleDefaultFocus");
        //判断是否显示
        if (!isVisible() || mRecyclerView == null || adapter == null) {
            return;
        }
        //检查是否已经有焦点
        if (mRecyclerView.getFocusedChild() != null) {
            return;
        }
        FragmentActivity activity = getActivity();
        // A MainActivity host can refuse the default focus request.
        if (activity instanceof MainActivity) {
            if (!((MainActivity) activity).canRequestDefaultFocus()) {
                return;
            }
        }
        View view = null;
        // getChildAt counts attached children. With games, child 0 is the first game. Without
        // games, child 0 is the empty-state row and child 1 is the row after it, which is the
        // first channel when channels exist.
        switch (adapter.getItemViewType(0)) {
            case MyGameAdapter.TYPE_GAME:
                view = mRecyclerView.getChildAt(0);
                break;
            case MyGameAdapter.TYPE_EMPTY:
                view = mRecyclerView.getChildAt(1);
                break;
        }
        if (view != null) {
            mRecyclerView.scrollToPosition(0);
            view.requestFocus();
        }
    }
    /**
     * Row order with n games: positions 0 to n-1 are games and n is the spacer. Without games:
     * position 0 is the empty-state row, positions 1 to k are channels (k is at most six) and k+1
     * is the spacer.
     */
    private class MyGameAdapter extends RecyclerView.Adapter<ViewHolder> {
        static final int TYPE_GAME = 2;
        static final int TYPE_EMPTY = 3;
        static final int TYPE_CHANNEL = 4;
        static final int TYPE_SPACER = 5;
        private List<MyGameBean> games = new ArrayList<>();
        private List<ChannelBean> channels = new ArrayList<>();
        /**
         * Width in pixels, used to scale sizes designed for a 1920-wide screen. Integer division
         * truncates: at width 1280, 32/1920 gives 1280*32/1920 = 21 px.
         */
        private int screenWidth;
        private RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State
                    state) {
                int pos = parent.getChildAdapterPosition(view);
                int right = 0;
                int bottom = 0;

                switch (getItemViewType(pos)) {
                    case TYPE_CHANNEL:
                    case TYPE_GAME:
                        // Game and channel cells get a gap to their right and below them. The
                        // empty-state row gets only a bottom gap, and the spacer gets none.
                        right = bottom = screenWidth * 32 / 1920;
                        break;
                    case TYPE_EMPTY:
                        bottom = screenWidth * 24 / 1920;
                        break;
                }
                outRect.set(0, 0, right, bottom);
            }
        };

        MyGameAdapter() {
            // Stable ids come from getItemId, so each row keeps its identity across
            // notifyDataSetChanged.
            setHasStableIds(true);
            screenWidth = ScreenUtils.getScreenWidth();
        }

        MyGameAdapter setGames(List<MyGameBean> games) {
            // The incoming rows are copied into the adapter's own list, so later changes to the
            // caller's list do not alter the rows until the next setGames.
            this.games.clear();
            this.games.addAll(games);
            return this;
        }

        public List<ChannelBean> getChannels() {
            return channels;
        }

        MyGameAdapter setChannels(List<ChannelBean> channels) {
            this.channels.clear();
            // Math.min caps the count at six and avoids reading past a shorter list. For example,
            // 4 channels give 4 rows and 10 channels give 6.
            int len = Math.min(6, channels.size());
            for (int i = 0; i < len; i++) {
                this.channels.add(channels.get(i)); //show 6 or less
            }
            return this;
        }

        @Override
        public long getItemId(int position) {
            long id;
            switch (getItemViewType(position)) {
                case TYPE_GAME:
                    // A game row uses its game id. The empty-state row and the spacer use the
                    // fixed ids -1 and -2. Channel rows index position - 1 because row 0 is the
                    // empty-state row.
                    id = games.get(position).getGame_id();
                    break;
                case TYPE_EMPTY:
                    id = -1;
                    break;
                case TYPE_CHANNEL:
                    id = NumberUtil.toLong(channels.get(position - 1).getValue(), position);
                    break;
                case TYPE_SPACER:
                    id = -2;
                    break;
                default:
                    // Never reached, since getItemViewType returns only the four types handled
                    // above.
                    id = position;
            }
            return id;
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            final Context context = recyclerView.getContext();
            final int spanCount = 6;
            // Focusing a child scrolls it to the vertical centre of the list. For example, with
            // parent height 1000, child height 200 and child top 600, the scroll is 600 - (1000 -
            // 200) / 2 = 200, which moves the child's top to 400. Returning true marks the request
            // as handled.
            GridLayoutManager layoutManager = new GridLayoutManager(context, spanCount) {
                @Override
                public boolean onRequestChildFocus(RecyclerView parent, RecyclerView.State state, View child,
                                   View focused) {
                    parent.smoothScrollBy(0, child.getTop() - (parent.getHeight() - child.getHeight()) / 2);
                    return true;
                }
            };
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int index) {
                    // The empty-state row and the spacer span all six columns. Game and channel
                    // cells take one column each.
                    switch (getItemViewType(index)) {
                        case TYPE_EMPTY:
                        case TYPE_SPACER:
                            return spanCount;
                    }
                    return 1;
                }
            });
            recyclerView.setLayoutManager(layoutManager);
            // Scaled padding of 32 on the left and top and 120 on the right, with none at the
            // bottom.
            recyclerView.setPadding(screenWidth * 32 / 1920, screenWidth * 32 / 1920, screenWidth
                    * 120 / 1920, 0);
            recyclerView.setClipToPadding(false); //can draw scaled item on recycler view
            recyclerView.setClipChildren(false); //the same
            recyclerView.addItemDecoration(itemDecoration);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            super.onDetachedFromRecyclerView(recyclerView);
            // Removal pairs with the addItemDecoration call in onAttachedToRecyclerView. Without
            // it, attaching again would stack a second set of offsets.
            recyclerView.removeItemDecoration(itemDecoration);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            switch (viewType) {
                case TYPE_GAME:
                case TYPE_CHANNEL:
                    view = inflater.inflate(R.layout.item_my_game, parent, false);
                    ViewCompat.setBackground(view, ColorUtil.getItemBackground(parent.getContext()));
                    break;
                case TYPE_EMPTY:
                    view = inflater.inflate(R.layout.list_item_no_game, parent, false);
                    break;
                case TYPE_SPACER:
                    // The spacer is a plain 100 px wide view whose height is 80/1920 of the screen
                    // width. With its full-row span, it leaves room below the last row.
                    view = new View(parent.getContext());
                    view.setLayoutParams(new RecyclerView.LayoutParams(100, screenWidth * 80 / 1920));
                    break;
                default:
                    // Never reached, since only the four row types exist.
                    view = inflater.inflate(R.layout.item_game_list_item, parent, false);
                    ViewCompat.setBackground(view, ColorUtil.getItemBackground(parent.getContext()));
            }
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            int itemViewType = getItemViewType(position);
            if (itemViewType == TYPE_EMPTY) {
                // The recommendation label appears only once channels have loaded. INVISIBLE keeps
                // its space in the layout.
                if (channels.isEmpty()) {
                    holder.tv_recommend.setVisibility(View.INVISIBLE);
                } else {
                    holder.tv_recommend.setVisibility(View.VISIBLE);
                }
            } else if (itemViewType == TYPE_GAME) {
                bindGameView(holder, games.get(position));
            } else if (itemViewType == TYPE_CHANNEL) {
                // The index is shifted by one because position 0 holds the empty-state row.
                bindGameView(holder, channels.get(position - 1));
            }
        }

        void bindGameView(ViewHolder vh, Object bean) {
            // Returns without binding when the inflated layout lacks the name or icon view.
            if (vh.tvGameName == null || vh.ivGameIcon == null) {
                return;
            }
            String name, url;
            boolean isNew = false;
            // The name and image URL come from whichever bean type is passed. Only MyGameBean
            // carries the new-item flag. Any other object is shown by its string form with an
            // empty URL.
            if (bean instanceof ChannelBean) {
                ChannelBean channelBean = (ChannelBean) bean;
                name = channelBean.getTitle();
                url = channelBean.getIcon();
            } else if (bean instanceof CheckAppBean.GameListBean) {
                CheckAppBean.GameListBean gameBean = (CheckAppBean.GameListBean) bean;
                name = gameBean.getGame_name();
                url = gameBean.getPic_path();
            } else if (bean instanceof MyGameBean) {
                MyGameBean gameBean = (MyGameBean) bean;
                name = gameBean.getGame_name();
                url = gameBean.getPic_path();
                isNew = gameBean.isNew();
            } else {
                name = bean + "";
                url = "";
            }
            if (vh.dot != null) {
                vh.dot.setVisibility(isNew? View.VISIBLE : View.GONE);
            }
            vh.tvGameName.setText(name);

            //lazy load image
            Glide.with(vh.itemView.getContext()).load(url).placeholder(R.drawable.image_loading_default).into(vh.ivGameIcon);

            // Both listeners are set again on each bind and replace the previous ones. Each
            // recycled view therefore acts on the bean it currently shows, which is stored in the
            // view tag and read back when clicked.
            vh.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    ViewUtils.animateScale(v, hasFocus);
                    LogUtil.log(MyGameFragment.this.logTag, "MyGameAdapter#item focus " +
                            hasFocus);
                }
            });
            vh.itemView.setTag(R.id.tag_bean, bean);
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object data = v.getTag(R.id.tag_bean);
                    if (data instanceof ChannelBean) {
                        ActionUtil.open(v.getContext(), (ChannelBean) data, new DSFrom("一级标签页", "", "我的游戏" , ""));
                    } else if (data instanceof MyGameBean) {
                        MyGameBean gameBean = (MyGameBean) data;
                        String packageName = gameBean.getPackage_name();
                        StartType startType = gameBean.getStartType();
                        // A free-install game shows a "game updating, try again later" toast while
                        // it updates. Otherwise it is started through ProgressUtils, and
                        // is_free_install of 2 picks a different tracking label. Any other game is
                        // launched by package name.
                        if (startType != null && startType.isFreeInstall() ) {
                            if (gameBean.isUpdating()) {
                                ToastUtils.showShort("游戏升级中，请稍后再试");
                            } else {
                                ProgressUtils.startFreeInstallGame(getActivity(), gameBean, "我的游戏弹窗");
                                if (gameBean.is_free_install == 2) {
                                    EventTracker.create(getActivity(), "g_d_f_i_f_r")
                                            .setPackageName(gameBean.getPackage_name())
                                            .setFrom("一级标签页", "", "我的游戏")
                                            .send("免安装启动APK", gameBean.getGame_id() + "");
                                } else {
                                    EventTracker.create(getActivity(), "g_d_f_i_f_r")
                                            .setPackageName(gameBean.getPackage_name())
                                            .setFrom("一级标签页", "", "我的游戏")
                                            .send("免安装运行", gameBean.getGame_id() + "");
                                }
                            }

                        } else {
                            ProgressUtils.startApp(getActivity(), packageName);
                            EventTracker.create(getActivity(), "g_d_f_i_f_r").setPackageName(gameBean.getPackage_name())
                                    .setFrom("一级标签页", "", "我的游戏")
                                    .send("运行", gameBean.getGame_id() + "");
                        }
                    } else {
                        Log.w("TAG", "MyGameFragment# can not handle data " + data);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Examples: 3 games give 4 rows, the games plus the spacer. No games and 6 channels
            // give 8 rows. No games and no channels give 2 rows, the empty-state row and the
            // spacer.
            int len = games.size();
            int separator = 0;
            if (len == 0) {
                separator = 1; // extra item for the empty view
                len = channels.size();
            }
            return len + 1 + separator;
        }

        @Override
        public int getItemViewType(int position) {
            // The last position is checked first, so the spacer wins over the game and channel
            // types.
            if (position == getItemCount() -1) {
                return TYPE_SPACER; // trailing spacer
            }
            if (!games.isEmpty()) {
                return TYPE_GAME;
            }
            if (position == 0) {
                return TYPE_EMPTY;
            }
            return TYPE_CHANNEL;
        }

    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @Nullable
        @Bind(R.id.buttonText)
        TextView buttonText;
        @Nullable
        @Bind(R.id.buttonIcon)
        ImageView buttonIcon;
        @Nullable
        @Bind(R.id.iv_game_icon)
        ImageView ivGameIcon;
        @Nullable
        @Bind(R.id.tv_game_name)
        TextView tvGameName;
        @Nullable
        @Bind(R.id.tvTip)
        TextView tvTip;
        @Nullable
        @Bind(R.id.tv_recommend)
        TextView tv_recommend;
        @Nullable
        @Bind(R.id.button)
        View button;
        @Nullable
        @Bind(R.id.iv_dot)
        View dot;
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Sizes scale with screen width. The name text is 28/1920 of the width in px, so 1280
            // gives 18 px. The new-item dot is a 15/1920 square, so 1920 gives 15 px.
            int screenWidth = ScreenUtils.getScreenWidth();
            if (tvGameName != null) {
                tvGameName.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenWidth * 28) / 1920);
            }
            if (dot != null) {
                dot.getLayoutParams().width = (screenWidth * 15) / 1920;
                dot.getLayoutParams().height = (screenWidth * 15) / 1920;
            }
        }
    }
}
