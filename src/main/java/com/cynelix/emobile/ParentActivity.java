/*
 * Connects each screen to app-wide state held in EmobileApplication. Screenshots are blocked on
 * create, back navigation and user interaction refresh the inactivity tracking, resumes are
 * reported to the application, and speech-session recording events toggle a shared recording flag.
 * On recreation from saved state it restores app state and sets the PIN-dialog flag. If
 * GlobalConstants.getAppVersion() is then empty, it restarts at LoginActivity with a cleared task.
 * The speech listener is added in onStart and removed in onStop while the speech session is open,
 * and onStart also wires a custom action bar back button to onBackPressed.
 */
package com.cynelix.emobile;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.core.AppLogger;
import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.ServerConfig;

import com.cynelix.emobile.utilities.GlobalConstants;
import com.ixnotec.speechanywhere.Session;
import com.ixnotec.speechanywhere.SessionEventListener;

import java.util.Map;

public class ParentActivity extends AppCompatActivity implements SessionEventListener {

	public static final String TAG = ParentActivity.class.getSimpleName();

	// To validate Action bar custom view.
	private boolean isValidActionbarView(ActionBar actionBarRef) {
		// True only when the bar is showing and its custom view contains a back-button view;
		// onStart relies on this to avoid a null lookup.
		if (actionBarRef.isShowing()) { // Action bar is showing.
			if (actionBarRef.getCustomView() != null) { // Custom view exists.
				if (actionBarRef.getCustomView().findViewById(R.id.layoutBackButton) != null) { // Back button exists.
					return true;
				}
			}
		}
		return false;
	}

	public String getViewText(@IdRes int viewId) {
		// Returns the trimmed text of a TextView in this activity. A missing id (null view) or a
		// view that is not a TextView throws a RuntimeException, and the method returns an empty
		// string instead.
		try {
			return AppUtils.trimSafe(((TextView) findViewById(viewId)).getText().toString());
		} catch (RuntimeException eObj) {
			AppLogger.logError(eObj, TAG, "Error occur in getViewText method.");
			return "";
		}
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

		// A non-null bundle means the system recreated this activity, so app state is reloaded
		// from it and the PIN-dialog flag is set.
		if (savedInstanceState != null) {
			AppLogger.log(TAG, "onCreate :: savedInstanceState is NOT NULL.");
			((EmobileApplication) getApplication()).setShowPinDialog(true);
			AppUtils.restoreState(savedInstanceState, this);

			// If restoring left the app version empty, the screen does not continue. LoginActivity
			// is started with the task cleared and "timeout" set to false, and this activity
			// finishes.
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
		// The toolbar home button is routed to onBackPressed, so it also resets the inactivity
		// timer.
		switch (item.getItemId()) {
		case android.R.id.home:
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
		// Returning from a permission prompt resets the PIN-dialog flag before the result is
		// passed on to super.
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
		super.onSaveInstanceState(savedInstanceState);

		AppLogger.log(TAG, "onSaveInstanceState method call start.");

		// AppUtils.saveInstanceState writes what AppUtils.restoreState in onCreate reads back. The
		// recording flag below is saved only while the speech session is open.
		AppUtils.saveInstanceState(savedInstanceState, this);

		if (((EmobileApplication) getApplication()).isSpeechAnywhereOpened()) {
			savedInstanceState.putBoolean("recording", ((EmobileApplication) getApplication()).isRecording());
		}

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
		// onUserInteraction fires for every key, touch or trackball event, so each one is recorded
		// with the application.
		super.onUserInteraction();
	}

	public String getViewText(@NonNull View containerView, @IdRes int viewId) {
		try {
			// Same as getViewText(int), but it searches inside the given container view.
			return AppUtils.trimSafe(((TextView) containerView.findViewById(viewId)).getText().toString());
		} catch (RuntimeException eObj) {
			AppLogger.logError(eObj, TAG, "Error occur in getViewText method.");
			return "";
		}
	}

	public void onBackPressed(Map<String, String> dataMap) {
		// Back navigation for forms. If any value in dataMap is non-empty, a confirm dialog
		// appears and the activity leaves only from its callback; otherwise it goes back at once.
		if (AppUtils.hasNonEmptyValue(dataMap)) {
			// Ask before leaving with unsaved data.
			DialogUtils.showUnsavedDataDialog(this, (dialog, which) -> {
				// super here is AppCompatActivity's onBackPressed, not the override above, so the
				// inactivity timer reset is repeated by hand on both paths.
				super.onBackPressed();
				((EmobileApplication) getApplication()).resetInactivityTimer();
			});
		} else {
			super.onBackPressed();
			// Update the last activity time.
			((EmobileApplication) getApplication()).resetInactivityTimer();
		}
	}
}
