/*
 * Handles the reply to a fee query. It always closes the shared progress dialog first. Tag 0
 * passes the JSON string in values[0] to the view core, and any other tag shows an error toast.
 */
package cn.egame.terminal.sdk.pay.tv;

import cn.egame.terminal.sdk.pay.tv.callback.ResultCallback;
import cn.egame.terminal.sdk.pay.tv.ui.ToastHelper;

import java.util.ArrayList;

final class FeeQueryCallback implements ResultCallback {
    private EgamePayViewCore viewCore;

    FeeQueryCallback(EgamePayViewCore core) {
        viewCore = core;
    }

    @Override
    public void onResult(ArrayList v, int requestTag, Object... values) {
        viewCore.progressDialog.dismiss();
        // Only tag 0 counts as success. On success values[0] must be a String, or the cast throws.
        if (requestTag == 0) {
            String json = (String) values[0];
            viewCore.handleFeeQuery(json);
        } else {
            ToastHelper.showToast(viewCore.activity, "网络错误");
        }
    }
}
