package com.cynelix.emobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cynelix.emobile.R;

/**
 * The day, month and list tabs of the schedule (pages 0, 1 and 2 of its pager). A click on a tab
 * moves the pager to that page; the schedule screen marks the tabs as its pages change.
 */
public class ScheduleTabSelector extends LinearLayout implements View.OnClickListener {

	public View[] tabs;
	public ViewPager mViewPager;

	public ScheduleTabSelector(Context context) {
		super(context);
	}

	public ScheduleTabSelector(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		tabs = TwoTabSelector.bindTabs(this, R.layout.view_schedule_tab_selector, this, R.id.scheduleDayTab,
				R.id.scheduleMonthTab, R.id.scheduleListTab);
	}

	public void setmViewPager(ViewPager viewPager) {
		this.mViewPager = viewPager;
	}

	public void setTabSelectedView(TextView tab) {
		TwoTabSelector.markTab(tab, true);
	}

	/**
	 * Marks the tab and moves the pager to its page.
	 */
	public void setTabSelected(TextView tab, int index) {
		setTabSelectedView(tab);
		if (mViewPager != null) {
			mViewPager.setCurrentItem(index);
		}
	}

	public void setTabUnselected(TextView first, TextView second) {
		TwoTabSelector.markTab(first, false);
		TwoTabSelector.markTab(second, false);
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < tabs.length; i++) {
			if (tabs[i] == v && mViewPager != null) {
				mViewPager.setCurrentItem(i, true);
			}
		}
	}
}
