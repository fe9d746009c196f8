/*
 * Builds a TV user-center panel as a centred LinearLayout of focusable tiles. The constructor
 * inflates the tile layout, makes this object the focus and click listener of each tile, and then
 * starts an asynchronous fetch of the team list. Focus changes scale a tile with the CommonUtil
 * animations. Clicks start the matching activity, and most standard tiles log a CommonUtil event
 * first. The update tiles run CheckUpdateAndUaTask with this object as its listener. The team list
 * is shared state: the fetch callback fills it, and the team tile reads it.
 */
package com.branovex.tv.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.branovex.tv.R;
import com.branovex.tv.activitys.AboutEgameActivity;
import com.branovex.tv.activitys.AboutEgameSpecialActivity;
import com.branovex.tv.activitys.ContactActivity;
import com.branovex.tv.activitys.EgameUpdateActivity;
import com.branovex.tv.beans.GameTeamBean;
import com.branovex.tv.beans.UpdateInfoBean;
import com.branovex.tv.beans.UserInfoBean;
import com.branovex.tv.configs.Urls;
import com.branovex.tv.interfaces.IData;
import com.branovex.tv.interfaces.IResponse;
import com.branovex.tv.newuser.UserLogin;
import com.branovex.tv.tasks.CheckUpdateAndUaTask;
import com.branovex.tv.tasks.HttpUtils;
import com.branovex.tv.tasks.tube.TubeTask;
import com.branovex.tv.users.RechargeAidouActivity;
import com.branovex.tv.users.TeamActivity;
import com.branovex.tv.utils.CommonUtil;
import com.branovex.tv.utils.ToastUtil;

import java.util.ArrayList;

/**
 * The only constructor takes an Activity, so this view is built in code and cannot be inflated
 * from XML, which is what the suppressed lint check flags.
 */
@SuppressLint("ViewConstructor")
public class UserCenter extends LinearLayout implements View.OnFocusChangeListener,View.OnClickListener,CheckUpdateAndUaTask.UpdateAndUaListenter{
    /**
     * 个人信息
     */
    public  FrameLayout  perInfo_Frame;
    /**
     * 爱豆充值
     */
    public  FrameLayout recharge_aidou_Frame;
    /**
     * 软件升级
     */
    public  FrameLayout software_update_Frame;
    /**
     * 关于
     */
    public  FrameLayout about_egame_Frame;
    /**
     * 战队
     */
    public  FrameLayout team_Frame ;
    
    /**
     * This is the upgrade status from the last successful update check, where 0 means up to date
     * and 1 or 2 opens the update screen. checkUpdateAndUaSuccess overwrites this field and the
     * next three together and sends them on as intent extras.
     */
    private int updateType = 0;
    private int newVersion = 100;
    private String updatePath = "";
    private String remark = "";
    /**
     * It is kept as an Activity because the update callbacks call isFinishing on it.
     */
    private Activity mContext;
    /**
     * 爱豆充值所需的用户信息
     */
    private UserInfoBean infoBean;
    /**
     * 战队
     */
    private ArrayList<GameTeamBean> teamList = new ArrayList<GameTeamBean>();
    /**
     * The tiles must be looked up before listeners are attached, or the listener calls hit null
     * fields. The team fetch is started last and fills teamList later, on its own callback.
     */
    public UserCenter(Activity context){
        super(context);
        mContext = context;
        int from = 1;
        if(from == 1){
            initView();
            initEvent();
        } else if (from == 2) {
            initViewSpecial();
            initEventSpecial();
        }
        initData();
    }
    /**
     * 初始化视图
     */
    private void initView() {
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Inflating with a null parent drops the layout_* attributes of the XML root, so the
        // inflated tree gets this LinearLayout's default layout params.
        addView(LayoutInflater.from(mContext).inflate(R.layout.tv_user_center, null));
        // findViewById searches this view's subtree, which holds the tiles only after the addView
        // above.
        perInfo_Frame = (FrameLayout) findViewById(R.id.perInfo_Frame);
        recharge_aidou_Frame = (FrameLayout) findViewById(R.id.recharge_aidou_Frame);
        about_egame_Frame = (FrameLayout) findViewById(R.id.about_egame_Frame);
        software_update_Frame = (FrameLayout) findViewById(R.id.software_update_Frame);
        team_Frame = (FrameLayout) findViewById(R.id.team_Frame1);
    }
    /***
     * 初始化事件
     */
    private void initEvent() {
        perInfo_Frame.setOnFocusChangeListener(this);
        recharge_aidou_Frame.setOnFocusChangeListener(this);
        about_egame_Frame.setOnFocusChangeListener(this);
        software_update_Frame.setOnFocusChangeListener(this);
        team_Frame.setOnFocusChangeListener(this);

        perInfo_Frame.setOnClickListener(this);
        about_egame_Frame.setOnClickListener(this);
        recharge_aidou_Frame.setOnClickListener(this);
        software_update_Frame.setOnClickListener(this);
        team_Frame.setOnClickListener(this);

    }

    private FrameLayout about_max_Frame;
    private FrameLayout contact_us_Frame;
    private FrameLayout upgrade_max_Frame;

    private void initViewSpecial() {
        setGravity(Gravity.CENTER_HORIZONTAL);
        addView(LayoutInflater.from(mContext).inflate(R.layout.tv_user_center_special, null));
        about_max_Frame = (FrameLayout) findViewById(R.id.about_max_Frame);
        upgrade_max_Frame = (FrameLayout) findViewById(R.id.upgrade_max_Frame);
        contact_us_Frame = (FrameLayout) findViewById(R.id.contact_us_Frame);
    }

