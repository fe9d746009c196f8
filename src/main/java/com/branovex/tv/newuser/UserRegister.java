/*
 * Runs the first half of phone registration: the user enters a phone number, requests an SMS code,
 * then enters and verifies it before moving on to UserSetPassword. Requesting a code passes
 * through a phone-format check, an account-exists check over HTTP, and then
 * SmsDown.getValidateCode, while a 60-second MyCount countdown keeps the request button disabled.
 * MyRegisterListener reports SmsDown results according to the type it was built with, and a
 * successful fetch sets isGetCode, which the next button requires. The phone number and the
 * remaining countdown seconds are saved in preferences under REGIEST_TYPE, so initData restores
 * both when the screen is opened again.
 */
package com.branovex.tv.newuser;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.egame.terminal.sdk.openapi.keeper.AccountCache;
import cn.egame.terminal.sdk.openapi.register.RegisterListener;
import cn.egame.terminal.sdk.openapi.register.SmsDown;
import cn.egame.terminal.utils.ApnUtils;
import cn.egame.terminal.utils.Intents;

import com.branovex.tv.R;
import com.branovex.tv.configs.Urls;
import com.branovex.tv.handlers.HandlerManager;
import com.branovex.tv.handlers.SetPwdSuccessHandler;
import com.branovex.tv.interfaces.IData;
import com.branovex.tv.interfaces.IResponse;
import com.branovex.tv.tasks.HttpUtils;
import com.branovex.tv.tasks.tube.TubeTask;
import com.branovex.tv.utils.CommonUtil;
import com.branovex.tv.utils.DialogUtil;
import com.branovex.tv.utils.L;
import com.branovex.tv.utils.MyCountdownTimer;
import com.branovex.tv.utils.RegexChk;
import com.branovex.tv.utils.ToastUtil;
import com.branovex.tv.utils.UUIDUtils;
import com.branovex.tv.utils.common.PreferenceUtil;
import com.branovex.tv.views.EgameKeyboardView;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UserRegister extends CustomInoutActivity implements View.OnClickListener {

	public static final int REGISTER_IMSI_NONE = 0;
	public static final int REGISTER_IMSI = 1;

	/**
	 * REGIEST_TYPE is the key for the saved phone number and countdown in PreferenceUtil;
	 * BIND_PHONE_YYPE is the type handed to the SmsDown constructor.
	 */
	public static final int REGIEST_TYPE = 100;
	public static final int FIND_PWD_TYPE = 101;
	public static final int BIND_PHONE_YYPE = 102;
	
	public static final String REGISTER_TYPE = "registrType";
	
	/**
	 * mTextView points at whichever of the phone or code field the on-screen keyboard writes into.
	 */
	private TextView mTextViewPhone, mTextViewValideCode,mTextView;
	private Button mButtonNext, mButtonGetCode;

	private StringBuffer sb = new StringBuffer();

	private ProgressDialog progressDialog;

	/**
	 * Created in initData. Its getInfo() object carries the phone and extra request parameters,
	 * and it performs the code fetch and the verification.
	 */
	private SmsDown smsDown = null;
	private boolean isIntoUserCenter;
	/**
	 * Captured at the get-code click. The next button re-validates and forwards this value instead
	 * of re-reading the field, whose text it only checks for emptiness.
	 */
	private String mPhone = "";
	private SetPwdSuccessHandler setPwdSuccessHandler;
	private MyCount count;
	/**
	 * Marks that the keyboard was closed with its next key, so dismissClick focuses the get-code
	 * button instead of the next button.
	 */
	private boolean isNextClick = false;
	/**
	 * Becomes true only after a successful code fetch and is never reset in this class; the next
	 * button refuses to proceed until it is set.
	 */
	private boolean isGetCode = false;
	/**
	 * The verification code read at verify time, forwarded as check_code to UserSetPassword on
	 * success.
	 */
	private String code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.egame_user_register);
		isIntoUserCenter = getIntent().getBooleanExtra(UserLogin.IS_INTO_USER_CENTER, true);
		setPwdSuccessHandler = new SetPwdSuccessHandler(this);
		HandlerManager.registerHandler(HandlerManager.HANDLER_SETPASSWORD_SUCCESS, setPwdSuccessHandler);
		// initView must run before initData, which writes into the views that initView looks up.
		initView();
		initData();
		initEvent();

	}

	@SuppressWarnings("deprecation")
	@Override
	public void initView() {
		super.initView();
		mButtonGetCode = (Button) findViewById(R.id.get_valide_code);
		mTextViewPhone = (TextView) findViewById(R.id.register_account);
		mTextViewValideCode = (TextView) findViewById(R.id.login_valide_code);
		mButtonNext = (Button) findViewById(R.id.button_next);
		mTextView = mTextViewPhone;
		setTextViewSelected(mTextViewPhone,mTextViewValideCode );
		
		// Typed keys and delete act on mTextView; done and dismiss restore both fields' normal
		// look.
		super.setKeyboardView(3, 5, new EgameKeyboardView.KyeboardClickListener() {
			
			@Override
			public void signClick() {
				
			}
			
			@Override
			public void numClick() {
				
			}
			
			@Override
			public void nomalClick(String str) {
				setEditTextShow(mTextView,str);
			}
			
			@Override
			public void nextClick() {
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
				setTextViewNomal(mTextViewPhone, mTextViewValideCode);
				if(isNextClick){
					mButtonGetCode.requestFocus();
					isNextClick = false;
				}else mButtonNext.requestFocus();
			}

			@Override
			public void deleteClick() {
				setDeleteEditTextShow(mTextView);
			}
			
		});
		
	}

	@Override
	public void initEvent() {

		mButtonGetCode.setOnClickListener(this);
		mButtonNext.setOnClickListener(this);
		mTextViewPhone.setOnClickListener(this);
		mTextViewValideCode.setOnClickListener(this);

	}

	@Override
	public void initData() {

		smsDown = new SmsDown(this, "8888001", "", "", BIND_PHONE_YYPE, "10010702");
		// Each service URL stored in preferences gets a trailing '?' before it is handed to
		// SmsDown.
		smsDown.setCheckAccountUrl(PreferenceUtil.getCheckAccountUrl(this) + "?");
		smsDown.setFetchValidateCodeUrl(PreferenceUtil.getFetchValidateCodeUrl(this) + "?");
		smsDown.setRegisterUrl(PreferenceUtil.getUserRegisterUrl(this) + "?");
		smsDown.setVerifyValidateCodeUrl(PreferenceUtil.getVerifyValidateCodeUrl(this) + "?");
	    // Restores the phone that was saved after an earlier account check passed.
	    String phone = PreferenceUtil.getPhoneNum(this,REGIEST_TYPE);
	    mTextViewPhone.setText(phone);
	    
	    // 恢复上次未结束的验证码倒计时
	    int time = (int) PreferenceUtil.getTimerCount(this,REGIEST_TYPE);
		// Resumes a countdown left from an earlier visit. MyCount.onTick saves the remaining
		// seconds, so a stored 42 restarts a 42000 ms timer with the button disabled, while a
		// value of 1 or less leaves the button enabled.
		if(time>1){
			mButtonGetCode.setEnabled(false);
			count = new MyCount(time * 1000, 1000L);
			count.start();
		}else mButtonGetCode.setEnabled(true);
	}

	@Override
	public void onClick(View v) {
		if(mTextViewPhone==v){
			mTextView = mTextViewPhone;
			setTextViewSelected(mTextViewPhone,mTextViewValideCode);
			super.showKeyboardView(3, 5);
		}else if(v==mTextViewValideCode){
			mTextView = mTextViewValideCode;
			setTextViewSelected(mTextViewValideCode,mTextViewPhone);
			super.showKeyboardView(3, 6);
		}else if (v.getId() == R.id.get_valide_code) {

			CommonUtil.onEvent(this, "g_user_register_get_code",
					CommonUtil.getEventParmMap(this), "注册页面");
			// The trimmed phone and a device_no parameter from UUIDUtils are loaded into SmsDown's
			// info before any check, so the later getValidateCode and verify calls use them.
			mPhone = mTextViewPhone.getText().toString().trim();
			smsDown.getInfo().phone = mPhone;
			ArrayList<NameValuePair> nameValueList = new ArrayList<NameValuePair>();
			NameValuePair vpDeviceNo = new BasicNameValuePair("device_no",
					UUIDUtils.getGenerateOpenUDID(this));

			nameValueList.add(vpDeviceNo);

			smsDown.getInfo().nameValueList = nameValueList;

			if (ApnUtils.checkNetWorkStatus(this)) {
			
				// Checks run in order: phone format via RegexChk, then the account check request.
				// Only a resultCode of 0 whose first extra argument is also 0 saves the phone and
				// sends the code. A non-zero first argument shows the phone-already-used toast,
				// and a non-zero resultCode shows the loading-error toast.
				RegexChk.checkPhoneNum(this, mPhone, new RegexChk.CheckPhoneNumListener() {

					@Override
					public void onResultTrue() {
						
						HttpUtils.getUserString(UserRegister.this, false, Urls.checkAccount(UserRegister.this, mPhone), new TubeTask(UserRegister.this, new IResponse() {
							
							@Override
							public void response(ArrayList<IData> resultList, int resultCode,
									Object... args) {
								if(resultCode==0){
									int code = (Integer) args[0];
									if(code==0){
										PreferenceUtil.setPhoneNum(UserRegister.this,mTextViewPhone.getText().toString(),REGIEST_TYPE);
										sendValidateCode(mPhone);
										
									}else ToastUtil.showMyToast(UserRegister.this, getString(R.string.egame_register_phone_has_used));
								}else ToastUtil.showMyToast(UserRegister.this, getString(R.string.egame_loading_err2));
							}
						}, 62, -1, false, ""));
						
						
						
					}

					@Override
					public void onResultFalse() {
						ToastUtil.showMyToast(UserRegister.this, getString(R.string.egame_phone_edit_hint));
					}

					@Override
					public void onServerFailed() {
						ToastUtil.showMyToast(UserRegister.this, getString(R.string.egame_phone_check_server_error));
					}

				});

			} else
				ToastUtil.showMyToast(this, getString(R.string.egame_loading_err2));
		} else if (v.getId() == R.id.button_next) {

			// Next requires a non-empty phone field and an earlier successful code fetch; then
			// mPhone is re-checked and the entered code is verified through SmsDown.
			if (TextUtils.isEmpty(mTextViewPhone.getText().toString().trim())) {
				ToastUtil.showMyToast(this, getString(R.string.egame_register_phone));
				return;
			} else if (!isGetCode) {
				ToastUtil.showMyToast(this,
						getString(R.string.egame_register_not_getcode));
				return;
			}
			
			if (ApnUtils.checkNetWorkStatus(this)) {

				RegexChk.checkPhoneNum(this, mPhone,
						new RegexChk.CheckPhoneNumListener() {

							@Override
							public void onResultFalse() {
								ToastUtil.showMyToast(UserRegister.this, getString(R.string.egame_phone_edit_hint));
							}

							@Override
							public void onServerFailed() {
								ToastUtil.showMyToast(UserRegister.this, getString(R.string.egame_phone_check_server_error));
							}

							@Override
							public void onResultTrue() {
								code = mTextViewValideCode.getText().toString().trim();
								if (TextUtils.isEmpty(code)) {

									ToastUtil.showMyToast(UserRegister.this, getString(R.string.egame_input_correct_code));
								} else {
									smsDown.verify(code,new MyRegisterListener(MyRegisterListener.REGISTER_VRITY_CODE));
								}

							}

						});

			} else
				ToastUtil.showMyToast(this, getString(R.string.egame_loading_err2));

		} else {
			super.onClick(v);
		}
	}

	/**
	 * Disables the button and starts the 60-second countdown before sending the request, so the
	 * button stays disabled until MyCount.onFinish whatever the fetch's outcome.
	 */
	private void sendValidateCode(String phone) {
		mButtonGetCode.setEnabled(false);
		count  = new MyCount(60 * 1000, 1000);
		count.start();
		smsDown.getValidateCode(new MyRegisterListener(
				MyRegisterListener.REGISTER_FETCH_CODE));

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the handler registered in onCreate.
		HandlerManager.unRegisterHandler(HandlerManager.HANDLER_SETPASSWORD_SUCCESS, setPwdSuccessHandler);
	}

	/**
	 * One instance is built per SmsDown call, and listenerType picks the toast and follow-up. On
	 * success, fetch sets isGetCode and verify opens UserSetPassword with the phone, check_code
	 * and the user-center flag. On failure there is also a message for the set-password type.
	 * Other types do nothing beyond dismissing progressDialog, which each callback does.
	 */
	class MyRegisterListener implements RegisterListener {

		public static final int CHECK_PHONE_NUM = 0;
		public static final int REGISTER_FETCH_CODE = 1;
		public static final int REGISTER_VRITY_CODE = 2;
		public static final int REGISTER_SET_PASSWORD = 3;

		private int listenerType = -1;

		public MyRegisterListener(int type) {
			listenerType = type;
		}

		@Override
		public void onSuccess(int responseCode) {
			L.d("user", AccountCache.getTokenObject(UserRegister.this).toString());
			DialogUtil.dismissDialog(progressDialog);
			switch (listenerType) {
			case REGISTER_FETCH_CODE:
				isGetCode = true;
				ToastUtil.showMyToast(UserRegister.this, getString(R.string.egame_register_code_send_succ));

				break;
			case REGISTER_VRITY_CODE:
				ToastUtil.showMyToast(UserRegister.this, getString(R.string.egame_register_code_vrify_succ));
				Bundle bundle = new Bundle();
				bundle.putBoolean(UserLogin.IS_INTO_USER_CENTER, isIntoUserCenter);
				bundle.putString("phone", mPhone);
				bundle.putString("check_code", code);
				Intents.startActivity(UserRegister.this, UserSetPassword.class,
						bundle);
				break;

			default:
				break;
			}

		}

		@Override
		public void onFailed(int responseCode, String errorMsg) {
			L.d("user", AccountCache.getTokenObject(UserRegister.this).toString());
			DialogUtil.dismissDialog(progressDialog);
			switch (listenerType) {
			case REGISTER_FETCH_CODE:
				ToastUtil.showMyToast(UserRegister.this, getString(R.string.egame_register_code_send_failed));

				break;
			case REGISTER_SET_PASSWORD:
				ToastUtil.showMyToast(UserRegister.this, getString(R.string.egame_register_register_failed));
				break;
			case REGISTER_VRITY_CODE:
				ToastUtil.showMyToast(UserRegister.this, getString(R.string.egame_input_correct_code));
				break;
			default:
				break;
			}
		}

		@Override
		public void onCancel() {
			DialogUtil.dismissDialog(progressDialog);
		}

	}

	/**
	 * Shows the seconds left on the get-code button, saves them, and re-enables the button with
	 * its label restored when the countdown ends.
	 */
	class MyCount extends MyCountdownTimer {

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			UserRegister.this.mButtonGetCode.setEnabled(true);
			UserRegister.this.mButtonGetCode.setText("获取验证码");
		}

		@Override
		public void onTick(long millisUntilFinished,int percent) {
			// The whole remaining time, in seconds, is saved and shown. For example, 59400 ms
			// gives 59 and 75000 ms gives 75.
			long mysecond = millisUntilFinished / 1000;
			// Saved on each tick so that initData can resume the countdown after the screen is
			// reopened.
			PreferenceUtil.setTimerCount(UserRegister.this, mysecond, REGIEST_TYPE);
			UserRegister.this.mButtonGetCode.setText(mysecond + "S");
		}

	}

}
