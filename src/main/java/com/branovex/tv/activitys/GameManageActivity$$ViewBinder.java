/*
 * Copies the views bound for GameManageActivity into its fields, one lookup per field. bind finds
 * each required view by ID in the source and casts it to the field's type; the quoted text names
 * the field in ButterKnife's error if the view is absent. unbind sets the same three fields back
 * to null.
 */
package com.branovex.tv.activitys;

import android.view.View;

import butterknife.ButterKnife;

import com.branovex.tv.R;

public class GameManageActivity$$ViewBinder<T extends com.branovex.tv.activitys.GameManageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_gm_browslayout, "field 'mBrowsLayout'");
    target.mBrowsLayout = finder.castView(view, R.id.activity_gm_browslayout,
        "field 'mBrowsLayout'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.brows_decor_top, "field 'mSupperLayout'");
    target.mSupperLayout = finder.castView(view, R.id.brows_decor_top, "field 'mSupperLayout'");
  }

  @Override
  public void unbind(T target) {
    target.mBrowsLayout = null;
    target.tv_title = null;
    target.mSupperLayout = null;
  }
}
