/*
 * An Android TV screen that makes a user finish their account before paying: it sets a password
 * first, then binds a phone number, then opens EgamePaidAmountActivity. onCreate starts
 * UserInfoTask, and onUserInfoLoaded then picks the step to show and the field that takes input.
 * On-screen keypad clicks go to onClick, which builds text in the shared inputBuffer and writes it
 * into focusedEdit. The password and phone requests are posted with SetPasswordCallback and
 * BindPhoneCallback, and the onPasswordSet, onPasswordSetFailed, onPhoneBound and
 * onPhoneBindFailed methods show each outcome. Every setResult call here uses RESULT_CANCELED, and
 * the caller reads the isPay extra instead.
 */
package com.branovex.tv.app.fee;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branovex.tv.R;
import com.branovex.tv.activitys.BaseActivity;
import cn.egame.terminal.sdk.pay.tv.model.PaymentInfo;
import com.branovex.tv.beans.UserInfoBean;
import com.branovex.tv.net.ApiRequest;
import com.branovex.tv.task.UserInfoListener;
import com.branovex.tv.task.UserInfoTask;
import com.branovex.tv.utils.CommonUtil;
import com.branovex.tv.util.LogUtil;
import com.branovex.tv.utils.ToastUtil;
import com.branovex.tv.utils.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import cn.egame.terminal.net.api.ApiUtil;

