package cn.egame.terminal.sdk.pay.tv.entrance;

import android.content.DialogInterface;

/**
 * "确定" of the download error dialog: the pay fails with -19.
 */
final class ErrorOkListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		EgameTvPay.config.payListener.payFailed(EgameTvPay.config.payParams, -19);
	}
}
