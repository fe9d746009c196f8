/*
 * Binds a phone number to the current account in two steps: it asks SmsDown to send an SMS
 * validation code to the typed phone, then posts that phone and code to the bind URL. One
 * on-screen keyboard types into whichever field mTextView points to, and clicking a field
 * retargets it and reopens the keyboard. The resend countdown saves its remaining seconds on every
 * tick, so initData can resume it when the screen is reopened. After a successful bind, the launch
 * extras decide whether to go to UserSetPassword, go to TVUserCenter, or just finish.
 */
package com.branovex.tv.newuser;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.egame.terminal.sdk.openapi.keeper.AccountCache;
import cn.egame.terminal.sdk.openapi.register.RegisterListener;
import cn.egame.terminal.sdk.openapi.register.SmsDown;
import cn.egame.terminal.utils.Intents;

import com.branovex.tv.R;
import com.branovex.tv.user.TVUserCenter;
import com.branovex.tv.configs.Urls;
import com.branovex.tv.handlers.HandlerManager;
import com.branovex.tv.handlers.SetPwdSuccessHandler;
import com.branovex.tv.interfaces.IData;
import com.branovex.tv.interfaces.IResponse;
import com.branovex.tv.tasks.HttpUtils;
import com.branovex.tv.tasks.tube.TubeTask;
import com.branovex.tv.utils.L;
import com.branovex.tv.utils.MyCountdownTimer;
import com.branovex.tv.utils.RegexChk;
import com.branovex.tv.utils.ToastUtil;
import com.branovex.tv.utils.common.PreferenceUtil;
import com.branovex.tv.views.EgameKeyboardView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 用户绑定手机号
 */
public class UserBindAccountActivity extends CustomInoutActivity implements View.OnClickListener {

	private TextView mTextViewPhone;
	private TextView mTextViewValideCode;
	private Button mButtonGetCode;
	private TextView mTextView;// 手机号，验证吗输入框
	private Button mButtonBind;
	private boolean isNextClick = false;
	private SmsDown smsDown = null;
	private MyCount count;
	private SetPwdSuccessHandler setPwdSuccessHandler;
	public static final String IS_FROM_FIND_PWD = "is_from_find_pwd";
	private boolean isFromFindPwd = false;
	private boolean isIntoUserCenter;