public class EgameCompletePersonDataActivity extends BaseActivity implements
		View.OnClickListener,
		UserInfoListener {
	/**
	 * Alias of the activity, passed to UserInfoTask and to every ApiUtil call.
	 */
	Context context = this;
	long timestamp;
	PaymentInfo paymentInfo;
	/**
	 * Chooses which branch the sure key runs: password validation when true, phone validation when
	 * false. onUserInfoLoaded sets it, and onPasswordSet clears it.
	 */
	private boolean passwordStep = true; // 为true, 则显示密码输入,false 显示输入手机号
	private LinearLayout passwordLayout; // 密码输入的区域
	private LinearLayout phoneLayout; // 输入手机号的区域

	String text;

	/**
	 * Stays null until onUserInfoLoaded runs, so keypad clicks before then change no field.
	 */
	private EditText focusedEdit; // 当前接收输入的edit
	/**
	 * One buffer serves all three fields and mirrors the focused field's text; it is emptied
	 * whenever focus moves so text from one field never leaks into another.
	 */
	private StringBuffer inputBuffer; // 用来存储输入的字符
	/**
	 * After a focus move the buffer is empty, so the next digit first copies the field's text in.
	 * Example: password holds "123", down then up, then press 4: the buffer becomes "123" then
	 * "1234".
	 */
	private boolean replaceOnNextInput = false; // is user type a character after
												// focus changed

	/**
	 * 密码步骤的各元素
	 */
	private TextView userNameText; // 用户名
	private EditText passwordEdit;// 密码
	private EditText confirmPasswordEdit;// 再次输入一次密码
	private Button passwordNextButton; // 下一项
	/**
	 * 手机号
	 */
	private TextView phoneAccountText;
	private EditText phoneEdit; // 电话号码
	private Button phoneNextButton;// 下一项

	private String passwordInput;
	private String confirmPasswordInput;

	private String phoneNumber;// 电话号码

	private UserInfoBean userInfo;
	private String macAddress;
	private String aidouNumber;// 爱豆

	LoadingDialog loadingDialog;

	@Override
	public void initData() {

	}

	@Override
	public void initEvent() {

	}

	@Override
	public void initView() {
		passwordLayout = (LinearLayout) findViewById(R.id.Layout_complete_password);// 密码的layout
		userNameText = (TextView) findViewById(R.id.text_userName);// 用户名
		passwordEdit = (EditText) findViewById(R.id.edit1);// 密码
		confirmPasswordEdit = (EditText) findViewById(R.id.edit2);// 再次输入密码
		// The next button is looked up inside each step's layout because both layouts reuse the id
		// key_1, and an activity-wide lookup would return only the first match.
		passwordNextButton = (Button) passwordLayout
				.findViewById(R.id.key_1);// 下一项
		phoneLayout = (LinearLayout) findViewById(R.id.Layout_complete_phoneNum);
		phoneAccountText = (TextView) findViewById(R.id.phone_zhanhao_txt);
		phoneEdit = (EditText) findViewById(R.id.text_number);
		phoneNextButton = (Button) phoneLayout.findViewById(R.id.key_1);
		// The dialog starts hidden and is shown only while the password request is in flight.
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setMessage("密码设置中...");
		loadingDialog.create();
		loadingDialog.setVisibility(android.view.View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tv_complete_person_data);
		initView();
		// aidouNum and the MAC address are only forwarded to EgamePaidAmountActivity.
		aidouNumber = getIntent().getStringExtra("aidouNum");
		macAddress = ApiUtil.getMacAddress(this);
		inputBuffer = new StringBuffer();
		// userInfo stays null until onUserInfoLoaded receives the task's result; until then the
		// sure key refuses to submit.
		new UserInfoTask(context, this).execute(new String[0]);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result with no data leaves this screen open; otherwise the paid screen's isPay value
		// is passed back to the caller and this screen closes.
		if (data != null) {
			if (data.getBooleanExtra("isPay", false)) {
				LogUtil.debug("EgameCompletePersonDataActivity onActivityResult 充值成功");
				Intent intent = new Intent();
				intent.putExtra("isPay", true);
				setResult(RESULT_CANCELED, intent);
				finish();
			} else {
				LogUtil.debug("EgameCompletePersonDataActivity onActivityResult 充值失败");
				Intent intent = new Intent();
				intent.putExtra("isPay", false);
				setResult(RESULT_CANCELED, intent);
				finish();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pw_keybord_key_up:// 向上键
			// Up moves focus only from the confirm field to the password field; the phone step has
			// one field, so it never moves.
			if (focusedEdit == confirmPasswordEdit) {
				focusedEdit = passwordEdit;
				replaceOnNextInput = true;
				inputBuffer.delete(0, inputBuffer.length());
				passwordEdit
						.setBackgroundResource(R.drawable.tv5_input_box_black_select);
				confirmPasswordEdit
						.setBackgroundResource(R.drawable.tv5_input_box_black_normal);
				passwordEdit.setPadding(20, 0, 0, 0);
				confirmPasswordEdit.setPadding(20, 0, 0, 0);
			} else {
				// Up on the first field keeps focus where it is; a pending refill of the buffer
				// from the focused field is done now, then the flag is cleared.
				if (replaceOnNextInput && focusedEdit != null) {
					inputBuffer.replace(0, inputBuffer.length(), focusedEdit.getText().toString());
				}
				replaceOnNextInput = false;
			}
			break;
		case R.id.pw_keybord_key_next:// 向下键
			// Down moves focus only from the password field to the confirm field.
			if (focusedEdit == passwordEdit) {
				focusedEdit = confirmPasswordEdit;
				replaceOnNextInput = true;
				inputBuffer.delete(0, inputBuffer.length());
				confirmPasswordEdit
						.setBackgroundResource(R.drawable.tv5_input_box_black_select);
				passwordEdit
						.setBackgroundResource(R.drawable.tv5_input_box_black_normal);
				passwordEdit.setPadding(20, 0, 0, 0);
				confirmPasswordEdit.setPadding(20, 0, 0, 0);
			} else {
				// Down on the second field keeps focus where it is; a pending refill of the buffer
				// from the focused field is done now, then the flag is cleared.
				if (replaceOnNextInput && focusedEdit != null) {
					inputBuffer.replace(0, inputBuffer.length(), focusedEdit.getText().toString());
				}
				replaceOnNextInput = false;
			}
			break;
		case R.id.pw_keybord_key_sure:
			// Checks run in order and stop at the first failure, which shows a toast and puts
			// focus back on the field at fault.
			if (passwordStep) {

				passwordInput = passwordEdit.getText().toString();
				confirmPasswordInput = confirmPasswordEdit.getText()
						.toString();
				if (TextUtils.isEmpty(passwordInput)) {
					ToastUtil.show(this,
							"请先输入密码!");
					passwordEdit.requestFocus();
					break;
				}
				// Accepted lengths are 6 to 25 inclusive: a 5-character password is rejected, a
				// 6-character one passes.
				if (passwordInput.length() < 6
						|| passwordInput.length() > 25) {
					ToastUtil.show(this,
							"您输入的密码长度不对,请重新输入!");
					passwordEdit.requestFocus();
					break;
				}
				if (TextUtils.isEmpty(confirmPasswordInput)) {
					ToastUtil.show(this,
							"请输入确认密码!");
					confirmPasswordEdit.requestFocus();
					break;
				}
				// The confirmation shows the mismatch message, because one outside the range
				// cannot equal a password that already passed the range check.
				if (confirmPasswordInput.length() < 6
						|| confirmPasswordInput.length() > 25) {
					ToastUtil.show(this,
							"您两次输入的密码不一致，请核实后重新输入!");
					confirmPasswordEdit.requestFocus();
					break;
				}
				if (passwordInput.compareTo(confirmPasswordInput) != 0) {
					ToastUtil.show(this,
							"您两次输入的密码不一致，请核实后重新输入!");
					confirmPasswordEdit.requestFocus();
					break;
				}
				// Null here means the user-info task has not delivered yet.
				if (userInfo == null) {
					ToastUtil
							.show(this, "用户资料获取无法获得，请检查网络!");
					break;
				}
				//显示DialogShow
				passwordLayout.setVisibility(View.GONE);
				loadingDialog.setVisibility(android.view.View.VISIBLE);
				CommonUtil.onEvent(this,
						"g_usercenter_rechage_complete_pw",
						CommonUtil.getEventParmMap(this), "用户中心");
				if (userInfo.getAccessToken() != null) {
					// 设置密码：提交新密码和access_token
					List<NameValuePair> list = new ArrayList<NameValuePair>();
					list.add(new BasicNameValuePair("password",
							passwordInput));
					list.add(new BasicNameValuePair("access_token",
							userInfo.getAccessToken()));
					list.addAll(ApiUtil.getCommonParams(context));
					// The URL is built from the token and password, and the list is sent as the
					// post body.
					String url= ApiUtil.getSetPasswordUrl(
							userInfo.getAccessToken(), passwordInput,
							context);
					ApiUtil.post(context,url, new ApiRequest(
							context, new SetPasswordCallback(this),
							5, -1, false, ""), list);
				} else {
					loadingDialog.setVisibility(android.view.View.GONE);
					passwordLayout.setVisibility(View.VISIBLE);
					ToastUtil
							.show(this, "获取用户资料失败!");
				}
			} else {
				// Phone step: a non-empty value that passes CommonUtil.isPhoneNumber is submitted
				// through bindPhone.
				phoneNumber = phoneEdit.getText().toString();
				if (TextUtils.isEmpty(phoneNumber)) {
					ToastUtil.show(this,
							"请输入手机号码!");
					phoneEdit.requestFocus();
					break;
				}
				if (!CommonUtil.isPhoneNumber(phoneNumber)) {
					ToastUtil
							.show(this, "您的手机号码有误,请检查重新输入!");
					phoneEdit.requestFocus();
					break;
				}
				if (userInfo == null) {
					ToastUtil
							.show(this, "用户资料获取无法获得，请检查网络!");
					break;
				}
				bindPhone();
			}
			break;
		case R.id.pw_keybord_key_remove:
			// The buffer is rebuilt from the field, then the last character is dropped; an empty
			// field stays empty. Example: "1234" becomes "123".
			if (focusedEdit == passwordEdit) {
				inputBuffer.delete(0, inputBuffer.length());
				String text = passwordEdit.getText().toString();
				inputBuffer.append(text);
				if (text.length() - 1 >= 0)
					inputBuffer.delete(text.length() - 1, text.length());
				passwordEdit.setText(inputBuffer);
			} else if (focusedEdit == confirmPasswordEdit) {
				inputBuffer.delete(0, inputBuffer.length());
				String text = confirmPasswordEdit.getText().toString();
				inputBuffer.append(text);
				if (text.length() - 1 >= 0)
					inputBuffer.delete(text.length() - 1, text.length());
				confirmPasswordEdit.setText(inputBuffer);
			}
			// The phone branch does not refill the buffer first, relying on it already holding the
			// phone text, since that field is written only from the buffer. Example: "138" becomes
			// "13".
			if (focusedEdit == phoneEdit) {
				String text = phoneEdit.getText().toString();
				if (text.length() - 1 >= 0)
					inputBuffer.delete(text.length() - 1, text.length());
				phoneEdit.setText(inputBuffer);
			}
			break;
		// The on-screen back key ends the screen exactly like the hardware back key.
		case R.id.pw_keybord_key_back:
			Intent intent = new Intent();
			intent.putExtra("isPay", false);
			setResult(RESULT_CANCELED, intent);
			finish();
			break;
		// Digit keys carry their character in the view tag, which is appended to the buffer and
		// written back to the focused field.
		default: // 数字键盘
			if (focusedEdit == passwordEdit) {
				if (replaceOnNextInput) {
					inputBuffer.append(passwordEdit.getText());
				}
				inputBuffer.append(v.getTag());
				passwordEdit.setText(inputBuffer);
				replaceOnNextInput = false;

			} else if (focusedEdit == confirmPasswordEdit) {
				if (replaceOnNextInput) {
					inputBuffer.append(confirmPasswordEdit.getText());
				}
				inputBuffer.append(v.getTag());
				confirmPasswordEdit.setText(inputBuffer);
				replaceOnNextInput = false;
			}
			// Phone digits are appended with no length limit here; the number is checked only when
			// sure is pressed.
			if (focusedEdit == phoneEdit) {
				inputBuffer.append(v.getTag());
				phoneEdit.setText(inputBuffer);
			}
			break;
		}

	}

	/**
	 * 密码设置失败
	 */

	static void onPasswordSetFailed(EgameCompletePersonDataActivity activity) {
		// Static, so it takes the activity explicitly; it hides the loading dialog and shows the
		// password form again.
		activity.loadingDialog.setVisibility(android.view.View.GONE);
		activity.passwordLayout.setVisibility(View.VISIBLE);
		ToastUtil.show(activity, "设置密码失败!");
	}

	/*
	 * 密码设置成功
	 */

	public void onPasswordSet() {
		loadingDialog.setVisibility(android.view.View.GONE);
		ToastUtil.show(this, "设置密码成功!");
		// Without a phone on record the screen moves to the phone step; otherwise it opens the
		// paid screen with request code 0, whose result arrives in onActivityResult.
		if (TextUtils.isEmpty(userInfo.getPhone())) {
			ToastUtil
					.show(this, "请先绑定密保!");
			passwordLayout.setVisibility(View.GONE);
			phoneLayout.setVisibility(View.VISIBLE);
			phoneEdit.requestFocus();
			phoneNextButton.requestFocus();
			passwordStep = false;
			focusedEdit = phoneEdit;
			// Clearing the buffer keeps password digits out of the phone field.
			inputBuffer.delete(0, inputBuffer.length());
			phoneEdit.setBackgroundResource(R.drawable.tv5_input_box_black_select);
			phoneEdit.setPadding(20, 0, 0, 0);
		} else {
			Intent intent = new Intent();
			intent.setClass(this, EgamePaidAmountActivity.class);
			intent.putExtra("tv_mac", macAddress);
			intent.putExtra("aidouNum", aidouNumber);
			startActivityForResult(intent, 0);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		// Only the back key is consumed; returning false for the others leaves them unhandled
		// here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("isPay", false);
			setResult(RESULT_CANCELED, intent);
			finish();
			return true;
		}
		return false;
	}

	/**
	 * 手机号绑定成功
	 */

	public void onPhoneBound() {
		// Opens the paid screen with the same extras as onPasswordSet, so both paths end in
		// onActivityResult.
		ToastUtil.show(this,
				"手机号码完善成功!");
		Intent intent = new Intent();
		intent.setClass(this, EgamePaidAmountActivity.class);
		intent.putExtra("tv_mac", macAddress);
		intent.putExtra("aidouNum", aidouNumber);
		startActivityForResult(intent, 0);
	}

	/**
	 * 手机号完善失败
	 */

	public void onPhoneBindFailed() {
		// The phone step stays as it is, with the typed number kept, so the user can edit and
		// resubmit.
		ToastUtil.show(this,
				"手机号码完善失败,请重新输入!");
	}

	/**
	 * 手机号完善接口
	 */

	private void bindPhone() {
		CommonUtil.onEvent(this,
				"g_usercenter_rechage_complete_ph",
				CommonUtil.getEventParmMap(this), "用户中心");
		// Any exception while building or posting the request is only logged, and the screen does
		// not change.
		try {
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("user_id", String.valueOf(userInfo
					.getUserId())));
			list.add(new BasicNameValuePair("mobile_phone", phoneNumber));
			list.addAll(ApiUtil.getCommonParams(context));
			String url=ApiUtil.getBindPhoneUrl();
			ApiUtil.post(context,url, new ApiRequest(context,
					new BindPhoneCallback(this), 19,
					-1, false, ""), list);
		} catch (Exception e) {
			LogUtil.error(e.getMessage());
		}
	}

	@Override
	public void onUserInfoLoaded(UserInfoBean userInfo) {
		this.userInfo = userInfo;
		// A password status other than 2 shows the password step; status 2 with an empty phone
		// shows the phone step. Status 2 with a phone runs neither branch, so passwordStep keeps
		// its current value.
		if (this.userInfo.getPasswordStatus() != 2) {
			ToastUtil.show(this, "请先填写密码!");
			passwordLayout.setVisibility(View.VISIBLE);
			phoneLayout.setVisibility(View.GONE);
			userNameText.setText(this.userInfo.getUserName());
			passwordStep = true;
			passwordNextButton.requestFocus();
		} else if (TextUtils.isEmpty(this.userInfo.getPhone())) {
			ToastUtil
					.show(this, "请先完善手机号码!");
			passwordLayout.setVisibility(View.GONE);
			phoneLayout.setVisibility(View.VISIBLE);
			phoneEdit.requestFocus();
			passwordStep = false;
			phoneNextButton.requestFocus();
		}
		// The field chosen here becomes the keypad target and gets the selected background.
		if (passwordStep) {
			focusedEdit = passwordEdit;
			passwordEdit
					.setBackgroundResource(R.drawable.tv5_input_box_black_select);
			passwordEdit.setPadding(20, 0, 0, 0);
		} else {
			focusedEdit = phoneEdit;
			phoneEdit
					.setBackgroundResource(R.drawable.tv5_input_box_black_select);
			phoneEdit.setPadding(20, 0, 0, 0);
		}
		// The phone step's account label shows the user name whichever step is active.
		phoneAccountText.setText(this.userInfo.getUserName());
	}
}
