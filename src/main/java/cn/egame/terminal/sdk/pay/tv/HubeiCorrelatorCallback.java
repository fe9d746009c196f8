/*
 * Handles the reply to the Hubei correlator request and opens the Hubei pay dialog if needed. It
 * closes the shared progress dialog, then on tag 0 stores the id and records the time. It opens
 * the dialog only if no dialog exists or the existing one is hidden. Any other tag shows the error
 * text from values[1] as a toast.
 */
package cn.egame.terminal.sdk.pay.tv;

import android.app.Activity;
import android.preference.PreferenceManager;

import cn.egame.terminal.sdk.pay.tv.callback.ResultCallback;
import cn.egame.terminal.sdk.pay.tv.ui.ToastHelper;
import cn.egame.terminal.sdk.pay.tv.utils.Logger;

import java.util.ArrayList;

final class HubeiCorrelatorCallback implements ResultCallback {
    private EgamePayViewCore viewCore;

    HubeiCorrelatorCallback(EgamePayViewCore core) {
        viewCore = core;
    }

    @Override
    public void onResult(ArrayList v, int requestTag, Object... values) {
        viewCore.progressDialog.dismiss();
        if (requestTag == 0) {
            // The field is static, so every EgamePayViewCore instance sees the same id.
            EgamePayViewCore.transactionId = (String) values[0];
            Activity activity = viewCore.activity;
            long currentTime = System.currentTimeMillis();
            // The time the id was obtained is saved under hubei_sms_time. commit writes it
            // synchronously, before the dialog opens.
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putLong("hubei_sms_time", currentTime).commit();
            Logger.lazy("get hubei correlator = " + EgamePayViewCore.transactionId);
            // This check keeps a repeated result from stacking a second pay dialog over one that
            // is already showing.
            if (viewCore.feeDialog == null) {
                Logger.lazy("mHubeiFeeDialog == null");
                viewCore.showHubeiPayDialog(viewCore.activity, viewCore.chargeType);
            } else {
                Logger.lazy("mHubeiFeeDialog != null");
                if (!viewCore.feeDialog.isShowing()) {
                    Logger.lazy("mHubeiFeeDialog not isShowing ");
                    viewCore.showHubeiPayDialog(viewCore.activity, viewCore.chargeType);
                }
            }
        } else {
            // On failure the message is at index 1 and values[0] is not read.
            String erroMsg = (String) values[1];
            ToastHelper.showToast(viewCore.activity, erroMsg);
        }
    }
}
