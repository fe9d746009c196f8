/*
 * Shows a top-up prompt for buying 爱豆 with an amount taken from the Intent, and offers payment
 * channel entries. It fetches the user profile, and from that callback it chains a balance fetch
 * that needs the user id. The Alipay entry checks that the profile has loaded. Back and
 * alipayResult both finish with result code 0 and an isPay flag for the caller.
 */
package com.branovex.tv.app.fee;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.branovex.tv.R;
import com.branovex.tv.beans.UserInfoBean;
import com.branovex.tv.task.GetAiDuoBalanceTask;
import com.branovex.tv.task.GetUserInfoTask;
import com.branovex.tv.utils.ToastUtil;

/**
 * 模拟充值界面
 */
public class EgameChargePromptActivity extends Activity implements
		View.OnClickListener, GetUserInfoTask.UserbackListenter,
		GetAiDuoBalanceTask.BackAiDuoBalanceListener {

	private TextView aiduopay_text, alipay_text, smspay_text, voicepay_text,
			egame_tv_title;
	/**
	 * Set by backAiDuoBalance when the balance task succeeds; null until then.
	 */
	private String balance;
	private String money;
	private String aidouNum;
	private GetUserInfoTask userInfo;// 获取电话、昵称
	/**
	 * Null until the profile callback runs; aliPayWay returns early while it is null.
	 */
	private UserInfoBean userInfoBean;

	private GetAiDuoBalanceTask aiDuoBalanceTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.egame_person_charge_prompt);
		initViews();
		initEvents();
		initDatas();
	}

	private void initViews() {
		aiduopay_text = (TextView) findViewById(R.id.aiduopay_pay);
		alipay_text = (TextView) findViewById(R.id.alipay_pay);
		smspay_text = (TextView) findViewById(R.id.sms_pay);
		voicepay_text = (TextView) findViewById(R.id.voice_pay);
		egame_tv_title = (TextView) findViewById(R.id.egame_tv_title);
	}

	private void initEvents() {
		aiduopay_text.setOnClickListener(this);
		alipay_text.setOnClickListener(this);
		smspay_text.setOnClickListener(this);
		voicepay_text.setOnClickListener(this);
	}

	private void initDatas() {

		// 获取电话
		userInfo = new GetUserInfoTask(this, this);
		userInfo.execute();

		money = getIntent().getStringExtra("money");
		aidouNum = getIntent().getStringExtra("aidouNum");
		// aidouNum fills both places in the title, so an extra of "10" shows a price of 10 and a
		// count of 10.
		egame_tv_title.setText("你将花费" + aidouNum + "元,充值" + aidouNum + "个爱豆!");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.alipay_pay:// 支付宝支付渠道
			aliPayWay();
			break;

		}
	}

	private void aliPayWay() {
		// The profile must be present first, because any request needs data from it.
		if (userInfoBean == null) {
			ToastUtil.showMyToast(this, "用户资料获取无法获得，请检查网络!");
			return;
		}
	}

	/**
	 * 
	 * @param ispay
	 *            返回处理页面，更新充值页面 充值结果
	 */
	public void alipayResult(boolean ispay) {
		Intent intent = new Intent();
		intent.putExtra("isPay", ispay);
		this.setResult(0, intent);
		this.finish();
	}

	@Override
	public void nameAndPhoneback(UserInfoBean userInfoBean) {
		this.userInfoBean = userInfoBean;
		// Chained here because the balance request needs the user id, which exists only after the
		// profile arrives; if the profile fetch fails, no balance is requested.
		aiDuoBalanceTask = new GetAiDuoBalanceTask(userInfoBean.getId(), this);
		aiDuoBalanceTask.execute();
	}

	@Override
	public void getNetFailed() {
		ToastUtil.showMyToast(this, "用户资料获取无法获得，请检查网络!");
	}

	@Override
	public void backAiDuoBalance(String balance) {
		this.balance = balance;
	}

	@Override
	public void backAiDuoBalanceFailed(Boolean isBalance) {
	}

	// 返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("isPay", false);
			this.setResult(0, intent);
			this.finish();
			// Back is consumed and reported as not paid, so the caller always receives an isPay
			// value.
			return true;
		}
		return false;
	}

}
