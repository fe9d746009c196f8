/*
 * Connects TVUserCenter2's four layout views to its fields: bind requires each id in the source
 * and casts it to the field's type, failing if an id is missing or of the wrong class, and unbind
 * sets the same four fields back to null.
 */
package com.branovex.tv.user;

import android.view.View;

import butterknife.ButterKnife;

import com.branovex.tv.R;

public class TVUserCenter2$$ViewBinder<T extends com.branovex.tv.user.TVUserCenter2> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_stb_code, "field 'tv_stb_code'");
    target.tv_stb_code = finder.castView(view, R.id.tv_stb_code, "field 'tv_stb_code'");
    view = finder.findRequiredView(source, R.id.tv_user_id, "field 'tv_user_id'");
    target.tv_user_id = finder.castView(view, R.id.tv_user_id, "field 'tv_user_id'");
    view = finder.findRequiredView(source, R.id.tv_mac_id, "field 'tv_mac_id'");
    target.tv_mac_id = finder.castView(view, R.id.tv_mac_id, "field 'tv_mac_id'");
    view = finder.findRequiredView(source, R.id.head_icon, "field 'head_icon'");
    target.head_icon = finder.castView(view, R.id.head_icon, "field 'head_icon'");
  }

  @Override public void unbind(T target) {
    target.tv_stb_code = null;
    target.tv_user_id = null;
    target.tv_mac_id = null;
    target.head_icon = null;
  }
}
