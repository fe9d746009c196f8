/*
 * Rebinds the user's phone number using a verification code. On creation it fetches the user
 * profile asynchronously. The get-code button checks the number, starts a 60-second countdown
 * thread and requests a code for the profile id; the server's code is kept in back_AuthCode. The
 * confirm button compares the typed code with that stored code locally, and only on a match starts
 * the update task. The countdown thread posts messages to a Handler created with the activity,
 * which updates the button. onDestroy interrupts the thread and clears any messages still queued.
 */
package com.branovex.tv.app.fee;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.branovex.tv.R;
import com.branovex.tv.beans.UserInfoBean;
import com.branovex.tv.task.GetUserInfoTask;
import com.branovex.tv.task.ObtainAuthCodeTask;
import com.branovex.tv.task.UpdateUserPhoneTask;
import com.branovex.tv.utils.CommonUtil;
import com.branovex.tv.utils.ToastUtil;

/**
 * 个人信息重新绑定手机
 */
public class EgameAlertPhoneNumActivity extends Activity implements
		View.OnClickListener, ObtainAuthCodeTask.getAuthCodeListener,
		UpdateUserPhoneTask.BackListener, GetUserInfoTask.UserbackListenter {

	public static final String TAG = "EgameAlertPhoneNumActivity";

	private Button btn_gain_authcode, btn_ensure, btn_cancel;

	private ObtainAuthCodeTask authCodeTask;

	private EditText edit_phoneNum, edit_authcode;

	private GetUserInfoTask userInfo;

	private UserInfoBean userInfoBean;

	private UpdateUserPhoneTask updateUserPhoneNum;

	/**
	 * back_AuthCode is filled only by gainAuthCodeSuccess; alertPhoneNum treats it being empty as
	 * "no code requested yet".
	 */
	private String str_phoneNum, str_input_authcode, back_AuthCode;

	/**
	 * Holds the latest countdown thread so onDestroy can interrupt it.
	 */
	private Thread threads;

	/**
	 * Message codes shared by UpdateThread and UpdateHandler: 1 for each one-second tick and 0
	 * when the countdown ends.
	 */
	private int MESSAGE_UPDATE = 1;
	private int MESSAGE_OVER = 0;
	/**
	 * Built as the activity is constructed, so it handles messages on the main thread, where the
	 * button may be changed.
	 */
	private UpdateHandler myHandler = new UpdateHandler();

	private LinearLayout linearlayout_auth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.egame_person_alter_phone_number);
		initViews();
		initDatas();
	}

	private void initDatas() {
		userInfo = new GetUserInfoTask(this, this);
		userInfo.execute();
	}

	public void initViews() {
		edit_phoneNum = (EditText) findViewById(R.id.text_number);
		edit_authcode = (EditText) findViewById(R.id.edit_yanzhenma);
		btn_gain_authcode = (Button) findViewById(R.id.btn_get_authcode);
		btn_gain_authcode.setOnClickListener(this);
		btn_ensure = (Button) findViewById(R.id.btn_ensure_bound);
		btn_ensure.setOnClickListener(this);
		btn_cancel = (Button) findViewById(R.id.btn_cancel_bound);
		btn_cancel.setOnClickListener(this);
		linearlayout_auth = (LinearLayout) findViewById(R.id.linearlayout_auth);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_get_authcode:// 获取验证码
			requestAuthCode();
			break;

		case R.id.btn_ensure_bound:// 确定绑定
			alertPhoneNum();
			break;

		case R.id.btn_cancel_bound:// 取消绑定
			ToastUtil.showMyToast(this, "重新绑定失败!");
			finish();
			break;
		}
	}

	/**
	 * 校验手机号码，正确则开始倒计时并请求验证码
	 */
	private void requestAuthCode() {
		str_phoneNum = edit_phoneNum.getText().toString();
		if (CommonUtil.isMobileNO(str_phoneNum)) {// 判断手机号码是否有错误，不为空且正确则发请求
			// The countdown and the request start only when the number passes isMobileNO and the
			// profile has loaded.
			if (userInfoBean==null) {
				ToastUtil.showMyToast(this, "用户资料获取失败,请检查网络!");
			}else {
				// The countdown runs on its own, so the button is re-enabled after 60 seconds
				// whether or not a code ever arrives.
				UpdateThread m = new UpdateThread();
				threads = new Thread(m);
				threads.start();
				authCodeTask = new ObtainAuthCodeTask(userInfoBean.getId(),str_phoneNum, this);
				authCodeTask.execute();
			}
		} else {// 手机号码有误
			// A failed number is split only to choose the message: empty input and malformed input
			// get different toasts.
			if (TextUtils.isEmpty(str_phoneNum)) {// 判断手机输入框是否为空
				ToastUtil.showMyToast(this, "请先输入手机号码!");
				edit_phoneNum.requestFocus();
			}else {
				ToastUtil.showMyToast(this, "您的手机号有误，请核实后重新输入!");
				edit_phoneNum.requestFocus();
			}
		}

	}

	/**
	 * 通过获取手机号跟验证码来修改绑定手机号
	 */
	private void alertPhoneNum() {
		str_phoneNum = edit_phoneNum.getText().toString();
		str_input_authcode = edit_authcode.getText().toString();

		if (TextUtils.isEmpty(str_phoneNum)) {// 判断手机输入框是否为空
			ToastUtil.showMyToast(this, "请输入手机号码!");
		} else if (TextUtils.isEmpty(back_AuthCode)) {// 没有获取验证码
			ToastUtil.showMyToast(this, "请先获取验证码!");
		} else if (str_input_authcode.equals(back_AuthCode)) {// 验证码没错，发送请求
			if (userInfoBean==null) {
				ToastUtil.showMyToast(this, "用户资料获取无法获得，请检查网络!");
				return;
			}
			updateUserPhoneNum = new UpdateUserPhoneTask(userInfoBean.getId(),
					str_phoneNum, back_AuthCode, this);
			updateUserPhoneNum.execute();
		} else {// 验证码有错
			ToastUtil.showMyToast(this, "您的验证码有误,请核实后重新输入!");
			edit_authcode.requestFocus();
		}
	}

	@Override
	public void gainAuthCodeSuccess(String authCode) {
		ToastUtil.showMyToast(this, "验证码已发送，请查收!");
		linearlayout_auth.setVisibility(View.VISIBLE);
		// The button stays unclickable until the handler receives MESSAGE_OVER at the end of the
		// countdown.
		btn_gain_authcode.setClickable(false);
		edit_authcode.requestFocus();
		back_AuthCode = authCode;
	}

	@Override
	public void gainAuthCodeError() {
		ToastUtil.showMyToast(this, "手机已经绑定!");
	}

	/**
	 * 60秒倒计时，每秒通知界面更新
	 */
	class UpdateThread implements Runnable {
		@Override
		public void run() {
			// Each pass sleeps one second, decrements and then posts, so ticks carry 59, 58, ...
			// down to 0, and MESSAGE_OVER follows the 0 tick.
			int i = 60;
			while (i > 0) {
				try {
					Thread.sleep(1000);
					i--;
					Message m = new Message();
					m.what = MESSAGE_UPDATE;
					m.arg1 = i;
					myHandler.sendMessage(m);
				} catch (InterruptedException e) {
					// An interrupt from onDestroy ends the thread at once, without posting
					// MESSAGE_OVER.
					return;
				} catch (Exception e) {
					// Other exceptions are printed and the loop carries on counting.
					e.printStackTrace();
				}
			}
			Message m = new Message();
			m.what = MESSAGE_OVER;
			myHandler.sendMessage(m);
		}
	}

	class UpdateHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Each tick greys out and disables the button and shows the seconds left; MESSAGE_OVER
			// restores its background, label, focus and clickability.
			if (msg.what == MESSAGE_UPDATE) {
				btn_gain_authcode.setText(msg.arg1 + " 秒再次发送");
				btn_gain_authcode.setFocusable(false);
				btn_gain_authcode.setClickable(false);
				btn_gain_authcode.setBackgroundResource(R.drawable.simple_btn_hui);
			} else if (msg.what == MESSAGE_OVER) {
				btn_gain_authcode
						.setBackgroundResource(R.drawable.egame_send_sms_selector);
				btn_gain_authcode.setText("点击再次发送");
				btn_gain_authcode.setFocusable(true);
				btn_gain_authcode.setClickable(true);
			}
		}
	}

	@Override
	public void getUpdatePhoneNumSuccess(String newPhoneNum) {
		ToastUtil.showMyToast(this, "绑定成功!");
		finish();
	}

	@Override
	public void getUpdataPhoneNumFaile() {
		ToastUtil.showMyToast(this, "绑定失败,请检查验证码或者重试!");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isfinish = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ToastUtil.showMyToast(this, "重新绑定失败!");
			finish();
			isfinish = true;
		}
		return isfinish;
	}

	@Override
	public void nameAndPhoneback(UserInfoBean userInfoBean) {
		this. userInfoBean = userInfoBean;
	}

	@Override
	public void getNetFailed() {
		ToastUtil.showMyToast(this, "用户资料获取无法获得，请检查网络!");
	}

	@Override
	protected void onDestroy() {
		if (threads != null) {
			// The interrupt wakes the sleeping countdown thread, which then returns.
			threads.interrupt();
		}
		// Passing null removes every queued tick, so no message updates the button after the
		// activity is destroyed.
		myHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

}
