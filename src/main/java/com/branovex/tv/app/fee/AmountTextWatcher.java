package com.branovex.tv.app.fee;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows the typed top-up amount as the sum to pay ("N元"; 1 爱豆 = 1 元).
 */
final class AmountTextWatcher implements TextWatcher {

	private final EgamePaidAmountActivity activity;

	AmountTextWatcher(EgamePaidAmountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String digits = s.toString().trim();
		activity.tvPaidMoney.setText((digits.length() == 0 ? "0" : digits) + "元");
	}
}
