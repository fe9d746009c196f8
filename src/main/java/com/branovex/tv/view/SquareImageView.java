/*
 * Image view that derives one side from the other through a width-to-height ratio, taken from XML
 * attributes or setRatio, whenever exactly one dimension is measured exactly.
 */
package com.branovex.tv.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.branovex.tv.R;

public class SquareImageView extends ImageView {
    private float ratio = 1;
    private int ratioWidth;
    private int ratioHeight;

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SquareImageViewAttrs);
        ratioWidth = a.getInteger(R.styleable.SquareImageViewAttrs_ratioWidth, 0);
        ratioHeight = a.getInteger(R.styleable.SquareImageViewAttrs_ratioHeight, 1);
        // Explicit ratioWidth and ratioHeight win, e.g. 16 and 9 give about 1.78; only when both
        // keep their defaults is the ratio attribute read.
        if (ratioWidth == 0 && ratioHeight == 1) {
            ratio = a.getFloat(R.styleable.SquareImageViewAttrs_ratio, 1);
        } else {
            ratio = ratioWidth / (float) ratioHeight;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Exact width 1280 at ratio 16/9 gives height (int)(720 + 0.5) = 720; a ratio of 0, or
        // both or neither side exact, leaves the specs unchanged.
        if (widthMode == MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY && ratio != 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (widthSize / ratio + 0.5f), MeasureSpec.EXACTLY);
        } else if (widthMode != MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY & ratio != 0) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (heightSize * ratio + 0.5f), MeasureSpec.EXACTLY);
        }
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Takes effect at the next measure pass.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }
}
