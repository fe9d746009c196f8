/*
 * Reacts to the two buttons of the dialog shown when leaving the EasyBaby pay flow early: confirm
 * exits the pay process, cancel finishes the activity.
 */
package cn.egame.terminal.sdk.pay.tv.activity.easybaby;

import cn.egame.terminal.sdk.pay.tv.ui.AccountVerifyListener;
import cn.egame.terminal.sdk.pay.tv.ui.DialogHolder;

/**
 * Handles user action when closing the pay process prematurely.
 */
final class DialogCloseListener implements AccountVerifyListener {
	
	private EasyBabyInputInfoActivity activity;
	
	DialogCloseListener(EasyBabyInputInfoActivity act) {
		activity = act;
	}

	
	@Override
	public final void onConfirm() {
		activity.exitPay();
		// The dialog sits in a static field that may be null, hence the check before dismissing.
		if (DialogHolder.currentDialog != null) {
			DialogHolder.currentDialog.dismiss();
		}
	}

	
	@Override
	public final void onCancel() {
		if (DialogHolder.currentDialog != null) {
			DialogHolder.currentDialog.dismiss();
		}
		activity.finish();
	}

}
