package cn.egame.terminal.sdk.pay.tv.entrance;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Progress of the client download; it cannot be cancelled by touching outside.
 */
final class DownloadProgressDialog extends ProgressDialog {

	DownloadProgressDialog(Context context) {
		super(context);
		setCanceledOnTouchOutside(false);
	}
}
