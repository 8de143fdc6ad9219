package com.cynelix.emobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import app.ui.widgets.OnSectionSelectedListener;

import com.cynelix.emobile.R;

/**
 * Three tabs side by side (tvTab1, tvTab2, tvTab3), one of them selected. A click on a tab selects
 * it and reports its index (0 to 2) to the listener.
 */
public class ThreeTabSelector extends LinearLayout implements View.OnClickListener {

	public View[] tabs;
	public OnSectionSelectedListener listener;

	public ThreeTabSelector(Context context) {
		super(context);
	}

	public ThreeTabSelector(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		tabs = TwoTabSelector.bindTabs(this, R.layout.view_three_tab_selector, this, R.id.tvTab1, R.id.tvTab2,
				R.id.tvTab3);
	}

	public void setOnTabSelectorChangeListener(OnSectionSelectedListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < tabs.length; i++) {
			TwoTabSelector.markTab(tabs[i], tabs[i] == v);
			if (tabs[i] == v && listener != null) {
				listener.onSectionSelected(i);
			}
		}
	}
}
