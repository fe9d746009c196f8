/*
 * Activity that runs a single purchase through the old pay SDK entry point and returns the outcome
 * to its caller. onCreate copies the purchase extras into a parameter map and starts payment at
 * once. On success the listener requests the game's details; when they arrive, it reports a task
 * whose code is picked from the price band. The activity itself returns isPay=true without waiting
 * for that request. Failure and cancel return isPay=false, with erroCode added only on failure.
 * The isPay field marks a payment in progress and decides whether the back key may close the
 * screen.
 */
package com.branovex.tv.app.fee;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;

import cn.egame.terminal.sdk.openapi.keeper.AccountCache;
import cn.egame.terminal.sdk.pay.tv.EgameTvPayCore;
import cn.egame.terminal.sdk.pay.tv.EgameTvPayListener;

import com.changhong.chusercenter.taskmonitor.tool.TasksDataDeliver;
import com.branovex.tv.activitys.BaseActivity;
import com.branovex.tv.beans.GameDetailInfo;
import com.branovex.tv.configs.Urls;
import com.branovex.tv.interfaces.IData;
import com.branovex.tv.interfaces.IResponse;
import com.branovex.tv.tasks.HttpUtils;
import com.branovex.tv.tasks.tube.TubeTask;
import com.branovex.tv.utils.L;
import com.branovex.tv.utils.common.PreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 调用计费sdk支付，支付成功后根据游戏ID获取游戏详情并上报积分任务
 */
public class EgameFee extends BaseActivity {
    private static final String TAG = "EgameFee";

    private GameDetailInfo mGameInfo;
    private String gameId;
    private String gameName;
    private String toolId;
    private String price;
    private String cpCode;
    private String toolDesc;
    private String isdownload;
    private String serialStr;
    private Map<String, String> mParams;
    /**
     * Kept as a field so the anonymous listeners and the HTTP task can use the activity as their
     * context.
     */
    private Activity context = this;
    /**
     * True from the moment payment starts until resultCallBack runs; while it is true the back key
     * is swallowed.
     */
    private boolean isPay = false;
    private SharedPreferences logshare = null;

    //tasks
    TasksDataDeliver tasksDeliver;

