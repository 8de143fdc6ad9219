package com.cynelix.emobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import app.ui.widgets.OnPositionChangedListener;

import com.cynelix.emobile.R;

/**
 * Two image-button tabs (ibTab1, ibTab2), one of them selected. A click on a tab selects it and
 * reports its position (0 or 1) to the listener.
 */
public class TwoTabImageButtonSelector extends LinearLayout implements View.OnClickListener {

	public View[] tabs;
	public OnPositionChangedListener listener;

	public TwoTabImageButtonSelector(Context context) {
		super(context);
	}

	public TwoTabImageButtonSelector(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		tabs = TwoTabSelector.bindTabs(this, R.layout.view_two_tab_image_button_selector, this, R.id.ibTab1,
				R.id.ibTab2);
	}

	public void setOnTwoTabSelectorChangeListener(OnPositionChangedListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < tabs.length; i++) {
			TwoTabSelector.markTab(tabs[i], tabs[i] == v);
			if (tabs[i] == v && listener != null) {
				listener.onPositionChanged(i);
			}
		}
	}
}
