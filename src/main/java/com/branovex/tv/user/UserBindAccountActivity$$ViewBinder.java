/*
 * Connects the bind-account screen's five view fields to the views with matching resource ids, and
 * later releases them. bind looks up each required view in the source, casts it to the field's
 * type and stores it on the target. unbind sets the same five fields back to null.
 */
package com.branovex.tv.user;

import android.view.View;

import butterknife.ButterKnife;

import com.branovex.tv.R;

public class UserBindAccountActivity$$ViewBinder<T extends com.branovex.tv.user.UserBindAccountActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the layout has no view with this id, and the quoted field
        // name is put in its error message, so a renamed id in the layout breaks binding at
        // startup.
        view = finder.findRequiredView(source, R.id.register_account, "field 'mTextViewPhone'");
        target.mTextViewPhone = finder.castView(view, R.id.register_account, "field 'mTextViewPhone'");
        view = finder.findRequiredView(source, R.id.login_valide_code, "field 'mTextViewValideCode'");
        target.mTextViewValideCode = finder.castView(view, R.id.login_valide_code, "field 'mTextViewValideCode'");
        view = finder.findRequiredView(source, R.id.get_valide_code, "field 'mButtonGetCode'");
        target.mButtonGetCode = finder.castView(view, R.id.get_valide_code, "field 'mButtonGetCode'");
        view = finder.findRequiredView(source, R.id.button_bind, "field 'mButtonBind'");
        target.mButtonBind = finder.castView(view, R.id.button_bind, "field 'mButtonBind'");
        view = finder.findRequiredView(source, R.id.keyboard, "field 'keyboardView'");
        target.keyboardView = finder.castView(view, R.id.keyboard, "field 'keyboardView'");
      }

  @Override public void unbind(T target) {
    // Clearing every field bound above keeps the activity from holding views after unbinding.
    target.mTextViewPhone = null;
    target.mTextViewValideCode = null;
    target.mButtonGetCode = null;
    target.mButtonBind = null;
    target.keyboardView = null;
  }
}
