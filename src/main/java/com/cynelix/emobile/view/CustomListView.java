/*
 * A ListView that catches IndexOutOfBoundsException while drawing its children and logs it through
 * AppLogger, so that draw pass is cut short instead of the app crashing.
 */
package com.cynelix.emobile.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ListView;

import app.core.AppLogger;

public class CustomListView extends ListView {

	public CustomListView(Context context) {
		super(context);
	}

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public CustomListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
    public void dispatchDraw(Canvas canvas) {
        // Only IndexOutOfBoundsException is caught, and any other exception from drawing the
        // children still propagates.
        try {
            super.dispatchDraw(canvas);
        } catch (IndexOutOfBoundsException e) {
            // log the error instead of crashing
            AppLogger.logException(e, CustomListView.class.getSimpleName(), "exception in listview.");
        }
    }
	

}
