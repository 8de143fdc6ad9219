package com.cynelix.emobile.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.widgets.OnPositionChangedListener;

import com.cynelix.emobile.R;

/**
 * Two tabs side by side (tab1TV, tab2TV), one of them selected. A click on a tab selects it and
 * reports its position (0 or 1) to the listener. Children the layout does not give are inflated.
 */
public class TwoTabSelector extends LinearLayout implements View.OnClickListener {

	static final int SELECTED_COLOR = Color.parseColor("#1E6FB8");
	static final int UNSELECTED_COLOR = Color.WHITE;

	public View[] tabs;
	public OnPositionChangedListener listener;

	public TwoTabSelector(Context context) {
		super(context);
	}

	public TwoTabSelector(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Shows a tab as selected (filled, light text) or not (white, dark text).
	 */
	static void markTab(View tab, boolean selected) {
		tab.setSelected(selected);
		tab.setBackgroundColor(selected ? SELECTED_COLOR : UNSELECTED_COLOR);
		if (tab instanceof TextView) {
			((TextView) tab).setTextColor(selected ? UNSELECTED_COLOR : SELECTED_COLOR);
		}
	}

	/**
	 * Finds the tabs by id, inflating the given layout into the group when it has none of them.
	 */
	static View[] bindTabs(LinearLayout group, int layout, View.OnClickListener listener, int... ids) {
		if (group.findViewById(ids[0]) == null) {
			group.setOrientation(LinearLayout.HORIZONTAL);
			LayoutInflater.from(group.getContext()).inflate(layout, group, true);
		}
		View[] tabs = new View[ids.length];
		for (int i = 0; i < ids.length; i++) {
			tabs[i] = group.findViewById(ids[i]);
			tabs[i].setOnClickListener(listener);
			markTab(tabs[i], false);
		}
		return tabs;
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		tabs = bindTabs(this, R.layout.view_two_tab_selector, this, R.id.tab1TV, R.id.tab2TV);
	}

	public void setOnTwoTabSelectorChangeListener(OnPositionChangedListener listener) {
		this.listener = listener;
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if (tabs != null) {
			for (View tab : tabs) {
				tab.setEnabled(enabled);
			}
		}
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < tabs.length; i++) {
			markTab(tabs[i], tabs[i] == v);
			if (tabs[i] == v && listener != null) {
				listener.onPositionChanged(i);
			}
		}
	}
}
