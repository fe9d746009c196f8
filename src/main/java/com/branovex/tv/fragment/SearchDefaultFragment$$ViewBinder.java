/*
 * ButterKnife binder for SearchDefaultFragment: bind finds R.id.recyclerView in the source view,
 * failing if it is absent, casts it and stores it in the fragment field.
 */
package com.branovex.tv.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.branovex.tv.R;

public class SearchDefaultFragment$$ViewBinder<T extends SearchDefaultFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    // Clearing the field lets SearchDefaultFragment.search see that no view exists and hold the
    // key for later.
    target.recyclerView = null;
  }
}
