/*
 * Activity that performs one payment through the pay SDK and reports the outcome as its result.
 * onCreate reads the extras first and builds the parameter map from the ones present. It refuses
 * the payment with result code -200 unless a saved feeInfo.dat exists or the caller asked for
 * initialisation. If the SDK is already initialised it pays directly; otherwise it pays through
 * payWithInit. Success returns result code 0, cancel returns 999 and failure returns the SDK error
 * code, each with an isPay extra.
 */
package com.branovex.tv.app.fee;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import cn.egame.terminal.sdk.openapi.keeper.AccountCache;
import cn.egame.terminal.sdk.pay.tv.EgameTvPayCore;
import cn.egame.terminal.sdk.pay.tv.EgameTvPayListener;

import com.branovex.tv.activitys.BaseActivity;
import com.branovex.tv.utils.L;
import com.branovex.tv.utils.common.PreferenceUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 支付页面，调用计费sdk支付并返回支付结果
 */
public class EgameFeePay extends BaseActivity {
    private String toolsPrice;
    private String cpParams;
    private String priority;
    private String toolsAlias;
    /**
     * Set by initData when the caller passes need_init; feeInfo and channelid are read from the
     * intent only in that case.
     */
    private boolean isNeedInit;
    private String channelid;
    private byte[] feeInfo;

    private Activity thisActivity = this;
    /**
     * Result code for a cancelled payment, kept apart from 0, which means success.
     */
    private final static int PAY_CANCEL = 999;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceUtil.setToken(this, AccountCache.getToken(this));
        // initData must run before the map is built, because it fills the fields read below.
        initData();
        initView();
        initEvent();
        // 传递参数
        final HashMap<String, String> payParams = new HashMap<String, String>();
        // Only extras that were present become keys, so this map never holds null values.
        if (toolsPrice != null)
            payParams.put("toolsPrice", toolsPrice);
        if (cpParams != null)
            payParams.put("cpParams", cpParams);
        if (priority != null)
            payParams.put("priority", priority);
        if (toolsAlias != null)
            payParams.put("toolsAlias", toolsAlias);
        L.d("in Client pay , price = " + toolsPrice + " cpParams = " + cpParams + " priority = " + priority);
        // isInitInClient checks only that the file exists, not what it contains.
        if (!isInitInClient() && !isNeedInit) {
            L.d(EgameFeePay.class.getSimpleName(), ("支付失败 没有初始化"));
            feePayFailed(-200);

        } else {
            // isInit decides between a plain pay call and payWithInit, which also takes setup
            // bytes and a channel.
            if (EgameTvPayCore.isInit()) {
                EgameTvPayCore.pay(thisActivity, payParams, new EgameTvPayListener() {

                    @Override
                    public void paySuccess(Map<String, String> payInfo) {
                        feePaySuccess();

                    }

                    @Override
                    public void payFailed(Map<String, String> payInfo, int errorInt) {
                        feePayFailed(errorInt);

                    }

                    @Override
                    public void payCancel(Map<String, String> payInfo) {
                        feePayCancel();

                    }
                });

            } else {
                L.d("初始化成功之后，被finish，重新支付");
                isNeedInit = true;

                // 判断是否需要初始化
                if (!isNeedInit) {
                    String pathString = getFilesDir().toString();
                    // 从offline中读取
                    String filePath = pathString.toString();
                    String filename = "feeInfo.dat";
                    File file = new File(filePath, filename);
                    FileInputStream fis = null;
                    try {
                        fis = new FileInputStream(file);
                        fis.read(feeInfo);
                        L.d("read feeInfo from Loacl =" + feeInfo.toString() + " size = " + feeInfo.length);
                    } catch (Exception e) {
                        L.e(e);
                        feePayFailed(-13);
                        return;
                    }

                    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
                    // 获取当前计费sdk初始化使用的channelid
                    channelid = settings.getString("feeSdkInit_Channel", "00000000");
                }
                // feeInfo and channelid are the values initData captured from init_feeinfo and
                // init_channelid.
                EgameTvPayCore.payWithInit(thisActivity, payParams, new EgameTvPayListener() {

                    @Override
                    public void paySuccess(Map<String, String> payInfo) {
                        feePaySuccess();
                    }

                    @Override
                    public void payFailed(Map<String, String> payInfo, int childErrorCode) {
                        feePayFailed(childErrorCode);
                    }

                    @Override
                    public void payCancel(Map<String, String> payInfo) {
                        feePayCancel();
                    }
                }, feeInfo, channelid);
            }
        }

    }

    @Override
    public void initView() {

    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            toolsPrice = intent.getStringExtra("tools_price");
            toolsAlias = intent.getStringExtra("tools_alias");
            cpParams = intent.getStringExtra("cp_params");
            priority = intent.getStringExtra("priority");
            // 需要初始化的参数
            if (intent.getBooleanExtra("need_init", false)) {
                isNeedInit = true;
                feeInfo = intent.getByteArrayExtra("init_feeinfo");
                channelid = intent.getStringExtra("init_channelid");
            }
        }

    }

    /**
     * 判断客户端中是否已保存计费数据文件
     *
     * @return
     */
    private boolean isInitInClient() {
        // Returns true whenever feeInfo.dat exists in the files directory, even if the file is
        // empty; EgameFeeInitReceiver deletes and rewrites this file.
        String pathString = getFilesDir().toString();
        // 从offline中读取
        String filePath = pathString.toString();
        String filename = EgameFeeInitReceiver.FEEINFO_NAME;
        File file = new File(filePath, filename);
        if (file.exists()) {
            return true;
        } else {
            return false;
        }

    }


    /**
     * 支付取消
     */
    private void feePayCancel() {
        Intent intent = new Intent();
        intent.putExtra("isPay", false);
        setResult(PAY_CANCEL, intent);
        finish();
    }

    /**
     * 支付失败
     */
    private void feePayFailed(int erroCode) {
        // The SDK's error code, or -200 from onCreate, becomes the result code; the isPay extra is
        // false, as it is for a cancel.
        Intent intent = new Intent();
        intent.putExtra("isPay", false);
        setResult(erroCode, intent);
        finish();
    }

    /**
     * 支付成功
     */
    private void feePaySuccess() {
        Intent intent = new Intent();
        intent.putExtra("isPay", true);
        setResult(0, intent);
        finish();
    }

}
