/*
 * Runs a three-step password recovery for an account: find the account's bound phone, check an SMS
 * code, then set a new numeric password and sign in with it. The account lookup goes over HTTP,
 * and then a Reset object bound to the confirmed username sends and verifies the code and submits
 * the reset. One MyResetListener class receives each Reset result and moves the screen forward by
 * calling showStepView. The step number, username and check code are kept as fields between steps.
 * The send-code countdown is saved to preferences on every tick so it carries on after a relaunch.
 * A successful reset ends in an Oauth login, then opens the user center or just closes.
 */
package com.branovex.tv.newuser;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.egame.terminal.sdk.openapi.auth.Oauth;
import cn.egame.terminal.sdk.openapi.auth.OauthListener;
import cn.egame.terminal.sdk.openapi.exception.OpenException;
import cn.egame.terminal.sdk.openapi.keeper.AccountCache;
import cn.egame.terminal.sdk.openapi.password.Reset;
import cn.egame.terminal.sdk.openapi.password.ResetListener;
import cn.egame.terminal.sdk.openapi.utils.ValidateCode;
import cn.egame.terminal.utils.Intents;
import cn.egame.terminal.utils.ToastUtils;

import com.branovex.tv.R;
import com.branovex.tv.user.TVUserCenter;
import com.branovex.tv.configs.Urls;
import com.branovex.tv.handlers.HandlerManager;
import com.branovex.tv.interfaces.IData;
import com.branovex.tv.interfaces.IResponse;
import com.branovex.tv.tasks.HttpUtils;
import com.branovex.tv.tasks.tube.TubeTask;
import com.branovex.tv.utils.DialogUtil;
import com.branovex.tv.utils.L;
import com.branovex.tv.utils.MyCountdownTimer;
import com.branovex.tv.utils.RegexChk;
import com.branovex.tv.utils.ToastUtil;
import com.branovex.tv.utils.UUIDUtils;
import com.branovex.tv.utils.common.PreferenceUtil;
import com.branovex.tv.views.EgameKeyboardView;

import java.util.ArrayList;

/**
 * Each step has its own container, and the on-screen keyboard inherited from the parent class
 * types into whichever view mTextView points to.
 */
public class UserFindPwd extends CustomInoutActivity implements View.OnClickListener {

	private static final int FIRST_STEP = 1;
	private static final int SECOND_STEP = 2;
	private static final int THIRD_STEP = 3;
	/**
	 * The TYPE_INPUT_* values run 0, 1 and 2; only TYPE_INPUT_VALIDATE is compared, against mType
	 * in the code-send callback.
	 */
	private static final int TYPE_INPUT_PHONE = 0;
	private static final int TYPE_INPUT_VALIDATE = TYPE_INPUT_PHONE + 1;
	private static final int TYPE_INPUT_PASSWORD = TYPE_INPUT_VALIDATE + 1;

	/**
	 * Static, so the step belongs to the class rather than one activity instance; initView resets
	 * it to FIRST_STEP and the keyboard's dismiss handler reads it to choose which button gets
	 * focus.
	 */
	private static int NOW_STEP;

	/**
	 * Set only when a bound phone is found or a code is requested; the verify, reset and login
	 * calls all put this value into their URLs or credentials.
	 */
	private String username;
	/**
	 * Holds the code entered in step two, so that resetPSW can send it along with the new
	 * password.
	 */
	private String check_code;
	private String psw;
	private String phone;

	/**
	 * Replaced with a Reset bound to the current username each time the account is confirmed or a
	 * code is requested.
	 */
	private Reset mReseter = null;
	/**
	 * Counts down while the get-code button is disabled; initData rebuilds it from the saved
	 * seconds on launch.
	 */
	private MyCount count;

	private TextView mTextViewAccount;
	private TextView mTextViewCode;
	private TextView mTextViewPwd;

	private Button mBtnGetCode;
	private Button mBtnNextStep;
	private Button mBtnFirstNextStep;
	private Button mBtnConfirm;

	private LinearLayout mLiFindStep1;
	private RelativeLayout mLiFindStep2;
	private LinearLayout mLiFindStep3;

	private TextView mTextViewPhone;

