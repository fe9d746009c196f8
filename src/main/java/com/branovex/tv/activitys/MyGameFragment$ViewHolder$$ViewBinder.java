/*
 * Fills the list row holder's fields from an item view and sets them back to null on unbind. Every
 * lookup is optional, so a field stays null when the inflated layout lacks that id. The adapter
 * inflates a different layout per row type, and the spacer row is a bare view, so the adapter and
 * holder code null-check these fields before using them.
 */
package com.branovex.tv.activitys;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.branovex.tv.R;

public class MyGameFragment$ViewHolder$$ViewBinder<T extends MyGameFragment.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findOptionalView(source, R.id.buttonText, null);
        target.buttonText = finder.castView(view, R.id.buttonText, "field 'buttonText'");
        view = finder.findOptionalView(source, R.id.buttonIcon, null);
        target.buttonIcon = finder.castView(view, R.id.buttonIcon, "field 'buttonIcon'");
        view = finder.findOptionalView(source, R.id.iv_game_icon, null);
        target.ivGameIcon = finder.castView(view, R.id.iv_game_icon, "field 'ivGameIcon'");
        view = finder.findOptionalView(source, R.id.tv_game_name, null);
        target.tvGameName = finder.castView(view, R.id.tv_game_name, "field 'tvGameName'");
        view = finder.findOptionalView(source, R.id.tvTip, null);
        target.tvTip = finder.castView(view, R.id.tvTip, "field 'tvTip'");
        view = finder.findOptionalView(source, R.id.tv_recommend, null);
        target.tv_recommend = finder.castView(view, R.id.tv_recommend, "field 'tv_recommend'");
        // The button and dot fields are typed as plain View, so they take the lookup result
        // directly with no cast.
        target.button = finder.findOptionalView(source, R.id.button, null);
        target.dot = finder.findOptionalView(source, R.id.iv_dot, null);
    }

    @Override
    public void unbind(T target) {
        // Clearing every field keeps the holder from holding on to views after unbind.
        target.buttonText = null;
        target.buttonIcon = null;
        target.ivGameIcon = null;
        target.tvGameName = null;
        target.tvTip = null;
        target.tv_recommend = null;
        target.button = null;
        target.dot = null;
    }
}
