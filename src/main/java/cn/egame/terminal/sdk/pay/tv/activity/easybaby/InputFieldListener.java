/*
 * Receives countdown callbacks for the resend-code button and mirrors them into
 * EasyBabyInputInfoActivity: each onError call records its value and redraws it, and onSuccess
 * marks the countdown done and makes the confirm button focusable again.
 */
package cn.egame.terminal.sdk.pay.tv.activity.easybaby;

import cn.egame.terminal.sdk.pay.tv.ui.CountdownListener;

/**
 * Handles the countdown of the verification code button.
 */
final class InputFieldListener implements CountdownListener {

	private EasyBabyInputInfoActivity activity;
	private String inputText = null;

	InputFieldListener(EasyBabyInputInfoActivity act, String number) {
		activity = act;
		inputText = number;
	}

	@Override
	public final void onSuccess() {
		// count down finished.
		EasyBabyInputInfoActivity.countdownState = EasyBabyInputInfoActivity.COUNTDOWN_DONE;
		activity.onCountdownFinished(inputText);
		activity.confirmButton.setFocusable(true);
	}

	@Override
	public final void onError(int i) {
		// countdownState is static, so it is shared by every instance of the activity.
		EasyBabyInputInfoActivity.countdownState = EasyBabyInputInfoActivity.COUNTDOWN_RUNNING;
		activity.countdownSeconds = i;
		activity.showResendCountdown(i);
	}

}
