/*
 * Reports the pending payment held in the shared config as cancelled when the dialog button is
 * pressed.
 */
package cn.egame.terminal.sdk.pay.tv.entrance;

import android.content.DialogInterface;

final class CancelClickListener implements
		android.content.DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		EgameTvPay.config.payListener.payCancel(EgameTvPay.config.payParams);
	}
}
