/*
 * Shows an account screen where the user sets a password, binds a phone number with an SMS code,
 * sees a balance and starts recharges. Each user action or lifecycle step starts an async task,
 * and because this fragment implements all the task listener interfaces, the callbacks update
 * shared fields such as userInfoBean and back_AuthCode and switch layout visibility. User info is
 * fetched in onCreate, again in onResume, and after a password is set, a code is sent or a phone
 * is bound; its callback then starts the balance fetch. A background countdown thread posts
 * messages to a Handler that disables and later re-enables the code button.
 */
package com.branovex.tv.uis.third;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branovex.tv.R;
import com.branovex.tv.app.fee.EgameAlertPasswordActivity;
import com.branovex.tv.app.fee.EgameAlertPhoneNumActivity;
import com.branovex.tv.app.fee.EgamePaidAmountActivity;
import com.branovex.tv.beans.UserInfoBean;
import com.branovex.tv.task.GetAiDuoBalanceTask;
import com.branovex.tv.task.GetUserInfoTask;
import com.branovex.tv.task.ObtainAuthCodeTask;
import com.branovex.tv.task.SetUserPwTask;
import com.branovex.tv.task.UpdateUserPhoneTask;
import com.branovex.tv.utils.CommonUtil;
import com.branovex.tv.utils.L;
import com.branovex.tv.utils.UUIDUtils;
import com.branovex.tv.utils.ToastUtil;

