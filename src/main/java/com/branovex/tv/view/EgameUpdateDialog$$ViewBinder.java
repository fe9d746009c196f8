/*
 * Binds the update dialog's views to its fields and routes two button clicks to its handlers. bind
 * fills the nine fields from the layout, and unbind clears them again. bind looks up each view in
 * source by resource id and casts it to the field's type. The text passed with each lookup names
 * the field, and the handler where there is one, so that a missing or wrongly typed view can be
 * reported by name.
 */
package com.branovex.tv.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.branovex.tv.R;

public class EgameUpdateDialog$$ViewBinder<T extends EgameUpdateDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.update_version, "field 'update_version'");
        target.update_version = (TextView) finder.castView(view, R.id.update_version, "field 'update_version'");
        view = finder.findRequiredView(source, R.id.update_content, "field 'update_content'");
        target.update_content = (TextView) finder.castView(view, R.id.update_content, "field 'update_content'");
        view = finder.findRequiredView(source, R.id.tv_progress, "field 'tv_progress'");
        target.tv_progress = (TextView) finder.castView(view, R.id.tv_progress, "field 'tv_progress'");
        view = finder.findRequiredView(source, R.id.progressLayout, "field 'progressLayout'");
        target.progressLayout = (ViewGroup) finder.castView(view, R.id.progressLayout, "field 'progressLayout'");
        view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
        target.progressBar = (ProgressBar) finder.castView(view, R.id.progressBar, "field 'progressBar'");
        view = finder.findRequiredView(source, R.id.layout_btn, "field 'layout_btn'");
        // layout_btn and layout_update_log are declared as plain View, so no cast is needed; the
        // dialog only reads and changes their margin layout params.
        target.layout_btn = view;
        view = finder.findRequiredView(source, R.id.layout_update_log, "field 'layout_update_log'");
        target.layout_update_log = view;
        view = finder.findRequiredView(source, R.id.btn_extra, "field 'btn_extra' and method 'onExtraButtonClick'");
        target.btn_extra = (TextView) finder.castView(view, R.id.btn_extra, "field 'btn_extra'");
        // DebouncingOnClickListener drops a click that arrives before the previous one has been
        // handled, so a quick double press reaches onExtraButtonClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onExtraButtonClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_install, "field 'btn_install' and method 'onUpdateClick'");
        target.btn_install = (TextView) finder.castView(view, R.id.btn_install, "field 'btn_install'");
        // The install button is debounced the same way; startDownload also refuses a second
        // download while the progress area is visible.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onUpdateClick(clicked);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Clearing every field drops the dialog's view references; the click listeners set in bind
        // stay attached to the views.
        target.update_version = null;
        target.update_content = null;
        target.tv_progress = null;
        target.progressLayout = null;
        target.progressBar = null;
        target.layout_btn = null;
        target.layout_update_log = null;
        target.btn_extra = null;
        target.btn_install = null;
    }
}
