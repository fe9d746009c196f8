/*
 * Draws a circular progress indicator: a grey full ring, a coloured arc from the top whose sweep
 * matches a 0 to 100 percent value, and the bold percentage text centred inside. Size and colour
 * setters only store values; setProgress is the only method that requests a redraw.
 */
package com.branovex.tv.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

/** 
 * 动态加载进度条
 *  
 */  
@SuppressLint("DrawAllocation")
public class LoadingCircleView extends View{  
  
	private final Paint mPaint;    //画笔
    private final Context mContext;    //上下文
    private Resources mRes;    //资源
    private RectF mRect = new RectF();  //矩形区域
	/**
	 * Always within 0 to 100, because setProgress ignores values outside that range.
	 */
	private int mProgress;  //当前进度
	private int mRingWidth;    //环形宽度
	private int mRingColor;  //环的颜色
	private int mProgressCol;   //进度颜色
	private String mTextProgress;  // 字符串内容
	private int mTextColor;    //字符颜色
	private int mTextSize;  //字体大小
	
	/**
	 * Default ring width 3dp and text size 11dp are converted to pixels here for the device's
	 * density.
	 */
	public LoadingCircleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		mPaint = new Paint();  //画笔
		mRes = context.getResources();  //系统资源
		mPaint.setAntiAlias(true);  //抗锯齿
		mRingWidth = dip2px(context, 3); //环形宽度
		mRingColor = Color.rgb(233, 233, 233);  //初始状态环形园颜色
		mProgressCol = Color.rgb(146, 206, 108);  //进度颜色
        mTextColor = Color.rgb(255, 255, 255);  //字符颜色
        mTextSize = dip2px(context, 11);   //字体大小
  
	}

	public LoadingCircleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LoadingCircleView(Context context) {
		this(context, null);
	}
	
	/**
	 * 加载进度
	 * @param progress
	 */
	public void setProgress(int progress) {
		// Out-of-range values are dropped rather than clamped, so the previous progress stays
		// drawn.
		if (progress < 0 || progress > 100) {
			return;
		}
		
		this.mProgress = progress;
		//更新在UI上的属性
		invalidate();
	}
	
	/**
	 * 设置环形颜色
	 * @param color
	 */
	public void setRingColor(int color) {
		// Takes a color resource id, not a color value, and resolves it through the resources; the
		// new color shows on the next draw. The same holds for the other two color setters.
		mRingColor = mRes.getColor(color);
	}
	
	/**
	 * 设置进度颜色
	 * @param color
	 */
	public void setProgressColor(int color) {
		mProgressCol = mRes.getColor(color);
		
	}
	
	/**
	 * 设置字体颜色
	 * @param color
	 */
	public void setTextColor(int color) {
		mTextColor = mRes.getColor(color);
	}
	
	/**
	 * 设置字体大小
	 * @param textSize
	 */
	public void setTextSize(int textSize) {
		// Unlike the ring width, this value is used as pixels with no dp conversion.
		mTextSize = textSize;
	}
	
	/**
	 * 设置环形的宽度
	 * @param ringWidth
	 */
	public void setRingWidthDip(int ringWidth) {
		this.mRingWidth = dip2px(mContext, ringWidth);
	}

	/**
	 * Only the width is used for center and radius, so the circle fits the view when width and
	 * height are equal. Half the stroke width is taken off the radius so the ring stays inside the
	 * bounds: width 100px with a 6px ring gives center 50 and radius 47.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		// 确定圆心
		int mCenter = getWidth() / 2;
		
		//确定半径
		int mRadios = mCenter - mRingWidth/2;
		
		//自定义画笔
		mPaint.setStyle(Paint.Style.STROKE);   //空体
		mPaint.setColor(mRingColor);   //环颜色
		mPaint.setStrokeWidth(mRingWidth);  //环宽度
		canvas.drawCircle(mCenter, mCenter, mRadios, mPaint);
		
		mRect.set(mCenter - mRadios, mCenter - mRadios,mCenter + mRadios, mCenter + mRadios);
		mPaint.setColor(mProgressCol);  //进度颜色
		// Starting at -90 degrees puts the start at the top. The sweep uses integer math, so 25
		// percent gives 25 * 360 / 100 = 90 degrees.
		canvas.drawArc(mRect, -90, mProgress * 360 / 100, false, mPaint);
		
		//设置填充
		mPaint.setStyle(Paint.Style.FILL);
		//设置画笔中字符串的颜色
		mPaint.setColor(mTextColor);  //字符颜色
		mPaint.setStrokeWidth(0); //字符宽度
        mPaint.setTextSize(mTextSize);  //字体大小
        mPaint.setTypeface(Typeface.DEFAULT_BOLD); //字体状态
        
        //字符串
        mTextProgress = mProgress + "%";
        float fontWidth = mPaint.measureText(mTextProgress);
        // The text is centred horizontally by its measured width. The baseline is half the text
        // size below the center, lifted by 1dp, to approximate vertical centering.
        canvas.drawText(mTextProgress, mCenter - fontWidth / 2, mCenter
                + mTextSize / 2- dip2px(mContext, 1), mPaint);
                
        super.onDraw(canvas);
  
	}
	
	/** 
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素) 
     */  
    public static int dip2px(Context context, float dpValue) {  
        // Adds 0.5 before truncating to round to the nearest pixel: 3dp at density 1.5 gives 4.5 +
        // 0.5, which becomes 5px.
        final float scale = context.getResources().getDisplayMetrics().density;  
        return (int) (dpValue * scale + 0.5f);  
    }  


	
}
