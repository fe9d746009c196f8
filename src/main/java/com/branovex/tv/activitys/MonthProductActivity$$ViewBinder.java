/*
 * Connects the three annotated fields of MonthProductActivity to views found in the given source
 * and clears them again. bind looks up each view by id as required, casts it to the field's type
 * and passes the field description used when that fails; unbind nulls the same three fields so the
 * activity stops holding the views.
 */
package com.branovex.tv.activitys;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.branovex.tv.R;
import com.branovex.tv.view.SupperLayout;

public class MonthProductActivity$$ViewBinder<T extends MonthProductActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.month_product_Layout, "field 'contentLayout'");
    target.contentLayout = finder.<SupperLayout>castView(view, R.id.month_product_Layout, "field 'contentLayout'");
    view = finder.findRequiredView(source, R.id.month_product_title, "field 'tvTitle'");
    target.tvTitle = finder.<TextView>castView(view, R.id.month_product_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.activity_month_product_recyclerview, "field 'recyclerView'");
    target.recyclerView = finder.<RecyclerView>castView(view, R.id.activity_month_product_recyclerview, "field 'recyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.contentLayout = null;
    target.tvTitle = null;
    target.recyclerView = null;
  }
}