public class PersonListFragment extends Fragment implements View.OnClickListener,
		GetUserInfoTask.UserbackListenter, ObtainAuthCodeTask.getAuthCodeListener, UpdateUserPhoneTask.BackListener,
		GetAiDuoBalanceTask.BackAiDuoBalanceListener, SetUserPwTask.CreatePasswordListener {
	public static final String TAG = "PersonListFragment";
	public static final String TAG_Person_INFOMATION = "person_infomation";
	public static final String TAG_Person_PAID = "person_paid";
	private EditText edit_password, edit_surePassword, edit_phoneNum, edit_autoCode;
	private Button btn_ensure, btn_clear, btn_getAuthCode, btn_sure_auth, btn_paid;
	private Button changePassword, btn_rebinding;
	private Button aiduo_amount_10, aiduo_amount_20, aiduo_amount_50, aiduo_amount_100;
	private TextView tv_name, rebind_tip;
	/**
	 * Filled from UUIDUtils in initDatas and sent as the "tv_mac" extra to the recharge screen.
	 */
	private String tv_mac;// 用来标示用户的id
	private String strPassword, strSurePassword, strPhoneNum, str_input_authcode;
	// 手机验证码
	private String back_AuthCode;
	/**
	 * Boxed flag that stays null until the first user-info callback; showViews unboxes it, so
	 * showViews must only run after nameAndPhoneback or getNetFailed has set it.
	 */
	private Boolean isOff;
	// 获取用户信息
	private GetUserInfoTask userInfo;
	// task for getting aiDuoBalance
	private GetAiDuoBalanceTask aiDuoBalanceTask;
	// 获取验证码
	private ObtainAuthCodeTask authCodeTask;
	// 验证手机
	private UpdateUserPhoneTask updateUserPhoneNum;
	private SetUserPwTask setUserPw;
	// 设置mainActivity 的标题内容
	private TextView text_show_phoneNum, title_str1, title_userName, title_str2, title_userDegree,
			text_aiduo_balance, textView9;
	// 创建relativeLayout 对象
	private RelativeLayout layout_password, layout_phone_authcode, layout_authcode, layout_bound_again,
			layout_zhanghu;
	private LinearLayout layout_chongzi, layout_kuaichong, person_tip2, person_tip1;
	private LinearLayout layout_offline;
	/**
	 * Holds the most recently started countdown thread; each code request replaces the reference
	 * with a new thread.
	 */
	private Thread threads;
	/**
	 * The two what codes that UpdateHandler uses to tell a countdown tick (1) from the final
	 * message (0).
	 */
	private int MESSAGE_UPDATE = 1;
	private int MESSAGE_OVER = 0;
	/**
	 * Created with the fragment, so the Handler binds to the Looper of the thread that constructs
	 * it; handleMessage changes views, so that must be the UI thread.
	 */
	private UpdateHandler myHandler = new UpdateHandler();
	// 自己包装的user对象
	private UserInfoBean userInfoBean;
	public String type;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starts the first user-info request; onResume starts another, so the fetch runs twice
		// when the fragment first appears.
		initDatas();
	}

	private void initDatas() {
		// Fetched again on every initDatas call, so tv_mac is set before any recharge button can
		// be pressed.
		tv_mac = UUIDUtils.getGenerateOpenUDID(getActivity());
		userInfo = new GetUserInfoTask(getActivity(), this);
		userInfo.execute();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.egame_person_data_set, container, false);
		// 设置布局
		initView(root);
		// The title views belong to the hosting activity's layout, not this fragment's, so the
		// host must contain these ids or titleBar will act on null references.
		title_str1 = (TextView) getActivity().findViewById(R.id.text_user);
		title_userName = (TextView) getActivity().findViewById(R.id.text_userName_title);
		title_str2 = (TextView) getActivity().findViewById(R.id.text2_user);
		title_userDegree = (TextView) getActivity().findViewById(R.id.text_userDegree);
		return root;
	}

	public void initView(View view) {
		// 用户名
		tv_name = (TextView) view.findViewById(R.id.tv_account);
		// 密码
		edit_password = (EditText) view.findViewById(R.id.edit_password);
		// 确认密码
		edit_surePassword = (EditText) view.findViewById(R.id.edit_surepassword);
		// 手机号码
		edit_phoneNum = (EditText) view.findViewById(R.id.edit_phoneNum);
		// 验证码
		edit_autoCode = (EditText) view.findViewById(R.id.edit_auth_code);
		// 确定
		btn_ensure = (Button) view.findViewById(R.id.btn_ensure);
		btn_ensure.setOnClickListener(this);
		// 清除
		btn_clear = (Button) view.findViewById(R.id.btn_clear);
		btn_clear.setOnClickListener(this);
		// 获取验证码
		btn_getAuthCode = (Button) view.findViewById(R.id.btn_auth_code);
		btn_getAuthCode.setOnClickListener(this);
		// 确认验证码
		btn_sure_auth = (Button) view.findViewById(R.id.btn_sure_auth);
		btn_sure_auth.setOnClickListener(this);
		// 支付按钮
		btn_paid = (Button) view.findViewById(R.id.paid_btn);
		btn_paid.setOnClickListener(this);
		// 充值模块
		aiduo_amount_10 = (Button) view.findViewById(R.id.btn_10);
		aiduo_amount_10.setOnClickListener(this);
		aiduo_amount_20 = (Button) view.findViewById(R.id.btn_20);
		aiduo_amount_20.setOnClickListener(this);
		aiduo_amount_50 = (Button) view.findViewById(R.id.btn_50);
		aiduo_amount_50.setOnClickListener(this);
		aiduo_amount_100 = (Button) view.findViewById(R.id.btn_100);
		aiduo_amount_100.setOnClickListener(this);
		// 修改密码
		changePassword = (Button) view.findViewById(R.id.btn_changePassword);
		changePassword.setOnClickListener(this);
		// 重新绑定
		btn_rebinding = (Button) view.findViewById(R.id.btn_bound_again);
		btn_rebinding.setOnClickListener(this);
		rebind_tip = (TextView) view.findViewById(R.id.chongxing_tip);
		// 创建relativeLayout对象
		layout_password = (RelativeLayout) view.findViewById(R.id.layout_password);
		layout_phone_authcode = (RelativeLayout) view.findViewById(R.id.layout_phone_authcode);
		layout_authcode = (RelativeLayout) view.findViewById(R.id.layout_authcode);
		layout_bound_again = (RelativeLayout) view.findViewById(R.id.layout_bound_again);
		text_show_phoneNum = (TextView) view.findViewById(R.id.text_show_phoneNum);
		text_aiduo_balance = (TextView) view.findViewById(R.id.text_aiduo_balance);
		// 提示
		person_tip1 = (LinearLayout) view.findViewById(R.id.linearLayout1);
		layout_zhanghu = (RelativeLayout) view.findViewById(R.id.layout_zhanghu);
		person_tip2 = (LinearLayout) view.findViewById(R.id.linearLayout2);
		textView9 = (TextView) view.findViewById(R.id.textView9);
		layout_chongzi = (LinearLayout) view.findViewById(R.id.linearLayout5);
		layout_kuaichong = (LinearLayout) view.findViewById(R.id.linearLayout4);
		layout_offline = (LinearLayout) view.findViewById(R.id.layout_offline);
	}

	/**
	 * Dispatches by comparing the clicked view's identity with each stored button, so these
	 * buttons must be the instances captured in initView.
	 */
	public void onClick(View v) {
		if (v == btn_ensure) {
			ensureAfterTask();
		} else if (v == btn_clear) {
			edit_password.setText("");
			edit_surePassword.setText("");
			edit_phoneNum.setText("");
		} else if (v == changePassword) {
			Intent intent = new Intent(getActivity(), EgameAlertPasswordActivity.class);
			startActivity(intent);
		} else if (v == btn_rebinding) {
			Intent intent = new Intent(getActivity(), EgameAlertPhoneNumActivity.class);
			startActivity(intent);
		} else if (v == btn_getAuthCode) {
			getAuthCode();
		} else if (v == btn_sure_auth) {
			sure_changePhone();
		} else if (v == btn_paid) {
			// The generic pay button sends an amount of "0", while the preset buttons send fixed
			// amounts through useIntent.
			String aidouNum = "0";
			recharge(tv_mac, aidouNum);
		} else if (v == aiduo_amount_10) {
			useIntent("10");
		} else if (v == aiduo_amount_20) {
			useIntent("20");
		} else if (v == aiduo_amount_50) {
			useIntent("50");
		} else if (v == aiduo_amount_100) {
			useIntent("100");
		}
	}

	public void useIntent(String aidouNum) {
		recharge(tv_mac, aidouNum);
	}

	/**
	 * Checks run in order and stop at the first failure: password empty, password length outside 6
	 * to 25 inclusive, confirmation empty, confirmation length, then equality. For example,
	 * "abc12" (5 chars) is rejected and a 25-char value passes. Only after every check passes and
	 * the user info has loaded is SetUserPwTask started with the access token.
	 */
	private void ensureAfterTask() {
		strPassword = edit_password.getText().toString();
		strSurePassword = edit_surePassword.getText().toString();
		if (TextUtils.isEmpty(strPassword)) {
			ToastUtil.showMyToast(getActivity(), "请输入密码!");
			edit_password.requestFocus();
			return;
		} else if (strPassword.length() < 6 || strPassword.length() > 25) {
			ToastUtil.showMyToast(getActivity(), "您输入的密码长度不对,请重新输入!");
			edit_password.requestFocus();
			return;
		}
		if (TextUtils.isEmpty(strSurePassword)) {
			ToastUtil.showMyToast(getActivity(), "请输入确认密码!");
			edit_surePassword.requestFocus();
			return;
		} else if (strSurePassword.length() < 6 || strSurePassword.length() > 25) {
			ToastUtil.showMyToast(getActivity(), "您的确认密码有误,请核实后重新输入!");
			edit_surePassword.requestFocus();
			return;
		}
		if (!strPassword.equals(strSurePassword)) {
			ToastUtil.showMyToast(getActivity(), "您的确认密码有误,请核实后重新输入!");
			edit_surePassword.requestFocus();
			return;
		}
		if (userInfoBean == null) {
			ToastUtil.showMyToast(getActivity(), "用户资料获取无法获得，请检查网络!");
			return;
		}
		setUserPw = new SetUserPwTask(userInfoBean.getAccess_token(), strPassword, this);
		setUserPw.execute();
	}

	/**
	 * Requires loaded user info and a status other than 0 (the state in which the password form is
	 * shown) before validating the phone number. The countdown thread starts before the code
	 * request returns, so the button is locked for 60 seconds whether or not the request succeeds.
	 */
	public void getAuthCode() {
		strPhoneNum = edit_phoneNum.getText().toString();
		if (userInfoBean == null) {
			ToastUtil.showMyToast(getActivity(), "用户资料获取无法获得，请检查网络!");
			return;
		}
		titleBar();
		if (userInfoBean.getStatus() == 0) {
			ToastUtil.showMyToast(getActivity(), "请先完善密码!");
			edit_password.requestFocus();
			return;
		}
		if (TextUtils.isEmpty(strPhoneNum)) {
			ToastUtil.showMyToast(getActivity(), "请先输入手机号码!");
			edit_phoneNum.requestFocus();
			return;
		} else if (!CommonUtil.isMobileNO(strPhoneNum)) {
			ToastUtil.showMyToast(getActivity(), "您的手机号有误，请核实后重新输入!");
			edit_phoneNum.requestFocus();
			return;
		}
		UpdateThread m = new UpdateThread();
		threads = new Thread(m);
		threads.start();
		authCodeTask = new ObtainAuthCodeTask(userInfoBean.getId(), strPhoneNum, this);
		authCodeTask.execute();
	}

	/**
	 * The typed code is compared with the exact string the server returned in gainAuthCodeSuccess,
	 * so no bind request is sent until a code has been received and matches character for
	 * character.
	 */
	private void sure_changePhone() {
		strPhoneNum = edit_phoneNum.getText().toString();
		str_input_authcode = edit_autoCode.getText().toString();
		if (TextUtils.isEmpty(strPhoneNum)) {
			ToastUtil.showMyToast(getActivity(), "请输入手机号码!");
			return;
		}

		if (TextUtils.isEmpty(back_AuthCode)) {
			ToastUtil.showMyToast(getActivity(), "请先获取验证码!");
			return;
		}
		if (!str_input_authcode.equals(back_AuthCode)) {
			ToastUtil.showMyToast(getActivity(), "您的验证码有误,请核实后重新输入!");
			edit_autoCode.requestFocus();
			return;
		}
		if (userInfoBean == null) {
			ToastUtil.showMyToast(getActivity(), "用户资料获取无法获得，请检查网络!");
			return;
		}
		updateUserPhoneNum = new UpdateUserPhoneTask(userInfoBean.getId(), strPhoneNum, back_AuthCode, this);
		updateUserPhoneNum.execute();
	}

	// 发起充值请求
	private void recharge(String tvMac, String aidouNum) {
		Intent intent = new Intent(getActivity(), EgamePaidAmountActivity.class);
		intent.putExtra("tv_mac", tvMac);
		intent.putExtra("aidouNum", aidouNum);
		// Request code 3 is passed, but onActivityResult does not check it, so the result of any
		// activity started for a result is handled the same way.
		startActivityForResult(intent, 3);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Null data, for example when the recharge screen closes without setting a result, shows
		// no toast; a missing "isPay" extra defaults to false and is reported as a failure.
		if (data != null) {
			Boolean isPay = data.getBooleanExtra("isPay", false);
			if (isPay) {
				ToastUtil.showMyToast(this.getActivity(), "充值成功!");
			} else {
				ToastUtil.showMyToast(this.getActivity(), "充值失败!");
			}
		}
	}

	// interface UserbackListenter
	@Override
	public void nameAndPhoneback(UserInfoBean userInfoBean) {
		// Receiving user info means the network worked, so the online layout is shown before the
		// fields are filled in.
		this.userInfoBean = userInfoBean;
		isOff = false;
		showViews();
		L.d("密码状态=" + userInfoBean.getStatus());
		L.d("手机状态=" + userInfoBean.getAccountValid());
		titleBar();

		tv_name.setText(userInfoBean.getName());
		// Status 1 is treated as "password already set": the change-password button replaces the
		// password form. AccountValid 2 is treated as "phone bound": the bound-phone row replaces
		// the phone entry rows.
		if (userInfoBean.getStatus() == 1) {
			changePassword.setVisibility(View.VISIBLE);
			layout_password.setVisibility(View.GONE);
		} else {
			changePassword.setVisibility(View.GONE);
			layout_password.setVisibility(View.VISIBLE);
			edit_password.requestFocus();
		}
		if (userInfoBean.getAccountValid() == 2) {
			layout_bound_again.setVisibility(View.VISIBLE);
			layout_phone_authcode.setVisibility(View.GONE);
			layout_authcode.setVisibility(View.GONE);
			text_show_phoneNum.setText(userInfoBean.getPhone());
			rebind_tip.setText("已绑定");
		} else {
			layout_bound_again.setVisibility(View.GONE);
			layout_phone_authcode.setVisibility(View.VISIBLE);
			if (userInfoBean.getStatus() == 1) {
				edit_phoneNum.requestFocus();
				edit_phoneNum.setText(userInfoBean.getPhone());
			} else {
				edit_password.requestFocus();
			}
		}
		// The balance request is chained here, so it runs again after every user-info refresh and
		// always uses the current user id.
		if (userInfoBean != null) {
			aiDuoBalanceTask = new GetAiDuoBalanceTask(userInfoBean.getId(), this);
			aiDuoBalanceTask.execute();
		}
	}

	// interface UserbackListenter
	@Override
	public void getNetFailed() {
		ToastUtil.showMyToast(getActivity(), "用户资料获取失败,请检查网络!");
		isOff = true;
		showViews();
	}

	/**
	 * Switches a fixed set of sections between the online layout and the offline notice.
	 * layout_bound_again is also set by nameAndPhoneback, which calls this first and then decides
	 * that row's final visibility.
	 */
	public void showViews() {
		if (!isOff) {
			layout_offline.setVisibility(View.GONE);
			person_tip1.setVisibility(View.VISIBLE);
			layout_zhanghu.setVisibility(View.VISIBLE);
			layout_bound_again.setVisibility(View.VISIBLE);
			person_tip2.setVisibility(View.VISIBLE);
			textView9.setVisibility(View.VISIBLE);
			layout_chongzi.setVisibility(View.VISIBLE);
			layout_kuaichong.setVisibility(View.VISIBLE);
		} else {
			layout_offline.setVisibility(View.VISIBLE);
			person_tip1.setVisibility(View.GONE);
			layout_zhanghu.setVisibility(View.GONE);
			layout_bound_again.setVisibility(View.GONE);
			person_tip2.setVisibility(View.GONE);
			textView9.setVisibility(View.GONE);
			layout_chongzi.setVisibility(View.GONE);
			layout_kuaichong.setVisibility(View.GONE);
		}
	}

	// mainActivity个人信息那边的标题
	private void titleBar() {
		title_str1.setVisibility(View.VISIBLE);
		title_userName.setVisibility(View.VISIBLE);
		title_userName.setText(userInfoBean.getName());
		title_str2.setVisibility(View.VISIBLE);
		title_userDegree.setVisibility(View.VISIBLE);
		title_userDegree.setText("25%");
		if (userInfoBean.getStatus() == 1) {
			title_userDegree.setText("50%");
		}
		if (userInfoBean.getStatus() == 1 && !TextUtils.isEmpty(userInfoBean.getPhone())) {
			title_userDegree.setText("75%");
		}
		if (userInfoBean.getStatus() == 1 && userInfoBean.getAccountValid() == 2) {
			title_userDegree.setText("100%");
		}
	}

	// Callback for setUserPw
	@Override
	public void createPasswordSuccess(Boolean isCreated) {
		ToastUtil.showMyToast(getActivity(), "设置密码成功!");
		changePassword.setVisibility(View.VISIBLE);
		layout_password.setVisibility(View.GONE);
		// Fetches user info again so the bean's status reflects the new password and the title
		// percentage updates.
		initDatas();

	}

	@Override
	public void createPasswordFailed(Boolean isCreated) {
		ToastUtil.showMyToast(getActivity(), "设置密码失败 ,请检查网络!");
		edit_password.requestFocus();
	}

	// Callback for getAuthCode
	@Override
	public void gainAuthCodeSuccess(String back_AuthCode) {
		ToastUtil.showMyToast(getActivity(), "验证码已发送，请查收!");
		layout_authcode.setVisibility(View.VISIBLE);
		btn_getAuthCode.setClickable(false);
		edit_autoCode.requestFocus();
		// User info is fetched again here, but titleBar below still reads the bean from before
		// that request returns.
		userInfo = new GetUserInfoTask(getActivity(), this);
		userInfo.execute();
		titleBar();
		// Stored last. sure_changePhone compares the typed input with this value, and it is kept
		// until a later send replaces it.
		this.back_AuthCode = back_AuthCode;
	}

	@Override
	public void gainAuthCodeError() {
		// Only a toast is shown; the countdown started in getAuthCode keeps running, so the button
		// stays locked until it ends.
		ToastUtil.showMyToast(getActivity(), "手机已经绑定!");

	}

	// Callback for update
	@Override
	public void getUpdatePhoneNumSuccess(String newPhoneNum) {
		ToastUtil.showMyToast(getActivity(), "绑定成功!");
		layout_bound_again.setVisibility(View.VISIBLE);
		layout_phone_authcode.setVisibility(View.GONE);
		layout_authcode.setVisibility(View.GONE);
		text_show_phoneNum.setText(newPhoneNum);
		// Fetches user info again so accountValid and the title percentage reflect the new
		// binding.
		initDatas();

	}

	@Override
	public void getUpdataPhoneNumFaile() {
		ToastUtil.showMyToast(getActivity(), "绑定失败,请检查验证码或者重试!");

	}

	// get aiDuo balance here
	@Override
	public void backAiDuoBalance(String balance) {
		// The balance string from the task is shown exactly as received.
		text_aiduo_balance.setText(balance);
	}

	/**
	 * Failure is ignored, so the balance text keeps whatever it showed before.
	 */
	@Override
	public void backAiDuoBalanceFailed(Boolean isBalance) {

	}

	/**
	 * Runs on the Looper it was bound to, so these button changes happen on the thread that owns
	 * the views. Each tick greys out and locks the button; the final message restores its
	 * background, text and clickability.
	 */
	class UpdateHandler extends Handler {
		public void handleMessage(Message msg) {
			if (msg.what == MESSAGE_UPDATE) {
				btn_getAuthCode.setText(msg.arg1 + " 秒再次发送");
				btn_getAuthCode.setFocusable(false);
				btn_getAuthCode.setClickable(false);
				btn_getAuthCode.setBackgroundResource(R.drawable.simple_btn_hui);
			} else if (msg.what == MESSAGE_OVER) {
				btn_getAuthCode.setBackgroundResource(R.drawable.egame_send_sms_selector);
				btn_getAuthCode.setText("点击再次发送");
				btn_getAuthCode.setFocusable(true);
				btn_getAuthCode.setClickable(true);
			}
		}
	}

	// 60 秒倒计时，每秒通知一次，结束后恢复发送按钮
	class UpdateThread implements Runnable {
		/**
		 * i starts at 60 and drops by one after each one-second sleep, so the ticks carry 59 down
		 * to 0 and are followed by the final message after about 60 seconds. If the sleep is
		 * interrupted, the exception is caught before i is decremented, so that pass is repeated
		 * and the countdown still completes.
		 */
		public void run() {
			Message m;
			int i = 60;
			while (i > 0) {
				try {
					Thread.sleep(1000);
					i--;
					m = new Message();
					m.what = MESSAGE_UPDATE;
					m.arg1 = i;
					myHandler.sendMessage(m);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			m = new Message();
			m.what = MESSAGE_OVER;
			myHandler.sendMessage(m);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshing on each resume makes the screen reflect changes made in the password or
		// rebind activities opened from this fragment.
		userInfo = new GetUserInfoTask(getActivity(), this);
		userInfo.execute();
	}

}
