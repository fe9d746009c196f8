package cn.egame.terminal.sdk.pay.tv.entrance;

import android.content.DialogInterface;

/**
 * "继续支付" of the install prompt: the pay is asked again once the client is installed.
 */
final class ContinuePayListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		EgameTvPay.resumeClientCheck = true;
		EgameTvPay.pay(EgameTvPay.appContext, EgameTvPay.config.payParams, EgameTvPay.config.payListener);
	}
}
