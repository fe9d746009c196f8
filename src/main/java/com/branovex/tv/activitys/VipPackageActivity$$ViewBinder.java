/*
 * Binds the single required BrowsLayout into the package activity by resource id once its content
 * view is set, and clears the field on unbind so no view reference outlives the layout.
 */
package com.branovex.tv.activitys;

import android.view.View;

import butterknife.ButterKnife;

import com.branovex.tv.R;

public class VipPackageActivity$$ViewBinder<T extends VipPackageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mBrowsLayout, "field 'mBrowsLayout'");
    target.mBrowsLayout = finder.castView(view, R.id.mBrowsLayout, "field 'mBrowsLayout'");
  }

  @Override public void unbind(T target) {
    target.mBrowsLayout = null;
  }
}
