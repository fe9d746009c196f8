package com.branovex.tv.users;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.branovex.tv.R;
import com.branovex.tv.app.fee.EgamePaidAmountActivity;
import com.branovex.tv.beans.UserInfoBean;
import com.branovex.tv.task.UserInfoListener;
import com.branovex.tv.task.UserInfoTask;
import com.branovex.tv.utils.UUIDUtils;

/**
 * 爱豆充值 from the user centre: pick an amount (or type one on CustomeMoneyActivity's keypad),
 * then EgamePaidAmountActivity tops it up. Extra "userInfo" (UserInfoBean) may be absent: the
 * account is then loaded here.
 */
public class RechargeAidouActivity extends Activity implements View.OnClickListener, UserInfoListener {
	private static final int REQUEST_CUSTOM_AMOUNT = 1;

	private TextView mAccountText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recharge_aidou_layout);
		mAccountText = (TextView) findViewById(R.id.recharge_aidou_account);
		findViewById(R.id.recharge_aidou_10).setOnClickListener(this);
		findViewById(R.id.recharge_aidou_20).setOnClickListener(this);
		findViewById(R.id.recharge_aidou_50).setOnClickListener(this);
		findViewById(R.id.recharge_aidou_100).setOnClickListener(this);
		findViewById(R.id.recharge_aidou_custom).setOnClickListener(this);
		findViewById(R.id.recharge_aidou_10).requestFocus();

		UserInfoBean userInfo = getIntent().getParcelableExtra("userInfo");
		if (userInfo != null) {
			onUserInfoLoaded(userInfo);
		} else {
			new UserInfoTask(this, this).execute();
		}
	}

	@Override
	public void onUserInfoLoaded(UserInfoBean userInfo) {
		mAccountText.setText("充值账号：" + userInfo.getName());
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.recharge_aidou_10) {
			topUp(10);
		} else if (id == R.id.recharge_aidou_20) {
			topUp(20);
		} else if (id == R.id.recharge_aidou_50) {
			topUp(50);
		} else if (id == R.id.recharge_aidou_100) {
			topUp(100);
		} else if (id == R.id.recharge_aidou_custom) {
			Intent intent = new Intent(this, CustomeMoneyActivity.class);
			intent.putExtra("custome_aidou_num", 0);
			startActivityForResult(intent, REQUEST_CUSTOM_AMOUNT);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// CustomeMoneyActivity answers with result code 0 and the amount in "recharge_num".
		if (requestCode == REQUEST_CUSTOM_AMOUNT && data != null && data.getIntExtra("recharge_num", 0) > 0) {
			topUp(data.getIntExtra("recharge_num", 0));
		}
	}

	private void topUp(int aidouNum) {
		Intent intent = new Intent(this, EgamePaidAmountActivity.class);
		intent.putExtra("aidouNum", String.valueOf(aidouNum));
		intent.putExtra("tv_mac", UUIDUtils.getGenerateOpenUDID(this));
		startActivity(intent);
	}
}
