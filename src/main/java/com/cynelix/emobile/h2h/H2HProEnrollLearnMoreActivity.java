/*
 * Builds three pages in onCreate from string resources and stock platform icons, hands them to
 * LearnMorePagerAdapter to fill the ViewPager, and points the close button at this activity's
 * onClick. A tap on close is the only way out shown here, and it ends the activity with a fade.
 */
package com.cynelix.emobile.h2h;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import app.core.AppLogger;
import app.h2h.LearnMorePagerAdapter;

import com.cynelix.emobile.ParentActivity;
import com.cynelix.emobile.R;
import com.cynelix.emobile.pojo.h2h.LearnMore;

import java.util.ArrayList;
import java.util.List;

/**
 * What H2H offers, one page each, opened from the enrollment introduction. Close returns there.
 */
public class H2HProEnrollLearnMoreActivity extends ParentActivity implements View.OnClickListener {

	public static final String TAG = H2HProEnrollLearnMoreActivity.class.getSimpleName();

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppLogger.log(TAG, "onCreate method called.");
		setContentView(R.layout.activity_h2h_pro_enroll_learn_more);
		// The pager shows the pages in the order they are added below: calls, then devices, then
		// the log.
		List<LearnMore> learnMores = new ArrayList<LearnMore>();
		learnMores.add(new LearnMore(getString(R.string.h2h_learn_more_calls_title),
				getString(R.string.h2h_learn_more_calls_description), android.R.drawable.ic_menu_call));
		learnMores.add(new LearnMore(getString(R.string.h2h_learn_more_devices_title),
				getString(R.string.h2h_learn_more_devices_description), android.R.drawable.ic_menu_manage));
		learnMores.add(new LearnMore(getString(R.string.h2h_learn_more_log_title),
				getString(R.string.h2h_learn_more_log_description), android.R.drawable.ic_menu_recent_history));
		((ViewPager) findViewById(R.id.vpLearnMore)).setAdapter(new LearnMorePagerAdapter(this, learnMores));
		findViewById(R.id.btnCloseLearnMore).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Only the close button is given this listener, so clicks on any other view fall through
		// and do nothing.
		if (view.getId() == R.id.btnCloseLearnMore) {
			finish();
			// This must come after finish() so that the fade replaces the default exit animation.
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
	}
}
