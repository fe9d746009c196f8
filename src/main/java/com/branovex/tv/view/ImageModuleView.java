/*
 * Lays out a tile whose width follows its height and a set ratio, with an image filling it and a
 * caption strip along the bottom. Sizes come from a 1920px-wide design, scaled to the real screen
 * width by scaleToScreen. setTitle and setDesc store the text and call updateTextVisibility, which
 * uses alpha to show either title plus description or a single line. onMeasure reads those alphas
 * to size the strip, and onLayout places the texts from their contents and focus. Focus changes
 * rerun the visibility choice and request a new layout.
 */
package com.branovex.tv.view;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.branovex.tv.R;
import com.branovex.tv.util.LogUtil;

/**
 * 带图片的模块View，包含图片、标题、描述、单行标题和标题背景
 */
public class ImageModuleView extends ViewGroup {
    public static final String TAG = "heheda";

    private ImageView imageView;
    private TextView titleView;
    private TextView descView;
    private TextView titleSingle;
    private View titleBackground;
    /**
     * This is the width-to-height ratio; setRatio never stores a y of 0, because onMeasure divides
     * by it.
     */
    private Point ratio = new Point(1, 1);
    private CharSequence titleText;   // 标题
    private CharSequence descText;   // 描述

    private int horizontalPadding;
    /**
     * Read once at construction. In the layout editor it is 1920, and the ratio is set to 600:400
     * so the preview has a shape.
     */
    private int screenWidth; // 屏幕宽度

    public ImageModuleView(Context context) {
        this(context, null);
    }

