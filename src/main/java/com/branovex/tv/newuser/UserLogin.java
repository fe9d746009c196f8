/*
 * Drives the TV login screen: an account field and a password field filled through an on-screen
 * keyboard, a login button, and links to registration and password recovery. onCreate may skip the
 * screen and open TVUserCenter when the cached account is high level. The mTextView field records
 * which field receives keyboard input, and field clicks and the keyboard's next key switch it. A
 * login goes through EgameUserUtils.loginWithAccountPassword. On success the account is saved for
 * prefilling, login-state listeners are notified, and the screen either opens the user center or
 * closes, as the IS_INTO_USER_CENTER extra decides.
 */
package com.branovex.tv.newuser;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.egame.terminal.sdk.openapi.auth.OauthListener;
import cn.egame.terminal.sdk.openapi.exception.OpenException;
import cn.egame.terminal.sdk.openapi.keeper.AccountCache;
import cn.egame.terminal.utils.ApnUtils;
import cn.egame.terminal.utils.Intents;

import com.branovex.tv.R;
import com.branovex.tv.user.TVUserCenter;
import com.branovex.tv.handlers.HandlerManager;
import com.branovex.tv.handlers.SetPwdSuccessHandler;
import com.branovex.tv.utils.CommonUtil;
import com.branovex.tv.utils.L;
import com.branovex.tv.utils.ToastUtil;
import com.branovex.tv.utils.common.PreferenceUtil;
import com.branovex.tv.views.EgameKeyboardView;

public class UserLogin extends CustomInoutActivity implements View.OnClickListener {

	/**
	 * Intent extra key, read with a default of true when absent, and forwarded in the Bundle to
	 * the register and find-password screens.
	 */
	public static final String IS_INTO_USER_CENTER = "is_into_user_center";
	
	/**
	 * mTextView is not a third view; it points at whichever of the account or password field the
	 * keyboard currently writes into.
	 */
	private TextView mEditTextAccount, mEditTextPassword,mTextView;
	private Button mBtnRegister,mBtnLogin,mBtnFindPwd;
	private Context mContext;
	private StringBuffer sb = new StringBuffer();

	/**
	 * Registered under HANDLER_SETPASSWORD_SUCCESS in onCreate and unregistered in onDestroy; the
	 * two calls must stay paired.
	 */
	private SetPwdSuccessHandler setPwdSuccessHandler;

