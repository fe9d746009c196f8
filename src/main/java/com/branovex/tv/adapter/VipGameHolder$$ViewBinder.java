/*
 * Binds a VipGameHolder to its row layout for ButterKnife: bind finds the required iv_cover view
 * in source and casts it into the holder's field, and unbind clears that field again.
 */
package com.branovex.tv.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.branovex.tv.R;

public class VipGameHolder$$ViewBinder<T extends VipGameHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {

        View view;
        view = finder.findRequiredView(source, R.id.iv_cover, "field 'iv_cover'");
        target.iv_cover = finder.castView(view, R.id.iv_cover, "field 'iv_cover'");
    }

    @Override
    public void unbind(T target) {
        target.iv_cover = null;
    }
}
