/*
 * Runs an on-screen numeric keypad that builds a whole-number amount in a StringBuffer, mirrors it
 * into the EditText and returns it to the caller as the "recharge_num" extra. initDate seeds the
 * field from the "custome_aidou_num" extra. A nonzero seed also goes into the buffer so new digits
 * extend it, while zero leaves the buffer empty. Digit keys append their view tag, and a leading
 * zero is dropped both in the buffer and, through the text watcher, in the field. Confirm parses
 * the field and finishes with result code 0; back finishes without setting a result.
 */
package com.branovex.tv.users;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.branovex.tv.R;
import com.branovex.tv.utils.ToastUtil;

public class CustomeMoneyActivity extends Activity implements  View.OnClickListener 
{
	private EditText mEtRechargeNum;
	private int customPay;// 首次进入页面的爱豆数额
	private StringBuffer  mStringBuffer;
	
	private TextWatcher myTextWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) 
		{
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) 
		{
			
		}
		
		@Override
		public void afterTextChanged(Editable s) 
		{
			// Removes a lone 0 so the amount never starts with zero. When setText calls back in,
			// the now empty text fails the length check, so the re-entry stops there.
			if(s.length() == 1 && Integer.parseInt(s.charAt(0)+"") == 0){
				//第一个字符为0
				s.delete(0, 1);
				mEtRechargeNum.setText(s);
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custome_money_layout);
		initView();
		initDate();
	}

	private void initView() 
	{
		
		mEtRechargeNum = (EditText) findViewById(R.id.text_number);
		mEtRechargeNum.setBackgroundResource(R.drawable.tv5_input_box_black_select);
		mEtRechargeNum.addTextChangedListener(myTextWatcher);
	}

	private void initDate() {
		mStringBuffer=new StringBuffer();
		Intent intent = getIntent();
		customPay = intent.getExtras().getInt("custome_aidou_num", 0);
		mEtRechargeNum.setText(customPay + "");
		if(customPay!=0){
			mStringBuffer.append(customPay);
		}
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
			case R.id.pw_keybord_key_remove:
				if(mEtRechargeNum.getText().length()>=1){
					mStringBuffer.deleteCharAt(mEtRechargeNum.getText().length()-1);
					
				}
				mEtRechargeNum.setText(mStringBuffer);
				break;
			case R.id.pw_keybord_key_sure:
				Intent intent = new Intent();
				if(!TextUtils.isEmpty(mEtRechargeNum.getText())){
					int rechargeNum;
					try {
						rechargeNum = Integer.parseInt(mEtRechargeNum.getText().toString());
					} catch (NumberFormatException e) {
						ToastUtil.showMyToast(this, "请输入要充值的爱豆数额");
						break;
					}
					intent.putExtra("recharge_num", rechargeNum);
					setResult(0, intent);
					finish();
					
				}else{
					ToastUtil.showMyToast(this, "请输入要充值的爱豆数额");
				}
				break;
			case R.id.pw_keybord_key_back:
				finish();
				break;
			default:
				mStringBuffer.append(v.getTag());
				// With an empty buffer, a 0 key is appended, then removed, and the field is left
				// as it was. A 0 after other digits is kept, so "1" then "0" gives "10".
				if(mStringBuffer.length()==1 && Integer.parseInt(mStringBuffer.charAt(0)+"") == 0){
					//第一个字符为0
					mStringBuffer.deleteCharAt(0);
				}else{
					mEtRechargeNum.setText(mStringBuffer);
				}
				break;
		}
	}
}
