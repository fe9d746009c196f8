package com.branovex.tv.uis.ad;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An advert picture of the strip; the selected one is framed.
 */
public class BorderImageView extends ImageView {

	private final Paint border = new Paint();

	public BorderImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		border.setStyle(Paint.Style.STROKE);
		border.setColor(Color.WHITE);
		border.setStrokeWidth(4);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isSelected()) {
			canvas.drawRect(2, 2, getWidth() - 2, getHeight() - 2, border);
		}
	}
}
