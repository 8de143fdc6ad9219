/*
 * Gives AppCompatActivity screens the same app-wide lifecycle handling as ParentActivity. This
 * covers screenshot blocking, the PIN-dialog flag and state restore on recreation with a fallback
 * to LoginActivity, inactivity tracking on back and interaction, speech recording flag updates,
 * and a custom action bar back button. It also keeps AppState's list of disabled access options
 * across recreation. onSaveInstanceState writes the list to the bundle, and onCreate puts it back
 * only when AppState holds no options.
 */
package com.cynelix.emobile;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.core.AppLogger;
import app.core.AppState;
import app.util.AppUtils;
import app.util.ServerConfig;

import com.cynelix.emobile.utilities.GlobalConstants;
import com.ixnotec.speechanywhere.Session;
import com.ixnotec.speechanywhere.SessionEventListener;

import java.util.ArrayList;
import java.util.List;

public class ParentFragmentActivity extends AppCompatActivity implements SessionEventListener {

	public static final String TAG = ParentFragmentActivity.class.getSimpleName();

	// To validate Action bar custom view.
	public final boolean isValidActionbarView(ActionBar actionBarRef) {
		if (actionBarRef.isShowing()) { // Action bar is showing.
			if (actionBarRef.getCustomView() != null) { // Custom view exists.
				if (actionBarRef.getCustomView().findViewById(R.id.layoutBackButton) != null) { // Back button exists.
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// Update the last activity time.
		((EmobileApplication) getApplication()).resetInactivityTimer();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Disable screenshot capture
		AppUtils.disableScreenshotCapture(getWindow());

		AppLogger.log(TAG, "onCreate method called. AppBaseUrl: " + ServerConfig.getSessionKey());

		// Non-null state means recreation. App state is restored first, then the disabled access
		// options are taken from the bundle.
		if (savedInstanceState != null) {
			AppLogger.log(TAG, "onCreate :: savedInstanceState is NOT NULL.");
			((EmobileApplication) getApplication()).setShowPinDialog(true);
			AppUtils.restoreState(savedInstanceState, this);
			// Restore the disabled access options from savedInstanceState if they are missing.
			List<String> disableAccessOptions = AppState.getInstance().getDisableAccessOptions();
			// A non-empty list already in AppState is kept. For example, with AppState null or
			// empty and a saved list of two options, both are put back.
			if ((disableAccessOptions == null || disableAccessOptions.size() == 0) && savedInstanceState.containsKey("disableAccessOptions")) {
				AppState.getInstance().setDisableAccessOptions(savedInstanceState.getStringArrayList("disableAccessOptions"));
				AppLogger.log(TAG, "onCreate :: disableAccessOptions is restored.");
			}

			// An empty app version after restoring sends the user to LoginActivity with the task
			// cleared, and this activity finishes.
			if (TextUtils.isEmpty(GlobalConstants.getAppVersion())) {
				AppLogger.log(TAG, "onCreate :: Empty Server key found.");
				// Navigate to Login screen.
				Intent goToPrevIntent = new Intent(getApplicationContext(), LoginActivity.class);
				goToPrevIntent.putExtra("timeout", false);
				AppUtils.startActivityClearTask(getApplicationContext(), goToPrevIntent);
				finish();
			}
			AppLogger.log(TAG, "onCreate :: if block end");
		} else {
			AppLogger.log(TAG, "onCreate :: savedInstanceState is NULL.");
			((EmobileApplication) getApplication()).markActivityCreated();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// The toolbar home button is routed to onBackPressed, so it also resets the inactivity
			// timer.
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	// Called when user starts speaking.
	@Override
	public void onRecordingStarted() {
		Log.i(TAG, "Recording started");
		// Set flag to indicate that Nuance dictation is started.
		((EmobileApplication) getApplication()).setRecording(true);
	}

	// Called when user stops speaking.
	@Override
	public void onRecordingStopped() {
		Log.i(TAG, "Recording stopped");
		// Reset the flag to indicate that Nuance dictation is stopped.
		((EmobileApplication) getApplication()).setRecording(false);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
	        @NonNull String[] permissions, @NonNull int[] grantResults) {

		((EmobileApplication) getApplication()).resetShowPinDialog();
		// The PIN-dialog flag is reset before the permission result is passed on to super.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onResume() {
		super.onResume();
		AppLogger.log(TAG, "onResume method called.");
		((EmobileApplication) getApplication()).onActivityResumed(this);
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		Log.i(TAG, "onSaveInstanceState");
		AppLogger.log(TAG, "onSaveInstanceState method call start.");

		// Everything is written to the bundle before super.onSaveInstanceState runs at the end of
		// this method.
		AppUtils.saveInstanceState(savedInstanceState, this);

		List<String> disableAccessOptions = AppState.getInstance().getDisableAccessOptions();
		// Save disabled access options at this place.
		if (disableAccessOptions != null && disableAccessOptions.size() > 0) {
			// Saved only when non-empty. The cast requires AppState to hold an ArrayList; any
			// other List type throws a ClassCastException.
			savedInstanceState.putStringArrayList("disableAccessOptions", (ArrayList<String>)disableAccessOptions);
			AppLogger.log(TAG, "onSaveInstanceState :: disableAccessOptions size is > 0 and saved to onSaveInstanceState.");
		}

		// The recording flag is stored only while the speech session is open.
		if (((EmobileApplication) getApplication()).isSpeechAnywhereOpened()) {
			savedInstanceState.putBoolean("recording", ((EmobileApplication) getApplication()).isRecording());
		}
		super.onSaveInstanceState(savedInstanceState);

		AppLogger.log(TAG, "onSaveInstanceState method call end.");
	}

	@Override
	public void onStart() {
		// Add all speech event listeners here once
		if (((EmobileApplication) getApplication()).isSpeechAnywhereOpened()) {
			// Paired with the removal in onStop; each call checks isSpeechAnywhereOpened at the
			// time it runs.
			Session.getSharedSession().addSessionEventListener(this);
		}

		ActionBar actionBarRef = getSupportActionBar();
		if (actionBarRef != null && isValidActionbarView(actionBarRef)) { // Valid custom view exists
			// Attached each time the activity starts, replacing any earlier click listener on the
			// same view.
			actionBarRef.getCustomView().findViewById(R.id.layoutBackButton).setOnClickListener(new View.OnClickListener() {

		        @Override
		        public void onClick(View view) {
		        	onBackPressed();
		        }
			});
		}

		super.onStart();
	}

	@Override
	public void onStop() {
		// Remove all speech event listeners here once
		if (((EmobileApplication) getApplication()).isSpeechAnywhereOpened()) {
			Session.getSharedSession().removeSessionEventListener(this);
		}
		super.onStop();
	}

	@Override
	public void onUserInteraction() {
		// User interaction event.
		((EmobileApplication) getApplication()).recordUserInteraction(this);
		// Every key, touch or trackball event is recorded with the application before the default
		// handling.
		super.onUserInteraction();
	}
}