    /***
     * 初始化事件
     */
    private void initEventSpecial() {
        about_max_Frame.setOnFocusChangeListener(this);
        about_max_Frame.setOnClickListener(this);
        upgrade_max_Frame.setOnFocusChangeListener(this);
        upgrade_max_Frame.setOnClickListener(this);
        contact_us_Frame.setOnFocusChangeListener(this);
        contact_us_Frame.setOnClickListener(this);
    }
    /**
     * 初始化数据
     */
    private void initData() {
        //获取战队信息
        getTeamInfo();
    }
    /**
     * 焦点改变监听
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // bringToFront moves the tile to the end of its parent's child list, so the enlarged tile
        // is drawn over its neighbours.
        v.bringToFront();
        if (hasFocus) {
            v.startAnimation(CommonUtil.getZoonOutAnimation());
        } else {
            v.startAnimation(CommonUtil.getZoonInAnimation());
        }
    }
    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Tiles are matched by reference. Fields of the layout that was not built stay null and
        // never equal the clicked view, so at most one branch across both chains runs.
        if(v == perInfo_Frame){
            CommonUtil.onEvent(mContext, "g_user_center_my_info", CommonUtil.getEventParmMap(mContext), "用户中心");
            Intent intent  = new Intent(mContext, UserLogin.class);
            mContext.startActivity(intent);
            
        }else if(v == about_egame_Frame){
            CommonUtil.onEvent(mContext, "g_user_center_about", CommonUtil.getEventParmMap(mContext), "用户中心");
            Intent intent =new Intent(mContext,AboutEgameActivity.class);
            mContext.startActivity(intent);
        }
        else if(v == recharge_aidou_Frame){
            // No analytics event is logged for this tile, and the user info bean travels under the
            // userInfo key.
            Intent intent = new Intent(mContext,RechargeAidouActivity.class);
            intent.putExtra("userInfo", infoBean);
            mContext.startActivity(intent);
        }else if(v == software_update_Frame){
            CommonUtil.onEvent(mContext, "g_user_center_update", CommonUtil.getEventParmMap(mContext), "用户中心");
            // The task reports back on this object through checkUpdateAndUaSuccess or
            // checkUpdateAndUaFailed.
            new CheckUpdateAndUaTask(mContext,this).execute();
        }else if (v == team_Frame) {
            CommonUtil.onEvent(mContext, "g_user_center_team", CommonUtil.getEventParmMap(mContext), "用户中心");
            // A click before the fetch answers, or after a failed fetch, shows the no-data toast.
            // After a response with three teams, TeamActivity receives all three under the team
            // key.
            if(teamList.size() > 0){
                Intent intent = new Intent(mContext, TeamActivity.class);
                intent.putParcelableArrayListExtra("team", teamList);
                mContext.startActivity(intent);
            }else {
                ToastUtil.show(mContext, "暂无数据!");
            }
        }
        if (v == about_max_Frame) {
            Intent intent = new Intent(mContext,AboutEgameSpecialActivity.class);
            mContext.startActivity(intent);
        } else if (v == upgrade_max_Frame) {
            new CheckUpdateAndUaTask(mContext,this).execute();
        }else if (v == contact_us_Frame) {
            Intent intent = new Intent(mContext,ContactActivity.class);
            mContext.startActivity(intent);
        }
    }
    /**
     * 检测更新
     */
    @Override
    public void checkUpdateAndUaSuccess(UpdateInfoBean bean) {
        // The result can arrive after the activity has started finishing, and this guard keeps it
        // from showing a toast or starting an activity then.
        if (!mContext.isFinishing()) {
            updateType = bean.getUpgradeStatus();
            remark = bean.getUpgradeAlert();
            updatePath = bean.getUpdatePath();
            newVersion = bean.getVersion();
            // Status 0 shows the up-to-date toast, and 1 or 2 opens EgameUpdateActivity with the
            // four saved values. Any other status does nothing.
            if(updateType == 0){
                ToastUtil.show(mContext, "当前为最新版本");
            }else if(updateType == 1 || updateType == 2){
                CommonUtil.onEvent(mContext, "c_update", CommonUtil.getEventParmMap(mContext), "提示升级","用户中心");
                Intent intent = new Intent(mContext, EgameUpdateActivity.class);
                intent.putExtra("updateType", updateType);
                intent.putExtra("remark", remark);
                intent.putExtra("updatePath", updatePath);
                intent.putExtra("version", newVersion);
                mContext.startActivity(intent);
            }
        }
    }
    /**
     * 检测更新失败
     */
    @Override
    public void checkUpdateAndUaFailed() {
        if (!mContext.isFinishing()) {
            ToastUtil.show(mContext, "访问数据失败");
        }
    }
    /**
     * 获取战队信息
     */
    public void getTeamInfo(){
        String url = Urls.getTeamInfoUrl();
        HttpUtils.getString(mContext, false, url, new TubeTask(mContext, new IResponse(){

            @Override
            public void response(ArrayList<IData> resultList, int resultCode,
                    Object... objects) throws Exception {
                // Only resultCode 0 adds entries, with each IData cast to GameTeamBean. teamList
                // is never cleared, so two calls that each return 3 teams leave 6 entries.
                if (resultCode == 0) {
                    for(IData iData : resultList){
                        teamList.add((GameTeamBean)iData);
                    }
                }
            }
            
        }, 30, 0, false, url));
    }
}
