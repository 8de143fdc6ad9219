package com.cynelix.emobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.cynelix.emobile.R;

/**
 * Priority buttons of a telephone encounter: gray (normal) and red (high). The clicked one is the
 * priority; none is chosen until a click.
 */
public class PrioritySelectView extends LinearLayout implements View.OnClickListener {

	/**
	 * value is what the server stores: 0 normal, 1 high.
	 */
	public enum PRIORITY {
		PRIORITY_GRAY(0),
		PRIORITY_RED(1);

		public int value;

		PRIORITY(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	public View[] buttons;
	public PRIORITY priority;

	public PrioritySelectView(Context context) {
		super(context);
	}

	public PrioritySelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		buttons = TwoTabSelector.bindTabs(this, R.layout.view_priority_select, this, R.id.priorityGray,
				R.id.priorityRed);
	}

	public PRIORITY getPRIORITY() {
		return priority;
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < buttons.length; i++) {
			TwoTabSelector.markTab(buttons[i], buttons[i] == v);
			if (buttons[i] == v) {
				priority = PRIORITY.values()[i];
			}
		}
	}
}
