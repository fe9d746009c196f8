/*
 * Draws its image as a circle. A BitmapShader over the current bitmap fills a circle inset by the
 * border width; a stroked ring and an optional translucent overlay are drawn on top. Each image
 * setter turns the drawable into a bitmap and calls updateShader, as do onSizeChanged and
 * setBorderWidth. updateShader recomputes the radii, the paints and the centre-crop shader matrix
 * from the view size. Setters can run from the superclass constructor before attributes are read,
 * so the ready and pendingSetup flags defer that work until the constructor ends. The border
 * switches to the focus colour when the view, or its parent under duplicate parent state, has
 * focus.
 */
package com.branovex.tv.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.branovex.tv.R;

/**
 * A CircleImageView
 */
@SuppressLint("AppCompatCustomView")
public class CircleImageView extends ImageView {

    /**
     * Cropping is done by the shader matrix in updateShaderMatrix. getScaleType always reports
     * this value.
     */
    private static final ScaleType SCALE_TYPE = ScaleType.CENTER_CROP;

    private static final int DEFAULT_BORDER_WIDTH = 0;
    private static final int DEFAULT_BORDER_COLOR = Color.BLACK;

    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
    /**
     * A ColorDrawable is rendered into a 1x1 bitmap, which the shader matrix then scales up to
     * fill the circle.
     */
    private static final int SINGLE_PIXEL_SIZE = 1;

    private final RectF imageRect = new RectF();
    private final RectF viewRect = new RectF();

    private final Matrix shaderMatrix = new Matrix();
    private final Paint imagePaint = new Paint();
    private final Paint borderPaint = new Paint();
    private final Paint overlayPaint = new Paint();

    private BitmapShader imageShader;
    private Bitmap bitmap;

    private int bitmapWidth;
    private int bitmapHeight;
    private float borderRadius;
    private float imageRadius;

    /**
     * Neither flag has an initializer, so values written while the superclass constructor runs
     * survive. ready is false until attributes are read, and pendingSetup records that
     * updateShader was requested before then.
     */
    private boolean ready;
    private boolean pendingSetup;

