/*
 * ButterKnife binder for EgameConfirmDialog. bind looks up eight views by id in the source and
 * casts each to the type of its package-private field. unbind sets the same fields back to null.
 * findRequiredView fails with an error that quotes the field description when an id is missing, so
 * the layout must contain all eight ids.
 */
package com.branovex.tv.view;

import android.view.View;

import butterknife.ButterKnife;

import com.branovex.tv.R;

public class EgameConfirmDialog$$ViewBinder<T extends com.branovex.tv.view.EgameConfirmDialog> implements ButterKnife.ViewBinder<T> {
  /**
   * The lookups search the dialog's content view, so bind has to run after setContentView. The
   * local view is reused for each lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.confirm_dialog_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.confirm_dialog_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.confirm_dialog_msg, "field 'tvMsg'");
    target.tvMsg = finder.castView(view, R.id.confirm_dialog_msg, "field 'tvMsg'");
    view = finder.findRequiredView(source, R.id.confirm_dialog_btn_one, "field 'btnOne'");
    target.btnOne = finder.castView(view, R.id.confirm_dialog_btn_one, "field 'btnOne'");
    view = finder.findRequiredView(source, R.id.confirm_dialog_btn_two, "field 'btnTwo'");
    target.btnTwo = finder.castView(view, R.id.confirm_dialog_btn_two, "field 'btnTwo'");
    view = finder.findRequiredView(source, R.id.confirm_dialog_btn_three, "field 'btnThree'");
    target.btnThree = finder.castView(view, R.id.confirm_dialog_btn_three, "field 'btnThree'");
    view = finder.findRequiredView(source, R.id.confirm_dialog_bt_tv_one, "field 'tvBtnOne'");
    target.tvBtnOne = finder.castView(view, R.id.confirm_dialog_bt_tv_one, "field 'tvBtnOne'");
    view = finder.findRequiredView(source, R.id.confirm_dialog_bt_tv_two, "field 'tvBtnTwo'");
    target.tvBtnTwo = finder.castView(view, R.id.confirm_dialog_bt_tv_two, "field 'tvBtnTwo'");
    view = finder.findRequiredView(source, R.id.confirm_dialog_bt_tv_three, "field 'tvBtnThree'");
    target.tvBtnThree = finder.castView(view, R.id.confirm_dialog_bt_tv_three, "field 'tvBtnThree'");
  }

  /**
   * After unbind, the dialog's setters would dereference null fields.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.tvMsg = null;
    target.btnOne = null;
    target.btnTwo = null;
    target.btnThree = null;
    target.tvBtnOne = null;
    target.tvBtnTwo = null;
    target.tvBtnThree = null;
  }
}
