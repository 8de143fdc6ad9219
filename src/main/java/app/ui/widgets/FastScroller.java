/*
 * Draws a section index bar along the right edge of a ListView and lets the user drag on it to
 * jump between sections. The host view forwards onSizeChanged, draw and onTouchEvent, and sections
 * come from the adapter when it implements SectionIndexer. A state number drives a fade animation
 * stepped by animHandler messages 10 ms apart, each tick changing alpha and invalidating the list.
 * While dragging, the touched section's name is drawn large in a box centered on the view.
 */
package app.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

import androidx.core.content.ContextCompat;

import com.cynelix.emobile.R;

public class FastScroller {

	public float alpha;
	public RectF bounds;
	public float barWidth;
	public int viewWidth;
	public int viewHeight;
	public float cornerRadius;
	public float density;
	public float scaledDensity;
	public Context context;
	public int currentSection = -1;
	public boolean dragging = false;
	public ListView listView = null;
	public float padding;

	// 0 hidden, 1 fading in, 2 visible/dragging, 3 fading out
	public int state = 0;

	public SectionIndexer sectionIndexer = null;
	public String[] sectionNames = null;
	
	/**
	 * Built with the no-argument Handler constructor, so it binds to the Looper of the
	 * constructing thread. Each fade tick moves alpha 20% of the way to its target: fading in goes
	 * 0, 0.2, 0.36, 0.488, passes 0.9 on the 11th tick and snaps to 1 and visible. Fading out
	 * drops below 0.1 on the 11th tick and snaps to hidden. A tick that arrives while visible
	 * starts the fade-out.
	 */
	public Handler animHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (state) {
			case 1:
				alpha +=  ((1.0F - alpha) * 0.20000000000000001D);
				if (alpha > 0.90000000000000002D) {
					alpha = 1.0F;
					setState(2);
				}
				listView.invalidate();
				scheduleAnimation(10L);
				break;

			case 3:
				alpha -=  (alpha * 0.20000000000000001D);
				if (alpha < 0.10000000000000001D) {
					alpha = 0.0F;
					setState(0);
				}
				listView.invalidate();
				scheduleAnimation(10L);
				break;

			case 2:
				setState(3);
				break;
			}
		}
	};

	public FastScroller(Context context, ListView listView) {
		this.context = context;
		density = context.getResources().getDisplayMetrics().density;
		scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
		this.listView = listView;
		setAdapter(listView.getAdapter());
		// Sizes are dp values converted to pixels: at density 2 the bar is 40 px wide, with 20 px
		// padding.
		barWidth = 20F * density;
		padding = 10F * density;
		cornerRadius = 5F * density;
	}

	/**
	 * Starts a fade-in only from hidden; while fading out it resets alpha to fully opaque, and it
	 * leaves the fading-in and visible states alone.
	 */
	public void show() {
		if (state == 0)
			setState(1);
		else if (state == 3)
			setState(3);
	}

	/**
	 * Maps y inside the padded bar to equal-height slots. Example: padding 10, bar from 10 to 490
	 * (height 480), 23 sections: each slot is 460 / 23 = 20 high, so y = 65 gives offset 45 and
	 * section 2. Any y below 20 gives 0, and any y of 480 or more gives 22.
	 */
	public final int getSectionForY(float y) {
		if (sectionNames == null || sectionNames.length == 0) {
			return 0;
		} else {
			if (y < bounds.top + padding)
				return 0;
			if (y >= -padding + (bounds.top + bounds.height())) {
				return -1 + sectionNames.length;
			} else {
				float offset = y - bounds.top - padding;
				return (int) (offset / ((bounds.height() - 2 * padding) / sectionNames.length));
			}
		}
	}

	public void setAdapter(Adapter adapter) {
		// Other adapters leave the section fields null, so no labels or overlay are drawn;
		// getSections() must return an actual String[] for the cast.
		if (adapter instanceof SectionIndexer) {
			sectionIndexer = (SectionIndexer) adapter;
			sectionNames = (String[]) sectionIndexer.getSections();
		}
	}

	public final void setState(int newState) {
		// Values outside 0 to 3 are ignored.
		if (newState < 0 || newState > 3) {
			return;
		} else {
			state = newState;
			switch (newState) {
			case 0:
				animHandler.removeMessages(0);
				break;

			case 1:
				alpha = 0.0F;
				scheduleAnimation(0L);
				break;

			case 2:
				animHandler.removeMessages(0);
				break;

			case 3:
				// A fade-out always starts from full opacity, even when it interrupts a fade-in.
				alpha = 1.0F;
				break;
			}
		}
	}

	public boolean isPointInBounds(float x, float y) {
		// Only the bar's left edge limits x, so any touch right of it counts as long as it falls
		// within the bar's vertical span.
		if (x >= bounds.left && y >= bounds.top
				&& y <= bounds.top + bounds.height()) {
			return true;
		} else {
			return false;
		}
	}

	public void draw(Canvas canvas) {
		if (state == 0) {
			return;
		} else {
			Paint paint = new Paint();
			paint.setColor(ContextCompat.getColor(context, R.color.app_color_blue));
			// The bar background reaches at most alpha 64 of 255, scaled by the fade.
			paint.setAlpha((int) (64F * alpha));
			paint.setAntiAlias(true);
			canvas.drawRoundRect(bounds, 5F * density, 5F * density, paint);

			if (sectionNames == null || sectionNames.length <= 0)
				return;

			// currentSection is 0 or more only during a drag; touch events set it and reset it to
			// -1 on release.
			if (currentSection >= 0) {
				Paint overlayPaint = new Paint();
				overlayPaint.setColor(0xff000000);
				overlayPaint.setAlpha(96);
				overlayPaint.setAntiAlias(true);
				overlayPaint.setShadowLayer(3F, 0.0F, 0.0F, Color.argb(64, 0, 0, 0));

				Paint letterPaint = new Paint();
				letterPaint.setColor(0xffffffff);
				letterPaint.setAntiAlias(true);
				letterPaint.setTextSize(scaledDensity * 50F);
				
				float textWidth = letterPaint.measureText(sectionNames[currentSection]);
				float boxSize = 2 * cornerRadius + (letterPaint.descent() - letterPaint.ascent());
				
				// The square box is as tall as the letter plus a corner radius on each side, and
				// it is centered in the view.
				RectF rectf = new RectF((-boxSize + viewWidth) / 2.0F, (-boxSize + viewHeight) / 2.0F,
						(-boxSize + viewWidth) / 2.0F + boxSize, (-boxSize + viewHeight) / 2.0F + boxSize);
				
				canvas.drawRoundRect(rectf, 5F * density, 5F * density, overlayPaint);
				canvas.drawText(sectionNames[currentSection],
						rectf.left + (boxSize - textWidth) / 2.0F - 1.0F, rectf.top + cornerRadius
								- letterPaint.ascent() + 1.0F, letterPaint);
			}

			Paint textPaint = new Paint();
			textPaint.setColor(0xff000000);
			textPaint.setAlpha((int) (255F * alpha));
			textPaint.setAntiAlias(true);
			textPaint.setTextSize(12F * scaledDensity);

			// Labels split the padded bar into the same equal slots as getSectionForY, and
			// textOffset centers each label vertically in its slot.
			float slotHeight = (-2 * padding + bounds.height()) / sectionNames.length;
			
			float textOffset = (slotHeight - (textPaint.descent() - textPaint.ascent())) / 2F;
			
			for (int i = 0;; i++) {
				if (i >= sectionNames.length) {
					return;
				}
				canvas.drawText(sectionNames[i],
						bounds.left
								+ (barWidth - textPaint.measureText(sectionNames[i])) / 2F,
						bounds.top + padding + i * slotHeight + textOffset - textPaint.ascent(),
						textPaint);
			}
		}
	}

	/**
	 * Touches inside the bar call sectionIndexer, so the adapter must implement SectionIndexer.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A hidden bar ignores touches so the list receives them.
			if (state != 0
					&& isPointInBounds(event.getX(),
							event.getY())) {
				setState(2);
				dragging = true;
				currentSection = getSectionForY(event.getY());
				listView.setSelection(sectionIndexer
						.getPositionForSection(currentSection));
				return true;
			}
			return false;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				dragging = false;
				currentSection = -1;
			}
			// Releasing the finger moves a visible bar into the fading-out state.
			if (state == 2) {
				setState(3);
			}
			return false;

		case MotionEvent.ACTION_MOVE:
			if (dragging) {
				if (isPointInBounds(event.getX(),
						event.getY())) {
					currentSection = getSectionForY(event.getY());
					listView.setSelection(sectionIndexer
							.getPositionForSection(currentSection));
				}
				return true;
			}
			return false;
		}
		return false;
	}

	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		this.viewWidth = w;
		this.viewHeight = h;
		// bounds is created only here, and drawing and touch handling both read it.
		bounds = new RectF(w - padding - barWidth, padding, w - padding, h - padding);
	}
	
	public void hide() {
		// Posts an immediate tick; from the visible state that tick switches to fading out.
		scheduleAnimation(0L);
	}

	public void scheduleAnimation(long delayMillis) {
		// At most one tick is queued, because a new schedule replaces any pending one.
		animHandler.removeMessages(0);
		animHandler.sendEmptyMessageAtTime(0, SystemClock.uptimeMillis() + delayMillis);
	}
}
