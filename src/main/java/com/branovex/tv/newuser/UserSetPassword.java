/*
 * Lets the user type a numeric password on an on-screen keypad, then either finishes an
 * SMS-verified registration or updates the password of an account already holding a token, chosen
 * by an intent flag. onCreate registers a HELP_LOGIN handler, then finds the views, wires the
 * keypad and reads the intent extras, in that order, because initData relabels the button found by
 * initView. Registration goes through SmsDown and then MyRegisterListener, which logs in with
 * Oauth; an update posts to the server, and on success a HELP_LOGIN message makes HelpLoginHandler
 * log in the same way. Both paths finish in mOauthListener.
 */
package com.branovex.tv.newuser;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import cn.egame.terminal.sdk.openapi.auth.Oauth;
import cn.egame.terminal.sdk.openapi.auth.OauthListener;
import cn.egame.terminal.sdk.openapi.exception.OpenException;
import cn.egame.terminal.sdk.openapi.keeper.AccountCache;
import cn.egame.terminal.sdk.openapi.register.RegisterListener;
import cn.egame.terminal.sdk.openapi.register.SmsDown;
import cn.egame.terminal.utils.Intents;

import com.branovex.tv.R;
import com.branovex.tv.user.TVUserCenter;
import com.branovex.tv.configs.Urls;
import com.branovex.tv.handlers.HandlerManager;
import com.branovex.tv.interfaces.IData;
import com.branovex.tv.interfaces.IResponse;
import com.branovex.tv.tasks.HttpUtils;
import com.branovex.tv.tasks.tube.TubeTask;
import com.branovex.tv.utils.CommonUtil;
import com.branovex.tv.utils.L;
import com.branovex.tv.utils.RegexChk;
import com.branovex.tv.utils.ToastUtil;
import com.branovex.tv.utils.UUIDUtils;
import com.branovex.tv.utils.common.PreferenceUtil;
import com.branovex.tv.views.EgameKeyboardView.KyeboardClickListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UserSetPassword extends CustomInoutActivity implements
		OnClickListener {

	private TextView mTextView;
	private Button mBtnComRegister;
	/**
	 * Built only in initData on the registration path, so it stays null otherwise; onClick touches
	 * it only under the same isRegisterFirst condition.
	 */
	private SmsDown smsDown = null;
	private String mPhone;
	private String mCheckCode;
	public static final String IS_FROM_REG = "is_from_reg";
	private boolean isRegisterFirst = true;// 是否从注册流程进入
	/**
	 * Created as a field so it exists before onCreate registers it; onDestroy unregisters it, so
	 * HELP_LOGIN messages no longer reach this activity once it is destroyed.
	 */
	private HelpLoginHandler helpLoginHandler = new HelpLoginHandler();
	/**
	 * Set in initData from the intent; after a successful login, true opens TVUserCenter and false
	 * just finishes this screen.
	 */
	private boolean isIntoUserCenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.user_set_pwd);
		// The re-login after a password update depends on this handler being registered under
		// HELP_LOGIN before the update response arrives.
		HandlerManager.registerHandler(HandlerManager.HELP_LOGIN, helpLoginHandler);
		initView();
		initEvent();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		HandlerManager.unRegisterHandler(HandlerManager.HELP_LOGIN, helpLoginHandler);
	}

	@Override
	public void initView() {
		super.initView();
		mTextView = (TextView) this.findViewById(R.id.set_password);
		mBtnComRegister = (Button) this.findViewById(R.id.complete_register);
	}

	@Override
	public void initEvent() {
		mTextView.setOnClickListener(this);
		mBtnComRegister.setOnClickListener(this);

		setTextViewSelected(mTextView, null);
		// Only the character, delete, done and dismiss callbacks act; the other keys are empty
		// here. Done hides the keypad, while dismiss moves focus to the submit button instead.
		super.setKeyboardView(3,6,new KyeboardClickListener() {
			@Override
			public void signClick() {

			}

			@Override
			public void numClick() {

			}

			@Override
			public void nomalClick(String str) {
				setEditTextShow(mTextView, str);

			}

			@Override
			public void nextClick() {

			}

			@Override
			public void enClick() {

			}

			@Override
			public void doneClick() {
				setTextViewNomal(mTextView, null);
				dismissKeyView();

			}

			@Override
			public void dismissClick() {
				setTextViewNomal(mTextView, null);
				mBtnComRegister.requestFocus();

			}

			@Override
			public void deleteClick() {
				setDeleteEditTextShow(mTextView);

			}
		});
	}

	@Override
	public void initData() {
		// Both flags default to true, so an intent without extras takes the registration path and
		// then opens the user center.
		isIntoUserCenter = this.getIntent().getBooleanExtra("is_into_user_center", true);
		isRegisterFirst = getIntent().getBooleanExtra(IS_FROM_REG, true);
		mPhone = this.getIntent().getStringExtra("phone");
		if (isRegisterFirst) {
			smsDown = new SmsDown(this, "YOUR_APP_ID",
					"", "",
					"10010702");
			mPhone = this.getIntent().getStringExtra("phone");
			mCheckCode = this.getIntent().getStringExtra("check_code");
			// The phone and check code come from the previous step's intent extras and are joined
			// with the device id into the query string, which is left ending in "&".
			smsDown.setRegisterUrl(PreferenceUtil.getUserRegisterUrl(this)
					+ "?username=" + mPhone + "&check_code=" + mCheckCode
					+ "&tv_mac=" + UUIDUtils.getGenerateOpenUDID(this) + "&");
		} else {
			// Outside registration the button is relabelled "OK" rather than finishing
			// registration.
			mBtnComRegister.setText("确定");
		}

	}

	@Override
	public void onClick(View v) {
		if (v == mBtnComRegister) {
		    // The analytics event is logged on every press, before validation, so rejected
		    // passwords are counted too.
		    if(isRegisterFirst){
		        CommonUtil.onEvent(this, "g_user_register_complete", CommonUtil.getEventParmMap(this), "设置密码页面");
            }else{
                CommonUtil.onEvent(this, "g_user_find_pwd_complete", CommonUtil.getEventParmMap(this), "设置密码页面");
            }
			// The trimmed text is the password; an empty value and a regex failure show different
			// toasts, the second stating the rule as 6 to 20 digits only.
			String password = mTextView.getText().toString().trim();
			if (TextUtils.isEmpty(password)) {
				ToastUtil.showMyToast(this, "请设置正确的密码");
			} else if (!RegexChk.checkDigitalPw(password)) {
				ToastUtil.showMyToast(this,
						"请设置正确的密码（密码长度6-20位，仅支持数字）");
			} else if (!TextUtils.isEmpty(password)
					&& RegexChk.checkDigitalPw(password)) {
				if (isRegisterFirst) {
					// The outcome comes back to a listener typed REGISTER_SET_PASSWORD, which is
					// the only type whose callbacks log in or show toasts.
					smsDown.register(password, new MyRegisterListener(
							MyRegisterListener.REGISTER_SET_PASSWORD));
				} else {
					// The form sends the token already cached in AccountCache, the new password
					// and the device id.
					List<NameValuePair> post_list = new ArrayList<NameValuePair>();
					post_list.add(new BasicNameValuePair("access_token",
							AccountCache.getToken(this)));
					post_list.add(new BasicNameValuePair("password", password));
					post_list.add(new BasicNameValuePair("tv_mac", UUIDUtils
							.getGenerateOpenUDID(this)));
					HttpUtils.postString(this, false,
							Urls.getUpdatePasswordtUrl(), new TubeTask(this,
									new IResponse() {
										@Override
										public void response(
												ArrayList<IData> resultList,
												int resultCode, Object... objects)
												throws Exception {
											// Result code 0 counts as success and posts HELP_LOGIN
											// so the handler logs in with the new password; any
											// other code only shows a failure toast.
											switch (resultCode) {
											case 0:
												// 更新密码重新登录
												HandlerManager
														.notifyEmptyMessage(
																HandlerManager.HELP_LOGIN,
																0);
												ToastUtil.showMyToast(
														UserSetPassword.this,
														"设置密码成功");
												break;
											default:
												ToastUtil.showMyToast(
														UserSetPassword.this,
														"设置密码失败");
												break;
											}
										}
									}, 70, -1, false),
							post_list);
				}

			} else {
				ToastUtil.showMyToast(this,
						getString(R.string.egame_password_edit_hint));
			}
		} else if (v == mTextView) {
			setTextViewSelected(mTextView, null);
			// Tapping the field reselects it and reopens the keypad with the same arguments used
			// in initEvent; other views go to the superclass handler.
			super.showKeyboardView(3,6);

		} else {
			super.onClick(v);
		}
	}


	/**
	 * 登录处理
	 * 
	 */
	private class HelpLoginHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			L.d("user", "开始登录");
			ToastUtil.showMyToast(UserSetPassword.this,"开始登录");
			Oauth oauth = new Oauth(UserSetPassword.this,
					"YOUR_APP_ID", "YOUR_APP_KEY", mPhone,
					mTextView.getText().toString().trim(),
					"10010702");
			oauth.setOauthUrl(PreferenceUtil.getOauthUrl(UserSetPassword.this)
					+ "?tv_mac=" + UUIDUtils.getGenerateOpenUDID(UserSetPassword.this) + "&");
			oauth.setUserInfoUrl(PreferenceUtil.getUserInfoUrl(UserSetPassword.this) + "?");
			oauth.authorize(mOauthListener);
		}
	}
	
	/**
	 * Shared by both login paths. On success it saves the phone as the last login account and
	 * sends the login-state and set-password messages before leaving the screen; onCancel does
	 * nothing, so a cancelled login leaves the screen open.
	 */
	private OauthListener mOauthListener = new OauthListener() {

		public void onException(OpenException e, int flag) {
			// The flag and exception are only logged; the user sees a generic failure toast.
			L.e("登录返回结果:" + flag + "---" + e.toString());
			ToastUtil.showMyToast(UserSetPassword.this, "登录失败");
		}

		public void onSuccess() {
			ToastUtil.showMyToast(UserSetPassword.this, "登录成功");
			PreferenceUtil.setLastLoginAccount(UserSetPassword.this,mPhone);
			HandlerManager.notifyEmptyMessage(HandlerManager.HANDLER_USER_LOGINSTATE_CHANGE, 0);
			HandlerManager.notifyEmptyMessage(HandlerManager.HANDLER_SETPASSWORD_SUCCESS, 0);
			if(isIntoUserCenter){
				Intents.startActivityAndFinish(UserSetPassword.this,TVUserCenter.class, null);
			}else{
				finish();
			}
		}

		public void onCancel() {
		}
	};
	
	/**
	 * The type fixed in the constructor picks a switch branch in each callback; the three types
	 * other than REGISTER_SET_PASSWORD reach only empty cases.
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
		public void onSuccess(int flag) {
			// The cached token object is logged on every success, before the type is checked.
			L.d("user", AccountCache.getTokenObject(UserSetPassword.this).toString());
			switch (listenerType) {
			case CHECK_PHONE_NUM:

				break;
			case REGISTER_FETCH_CODE:

				break;
			case REGISTER_VRITY_CODE:
				break;
			case REGISTER_SET_PASSWORD:
				// The login password is read back from smsDown rather than from the text view. The
				// success toast is shown right after authorize starts, before the login result is
				// known.
				Oauth oauth = new Oauth(UserSetPassword.this,
						"YOUR_APP_ID", "YOUR_APP_KEY", mPhone,
						smsDown.getInfo().password,
						"10010702");
				oauth.setOauthUrl(PreferenceUtil.getOauthUrl(UserSetPassword.this)
						+ "?tv_mac=" + UUIDUtils.getGenerateOpenUDID(UserSetPassword.this) + "&");
				oauth.setUserInfoUrl(PreferenceUtil.getUserInfoUrl(UserSetPassword.this) + "?");
				oauth.authorize(mOauthListener);
				ToastUtil.showMyToast(UserSetPassword.this,
						getString(R.string.egame_register_register_succ));
				break;
			}
		}

		@Override
		public void onFailed(int flag, String msg) {
			L.d("user", "注册失败 errorcode： " + flag + "  msg:" + msg);
			// msg is parsed as JSON for its "code" field. For example, {"code":-202} shows the
			// already-registered toast, while text that is not JSON leaves -1 and reaches the
			// default failure toast.
			int errorcode = -1;
			try {
				errorcode = new JSONObject(msg).optInt("code", -1);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			switch (listenerType) {
			case CHECK_PHONE_NUM:

				break;
			case REGISTER_FETCH_CODE:

				break;
			case REGISTER_VRITY_CODE:
				break;
			case REGISTER_SET_PASSWORD:
				switch (errorcode) {
				case -231:
					ToastUtil.showMyToast(UserSetPassword.this, "验证码已失效请返回重新获取");
					break;
				case -230:
					ToastUtil.showMyToast(UserSetPassword.this, "验证码非法");
					break;
				case -202:
					ToastUtil.showMyToast(UserSetPassword.this, "手机号已经注册");
					break;

				default:

					ToastUtil.showMyToast(UserSetPassword.this,
							getString(R.string.egame_register_register_failed));
					break;
				}
				break;
			}
		}

		@Override
		public void onCancel() {

		}

	}

}
