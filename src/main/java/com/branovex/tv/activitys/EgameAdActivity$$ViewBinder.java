/*
 * Binds EgameAdActivity's background image and close text into bg_img and btClose and attaches
 * their click handlers. A click on the image calls onButtonOk with the clicked view, and a click
 * on the close text calls closeWindow. Both are ButterKnife debouncing listeners, which ignore
 * further clicks for a short time after one is handled. unbind nulls the two fields but leaves the
 * listeners on the views.
 */
package com.branovex.tv.activitys;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.branovex.tv.R;

public class EgameAdActivity$$ViewBinder<T extends EgameAdActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bg_img, "field 'bg_img' and method 'onButtonOk'");
    target.bg_img = finder.castView(view, R.id.bg_img, "field 'bg_img'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onButtonOk(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_close, "field 'btClose' and method 'closeWindow'");
    target.btClose = finder.castView(view, R.id.bt_close, "field 'btClose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.closeWindow();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.bg_img = null;
    target.btClose = null;
  }
}
