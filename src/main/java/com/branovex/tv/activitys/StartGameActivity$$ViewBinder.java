/*
 * Copies the four views of the game-launch screen into the target activity's fields by resource
 * id, and clears them again on unbind. bind looks up each view through the Finder as a required
 * view and casts it to the field's type. unbind nulls the same four fields so the activity holds
 * no view references after its layout goes away.
 */
package com.branovex.tv.activitys;

import android.view.View;

import butterknife.ButterKnife;

import com.branovex.tv.R;

public class StartGameActivity$$ViewBinder<T extends StartGameActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_start_game_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.activity_start_game_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.activity_start_game_progressbtn, "field 'btnProgress'");
    target.btnProgress = finder.castView(view, R.id.activity_start_game_progressbtn, "field 'btnProgress'");
    view = finder.findRequiredView(source, R.id.activity_start_game_textview, "field 'tvMsg'");
    target.tvMsg = finder.castView(view, R.id.activity_start_game_textview, "field 'tvMsg'");
    view = finder.findRequiredView(source, R.id.activity_start_game_layout, "field 'layout'");
    target.layout = finder.castView(view, R.id.activity_start_game_layout, "field 'layout'");
  }

  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.btnProgress = null;
    target.tvMsg = null;
    target.layout = null;
  }
}
