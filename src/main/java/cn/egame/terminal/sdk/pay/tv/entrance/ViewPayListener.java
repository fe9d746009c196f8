/*
 * Wraps the game's listener for the in-SDK payment. Each callback first finishes the EgamePayView
 * activity, then passes the same params and error code to the listener that the view took from the
 * config.
 */
package cn.egame.terminal.sdk.pay.tv.entrance;

import cn.egame.terminal.sdk.pay.tv.EgameTvPayListener;

import java.util.Map;

final class ViewPayListener implements EgameTvPayListener {

	private EgamePayView payView;
	
	ViewPayListener(EgamePayView pv){
		this.payView = pv;
	}

	@Override
	public final void payCancel(Map<String, String> payParams) {
		payView.activity.finish();
		payView.payListener.payCancel(payParams);
	}

	@Override
	public final void payFailed(Map<String, String> payParams, int errorCode) {
		payView.activity.finish();
		payView.payListener.payFailed(payParams, errorCode);
	}
	
	@Override
	public final void paySuccess(Map<String, String> payParams) {
		payView.activity.finish();
		payView.payListener.paySuccess(payParams);
	}
}
