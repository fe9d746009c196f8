/*
 * Sets a first password for a user on a TV screen, using the shared person-data layout with only
 * its password section shown. Two fields take input from on-screen keypad keys through onClick,
 * which tracks the active field, a shared text buffer and an isChange flag the same way the
 * change-password screen does. The keypad confirm key runs completePassword's local checks.
 * startSetPw then posts the password and handles the server reply, saving the token timing on
 * success.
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
import com.branovex.tv.utils.L;
import com.branovex.tv.utils.ToastUtil;
import com.branovex.tv.utils.common.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CompletePWActivity extends Activity implements View.OnClickListener {
	private static final String TAG = "CompletePWActivity";
	/**
	 * Lets the anonymous response callback and the Urls helpers use the activity as a Context.
	 */
	private Context context = this;
	private String strPw;
	private String strPw_sure;
	private UserInfoBean userInfoBean;
	private UserPWBean userPwBean;
	private EditText edt_pw;
	private EditText edt_pw_sure;
	private Button pw_btn_sure;
	private Button pw_btn_cancel;
	/**
	 * Either edt_pw or edt_pw_sure; the remove and typing branches treat anything other than
	 * edt_pw as the confirm field.
	 */
	private EditText edt_pw_current;
	private Button key1;
	private StringBuffer mStringBuffer;
	private TextView pw_txt_id;
	/**
	 * Set on each field switch so the next typed key first copies the newly active field's
	 * existing text into the cleared buffer.
	 */
	private boolean isChange = false;
	private String access_token;
	private long expires_in;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tv_complete_person_data);
		initView();
		initEvent();
		initData();
	}

	private void initView() {
		// The layout holds both a password section and a phone section; this screen shows the
		// first and hides the second with GONE, so it takes no space.
		findViewById(R.id.Layout_complete_password).setVisibility(
				View.VISIBLE);
		findViewById(R.id.Layout_complete_phoneNum).setVisibility(
				View.GONE);

		pw_txt_id = (TextView) findViewById(R.id.text_userName);
		edt_pw = (EditText) findViewById(R.id.edit1);
		edt_pw_sure = (EditText) findViewById(R.id.edit2);
		key1 = (Button) findViewById(R.id.key_1);
	}

	private void initEvent() {

	}

	private void initData() {
		mStringBuffer = new StringBuffer();
		edt_pw_current = edt_pw;
		edt_pw.setBackgroundResource(R.drawable.tv5_input_box_black_select);
		// getDimension returns pixels as a float and the cast truncates it, e.g. 20.75 becomes 20;
		// padding is reapplied because the background change replaces it.
		edt_pw.setPadding((int) getResources().getDimension(
				R.dimen.dx_20), 0, 0, 0);
		key1.requestFocus();

		// Unlike the change-password screen, a missing "userInfo" extra is tolerated here and
		// shows a loading text instead of a name.
		userInfoBean = (UserInfoBean) getIntent()
				.getParcelableExtra("userInfo");
		if (userInfoBean != null && userInfoBean.getName() != null) {
			pw_txt_id.setText(userInfoBean.getName());
		} else {
			pw_txt_id.setText("加载中...");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Next only moves from edt_pw to edt_pw_sure; pressed on the confirm field, it just clears
		// isChange.
		case R.id.pw_keybord_key_next:
			if (edt_pw_current == edt_pw) {
				edt_pw_current = edt_pw_sure;
				isChange = true;
				mStringBuffer.delete(0, mStringBuffer.length());
				edt_pw_sure.setBackgroundResource(R.drawable.tv5_input_box_black_select);
				edt_pw.setBackgroundResource(R.drawable.tv5_input_box_black_normal);
				edt_pw.setPadding(
						(int) getResources().getDimension(R.dimen.dx_20),
						0, 0, 0);
				edt_pw_sure.setPadding(
						(int) getResources().getDimension(R.dimen.dx_20),
						0, 0, 0);
			} else {
				isChange = false;
			}
			break;
		case R.id.pw_keybord_key_up:
			// Up only moves back from the confirm field to edt_pw; on edt_pw it just clears
			// isChange.
			if (edt_pw_current == edt_pw_sure) {
				edt_pw_current = edt_pw;
				isChange = true;
				mStringBuffer.delete(0, mStringBuffer.length());
				edt_pw.setBackgroundResource(R.drawable.tv5_input_box_black_select);
				edt_pw_sure.setBackgroundResource(R.drawable.tv5_input_box_black_normal);
				edt_pw.setPadding(
						(int) getResources().getDimension(R.dimen.dx_20),
						0, 0, 0);
				edt_pw_sure.setPadding(
						(int) getResources().getDimension(R.dimen.dx_20),
						0, 0, 0);
			} else {
				isChange = false;
			}
			break;
		// The keypad confirm key is the submit path on this screen.
		case R.id.pw_keybord_key_sure:
			completePassword();
			break;
		case R.id.pw_keybord_key_remove:
			// Remove copies the active field's text into the buffer and drops its last character;
			// on an empty field the length check skips the delete.
			if (edt_pw_current == edt_pw) {
				mStringBuffer.delete(0, mStringBuffer.length());
				String edt_pw_str = edt_pw.getText().toString();
				mStringBuffer.append(edt_pw_str);
				if (edt_pw_str.length() - 1 >= 0) {

					mStringBuffer.delete(edt_pw_str.length() - 1,
							edt_pw_str.length());
				}
				edt_pw.setText(mStringBuffer);
			} else {
				mStringBuffer.delete(0, mStringBuffer.length());
				String edt_pw_str = edt_pw_sure.getText().toString();
				mStringBuffer.append(edt_pw_str);
				if (edt_pw_str.length() - 1 >= 0) {

					mStringBuffer.delete(edt_pw_str.length() - 1,
							edt_pw_str.length());
				}
				edt_pw_sure.setText(mStringBuffer);

			}
			break;
		// The keypad back key and the hardware back key both report failure and close the screen.
		case R.id.pw_keybord_key_back:
			ToastUtil.showMyToast(this, "完善密码失败!");
			finish();
			break;
		default:

			// Any other clicked view counts as a character key whose tag is appended to the active
			// field through the buffer.
			if (edt_pw_current == edt_pw) {
				if (isChange) {
					mStringBuffer.append(edt_pw.getText());
				}
				mStringBuffer.append(v.getTag());
				edt_pw.setText(mStringBuffer);
				isChange = false;
			} else {

				if (isChange) {
					mStringBuffer.append(edt_pw_sure.getText());
				}
				mStringBuffer.append(v.getTag());
				edt_pw_sure.setText(mStringBuffer);

				isChange = false;
			}
			break;
		}
	}

	/**
	 * Checks run in order and stop at the first failure: empty password, length outside 6 to 25,
	 * empty confirmation, confirmation length, then equality. For example, "123456" with "12345"
	 * fails at the confirmation length check before the mismatch check.
	 */
	private void completePassword() {
		strPw = edt_pw.getText().toString();
		strPw_sure = edt_pw_sure.getText().toString();

		if (TextUtils.isEmpty(strPw)) {
			ToastUtil.showMyToast(context, "请输入密码!");
			edt_pw.requestFocus();

		} else if (strPw.length() < 6 || strPw.length() > 25) {
			ToastUtil.showMyToast(context, "请输入6-25位数字!");
			edt_pw.requestFocus();
		} else if (TextUtils.isEmpty(strPw_sure)) {
			ToastUtil.showMyToast(context, "请输入确认密码!");
			edt_pw_sure.requestFocus();

		} else if (strPw_sure.length() < 6 || strPw_sure.length() > 25) {
			ToastUtil.showMyToast(context, "您的确认密码有误,请核实后重新输入!");
			edt_pw_sure.requestFocus();
		} else if (strPw.compareTo(strPw_sure) != 0) {
			ToastUtil.showMyToast(context, "您两次输入的密码不一致，请核实后重新输入!");
			edt_pw_sure.requestFocus();
		} else {
			startSetPw();
		}
	}

	/**
	 * 设置用户密码
	 */
	private void startSetPw() {
		// The bean and its token must both be present; otherwise only a toast is shown and nothing
		// is sent.
		if (userInfoBean != null && userInfoBean.getAccess_token() != null) {
			List<NameValuePair> post_list = new ArrayList<NameValuePair>();
			post_list.add(new BasicNameValuePair("password", strPw));
			post_list.add(new BasicNameValuePair("access_token", userInfoBean
					.getAccess_token()));
			post_list.addAll(Urls.postChargeLogParams(context));

			// The URL is built from the token and from the password itself, which is also sent in
			// the POST body.
			String url = Urls.getUserPasswordURL(
					userInfoBean.getAccess_token(), strPw, context);
			IResponse mResponse = new IResponse() {

				@Override
				public void response(ArrayList<IData> resultList,
						int resultCode, Object... obj) throws Exception {
					// Only result code 0 counts as success; every other code shows the failure
					// toast and keeps the screen open.
					if (resultCode == 0) {
						// The reply must hold a UserPWBean at index 0, because it is cast without
						// a check.
						userPwBean = (UserPWBean) resultList.get(0);
						access_token = userPwBean.getAccess_token();
						expires_in = userPwBean.getExpires_in();
						// The token is logged only as a mask, or as null when absent.
						L.d("userPwBean..access_token = " + (access_token != null ? "***" : null));
						L.d("userPwBean..expires_in =" + expires_in);
						// The token time is saved first, then the lifetime multiplied by 1000,
						// e.g. 3600 is stored as 3600000.
						PreferenceUtil.setTokenTime(context);
						PreferenceUtil
								.setTokenExpires(context, expires_in * 1000);
						completePasswordSuccess();

					} else {
						completePasswordFailed();
					}
				}
			};

			HttpUtils.postString(context, false, url, new TubeTask(context,
					mResponse, 5, -1, false, ""), post_list);
		} else {
			ToastUtil.showMyToast(this, "获取用户资料失败!");
		}

	}

	public void completePasswordSuccess() {
		ToastUtil.showMyToast(CompletePWActivity.this, "完善密码成功!");
		finish();
	}

	private void completePasswordFailed() {
		ToastUtil.showMyToast(CompletePWActivity.this, "完善密码失败,请检查网络!");

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and treated as a failed setup; other keys return false without
		// calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ToastUtil.showMyToast(this, "完善密码失败!");
			finish();
			return true;
		} else {
			return false;
		}

	}
}
