/*
 * Listens to the SMS pay dialog. An error becomes a toast and a log line. Confirm closes the
 * dialog and starts the core's payment check task. Resend does nothing.
 */
package cn.egame.terminal.sdk.pay.tv;

import cn.egame.terminal.sdk.pay.tv.callback.PayDialogListener;
import cn.egame.terminal.sdk.pay.tv.ui.ToastHelper;
import cn.egame.terminal.sdk.pay.tv.utils.Logger;

final class SmsPayCallback implements PayDialogListener {
    private EgamePayViewCore viewCore;

    SmsPayCallback(EgamePayViewCore core) {
        viewCore = core;
    }

    /**
     * Unlike the Hubei listener, this one sends no new request on resend.
     */
    @Override
    public void onResend() {
    }

    @Override
    public void onError(String msg) {
        ToastHelper.showToast(viewCore.activity, msg);
        Logger.lazy("sms pay erro = " + msg);
    }

    @Override
    public void onConfirm() {
        // The dialog is closed before the check task starts.
        viewCore.smsPayDialog.dismiss();
        viewCore.startPayCheckTask();
    }
}
