/*
 * The home screen that either sends the user back to login or builds a grid of modules whose
 * availability and counts come from the server. When launched with a "finish" extra, onCreate
 * forwards to LoginActivity and stops. Otherwise it binds the views, starts a DataLoaderTask and,
 * if enabled, a master-session task, then applies speech settings and may offer biometric
 * enrollment. The loader's result arrives in onResult, which starts a HomeIconCountTask; that task
 * fetches counts off the main thread and then fills the badges, swaps unavailable modules for
 * their "Staff" placeholders, recomputes menu positions and stores hiddenModules in AppState. Taps
 * open SlideMenuLauncherActivity with a menu index, and token and logout results come back through
 * onResult and onError2.
 */
package com.cynelix.emobile;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import app.core.AppLogger;
import app.core.AppState;
import app.biometric.BiometricAuthCallback;
import app.biometric.BiometricUtils;
import app.mmodal.MModalSpeechHelper;
import app.soltevan.MasterSessionAsyncTask;
import app.soltevan.MasterSessionManager;
import app.soltevan.SolteVanSessionUtils;
import app.util.AppUtils;
import app.util.DataLoaderTask;
import app.util.DialogUtils;
import app.util.PreferenceUtilities;
import app.util.RequestTask;
import app.util.ServerConfig;
import app.util.TaskCallback;
import app.util.RequestExecutor;

import com.cynelix.emobile.pojo.authentication.AppUser;
import com.cynelix.emobile.pojo.authentication.HomeIconResponse;
import com.cynelix.emobile.pojo.authentication.HomeIcons;
import com.cynelix.emobile.pojo.authentication.PracticeSettings;
import com.cynelix.emobile.pojo.authentication.TouchIdTokenResponse;
import com.cynelix.emobile.pojo.labs.AssignedTo;
import com.cynelix.emobile.pojo.labs.AssignedToResponse;
import com.cynelix.emobile.pojo.mmodal.MMConfig;
import com.cynelix.emobile.utilities.GlobalConstants;
import com.cynelix.emobile.utilities.HTTPRequestWrapper;
import com.cynelix.emobile.utilities.SessionTimeoutException;
import com.talmezo.mobile.MMSpeechEdit;
import com.ixnotec.speechanywhere.Session;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.stream.XMLStreamException;

import org.simpleframework.xml.convert.ConvertException;
import org.simpleframework.xml.core.PersistenceException;
import org.simpleframework.xml.stream.NodeException;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParserException;

public class EmobileHomeActivity extends ParentActivity implements View.OnClickListener, TaskCallback, BiometricAuthCallback{
	public static final String TAG = EmobileHomeActivity.class.getSimpleName();
	/**
	 * Set by a second back press within two seconds; onResult then finishes on a String result
	 * instead of navigating to login. The back-press timer and logout reset it.
	 */
	public boolean exitRequested;
	/**
	 * Becomes true at the end of updateStaffIcons. After that, hideCountAndShowStaff and
	 * updateStaffIcons change nothing, so placeholders and hiddenModules come only from the first
	 * successful count fetch.
	 */
	public boolean countsLoaded=false;
	/**
	 * Module keys that were replaced by placeholders, using the same keys as the count map and
	 * onClick. Only the countsLoaded guard keeps entries from being added twice. It is copied into
	 * AppState after each successful fetch, as null when empty.
	 */
	public List<String> hiddenModules= new ArrayList<String>();
	public AppState dataManager;
	public boolean backPressedOnce = false;
	public View mainLayout = null;
	/**
	 * True after a normal onCreate and set false once the DataLoaderTask result arrives. onResume
	 * starts a count refresh only while it is false, so resumes trigger refreshes only after the
	 * initial load.
	 */
	public boolean homeScreenReady;
	/**
	 * Records which request is in flight so that onError2 can tell a touch-id token failure from
	 * any other failure. It holds TouchIdTokenResponse.class only between requestTouchIdToken and
	 * that request's result or failure.
	 */
	public Class<?> pendingResponseType = null;

	/* Fetch touch Id Token from server*/
	public final void requestTouchIdToken(){
		try {
			AppLogger.log(TAG, "callGetTouchIdTokenWebService method call start.");

			// Set before the task starts, because the failure callback may read it. It is cleared
			// in the catch below if the request cannot be started, so later failures still route
			// to login.
			pendingResponseType = TouchIdTokenResponse.class;
			// The session key value is passed as the wrapper's first argument, the same way
			// getHomeIconsWithNumbers builds its requests.
			HTTPRequestWrapper reqWrapper = buildTouchIdTokenRequest(ServerConfig.getSessionKey(), ServerConfig.getUserName(), ServerConfig.getDeviceToken());
			RequestTask requestTask = new RequestTask(this, this, null, reqWrapper);
			// The response class tells RequestTask how to parse the reply. The outcome comes back
			// on this activity as a TouchIdTokenResponse in onResult, or as a message in onError2.
			requestTask.execute(TouchIdTokenResponse.class);
			AppLogger.log(TAG, "callGetTouchIdTokenWebService method call end.");
		} catch (Exception e) {
			pendingResponseType = null;
			Log.e(TAG, "Error occur in callGetTouchIdTokenWebService method.", e);
			AppLogger.logException(e, TAG, "Error occur in callGetTouchIdTokenWebService method.");
		}
	}

