/*
 * Reports a retried payment to the pay view: success calls onPaySuccess, and failure hides the
 * loading view and shows a toast asking the user to try again.
 */
package cn.egame.terminal.sdk.pay.tv;

import android.view.View;

import cn.egame.terminal.sdk.pay.tv.check.PayCallback;
import cn.egame.terminal.sdk.pay.tv.ui.ToastHelper;

final class PayRetryCallback implements PayCallback {
	/**
	 * 持有EgamePayViewCore实例
	 */
	private EgamePayViewCore core;

	PayRetryCallback(EgamePayViewCore core) {
		this.core = core;
	}

	@Override
	public final void onSuccess() {
		core.onPaySuccess();
	}

	@Override
	public final void onFailure() {
		core.loadingView.setLoadingVisibility(View.GONE);
		ToastHelper.showToast(core.activity, "支付失败,请再次尝试");

	}
}
