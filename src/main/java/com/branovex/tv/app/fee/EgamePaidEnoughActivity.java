/*
 * Confirms a purchase paid from the user's balance, or sends the user to top up when the balance
 * is short. initDatas reads the price and ids from the Intent, shows a loading view and starts
 * GetUserInfoTask. Its callback starts GetAiDuoBalanceTask, and the balance callback compares
 * balance with price to choose the pay panel or the short-balance panel. Confirming runs
 * AidouPaidTask, whose callbacks finish the screen. Every setResult call here uses
 * RESULT_CANCELED, so callers read the outcome from the isPay extra.
 */
package com.branovex.tv.app.fee;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branovex.tv.R;
import com.branovex.tv.beans.UserInfoBean;
import com.branovex.tv.task.AidouPaidTask;
import com.branovex.tv.task.GetAiDuoBalanceTask;
import com.branovex.tv.task.GetUserInfoTask;
import com.branovex.tv.utils.UUIDUtils;
import com.branovex.tv.utils.ui.Loading;
import com.branovex.tv.utils.ToastUtil;

public class EgamePaidEnoughActivity extends Activity implements View.OnClickListener,GetUserInfoTask.UserbackListenter,GetAiDuoBalanceTask.BackAiDuoBalanceListener,AidouPaidTask.AidouPaidBackListener{
	private LinearLayout egame_tv_ll_pay, egame_tv_ll_pay_short;
	private TextView text_balance, text_prompt,text_number;
	private Button btn_ensure, btn_cancel, btn_paid, btn_cancel_short;
	private String gameId, toolId, price, cpCode, serialStr;
	/**
	 * Set by nameAndPhoneback and read by backAiDuoBalance and the ensure button, so the user-info
	 * callback has to arrive first.
	 */
	private UserInfoBean userInfoBean;
	private Loading loading;
	private String balance,tv_mac,gameName;
	private GetAiDuoBalanceTask aiDuoBalanceTask;
	private GetUserInfoTask userInfo;
	/**
	 * Shortfall of price minus balance, set in backAiDuoBalance and sent to the top-up screen as
	 * aidouNum; it is negative when the balance covers the price.
	 */
	private int temp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.egame_person_paid_enough);
		initViews();
		initEvents();
		initDatas();
	}
	private void initViews() {
		btn_ensure = (Button) findViewById(R.id.btn_ensure);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		text_balance = (TextView) findViewById(R.id.text_balance);
		text_prompt = (TextView) findViewById(R.id.text_prompt);
		egame_tv_ll_pay = (LinearLayout) findViewById(R.id.linearLayout1);
		egame_tv_ll_pay_short = (LinearLayout) findViewById(R.id.egame_tv_ll_pay_short);
		btn_paid = (Button) findViewById(R.id.btn_paid);
		btn_cancel_short = (Button) findViewById(R.id.btn_cancel_short);
		text_number = (TextView) findViewById(R.id.text_number);
	}
	private void initEvents() {
		btn_ensure.setOnClickListener(this);
	    btn_cancel.setOnClickListener(this);
	    btn_paid.setOnClickListener(this);
	    btn_cancel_short.setOnClickListener(this);
	}
	private void initDatas() {
		gameId = getIntent().getStringExtra("gameId");
		toolId = getIntent().getStringExtra("toolId");
		price = getIntent().getStringExtra("price");
		cpCode = getIntent().getStringExtra("cpCode");
		serialStr = getIntent().getStringExtra("serialStr");
		gameName = getIntent().getStringExtra("gameName");
		text_prompt.setText("您确定支付"+price+"爱豆吗?");
		// The pay panel stays hidden until backAiDuoBalance decides which panel fits the balance.
		egame_tv_ll_pay.setVisibility(View.INVISIBLE);
		loading=new Loading(this);
		loading.showLoading();
	    userInfo=new GetUserInfoTask(this, this);
		userInfo.execute();
		tv_mac = UUIDUtils.getGenerateOpenUDID(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ensure:
			// price is passed in two argument positions; the outcome arrives in aidouPaidSuccess
			// or aidouPaidFailed.
			new AidouPaidTask(this, userInfoBean.getId(),toolId, gameId, price, this, serialStr,price).execute();
			break;
		case R.id.btn_cancel:  //点击取消
			Intent intent = new Intent();
			intent.putExtra("isPay", false);
			setResult(Activity.RESULT_CANCELED, intent);
			finish();
			break;
		case R.id.btn_paid:    //不够爱豆 点击充值
			Intent intent2 = new Intent(this, EgamePaidAmountActivity.class);
			intent2.putExtra("tv_mac", tv_mac);
			// Passes the shortfall, e.g. price 30 and balance 12 give aidouNum "18"; request code
			// 0 returns through onActivityResult.
			intent2.putExtra("aidouNum",String.valueOf(temp));
			startActivityForResult(intent2, 0);
			break;
		case R.id.btn_cancel_short:  //不够爱豆  点击取消
			Intent intent3 = new Intent();
			intent3.putExtra("isPay", false);
			setResult(Activity.RESULT_CANCELED, intent3);
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	public void nameAndPhoneback(UserInfoBean userInfoBean) {
		this.userInfoBean = userInfoBean;
		// A profile with status 1 and a phone needs nothing more; otherwise the loading view is
		// hidden and the profile screen opens with request code 0.
		if (userInfoBean.getStatus() == 1&&!TextUtils.isEmpty(userInfoBean.getPhone())) {
			
		}else{
			loading.setVisibility(View.GONE);
			Intent intent=new Intent(this, EgameCompletePersonDataActivity.class);
			intent.putExtra("aidouNum", price); 
			startActivityForResult(intent, 0);
		}
		// Runs in both branches, so the balance is fetched even while the profile screen is open.
		aiDuoBalanceTask=new GetAiDuoBalanceTask(userInfoBean.getId(), this);
		aiDuoBalanceTask.execute();
	}
	@Override
	public void getNetFailed() {
		ToastUtil.showMyToast(this, "用户资料获取失败,请检查网络!");
	}
	@Override
	public void backAiDuoBalance(String balance) {
		this.balance=balance;
		text_balance.setText(balance);
		// Same profile check as nameAndPhoneback, so an incomplete profile only gets text_balance
		// updated and no panel until user info is fetched again.
		if (userInfoBean.getStatus() == 1&&!TextUtils.isEmpty(userInfoBean.getPhone())) {
			if (TextUtils.isEmpty(balance)) {
				ToastUtil.showMyToast(this, "余额为null或者用户不存在");
				finish();
			}else {
			   // Example: price "30" and balance "12" give temp 18 and the short panel with focus
			   // on the top-up button; balance "50" gives temp -20 and the pay panel with focus on
			   // the ensure button.
			   temp=Integer.valueOf(price)-Integer.valueOf(balance);
			   if(Integer.valueOf(balance)<Integer.valueOf(price)){  //爱豆不足
				   loading.setVisibility(View.GONE);
				   egame_tv_ll_pay.setVisibility(View.GONE);
				   egame_tv_ll_pay_short.setVisibility(View.VISIBLE);
				   text_number.setText(balance);
				   btn_paid.requestFocus();
			   }else{  //爱豆充足
				loading.setVisibility(View.GONE);
				egame_tv_ll_pay.setVisibility(View.VISIBLE);
				egame_tv_ll_pay_short.setVisibility(View.GONE);
				btn_ensure.requestFocus();
			   }
			}
		}
	}
	@Override
	public void backAiDuoBalanceFailed(Boolean isBalance) {
	}
	@Override
	public void aidouPaidSuccess(Boolean ispay) {
		ToastUtil.showMyToast(this, "付费成功!");
		Intent intent = new Intent();
		intent.putExtra("isPay", ispay);
		setResult(Activity.RESULT_CANCELED, intent);
		finish();
		
	}
	@Override
	public void aidouPaidFailed(Boolean ispay) {
		ToastUtil.showMyToast(this, "付费失败!");
		Intent intent = new Intent();
		intent.putExtra("isPay", ispay);
		setResult(Activity.RESULT_CANCELED, intent);
		finish();
	}
	@Override
	protected void onActivityResult(int requestCode,
			int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A child returning no data leaves this screen unchanged; isPay true restarts the chain at
		// GetUserInfoTask so balance and panels are recomputed, while false ends the screen as a
		// failed payment.
		if (null!=data) {
			Boolean isPay=data.getBooleanExtra("isPay", false);
			if (isPay) {
				ToastUtil.showMyToast(this, "充值成功!");
				userInfo=new GetUserInfoTask(this, this);
				userInfo.execute();
			}else{
				ToastUtil.showMyToast(this, "付费失败!");
				Intent intent = new Intent();
				intent.putExtra("isPay",false);
				setResult(Activity.RESULT_CANCELED, intent);
				finish();
			}
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key code 4 is KEYCODE_BACK; back is consumed and reported as isPay false, other keys
		// return false without calling super.
		if (keyCode == 4) {
			Intent intent = new Intent();
			intent.putExtra("isPay", false);
			setResult(Activity.RESULT_CANCELED, intent);
			finish();
			return true;
		}
		return false;
	}
	
}
