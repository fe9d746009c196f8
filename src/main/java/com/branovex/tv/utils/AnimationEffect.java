/*
 * Builds view animations: a fade with an accelerating interpolator and a start offset, and a scale
 * taken from stored attributes. setAttributs must run before createAnimation, or the scale runs
 * from 0 to 0 over a duration of 0.
 */
package com.branovex.tv.utils;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class AnimationEffect {
    private static final String TAG = "AnimationEffect";
    private final float mPivotXValue;
    private final float mPivotYValue;
    private long mDuration;
    private float mFromXScale;
    private float mFromYScale;
    private float mToXScale;
    private float mToYScale;

    public AnimationEffect() {
        // 0.5 relative to the view itself puts the pivot at the view's centre.
        mPivotXValue = 0.5f;
        mPivotYValue = 0.5f;
    }

    public Animation alphaAnimation(float fromAlpha, float toAlpha,
                                    long duration, long startOffset) {

        AlphaAnimation animation = new AlphaAnimation(fromAlpha, toAlpha);
        animation.setDuration(duration);
        animation.setStartOffset(startOffset);
        animation.setInterpolator(new AccelerateInterpolator());
        return animation;
    }


    public Animation createAnimation() {

        // For example, setAttributs(1, 1.1f, 1, 1.1f, 200) grows the view by 10% about its centre
        // over 200 ms.
        Animation animation = new ScaleAnimation(mFromXScale, mToXScale,
                mFromYScale, mToYScale, Animation.RELATIVE_TO_SELF,
                mPivotXValue, Animation.RELATIVE_TO_SELF, mPivotYValue);

        if (mFromXScale > mToXScale) {
        }
        // The view keeps its end scale after the animation finishes.
        animation.setFillAfter(true);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setDuration(mDuration);

        return animation;
    }

    /**
     * The arguments come as an x pair followed by a y pair.
     */
    public void setAttributs(float fromXScale, float toXScale,
                             float fromYScale, float toYScale, long duration) {

        this.mFromXScale = fromXScale;
        this.mFromYScale = fromYScale;
        this.mToXScale = toXScale;
        this.mToYScale = toYScale;
        this.mDuration = duration;
    }
}
