package com.branovex.tv.util;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

/**
 * Focus highlight: the view gets a plain background of the given colour while focused.
 */
public class ViewEffects {
    private static final ViewEffects INSTANCE = new ViewEffects();

    public static ViewEffects getInstance() {
        return INSTANCE;
    }

    public void apply(View view, int focusColor) {
        StateListDrawable d = new StateListDrawable();
        d.addState(new int[]{android.R.attr.state_focused}, new ColorDrawable(focusColor));
        Drawable old = view.getBackground();
        d.addState(new int[]{}, old != null ? old : new ColorDrawable(0));
        view.setBackground(d);
    }
}
