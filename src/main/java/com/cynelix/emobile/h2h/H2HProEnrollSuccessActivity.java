package com.cynelix.emobile.h2h;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import app.core.AppLogger;

import com.cynelix.emobile.EmobileHomeActivity;
import com.cynelix.emobile.ParentActivity;
import com.cynelix.emobile.R;

/**
 * The last step of H2H provider enrollment: tells the provider the number is registered. Done (or
 * Back) goes on as the enrollment began: opened after login (enroll_screen_open_from 1) it opens
 * the home screen with the messageType it was given; opened from settings (2) it just closes.
 */
public class H2HProEnrollSuccessActivity extends ParentActivity implements View.OnClickListener {

	public static final String TAG = H2HProEnrollSuccessActivity.class.getSimpleName();

	public int enrollScreenOpenFrom = -1;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppLogger.log(TAG, "onCreate method called.");
		setContentView(R.layout.activity_h2h_pro_enroll_success);
		enrollScreenOpenFrom = getIntent().getIntExtra("enroll_screen_open_from", -1);
		findViewById(R.id.btnDoneEnrollSuccess).setOnClickListener(this);
	}

	public final void openDesireScreen() {
		if (1 == enrollScreenOpenFrom) {
			Intent homeIntent = new Intent(this, EmobileHomeActivity.class);
			homeIntent.putExtra("messageType", getIntent().getStringExtra("messageType"));
			startActivity(homeIntent);
		}
		finish();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btnDoneEnrollSuccess) {
			openDesireScreen();
		}
	}

	@Override
	public void onBackPressed() {
		openDesireScreen();
	}
}