	private boolean isIntoUserCenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mContext = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.egame_user_login);
		setPwdSuccessHandler = new SetPwdSuccessHandler(this);
		HandlerManager.registerHandler(HandlerManager.HANDLER_SETPASSWORD_SUCCESS, setPwdSuccessHandler);


		// 高级用户直接进入个人中心
		String name = AccountCache.getUserName(this);
		L.d("user", "缓存中的登录帐号："+name+"    old:"+PreferenceUtil.getUserName(this));
		isIntoUserCenter = getIntent().getBooleanExtra(IS_INTO_USER_CENTER, true);
		// Only when the caller did not pass false: a non-empty cached user name that is also high
		// level sends the user straight to TVUserCenter. finish() does not return early, so
		// initEvent and initView below still run.
		if(getIntent()!=null && isIntoUserCenter){
			L.d("user", "isIntoUserCenter;"+isIntoUserCenter);
			if(!TextUtils.isEmpty(name)){
				boolean highLevel = AccountCache.isHighLevel(this);
				if(highLevel){
					Intents.startActivity(this, TVUserCenter.class, null);
					finish();
				}
			}
		}
		
		initEvent();
		initView();
		
		
	}

	@Override
	public void initView() {
		super.initView();
		mBtnFindPwd = (Button) findViewById(R.id.button_find_pwd);
		mBtnFindPwd.setOnClickListener(this);
		mBtnLogin = (Button) findViewById(R.id.button_login);
		mEditTextAccount = (TextView) findViewById(R.id.login_account);
		mEditTextAccount.setOnClickListener(this);
		// Prefill prefers the account saved by a successful login on this screen; only if none is
		// stored does it fall back to the older stored user name, and then only when its password
		// status equals 2.
		String userName = PreferenceUtil.getLastLoginAccount(this);
		if(!TextUtils.isEmpty(userName))mEditTextAccount.setText(userName);
		else{//兼容老用户
			
			if(!TextUtils.isEmpty(PreferenceUtil.getUserName(this))){
				if(PreferenceUtil.getUserPasswordStatus(this)==2){
					mEditTextAccount.setText(PreferenceUtil.getUserName(this));
					
				}
			}
		}
		
		
		mEditTextPassword = (TextView) findViewById(R.id.login_password);
		mEditTextPassword.setOnClickListener(this);
		mBtnRegister = (Button) findViewById(R.id.button_register);
		mBtnRegister.setOnClickListener(this);
		mTextView = mEditTextAccount;
		setTextViewSelected(mEditTextAccount,mEditTextPassword);
		// Typed keys and delete act on mTextView, next moves input from the account field to the
		// password field, and done or dismiss restore both fields' normal look; dismiss also moves
		// focus to the login button.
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
				mTextView = mEditTextPassword;
				setTextViewSelected(mEditTextPassword,mEditTextAccount);
				showKeyboardView(3, 6);
			}
			
			@Override
			public void enClick() {
				
			}
			
			@Override
			public void doneClick() {
				setTextViewNomal(mEditTextPassword, mEditTextAccount);
				dismissKeyView();
			}
			
			@Override
			public void deleteClick() {
				setDeleteEditTextShow(mTextView);
			}
			
			@Override
			public void dismissClick() {
				mBtnLogin.requestFocus();
				setTextViewNomal(mEditTextPassword, mEditTextAccount);
			}

			
		});
	}

	@Override
	public void initEvent() {
		findViewById(R.id.button_login).setOnClickListener(this);
	}

	@Override
	public void initData() {
	}

	@Override
	public void onClick(View v) {
		// The two field branches come before the network check, so editing works offline, while
		// every other click shows the no-network toast when there is no connection. The account
		// field reopens the keyboard with (3, 5) and the password field with (3, 6), matching
		// nextClick.
		if(v==mEditTextAccount){
			mTextView = mEditTextAccount;
			setTextViewSelected(mEditTextAccount,mEditTextPassword);
			super.showKeyboardView(3, 5);
		}else if(v==mEditTextPassword){
			mTextView = mEditTextPassword;
			setTextViewSelected(mEditTextPassword,mEditTextAccount);
			super.showKeyboardView(3, 6);
		}else if (!ApnUtils.checkNetWorkStatus(mContext)) {
			ToastUtil.showMyToast(mContext, getString(R.string.egame_not_net));
		} else if (v.getId() == R.id.button_register) {
			CommonUtil.onEvent(mContext, "g_user_register", CommonUtil.getEventParmMap(mContext), "登录页面");
			Bundle bundle = new Bundle();
			bundle.putBoolean(IS_INTO_USER_CENTER, isIntoUserCenter);
			Intents.startActivity(this, UserRegister.class, bundle);
		} else if(v==mBtnFindPwd){
			CommonUtil.onEvent(mContext, "g_user_find_pwd", CommonUtil.getEventParmMap(mContext), "登录页面");
			Bundle bundle = new Bundle();
			bundle.putBoolean(IS_INTO_USER_CENTER, isIntoUserCenter);
			Intents.startActivity(this, UserFindPwd.class, bundle);
		} else if (v.getId() == R.id.button_login) {

			CommonUtil.onEvent(mContext, "g_user_login", CommonUtil.getEventParmMap(mContext), "登录页面");
			// Both values are trimmed, so input made only of spaces counts as empty and stops here
			// with a prompt.
			final String account = mEditTextAccount.getText().toString().trim();
			final String password = mEditTextPassword.getText().toString().trim();
			
			if(TextUtils.isEmpty(account)){
				ToastUtil.showMyToast(this, "请输入账号");
				return;
			}
			if(TextUtils.isEmpty(password)){
				ToastUtil.showMyToast(this, "请输入密码");
				return;
			}
			// Every exception type gets the same wrong account or password message, and cancel
			// does nothing.
			EgameUserUtils.loginWithAccountPassword(mContext, account, password, new OauthListener() {
				
				@Override
				public void onSuccess() {
					ToastUtil.showMyToast(mContext, "登录成功");
					PreferenceUtil.setLastLoginAccount(UserLogin.this, account);
					HandlerManager.notifyEmptyMessage(HandlerManager.HANDLER_USER_LOGINSTATE_CHANGE, 0);
					HandlerManager.notifyEmptyMessage(51, 0);
					// With the user-center flag set, the login screen is replaced by TVUserCenter;
					// otherwise it just closes. getPayGameList runs afterwards in both cases.
					if(isIntoUserCenter)Intents.startActivityAndFinish(UserLogin.this, TVUserCenter.class, null);
					else finish();

					CommonUtil.getPayGameList(UserLogin.this);

					
				}
				
				@Override
				public void onException(OpenException exception, int exceptionType) {
					ToastUtil.showMyToast(mContext, "账号或密码错误请重试");
					
				}
				
				@Override
				public void onCancel() {
					
				}
			});


		} else super.onClick(v);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		HandlerManager.unRegisterHandler(HandlerManager.HANDLER_SETPASSWORD_SUCCESS, setPwdSuccessHandler);
	}

}
