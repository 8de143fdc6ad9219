package com.cynelix.emobile.module.schedule.camera;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;

import app.camera.CameraPreview;

/**
 * Camera preview surface. A touch focuses the camera on the touched area and shows that area on
 * the drawing view above the preview.
 */
public class PreviewSurfaceView extends SurfaceView {

	/** Half the side of the focus square, in pixels of the view. */
	public static final int FOCUS_HALF_SIDE = 50;

	public CameraPreview listener;
	public DrawingView drawingView;

	public PreviewSurfaceView(Context context) {
		super(context);
	}

	public PreviewSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setListener(CameraPreview listener) {
		this.listener = listener;
	}

	public void setDrawingView(DrawingView drawingView) {
		this.drawingView = drawingView;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (listener == null || event.getAction() != MotionEvent.ACTION_DOWN || getWidth() == 0 || getHeight() == 0) {
			return false;
		}
		int x = (int) event.getX();
		int y = (int) event.getY();
		Rect touchRect = new Rect(x - FOCUS_HALF_SIDE, y - FOCUS_HALF_SIDE, x + FOCUS_HALF_SIDE, y + FOCUS_HALF_SIDE);
		// The camera takes focus areas from -1000 to 1000 on both axes of the preview.
		Rect focusRect = new Rect(toCamera(touchRect.left, getWidth()), toCamera(touchRect.top, getHeight()),
				toCamera(touchRect.right, getWidth()), toCamera(touchRect.bottom, getHeight()));
		listener.focusOnTouch(focusRect);
		if (drawingView != null) {
			drawingView.setHaveTouch(true, touchRect);
			drawingView.invalidate();
		}
		return true;
	}

	private static int toCamera(int position, int size) {
		return Math.max(-1000, Math.min(1000, position * 2000 / size - 1000));
	}
}