    /**
     * 初始化资源文件
     *
     * @param savedInstanceState
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceUtil.setToken(this, AccountCache.getToken(this));
        initView();
        initEvent();
        initData();

        // Created after initData has already started payment; it is read only later, inside the
        // game-detail response.
        tasksDeliver = new TasksDataDeliver(context);
    }


    @Override
    public void initView() {

    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initData() {
        // 通过intent 获取
        Intent intent = getIntent();
        // The map is built and payment started only when an intent is present; otherwise the
        // screen stays open with nothing pending.
        if (intent != null) {
            gameId = intent.getStringExtra("gameId");
            gameName = intent.getStringExtra("gameName");
            toolId = intent.getStringExtra("toolId");
            price = intent.getStringExtra("price");
            cpCode = intent.getStringExtra("cpCode");
            toolDesc = intent.getStringExtra("desc");
            // The download flag arrives as an int that defaults to 0 and is turned into a string
            // such as "0", because the map holds only strings.
            isdownload = intent.getIntExtra("isdownload", 0) + "";
            serialStr = intent.getStringExtra("serialStr");
            // Every key is put even when its extra is missing, so the map handed to the SDK may
            // hold null values.
            mParams = new HashMap<String, String>();
            mParams.put("EGAME_TV_GAMECODE", gameId);
            mParams.put("EGAME_TV_APPNAME", gameName);
            mParams.put("EGAME_TV_TOOLID", toolId);
            mParams.put("EGAME_TV_PRICE", price);
            mParams.put("EGAME_TV_CPCODE", cpCode);
            mParams.put("EGAME_TV_TOOLDESC", toolDesc);
            mParams.put("EGAME_TV_SERIAL", serialStr);
            mParams.put("EGAME_TV_ID_DOWNLOAD", isdownload);

            callPaySDK();

        }

    }

    /**
     * 调用计费sdk
     */
    private void callPaySDK() {
        L.d("调用sdk");
        // 此标记用于限定，只有从此页面切换回来，并且之前又唤起过计费，才去判断返回到Activity中的支付结果。
        isPay = true;


        EgameTvPayCore.payForOldSdk(context, mParams, new EgameTvPayListener() {

            @Override
            public void paySuccess(Map<String, String> params) {
                //支付成功的之后，就要内部相应的积分任务
                String cpgameId = mParams.get("EGAME_TV_GAMECODE");
                String priceString = mParams.get("EGAME_TV_PRICE");
                L.d(TAG, "the gameid is " + gameId);
                // The price value must parse as a whole number here, before the network call is
                // made or the result is returned. The same value drives the price bands and the
                // task report.
                final int priceInt = Integer.parseInt(mParams.get("EGAME_TV_PRICE"));

                // Details are looked up by the game code from the map together with the stored
                // terminal id.
                String url = Urls.getGameDetailUrl(cpgameId,
                        PreferenceUtil.getTerminalId(context));
                HttpUtils.getString(context, false, url, new TubeTask(context, new IResponse() {

                    @Override
                    public void response(ArrayList<IData> result, int order,
                                         Object... params) throws Exception {
                        // Only order 0 with a non-empty list is used as a detail response; any
                        // other response reports nothing.
                        if (order == 0 && result != null && result.size() > 0) {
                            mGameInfo = (GameDetailInfo) result.get(0);
                            String packageName = mGameInfo.getPackageName();
                            String gameVersionCode = mGameInfo.getVerison_code();
                            L.d(TAG, "the packageName and the gameVersionCode is" +
                                    packageName + " " + gameVersionCode);
                            // Bands are checked from the top down, so the first threshold the
                            // price reaches wins. A price of 150 gives ayx0009, 3 gives ayx0004,
                            // and 0 or a negative price leaves the code null.
                            String CHopCode = null;
                            if (priceInt >= 500) {
                                CHopCode = "ayx0011";
                            } else if (priceInt >= 200) {
                                CHopCode = "ayx0010";
                            } else if (priceInt >= 100) {
                                CHopCode = "ayx0009";
                            } else if (priceInt >= 50) {
                                CHopCode = "ayx0008";
                            } else if (priceInt >= 30) {
                                CHopCode = "ayx0007";
                            } else if (priceInt >= 20) {
                                CHopCode = "ayx0006";
                            } else if (priceInt >= 10) {
                                CHopCode = "ayx0002";// 10元
                            } else if (priceInt >= 5) {
                                CHopCode = "ayx0005";
                            } else if (priceInt >= 1) {
                                CHopCode = "ayx0004";
                            }
                            tasksDeliver.deliverTasksSchedule(CHopCode, Integer.parseInt(priceString),
                                    "com.branovex.tv", gameVersionCode, packageName);
                            L.d(TAG, "the parameter is " + CHopCode + " " + priceString + " " +
                                    gameVersionCode + " " + packageName);
                        }

                    }
                }, 3, 0, false, url));

                // Runs right after the request is queued, so the activity finishes before the
                // detail response arrives.
                resultCallBack(true, 0);
            }

            @Override
            public void payFailed(Map<String, String> payInfo, int errorCode) {
                resultCallBack(false, errorCode);
            }

            @Override
            public void payCancel(Map<String, String> payInfo) {
                resultCallBack(false, 0);
            }

        });

    }

    /**
     * 绑定了遥控器的退出按钮时间
     */
    public boolean onKeyDown(int kc, KeyEvent event) {
        boolean flag = true;
        // Key code 4 is KEYCODE_BACK; every other key returns false, so the event is not consumed
        // here.
        if (kc == 4) {
            // Back closes the screen only when no payment is in progress, returning isPay=false
            // with result code 0; during payment the key is swallowed.
            if (!isPay) {
                Intent intent = new Intent();
                intent.putExtra("isPay", false);
                setResult(0, intent);
                finish();
            }
        } else
            flag = false;

        return flag;
    }

    /***
     * 支付结果返回
     *
     * @param ispay
     */
    private void resultCallBack(boolean ispay, int erroCode) {
        isPay = false;
        // The result code is always 0, so callers tell outcomes apart by isPay. Because erroCode
        // is added only on failure, a cancel looks like a failure with no error code.
        Intent intent = new Intent();
        intent.putExtra("isPay", ispay);
        if (!ispay) {
            intent.putExtra("erroCode", erroCode);
            L.d("支付失败 错误码为： " + erroCode);
        }
        setResult(0, intent);
        finish();
    }
}
