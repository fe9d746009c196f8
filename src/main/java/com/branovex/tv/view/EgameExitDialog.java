/*
 * Full-screen exit prompt that, while open, fetches recommended games and shows them in a fixed
 * horizontal row. It can only be created through show2, which also sends a tracking event. The OK
 * button only dismisses. The exit button posts ExitAppEvent on the default EventBus, and a
 * subscriber of that event performs the exit. The recommendation request starts in the constructor
 * and is cancelled in onStop.
 */
package com.branovex.tv.view;

import android.app.Dialog;
import retrofit2.Call;
import retrofit2.Callback;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.branovex.tv.R;
import com.branovex.tv.adapter.GameListAdapter;
import com.branovex.tv.net.ApiClient;
import com.branovex.tv.bean.ClassifyBean;
import com.branovex.tv.ds.EventTracker;
import com.branovex.tv.event.ExitAppEvent;
import com.branovex.tv.util.ColorUtil;
import com.branovex.tv.util.LogUtil;

import retrofit2.Response;

import java.util.List;

public class EgameExitDialog extends Dialog {

    @Bind(R.id.btn_exit)
    TextView btnExit;
    @Bind(R.id.btn_ok)
    TextView btnOk;
    @Bind(R.id.exit_title)
    TextView exitTitle;
    @Bind(R.id.activity_gd_recommend_game_recyclerview)
    RecyclerView recommendRecyclerView;

    private GameListAdapter adapter;
    private Call<ClassifyBean> recommendCall;
    private Context context;

    /**
     * The constructor is private, so this is the only way to open the dialog, and each opening is
     * tracked.
     */
    public static void show2(Context context) {
        new EgameExitDialog(context).show();
        EventTracker.with(context, "g_quit_client").setExtra("").sendMessage("触发退出提示");
    }

    private EgameExitDialog(Context mContext) {
        super(mContext, R.style.full_screen_dialog);
        this.context = mContext;
        setContentView(R.layout.dialog_app_exit);
        ButterKnife.bind(this);
        adjustButtonMargins();
        //获取推荐的游戏
        recommendCall = ApiClient.getInstance().getRecommendGames();
        recommendCall.enqueue(new Callback<ClassifyBean>() {
            @Override
            public void onResponse(Call<ClassifyBean> call, Response<ClassifyBean> response) {
                // body() is null for an unsuccessful response, and then nothing is shown.
                ClassifyBean data = response.body();
                if (data != null) {
                    List recommendED = data.getContentList();
                    // The title appears only when at least one game came back. The adapter is
                    // installed even for an empty list.
                    if (recommendED.size() > 0) {
                        exitTitle.setVisibility(View.VISIBLE);
                    }

                    adapter = new GameListAdapter();
                    adapter.setData(recommendED);
                    // Both directions report no scrolling, so the row never scrolls.
                    LinearLayoutManager mT1LayoutManager = new LinearLayoutManager(getContext()) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }

                        @Override
                        public boolean canScrollHorizontally() {
                            return false;
                        }
                    };
                    mT1LayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    recommendRecyclerView.setNestedScrollingEnabled(false);
                    recommendRecyclerView.setLayoutManager(mT1LayoutManager);
                    recommendRecyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<ClassifyBean> call, Throwable throwable) {
                LogUtil.log("get recommend games fail");
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling stops a late response from filling a stopped dialog. Retrofit reports a
        // cancelled call through onFailure, which only logs.
        recommendCall.cancel();
    }

    public void adjustButtonMargins() {
        ViewCompat.setBackground(btnOk, ColorUtil.getButtonBackground(getContext()));
        ViewCompat.setBackground(btnExit, ColorUtil.getButtonBackground(getContext()));
    }

    @OnClick(R.id.btn_ok)
    void onButtonOk(View view) {
        dismiss();
    }

    @OnClick(R.id.btn_exit)
    void onExtraButtonClick(View view) {
        // Only posts the event; this dialog is not dismissed here.
        org.greenrobot.eventbus.EventBus.getDefault().post(new ExitAppEvent());
    }
}