	/**
	 * Starts at TYPE_INPUT_PHONE (0); while it differs from TYPE_INPUT_VALIDATE, a successful code
	 * send moves the screen to step two.
	 */
	private int mType = 0;
	/**
	 * Typed characters, deletes and the done or dismiss styling reset are all applied to this
	 * view.
	 */
	private TextView mTextView;
	/**
	 * Taken from the launching intent, true when the extra is absent; after login it decides
	 * between opening the user center and just closing.
	 */
	private boolean isIntoUserCenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.egame_user_find_pwd);
		initView();
		initData();
		initEvent();
	}

	@Override
	public void initView() {
		super.initView();
		mTextViewAccount = (TextView) findViewById(R.id.input_account);
		mTextViewCode = (TextView) findViewById(R.id.input_code);
		mTextViewPwd = (TextView) findViewById(R.id.input_pwd);
		mBtnGetCode = (Button) findViewById(R.id.button_get_code);
		mBtnNextStep = (Button) findViewById(R.id.button_next);
		mBtnFirstNextStep = (Button) findViewById(R.id.button_first_next);
		mBtnConfirm = (Button) findViewById(R.id.button_confirm);
		mLiFindStep1 = (LinearLayout) findViewById(R.id.ll_step1);
		mLiFindStep2 = (RelativeLayout) findViewById(R.id.ll_step2);
		mLiFindStep3 = (LinearLayout) findViewById(R.id.ll_step3);
		mTextViewPhone = (TextView) findViewById(R.id.find_pwd_pone);
		// showStepView(FIRST_STEP) also points mTextView at the account field and marks that field
		// selected.
		NOW_STEP = FIRST_STEP;
		showStepView(NOW_STEP);

		// The last login account is preferred and the stored user name is the fallback; if both
		// are empty the field stays blank.
		if (!TextUtils.isEmpty(PreferenceUtil.getLastLoginAccount(UserFindPwd.this))) {
			mTextViewAccount.setText(PreferenceUtil.getLastLoginAccount(UserFindPwd.this));
		} else if (!TextUtils.isEmpty(PreferenceUtil.getUserName(UserFindPwd.this))) {
			mTextViewAccount.setText(PreferenceUtil.getUserName(UserFindPwd.this));
		}
	}

	@Override
	public void initEvent() {
		mBtnGetCode.setOnClickListener(this);
		mBtnNextStep.setOnClickListener(this);
		mBtnFirstNextStep.setOnClickListener(this);
		mTextViewAccount.setOnClickListener(this);
		mTextViewCode.setOnClickListener(this);
		mTextViewPwd.setOnClickListener(this);
		mBtnConfirm.setOnClickListener(this);
	}

	@Override
	public void initData() {
		isIntoUserCenter = getIntent().getBooleanExtra("is_into_user_center", true);

		// username is still null here. A Reset bound to the typed account is built once its bound
		// phone is found or a code is requested.
		mReseter = new Reset(this, "YOUR_APP_ID", username, 103);

		// Phone and timer are read with key 101, the same key used when they are written during a
		// code request and on each countdown tick.
		String phone = PreferenceUtil.getPhoneNum(UserFindPwd.this, 101);
		mTextViewPhone.setText(phone);

		// The stored value is the whole seconds left from an earlier countdown. A stored 45
		// restarts a 45000 ms countdown with 1000 ms ticks, while 0 or 1 leaves the button
		// enabled.
		int time = (int) PreferenceUtil.getTimerCount(UserFindPwd.this, 101);
		if (time > 1) {
			mBtnGetCode.setEnabled(false);
			count = new MyCount(time * 1000, 1000);
			count.start();
		} else {
			mBtnGetCode.setEnabled(true);
		}

		// Only typing, delete, done and dismiss do anything; the other keys are ignored.
		super.setKeyboardView(3, 6, new EgameKeyboardView.KyeboardClickListener() {
			@Override
			public void enClick() {

			}

			@Override
			public void numClick() {

			}

			@Override
			public void signClick() {

			}

			@Override
			public void nomalClick(String string) {
				setEditTextShow(mTextView, string);
			}

			@Override
			public void nextClick() {

			}

			@Override
			public void doneClick() {
				setTextViewNomal(mTextView, null);
				dismissKeyView();
			}

			@Override
			public void dismissClick() {
				// Dismissing also moves focus to the current step's action button, so the user can
				// go on with the remote.
				setTextViewNomal(mTextView, null);
				UserFindPwd.this.showBtnRequest(NOW_STEP);
			}

			@Override
			public void deleteClick() {
				setDeleteEditTextShow(mTextView);
			}
		});

	}

	/**
	 * All three containers are hidden first so that exactly one shows afterwards; an unknown step
	 * leaves all of them hidden.
	 */
	private void showStepView(int step) {
		mLiFindStep1.setVisibility(View.GONE);
		mLiFindStep2.setVisibility(View.GONE);
		mLiFindStep3.setVisibility(View.GONE);
		switch (step) {
		case FIRST_STEP:
			mTextView = mTextViewAccount;
			setTextViewSelected(mTextViewAccount, null);
			mLiFindStep1.setVisibility(View.VISIBLE);
			break;
		case SECOND_STEP:
			// Step two gives focus to the get-code button and leaves mTextView unchanged; tapping
			// the code field later points the keyboard at it.
			mBtnGetCode.requestFocus();
			setTextViewNomal(mTextViewCode, null);
			mLiFindStep2.setVisibility(View.VISIBLE);
			break;
		case THIRD_STEP:
			mTextView = mTextViewPwd;
			setTextViewSelected(mTextViewPwd, null);
			mLiFindStep3.setVisibility(View.VISIBLE);
			// Step three opens the keyboard at once on the password field.
			super.showKeyboardView(3, 6);
			break;
		default:
			break;
		}
	}

	/**
	 * Called when the keyboard is dismissed so that focus lands on the next or confirm button of
	 * the given step.
	 */
	private void showBtnRequest(int step) {
		switch (step) {
		case FIRST_STEP:
			mBtnFirstNextStep.requestFocus();
			break;
		case SECOND_STEP:
			mBtnNextStep.requestFocus();
			break;
		case THIRD_STEP:
			mBtnConfirm.requestFocus();
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks on views not matched here fall through to the parent's onClick.
		if (v == mBtnGetCode) {
			getValidateCodeWithPhoneCheck();

		} else if (v == mBtnNextStep) {
			check_code = mTextViewCode.getText().toString().trim();
			if (TextUtils.isEmpty(check_code)) {
				ToastUtil.showMyToast(UserFindPwd.this, getString(R.string.egame_resetpsw_input_code_wrong_empty));
				return;
			} else {
				// The verify URL is set on ValidateCode with the username as a query prefix that
				// ends in "&", so the library can append its own parameters.
				ValidateCode.setVerifyValidateCodeUrl(PreferenceUtil.getVerifyValidateCodeUrl(UserFindPwd.this) + "?username="
						+ username + "&");
				// SECOND_STEP is 2, the same value as MyResetListener.RESET_VERI_CODE, so this
				// listener takes the verify branch.
				mReseter.verify(check_code, new MyResetListener(SECOND_STEP));
			}

		} else if (v == mBtnFirstNextStep) {
			// This local hides the username field. The field is set once the bound phone is found
			// and in getValidateCodeWithPhoneCheck, and the verify and reset URLs use that field.
			final String username = mTextViewAccount.getText().toString().trim();
			if (!TextUtils.isEmpty(username)) {
				getUserBindPhone(username);
			} else {
				ToastUtil.showMyToast(UserFindPwd.this, "请输入要找回密码的账号");
			}

		} else if (v == mBtnConfirm) {

			resetPSW();
		} else if (v == mTextViewAccount) {

			// Tapping any of the three input fields points the keyboard at that field and selects
			// it.
			mTextView = mTextViewAccount;
			setTextViewSelected(mTextViewAccount, null);
			super.showKeyboardView(3, 6);

		} else if (v == mTextViewCode) {

			mTextView = mTextViewCode;
			setTextViewSelected(mTextViewCode, null);
			super.showKeyboardView(3, 6);

		} else if (v == mTextViewPwd) {

			mTextView = mTextViewPwd;
			setTextViewSelected(mTextViewPwd, null);
			super.showKeyboardView(3, 6);

		} else {

			super.onClick(v);
		}
	}

	/**
	 * time and cont are the total and the tick interval in milliseconds; the button stays disabled
	 * until onFinish.
	 */
	private void startTimer(long time, int cont) {
		mBtnGetCode.setEnabled(false);
		count = new MyCount(time, cont);
		count.start();
	}

	/**
	 * Shows the seconds left on the get-code button and saves them on each tick so a relaunch can
	 * resume. When the countdown ends the button is enabled again with its original label.
	 */
	private class MyCount extends MyCountdownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			mBtnGetCode.setEnabled(true);
			mBtnGetCode.setText("获取验证码");
		}

		@Override
		public void onTick(long millisUntilFinished, int percent) {
			// The whole remaining time, in seconds, is stored and shown. For example, 45500 ms
			// gives 45 and 90000 ms gives 90.
			long mysecond = millisUntilFinished / 1000;
			PreferenceUtil.setTimerCount(UserFindPwd.this, mysecond, 101);
			mBtnGetCode.setText(mysecond + "S");
		}
	}

	/**
	 * 获取用户绑定的手机号
	 * 
	 * @param username
	 */
	private void getUserBindPhone(final String username) {
		// On result 0 the response carries the email in obj[0] and the phone in obj[1]. With a
		// phone, the account is committed: the username field is set, Reset is rebuilt for it, and
		// step two shows the phone. Without a phone but with an email, a dialog shows the email.
		// Result -211 shows an account-not-found toast, and any other result shows nothing.
		HttpUtils.getUserString(this, false, Urls.getUserBindPhoneUrl(username), new TubeTask(this, new IResponse() {
			@Override
			public void response(ArrayList<IData> datas, int resultCode, Object... obj) throws Exception {
				if (resultCode == 0) {
					final String email = (String) obj[0];
					phone = (String) obj[1];
					if (!TextUtils.isEmpty(phone)) {
						UserFindPwd.this.username = username;
						mReseter = new Reset(UserFindPwd.this, "YOUR_APP_ID", username, 103);
						NOW_STEP = SECOND_STEP;
						showStepView(NOW_STEP);
						mTextViewPhone.setText(phone);
					} else {
						if (!TextUtils.isEmpty(email)) {
							// 没有绑定手机时提示绑定的邮箱
							DialogUtil.showUserDialog(UserFindPwd.this, "温馨提示", DialogUtil.getEmailFindPwd(email), null, 1, "", "",
									"关闭");
						} else {
							// With neither phone nor email, a dialog offers the bind-account
							// screen only when the typed name equals the cached account and the
							// cached status is 2. Any other case shows a toast pointing to
							// customer service.
							L.d("user", "缓存中的帐号：" + AccountCache.getUserName(UserFindPwd.this) + "  输入的用户名为：" + username
									+ "   AccountCache.getStatus:" + AccountCache.getStatus(UserFindPwd.this));
							// 如果有密码但是没有绑定手机号和绑定游戏 并且输入的egame帐号和mac生成的egame帐号一样
							if (username.equals(AccountCache.getUserName(UserFindPwd.this))
									&& AccountCache.getStatus(UserFindPwd.this) == 2) {
								L.d("user", "有密码但是没有绑定手机号和绑定游戏  并且输入的egame帐号和mac生成的egame帐号一样");
								// 跳转绑定egame帐号页
								DialogUtil.showUserDialog(UserFindPwd.this, "温馨提示", DialogUtil.getCommonText("当前账号未绑定手机，请先绑定手机"),
										new DialogUtil.DialogOnclick() {

											@Override
											public void sureOnlick() {
												Intents.startActivity(UserFindPwd.this, UserBindAccountActivity.class,
														UserBindAccountActivity.getFromFindPwd(true, isIntoUserCenter));
											}

											@Override
											public void disActivity() {

											}

											@Override
											public void cancelOnclick() {

											}
										}, 2, "确定", "", "");

							} else {
								ToastUtil.showMyToast(UserFindPwd.this, "当前账号未绑定手机或者邮箱可尝试通过客服找回");
							}
						}

					}
				} else if (resultCode == -211) {
					ToastUtil.showMyToast(UserFindPwd.this, "账号不存在");
				}
			}
		}, 65, -1, false, ""));
	}

	/**
	 * 通过手机验证修改密码
	 */
	private void getValidateCodeWithPhoneCheck() {
		// The username and the Reset are refreshed from the account field on each press; if the
		// field is empty, only a toast follows.
		username = mTextViewAccount.getText().toString().trim();
		
		mReseter = new Reset(this, "YOUR_APP_ID", username, 103);
		if (TextUtils.isEmpty(username)) {
			ToastUtil.showMyToast(UserFindPwd.this, "账号为空");
		} else {
			// The shown phone is saved under key 101 and the 60-second countdown starts before the
			// request is sent, so the button stays locked whatever the result.
			PreferenceUtil.setPhoneNum(UserFindPwd.this, mTextViewPhone.getText().toString(), 101);
			startTimer(60000, 1000);

			ValidateCode.setFetchValidateCodeUrl(PreferenceUtil.getFetchValidateCodeUrl(UserFindPwd.this) + "?username="
					+ username + "&");
			mReseter.getValidateCode(new MyResetListener(MyResetListener.RESET_CHECK_PHONE));

		}
	}

	/**
	 * 重设密码
	 */
	private void resetPSW() {
		psw = mTextViewPwd.getText().toString().trim();
		if (!TextUtils.isEmpty(psw)) {
			// The password must pass RegexChk.checkDigitalPw; the toast describes 6 to 20 digits.
			if (!RegexChk.checkDigitalPw(psw)) {
				ToastUtil.showMyToast(UserFindPwd.this, "请设置正确的密码（密码长度6-20位，仅支持数字）");
				return;
			}
			// The reset URL carries the username and the check_code saved when Next was pressed in
			// step two.
			mReseter.setResetUrl(PreferenceUtil.getFindPwdByPhoneUrl(UserFindPwd.this) + "?username="
					+ username + "&" + "check_code=" + check_code + "&");
			mReseter.reset(psw, new MyResetListener(MyResetListener.RESET_RESET_PSW));
		} else {
			ToastUtil.showMyToast(UserFindPwd.this, "请设置正确的密码");
		}

	}

	/**
	 * One class serves all three Reset calls; the type given to the constructor picks the branch
	 * in onSuccess and onFailed (1 send, 2 verify, 3 reset).
	 */
	class MyResetListener implements ResetListener {

		/** 获取验证码 */
		public static final int RESET_CHECK_PHONE = 0x01;
		/** 验证码验证 */
		public static final int RESET_VERI_CODE = RESET_CHECK_PHONE + 1;
		/** 重设密码 */
		public static final int RESET_RESET_PSW = RESET_VERI_CODE + 1;

		private int type;

		public MyResetListener(int type) {
			this.type = type;
		}

		@Override
		public void onSuccess(int result) {
			switch (type) {
			case RESET_CHECK_PHONE:
				// A send result of 0 shows a toast, saves the send time under "find_psw" and may
				// advance to step two; -10004 shows the phone-not-registered toast, and other
				// values show send-failed.
				if (result == 0) {
					ToastUtils.showLongToast(UserFindPwd.this, R.string.egame_register_code_send_succ);
					PreferenceUtil.setColdTime(UserFindPwd.this, System.currentTimeMillis(), "find_psw");
					if (mType != TYPE_INPUT_VALIDATE) {
						NOW_STEP = SECOND_STEP;
						showStepView(NOW_STEP);
					}
				} else if (result == -10004) {
					ToastUtils.showLongToast(UserFindPwd.this, R.string.egame_resetpsw_phone_not_regist);
				} else {
					ToastUtils.showLongToast(UserFindPwd.this, R.string.egame_register_code_send_failed);
				}
				break;
			case RESET_VERI_CODE:
				// A verify result of 0 opens step three; any other result in onSuccess shows
				// nothing.
				if (result == 0) {
					NOW_STEP = THIRD_STEP;
					showStepView(NOW_STEP);
				}
				break;
			case RESET_RESET_PSW:
				if (result == 0) {

					ToastUtil.showMyToast(UserFindPwd.this, getString(R.string.egame_resetpsw_reset_succ));

					// The new credentials sign the user in at once; the OAuth URL carries this
					// device's generated OpenUDID as tv_mac, and mOauthListener handles the
					// outcome.
					Oauth oauth = new Oauth(UserFindPwd.this, "YOUR_APP_ID", "YOUR_APP_SECRET", username, psw, "10010702");
					oauth.setOauthUrl(PreferenceUtil.getOauthUrl(UserFindPwd.this)+"?tv_mac="+ UUIDUtils.getGenerateOpenUDID(UserFindPwd.this)+"&");
					oauth.setUserInfoUrl(PreferenceUtil.getUserInfoUrl(UserFindPwd.this)+"?");
					oauth.authorize(mOauthListener);

				} else if (result == -5) {
					// Result -5 shows the password-format toast; any other nonzero result shows a
					// generic reset failure.
					ToastUtil.showMyToast(UserFindPwd.this, getString(R.string.egame_resetpsw_reset_format));
				} else {
					ToastUtil.showMyToast(UserFindPwd.this, getString(R.string.egame_resetpsw_reset_fail));
				}
				break;
			default:
				break;
			}
		}

		@Override
		public void onFailed(int result, String msg) {
			// Failures only show a toast chosen by call type and result code; the step never
			// changes here.
			switch (type) {
			case RESET_CHECK_PHONE:
				if (result == -10004) {
					ToastUtil.showMyToast(UserFindPwd.this, getString(R.string.egame_resetpsw_phone_not_regist));
				} else {
					ToastUtils.showLongToast(UserFindPwd.this, R.string.egame_register_code_send_failed);
				}
				break;
			case RESET_VERI_CODE:
				if (result == -100005) {
					ToastUtil.showMyToast(UserFindPwd.this, getString(R.string.egame_resetpsw_input_code_wrong));
				} else {
					ToastUtil.showMyToast(UserFindPwd.this, getString(R.string.egame_register_code_vrify_failed));
				}

				break;

			case RESET_RESET_PSW:
				// -230 and -231 each have their own message; all other codes share one message
				// saying the code is expired or invalid.
				switch (result) {
				case -230:
					ToastUtil.showMyToast(UserFindPwd.this, "验证码非法");
					break;
				case -231:
					ToastUtil.showMyToast(UserFindPwd.this, "验证码已失效请返回重新获取");
					break;

				default:
					ToastUtil.showMyToast(UserFindPwd.this, "验证码已失效或非法，请返回重新获取");
					break;
				}
				break;
			default:
				break;
			}
		}
	}
	

	/**
	 * On success the username is saved as the last login account, which initView reads to prefill
	 * the field next time. It then notifies the login-state and password-set handlers and leaves
	 * the screen. An exception only logs and shows a toast; cancel does nothing.
	 */
	private OauthListener mOauthListener = new OauthListener() {

		@Override
		public void onException(OpenException e, int id) {
			L.e("登录返回结果:" + id + "---" + e.toString());
			ToastUtil.showMyToast(UserFindPwd.this, "登录失败");
		}

		@Override
		public void onSuccess() {
			PreferenceUtil.setLastLoginAccount(UserFindPwd.this, username);
			HandlerManager.notifyEmptyMessage(HandlerManager.HANDLER_USER_LOGINSTATE_CHANGE, 0);
			HandlerManager.notifyEmptyMessage(HandlerManager.HANDLER_SETPASSWORD_SUCCESS, 0);
			if (isIntoUserCenter) {
				Intents.startActivityAndFinish(UserFindPwd.this, TVUserCenter.class, null);
			} else {
				finish();
			}

		}

		@Override
		public void onCancel() {
		}
	};
	/**
	 * Back steps one layout at a time, chosen by which container is visible rather than by
	 * NOW_STEP, and it finishes only from step one.
	 */
	@Override
	public void onBackPressed() {
		// Going back from step two or three swaps layout visibility and NOW_STEP. mTextView and
		// focus are not reset the way showStepView would reset them.
		if(mLiFindStep1.getVisibility()==View.VISIBLE){
			finish();
		}else if(mLiFindStep2.getVisibility()==View.VISIBLE){
			NOW_STEP = FIRST_STEP;
			mLiFindStep1.setVisibility(View.VISIBLE);
			mLiFindStep2.setVisibility(View.GONE);
		}else if(mLiFindStep3.getVisibility()==View.VISIBLE){
			NOW_STEP = SECOND_STEP;
			mLiFindStep2.setVisibility(View.VISIBLE);
			mLiFindStep3.setVisibility(View.GONE);
		}
	}

}
