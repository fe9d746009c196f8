/*
 * Connects ClassifyActivity's three annotated fields to its layout: bind looks up each required
 * view by resource id and casts it into the matching field, and unbind sets all three back to null
 * so the activity stops holding them. bind must run after the content view is set, because a
 * required view that is absent makes the lookup throw.
 */
package com.branovex.tv.activitys;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.branovex.tv.R;
import com.branovex.tv.brows.BrowsLayout;
import com.branovex.tv.view.SupperLayout;

public class ClassifyActivity$$ViewBinder<T extends ClassifyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.browsLayout, "field 'mBrowsLayout'");
    target.mBrowsLayout = finder.castView(view, R.id.browsLayout, "field 'mBrowsLayout'");
    view = finder.findRequiredView(source, R.id.brows_decor_top, "field 'mSupperLayout'");
    target.mSupperLayout = finder.castView(view, R.id.brows_decor_top, "field 'mSupperLayout'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
  }

  @Override
  public void unbind(T target) {
    target.mBrowsLayout = null;
    target.mSupperLayout = null;
    target.tv_title = null;
  }
}