    public ImageModuleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageModuleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            screenWidth = ScreenUtils.getScreenWidth();
        } else {
            screenWidth = 1920;
            ratio.set(600, 400);
        }
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = (TextView) findViewById(R.id.titleView);
        descView = (TextView) findViewById(R.id.descView);
        imageView = (ImageView) findViewById(R.id.imageView);
        titleSingle = (TextView) findViewById(R.id.titleSingle);
        titleBackground = findViewById(R.id.titleBackground);

        // On a 1280px screen the padding becomes 1280*24/1920 = 16px, and the 40px title text
        // becomes 26px.
        horizontalPadding = scaleToScreen(24);

        // 重设文字大小
        titleSingle.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(40));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(40));
        descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(32));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // heightMeasureSpec为参考进行布局缩放，因为此View被设计为随着高度进行缩放
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Width comes from the height alone and ignores the width spec; for example, a 400px
        // height at ratio 3:2 gives 600px.
        int width = height * ratio.x / ratio.y;
        int textHeight;
        // Strip height depends on which text is visible: 124 design px for title plus description,
        // 88 for the single line, and 0 when nothing shows. It relies on updateTextVisibility
        // having set the alphas.
        if (titleView.getAlpha() > 0 && descView.getAlpha() > 0) textHeight = scaleToScreen(124);
        else if (titleSingle.getAlpha() > 0) textHeight = scaleToScreen(88);
        else textHeight = 0;// 什么文字都不显示！
        // The strip is measured with the incoming width spec, but onLayout stretches it to this
        // view's measured width.
        titleBackground.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(textHeight, MeasureSpec.EXACTLY));

        int textWidth = width - horizontalPadding * 2;
        // Text views get the width minus padding on both sides and an unspecified height, so each
        // reports its natural height.
        titleView.measure(MeasureSpec.makeMeasureSpec(textWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        titleSingle.measure(MeasureSpec.makeMeasureSpec(textWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        descView.measure(MeasureSpec.makeMeasureSpec(textWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        imageView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        LogUtil.debug("heheda", "onLayout");
        imageView.layout(0, 0, imageView.getMeasuredWidth(), imageView.getMeasuredHeight());
        // The strip sits flush with the bottom edge, and the text tops are offsets from its top:
        // 20 and 72 design px for title and description, 24 for the single line.
        int titleBackgroundTop = getMeasuredHeight() - titleBackground.getMeasuredHeight();
        titleBackground.layout(0, titleBackgroundTop, getMeasuredWidth(), getMeasuredHeight());
        String titleText = this.titleView.getText()
                .toString();
        String descText = this.descView.getText()
                .toString();
        // This test uses the views' current texts rather than the alphas, and with both empty no
        // text view is placed.
        if (TextUtils.isEmpty(titleText) && TextUtils.isEmpty(descText)) {// 无需显示文字内容
            return;
        }
        boolean composite = !(TextUtils.isEmpty(titleText) || TextUtils.isEmpty(descText));
        if (hasFocus() && composite) {// 有焦点且同时有标题和描述
            int titleViewTop = titleBackgroundTop + scaleToScreen(20);
            int descViewTop = titleBackgroundTop + scaleToScreen(72);
            titleView.layout(horizontalPadding, titleViewTop, horizontalPadding + titleView.getMeasuredWidth(),
                             titleViewTop + titleView.getMeasuredHeight());
            descView.layout(horizontalPadding, descViewTop, horizontalPadding + descView.getMeasuredWidth(),
                            descViewTop + descView.getMeasuredHeight());
        } else {// 无焦点，或只有标题/描述之一：显示单行标题
            int titleSingleTop = titleBackgroundTop + scaleToScreen(24);
            titleSingle.layout(horizontalPadding, titleSingleTop, horizontalPadding + titleSingle.getMeasuredWidth(),
                               titleSingleTop + titleSingle.getMeasuredHeight());
        }
    }

    /**
     * Focus decides which text layout applies, so visibility is recomputed and a new measure and
     * layout are requested.
     */
    @Override protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        updateTextVisibility();
        requestLayout();
    }

    public void setTitle(CharSequence title) {
        this.titleText = title;
        this.titleView.setText(title);
        updateTextVisibility();
    }

    public void setDesc(CharSequence desc) {
        this.descText = desc;
        this.descView.setText(desc);
        updateTextVisibility();
    }

    /**
     * 根据{@link #titleText}/{@link #descText}是否有内容和是否有焦点，决定显示方式：<br>
     * <ul>
     * <li>有焦点 <code>and</code> composite(title并描述)：<code>titleView.setAlpha(1)</code></li>
     * <li>有焦点 <code>and</code> !composite(title或描述)：<code>titleSingle.setAlpha(1)</code></li>
     * <li>!有焦点：<code>titleSingle.setAlpha(1)</code></li>
     * </ul>
     */
    void updateTextVisibility() {
        LogUtil.debug("heheda", "setTextVisibility");
        // The single-line view shows the title when there is one and falls back to the
        // description.
        boolean hasTitle = !TextUtils.isEmpty(titleText);
        boolean hasDesc = !TextUtils.isEmpty(descText);
        if (hasTitle) {
            titleSingle.setText(titleText);
        } else {
            titleSingle.setText(descText);
        }
        if (hasTitle || hasDesc) {// 有标题或者有描述
            boolean hasFocus = hasFocus();
            // Inside this branch at least one of the two is set, so equality means both are set.
            boolean combined = hasTitle == hasDesc;//既有标题又有副标题
            if (hasFocus && combined) {
                titleView.setAlpha(1f);
                descView.setAlpha(1f);
                titleSingle.setAlpha(0f);
                descView.setSelected(true);
                titleSingle.setSelected(false);
            } else {
                titleView.setAlpha(0f);
                descView.setAlpha(0f);
                titleSingle.setAlpha(1f);
                if (hasFocus) {
                    // When focused, the single line scrolls as a marquee, which needs the view to
                    // be selected; when unfocused, it is cut with an ellipsis at the end.
                    titleSingle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    titleSingle.setSelected(true);
                } else {
                    titleSingle.setEllipsize(TextUtils.TruncateAt.END);
                    titleSingle.setSelected(false);
                }
                descView.setSelected(false);
            }
        } else {// nothing to show
            titleView.setAlpha(0f);
            descView.setAlpha(0f);
            titleSingle.setAlpha(0f);
            descView.setSelected(false);
            titleSingle.setSelected(false);
        }
    }

    public void setRatio(int x, int y) {
        // A zero y is replaced by 1 to keep onMeasure's division valid; for example, setRatio(16,
        // 0) acts as 16:1.
        ratio.set(x, y == 0 ? 1 : y);
        requestLayout();
    }

    /**
     * 按屏幕宽度（以1920为基准）缩放尺寸
     *
     * @param input 输入尺寸
     * @return 适应的<code>input</code>
     */
    int scaleToScreen(int input) {
        // Integer scaling from a 1920px design: an input of 124 on a 1280px screen gives
        // 158720/1920 = 82.
        return screenWidth * input / 1920;
    }


    /**
     * Lets callers load images into the tile; it returns null until onFinishInflate has run.
     */
    public ImageView getImageView() {
        return imageView;
    }
}
