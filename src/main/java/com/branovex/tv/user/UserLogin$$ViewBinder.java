/*
 * Binds the login activity's ten view fields to their layout views by id, and clears them again.
 * bind looks up each id with findRequiredView, which fails when the layout lacks the view, then
 * castView converts the view to the field's declared type. unbind sets the same fields to null so
 * the activity no longer holds its views. UserLogin triggers bind through ButterKnife.bind(this)
 * right after setContentView, so the fields are usable from that point on.
 */
package com.branovex.tv.user;

import android.view.View;

import butterknife.ButterKnife;

import com.branovex.tv.R;

public class UserLogin$$ViewBinder<T extends com.branovex.tv.user.UserLogin> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes a field description so that a missing or wrongly typed view produces an
   * error naming the field; the pairs are independent, so their order does not matter.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.login_account, "field 'mEditTextAccount'");
    target.mEditTextAccount = finder.castView(view, R.id.login_account, "field 'mEditTextAccount'");
    view = finder.findRequiredView(source, R.id.login_password, "field 'mEditTextPassword'");
    target.mEditTextPassword = finder.castView(view, R.id.login_password, "field 'mEditTextPassword'");
    view = finder.findRequiredView(source, R.id.login_validate_code, "field 'mLoginValidateCode'");
    target.mLoginValidateCode = finder.castView(view, R.id.login_validate_code, "field 'mLoginValidateCode'");
    view = finder.findRequiredView(source, R.id.button_find_pwd, "field 'mBtnFindPwd'");
    target.mBtnFindPwd = finder.castView(view, R.id.button_find_pwd, "field 'mBtnFindPwd'");
    view = finder.findRequiredView(source, R.id.button_login, "field 'mBtnLogin'");
    target.mBtnLogin = finder.castView(view, R.id.button_login, "field 'mBtnLogin'");
    view = finder.findRequiredView(source, R.id.button_register, "field 'mBtnRegister'");
    target.mBtnRegister = finder.castView(view, R.id.button_register, "field 'mBtnRegister'");
    view = finder.findRequiredView(source, R.id.iv_weixin_img, "field 'mWeiXinImg'");
    target.mWeiXinImg = finder.castView(view, R.id.iv_weixin_img, "field 'mWeiXinImg'");
    view = finder.findRequiredView(source, R.id.validate_code_img, "field 'mIvVarifyCode'");
    target.mIvVarifyCode = finder.castView(view, R.id.validate_code_img, "field 'mIvVarifyCode'");
    view = finder.findRequiredView(source, R.id.keyboard, "field 'keyboardView'");
    target.keyboardView = finder.castView(view, R.id.keyboard, "field 'keyboardView'");
    view = finder.findRequiredView(source, R.id.ll_validate_code, "field 'mLlValidateCode'");
    target.mLlValidateCode = finder.castView(view, R.id.ll_validate_code, "field 'mLlValidateCode'");
  }

  /**
   * Nulls exactly the fields that bind sets; a field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.mEditTextAccount = null;
    target.mEditTextPassword = null;
    target.mLoginValidateCode = null;
    target.mBtnFindPwd = null;
    target.mBtnLogin = null;
    target.mBtnRegister = null;
    target.mWeiXinImg = null;
    target.mIvVarifyCode = null;
    target.keyboardView = null;
    target.mLlValidateCode = null;
  }
}
