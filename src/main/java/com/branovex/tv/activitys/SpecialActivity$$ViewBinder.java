/*
 * Connects SpecialActivity's annotated fields to the views of its layout, and sends the clicks of
 * the two purchase buttons to the activity's handlers. bind must run after the content view is
 * set, because each view is looked up by id in the source. unbind clears the same four fields.
 */
package com.branovex.tv.activitys;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.branovex.tv.R;

public class SpecialActivity$$ViewBinder<T extends SpecialActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.constraintLayout, "field 'mLayout'");
    target.mLayout = finder.castView(view, R.id.constraintLayout, "field 'mLayout'");
    // This view is both stored in a field and given a click listener. A debouncing listener
    // forwards the click to the activity only through doClick, which filters out rapid repeat
    // taps.
    view = finder.findRequiredView(source, R.id.btnBuyVip, "field 'mBuyVip' and method 'onBuyVip'");
    target.mBuyVip = finder.castView(view, R.id.btnBuyVip, "field 'mBuyVip'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBuyVip(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btnBuyDevice, "field 'mBuyDevice' and method 'onBuyDevice'");
    target.mBuyDevice = finder.castView(view, R.id.btnBuyDevice, "field 'mBuyDevice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBuyDevice(v);
      }
    });
    view = finder.findRequiredView(source, R.id.mRecyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.mRecyclerView, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    // Dropping these references stops the binder from holding the activity's views after it is
    // released.
    target.mLayout = null;
    target.mBuyVip = null;
    target.mBuyDevice = null;
    target.mRecyclerView = null;
  }
}
