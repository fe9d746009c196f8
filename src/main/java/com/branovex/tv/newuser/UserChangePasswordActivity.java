/*
 * Changes the account password. The old and new passwords are typed into two fields through the
 * shared on-screen keyboard, checked locally, and sent with the cached token in an update-password
 * request. On success the uid and token returned in the response replace the cached ones and the
 * activity finishes. Here the keyboard listener is installed in initData, and onCreate calls
 * initView, initEvent and initData in that order.
 */
package com.branovex.tv.newuser;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.egame.terminal.sdk.openapi.auth.Oauth2AccessToken;
import cn.egame.terminal.sdk.openapi.keeper.AccountCache;

import com.branovex.tv.R;
import com.branovex.tv.configs.Urls;
import com.branovex.tv.interfaces.IData;
import com.branovex.tv.interfaces.IResponse;
import com.branovex.tv.tasks.HttpUtils;
import com.branovex.tv.tasks.tube.TubeTask;
import com.branovex.tv.utils.RegexChk;
import com.branovex.tv.utils.ToastUtil;
import com.branovex.tv.views.EgameKeyboardView;

import java.util.ArrayList;

/**
 * 用户修改密码
 */
public class UserChangePasswordActivity extends CustomInoutActivity implements View.OnClickListener {

	/** 原来旧的密码 **/
	private TextView mTvOldPwd;
	/**
	 * The field that keyboard input and delete go to. Field clicks and "next" change it.
	 */
	private TextView mTextView;

	/** 新密码 **/
	private TextView mNewPwd;

	private Button mBtnConfirm;

	private StringBuffer sb = new StringBuffer();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_change_pwd);
		initView();

		initEvent();

		initData();

	}

	@Override
	public void initView() {
		super.initView();
		mTvOldPwd = (TextView) this.findViewById(R.id.old_pwd);
		mNewPwd = (TextView) this.findViewById(R.id.new_pwd);
		mBtnConfirm = (Button) this.findViewById(R.id.change_confirm);
	}

	@Override
	public void initEvent() {
		mBtnConfirm.setOnClickListener(this);
		mTvOldPwd.setOnClickListener(this);
		mNewPwd.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// The old-password field is the first keyboard target.
		mTextView = mTvOldPwd;
		setTextViewSelected(mTvOldPwd, mNewPwd);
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
				mTextView = mNewPwd;
				setTextViewSelected(mNewPwd, mTvOldPwd);
			}

			@Override
			public void enClick() {

			}

			@Override
			public void doneClick() {
				setTextViewNomal(mTvOldPwd, mNewPwd);
				dismissKeyView();
			}

			@Override
			public void dismissClick() {
				// 检测按钮位置自动移动
				setTextViewNomal(mTvOldPwd, mNewPwd);
				// Every dismissal moves focus to the confirm button.
				mBtnConfirm.requestFocus();
			}

			@Override
			public void deleteClick() {
				setDeleteEditTextShow(mTextView);
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (mBtnConfirm == v) {
			String oldPwd = mTvOldPwd.getText().toString().trim();
			String newPwd = mNewPwd.getText().toString().trim();
			// Checks run in this order: old password non-empty, old password passes checkPw, new
			// password non-empty, new password passes checkDigitalPw. Each failure shows its own
			// toast and sends no request.
			if (!TextUtils.isEmpty(oldPwd)) {
				if (!RegexChk.checkPw(mTvOldPwd.getText().toString().trim())) {
					ToastUtil.showMyToast(UserChangePasswordActivity.this, "原密码格式不对");
				} else {
					if (!TextUtils.isEmpty(newPwd)) {

						if (!RegexChk.checkDigitalPw(mNewPwd.getText().toString().trim())) {
							ToastUtil.showMyToast(UserChangePasswordActivity.this, "请设置正确的新密码（密码长度6-20位，仅支持数字）");
						} else {
							// 向服务器提交更换密码的请求
							HttpUtils.getUserString(this, false, Urls.getUpdatePwdUrl(this, mTvOldPwd.getText().toString().trim(), mNewPwd.getText().toString().trim(), AccountCache.getToken(this)), new TubeTask(this, new IResponse() {

								@Override
								public void response(ArrayList<IData> result, int errorCode, Object... objs) throws Exception {
									if (errorCode == 0) {
										//更新token
										AccountCache.setUid(UserChangePasswordActivity.this, (String) objs[0]);
										AccountCache.setTokenObject(UserChangePasswordActivity.this, new Oauth2AccessToken((String) objs[3], Long.parseLong((String) objs[1]), (String) objs[0]));
										ToastUtil.showMyToast(UserChangePasswordActivity.this, "修改密码成功");
										finish();
									} else if (errorCode == -220) {
										ToastUtil.showMyToast(UserChangePasswordActivity.this, "原密码错误");
									} else {
										ToastUtil.showMyToast(UserChangePasswordActivity.this, "修改密码失败");
									}

								}
							}, 63, -1, false, ""));

						}
					} else {
						ToastUtil.showMyToast(UserChangePasswordActivity.this, "请输入新密码");
					}
				}

			} else {
				ToastUtil.showMyToast(UserChangePasswordActivity.this, "请输入原密码");
			}

		} else if (v == mTvOldPwd) {
			mTextView = mTvOldPwd;
			setTextViewSelected(mTvOldPwd, mNewPwd);
			super.showKeyboardView(3, 5);
		} else if (v == mNewPwd) {
			mTextView = mNewPwd;
			setTextViewSelected(mNewPwd, mTvOldPwd);
			super.showKeyboardView(3, 6);
		} else {
			// Clicks on any other view go to the base class.
			super.onClick(v);
		}
	}

}
