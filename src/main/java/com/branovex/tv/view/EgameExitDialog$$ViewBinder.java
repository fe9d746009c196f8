/*
 * ButterKnife binder for EgameExitDialog. It assigns the OK and exit buttons, the recommendation
 * list and the title to package-private fields. It also attaches debouncing click listeners that
 * forward to onButtonOk and onExtraButtonClick. findRequiredView fails if any of the four ids is
 * missing from the layout. unbind nulls the four fields.
 */
package com.branovex.tv.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.branovex.tv.R;

public class EgameExitDialog$$ViewBinder<T extends com.branovex.tv.view.EgameExitDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onButtonOk'");
    target.btnOk = finder.castView(view, R.id.btn_ok, "field 'btnOk'");
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself, so a quick
    // double press runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onButtonOk(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_exit, "field 'btnExit' and method 'onExtraButtonClick'");
    target.btnExit = finder.castView(view, R.id.btn_exit, "field 'btnExit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onExtraButtonClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_gd_recommend_game_recyclerview, "field 'recommendRecyclerView'");
    target.recommendRecyclerView = finder.castView(view, R.id.activity_gd_recommend_game_recyclerview, "field 'recommendRecyclerView'");
    view = finder.findRequiredView(source, R.id.exit_title, "field 'exitTitle'");
    target.exitTitle = finder.castView(view, R.id.exit_title, "field 'exitTitle'");
  }

  /**
   * Only the fields are cleared; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.btnOk = null;
    target.btnExit = null;
    target.recommendRecyclerView = null;
    target.exitTitle = null;
  }
}
