/*
 * Fills GameTrialEndActivity's pay button, close button and game list fields from its layout. bind
 * looks up each view by ID as required, so a missing view raises ButterKnife's error naming the
 * field, then casts it to the field's type. unbind clears all three fields to null afterwards.
 */
package com.branovex.tv.activitys;

import android.view.View;

import butterknife.ButterKnife;

import com.branovex.tv.R;

public class GameTrialEndActivity$$ViewBinder<T extends com.branovex.tv.activitys.GameTrialEndActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_pay, "field 'btnPay'");
    target.btnPay = finder.castView(view, R.id.btn_pay, "field 'btnPay'");
    view = finder.findRequiredView(source, R.id.btn_close, "field 'btnClose'");
    target.btnClose = finder.castView(view, R.id.btn_close, "field 'btnClose'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.btnPay = null;
    target.btnClose = null;
    target.recyclerView = null;
  }
}
