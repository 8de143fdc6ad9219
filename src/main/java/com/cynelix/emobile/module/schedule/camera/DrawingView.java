package com.cynelix.emobile.module.schedule.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Overlay view that draws the touched focus rectangle.
 */
public class DrawingView extends View {

	private boolean hasTouch;

	private Rect highlightRect;

	private Paint paint;

	public DrawingView(Context context, AttributeSet attrs) {
		super(context, attrs);

		paint = new Paint();
		paint.setColor(0xEED7D7D7);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);

		hasTouch = false;
	}

	@Override
	public void onDraw(Canvas canvas) {
		// highlightRect is read only when hasTouch is true, so callers passing true must also pass
		// a non-null rectangle.
		if (hasTouch) {
			paint.setColor(Color.GREEN);
			canvas.drawRect(highlightRect.left, highlightRect.top, highlightRect.right, highlightRect.bottom, paint);
		}
	}

	/**
	 * Sets whether a touch happened and the rectangle to highlight.
	 *
	 * @param touch whether the rectangle should be drawn
	 * @param highlightRect rectangle of the camera view to highlight
	 */
	public void setHaveTouch(boolean touch, Rect highlightRect) {
		// No invalidate() is called here, so the caller must request a redraw to show the change.
		this.hasTouch = touch;
		this.highlightRect = highlightRect;
	}
}
