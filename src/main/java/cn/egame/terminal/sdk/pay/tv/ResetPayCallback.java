/*
 * Ends a payment reset. Both outcomes first clear the view's resetting flag; then success calls
 * onPaySuccess, while failure hides loading and shows a retry toast.
 */
package cn.egame.terminal.sdk.pay.tv;

import android.view.View;

import cn.egame.terminal.sdk.pay.tv.check.PayCallback;
import cn.egame.terminal.sdk.pay.tv.ui.ToastHelper;

final class ResetPayCallback implements PayCallback {
	/**
	 * 持有EgamePayViewCore实例
	 */
	private EgamePayViewCore core;

	ResetPayCallback(EgamePayViewCore core) {
		this.core = core;
	}

	@Override
	public final void onSuccess() {
		EgamePayViewCore.setResetting(core, false);
		core.onPaySuccess();
	}

	@Override
	public final void onFailure() {
		EgamePayViewCore.setResetting(core, false);
		core.loadingView.setLoadingVisibility(View.GONE);
		ToastHelper.showToast(core.activity, "支付失败,请再次尝试");
	}
}
