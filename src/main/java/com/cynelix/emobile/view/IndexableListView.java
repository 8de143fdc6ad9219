/*
 * A ListView that hosts an optional FastScroller index and forwards drawing, size changes, touches
 * and adapter changes to it. setFastScrollEnabled(true) creates the scroller on first use and
 * shows it, and false drops it. Every forwarding override checks for null first. Touches that
 * start inside the scroller's bounds are taken from the child rows, and any touch the scroller
 * consumes never reaches the list's own scrolling.
 */
package com.cynelix.emobile.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

import app.ui.widgets.FastScroller;

public class IndexableListView extends ListView {
    public boolean fastScrollActive = false;
    public FastScroller indexer = null;
    public GestureDetector gestureDetector = null;

    public IndexableListView(Context context) {
        super(context);
    }

    public IndexableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndexableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Unlike the overrides below, this method and showIndexer do not check for null, so fast
     * scrolling must be enabled before either is called.
     */
    public void hideIndexer() {
        indexer.hide();
    }

    public void showIndexer() {
        indexer.show();
    }

    @Override
    public void draw(Canvas canvas) {
        // The index is drawn after the list and its children, so it paints on top of them.
        super.draw(canvas);
        if (indexer != null) {
            indexer.draw(canvas);
        }
    }

    @Override
    public boolean isFastScrollEnabled() {
        return fastScrollActive;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true takes a gesture away from the child rows whenever it starts over the
        // index, sending its events to onTouchEvent below.
        if (indexer != null && indexer.isPointInBounds(ev.getX(), ev.getY())) {
            return true;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (indexer != null) {
            indexer.onSizeChanged(w, h, oldw, oldh);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if (indexer != null) {

            // An event the scroller consumes returns at once, skipping the gesture detector and
            // the ListView's own scrolling.
            boolean result = indexer.onTouchEvent(ev);
            if (result) {
                return result;
            }

        }

        // The detector is created on the first touch the scroller does not consume, and it is
        // reused after that.
        if (gestureDetector == null) {

            gestureDetector = new GestureDetector(
                                                  getContext(),
                                                  new GestureDetector.SimpleOnGestureListener() {


                                                      @Override
                                                      public boolean onFling(MotionEvent e1,
                                                                             MotionEvent e2,
                                                                             float velocityX,
                                                                             float velocityY) {

                                                          return super.onFling(
                                                                               e1,
                                                                               e2,
                                                                               velocityX,
                                                                               velocityY);
                                                      }
                                                  });
        }

        // The detector's result is ignored, and the return value always comes from the ListView.
        gestureDetector.onTouchEvent(ev);
        return super.onTouchEvent(ev);

    }

    @Override
    public void setFastScrollEnabled(boolean enabled) {
        // Only the local flag changes here. super.setFastScrollEnabled is never called, and
        // isFastScrollEnabled above reports this flag.
        this.fastScrollActive = enabled;
        if (enabled) {
            if (indexer == null) {
                // setAdapter passes the adapter only to a scroller that already exists when it is
                // called.
                indexer = new FastScroller(getContext(), this);
            }
            indexer.show();
        }
        else if (indexer != null) {
            // Dropping the reference, rather than hiding the scroller, stops all drawing, size and
            // touch forwarding at once, because each override checks for null.
            indexer = null;
        }

    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        if (indexer != null) {
            indexer.setAdapter(adapter);
        }
    }
}