    private int borderColor = DEFAULT_BORDER_COLOR;
    private int focusBorderColor = DEFAULT_BORDER_COLOR;
    private int borderWidth = DEFAULT_BORDER_WIDTH;
    private boolean borderOverlay;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setScaleType(SCALE_TYPE);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);

        // attribute indices: 0 border color, 1 focus border color, 2 border overlay, 3 border width
        borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_civ_border_width, DEFAULT_BORDER_WIDTH);
        borderColor = a.getColor(R.styleable.CircleImageView_civ_border_color, DEFAULT_BORDER_COLOR);
        focusBorderColor = a.getColor(R.styleable.CircleImageView_civ_focus_border_color, DEFAULT_BORDER_COLOR);
        borderOverlay = a.getBoolean(R.styleable.CircleImageView_civ_border_overlay, false);

        a.recycle();

        // ready is set only after the attributes are read, so the deferred updateShader uses the
        // configured border width and colour.
        ready = true;
        if (pendingSetup) {
            updateShader();
            pendingSetup = false;
        }
    }

    @Override
    public ScaleType getScaleType() {
        return SCALE_TYPE;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Forces a square of the smaller requested side. For example, specs of 300 by 200 measure
        // as 200x200.
        int size = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        setMeasuredDimension(size, size);
    }

    /**
     * Only repaints, because onDraw picks the border colour from the focus state on every draw.
     */
    public CircleImageView setFocusBorderColor(int focusBorderColor) {
        this.focusBorderColor = focusBorderColor;
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() == null) {
            return;
        }
        // With duplicate parent state enabled, this view mirrors its parent, so the parent's focus
        // decides the border colour and the overlay.
        boolean isFocused = isDuplicateParentStateEnabled() ? ((View) getParent()).hasFocus() : hasFocus();
        if (isFocused) {
            borderPaint.setColor(focusBorderColor);
        } else {
            borderPaint.setColor(borderColor);
        }
        drawCircleImage(canvas, imagePaint);
        if (getBorderWidth() != 0) {
            // borderRadius sits half a stroke inside the edge, so the stroke ends exactly at the
            // view's edge. With a 200 px view and a 10 px border, the radius is 95 and the stroke
            // spans 90 to 100.
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, borderRadius, borderPaint);
        }
        // The half-transparent black overlay covers the whole view radius, and only when the view
        // is unfocused and borderOverlay is set.
        if (!isFocused && borderOverlay) {
            overlayPaint.setColor(0x80000000);
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, overlayPaint);
        }
    }

    /**
     * Subclasses can override this to draw the image differently. It receives the shader paint
     * prepared by updateShader.
     */
    protected void drawCircleImage(Canvas canvas, Paint imagePaint) {
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, imageRadius, imagePaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateShader();
    }

    /**
     * An unchanged colour returns early. onDraw resets the paint colour from the focus state
     * anyway.
     */
    public void setBorderColor(int borderColor) {
        if (borderColor == this.borderColor) {
            return;
        }
        this.borderColor = borderColor;
        borderPaint.setColor(this.borderColor);
        invalidate();
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    /**
     * Unlike a colour change, a width change alters both radii and the matrix offset, so the
     * shader is rebuilt, not just repainted.
     */
    public void setBorderWidth(int borderWidth) {
        if (borderWidth == this.borderWidth) {
            return;
        }
        this.borderWidth = borderWidth;
        updateShader();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
        updateShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The shader needs a Bitmap, so every drawable is converted first.
        bitmap = drawableToBitmap(drawable);
        updateShader();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        bitmap = drawableToBitmap(getDrawable());
        updateShader();
    }

    /**
     * A BitmapDrawable yields its own bitmap; any other drawable is rendered at its intrinsic
     * size. A drawable with no intrinsic size (-1) makes createBitmap throw
     * IllegalArgumentException, and out-of-memory errors are caught too. Both cases return null,
     * which updateShader skips.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        } else if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        try {
            Bitmap bitmap;

            if (drawable instanceof ColorDrawable) {
                bitmap = Bitmap.createBitmap(SINGLE_PIXEL_SIZE, SINGLE_PIXEL_SIZE, BITMAP_CONFIG);
            } else {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), BITMAP_CONFIG);
            }

            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError | IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Before the constructor finishes it only marks pendingSetup. A null bitmap leaves the
     * previous paints and shader in place.
     */
    private void updateShader() {
        if (!ready) {
            pendingSetup = true;
            return;
        }

        if (bitmap == null) {
            return;
        }

        imageShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        imagePaint.setAntiAlias(true);
        imagePaint.setShader(imageShader);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);

        bitmapHeight = bitmap.getHeight();
        bitmapWidth = bitmap.getWidth();

        viewRect.set(0, 0, getWidth(), getHeight());
        // Half the side minus half a stroke, using the shorter side. For example, a 200x200 view
        // with a 10 px border gives 95.
        borderRadius = Math.min((viewRect.height() - borderWidth) / 2, (viewRect.width() - borderWidth) / 2);

        // The image area is inset by the full border width on each side. For a 200x200 view with a
        // 10 px border, that is 10..190, so imageRadius is 90.
        imageRect.set(borderWidth, borderWidth, viewRect.width() - borderWidth, viewRect.height() - borderWidth);
        imageRadius = Math.min(imageRect.height() / 2, imageRect.width() / 2);

        overlayPaint.setColor(0x80000000);
        overlayPaint.setAntiAlias(true);
        overlayPaint.setStyle(Paint.Style.FILL);

        updateShaderMatrix();
        invalidate();
    }

    /**
     * Builds a centre-crop transform: the bitmap is scaled so its shorter fit side fills
     * imageRect, and the overflow is centred.
     */
    private void updateShaderMatrix() {
        float scale;
        float dx = 0;
        float dy = 0;

        // Resets to identity, so scale and translate do not accumulate across calls.
        shaderMatrix.set(null);

        // Compares aspect ratios by cross-multiplying. A 400x200 bitmap in a 180x180 rect gives
        // 72000 > 36000, so scale = 0.9, the scaled width is 360 and dx = -90.
        if (bitmapWidth * imageRect.height() > imageRect.width() * bitmapHeight) {
            scale = imageRect.height() / bitmapHeight;
            dx = (imageRect.width() - bitmapWidth * scale) * 0.5f;
        } else {
            scale = imageRect.width() / bitmapWidth;
            dy = (imageRect.height() - bitmapHeight * scale) * 0.5f;
        }

        shaderMatrix.setScale(scale, scale);
        // The +0.5 rounds before truncating, and borderWidth shifts the image to imageRect's
        // corner. With dx = -90 and a 10 px border, the x offset is -89 + 10 = -79.
        shaderMatrix.postTranslate((int) (dx + 0.5f) + borderWidth, (int) (dy + 0.5f) + borderWidth);

        imageShader.setLocalMatrix(shaderMatrix);
    }
}
