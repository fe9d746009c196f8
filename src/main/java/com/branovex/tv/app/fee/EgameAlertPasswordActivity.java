/*
 * Lets the signed-in user change their password. On creation it starts an asynchronous profile
 * fetch, and its callback stores the profile. The confirm button checks the three fields in order
 * and, only once the profile has arrived, starts a password-change task that carries the profile's
 * access token. Results come back through the task callbacks: success toasts and closes the
 * screen, while failure toasts and stays open. Cancel and Back both close the screen with a
 * failure toast.
 */
package com.branovex.tv.app.fee;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.branovex.tv.R;
import com.branovex.tv.beans.UserInfoBean;
import com.branovex.tv.task.ChangeUserPwTask;
import com.branovex.tv.task.GetUserInfoTask;
import com.branovex.tv.utils.ToastUtil;

/**
 * 个人信息界面修改密码
 */
public class EgameAlertPasswordActivity extends Activity implements
		View.OnClickListener, GetUserInfoTask.UserbackListenter,
		ChangeUserPwTask.ChangePasswordListener {

	private Button btn_cancel, btn_sure;

	private EditText edit_oldPassword, edit_newPassword, edit_sure_newPassword;

	private GetUserInfoTask userInfo;

	/**
	 * Set only by nameAndPhoneback; it stays null while the fetch is running or after it failed,
	 * and while it is null confirm cannot send a request.
	 */
	private UserInfoBean userInfoBean;

	private ChangeUserPwTask updateUserPwTask;

	/**
	 * Snapshots of the three fields, taken each time confirm is pressed.
	 */
	private String str_oldPW, str_newPW, str_sure_newPW;

	String oldPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.egame_person_alter_password);
		// Views must be looked up before initEvents attaches listeners, or those calls would run
		// on null fields.
		initViews();
		initEvents();
		initDatas();
	}

	private void initViews() {
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_sure = (Button) findViewById(R.id.btn_sure_change);
		edit_oldPassword = (EditText) findViewById(R.id.edit_oldPassword);
		edit_newPassword = (EditText) findViewById(R.id.edit_newPassword);
		edit_sure_newPassword = (EditText) findViewById(R.id.edit_newPassword_again);
	}

	private void initEvents() {
		btn_cancel.setOnClickListener(this);
		btn_sure.setOnClickListener(this);
	}

	private void initDatas() {
		userInfo = new GetUserInfoTask(this, this);
		// The fetch is asynchronous, so userInfoBean can still be null if the user presses confirm
		// quickly.
		userInfo.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			ToastUtil.showMyToast(this, "修改密码失败!");
			finish();
			break;
		case R.id.btn_sure_change:
			str_oldPW = edit_oldPassword.getText().toString();
			str_newPW = edit_newPassword.getText().toString();
			str_sure_newPW = edit_sure_newPassword.getText().toString();
			// The checks stop at the first bad field, so only one toast appears and focus moves to
			// that field; lengths 6 to 25 inclusive pass, so 5 characters fail and 25 pass.
			if (TextUtils.isEmpty(str_oldPW) || str_oldPW.length() < 6
					|| str_oldPW.length() > 25) {
				ToastUtil.showMyToast(this, "您的原密码有误，请核实后重新输入!");
				edit_oldPassword.requestFocus();
			} else if (TextUtils.isEmpty(str_newPW) || str_newPW.length() < 6
					|| str_newPW.length() > 25) {
				ToastUtil.showMyToast(this, "您的新密码有误，请重新输入!");
				edit_newPassword.requestFocus();
			} else if (TextUtils.isEmpty(str_sure_newPW)
					|| !str_newPW.equals(str_sure_newPW)) {
				ToastUtil.showMyToast(this, "您的确认密码有误，请核实后重新输入!");
				edit_sure_newPassword.requestFocus();
			} else {
				if (userInfoBean == null) {
					ToastUtil.showMyToast(this, "用户资料获取无法获得，请检查网络!");
					// This break leaves the switch without creating the task, so nothing is sent
					// until the profile is loaded.
					break;
				}
				updateUserPwTask = new ChangeUserPwTask(str_oldPW, str_newPW,
						userInfoBean.getAccess_token(), this, this);
				updateUserPwTask.execute();
			}
			break;
		}
	}

	@Override
	public void nameAndPhoneback(UserInfoBean userInfoBean) {
		this.userInfoBean = userInfoBean;
	}

	@Override
	public void getNetFailed() {
		ToastUtil.showMyToast(this, "用户资料获取无法获得，请检查网络!");
	}

	@Override
	public void changePasswordSuccess() {
		ToastUtil.showMyToast(this, "修改密码成功!");
		// Only success closes the screen; on failure the typed values stay so the user can retry.
		finish();
	}

	@Override
	public void changePasswordFailed() {
		ToastUtil.showMyToast(this, "修改密码失败,请检查网络!");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isfinish = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ToastUtil.showMyToast(this, "修改密码失败!");
			finish();
			isfinish = true;
		}
		// Returns true only for Back, which is handled here; other keys return false without
		// calling the superclass.
		return isfinish;
	}
}
