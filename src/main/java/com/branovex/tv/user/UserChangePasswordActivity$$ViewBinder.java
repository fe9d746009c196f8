/*
 * Connects the change-password screen's four view fields to their views by resource id, and later
 * releases them. bind finds, casts and assigns each required view on the target, and unbind nulls
 * the same four fields.
 */
package com.branovex.tv.user;

import android.view.View;

import butterknife.ButterKnife;

import com.branovex.tv.R;

public class UserChangePasswordActivity$$ViewBinder<T extends com.branovex.tv.user.UserChangePasswordActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A layout without this id makes findRequiredView fail, and the quoted field name appears
        // in its error message.
        view = finder.findRequiredView(source, R.id.old_pwd, "field 'mTvOldPwd'");
        target.mTvOldPwd = finder.castView(view, R.id.old_pwd, "field 'mTvOldPwd'");
        view = finder.findRequiredView(source, R.id.new_pwd, "field 'mNewPwd'");
        target.mNewPwd = finder.castView(view, R.id.new_pwd, "field 'mNewPwd'");
        view = finder.findRequiredView(source, R.id.change_confirm, "field 'mBtnConfirm'");
        target.mBtnConfirm = finder.castView(view, R.id.change_confirm, "field 'mBtnConfirm'");
        view = finder.findRequiredView(source, R.id.keyboard, "field 'keyboardView'");
        target.keyboardView = finder.castView(view, R.id.keyboard, "field 'keyboardView'");
      }

  @Override public void unbind(T target) {
    // Nulls every field bound above so the activity stops referencing views after unbinding.
    target.mTvOldPwd = null;
    target.mNewPwd = null;
    target.mBtnConfirm = null;
    target.keyboardView = null;
  }
}
