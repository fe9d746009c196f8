/*
 * Finds the introduction dialog's text view by resource id, casts it to TextView and stores it in
 * the field, and unbind clears the field again. A missing or wrongly typed view is reported using
 * the field name in the text.
 */
package com.branovex.tv.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.branovex.tv.R;

public class IntroductionDialog$$ViewBinder<T extends IntroductionDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_introduce, "field 'tv_introduce'");
        target.tv_introduce = (TextView) finder.castView(view, R.id.tv_introduce, "field 'tv_introduce'");
    }

    @Override
    public void unbind(T target) {
        target.tv_introduce = null;
    }
}
