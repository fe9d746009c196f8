/*
 * Connects AboutActivity's annotated fields to views in the source and releases them again. bind
 * finds each view by id and stores it on the target, and unbind sets the same eight fields back to
 * null.
 */
package com.branovex.tv.activitys;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.branovex.tv.R;

public class AboutActivity$$ViewBinder<T extends AboutActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent, so every listed view
    // must exist in the layout. castView converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.tv_version, "field 'tv_version'");
    target.tv_version = finder.castView(view, R.id.tv_version, "field 'tv_version'");
    view = finder.findRequiredView(source, R.id.tv_mac, "field 'tv_mac'");
    target.tv_mac = finder.castView(view, R.id.tv_mac, "field 'tv_mac'");
    view = finder.findRequiredView(source, R.id.tv_brand, "field 'tv_brand'");
    target.tv_brand = finder.castView(view, R.id.tv_brand, "field 'tv_brand'");
    view = finder.findRequiredView(source, R.id.tv_pixels, "field 'tv_pixels'");
    target.tv_pixels = finder.castView(view, R.id.tv_pixels, "field 'tv_pixels'");
    view = finder.findRequiredView(source, R.id.tv_wechat_name, "field 'tv_wechat_name'");
    target.tv_wechat_name = finder.castView(view, R.id.tv_wechat_name, "field 'tv_wechat_name'");
    // contactLayout and layout_weChat are declared as plain View, so they are assigned without a
    // cast.
    view = finder.findRequiredView(source, R.id.contactLayout, "field 'contactLayout'");
    target.contactLayout = view;
    view = finder.findRequiredView(source, R.id.iv_wechat, "field 'iv_wechat'");
    target.iv_wechat = finder.castView(view, R.id.iv_wechat, "field 'iv_wechat'");
    view = finder.findRequiredView(source, R.id.layout_weChat, "field 'layout_weChat'");
    target.layout_weChat = view;
  }

  @Override
  public void unbind(T target) {
    // Drops every reference set in bind, so the target no longer holds the views.
    target.tv_version = null;
    target.tv_mac = null;
    target.tv_brand = null;
    target.tv_pixels = null;
    target.tv_wechat_name = null;
    target.contactLayout = null;
    target.iv_wechat = null;
    target.layout_weChat = null;
  }
}
