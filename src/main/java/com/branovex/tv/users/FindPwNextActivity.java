/*
 * Is the second step of a password reset: it shows the account name from the "userInfo" parcel and
 * collects the new password twice. On confirm, onClick checks these in order: the first field is
 * non-empty and 6 to 25 characters, the second field meets the same rules, and both fields match.
 * On each failure it shows a toast and focuses the field at fault. Only when every check passes
 * does startSetPw build the reset URL from the phone number, the "valid_code" extra and the new
 * password and send it through HttpUtils. Result code 0 stores the returned token expiry and
 * closes the screen; any other code keeps the screen open. Cancel and the Back key both close the
 * screen with a failure toast.
 */
package com.branovex.tv.users;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.branovex.tv.R;
import com.branovex.tv.beans.UserInfoBean;
import com.branovex.tv.beans.UserPWBean;
import com.branovex.tv.configs.Urls;
import com.branovex.tv.interfaces.IData;
import com.branovex.tv.interfaces.IResponse;
import com.branovex.tv.tasks.HttpUtils;
import com.branovex.tv.tasks.tube.TubeTask;
import com.branovex.tv.utils.ToastUtil;
import com.branovex.tv.utils.common.PreferenceUtil;

import java.util.ArrayList;

/**
 * 找回密码:重置密码界面
 */
public class FindPwNextActivity extends Activity implements View.OnClickListener{
	private static final String TAG = "FindPwNextActivity";
	private Context context = this;
	
	private TextView pw_txt_id;
	private EditText pw_edit;
	private EditText pw_edit_sure;
	private Button pw_btn_sure;
	private Button pw_btn_cancel;
	
	private String strPw;
	private String strPw_sure;
	private String valid_code;
	private UserInfoBean userInfoBean;
	
	private UserPWBean userPwBean;
	private String access_token;
	private long expires_in;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.tv_find_pw_reset);
		initView();
		initEvent();
		initData();
		
	}

	private void initView(){
		pw_txt_id = (TextView) findViewById(R.id.find_pw_next_id);
		pw_edit = (EditText) findViewById(R.id.find_pw_next_password_edit);
		pw_edit_sure = (EditText) findViewById(R.id.find_pw_next_password_sure_edit);
		pw_btn_sure = (Button) findViewById(R.id.find_pw_next_btn_sure);
		pw_btn_cancel = (Button) findViewById(R.id.find_pw_next_btn_cancel);
	}
	
	private void initEvent(){
		pw_btn_sure.setOnClickListener(this);
		pw_btn_cancel.setOnClickListener(this);
	}
	
	private void initData(){
		// The "userInfo" parcel must be present, because getName here and getAccess_token later
		// are called on it directly.
		userInfoBean = (UserInfoBean) getIntent().getParcelableExtra("userInfo");
		valid_code = getIntent().getStringExtra("valid_code");
	
		if(userInfoBean.getName() != null){
			pw_txt_id.setText(userInfoBean.getName());
		}else{
			pw_txt_id.setText("加载中...");
		}
	}


	@Override
	public void onClick(View v) {
		if(v == pw_btn_sure){
			strPw = pw_edit.getText().toString();
			strPw_sure = pw_edit_sure.getText().toString();
			
			if (TextUtils.isEmpty(strPw)) {
				ToastUtil.showMyToast(context, "请输入新密码!");
				pw_edit.requestFocus();
			} else {
				// Both bounds are inclusive: 6 and 25 characters pass, while 5 and 26 are
				// rejected.
				boolean bPwMatch = strPw.length() >= 6 && strPw.length() <= 25;
				if (!bPwMatch) {
					ToastUtil.showMyToast(context, "您输入的密码长度不对,请重新输入!");
					pw_edit.requestFocus();
				} else {
					if (TextUtils.isEmpty(strPw_sure)) {
						ToastUtil.showMyToast(context, "请输入确认密码!");
						pw_edit_sure.requestFocus();
					} else {
						boolean bPw_sureMatch = strPw_sure.length() >= 6 && strPw_sure.length() <= 25;
						if (!bPw_sureMatch) {
							ToastUtil.showMyToast(context, "您的确认密码有误,请核实后重新输入!");
							pw_edit_sure.requestFocus();
						} else {
							// The comparison is case-sensitive, so "Secret1" and "secret1" differ. Only
							// the first field's text is sent by startSetPw.
							int nPwMatch = strPw.compareTo(strPw_sure);
							if (nPwMatch != 0) {
								ToastUtil.showMyToast(context, "您的确认密码有误,请核实后重新输入!");
								pw_edit_sure.requestFocus();
							} else {
								startSetPw();
							}
						}
					}
				}
			}
		}else if(v == pw_btn_cancel){
			ToastUtil.showMyToast(this, "完善密码失败!");
			finish();
		}
		
	}
	
	/**
	 * 修改密码
	 */
	private void startSetPw() {
		// The request is sent only when the passed user record has an access token, even though
		// the URL is built from the phone number, the valid code and the new password alone.
		if(userInfoBean.getAccess_token() != null){
			String phone = userInfoBean.getPhone();
			String authcode = valid_code;
			String newpwd = pw_edit.getText().toString();
			
			String url = Urls.getFindPwByPhoneUrl(phone, authcode, newpwd,context);
			HttpUtils.getString(context, false, url, new TubeTask(context, new IResponse() {
				@Override
				public void response(ArrayList<IData> resultList, int resultCode, Object... params) throws Exception {
					// Code 0 means success, and the first element of resultList is then read as a
					// UserPWBean.
					if (resultCode == 0) {
						userPwBean = (UserPWBean) resultList.get(0);
						access_token = userPwBean.getAccess_token();
						expires_in = userPwBean.getExpires_in();
						//设置token时间间隔
						PreferenceUtil.setTokenTime(context);
						// The expiry is stored multiplied by 1000, so 7200 becomes 7200000. This
						// happens right after setTokenTime is called.
						PreferenceUtil.setTokenExpires(context, expires_in * 1000);
						FindPasswordSuccess();
					} else {
						FindPasswordFailed();
					}
				}
			}, 27, -1, false, "" ));
		}else{
			ToastUtil.showMyToast(this, "获取用户资料失败!");
		}
	}

	protected void FindPasswordSuccess() {
		ToastUtil.showMyToast(this, "找回密码成功!");
		finish();
	}
	
	private void FindPasswordFailed() {
		ToastUtil.showMyToast(this, "找回密码失败,请检查网络!");
		pw_edit.requestFocus();
	}

	
	@Override
	public boolean onKeyDown(int nKeyCode, KeyEvent event) {
	// Only Back is consumed. Any other key returns false without reaching super.onKeyDown.
	boolean bHandled = false;
		
		if (nKeyCode == KeyEvent.KEYCODE_BACK) 
		{
			ToastUtil.showMyToast(this, "找回密码失败!");
			finish();
			bHandled = true;
		}
		
		return bHandled;
	}
	
}
