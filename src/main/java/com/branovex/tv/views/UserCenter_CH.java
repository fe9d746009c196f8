/*
 * Builds a user-center panel of four focusable tiles (self info, about, recharge and team) from
 * its own layout, with this object as each tile's click and focus listener. A click logs a
 * CommonUtil event and then opens the matching activity. The team tile keeps no list: each click
 * fetches the teams and either opens TeamActivity from the response or shows a no-data toast.
 * Focus changes bring a tile to the front and play the CommonUtil zoom animations.
 */
package com.branovex.tv.views;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;

import com.branovex.tv.R;
import com.branovex.tv.activitys.AboutEgameActivity;
import com.branovex.tv.beans.GameTeamBean;
import com.branovex.tv.beans.UserInfoBean;
import com.branovex.tv.configs.Urls;
import com.branovex.tv.interfaces.IData;
import com.branovex.tv.interfaces.IResponse;
import com.branovex.tv.newuser.UserLogin;
import com.branovex.tv.tasks.HttpUtils;
import com.branovex.tv.tasks.tube.TubeTask;
import com.branovex.tv.users.RechargeAidouActivity;
import com.branovex.tv.users.TeamActivity;
import com.branovex.tv.utils.CommonUtil;
import com.branovex.tv.utils.ToastUtil;

/**
 * 个人中心页面
 */
public class UserCenter_CH extends LinearLayout implements View.OnFocusChangeListener, View.OnClickListener {

    private static final String TAG = "UserCenter_CH";
    /**
     * 个人信息布局
     */
    public FrameLayout mFlSelfInfo;
    /**
     * 关于布局
     */
    private FrameLayout mFlAboutEgame;
    /**
     * 爱豆充值
     */
    private FrameLayout mFlReChageAidou;
    /**
     * 队伍
     */
    private FrameLayout mFlTeam;
    private String access_token;
    private long expires_in;
    /**
     * 个人信息
     */
    private UserInfoBean infoBean;
    private Context mContext;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * With from set to 1, the four-tile layout is built. setEvent runs twice, once inside initView
     * and once here, and the second call sets the same listeners again.
     */
    public UserCenter_CH(Context context) {
        super(context);
        mContext = context;
        int from = 1;
        if (from == 1) {
            setView(context);
            setEvent();
        } else if (from == 2) {
            initViewSpecial();
            initEventSpecial();
        }
        initData();
    }

    /**
     * 设置View
     * 
     * @param context
     */
    private void setView(Context context) {
        // The view is inflated with a null parent and then added, and the tiles are looked up on
        // the inflated view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.egame_user_center_changhong, null);
        addView(view);
        initView(view);
    }

    /**
     * 初始化View
     * 
     * @param view
     */
    private void initView(View view) {
        mFlSelfInfo = (FrameLayout) view.findViewById(R.id.userself_info);
        mFlAboutEgame = (FrameLayout) view.findViewById(R.id.about_egametv);
        mFlReChageAidou = (FrameLayout) view.findViewById(R.id.recharge_aidou);
        mFlTeam = (FrameLayout) view.findViewById(R.id.team_egametv);
        // This must follow the four lookups above, since setEvent calls methods on each frame.
        setEvent();
    }

    private FrameLayout about_max_Frame;
    private FrameLayout contact_us_Frame;
    private FrameLayout upgrade_max_Frame;

    /**
     * Looks up the about and contact tiles of the special layout so that initEventSpecial can
     * attach listeners to them.
     */
    private void initViewSpecial() {
        setGravity(Gravity.CENTER_HORIZONTAL);
        addView(LayoutInflater.from(mContext).inflate(R.layout.tv_user_center_special, null));
        about_max_Frame = (FrameLayout) findViewById(R.id.about_max_Frame);
        contact_us_Frame = (FrameLayout) findViewById(R.id.contact_us_Frame);
    }

    /***
     * 初始化事件
     */
    private void initEventSpecial() {
        about_max_Frame.setOnFocusChangeListener(this);
        about_max_Frame.setOnClickListener(this);
        contact_us_Frame.setOnFocusChangeListener(this);
        contact_us_Frame.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {

    }

    /**
     * 设置事件
     */
    private void setEvent() {
        mFlTeam.setOnClickListener(this);
        mFlSelfInfo.setOnClickListener(this);
        mFlAboutEgame.setOnClickListener(this);
        mFlReChageAidou.setOnClickListener(this);

        mFlTeam.setOnFocusChangeListener(this);
        mFlSelfInfo.setOnFocusChangeListener(this);
        mFlAboutEgame.setOnFocusChangeListener(this);
        mFlReChageAidou.setOnFocusChangeListener(this);
    }

    /**
     * 方法描述：点击
     * 
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Each branch except the team one leaves an intent here, and the shared startActivity at
        // the end launches it.
        Intent intent = null;
        if (v == mFlSelfInfo) {
            CommonUtil.onEvent(mContext, "g_user_center_my_info", CommonUtil.getEventParmMap(mContext), "用户中心");
            intent = new Intent(mContext, UserLogin.class);
            // Both self info and recharge receive the user info bean under the userInfo key.
            intent.putExtra("userInfo", infoBean);

        } else if (v == mFlReChageAidou) {
            CommonUtil.onEvent(mContext, "g_user_center_rechage", CommonUtil.getEventParmMap(mContext), "用户中心");
            intent = new Intent(mContext, RechargeAidouActivity.class);
            intent.putExtra("userInfo", infoBean);

        } else if (v == mFlAboutEgame) {
            CommonUtil.onEvent(mContext, "g_user_center_about", CommonUtil.getEventParmMap(mContext), "用户中心");
            intent = new Intent(mContext, AboutEgameActivity.class);
        } else if (v == mFlTeam) {
            CommonUtil.onEvent(mContext, "g_user_center_team", CommonUtil.getEventParmMap(mContext), "用户中心");
            // TeamActivity reads the team list from the intent, so it is fetched first.
            openTeam();
            // Returning skips the shared startActivity, since openTeam starts its own activity
            // from the network callback.
            return;
        }
        mContext.startActivity(intent);
    }

    /**
     * 取战队信息，带着列表打开战队页面
     */
    private void openTeam() {
        String url = Urls.getTeamInfoUrl();
        HttpUtils.getString(mContext, false, url, new TubeTask(mContext, new IResponse() {

            @Override
            public void response(ArrayList<IData> resultList, int resultCode, Object... objects) throws Exception {
                // A fresh list is built for each response, so repeated clicks never pile up
                // duplicate teams.
                ArrayList<GameTeamBean> teamList = new ArrayList<GameTeamBean>();
                // Any non-zero resultCode leaves the list empty and ends in the toast. A zero code
                // with two beans opens TeamActivity with both beans under the team key.
                if (resultCode == 0) {
                    for (IData iData : resultList) {
                        teamList.add((GameTeamBean) iData);
                    }
                }
                if (teamList.size() > 0) {
                    Intent intent = new Intent(mContext, TeamActivity.class);
                    intent.putParcelableArrayListExtra("team", teamList);
                    mContext.startActivity(intent);
                } else {
                    ToastUtil.show(mContext, "暂无数据!");
                }
            }
        }, 30, 0, false, url));
    }

    /**
     * 焦点监听
     * 
     * @param view
     * @param hasFocus
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Moving the tile to the end of its parent's drawing order lets the zoomed tile overlap
        // its neighbours.
        view.bringToFront();
        if (hasFocus) {
            view.startAnimation(CommonUtil.getZoonOutAnimation());
        } else {
            view.startAnimation(CommonUtil.getZoonInAnimation());
        }
    }

}
