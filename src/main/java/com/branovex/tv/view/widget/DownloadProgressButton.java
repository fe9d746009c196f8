package com.branovex.tv.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.branovex.tv.util.DeviceInfo;

/**
 * Button-like text view whose background fills from the left with the download progress (0..100).
 */
public class DownloadProgressButton extends TextView {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int progress;

	public DownloadProgressButton(Context context) {
		this(context, null);
	}

	public DownloadProgressButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(DeviceInfo.getThemeColor());
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress, boolean showText) {
		this.progress = Math.max(0, Math.min(100, progress));
		if (showText) {
			setText(this.progress + "%");
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
		super.onDraw(canvas);
	}
}
