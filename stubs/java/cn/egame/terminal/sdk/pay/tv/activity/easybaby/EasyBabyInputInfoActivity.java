// Stand-in for the outside billing service's credit-card (Yeepay) screen of the pay core (not served by any
// registry and not rebuilt): the members its callbacks use; it ends unpaid (RESULT_CANCELED).
package cn.egame.terminal.sdk.pay.tv.activity.easybaby;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

public class EasyBabyInputInfoActivity extends Activity {

	public static final int PAY_TYPE_QUICK = 1;
	public static final int TWOBUTTON = 2;
	public static final int COUNTDOWN_DONE = 0;
	public static final int COUNTDOWN_RUNNING = 1;
	public static int countdownState = COUNTDOWN_DONE;

	public Activity activity = this;
	public Button confirmButton;
	public int countdownSeconds;
	public String correlator;
	public String orderId;
	public String phone;
	public String unbindResult;
	public String cardName;
	public String cardLast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		confirmButton = new Button(this);
		exitPay();
	}

	public void onCountdownFinished(String input) {
	}

	public void showResendCountdown(int seconds) {
	}

	public void hideLoading() {
	}

	public void payWithCheckCode(String code) {
		exitPay();
	}

	public void initView() {
	}

	public void initEvent() {
	}

	public void setStepState(int state) {
	}

	public void sendVerifyCode(String phone) {
		exitPay();
	}

	public void onSmsSent(String input) {
	}

	public void onVerifySuccess() {
		exitPay();
	}

	public void exitPay() {
		setResult(RESULT_CANCELED);
		finish();
	}
}
