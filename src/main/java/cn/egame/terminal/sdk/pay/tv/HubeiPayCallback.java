/*
 * Listens to the Hubei pay dialog. Resend shows a blocking progress dialog and asks the core for a
 * new verification code. Errors become a toast and a log line. Confirm closes the fee dialog and
 * reports success to the core.
 */
package cn.egame.terminal.sdk.pay.tv;

import android.app.ProgressDialog;
import android.content.Context;

import cn.egame.terminal.sdk.pay.tv.callback.PayDialogListener;
import cn.egame.terminal.sdk.pay.tv.ui.ToastHelper;
import cn.egame.terminal.sdk.pay.tv.utils.Logger;

final class HubeiPayCallback implements PayDialogListener {
    private EgamePayViewCore core;
    private Context context;

    HubeiPayCallback(EgamePayViewCore core, Context context) {
        this.core = core;
        this.context = context;
    }

    @Override
    public void onResend() {
        Logger.lazy("send sms again");
        // This replaces core.progressDialog. Callbacks that later call
        // viewCore.progressDialog.dismiss() therefore close this new dialog.
        core.progressDialog = new ProgressDialog(context);
        core.progressDialog.setCancelable(false);
        core.progressDialog.setMessage("正在重新发送验证码,请稍候...");
        core.progressDialog.show();
        core.requestHubeiPay();
    }

    @Override
    public void onError(String msg) {
        ToastHelper.showToast(context, msg);
        Logger.lazy("hubei pay erro = " + msg);
    }

    @Override
    public void onConfirm() {
        // The dialog is dismissed before onPaySuccess runs, so success handling starts with the
        // pay dialog already closed.
        core.feeDialog.dismiss();
        core.onPaySuccess();
    }
}
