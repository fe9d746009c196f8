/*
 * Confirms a payment charged to a broadband account and reports the outcome to the activity that
 * started it. Order details arrive as Intent extras. The ensure button starts a BroadBandPaidTask
 * with those details and the fixed business type. Its callbacks either finish with success or swap
 * in an error panel showing the message from the task. Every exit calls setResult: code 0 with an
 * isPay flag through intentback, or code 2 with moreWay set to true when the user picks another
 * payment method.
 */
package com.branovex.tv.app.fee;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branovex.tv.R;
import com.branovex.tv.task.BroadBandPaidTask;
import com.branovex.tv.utils.L;

/**
 * 宽带返回支付结果
 */
public class EgameBroadBandActivity extends Activity implements
		View.OnClickListener, BroadBandPaidTask.BroadBandPaidback {

	/**
	 * Two panels switched in place: the confirm panel shows first, and the error panel replaces it
	 * after a failed payment.
	 */
	private LinearLayout broadband_sure, broadband_wrong;
	private Button btn_ensure, btn_cancel, btn_ensure2, btn_otherpay;
	private TextView text_money, text_prompt;
	/**
	 * Extras missing from the Intent stay null, and the ones the task takes are passed to it
	 * unchanged.
	 */
	private String serialStr, userId, price, toolId, desc, cpCode, gameName,
			isdownload, gameId, broadbandAccount;
	/** 业务类型 */
	private static final String subscription_type = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.egame_broadband_tip);
		initViews();
		initEvents();
		initDatas();
	}

	private void initViews() {
		broadband_sure = (LinearLayout) findViewById(R.id.linearLayout_broadband_sure);
		text_money = (TextView) findViewById(R.id.text_money);
		btn_ensure = (Button) findViewById(R.id.btn_ensure);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		broadband_wrong = (LinearLayout) findViewById(R.id.linearLayout_broadband_wrong);
		text_prompt = (TextView) findViewById(R.id.text_prompt);
		btn_ensure2 = (Button) findViewById(R.id.btn_ensure2);
		btn_otherpay = (Button) findViewById(R.id.btn_otherpay);
	}

	private void initEvents() {
		btn_ensure.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		btn_ensure2.setOnClickListener(this);
		btn_otherpay.setOnClickListener(this);
	}

	public void initDatas() {
		Intent intent = getIntent();
		if (intent != null) {
			gameId = intent.getStringExtra("gameId");
			gameName = intent.getStringExtra("gameName");
			toolId = intent.getStringExtra("toolId");
			price = intent.getStringExtra("price");
			cpCode = intent.getStringExtra("cpCode");
			desc = intent.getStringExtra("desc");
			serialStr = intent.getStringExtra("serialStr");
			userId = intent.getStringExtra("userId");
			// The broadband account is read from the extra named "account".
			broadbandAccount = intent.getStringExtra("account");
		}
		L.d("broadbandAccount=" + broadbandAccount);
		text_money.setText(price);
		// Initial focus goes to the confirm button on the confirm panel.
		btn_ensure.requestFocus();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ensure:
			new BroadBandPaidTask(this, serialStr, toolId, gameId, userId,
					cpCode, broadbandAccount, price, subscription_type, this)
					.execute();
			break;
		case R.id.btn_cancel:
			intentback(false);
			break;
		case R.id.btn_ensure2:
			// On the error panel, confirming only closes the screen with isPay false.
			intentback(false);
			break;
		case R.id.btn_otherpay:
			Intent intent = new Intent();
			intent.putExtra("moreWay", true);
			// Result code 2 separates "choose another method" from code 0, which every other exit
			// uses.
			setResult(2, intent);
			finish();
			break;
		}
	}

	@Override
	public void BroadBandPaidSuccess(String back) {
		// The returned string is ignored; the caller receives only the success flag.
		intentback(true);
	}

	@Override
	public void BroadBandPaidFaile(String result) {
		broadband_sure.setVisibility(View.GONE);
		broadband_wrong.setVisibility(View.VISIBLE);
		text_prompt.setText(result);
		// Focus moves to the error panel's button because the confirm panel, with its buttons, is
		// now hidden.
		btn_ensure2.requestFocus();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			intentback(false);
			return true;
		}
		return false;
	}

	/**
	 * Always uses result code 0; the caller reads isPay, which is true after a successful payment
	 * and false after cancel, Back, or acknowledging a failure.
	 */
	public void intentback(boolean back) {
		Intent intent = new Intent();
		intent.putExtra("isPay", back);
		this.setResult(0, intent);
		this.finish();
	}
}
