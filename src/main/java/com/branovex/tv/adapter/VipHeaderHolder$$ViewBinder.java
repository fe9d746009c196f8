/*
 * ButterKnife binding for VipHeaderHolder: bind finds each required view in source, stores the pay
 * button and four text views in the holder's fields, and sends clicks on the pay button and the
 * introduce layout to the holder's handlers. unbind sets those five fields back to null.
 */
package com.branovex.tv.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.branovex.tv.R;

public class VipHeaderHolder$$ViewBinder<T extends VipHeaderHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {

        View view;
        view = finder.findRequiredView(source, R.id.btn_pay, "field 'btn_pay' and method 'onPayClick'");
        // btn_pay is declared as a plain View, so the found view is assigned without castView.
        target.btn_pay = view;
        // DebouncingOnClickListener ignores repeated taps that arrive before the earlier click has
        // been handled, so a fast double press does not call onPayClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPayClick(v);
            }
        });

        view = finder.findRequiredView(source, R.id.tv_free_type, "field 'tv_free_type'");
        target.tv_free_type = finder.castView(view, R.id.tv_free_type, "field 'tv_free_type'");

        view = finder.findRequiredView(source, R.id.tv_package_name, "field 'tv_package_name'");
        target.tv_package_name = finder.castView(view, R.id.tv_package_name, "field 'tv_package_name'");

        view = finder.findRequiredView(source, R.id.tv_desc_1, "field 'tv_desc_1'");
        target.tv_desc_1 = finder.castView(view, R.id.tv_desc_1, "field 'tv_desc_1'");

        view = finder.findRequiredView(source, R.id.tv_desc_2, "field 'tv_desc_2'");
        target.tv_desc_2 = finder.castView(view, R.id.tv_desc_2, "field 'tv_desc_2'");

        // The introduce layout is looked up only to attach its click handler; no field holds it,
        // so unbind has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.layout_introduce, "method 'onIntroduceCLick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onIntroduceCLick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.btn_pay = null;
        target.tv_free_type = null;
        target.tv_package_name = null;
        target.tv_desc_1 = null;
        target.tv_desc_2 = null;
    }
}