	/**
	 * Builds a POST request expecting JSON, carrying the user id, the action name and the device
	 * access token as form parameters.
	 */
	public HTTPRequestWrapper buildTouchIdTokenRequest(String url, String uid, String accessToken){
		HTTPRequestWrapper reqWrapper = new HTTPRequestWrapper(url, HTTPRequestWrapper.RequestType.POST,
				HTTPRequestWrapper.ResponseType.JSON);
		reqWrapper.addParam("uid", uid);
		reqWrapper.addParam("action", "getTouchIdToken");
		reqWrapper.addParam("access_token", accessToken);
		return reqWrapper;
	}

	public final void configureMModal(){
		try {
			AppLogger.log(TAG, "checkForMModalEnabled() method call start.");

			// When enabled, practice-level endpoints and the user's credentials are copied into
			// the static MMConfig before connectMModal is called. A missing practice settings or
			// user throws, the exception is logged below, and no connection is attempted.
			if(AppUtils.isMModalEnabled()){
				PracticeSettings practiceSettings = dataManager.getPracticeSettings();
				
				MMConfig.setMMLocationName(practiceSettings.getMMLocationName());
				MMConfig.setMMCDSHome(practiceSettings.getMMCdsHome());
				MMConfig.setMMRecognizerDomain(practiceSettings.getMMRecognizerDomain());
				MMConfig.setMMBaseEndpoint(practiceSettings.getMMBaseEndpoint());
				
				AppUser appUser = AppState.getInstance().getAppUser();
				MMConfig.setMMLoginName(appUser.getMModalUserName());
				MMConfig.setMMFdUsername(appUser.getMModalUserName());
				MMConfig.setMMPassword(appUser.getMModalPassword());
				
				((EmobileApplication)getApplication()).connectMModal(this);
			}else{
				// Disable the MModal speech bar
				PreferenceUtilities.putGeneralString(this, "showMModalSpeechBar", "no", false);
			}

			AppLogger.log(TAG, "checkForMModalEnabled() method call end.");
		} catch (Exception e) {
			AppLogger.logException(e, TAG, "Error in checkForMModalEnabled Method");
			Log.e(TAG, "Error in checkForMModalEnabled method.", e);
		}
	}
	
