/*
 * Collects a missing password and then a missing phone number for the signed-in account on a TV
 * screen, using an on-screen keypad, and then opens the recharge screen. onCreate builds the views
 * and starts UserInfoTask. Methods here read the account from userInfo, which must be set before
 * showInputState or the confirm key's request paths run. Keypad clicks in onClick edit whichever
 * EditText focusedInput points at through the shared inputBuffer. The confirm key posts a
 * set_password or update_phone request, and every finish() reports an isCharge extra with
 * RESULT_CANCELED.
 */
package cn.egame.terminal.sdk.pay.tv.activity;

import android.app.Activity;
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

import cn.egame.terminal.sdk.log.EgameAgent;
import cn.egame.terminal.sdk.pay.tv.PayUtils;
import cn.egame.terminal.sdk.pay.tv.check.RequestTask;
import cn.egame.terminal.sdk.pay.tv.check.UserInfoTask;
import cn.egame.terminal.sdk.pay.tv.model.AccessTokenBean;
import cn.egame.terminal.sdk.pay.tv.model.UserInfoBean;
import cn.egame.terminal.sdk.pay.tv.ui.HttpClient2;
import cn.egame.terminal.sdk.pay.tv.ui.ToastHelper;
import cn.egame.terminal.sdk.pay.tv.utils.Logger;
import cn.egame.terminal.sdk.pay.tv.view.LoadingView;
import com.branovex.tv.activitys.BaseActivity;
import com.branovex.tv.app.fee.EgamePaidAmountActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class EgameCompletePersonDataActivity extends BaseActivity implements
		View.OnClickListener {
	Context context = this;

	private LinearLayout Layout_complete_password;
	private TextView text_username;
	private EditText et1; // 密码
	private EditText et2;// 确认密码
	private Button btn1;
	long lastClickTime;

	private LinearLayout Layout_complete_phoneNum;
	private TextView phone_zhanhao_txt;
	private EditText et_phone;
	private Button btn_phone;

	LoadingView loadingDialog;

	private String password;
	private String confirmPassword;

	private boolean passwordMode = true;// 用户是密码还是手机号模式

	/**
	 * EditText that keypad digits and the remove key act on. It stays null until showInputState
	 * runs, so keypad presses before then change no field.
	 */
	private EditText focusedInput;
	/**
	 * Scratch copy of the focused field's text: digits are appended here and the whole buffer is
	 * written back with setText. It is cleared on each field switch, so it can differ from the
	 * field until switchedField is consumed.
	 */
	private StringBuffer inputBuffer;
	private boolean switchedField = false;// 用户新输入的是否是切换input后

	/**
	 * Both values are only forwarded as extras to EgamePaidAmountActivity: aidouNum comes from the
	 * launching intent and tvMac from PayUtils.getUdid.
	 */
	private String aidouNum;
	private String tvMac;
	private String phoneNumber;
	AccessTokenBean userAccount;
	// token and lifetime (s) of the last password login, kept by UserPwLoginCallback
	String accessToken;
	long expiresIn;

	UserInfoBean userInfo;
	String savedPhone;

	/*
	 * 更新用户手机号
	 */
	private void updatePhoneNumber() {

		/** 用户中心 - 充值 完善账号手机(g_usercenter_rechage_complete_ph) **/
		HashMap<String, String> map = PayUtils.buildParamMap(this);
		map.put("event_from", "用户中心");
		EgameAgent.onEvent(this, "g_usercenter_rechage_complete_ph", map);

		// Posts the account id and the already validated phoneNumber to update_phone. userInfo
		// must be non-null, which onClick checks first. An exception while building or sending is
		// only logged, so the user gets no toast in that case.
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("user_id", String
					.valueOf(userInfo.getId())));
			params.add(new BasicNameValuePair("mobile_phone", phoneNumber));
			params.addAll(PayUtils.buildRequestParams(context));

			String completeUrl = "https://open.api.example/api/v1/user/update_phone.json";
			Logger.d("completePhoneNumURL", completeUrl);
			HttpClient2.execute(context, completeUrl, new RequestTask(context,
					new PersonDataResultCallback(this), 19, -1, false), params);

		} catch (Exception e) {
			Logger.d("EgameCompletePersonDataActivity", e.getMessage());
		}
	}

	/**
	 * Reverses what the confirm key did before sending set_password: hides the loader and shows
	 * the password panel again so the user can retry.
	 */
	void onPasswordFailed() {
		loadingDialog.setVisibility(View.GONE);
		Layout_complete_password.setVisibility(View.VISIBLE);
		ToastHelper.showToast(this, "设置密码失败!");
	}

	/**
	 * 显示输入信息(密码或者手机号)
	 */
	protected final void showInputState() {
		// Needs a non-null userInfo. Any status other than 2 selects the password panel. With
		// status 2, the phone panel is chosen only when no phone is stored. If neither test
		// passes, no panel is toggled and passwordMode keeps its current value, true by default.
		if (userInfo.getStatus() != 2) {
			ToastHelper.showToast(this, "请先填写密码!");
			Layout_complete_password.setVisibility(View.VISIBLE);
			Layout_complete_phoneNum.setVisibility(View.GONE);
			text_username.setText(userInfo.getName());
			passwordMode = true;
			// Focus goes to the panel's key_1 button, not the field, because text reaches the
			// fields only through the keypad.
			btn1.requestFocus();
		} else if (TextUtils.isEmpty(userInfo.getPhone())) {
			ToastHelper.showToast(this, "请先完善手机号码!");
			Layout_complete_password.setVisibility(View.GONE);
			Layout_complete_phoneNum.setVisibility(View.VISIBLE);
			// Both calls request focus, and the later btn_phone call is the one that holds.
			et_phone.requestFocus();
			passwordMode = false;
			btn_phone.requestFocus();
		}

		// Points focusedInput at the starting field and highlights it. Padding is set after the
		// background because a new background drawable can replace the view's padding.
		if (passwordMode) {
			// 如果是密码模式,default focused input is 'et1'
			focusedInput = et1;
			et1.setBackgroundResource(getResources().getIdentifier(
					"egame_sdk_tv_input_box_black_select", "drawable",
					getPackageName()));
			et1.setPadding(20, 0, 0, 0);
		} else {
			focusedInput = et_phone;
			et_phone.setBackgroundResource(getResources().getIdentifier(
					"egame_sdk_tv_input_box_black_select", "drawable",
					getPackageName()));
			et_phone.setPadding(20, 0, 0, 0);
		}

		// The phone panel always gets the account name, while text_username is filled only in the
		// password branch.
		phone_zhanhao_txt.setText(userInfo.getName());
	}

	/**
	 * Success hook for setting the password. It either moves on to the phone panel or, if a phone
	 * is already stored, opens EgamePaidAmountActivity with request code 1, whose answer arrives
	 * in onActivityResult.
	 */
	public final void onPasswordSet() {

		loadingDialog.setVisibility(View.GONE);
		ToastHelper.showToast(this, "设置密码成功!");

		if (TextUtils.isEmpty(userInfo.getPhone())) {
			ToastHelper.showToast(this, "请先绑定密保!");

			Layout_complete_password.setVisibility(View.GONE);
			Layout_complete_phoneNum.setVisibility(View.VISIBLE);

			et_phone.requestFocus();
			btn_phone.requestFocus();

			passwordMode = false;
			focusedInput = et_phone;

			// Clearing the buffer keeps password digits from being typed into the phone field,
			// since the phone branches of onClick assume the buffer mirrors et_phone.
			inputBuffer.delete(0, inputBuffer.length());

			et_phone.setBackgroundResource(getResources().getIdentifier(
					"egame_sdk_tv_input_box_black_select", "drawable",
					getPackageName()));
			et_phone.setPadding(20, 0, 0, 0);
		} else {
			Intent intent = new Intent();
			intent.setClass(this, EgamePaidAmountActivity.class);
			intent.putExtra("tv_mac", tvMac);
			intent.putExtra("aidouNum", aidouNum);
			startActivityForResult(intent, 1);
		}
	}

	/**
	 * Same hand-off as the else branch of onPasswordSet, used once the phone update has succeeded.
	 */
	public final void onPhoneCompleted() {
		ToastHelper.showToast(this, "手机号码完善成功!");
		Intent intent = new Intent();
		intent.setClass(this, EgamePaidAmountActivity.class);
		intent.putExtra("tv_mac", tvMac);
		intent.putExtra("aidouNum", aidouNum);
		startActivityForResult(intent, 1);
	}

	/**
	 * Only a toast is shown; the phone panel and the typed number stay in place for correction.
	 */
	public final void onPhoneFailed() {
		ToastHelper.showToast(this, "手机号码完善失败,请重新输入!");
	}

	/**
	 * Left empty; all setup happens in onCreate and initView.
	 */
	@Override
	public void initData() {

	}

	@Override
	public void initEvent() {

	}

	/**
	 * Views are found by resource name through getIdentifier, so the layout must define ids with
	 * these exact names in the running package. Both panels contain a view named key_1, which is
	 * why btn1 and btn_phone are each searched inside their own LinearLayout rather than the whole
	 * window.
	 */
	@Override
	public void initView() {
		Layout_complete_password = (LinearLayout) findViewById(getResources()
				.getIdentifier("Layout_complete_password", "id",
						getPackageName()));
		text_username = (TextView) findViewById(getResources().getIdentifier(
				"text_userName", "id", getPackageName()));
		et1 = (EditText) findViewById(getResources().getIdentifier("edit1",
				"id", getPackageName()));
		et2 = (EditText) findViewById(getResources().getIdentifier("edit2",
				"id", getPackageName()));
		btn1 = (Button) Layout_complete_password.findViewById(getResources()
				.getIdentifier("key_1", "id", getPackageName()));

		Layout_complete_phoneNum = (LinearLayout) findViewById(getResources()
				.getIdentifier("Layout_complete_phoneNum", "id",
						getPackageName()));
		phone_zhanhao_txt = (TextView) findViewById(getResources()
				.getIdentifier("phone_zhanhao_txt", "id", getPackageName()));
		et_phone = (EditText) findViewById(getResources().getIdentifier(
				"text_number", "id", getPackageName()));
		btn_phone = (Button) Layout_complete_phoneNum
				.findViewById(getResources().getIdentifier("key_1", "id",
						getPackageName()));

		TextView complete_info_password = (TextView) findViewById(getResources()
				.getIdentifier("complete_info_password", "id", getPackageName()));
		complete_info_password.setText("完善密码");
		TextView complete_info_accountnum = (TextView) findViewById(getResources()
				.getIdentifier("complete_info_accountnum", "id",
						getPackageName()));
		complete_info_accountnum.setText("账号 :");

		// This resolves the same text_userName view as text_username, so it shows the loading text
		// until showInputState writes the name.
		TextView tvUserName = (TextView) findViewById(getResources()
				.getIdentifier("text_userName", "id", getPackageName()));
		tvUserName.setText("加载中...");

		TextView txtPw = (TextView) findViewById(getResources().getIdentifier(
				"complete_info_user_password", "id", getPackageName()));
		txtPw.setText("密码 :");
		et1.setHint("请输入6-25位数字");
		TextView txtConfirmPw = (TextView) findViewById(getResources()
				.getIdentifier("textView6", "id", getPackageName()));
		txtConfirmPw.setText("确认密码:");
		et2.setHint("请再次输入您的密码");

		TextView txtPhone = (TextView) findViewById(getResources()
				.getIdentifier("phone_title", "id", getPackageName()));
		txtPhone.setText("完善手机");
		TextView phone_zhanhao = (TextView) findViewById(getResources()
				.getIdentifier("phone_zhanhao", "id", getPackageName()));
		phone_zhanhao.setText("账号 :");
		phone_zhanhao_txt.setText("加载中...");
		TextView text_phone = (TextView) findViewById(getResources()
				.getIdentifier("text_phone", "id", getPackageName()));
		text_phone.setText("手机号码 :");
		et_phone.setHint("请输入您的手机号码");

		// The message is set before init(). The loader starts hidden and is shown only while a
		// set_password request is pending.
		loadingDialog = new LoadingView(this);
		loadingDialog.message = "密码设置中...";
		loadingDialog.init();
		loadingDialog.setVisibility(View.GONE);
	}

	/**
	 * Handles the answer from EgamePaidAmountActivity; requestCode is not checked. When data is
	 * present, its isCharge flag is copied into this screen's result and the screen closes.
	 * RESULT_CANCELED is used in both branches, so callers must read isCharge. If data is null,
	 * the screen stays open.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			boolean isCharge = data.getBooleanExtra("isCharge", false);
			if (isCharge) {
				Logger.d("EgameCompletePersonDataActivity",
						"EgameCompletePersonDataActivity onActivityResult 充值成功");
				Intent intent = new Intent();
				intent.putExtra("isCharge", true);
				this.setResult(Activity.RESULT_CANCELED, intent);
				finish();
			} else {
				Logger.d("EgameCompletePersonDataActivity",
						"EgameCompletePersonDataActivity onActivityResult 充值失败");
				Intent intent = new Intent();
				intent.putExtra("isCharge", false);
				this.setResult(Activity.RESULT_CANCELED, intent);
				finish();
			}
		}

	}

	/**
	 * Dispatches on the clicked view's id, looking up each name as it goes. next and up move
	 * between the two password fields, sure validates and submits, remove deletes the last
	 * character, back exits, and any other view is treated as a key whose tag is typed.
	 */
	@Override
	public void onClick(View view) {

		if (view.getId() == getResources().getIdentifier("pw_keybord_key_next",
				"id", getPackageName())) {
			// Moving from et1 to et2 clears the buffer and sets switchedField, so the next digit
			// first copies et2's existing text. Example: if et2 holds "12", pressing next and then
			// "3" builds "12" + "3" = "123".
			if (focusedInput == et1) {
				focusedInput = et2;
				switchedField = true;
				inputBuffer.delete(0, inputBuffer.length());

				et2.setBackgroundResource(getResources().getIdentifier(
						"egame_sdk_tv_input_box_black_select", "drawable",
						getPackageName()));
				et1.setBackgroundResource(getResources().getIdentifier(
						"egame_sdk_tv_input_box_black_normal", "drawable",
						getPackageName()));
				et1.setPadding(20, 0, 0, 0);
				et2.setPadding(20, 0, 0, 0);
			} else {
				// Already on et2 or the phone field, so a pending switch is settled now by loading
				// the field's text into the buffer.
				if (switchedField && focusedInput != null) {
					inputBuffer.replace(0, inputBuffer.length(), focusedInput.getText().toString());
				}
				switchedField = false;
			}
		} else if (view.getId() == getResources().getIdentifier(
				"pw_keybord_key_up", "id", getPackageName())) {
			// Mirror of next: moves from et2 back to et1 and clears the buffer the same way.
			if (focusedInput == et2) {
				focusedInput = et1;
				switchedField = true;
				inputBuffer.delete(0, inputBuffer.length());

				et1.setBackgroundResource(getResources().getIdentifier(
						"egame_sdk_tv_input_box_black_select", "drawable",
						getPackageName()));
				et2.setBackgroundResource(getResources().getIdentifier(
						"egame_sdk_tv_input_box_black_normal", "drawable",
						getPackageName()));
				et1.setPadding(20, 0, 0, 0);
				et2.setPadding(20, 0, 0, 0);
			} else {
				if (switchedField && focusedInput != null) {
					inputBuffer.replace(0, inputBuffer.length(), focusedInput.getText().toString());
				}
				switchedField = false;
			}
		} else if (view.getId() == getResources().getIdentifier(
				"pw_keybord_key_sure", "id", getPackageName())) {

			if (passwordMode) {
				// 密码设置点击
				password = et1.getText().toString();
				confirmPassword = et2.getText().toString();
				// Checks run in this order: password non-empty, password 6 to 25 characters,
				// confirmation present, confirmation 6 to 25 characters, then equality. A
				// confirmation outside that range gets the mismatch toast. Example: "123456" with
				// "12345" fails the range check, and "123456" with "123457" fails compareTo.
				if (TextUtils.isEmpty(password)) {
					ToastHelper.showToast(this, "请先输入密码!");
					et1.requestFocus();
				} else if (!(password.length() >= 6 && password.length() <= 25)) {
					ToastHelper.showToast(this, "您输入的密码长度不对,请重新输入!");
					et1.requestFocus();
				} else if (!TextUtils.isEmpty(confirmPassword)) {

					if (!(confirmPassword.length() >= 6 && confirmPassword
							.length() <= 25)) {
						ToastHelper.showToast(this, "您两次输入的密码不一致，请核实后重新输入!");
						et2.requestFocus();
					} else {
						if (password.compareTo(confirmPassword) != 0) {// 判断两次密码是否一致
							ToastHelper.showToast(this, "您两次输入的密码不一致，请核实后重新输入!");
							et2.requestFocus();
							return;
						} else {

							/** 设置用户密码 **/
							if (userInfo == null) {
								ToastHelper.showToast(this, "用户资料获取无法获得，请检查网络!");
								return;
							}

							// The panel is hidden and the loader shown before the request.
							// onPasswordFailed restores the panel, and onPasswordSet hides the
							// loader.
							Layout_complete_password.setVisibility(View.GONE);
							loadingDialog.setVisibility(View.VISIBLE);

							/** 用户中心 - 充值 完善账号密码(g_usercenter_rechage_complete_pw) **/
							HashMap<String, String> map2 = PayUtils
									.buildParamMap(this);
							map2.put("event_from", "用户中心");
							EgameAgent.onEvent(this,
									"g_usercenter_rechage_complete_pw", map2);

							// set_password is authenticated by the access token from userInfo.
							// Without a token nothing is sent and the panel comes back.
							if (userInfo.getAccess_token() != null) {
								// 设置用户密码
								List<NameValuePair> params = new ArrayList<NameValuePair>();
								params.add(new BasicNameValuePair("password",
										password));
								params.add(new BasicNameValuePair(
										"access_token", userInfo
												.getAccess_token()));
								params.addAll(PayUtils.buildRequestParams(context));
								String serUserPasswordURL = "https://open.api.example/api/v1/user/set_password.json";
								// 不记录令牌和密码
								Logger.d("serUserPasswordURL",
										"https://open.api.example/api/v1/user/set_password.json");
								HttpClient2.execute(
										context,
										serUserPasswordURL,
										new RequestTask(
												context,
												new UserPwLoginCallback(this),
												5, -1,
												false), params);
							} else {
								loadingDialog.setVisibility(View.GONE);
								Layout_complete_password.setVisibility(View.VISIBLE);
								ToastHelper.showToast(this, "获取用户资料失败!");
							}
						}
					}

				} else {
					ToastHelper.showToast(this, "请输入确认密码!");
					et2.requestFocus();
				}
			} else {
				// 手机号码填写点击
				phoneNumber = et_phone.getText().toString();

				if (TextUtils.isEmpty(phoneNumber)) {
					ToastHelper.showToast(this, "请输入手机号码!");
					et_phone.requestFocus();
					return;
				}

				// Matches exactly 11 digits that start with 1: a "1", any digit, then nine more
				// digits. A 10-digit number, or one starting with 2, is rejected.
				String patternStr = "^((1[0-9]))\\d{9}$";
				Pattern pattern = Pattern.compile(patternStr); // 字符编译
				Matcher matcher = pattern.matcher(phoneNumber);

				if (matcher.matches()) {
					// updatePhoneNumber reads userInfo.getId(), so a null userInfo stops here with
					// a toast.
					if (userInfo == null) {
						ToastHelper.showToast(this, "用户资料获取无法获得，请检查网络!");
					} else {
						updatePhoneNumber();
					}
				} else {
					ToastHelper.showToast(this, "您的手机号码有误,请检查重新输入!");
					et_phone.requestFocus();
					return;
				}
			}
		} else if (view.getId() == getResources().getIdentifier(
				"pw_keybord_key_remove", "id", getPackageName())) {// 删除点击

			// The buffer is reloaded from the field, shortened by one character and written back.
			// For example, "1234" becomes "123", and an empty field stays empty.
			if (focusedInput == et1) {
				inputBuffer.delete(0, inputBuffer.length());
				String s = et1.getText().toString();
				inputBuffer.append(s);

				if ((s.length() - 1) >= 0) {
					inputBuffer.delete(s.length() - 1, s.length());
				}
				et1.setText(inputBuffer);
			} else if (focusedInput == et2) {
				inputBuffer.delete(0, inputBuffer.length());
				String s = et2.getText().toString();
				inputBuffer.append(s);

				if ((s.length() - 1) >= 0) {
					inputBuffer.delete(s.length() - 1, s.length());
				}
				et2.setText(inputBuffer);
			}

			// For the phone field the buffer is not reloaded, so this relies on inputBuffer
			// already holding et_phone's text, which digits add only through the buffer.
			if (focusedInput == et_phone) {
				String s = et_phone.getText().toString();

				if ((s.length() - 1) >= 0) {
					inputBuffer.delete(s.length() - 1, s.length());
				}
				et_phone.setText(inputBuffer);
			}
		} else if (view.getId() == getResources().getIdentifier(
				"pw_keybord_key_back", "id", getPackageName())) { // 返回点击
			// Leaves the same way as the hardware back key in onKeyDown, reporting no charge.
			Intent intent = new Intent();
			intent.putExtra("isCharge", false);
			this.setResult(Activity.RESULT_CANCELED, intent);
			finish();
		} else {
			// The clicked key's tag is the character to add. After a field switch, the field's old
			// text is appended first so typing continues it instead of overwriting it.
			if (focusedInput == et1) {
				if (switchedField) {
					inputBuffer.append(et1.getText());
				}
				inputBuffer.append(view.getTag());
				et1.setText(inputBuffer);
				switchedField = false;
			} else if (focusedInput == et2) {
				if (switchedField) {
					inputBuffer.append(et2.getText());
				}
				inputBuffer.append(view.getTag());
				et2.setText(inputBuffer);
				switchedField = false;
			}

			// The phone panel has a single field, so there is no switch handling here: the tag is
			// simply appended.
			if (focusedInput == et_phone) {

				inputBuffer.append(view.getTag());
				et_phone.setText(inputBuffer);
			}

		}
	}

	/**
	 * initView must run before the views are used, and inputBuffer must exist before any keypad
	 * click. UserInfoTask is started last to fetch the account the rest of the screen depends on.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResources().getIdentifier(
				"egame_sdk_tv_complete_person_data", "layout", getPackageName()));
		initView();
		Intent intent = this.getIntent();
		aidouNum = intent.getStringExtra("aidouNum");
		tvMac = PayUtils.getUdid(this);
		inputBuffer = new StringBuffer();
		new UserInfoTask(context, new PersonDataCallback(this))
				.execute(new String[] {});// 获取用户基本资料
	}

	/**
	 * Hardware back reports isCharge false with RESULT_CANCELED and consumes the key. Every other
	 * key returns false without calling super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("isCharge", false);
			this.setResult(Activity.RESULT_CANCELED, intent);
			finish();
			return true;
		}

		return false;
	}
}