	/**
	 * Builds the extras that initData reads back. Both keys must match the getBooleanExtra calls
	 * there: IS_FROM_FIND_PWD and the literal "is_into_user_center".
	 */
	public static Bundle getFromFindPwd(boolean isFromFindPwd, boolean isIntoUserCenter) {
		Bundle bundle = new Bundle();
		bundle.putBoolean(IS_FROM_FIND_PWD, isFromFindPwd);
		bundle.putBoolean("is_into_user_center", isIntoUserCenter);
		return bundle;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.egame_user_bind);
		// This registration is paired with the unregister in onDestroy, so the handler is dropped
		// when the activity goes away.
		setPwdSuccessHandler = new SetPwdSuccessHandler(this);
		HandlerManager.registerHandler(HandlerManager.HANDLER_SETPASSWORD_SUCCESS, setPwdSuccessHandler);
		// initView must run first, because initEvent and initData both use the views it looks up
		// and initData also writes the stored phone into mTextViewPhone.
		initView();
		initEvent();
		initData();
	}

	@Override
	public void initView() {
		super.initView();
		mButtonGetCode = (Button) this.findViewById(R.id.get_valide_code);
		mTextViewPhone = (TextView) this.findViewById(R.id.register_account);
		mTextViewValideCode = (TextView) this.findViewById(R.id.login_valide_code);
		mButtonBind = (Button) this.findViewById(R.id.button_bind);
		// The phone field is the first keyboard target.
		mTextView = mTextViewPhone;
		setTextViewSelected(mTextViewPhone, mTextViewValideCode);
		super.setKeyboardView(3, 5, new EgameKeyboardView.KyeboardClickListener() {

			@Override
			public void signClick() {

			}

			@Override
			public void numClick() {

			}

			@Override
			public void nomalClick(String string) {
				setEditTextShow(mTextView, string);
			}

			@Override
			public void nextClick() {
				// 切换下一输入
				isNextClick = true;
				dismissKeyView();

			}

			@Override
			public void enClick() {

			}

			@Override
			public void doneClick() {
				setTextViewNomal(mTextViewPhone, mTextViewValideCode);
				dismissKeyView();
			}

			@Override
			public void dismissClick() {
				// 检测按钮位置自动移动
				setTextViewNomal(mTextViewPhone, mTextViewValideCode);
				// The flag is cleared after one use, so only the dismissal that follows a "next"
				// moves focus to the get-code button.
				if (isNextClick) {
					mButtonGetCode.requestFocus();
					isNextClick = false;
				} else {
					mButtonBind.requestFocus();
				}
			}

			@Override
			public void deleteClick() {
				setDeleteEditTextShow(mTextView);
			}
		});
	}

	@Override
	public void initEvent() {
		super.initEvent();
		mButtonGetCode.setOnClickListener(this);
		mButtonBind.setOnClickListener(this);
		mTextViewPhone.setOnClickListener(this);
		mTextViewValideCode.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (mTextViewPhone == v) {
			mTextView = mTextViewPhone;
			setTextViewSelected(mTextViewPhone, mTextViewValideCode);
			super.showKeyboardView(3, 5);
		} else if (v == mTextViewValideCode) {
			mTextView = mTextViewValideCode;
			setTextViewSelected(mTextViewValideCode, mTextViewPhone);
			super.showKeyboardView(3, 6);
		} else if (v == mButtonBind) {
			List<NameValuePair> post_list = new ArrayList<NameValuePair>();
			// The phone is checked before the code, and only when both are non-empty after
			// trimming is a request sent. Example: a phone of "  " trims to empty, so only the
			// phone toast appears.
			if (TextUtils.isEmpty(mTextViewPhone.getText().toString().trim())) {
				ToastUtil.showMyToast(this, getString(R.string.egame_register_phone));
			} else if (TextUtils.isEmpty(mTextViewValideCode.getText().toString().trim())) {
				ToastUtil.showMyToast(this, getString(R.string.egame_register_valide_code));
			} else {
				post_list.add(new BasicNameValuePair("check_code", mTextViewValideCode.getText().toString().trim()));
				post_list.add(new BasicNameValuePair("username", mTextViewPhone.getText().toString().trim()));
				// The response callback branches on errorCode. 0 means success, -201 means the
				// phone is already bound, and BindPhoneResultCode holds the validation-code
				// errors.
				HttpUtils.postString(this, false, Urls.getBindPhoneUrl(), new TubeTask(null, new IResponse() {

					@Override
					public void response(ArrayList<IData> result, int errorCode, Object... objs) throws Exception {
						// On success the phone is saved as the last login account and a
						// login-state change is broadcast before one of three exits is chosen.
						if (errorCode == 0) { // 绑定成功
							ToastUtil.showMyToast(UserBindAccountActivity.this, "恭喜您已经绑定成功下次可以直接使用绑定的手机号码进行登录哦~");

							// 记录历史登陆用户
							PreferenceUtil.setLastLoginAccount(UserBindAccountActivity.this, mTextViewPhone.getText().toString().trim());
							HandlerManager.notifyEmptyMessage(HandlerManager.HANDLER_USER_LOGINSTATE_CHANGE, 0);
							// 跳到修改密码页面去
							if (isFromFindPwd) {
								Bundle bundle = new Bundle();
								bundle.putString("phone", mTextViewPhone.getText().toString().trim());
								bundle.putBoolean("is_from_reg", false);
								bundle.putBoolean("is_into_user_center", isIntoUserCenter);
								Intents.startActivity(UserBindAccountActivity.this, UserSetPassword.class, bundle);
							} else if (isIntoUserCenter) {
								// The result code 1 is set before the user center is started.
								setResult(1);
								Intents.startActivityAndFinish(UserBindAccountActivity.this, TVUserCenter.class, null);
							} else {
								finish();
							}

						} else if (errorCode == -201) { // 已经绑定手机号码
							ToastUtil.showMyToast(UserBindAccountActivity.this, "手机号已经被绑定");
						} else if (errorCode == BindPhoneResultCode.CODE_INVALID_ERROR) {
							ToastUtil.showMyToast(UserBindAccountActivity.this, "验证码错误");
						} else if (errorCode == BindPhoneResultCode.CODE_ILLEGAL_ERROR) {
							ToastUtil.showMyToast(UserBindAccountActivity.this, "验证码已失效 请重新获取");
						} else if (errorCode == -261 || errorCode == -260 || errorCode == -262 || errorCode == -263 || errorCode == -264 || errorCode == -265 || errorCode == BindPhoneResultCode.SYSTEM_ERROR || errorCode == BindPhoneResultCode.PARAM_ERROR) {
							ToastUtil.showMyToast(UserBindAccountActivity.this, "系统错误 errorcode:" + errorCode);
						}

					}
				}, 64, -1, false, ""), post_list);

			}
		} else if (v == mButtonGetCode) {
			// The phone is trimmed once and kept final, so the checker callback uses the same
			// value that was validated.
			final String phone = mTextViewPhone.getText().toString().trim();
			RegexChk.checkPhoneNum(this, phone, new RegexChk.CheckPhoneNumListener() {

				@Override
				public void onResultTrue() {
					// The phone has to be set on smsDown's info before getValidateCode is called.
					// smsDown exists by now because onCreate runs initData before any click can
					// arrive.
					smsDown.getInfo().phone = phone;// 手机号判断正确
					smsDown.getValidateCode(new MyRegisterListener(MyRegisterListener.BIND_FETCH_CODE));

				}

				@Override
				public void onResultFalse() {
					ToastUtil.showMyToast(UserBindAccountActivity.this, getString(R.string.egame_phone_edit_hint));
				}

				@Override
				public void onServerFailed() {
					ToastUtil.showMyToast(UserBindAccountActivity.this, getString(R.string.egame_phone_check_server_error));
				}

			});
		} else {
			super.onClick(v);
		}
	}

	@Override
	public void initData() {
		// If the extras are missing, is_into_user_center defaults to true and IS_FROM_FIND_PWD
		// defaults to false.
		isIntoUserCenter = getIntent().getBooleanExtra("is_into_user_center", true);
		super.initData();
		isFromFindPwd = getIntent().getBooleanExtra(IS_FROM_FIND_PWD, false);
		smsDown = new SmsDown(this, "YOUR_APP_ID", "", "", 106, "10010702");
		// A "?" is appended to both stored URLs so that request parameters can follow them as a
		// query string.
		smsDown.setFetchValidateCodeUrl(PreferenceUtil.getFetchValidateCodeUrl(this) + "?");
		smsDown.setVerifyValidateCodeUrl(PreferenceUtil.getVerifyValidateCodeUrl(this) + "?");
		// Restores the phone that MyRegisterListener saved after the last successful code fetch.
		String phoneNum = PreferenceUtil.getPhoneNum(this, 102);
		mTextViewPhone.setText(phoneNum);

		// The stored count is in whole seconds, because onTick saves millis / 1000, so it is
		// multiplied back by 1000 here. Example: 42 stored gives a 42000 ms timer. A stored value
		// of 0 or 1 re-enables the button instead of resuming.
		int millionsFuture = (int) PreferenceUtil.getTimerCount(this, 102);
		if (millionsFuture > 1) {
			mButtonGetCode.setEnabled(false);
			count = new MyCount(millionsFuture * 1000, 1000);
			count.start();
		} else {
			mButtonGetCode.setEnabled(true);

		}
	}

	/**
	 * Disables the get-code button and starts a new countdown. The successful code fetch calls it
	 * with 60000 and 1000, which gives sixty one-second ticks.
	 */
	private void setCountStart(long millionsFutrue, long coutdown) {
		mButtonGetCode.setEnabled(false);
		count = new MyCount(millionsFutrue, coutdown);
		count.start();
	}

	/**
	 * Result codes from the bind response that the response callback compares against.
	 */
	public class BindPhoneResultCode {

		private final static int CODE_INVALID_ERROR = -230;
		private final static int CODE_ILLEGAL_ERROR = -231;

		private final static int SYSTEM_ERROR = -1;

		private final static int PARAM_ERROR = -5;

	}

	/**
	 * The resend countdown. Each tick shows and saves the remaining seconds, and the end of the
	 * countdown restores the button.
	 */
	private class MyCount extends MyCountdownTimer {

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			mButtonGetCode.setEnabled(true);
			mButtonGetCode.setText("获取验证码");

		}

		@Override
		public void onTick(long millisUntilFinished, int total) {
			// Integer division truncates the value. Example: 59500 ms becomes 59, which is saved
			// and shown as "59S".
			long mysecond = millisUntilFinished / 1000;
			PreferenceUtil.setTimerCount(UserBindAccountActivity.this, mysecond, 102);
			mButtonGetCode.setText(mysecond + "S");
		}

	}

	/**
	 * The type given to the constructor decides which switch branch onSuccess and onFailed take.
	 */
	class MyRegisterListener implements RegisterListener {
		public static final int CHECK_PHONE_NUM = 0;
		public static final int BIND_FETCH_CODE = 1;
		public static final int Bind_VRITY_CODE = 2;// 抓取验证码 验证验证码

		private int listenerType = -1;

		public MyRegisterListener(int type) {
			listenerType = type;
		}

		@Override
		public void onCancel() {

		}

		@Override
		public void onSuccess(int statecode) {
			L.d("user", AccountCache.getTokenObject(UserBindAccountActivity.this).toString());
			switch (listenerType) {
			case CHECK_PHONE_NUM:

				break;
			case BIND_FETCH_CODE:
				// Saves the phone so initData can restore it, then starts the 60-second resend
				// lock.
				PreferenceUtil.setPhoneNum(UserBindAccountActivity.this, mTextViewPhone.getText().toString(), 102);
				ToastUtil.showMyToast(UserBindAccountActivity.this, getString(R.string.egame_register_code_send_succ));
				setCountStart(60000, 1000);
				break;
			case Bind_VRITY_CODE:

				ToastUtil.showMyToast(UserBindAccountActivity.this, getString(R.string.egame_register_code_vrify_succ));

				finish();
				break;
			}
		}

		@Override
		public void onFailed(int statecode, String arg1) {
			L.d("user", AccountCache.getTokenObject(UserBindAccountActivity.this).toString());
			switch (listenerType) {
			case CHECK_PHONE_NUM:

				break;
			case BIND_FETCH_CODE:
				// Codes -202 and -216 show the "already bound" message. Any other failure shows
				// the generic send-failed message.
				if (statecode == -202 || statecode == -216) {
					ToastUtil.showMyToast(UserBindAccountActivity.this, getString(R.string.egame_phone_is_binded));
				} else {
					ToastUtil.showMyToast(UserBindAccountActivity.this, getString(R.string.egame_register_code_send_failed));
				}

				break;
			case Bind_VRITY_CODE:
				ToastUtil.showMyToast(UserBindAccountActivity.this, getString(R.string.egame_input_correct_code));
				break;
			}

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the handler registered in onCreate.
		HandlerManager.unRegisterHandler(HandlerManager.HANDLER_SETPASSWORD_SUCCESS, setPwdSuccessHandler);
	}
}
