/*
 * Draws five advertisement bitmaps in fixed slots, the largest in the centre, and rotates which ad
 * sits in the centre when the left or right D-pad key is pressed. setTv_ad_list loads the bitmaps,
 * builds one scale-and-translate matrix per slot, creates the border paints and starts a
 * background thread that calls postInvalidate every 100 ms. onKeyDown changes mCenter and
 * resetImage reassigns the slots; the next timed redraw shows the change. Detaching from the
 * window stops the thread and attaching restarts it when images are loaded.
 */
package com.branovex.tv.uis.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.branovex.tv.R;
import com.branovex.tv.beans.TVAdvertBean;
import com.branovex.tv.utils.L;

import java.util.ArrayList;
import java.util.List;

public class CoverFlow extends View implements Runnable {

	private static final byte STATUS_NONE = 0;
	private static final byte STATUS_MOVE_LEFT = 1;
	private static final byte STATUS_MOVE_RIGHT = 2;
	// COORDINATES是五张广告图的绘制坐标，SIZES是对应的缩放比例
	private int[][] COORDINATES = { { -27, 70 }, { 1223, 70 },
			{ 173, 47 }, { 899, 47 }, { 497, 32 } };
	/**
	 * Slot indices: 0 and 1 are the outer left and right, 2 and 3 the inner left and right, 4 the
	 * centre; scale grows towards the centre.
	 */
	private float[][] SIZES = { { 0.9f, 0.9f }, { 0.9f, 0.9f },
			{ 1.2f, 1.2f }, { 1.2f, 1.2f }, { 1.5f, 1.5f } };

	// tag为1时使用的坐标
	private static final int[][] COORDINATES_1 = { { -27, 70 }, { 1223, 70 },
			{ 173, 47 }, { 899, 47 }, { 497, 32 } };

	private static final float[][] SIZES_1 = { { 0.9f, 0.9f }, { 0.9f, 0.9f },
			{ 1.2f, 1.2f }, { 1.2f, 1.2f }, { 1.5f, 1.5f } };

	// 其他tag使用的坐标
	private static final int[][] COORDINATES_2 = { { -49, 39 }, { 813, 39 },
			{ 113, 30 }, { 597, 30 }, { 329, 20 } };

	private static final float[][] SIZES_2 = { { 0.6f, 0.6f }, { 0.6f, 0.6f },
			{ 0.8f, 0.8f }, { 0.8f, 0.8f }, { 1f, 1f } };

	/**
	 * Border width in pixels; also the offset added to every slot position so the image sits
	 * inside its outline.
	 */
	private static final int BROAD = 5;
	private static final int COLOR1 = 0xFFA1ED28;
	private static final int COLOR2 = 0xFF323232;
	private Paint mPaintGreen;
	private Paint mPaintBlack;
	private Matrix[] mMatrixs = new Matrix[5];
	private List<Bitmap> mImages = new ArrayList<Bitmap>();
	private List<Bitmap> mImageDraws = new ArrayList<Bitmap>();
	private List<Bitmap> mNewImageDraws = new ArrayList<Bitmap>();
	private byte mStatus = STATUS_NONE;
	private byte mCount = 0;
	/**
	 * Unbounded counter; resetImage reduces it mod 5 to choose which ad fills the centre slot. It
	 * starts at 2, matching the initial slot order.
	 */
	private int mCenter = 2;
	private boolean mRun = true;
	/**
	 * Redraw thread identity; run keeps looping only while this still refers to the running
	 * thread.
	 */
	private volatile Thread mThread;
	private boolean isFocus = false;
	private List<TVAdvertBean> tv_ad_list;

	private final String namespace = "http://www.play.cn";

	private int size = 1;

	public CoverFlow(final Context context, AttributeSet attrs) {
		super(context, attrs);
		// Reads the integer "tag" attribute; 1 (also the default) selects the larger layout, any
		// other value the smaller one.
		size = attrs.getAttributeIntValue(namespace, "tag", 1);
		if (size == 1) {
			COORDINATES = COORDINATES_1;
			SIZES = SIZES_1;
		} else {
			COORDINATES = COORDINATES_2;
			SIZES = SIZES_2;
		}
	}

	public void setmImages(List<Bitmap> images) {
		mImages = images;
	}

	public int getSize() {
		return size;
	}

	public void setFocus(boolean f) {
		isFocus = f;
	}

	public int getmCenter() {
		return mCenter;
	}

	protected void onDraw(Canvas canvas) {
		switch (mStatus) {
		case STATUS_NONE:
			for (int i = 0; i < mImageDraws.size(); i++) {
				// values[0] and values[4] are the matrix's x and y scale, used to size the outline
				// to the scaled image.
				canvas.drawBitmap(mImageDraws.get(i), mMatrixs[i], null);
				float[] values = new float[9];
				mMatrixs[i].getValues(values);
				Paint p = mPaintBlack;

				if (i == 4) {
					if (isFocus) {
						p = mPaintGreen;
					} else {
						p = mPaintBlack;
					}
				} else {
					p = mPaintBlack;
				}
				// The outline assumes a 292×110 base image: centre slot with tag 1 at scale 1.5
				// spans x 502 to 940 and y 37 to 202.
				canvas.drawRect(COORDINATES[i][0] + 5, COORDINATES[i][1] + 5,
						COORDINATES[i][0] + 292 * values[0] + 5,
						COORDINATES[i][1] + 110 * values[4] + 5, p);

			}
			break;

		default:
			break;
		}

		if (mCount == 9)
			mStatus = STATUS_NONE;
	}