	@Override
	@TargetApi(Build.VERSION_CODES.M)
	public void onCreate(Bundle savedInstanceState) {
		AppLogger.log(TAG, "onCreate method call start.");
		super.onCreate(savedInstanceState);
		try{
			Intent previousIntent = getIntent();
			// Redirect path. The timeout flag is forwarded to LoginActivity and the
			// application-level pin dialog is dismissed so it does not stay over the login screen.
			// The method returns before any layout is set.
			boolean isFinish = previousIntent.getBooleanExtra("finish", false);
			if(isFinish){
				AppLogger.log(TAG, "EmobileHomeActivity finish is true!");
				Intent loginIntent = new Intent(this,LoginActivity.class);
				loginIntent.putExtra("timeout", previousIntent.getBooleanExtra("timeout",false));
				Dialog pinDialog=((EmobileApplication)this.getApplication()).getPinDialog();
				if(pinDialog!=null && pinDialog.isShowing()){
					pinDialog.dismiss();
				}
				startActivity(loginIntent);
				finish();
				return;
			}else if(TextUtils.isEmpty(GlobalConstants.getAppVersion())){
				// Leaves the activity with no layout, dataManager unset and homeScreenReady false.
				AppLogger.log(TAG, "onCreate :: Empty Server key found.");
				return;
			}else{
				// Keeps onResume from starting its own count fetch while the DataLoaderTask is
				// still running.
				homeScreenReady = true;
			}

			setContentView(R.layout.emobile_home_view);

			dataManager=AppState.getInstance();

			// A WeakReference is passed so the background task does not keep this activity alive.
			if(SolteVanSessionUtils.isSolteVanActivated()){
				MasterSessionAsyncTask sessionTask = new MasterSessionAsyncTask(
						new WeakReference<Context>(this));
				sessionTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR );
			}
			
			// When this finishes, it calls onResult with itself as the result, which starts the
			// first count fetch with a progress dialog.
			DataLoaderTask loaderTask = new DataLoaderTask(this, this);
			loaderTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			
			//Configure mModal settings
			configureMModal();

			/*Show fingerprint not registered user dialog, if needed*/
			showBiometricEnrollmentDialogIfNeeded();

			String buildVersion = dataManager.getPracticeSettings().getEmrMobileBuild();			
			PreferenceUtilities.putPrivateString(this, "emrMobileBuild", buildVersion);
			
			// For example, "2" hides Review PN and "3" shows it. A null build skips the hide
			// branch and leaves Review PN visible.
			int currentVersion = AppUtils.parseIntOrZero(buildVersion, TAG);

			//Review PN is hidden for server builds older than version 3
			if(buildVersion !=null && currentVersion < 3){
				findViewById(R.id.layoutReviewPN).setVisibility(View.GONE);				
				// Sets search=6, newPatient=7 and settings=8, taking index 6 that Review PN would
				// otherwise use. updateH2HCallLogs recomputes these after each successful fetch.
				setMenuPositions(false, false);  
			}else{
				findViewById(R.id.layoutReviewPN).setVisibility(View.VISIBLE);
			}

			ActionBar actionBar = getSupportActionBar();
			if(actionBar!=null){
				actionBar.hide();
			}

			findViewById(R.id.ETSearchPatient).setOnClickListener(this);
			findViewById(R.id.IVAddNewPt).setOnClickListener(this);
			findViewById(R.id.layoutSchedule).setOnClickListener(this);
			findViewById(R.id.layoutTelEnc).setOnClickListener(this);
			findViewById(R.id.layoutLabImaging).setOnClickListener(this);
			findViewById(R.id.layoutPresRefillis).setOnClickListener(this);
			findViewById(R.id.layoutChargeCapture).setOnClickListener(this);
			findViewById(R.id.layoutMessages).setOnClickListener(this);			
			findViewById(R.id.layoutReviewPN).setOnClickListener(this);

			// All badges start hidden, and setCountView shows only those with a non-zero count.
			findViewById(R.id.scheduleCount).setVisibility(View.GONE);
			findViewById(R.id.telEncCount).setVisibility(View.GONE);
			findViewById(R.id.labCount).setVisibility(View.GONE);
			findViewById(R.id.presRefillisCount).setVisibility(View.GONE);
			findViewById(R.id.chargeCount).setVisibility(View.GONE);
			findViewById(R.id.messageCount).setVisibility(View.GONE);
			findViewById(R.id.reviewPNCount).setVisibility(View.GONE);

			findViewById(R.id.settingOptionBtn).setOnClickListener(this);
			// Starts collapsed; the settingOptionBtn case in onClick toggles it.
			findViewById(R.id.settingLayout).setVisibility(View.GONE);
			findViewById(R.id.settingBtn).setOnClickListener(this);
			findViewById(R.id.signOutBtn).setOnClickListener(this);

			mainLayout = findViewById(R.id.mainLayout);

			// Removes a picture file left over from an earlier capture so it is not reused.
			File fileToDelete = AppUtils.getPictureFile(this);
			if(fileToDelete!=null && fileToDelete.exists()){
				boolean deleted=fileToDelete.delete();
				AppLogger.log(TAG, "onCreate :: Existing image file deleted. Status: "+deleted);
			}

			//Open correct module if activity open by Push notification
			String messageType = getIntent().getStringExtra("messageType");
			// performClick goes through onClick, so a push notification opens its module only if a
			// non-empty count map is already cached in AppState.
			messageType=AppUtils.trimSafe(messageType);
			openModuleFromPushNotification(messageType);

			//Save SpeechAnywhere detail in preference
			saveSpeechAnywherePreferences();

			dataManager.setHomeInitialized(true);

		}catch(Exception e){
			Log.e(TAG, "Error in onCreate home activity",e);
			AppLogger.log(TAG, "Error in onCreate home activity.");
		}
		AppLogger.log(TAG, "onCreate method call end.");
	}

	/**
	 * Clears shared preferences before opening LoginActivity and finishing. onResult calls it for
	 * a logout result, and onError2 calls it for any non-token failure.
	 */
	public final void navigateToLogin(){
		AppLogger.log(TAG, "doneLogout call.");
		PreferenceUtilities.removeSharedPreferences(this);

		Intent intent = new Intent(EmobileHomeActivity.this, LoginActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Runs on the calling thread and is used from HomeIconCountTask.doInBackground. It returns the
	 * response only when the status is "success" (any case), caching it in AppState, and returns
	 * null otherwise so the task reports failure. A thrown SessionTimeoutException reaches the
	 * task, which handles it separately.
	 */
	public final HomeIconResponse getHomeIconsWithNumbers() throws IOException, ClassNotFoundException,
			IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException,
			ParseException, ParserConfigurationException, XMLStreamException, ConvertException, PersistenceException,
			NodeException, SAXException, XmlPullParserException {
		HTTPRequestWrapper reqWrapper = new HTTPRequestWrapper(ServerConfig.getSessionKey(), HTTPRequestWrapper.RequestType.POST,
				HTTPRequestWrapper.ResponseType.JSON);
		reqWrapper.addParam("uid", ServerConfig.getUserName());
		reqWrapper.addParam("action", "getHomeIconsWithNumbers");
		reqWrapper.addParam("access_token", ServerConfig.getDeviceToken());
		HomeIconResponse iconResponse = RequestExecutor.getInstance().getResponse(HomeIconResponse.class, reqWrapper, this);
		if("success".equalsIgnoreCase(iconResponse.getStatus())){
			dataManager.setHomeIconResponse(iconResponse);
		}else{
			iconResponse = null;
		}

		//Load the schedule providers when none are cached
		List<AssignedTo> assignedToList = dataManager.getAssignedToList();
		// Providers are fetched only when the cached list exists and is empty; a null list does
		// not trigger the request.
		if(assignedToList != null && assignedToList.size() == 0){
			HTTPRequestWrapper providerWrapper = new HTTPRequestWrapper(ServerConfig.getSessionKey(), HTTPRequestWrapper.RequestType.POST,
					HTTPRequestWrapper.ResponseType.JSON);
			providerWrapper.addParam("uid", ServerConfig.getUserName());
			providerWrapper.addParam("access_token", ServerConfig.getDeviceToken());
			providerWrapper.addParam("action", "getScheduleProviders");
			AssignedToResponse providerResponse = RequestExecutor.getInstance().getResponse(AssignedToResponse.class, providerWrapper, this);
			// A provider failure is only logged, and the icon response is still returned.
			if("success".equalsIgnoreCase(providerResponse.getStatus())){
				AppState.getInstance().setScheduleProviders(providerResponse.getResponse());
			}else{
				AppLogger.log(TAG, "Fail to fetch provider list from server");
				Log.e(TAG, "Fail to fetch provider list from server");
			}
		}
		return iconResponse;
	}

	@Override
	public void onDestroy() {
		AppLogger.log(TAG, "onDestroy method called.");
		try {
			// The speech session is closed and the application's speech flags are reset before the
			// master session is torn down. Each step sits in one try block, so a failure skips the
			// steps after it.
			Session.getSharedSession().close();

			((EmobileApplication) getApplication()).setSpeechAnywhereOpened(false);
			((EmobileApplication) getApplication()).setVuiController(null);
			
			if(EmobileApplication.getInstance().isLoginRequired()){
				// The speech server is disconnected only when login is required; the flag is then
				// cleared below.
				MModalSpeechHelper.disconnectSpeechServer(MMSpeechEdit.getInstance());
			}

			EmobileApplication.getInstance().setLoginRequired(false);
			EmobileApplication.getInstance().setTimeoutPending(false);

			PreferenceUtilities.putGeneralString(this, "showMModalSpeechBar", "no", false);
			
			SolteVanSessionUtils.setMasterSessionDetails(null);
			MasterSessionManager mastSessionManager = MasterSessionManager.getInstance();
			mastSessionManager.destroyMasterSession();
			// The singleton reference is cleared after its session is destroyed.
			MasterSessionManager.setInstance(null);
		} catch (Exception e) {
			AppLogger.logException(e, TAG, "Error in onDestroy() method");
			Log.e(TAG, "Error in onDestroy() method", e);
		}
		// Called after the try block, so the framework teardown runs even if cleanup fails.
		super.onDestroy();
	}

	@Override
	public void onResume() {
		AppLogger.log(TAG, "onResume method called.");
		super.onResume();
		try{
			// Skipped while the initial DataLoaderTask is pending, because onResult starts that
			// first fetch itself. Later resumes refresh counts without a progress dialog.
			if(!homeScreenReady){
				HomeIconCountTask task=new HomeIconCountTask(new WeakReference<Context>(this), false);
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			if(mainLayout!=null){
				mainLayout.requestFocus();
			}
		}catch(RuntimeException e){
			AppLogger.logException(e, TAG, "Fail to fetch home icon count task");
			Log.e(TAG, "Fail to fetch home icon count task", e);
		}
	}

	@Override
	public void onBackPressed() {
		// Double-press-to-exit. A press at 0 s shows the toast; a second press at 1.5 s finishes
		// with exitRequested set. A press at 2.5 s finds the flags reset and shows the toast
		// again.
		if (backPressedOnce) {
			exitRequested=true;			
			finish();
			return;
		}

		this.backPressedOnce = true;
		Toast.makeText(this, R.string.press_again_to_exit, Toast.LENGTH_SHORT).show();

		// The Handler binds to the current thread's Looper, so the reset runs on the main thread
		// after 2000 ms.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				exitRequested=false;
				backPressedOnce = false;
			}
		}, 2000);
	}	

	//Open correct module, If activity open by Push Notification
	public final void openModuleFromPushNotification(String messageType){
		try{
			// Three values are recognised, compared case-insensitively; other or empty values open
			// nothing.
			if(!TextUtils.isEmpty(messageType)){
				if("labReports".equalsIgnoreCase(messageType)){
					findViewById(R.id.layoutLabImaging).performClick();
				}else if("encounter".equalsIgnoreCase(messageType)){
					findViewById(R.id.layoutTelEnc).performClick();
				}else if("message".equalsIgnoreCase(messageType)){
					findViewById(R.id.layoutMessages).performClick();
				}
			}
		}catch(Exception e){
			Log.e(TAG, "Error occur in openModuleBasedOnPushNotification method.", e);
			AppLogger.logException(e, TAG, "Error occur in openModuleBasedOnPushNotification method.");
		}
	}

	/**
	 * Called only from onPostExecute after a successful fetch, so the cached response is present.
	 * Each count-map key drives one badge; keys missing from the map become null values.
	 */
	public void updateIconCounts(){
		HomeIconResponse data=dataManager.getHomeIconResponse();
		Map<String, String[]> map=data.getCountMap();
		if(map!=null){
			try{
				TextView scheduleCount=(TextView) findViewById(R.id.scheduleCount);
				TextView telEncCount=(TextView) findViewById(R.id.telEncCount);
				TextView labCount=(TextView) findViewById(R.id.labCount);
				TextView refillCount=(TextView) findViewById(R.id.presRefillisCount);
				TextView chargeCount=(TextView) findViewById(R.id.chargeCount);
				TextView messageCount=(TextView) findViewById(R.id.messageCount);
				TextView reviewCount=(TextView) findViewById(R.id.reviewPNCount);

				setCountView(telEncCount, map.get("Encounters"));
				setCountView(labCount, map.get("Labs"));
				setCountView(scheduleCount, map.get("Schedule"));
				setCountView(refillCount, map.get("Refills"));
				setCountView(chargeCount, map.get("Billing"));
				setCountView(messageCount, map.get("Messages"));
				setCountView(reviewCount, map.get("reviewPN"));
			}catch(Exception e){
				AppLogger.logException(e, TAG, "Error in set count in home screen");
				Log.e(TAG, "Error in set count in home screen");
			}
		}
	}

	/**
	 * value[0] is the count and value[1] is an optional priority. {"5","RED"} shows "5" on red,
	 * {"5"} or {"5","GREEN"} shows it on blue, and {"0","RED"} hides the badge.
	 */
	public final void setCountView(TextView view,String[] value){
		if(value!=null && !"0".equalsIgnoreCase(value[0])){
			view.setVisibility(View.VISIBLE);
			view.setText(value[0]);

	        if(2==value.length && !value[1].isEmpty()){
				if("RED".equalsIgnoreCase(value[1])){
					view.setBackgroundResource(R.drawable.red_priority_bg);
				}else if("YELLOW".equalsIgnoreCase(value[1])){
					view.setBackgroundResource(R.drawable.yellow_priority_bg);
				}else{
					view.setBackgroundResource(R.drawable.blue_priority_bg);
				}
	        }else{
				view.setBackgroundResource(R.drawable.blue_priority_bg);
	        }
		}else{
			// A null value means the server sent no entry for the module, which marks it
			// unavailable. A "0" only hides the badge.
			if(value==null){
				hideCountAndShowStaff(view);
			}
			view.setVisibility(View.GONE);
			view.setText("");
		}
	}

	/**
	 * Matches a badge id to its module: hides the icon, shows its Staff placeholder, records the
	 * module key and removes the tile's click listener. It does this only before countsLoaded is
	 * set. updateIconCounts runs before updateStaffIcons, so every badge of the first fetch is
	 * handled.
	 */
	public final void hideCountAndShowStaff(TextView view){
		if(!countsLoaded){
			switch(view.getId()){
			case R.id.scheduleCount:{
				findViewById(R.id.schedule).setVisibility(View.GONE);
				findViewById(R.id.scheduleStaff).setVisibility(View.VISIBLE);
				hiddenModules.add("Schedule");
				findViewById(R.id.layoutSchedule).setOnClickListener(null);
			}
			break;
			case R.id.telEncCount:{
				findViewById(R.id.encounter).setVisibility(View.GONE);
				findViewById(R.id.encounterStaff).setVisibility(View.VISIBLE);
				hiddenModules.add("Encounters");
				findViewById(R.id.layoutTelEnc).setOnClickListener(null);
			}
			break;
			case R.id.labCount:{
				findViewById(R.id.labs).setVisibility(View.GONE);
				findViewById(R.id.labsStaff).setVisibility(View.VISIBLE);
				hiddenModules.add("Labs");
				findViewById(R.id.layoutLabImaging).setOnClickListener(null);
			}
			break;
			case R.id.presRefillisCount:{
				findViewById(R.id.refills).setVisibility(View.GONE);
				findViewById(R.id.refillsStaff).setVisibility(View.VISIBLE);
				hiddenModules.add("Refills");
				findViewById(R.id.layoutPresRefillis).setOnClickListener(null);
			}
			break;
			case R.id.chargeCount:{
				findViewById(R.id.charge).setVisibility(View.GONE);
				findViewById(R.id.chargeStaff).setVisibility(View.VISIBLE);
				hiddenModules.add("Billing");
				findViewById(R.id.layoutChargeCapture).setOnClickListener(null);
			}
			break;
			case R.id.messageCount:{
				findViewById(R.id.message).setVisibility(View.GONE);
				findViewById(R.id.messageStaff).setVisibility(View.VISIBLE);
				hiddenModules.add("Messages");
				findViewById(R.id.layoutMessages).setOnClickListener(null);
			}
			break;
			case R.id.reviewPNCount:{
				findViewById(R.id.reviewPN).setVisibility(View.GONE);
				findViewById(R.id.reviewPNStaff).setVisibility(View.VISIBLE);
				hiddenModules.add("reviewPN");
				findViewById(R.id.layoutReviewPN).setOnClickListener(null);
			}
			break;
			}
		}
	}


	@Override
	public void onClick(View v) {		
		// One intent is shared by all cases; only the "selectedItemFromHome" index differs.
		final Intent intent=new Intent(this,SlideMenuLauncherActivity.class);
		// The fetch runs asynchronously, so this tap still finds no cached response below and does
		// nothing.
		if(dataManager.getHomeIconResponse()==null){
			HomeIconCountTask task=new HomeIconCountTask(new WeakReference<Context>(this), false);
			task.execute();
		}
		
		final HomeIconResponse iconResponse=dataManager.getHomeIconResponse();
		// Every action below, including the settings toggle and sign out, needs a cached,
		// non-empty count map.
		if(iconResponse!=null && !AppUtils.isMapEmpty(iconResponse.getCountMap())){
			final Map<String, String[]> map=iconResponse.getCountMap();			
			
			switch(v.getId()){
			case R.id.ETSearchPatient:{
				// Search, NewPatient, h2hCallLogs and Settings use indices computed by
				// setMenuPositions; the fixed modules use 0 to 6.
				launchModuleIfAvailable(map, intent, "Search", searchPosition);
			}break;
			case R.id.IVAddNewPt:{
				launchModuleIfAvailable(map, intent, "NewPatient", newPatientPosition);
			}
			break;
			case R.id.layoutSchedule:{
				launchModuleIfAvailable(map, intent, "Schedule", 0);
			}
			break;
			case R.id.layoutTelEnc:{
				launchModuleIfAvailable(map, intent, "Encounters", 1);
			}
			break;
			case R.id.layoutLabImaging:{
				launchModuleIfAvailable(map, intent, "Labs", 2);
			}
			break;
			case R.id.layoutPresRefillis:{
				launchModuleIfAvailable(map, intent, "Refills", 3);
			}
			break;
			case R.id.layoutChargeCapture:{
				launchModuleIfAvailable(map, intent, "Billing", 4);
			}
			break;
			case R.id.layoutMessages:{
				launchModuleIfAvailable(map, intent, "Messages", 5);
			}
			break;			
			case R.id.layoutReviewPN:{
				launchModuleIfAvailable(map, intent, "reviewPN", 6);
			}
			break;
			
			case R.id.rlH2HCallLogs:{
				launchModuleIfAvailable(map, intent, "h2hCallLogs", h2hCallLogsPosition);
			}
			break;
			
			case R.id.settingBtn:{
				launchModuleIfAvailable(map, intent, "Settings", settingsPosition);
			}
			break;
			case R.id.settingOptionBtn:{
				LinearLayout settingLayout=(LinearLayout) findViewById(R.id.settingLayout);
				if(settingLayout.getVisibility()==View.VISIBLE){
					settingLayout.setVisibility(View.GONE);
				}else{
					settingLayout.setVisibility(View.VISIBLE);
				}
			}break;
			case R.id.signOutBtn:{
				logout();
			}break;
			}
		}
	}

	/**
	 * Only the key's presence is checked, so a module whose count is "0" still opens. A module
	 * missing from the map ignores the tap silently.
	 */
	public final void launchModuleIfAvailable(Map<String, String[]> map,
			Intent intent, String slideMenuTag, int menuNumber) {
		if(map.containsKey(slideMenuTag)){
			intent.putExtra("selectedItemFromHome", menuNumber);
			startActivity(intent);
		}
	}

	// Logout
	public final void logout(){
		try {
			AppLogger.log(TAG, "logout call.");
			// Reset so that a String result later delivered to onResult goes to navigateToLogin
			// instead of just finishing.
			exitRequested=false;
			PreferenceUtilities.putPrivateString(this, "ecw_is_imo_selected", "false");
			AppUtils.logout(this,this);

		} catch (Exception e) {
			AppLogger.logException(e, TAG, "Error while logout from app.");
			Log.e(TAG, "Error while logout from app.", e);
		}	
	}

	/**
	 * An inner class, so it uses the activity's fields and findViewById directly. The
	 * WeakReference serves only the progress dialog. showProgress is true only for the fetch
	 * started from onResult.
	 */
	public class HomeIconCountTask extends AsyncTask<Void, Void, Boolean>{
		public WeakReference<Context> contextRef;
		public Dialog progressDialog;
		public boolean sessionTimedOut = false;
		public boolean showProgress;
		
		public HomeIconCountTask(WeakReference<Context> contextRef, boolean showProgress){
			this.contextRef=contextRef;
			this.showProgress = showProgress;
			if(this.showProgress){
				this.progressDialog = DialogUtils.createLoadingDialog(contextRef.get(), null);
			}
		}

		@Override
		public Boolean doInBackground(Void... params) {
			boolean fetched=false;
			try{
				// Reset on each run because the instance fields carry over into onPostExecute.
				sessionTimedOut = false;
				boolean isShowingPin = ((EmobileApplication) getApplication()).isPinDialogShowing();
				boolean isBiometricShowing = ((EmobileApplication) getApplication()).isBiometricAuthRequired();
				if(!isShowingPin && !isBiometricShowing && getHomeIconsWithNumbers() != null){
					fetched=true;
				}
			}catch(SessionTimeoutException e2){
				sessionTimedOut = true;
				AppLogger.log(TAG, e2.getMessage());
				Log.i(TAG, e2.getMessage(), e2);
			}catch(Exception e){
				sessionTimedOut = false;
				Log.e(TAG, "Fail to fetch home icons with number", e);
			}
			return fetched;
		}
		
		/**
		 * A null Search, NewPatient or Settings entry in HomeIcons marks that module unavailable.
		 * Settings is dimmed and made unclickable rather than replaced. It sets countsLoaded, so
		 * it must run after updateIconCounts.
		 */
		public final void updateStaffIcons(){
			if(!countsLoaded){
				HomeIconResponse data=dataManager.getHomeIconResponse();
				HomeIcons homeIconResponse=data.getResponse();
				if(homeIconResponse!=null && homeIconResponse.getSearch()==null){
					findViewById(R.id.ETSearchPatient).setVisibility(View.GONE);
					findViewById(R.id.ETSearchPatientStaff).setVisibility(View.VISIBLE);
					hiddenModules.add("Search");
				}

				if(homeIconResponse!=null && homeIconResponse.getNewPatient()==null){
					findViewById(R.id.IVAddNewPt).setVisibility(View.GONE);
					findViewById(R.id.IVAddNewPtStaff).setVisibility(View.VISIBLE);
					hiddenModules.add("NewPatient");
				}

				if(homeIconResponse!=null && homeIconResponse.getSettings()==null){
					TextView settingsTxt = (TextView) findViewById(R.id.settingBtn);
					settingsTxt.setTextColor(Color.parseColor("#33254680"));
					hiddenModules.add("Settings");
					findViewById(R.id.settingBtn).setOnClickListener(null);
				}
				countsLoaded = true;
			}
		}
		
		/**
		 * Runs after every successful fetch, unlike the staff updates. For example, h2h absent
		 * with Review PN visible gives search 7, newPatient 8 and settings 9. h2h present with
		 * Review PN visible gives h2h 7, search 8, newPatient 9 and settings 10.
		 */
		public final void updateH2HCallLogs(){
			
			HomeIcons homeIconResponse=dataManager.getHomeIconResponse().getResponse();
			if(homeIconResponse!=null && homeIconResponse.getH2hCallLogs()==null){
				findViewById(R.id.rlH2HCallLogs).setVisibility(View.INVISIBLE);
				findViewById(R.id.rlH2HCallLogs).setOnClickListener(null);
				
				if(findViewById(R.id.layoutReviewPN).getVisibility()==View.VISIBLE){					
					setMenuPositions(true, false);
				}else{
					setMenuPositions(false, false);
					// With both Review PN and h2h call logs absent, their table row is removed.
					findViewById(R.id.reviewPnTableRow).setVisibility(View.GONE);
				}
			}else{
				findViewById(R.id.rlH2HCallLogs).setVisibility(View.VISIBLE);
				findViewById(R.id.rlH2HCallLogs).setOnClickListener(EmobileHomeActivity.this);
				
				if(findViewById(R.id.layoutReviewPN).getVisibility()==View.GONE){					
					setMenuPositions(false, true);
					// With h2h present and Review PN gone, h2h takes index 6, and a dummy view
					// fills Review PN's slot in the layout.
					findViewById(R.id.rlDummyView).setVisibility(View.VISIBLE);
				}else{
					setMenuPositions(true, true);
				}
			}
		}

		@Override
		public void onPreExecute(){
			if(showProgress){
				DialogUtils.showDialogForcefully(contextRef.get(), progressDialog);
			}
		}
		
		@Override
		public void onPostExecute(Boolean result) {
			// The order matters: badges first, so hideCountAndShowStaff runs before
			// updateStaffIcons sets countsLoaded. On failure, only a session timeout is acted on;
			// other failures leave the screen unchanged.
			if(result){				
				updateIconCounts();
				updateStaffIcons();
				updateH2HCallLogs();
				if(!AppUtils.isCollectionEmpty(hiddenModules)){
					dataManager.setHiddenModules(hiddenModules);
				}else{
					dataManager.setHiddenModules(null);
				}

			}else if(sessionTimedOut){
				AppUtils.handleSessionTimeOut(getApplicationContext());
			}
			// Dismissed on every outcome, because showProgress alone decides whether a dialog
			// exists.
			if(showProgress){
				DialogUtils.dismissDialog(progressDialog);
			}
			super.onPostExecute(result);
		}
	}

	@Override
	public void onResult(Object result) {
		try {
			AppLogger.log(TAG, "onSuccess method called.");
			// A String result ends the session. After a double back press it only finishes;
			// otherwise it clears preferences and returns to login.
			if(result instanceof String){
				if(exitRequested) {
					finish();
				}else {
					navigateToLogin();
				}
			}else if(result instanceof DataLoaderTask) {
				// Clearing the flag lets later onResume calls refresh counts now that initial data
				// has loaded.
				homeScreenReady = false;
				HomeIconCountTask task=new HomeIconCountTask(new WeakReference<Context>(this), true);
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

			} else if(result instanceof TouchIdTokenResponse){
				pendingResponseType = null;
				TouchIdTokenResponse touchIdTokenResponse = (TouchIdTokenResponse) result;
				handleTouchIdTokenResponse(touchIdTokenResponse);
			}
		} catch (RuntimeException e) {
			Log.e(TAG, "Error occur in onSuccess method.", e);
			AppLogger.logException(e, TAG, "Error occur in onSuccess method.");
		}
	}

	public final void saveSpeechAnywherePreferences(){
		try {
			AppUser appUser = dataManager.getAppUser();
			PracticeSettings practiceSettings = dataManager.getPracticeSettings();

			//Save speech anywhere details into preference
			String organizationId = practiceSettings.getSpeechAnywhereOrganizationid();
			// The speech bar is enabled only when the feature is on and the practice has an
			// organization id. For example, apu_id 12 and uid 34 give the user name "12_34".
			if(AppUtils.isSpeechAnywhereEnabled() && !TextUtils.isEmpty(organizationId)){
				String speechAnywhereUserName = appUser.getApu_id()+"_"+appUser.getUid();

				PreferenceUtilities.putGeneralString(this, "showSpeechBar", "yes", false);
				PreferenceUtilities.putGeneralString(this, "speechbar_userName", speechAnywhereUserName, false);
				PreferenceUtilities.putGeneralString(this, "speechbar_organizationid", organizationId, false);
			}else{
				PreferenceUtilities.putGeneralString(this, "showSpeechBar", "no", false);
			}
		} catch (Exception e) {
			Log.e(TAG, "Error occur in saveSpeechAnywhereDetailsIntoPreferences method.", e);
			AppLogger.logException(e, TAG, "Error occur in saveSpeechAnywhereDetailsIntoPreferences method.");
		}
	}

	@Override
	public void onSuccess() { 
		AppLogger.log(TAG, "onAuthenticationSuccessful method called.");
		// Successful biometric enrollment triggers the server token request; the other callbacks
		// below only log.
		requestTouchIdToken();
	}

	@Override
	public void onFailure() {  
		AppLogger.log(TAG, "onAuthenticationFailed method called.");
	}

	@Override
	public void onCancel() { 
		AppLogger.log(TAG, "onAuthenticationCancelled method called.");
	}

	@Override
	public void onHelp(final int help, final CharSequence message) {
		AppLogger.log(TAG, "onAuthenticationHelp method called. HelpMsgId :"+help+" :: HelpMessage: "+message);
	}

	@Override
	public void onError(final int errorCode, final CharSequence message) {
		AppLogger.log(TAG, "onAuthenticationError method called. ErrorMsgId :"+errorCode+" :: ErrorMessage: "+message);
	}
	
	/**
	 * Failures are told apart only by pendingResponseType, set in requestTouchIdToken and cleared
	 * once the token result or failure arrives. A token failure shows a toast; any other failure clears preferences and
	 * returns to login.
	 */
	@Override
	public void onError2(final String message) {
		AppLogger.log(TAG, "onFailure method called.");
		
		if(TouchIdTokenResponse.class == pendingResponseType){
			pendingResponseType = null;
			// A null message falls back to the generic retry string.
			Toast.makeText(this, message == null ? getString(R.string.something_went_wrong_please_try_again) : message, Toast.LENGTH_LONG).show();
			Log.e(TAG, "onFailure :: Error while enable fingerprint authentication");
			AppLogger.log(TAG, "onFailure :: Error while enable fingerprint authentication.");
		}else{
			navigateToLogin();
		}
	}

	public final void showBiometricEnrollmentDialogIfNeeded(){
		AppLogger.log(TAG, "needToShowBiometricAuthEnrollmentDialog() method call start.");
		if(isBiometricEnrollmentMissing()){
			AppLogger.log(TAG, "needToShowBiometricAuthEnrollmentDialog :: Biometric authentication enrollment not found for login user.");
			BiometricUtils.showEnrollDialog(EmobileHomeActivity.this, EmobileHomeActivity.this);
		}
		AppLogger.log(TAG, "needToShowBiometricAuthEnrollmentDialog() method call end.");
	}

	/*Check fingerprint authentication, Is already enable for this user or not ?*/
	public final boolean isBiometricEnrollmentMissing() {
		AppLogger.log(TAG, "isBiometricAuthEnrollmentNotFound() method called.");
		if(dataManager.isBiometricAuthAllowed()){
			return  BiometricUtils.canUseBiometric(EmobileHomeActivity.this,false) 
					&& !BiometricUtils.isBiometricRequested(EmobileHomeActivity.this, ServerConfig.getUserName())
					&& 1 == dataManager.getAppUser().getUser_type();
		}
		return false;
	}

	public final void handleTouchIdTokenResponse(TouchIdTokenResponse touchIdTokenResponse){
		try {
			AppLogger.log(TAG, "handleTouchIdTokenResponse method call start.");
			if("success".equalsIgnoreCase(touchIdTokenResponse.getStatus())){
				// The token is stored as a secure preference under a key derived from the user
				// name, with the device id passed to the secure write.
				PreferenceUtilities.putGeneralSecureString(this, BiometricUtils.getBiometricTokenKey(ServerConfig.getUserName()), touchIdTokenResponse.getResponse().getTouchIdToken(), GlobalConstants.getDeviceId());
				final String firstName = dataManager.getAppUser().getUsername();
				String message = getString(R.string.fingerprint_auth_enroll_success_message, AppUtils.toTitleCase(firstName));
				DialogUtils.createMessageDialog(message, this).show();
			}else{
				// A non-success reply shows the server message when there is one; otherwise it
				// fails silently.
				if(!TextUtils.isEmpty(touchIdTokenResponse.getMessage())){
					Toast.makeText(this, touchIdTokenResponse.getMessage(), Toast.LENGTH_LONG).show();
				}
			}
			AppLogger.log(TAG, "handleTouchIdTokenResponse method call end.");
		} catch (Exception e) {
			Log.e(TAG, "Error occur in handleTouchIdTokenResponse method.", e);
			AppLogger.logException(e, TAG, "Error occur in handleTouchIdTokenResponse method.");
			// Any exception while storing the token or building the dialog ends in a generic retry
			// toast.
			Toast.makeText(this, R.string.something_went_wrong_please_try_again, Toast.LENGTH_LONG).show();
		}
	}
		
	/**
	 * Set only by setMenuPositions and read by onClick for tiles whose index depends on which
	 * optional modules are shown.
	 */
	public int searchPosition, newPatientPosition, h2hCallLogsPosition, settingsPosition;
	
	/**
	 * Positions follow the fixed modules at indices 0 to 5. Review PN takes 6 when present, and
	 * h2h call logs follow it. With both flags false: search 6, newPatient 7, settings 8. With
	 * (false, true): h2h 6, search 7, newPatient 8, settings 9.
	 */
	public final void setMenuPositions(boolean isReviewPN, boolean isH2HCallLogs){
		
		//For Home menu 
		int baseCount = 6;
		if(isH2HCallLogs){
			h2hCallLogsPosition=baseCount;
			
			if(isReviewPN){
				h2hCallLogsPosition+=1;
			}
			
			searchPosition=h2hCallLogsPosition+1;
			newPatientPosition=searchPosition+1;
			settingsPosition=newPatientPosition+1;
		}else{			
			searchPosition=baseCount;
			
			if(isReviewPN){
				searchPosition+=1;
			}
			
			newPatientPosition=searchPosition+1;
			settingsPosition=newPatientPosition+1;
		}

	}
}
