/*
 * Copies the four views RoleManagerActivity needs from the inflated layout into its
 * package-visible fields, and clears them again. bind looks up each id with findRequiredView, so a
 * missing view fails the bind, and casts it to the field's type. unbind nulls the same fields.
 */
package com.branovex.tv.activitys;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.branovex.tv.R;

public class RoleManagerActivity$$ViewBinder<T extends RoleManagerActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.mRecyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'"),R.id.recyclerView,"field 'mRecyclerView'");
        target.tv_account = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_account, "field 'tv_account'"),R.id.tv_account,"field 'tv_account'");
        target.tv_userId_key = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_userId_key, "field 'tv_userId_key'"),R.id.tv_userId_key,"field 'tv_userId_key'");
        target.tv_userId_value = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_userId_value, "field 'tv_userId_value'"),R.id.tv_userId_value,"field 'tv_userId_value'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the activity's references to these views once unbind is called,
        // so they do not outlive the binding.
        target.mRecyclerView = null;
        target.tv_account = null;
        target.tv_userId_key = null;
        target.tv_userId_value = null;
    }
}
