/*
 * Wraps a PopupWindow and the window manager, with a show() that configures the window as a
 * wrap-content, focusable, touchable popup that closes on outside touches. Subclasses set the
 * content view, call show(), then place the window themselves.
 */
package app.ui.widgets;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class BasePopupWindow {
	public WindowManager windowManager;
	public PopupWindow window;
	public View contentView;
	public Drawable background = null;

	/**
	 * Create the popup window
	 * 
	 */
	public BasePopupWindow(Context context) {

		window = new PopupWindow(context);
		
		// Outside touches close the popup and are consumed; any other touch passes through.
		window.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					window.dismiss();
					return true;
				}
				return false;
			}
		});

		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
	}

	/**
	 * Set popup content view
	 * 
	 * @param contentView
	 *            Content view
	 */
	public void setContentView(View contentView) {
		this.contentView = contentView;
		window.setContentView(contentView);
	}

	/**
	 * Show popup window
	 * 
	 */
	public void show() {
		if (contentView == null) {
			// setContentView must run before any show.
			throw new IllegalStateException(
					"setContentView was not called with a view to display.");
		}

		// Hook for subclasses, run before the window is configured.
		prepare();

		if (background == null) {
			// With no background given, an empty BitmapDrawable is used, so a background is always
			// set.
			window.setBackgroundDrawable(new BitmapDrawable());
		} else {
			window.setBackgroundDrawable(background);
		}

		window.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		window.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		window.setTouchable(true);
		window.setFocusable(true);
		window.setOutsideTouchable(true);

		window.setContentView(contentView);
	}

	public void prepare() {
	}
	
	public void dismiss() {
		window.dismiss();
	}

}
