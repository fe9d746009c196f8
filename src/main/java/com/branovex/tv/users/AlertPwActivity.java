/*
 * Lets a signed-in user change their password on a TV screen by entering old, new and confirmation
 * passwords with on-screen keypad keys, then posting them to the server. onClick keeps one field
 * active at a time. The next and up keys move between fields, other keys append their tag to a
 * shared buffer, and the remove key drops the last character. On confirmation the input is checked
 * locally before startAlertPw sends it. The response callback saves the token timing and closes
 * the screen, or shows an error and stays open.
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
import com.branovex.tv.utils.CommonUtil;
import com.branovex.tv.utils.ToastUtil;
import com.branovex.tv.utils.common.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AlertPwActivity extends Activity implements View.OnClickListener {
	/**
	 * Holds the activity itself so the anonymous IResponse callback and the Urls helpers can get a
	 * Context without writing AlertPwActivity.this.
	 */
	private Context context = this;

	private TextView alert_pw_id;
	private EditText edt_before;
	private EditText edt_old;
	private EditText edt_new;
	private EditText edt_sure;
	private Button alert_pw_btn_sure;
	private Button alert_pw_btn_cancel;
	private UserInfoBean userInfoBean;
	/**
	 * Points at whichever of edt_old, edt_new or edt_sure receives keypad input; onClick compares
	 * it by identity to pick a branch, and initData starts it at edt_old.
	 */
	private EditText edt_current;
	/**
	 * Scratch text for the active field: cleared on every field switch, refilled from the field's
	 * text on removal, and written back with setText after each edit.
	 */
	private StringBuffer mStringBuffer;
	/**
	 * True right after a field switch, so the next typed key first copies the field's existing
	 * text into the emptied buffer; e.g. moving back to edt_old holding "1234" and pressing a key
	 * tagged "5" gives "12345", not "5".
	 */
	private boolean isChange = false;
	private Button key_1;
	private String access_token;
	private String str_oldPW;
	private String str_newPW;
	private String str_sure_newPW;
	private UserPWBean userPwBean;
	private long expires_in;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tv_alert_password);

		// initData relies on the views that initView has just looked up, so this order must hold.
		initView();
		initEvent();
		initData();
	}

	private void initView() {
		alert_pw_id = (TextView) findViewById(R.id.alert_pw_id);
		edt_old = (EditText) findViewById(R.id.alert_pw_password_edit);
		edt_new = (EditText) findViewById(R.id.alert_pw_password_new_edit);
		edt_sure = (EditText) findViewById(R.id.alert_pw_password_sure_edit);
		alert_pw_btn_sure = (Button) findViewById(R.id.alert_pw_btn_sure);
		alert_pw_btn_cancel = (Button) findViewById(R.id.alert_pw_btn_cancel);
		key_1 = (Button) findViewById(R.id.key_1);
	}

	private void initEvent() {
		alert_pw_btn_sure.setOnClickListener(this);
		alert_pw_btn_cancel.setOnClickListener(this);
	}

	private void initData() {
		// The launching intent must carry a UserInfoBean under "userInfo", because getName is
		// called on it here without a null check.
		userInfoBean = (UserInfoBean) getIntent()
				.getParcelableExtra("userInfo");
		if (userInfoBean.getName() != null) {
			alert_pw_id.setText(userInfoBean.getName());
		} else {
			alert_pw_id.setText(CommonUtil.getStringById(this,
					R.string.egame_usercenter_loading));
		}

		mStringBuffer = new StringBuffer();
		// Input starts in the old-password field, which gets the selected background; the other
		// fields keep their layout look.
		edt_current = edt_old;
		edt_old.setBackgroundResource(R.drawable.tv5_input_box_black_select);
		// Padding is set again after each background change because setBackgroundResource replaces
		// the view's padding with the drawable's.
		edt_old.setPadding(
				CommonUtil.getDimById(this, R.dimen.dx_20), 0, 0, 0);
		// Initial focus goes to the keypad's key_1 button rather than to a text field.
		key_1.requestFocus();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Next moves the active field down one step, from old to new to confirm; on the confirm
		// field it only clears isChange and the field stays put.
		case R.id.pw_keybord_key_next:
			if (edt_current == edt_old) {
				edt_current = edt_new;
				isChange = true;
				// Clearing the buffer pairs with isChange = true, which makes the next typed key
				// reload this field's text before appending.
				mStringBuffer.delete(0, mStringBuffer.length());
				edt_new.setBackgroundResource(R.drawable.tv5_input_box_black_select);
				edt_new.setPadding(CommonUtil.getDimById(this,
						R.dimen.dx_20), 0, 0, 0);
				edt_old.setBackgroundResource(R.drawable.tv5_input_box_black_normal);
				edt_old.setPadding(CommonUtil.getDimById(this,
						R.dimen.dx_20), 0, 0, 0);
			} else if (edt_current == edt_new) {
				edt_current = edt_sure;
				isChange = true;
				mStringBuffer.delete(0, mStringBuffer.length());
				edt_sure.setBackgroundResource(R.drawable.tv5_input_box_black_select);
				edt_sure.setPadding(CommonUtil.getDimById(this,
						R.dimen.dx_20), 0, 0, 0);
				edt_new.setBackgroundResource(R.drawable.tv5_input_box_black_normal);
				edt_new.setPadding(CommonUtil.getDimById(this,
						R.dimen.dx_20), 0, 0, 0);
			} else {
				isChange = false;
			}
			break;
		// Up mirrors next in reverse, from confirm to new to old; on the old field it only clears
		// isChange.
		case R.id.pw_keybord_key_up:
			if (edt_current == edt_new) {
				edt_current = edt_old;
				isChange = true;
				mStringBuffer.delete(0, mStringBuffer.length());
				edt_old.setBackgroundResource(R.drawable.tv5_input_box_black_select);
				edt_old.setPadding(CommonUtil.getDimById(this,
						R.dimen.dx_20), 0, 0, 0);
				edt_new.setBackgroundResource(R.drawable.tv5_input_box_black_normal);

				edt_new.setPadding(CommonUtil.getDimById(this,
						R.dimen.dx_20), 0, 0, 0);
			} else if (edt_current == edt_sure) {
				edt_current = edt_new;
				isChange = true;
				mStringBuffer.delete(0, mStringBuffer.length());
				edt_new.setBackgroundResource(R.drawable.tv5_input_box_black_select);
				edt_new.setPadding(CommonUtil.getDimById(this,
						R.dimen.dx_20), 0, 0, 0);
				edt_sure.setBackgroundResource(R.drawable.tv5_input_box_black_normal);

				edt_sure.setPadding(CommonUtil.getDimById(this,
						R.dimen.dx_20), 0, 0, 0);
			} else {
				isChange = false;
			}
			break;
		// The on-screen confirm button and the keypad confirm key run the same local checks before
		// any network call.
		case R.id.alert_pw_btn_sure:
		case R.id.pw_keybord_key_sure:
			str_oldPW = edt_old.getText().toString();
			str_newPW = edt_new.getText().toString();
			str_sure_newPW = edt_sure.getText().toString();

			// Old and new passwords must each be 6 to 25 characters long; a 5-character old
			// password fails here, and focus returns to edt_old.
			if (TextUtils.isEmpty(str_oldPW)
					|| str_oldPW.length() < 6 || str_oldPW.length() > 25) {
				ToastUtil.showMyToast(AlertPwActivity.this,
						"您的原密码输入有误,请核实后重新输入!");
				edt_old.requestFocus();

			} else if (TextUtils.isEmpty(str_newPW)
					|| str_newPW.length() < 6 || str_newPW.length() > 25) {
				ToastUtil.showMyToast(AlertPwActivity.this,
						"您的新密码输入有误,请输入6-25位数字!");
				edt_new.requestFocus();

			} else if (TextUtils.isEmpty(str_sure_newPW)
					|| str_newPW.compareTo(str_sure_newPW) != 0) {
				// compareTo returns 0 only for identical strings, so "123456" against "123457"
				// lands here and no request is sent.
				ToastUtil.showMyToast(AlertPwActivity.this,
						"您两次输入的新密码不一致,请核实后重新输入!");
				edt_sure.requestFocus();
			} else {
				startAlertPw();
			}
			break;
		// Remove rebuilds the buffer from the active field's text and drops its last character,
		// e.g. "1234" becomes "123"; on an empty field the length check skips the delete.
		case R.id.pw_keybord_key_remove:
			if (edt_current == edt_old) {
				mStringBuffer.delete(0, mStringBuffer.length());
				String edt_pw_str = edt_old.getText().toString();
				mStringBuffer.append(edt_pw_str);
				if (edt_pw_str.length() - 1 >= 0) {

					mStringBuffer.delete(edt_pw_str.length() - 1,
							edt_pw_str.length());
				}
				edt_old.setText(mStringBuffer);
			} else if (edt_current == edt_new) {
				mStringBuffer.delete(0, mStringBuffer.length());
				String edt_pw_str = edt_new.getText().toString();
				mStringBuffer.append(edt_pw_str);
				if (edt_pw_str.length() - 1 >= 0) {

					mStringBuffer.delete(edt_pw_str.length() - 1,
							edt_pw_str.length());
				}
				edt_new.setText(mStringBuffer);
			} else if (edt_current == edt_sure) {
				mStringBuffer.delete(0, mStringBuffer.length());
				String edt_pw_str = edt_sure.getText().toString();
				mStringBuffer.append(edt_pw_str);
				if (edt_pw_str.length() - 1 >= 0) {

					mStringBuffer.delete(edt_pw_str.length() - 1,
							edt_pw_str.length());
				}
				edt_sure.setText(mStringBuffer);
			}
			break;
		// Cancelling, like the back key in onKeyDown, shows a failure toast and closes without
		// calling the server.
		case R.id.alert_pw_btn_cancel:
		case R.id.pw_keybord_key_back:
			ToastUtil.showMyToast(this, "修改密码失败!");
			finish();
			break;

		// Any other clicked view counts as a character key: its tag is appended to the buffer,
		// which is then written into the active field.
		default:
			if (edt_current == edt_old) {
				if (isChange) {
					mStringBuffer.append(edt_old.getText());
				}
				// StringBuffer.append(Object) uses the tag's string form, so a view whose tag is
				// null adds the text "null".
				mStringBuffer.append(v.getTag());
				edt_old.setText(mStringBuffer);
				isChange = false;
			} else if (edt_current == edt_new) {
				if (isChange) {
					mStringBuffer.append(edt_new.getText());
				}
				mStringBuffer.append(v.getTag());
				edt_new.setText(mStringBuffer);
				isChange = false;
			} else if (edt_current == edt_sure) {
				if (isChange) {
					mStringBuffer.append(edt_sure.getText());
				}
				mStringBuffer.append(v.getTag());
				edt_sure.setText(mStringBuffer);
				isChange = false;
			}
			break;
		}
	}

	private void startAlertPw() {
		// Without an access token no request is made and only a toast is shown.
		if (userInfoBean.getAccess_token() != null) {

			List<NameValuePair> post_list = new ArrayList<NameValuePair>();
			post_list.add(new BasicNameValuePair("old_password", str_oldPW));
			post_list.add(new BasicNameValuePair("new_password", str_newPW));
			post_list.add(new BasicNameValuePair("access_token", userInfoBean
					.getAccess_token()));
			// The shared request parameters from Urls go after the password and token pairs in the
			// POST body.
			post_list.addAll(Urls.postChargeLogParams(context));

			// The URL is built from the same token that also travels in the POST body.
			String url = Urls.updateUserPasswordURL(
					userInfoBean.getAccess_token(), context);
			// Result code 0 means success; -220 shows a toast and refocuses edt_old; any other
			// code goes to alertPasswordFailed.
			IResponse mResponse = new IResponse() {

				@Override
				public void response(ArrayList<IData> resultList,
						int resultCode, Object... obj) throws Exception {
					if (resultCode == 0) {
						// The first result is cast to UserPWBean, so a success reply must put that
						// bean at index 0.
						userPwBean = (UserPWBean) resultList.get(0);
						access_token = userPwBean.getAccess_token();
						expires_in = userPwBean.getExpires_in();
						// The token time is recorded first, then the lifetime is saved multiplied
						// by 1000, e.g. expires_in 7200 is stored as 7200000.
						PreferenceUtil.setTokenTime(context);
						PreferenceUtil.setTokenExpires(context,
								expires_in * 1000);
						
						alertPasswordSuccess();
					} else if (resultCode == -220) {
						ToastUtil.showMyToast(context, "您的原密码有误，请核实后重新输入!");
						edt_old.requestFocus();
					} else {
						alertPasswordFailed();

					}
				}
			};

			HttpUtils.postString(context, false, url, new TubeTask(context,
					mResponse, 5, -1, false, ""), post_list);
		} else {
			ToastUtil.showMyToast(this, "获取用户资料失败!");
		}

	}

	protected void alertPasswordSuccess() {
		ToastUtil.showMyToast(AlertPwActivity.this, "修改密码成功!");
		finish();
	}

	/**
	 * Unlike success, failure leaves the activity open so the password can be submitted again.
	 */
	protected void alertPasswordFailed() {
		ToastUtil.showMyToast(AlertPwActivity.this, "修改密码失败,请检查网络!");

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed by returning true and ends the flow as a failure; every other
		// key returns false without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ToastUtil.showMyToast(this, "修改密码失败!");
			finish();
			return true;
		}
		return false;
	}
}
