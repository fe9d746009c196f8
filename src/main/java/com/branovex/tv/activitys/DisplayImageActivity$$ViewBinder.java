/*
 * Binds DisplayImageActivity's image pager and dot row from the activity layout into viewPager and
 * llDot, and unbind nulls both fields. Both lookups are required, so a layout missing either id
 * makes bind throw.
 */
package com.branovex.tv.activitys;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.branovex.tv.R;

public class DisplayImageActivity$$ViewBinder<T extends DisplayImageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_display_image_vp, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.activity_display_image_vp, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.activity_display_image_dot, "field 'llDot'");
    target.llDot = finder.castView(view, R.id.activity_display_image_dot, "field 'llDot'");
  }

  @Override
  public void unbind(T target) {
    target.viewPager = null;
    target.llDot = null;
  }
}