	public void moveLeft() {
		postInvalidate();
	}

	public void moveRight() {
		postInvalidate();
	}

	/**
	 * Stops when mRun is false or mThread no longer points at this thread; an interrupt during
	 * sleep is caught and the loop condition then ends it.
	 */
	public void run() {
		while (mRun && mThread == Thread.currentThread()) {

			try {
				Thread.sleep(100);
				postInvalidate();

			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The key is still passed to the superclass after updating the slots.
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			mCenter--;
			resetImage();
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			mCenter++;
			resetImage();
		}
		return super.onKeyDown(keyCode, event);
	}

	void resetImage() {
		if (mImageDraws != null && mImageDraws.size() > 0) {
			// Keeps negative counters in range: mCenter -1 gives -1 % 5 = -1, then (-1 + 5) % 5 =
			// 4.
			int c = (((mCenter % 5) + 5) % 5);
			// Each case puts image c in slot 4, c-1 and c+1 in slots 2 and 3, and c-2 and c+2 in
			// slots 0 and 1, all mod 5; e.g. c = 0 gives slots 3, 2, 4, 1, 0. Only the first five
			// images are used.
			switch (c) {
			case 0:
				mImageDraws.set(0, mImages.get(3));
				mImageDraws.set(1, mImages.get(2));
				mImageDraws.set(2, mImages.get(4));
				mImageDraws.set(3, mImages.get(1));
				mImageDraws.set(4, mImages.get(0));
				break;
			case 1:
				mImageDraws.set(0, mImages.get(4));
				mImageDraws.set(1, mImages.get(3));
				mImageDraws.set(2, mImages.get(0));
				mImageDraws.set(3, mImages.get(2));
				mImageDraws.set(4, mImages.get(1));
				break;
			case 2:
				mImageDraws.set(0, mImages.get(0));
				mImageDraws.set(1, mImages.get(4));
				mImageDraws.set(2, mImages.get(1));
				mImageDraws.set(3, mImages.get(3));
				mImageDraws.set(4, mImages.get(2));
				break;
			case 3:
				mImageDraws.set(0, mImages.get(1));
				mImageDraws.set(1, mImages.get(0));
				mImageDraws.set(2, mImages.get(2));
				mImageDraws.set(3, mImages.get(4));
				mImageDraws.set(4, mImages.get(3));
				break;
			case 4:
				mImageDraws.set(0, mImages.get(2));
				mImageDraws.set(1, mImages.get(1));
				mImageDraws.set(2, mImages.get(3));
				mImageDraws.set(3, mImages.get(0));
				mImageDraws.set(4, mImages.get(4));
				break;
			default:
				break;
			}
		}
	}

	public void setTv_ad_list(List<TVAdvertBean> tv_ad_list) {
		this.tv_ad_list = tv_ad_list;

		mImages.clear();
		// A bean without an icon gets the ad_bg drawable's bitmap, so each bean contributes
		// exactly one image.
		for (TVAdvertBean t : tv_ad_list) {
			if (t.getIcon() != null) {
				mImages.add(t.getIcon().getBitmap());
			} else {
				BitmapDrawable bmpDraw = (BitmapDrawable) getContext()
						.getResources().getDrawable(R.drawable.ad_bg);
				Bitmap bmp = bmpDraw.getBitmap();
				mImages.add(bmp);
			}
		}

		mImageDraws.clear();
		// With fewer than five images the draw list stays empty: no matrices, paints or thread are
		// set up and onDraw draws nothing.
		if (mImages == null || !(mImages.size() >= 5)) {
			L.d("CoverFlow", "广告不是五个");
			return;
		} 
		// Same order as resetImage case 2, which matches the initial mCenter of 2.
		mImageDraws.add(0, mImages.get(0));
		mImageDraws.add(1, mImages.get(4));
		mImageDraws.add(2, mImages.get(1));
		mImageDraws.add(3, mImages.get(3));
		mImageDraws.add(4, mImages.get(2));

		for (int i = 0; i < mMatrixs.length; ++i) {
			mMatrixs[i] = new Matrix();
			// Scale first, then translate, so the slot position is not itself scaled.
			mMatrixs[i].postScale(SIZES[i][0], SIZES[i][1]);
			mMatrixs[i].postTranslate(COORDINATES[i][0] + BROAD, COORDINATES[i][1] + BROAD);
		}

		mPaintGreen = new Paint();
		mPaintGreen.setColor(COLOR1);
		mPaintGreen.setStrokeWidth(BROAD);
		mPaintGreen.setAntiAlias(true);
		mPaintGreen.setStyle(Paint.Style.STROKE);

		mPaintBlack = new Paint();
		mPaintBlack.setColor(COLOR2);
		mPaintBlack.setStrokeWidth(BROAD);
		mPaintBlack.setAntiAlias(true);
		mPaintBlack.setStyle(Paint.Style.STROKE);

		startRedraw();
	}

	private void startRedraw() {
		if (mThread == null) {
			mThread = new Thread(this);
			mThread.start();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restarts redrawing only if setTv_ad_list has already filled the slots.
		if (mImageDraws.size() > 0) {
			startRedraw();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Clearing mThread before interrupting makes the loop in run fail its identity check and
		// exit.
		Thread t = mThread;
		mThread = null;
		if (t != null) {
			t.interrupt();
		}
		super.onDetachedFromWindow();
	}
}
