// Stand-in for the outside billing service's SMS pay dialog of the pay core (not served by any registry and not
// rebuilt): the members its callbacks use; the SMS pay it would run ends unpaid.
package cn.egame.terminal.sdk.pay.tv.activity;

import android.app.Dialog;
import android.content.Context;

public class SmsPayDialog extends Dialog {

	public interface SmsPayListener {
		void onPaySuccess();

		void onPayFailed(String msg);
	}

	public static int countdownSeconds = 60;

	public Context context;
	public String phoneNumber;
	public SmsPayListener callback;

	public SmsPayDialog(Context context, SmsPayListener callback) {
		super(context);
		this.context = context;
		this.callback = callback;
	}

	/** Hides the dialog's loading state. */
	public void hideLoading() {
	}

	/** The code was sent to phone: the verify step would follow; the billing service is absent, so the pay fails. */
	public void showVerifyStep(String phone) {
		callback.onPayFailed("支付失败");
	}

	/** Starts the resend countdown. */
	public void startCountdown(int seconds) {
	}
}
