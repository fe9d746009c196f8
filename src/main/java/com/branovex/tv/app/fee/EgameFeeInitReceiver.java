/*
 * Receives a broadcast that replaces the pay SDK setup data. Each delivery first removes the saved
 * feeInfo.dat and the stored feeSdkInit_Channel. If the intent carries feeInfo bytes, they are
 * written back to that file; only when a channel is also present is the channel stored and
 * EgameTvPayCore.init called. A broadcast without feeInfo therefore leaves no file, which
 * EgameFeePay.isInitInClient then reports as not set up.
 */
package com.branovex.tv.app.fee;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import cn.egame.terminal.sdk.pay.tv.EgameTvPayCore;

import com.branovex.tv.utils.L;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 广播接收信息，保存计费数据文件并初始化计费sdk
 */
public class EgameFeeInitReceiver extends BroadcastReceiver {

    public static final String FEEINFO_NAME = "feeInfo.dat";
    private byte[] feeInfo;
    private String channlId;

    @Override
    public void onReceive(Context context, Intent intent) {
        // 删除原来的计费数据文件
        String pathString = context.getFilesDir().toString();
        String filename = FEEINFO_NAME;
        File file = new File(pathString, filename);
        if (file.exists()) {
            file.delete();
        }
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor settingsEditor = settings.edit();
        settingsEditor.remove("feeSdkInit_Channel").apply();

        // With feeInfo but no channel, the file is saved, but the channel preference stays cleared
        // and the SDK is not initialised.
        if (intent != null) {
            feeInfo = intent.getByteArrayExtra("feeInfo");
            channlId = intent.getStringExtra("channel");
            if (feeInfo != null) {
                saveData(feeInfo, pathString);
                if (channlId != null) {
                    SharedPreferences.Editor shareEditor = settings.edit();
                    shareEditor.putString("feeSdkInit_Channel", channlId).apply();
                    L.d("feeInfo = " + feeInfo.toString() + " channel =" + channlId);
                    EgameTvPayCore.init(context, feeInfo, channlId);
                }
            }
        }
    }


    /**
     * Creates or overwrites feeInfo.dat in the app's files directory; a write failure is only
     * logged.
     */
    private void saveData(byte[] files, String filePath) {

        try {
            FileOutputStream fops = new FileOutputStream(filePath + File.separator +
                    FEEINFO_NAME);
            fops.write(files);
            fops.flush();
            fops.close();
        } catch (Exception e) {
            L.e(e);
        }
    }

}
