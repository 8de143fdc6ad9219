package com.cynelix.emobile.h2h;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import app.core.AppLogger;
import app.core.AppState;
import app.h2h.H2HHelper;
import app.h2h.SkipEnrollmentListener;
import app.util.AppUtils;
import app.util.TaskCallback;

import com.cynelix.emobile.EmobileApplication;
import com.cynelix.emobile.EmobileHomeActivity;
import com.cynelix.emobile.ParentActivity;
import com.cynelix.emobile.R;
import com.cynelix.emobile.pojo.h2h.H2HEnrollProcessStatusResponse;

/**
 * H2HProEnrollIntroductionActivity class provide capability of introduction screen
 * when provider enroll in H2H.
 */
public class H2HProEnrollIntroductionActivity extends ParentActivity implements View.OnClickListener,
		SkipEnrollmentListener, TaskCallback {

	/*---------- CONSTANT START. ----------*/
	
	public static final String TAG = H2HProEnrollIntroductionActivity.class.getSimpleName();
	
	/*---------- CONSTANT END. ----------*/
	
	/*---------- VARIABLE START. ----------*/
	
	public int enrollScreenOpenFrom = -1;
	
	/*---------- VARIABLE END. ----------*/
	
	/**
	 * <p>
	 * Method finish the registered devices screen if it is still open.
	 */
	public final void finishHostActivity() {
		
		// Closes the registered-devices screen kept in AppState and clears the reference, so it is
		// not finished twice or held after closing.
		Activity h2hDeviceScreen = AppState.getInstance().getRegisteredDevicesActivity();
		if (null != h2hDeviceScreen) {
			h2hDeviceScreen.finish();
			AppState.getInstance().setRegisteredDevicesActivity((H2HRegisteredDevicesActivity) null);
		}
		
	}
	
	/**
	 * <p>
	 * Method for bind the click listeners on views of screen.
	 */
	public final void bindClickListeners() {
		
		findViewById(R.id.btnNextEnrollIntro).setOnClickListener(this);
		findViewById(R.id.tvLearnMoreEnrollIntro).setOnClickListener(this);
		
	}
	
	/**
	 * <p>
	 * Call for open home screen onces user click on skip button and enrollment is skipped.
	 */
	public final void openDesireScreenAfterSkip() {
		
		try {
			
			AppLogger.log(TAG, "openDesireScreenAfterSkip method called.");
			
			// Skip can only be reached when opened from 1, through the action-bar skip control or
			// Back, so only that case navigates.
			if (1 == enrollScreenOpenFrom) {
				
				// Set emobile messageType in the intent
				Intent lEmobileHomeScreen = new Intent(this,
						EmobileHomeActivity.class);
				lEmobileHomeScreen.putExtra("messageType", getIntent().
						getStringExtra("messageType"));
				startActivity(lEmobileHomeScreen);
				finish();
				
			}	
			
		} catch (Exception e) {
			Log.e(TAG, "Error occur in openDesireScreenAfterSkip method.", e);
			AppLogger.logException(e, TAG, "Error occur in openDesireScreenAfterSkip method.");
		}
		
	}
	
	/**
	 * <p>
	 * Call for open dialog for continue enrollment or skip enrollment.
	 */
	public final void openEnrollmentSkipDialog() {

		try {
			
			AppLogger.log(TAG, "openEnrollmentSkipDialog method called.");
			
			((EmobileApplication) getApplication()).resetShowPinDialog();
			
			Dialog dialog = H2HHelper.createEnrollSkipDialog(this, this);
			if (null != dialog) {
				dialog.show();
			}
			
		} catch (Exception e) {
			Log.e(TAG, "Error occur in openEnrollmentSkipDialog method.", e);
			AppLogger.logException(e, TAG, "Error occur in openEnrollmentSkipDialog method.");
		}
		
	}
	
	/**
	 * <p>
	 * Method call when provider want next enrollment, open the screen based on
	 * H2H provider enrollment for number entry.
	 */
	public final void openEnterPhoneNumberScreen() {

		try {

			AppLogger.log(TAG, "openEnterPhoneNumberScreen method called.");

			// Only when opened from 2 is the registered-devices screen closed before moving on to
			// phone entry.
			if (2 == enrollScreenOpenFrom) {
				finishHostActivity();
			}
			
			Intent intent = new Intent(H2HProEnrollIntroductionActivity.this,
					H2HProEnrollEnterPhoneNoActivity.class);
			// Forwarded so the phone screen applies the same skip routing.
			intent.putExtra("enroll_screen_open_from", enrollScreenOpenFrom);

			// Set the emobile message type in intent
			intent.putExtra("messageType",
					getIntent().getStringExtra("messageType"));

			startActivity(intent);
			// The fade transition still applies after finish because it is set right after
			// startActivity.
			finish();
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

		} catch (Exception e) {
			Log.e(TAG, "Error occur in openEnterPhoneNumberScreen method.", e);
			AppLogger.logException(e, TAG, "Error occur in openEnterPhoneNumberScreen method.");
		}
		
	}
	
	/**
	 * <p>
	 * Method call when provider want to learn more of enroll in H2H.
	 */
	public final void openLearnMoreScreen() {
		AppLogger.log(TAG, "openLearnMoreScreen method called.");
		// This screen is not finished, so Back from "learn more" returns here.
		startActivity(new Intent(H2HProEnrollIntroductionActivity.this, H2HProEnrollLearnMoreActivity.class));
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
	
	/**
	 * <p>
	 * Set up the action bar.
	 */
	public final void setupActionBar() {

		View actionBar = null;
		
		// Mode 1 shows only a skip control on the left and hides the right-hand control.
		if (1 == enrollScreenOpenFrom) {
		
			actionBar = getLayoutInflater().inflate(R.layout.custom_actionbar_provider_enrollment, null);
			
			// For skip
			LinearLayout leftLayout = (LinearLayout) actionBar.findViewById(R.id.llLeftDetails);
			leftLayout.setVisibility(View.VISIBLE);
			leftLayout.setOnClickListener(this);
			
			TextView skip = (TextView) actionBar.findViewById(R.id.tvLeftText);
			skip.setText(R.string.skip);
			
			actionBar.findViewById(R.id.llRightDetails).setVisibility(View.GONE);
			
		} else if (2 == enrollScreenOpenFrom) {
			
			// Mode 2 shows a back-style bar with no save action and an invisible title.
			actionBar = getLayoutInflater().inflate(R.layout.custom_actionbar_detail_save, null);
		    
			// Hide the save layout
			actionBar.findViewById(R.id.saveLayout).setVisibility(View.GONE);
		    TextView title = (TextView) actionBar.findViewById(R.id.sherlockTitleDetail);
		    // Hide the title label
		    title.setVisibility(View.INVISIBLE);
		    
		    RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) title.getLayoutParams();
		    param.addRule(RelativeLayout.CENTER_VERTICAL);
		    param.addRule(RelativeLayout.RIGHT_OF, R.id.layoutBackButton);
		    title.setLayoutParams(param);
			
		}
		
		// Any other mode, including -1, leaves the default action bar in place.
		if (null != actionBar) {
			AppUtils.setCustomDetailActionBar(actionBar, this);
		}
		
	}

	/*---------- OVERRIDE METHOD START. ----------*/
	
	@Override
	public void onResult(Object result) {
		
		try {
			
			AppLogger.log(TAG, "onSuccess method called.");
			
			// This screen sends only the skip request, so the result is cast without a check. Any
			// other type throws and is caught below.
			H2HEnrollProcessStatusResponse h2hEnrollProcessStatusResponse =
					(H2HEnrollProcessStatusResponse) result;
			
			if ("success".equalsIgnoreCase(
					h2hEnrollProcessStatusResponse.getStatus())) {
				
				openDesireScreenAfterSkip();
			}
			
		} catch (Exception e) {
			Log.e(TAG, "Error occur in onSuccess method.", e);
			AppLogger.logException(e, TAG, "Error occur in onSuccess method.");
		}

	}

	@Override
	public void onError2(String message) {
		
		AppLogger.log(TAG, "onFailure method called.");
		
		// Unlike the phone screen, a toast is always shown, with the skip message as the fallback.
		if (null == message) {
			message = getString(R.string.failed_to_skip_h2h_enrollment);
		}
		
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
		
		Log.e(TAG, "onFailure :: Error while skip H2H enrollment process.");
		AppLogger.log(TAG, "onFailure :: Error while skip H2H enrollment process.");
		
	}
	
	@Override
	public void onConfirm() {
		
		AppLogger.log(TAG, "onEnrollmentSkip method called.");
		
		H2HHelper.skipEnrollment(this, this);
		
	}
	
	@Override
	public void onBackPressed() {
		
		// In mode 2 Back behaves normally. In any mode other than 1 or 2, Back is ignored.
		if (1 == enrollScreenOpenFrom) {
			
			// Call for open the enroll skip dialog
			openEnrollmentSkipDialog();
			
		} else if (2 == enrollScreenOpenFrom) {
			
			super.onBackPressed();
			
		}
		
	}
	
	@Override
	public void onClick(View view) {

		try {
			
			switch (view.getId()) {
			case R.id.btnNextEnrollIntro:
				
				// Call for open the enter phone number screen
				openEnterPhoneNumberScreen();
				
				break;
				
			case R.id.tvLearnMoreEnrollIntro:
				
				openLearnMoreScreen();
				
				break;
				
			case R.id.llLeftDetails:
				
				// Call for open the enroll skip dialog
				openEnrollmentSkipDialog();
				
				break;
			}
			
		} catch (Exception e) {
			Log.e(TAG, "Error occur in onClick method.", e);
			AppLogger.logException(e, TAG, "Error occur in onClick method.");
		}
		
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		try {
			
			AppLogger.log(TAG, "onCreate method called.");
			
			setContentView(R.layout.activity_h2h_pro_enroll_intro);
			
			// Must be read before setupActionBar, which chooses the layout from this value.
			enrollScreenOpenFrom = getIntent().getIntExtra("enroll_screen_open_from",
					-1);

			setupActionBar();
			
			bindClickListeners();
			
		} catch (Exception e) {
			Log.e(TAG, "Error occur in onCreate method.", e);
			AppLogger.logException(e, TAG, "Error occur in onCreate method.");
		}
		
	}

	@Override
	public void onCancel() {
	}
	
	/*---------- OVERRIDE METHOD END. ----------*/
	
}
