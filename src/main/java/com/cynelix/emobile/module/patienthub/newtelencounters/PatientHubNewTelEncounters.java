/*
 * Collects the fields of a new telephone encounter for the patient held in AppState and posts it
 * to the server. onCreate picks one of three layouts from the speech settings, wires the views,
 * fills the default facility and the assign-to list, attaches field watchers and requests the
 * action-taken keywords. The Save text in the action bar leads through onClick to
 * saveNewEncounter, which posts only if the facility text still matches the held facility. Both
 * requests share the requestType field, which onError2 and the catch in onResult read to pick a
 * message, while onResult tells the two replies apart by their runtime type. A back press hands
 * the collectFormData map to the parent's onBackPressed overload.
 */
package com.cynelix.emobile.module.patienthub.newtelencounters;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;

import app.core.AppLogger;
import app.core.AppState;
import app.core.FacilityAutocompleteAdapter;
import app.mmodal.MModalSpeechHelper;
import app.patientidentifier.PatientIdentifierBinder;
import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.FieldValidationHelper;
import app.util.HintDisplay;
import app.util.PatternTextWatcher;
import app.util.RequestTask;
import app.util.ServerConfig;
import app.util.TaskCallback;

import com.cynelix.emobile.EmobileApplication;
import com.cynelix.emobile.ParentActivity;
import com.cynelix.emobile.R;
import com.cynelix.emobile.pojo.datavalidation.ValidationData;
import com.cynelix.emobile.pojo.labs.AssignedTo;
import com.cynelix.emobile.pojo.patienthub.Facility;
import com.cynelix.emobile.pojo.patienthub.HubTelActionListResponse;
import com.cynelix.emobile.pojo.patientidentifier.PatientIdentifierDetail;
import com.cynelix.emobile.pojo.cylato.Patient;
import com.cynelix.emobile.utilities.DateHelper;
import com.cynelix.emobile.utilities.HTTPRequestWrapper;
import com.cynelix.emobile.view.CustomSpinner;
import com.cynelix.emobile.view.PrioritySelectView;
import com.talmezo.mobile.MMToolbar;
import com.ixnotec.speechanywhere.VuiController;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This activity is used to create a new telephone encounters with Patient Hub.
 */
public class PatientHubNewTelEncounters extends ParentActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener, TaskCallback, AdapterView.OnItemClickListener,
		HintDisplay, View.OnTouchListener {

	/**	TAG used to represent the class name.	*/
	public static final String TAG = PatientHubNewTelEncounters.class.getSimpleName();

	/**	Spinner view to display AssignTo names.	*/
	public CustomSpinner assignToSpinner;

	/**	Auto-complete view showing facility names.	*/
	public AutoCompleteTextView facilityAutocomplete;

	/**	Global singleton instance which maintain the current state.	*/
	public AppState appState;

	/**	Current patient.	*/
	public Patient patient;

	/**	AutoCompleteTextView to display ActionTaken names.	*/
	public AutoCompleteTextView actionTakenEditText;

	/**	Facility associated with patient.	*/
	public Facility facility;

	/**	User the telephone encounter is assigned to.	*/
	public AssignedTo assignedTo;

	/**	To set priority for telephone encounter.	*/
	public PrioritySelectView prioritySelect;

	/**	Used to know state of pending http request.	*/
	public Class<?> requestType;

	/**	Whether the user picked a facility from the suggestions.	*/
	public boolean facilityChanged;

	/**	Check whether AssignedTo is changed by user or not*/
	public boolean assignedToChanged;

	/**	To determine web is enable or not.	*/
	public int webEnabled = 0;

	/**
	 * Set only on the path that calls addModalToolbarToLayout and otherwise stays null;
	 * connectModalSpeechBar looks up its toolbar inside this view, so it must be filled first.
	 */
	public RelativeLayout modalToolbarLayout = null;

	/**
	 * Called When a activity is first created.
	 * @param savedInstanceState Contain data supplied in onSaveInstanceState.
	 */
	@Override
	@SuppressLint("InflateParams")
	public void onCreate(Bundle savedInstanceState)  {
		super.onCreate(savedInstanceState);
		// Any exception during setup, such as a missing extra or default facility, shows a toast
		// and finishes the activity instead of leaving a half-built screen.
		try {
			AppLogger.log(TAG, "onCreate call.");
			String isSpeechBarOn = ((EmobileApplication) getApplication()).getSpeechBarValue();
			String isMModalOn = ((EmobileApplication) this.getApplication()).getMModalSetting();
			// The speech bar setting is tested first, so when both settings are "yes" only the
			// speech bar layout is used and no toolbar is added. The literal is the receiver, so a
			// null setting just fails the test.
			if ("yes".equalsIgnoreCase(isSpeechBarOn)) {
				setContentView(R.layout.patient_hub_telephone_encounter_view_speechanywhere);
				// The controller is stored on the application so onCheckedChanged can synchronize
				// it and onDestroy can close it.
				VuiController vuiController = (VuiController) findViewById(R.id.vuiControllerPatientHubNewTelEnc);
				((EmobileApplication) getApplication()).setVuiController(vuiController);
			} else if ("yes".equalsIgnoreCase(isMModalOn)) {
				setContentView(R.layout.patient_hub_telephone_encounter_view);
				// Must come before connectModalSpeechBar, which reads modalToolbarLayout set here.
				addModalToolbarToLayout();
				connectModalSpeechBar();
			} else {
				setContentView(R.layout.patient_hub_telephone_encounter_view);
			}

			// Inflated with no parent, which is why the method suppresses the InflateParams lint
			// warning.
			View actionBarView = getLayoutInflater().inflate(R.layout.custom_actionbar_for_detail, null);
			//set action bar title and other stuff
			setupActionBar(actionBarView);
			AppUtils.setCustomDetailActionBar(actionBarView, this);
			// get the app state instance
			appState = AppState.getInstance();
			patient = appState.getPatient();
			assignToSpinner = (CustomSpinner) findViewById(R.id.assignToSpinner);
			facilityAutocomplete = (AutoCompleteTextView) findViewById(R.id.facilityAutocomplete);
			actionTakenEditText = (AutoCompleteTextView) findViewById(R.id.patientHubTelephonEncounterActionTakenET);
			prioritySelect = (PrioritySelectView) findViewById(R.id.prioritySelectView);
			// A simulated click on the gray option makes it the starting priority before the user
			// chooses one.
			prioritySelect.findViewById(R.id.priorityGray).performClick();
			Bundle receivedData = getIntent().getExtras();
			// getExtras returns null when the intent carries no extras; the call then throws and
			// the catch above finishes the screen.
			PatientIdentifierDetail identifierDetail = receivedData.getParcelable("tag_patient_identifier");
			PatientIdentifierBinder.getInstance().bindView(findViewById(R.id.viewPtIdentifierHubCreateTelEnc),
					identifierDetail, false, null);
			// The assignment inside the test keeps the flag for saveNewEncounter. A missing
			// "WebEnabled" key reads as 0, so the checkbox stays hidden, its listener is never set
			// and no reply fields are sent.
			if((webEnabled = receivedData.getInt("WebEnabled")) == 1){
				findViewById(R.id.chBoxReplyToPatient).setVisibility(View.VISIBLE);
				((CheckBox)findViewById(R.id.chBoxReplyToPatient)).setOnCheckedChangeListener(this);
			}
			FacilityAutocompleteAdapter facilityAdapter = new FacilityAutocompleteAdapter(this,
					R.layout.facilityautocomplete_textview_new);
			facilityAutocomplete.setAdapter(facilityAdapter);
			facilityAutocomplete.setOnItemClickListener(this);
			// Sets facility and the field text to the same name, so an untouched form counts as
			// having no facility change in collectFormData and passes the check in
			// saveNewEncounter.
			setDefaultFacility();
			setAssignToSpinner();
			applyDataValidation();
			// Lets onTouch manage scrolling of the reply note field.
			findViewById(R.id.replyToPtNote).setOnTouchListener(this);
			// hide the keyboard when the activity is on display
			this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			// Runs last, after every view is wired, and shows a loading dialog while the keywords
			// load.
			fetchTelActionList();
		} catch (Exception e) {
			Log.e(TAG, "Error in onCreate.", e);
			AppLogger.logException(e, TAG, "Error in onCreate.");
			Toast.makeText(PatientHubNewTelEncounters.this, "Please try again.", Toast.LENGTH_SHORT).show();
			PatientHubNewTelEncounters.this.finish();
		}
	}

	/**
	 * Send pending request to fetch action taken auto complete values.
	 */
	public final void fetchTelActionList() {
		// The reply arrives in onResult as a HubTelActionListResponse, or in onError2 on failure.
		HTTPRequestWrapper httpRequestWrapper = new HTTPRequestWrapper(ServerConfig.getSessionKey(),
				HTTPRequestWrapper.RequestType.POST, HTTPRequestWrapper.ResponseType.JSON);
		httpRequestWrapper.addParam("uid", ServerConfig.getUserName());
		httpRequestWrapper.addParam("access_token", ServerConfig.getDeviceToken());
		httpRequestWrapper.addParam("action", "getTelActionList");
		httpRequestWrapper.addParam("name", "");
		httpRequestWrapper.addParam("type", "TelKeywords");
		Dialog dialog = DialogUtils.createLoadingDialog(this, null);
		// Set before execute so that onError2 and the catch in onResult can pick the keyword-fetch
		// message.
		requestType = HubTelActionListResponse.class;
		new RequestTask(this, this, dialog, httpRequestWrapper).execute(HubTelActionListResponse.class);
	}

	/**
	 * Collect entered field values and change flags for onBackPressed.
	 *
	 * @return map holds field values and change flags
	 */
	public final Map<String, String> collectFormData() {
		// Capacity 6 is the four text entries plus the two optional change flags.
		Map<String, String> formValuesMap = new HashMap<>(6);
		formValuesMap.put("callerET",getViewText(R.id.patientHubTelephonEncounterCallerET));
		formValuesMap.put("reasonET", getViewText(R.id.patientHubTelephonEncounterReasonET));
		formValuesMap.put("messageET", getViewText(R.id.patientHubTelephonEncounterMessageET));
		formValuesMap.put("actionTakenET", getViewText(R.id.patientHubTelephonEncounterActionTakenET));
		// The facility counts as updated if a suggestion was picked, no facility is held, or the
		// trimmed text differs from the held name ignoring case. Example: held "Main Clinic" and
		// text " main clinic " match, so there is no flag; text "Main" adds "yes". Absent keys
		// mean unchanged, and the map never holds "no".
		if (facilityChanged || facility == null
				|| !AppUtils.trimSafe(facility.getName()).equalsIgnoreCase(AppUtils.trimSafe(facilityAutocomplete.getText().toString()))) {
			formValuesMap.put("facilityUpdated", "yes");
		}
		// True once the dropdown has been opened, even if the same entry was kept.
		if (assignedToChanged) {
			formValuesMap.put("assignedToUpdated", "yes");
		}
		return formValuesMap;
	}

	/**
	 * Save the new telephone encounter on the server.
	 */
	public final void saveNewEncounter() {
		// Typing in the facility field after a selection without picking a new suggestion breaks
		// this match and shows "Select facility". facility only changes in setDefaultFacility and
		// onItemClick.
		if(null != facility && AppUtils.trimSafe(facility.getName()).equalsIgnoreCase(AppUtils.trimSafe(facilityAutocomplete.getText().toString()))) {
			// Read at save time; the cast relies on the spinner adapter holding the AssignedTo
			// objects set in setAssignToSpinner.
			assignedTo = (AssignedTo) assignToSpinner.getSelectedItem();
			PrioritySelectView.PRIORITY priority = prioritySelect.getPRIORITY();

			// One Date feeds both encdate and enctime, so the two values describe the same moment.
			Date date = new Date();//get current date and time
			EditText callerEditText = (EditText) findViewById(R.id.patientHubTelephonEncounterCallerET);
			EditText reasonEditText = (EditText) findViewById(R.id.patientHubTelephonEncounterReasonET);
			EditText messageEditText = (EditText) findViewById(R.id.patientHubTelephonEncounterMessageET);

			HTTPRequestWrapper httpRequestWrapper = new HTTPRequestWrapper(ServerConfig.getSessionKey(),
					HTTPRequestWrapper.RequestType.POST, HTTPRequestWrapper.ResponseType.JSON);
			httpRequestWrapper.addParam("uid", ServerConfig.getUserName());
			httpRequestWrapper.addParam("access_token", ServerConfig.getDeviceToken());
			httpRequestWrapper.addParam("action", "saveNewEnc");
			httpRequestWrapper.addParam("encdate",
					DateHelper.getInstance().formatDate(date, DateHelper.ECWDATEFORMATS.FORMAT_4));
			httpRequestWrapper.addParam("enctime",
					DateHelper.getInstance().formatDate(date, DateHelper.ECWDATEFORMATS.FORMAT_6));
			httpRequestWrapper.addParam("facilityid", facility.getFacid());
			httpRequestWrapper.addParam("facName", facility.getName());
			httpRequestWrapper.addParam("patientid", patient.getPatientid());
			// Adding the char ' ' to the string puts a single space between first and last name.
			httpRequestWrapper.addParam("ptName", patient.getFname() + ' ' + patient.getLname());
			httpRequestWrapper.addParam("reason", reasonEditText.getText().toString());
			httpRequestWrapper.addParam("actTaken", actionTakenEditText.getText().toString());
			httpRequestWrapper.addParam("assignedTo", assignedTo.getId());
			httpRequestWrapper.addParam("callerDet", callerEditText.getText().toString());
			httpRequestWrapper.addParam("message", messageEditText.getText().toString());
			httpRequestWrapper.addParam("priority", priority.getValue());
			ToggleButton markAsValidTBtn = (ToggleButton) findViewById(R.id.markAsAddressTBtn);
			// A checked toggle sends status "addressed"; otherwise an empty status is sent.
			if(markAsValidTBtn.isChecked()){
				httpRequestWrapper.addParam("status", "addressed");
			} else {
				httpRequestWrapper.addParam("status", "");
			}
			// The webEnabled test comes first, so the hidden checkbox is only read when it was
			// shown. replyToPatient is sent as 1, and preventiveHealth is 1 when the follow-up box
			// is checked, else 0.
			if(webEnabled == 1 && ((CheckBox)findViewById(R.id.chBoxReplyToPatient)).isChecked()){
				httpRequestWrapper.addParam("replyToPatient",1);
				httpRequestWrapper.addParam("replySubject",((EditText)findViewById(R.id.replyToPtSubject)).getText().toString());
				httpRequestWrapper.addParam("replyMsg",((EditText)findViewById(R.id.replyToPtNote)).getText().toString());
				httpRequestWrapper.addParam("preventiveHealth",!((CheckBox)findViewById(R.id.chBoxPreventiveFollowupMsg)).isChecked() ? 0 : 1);
			}
			Dialog dialog = DialogUtils.createLoadingDialog(this, null);
			// String.class marks this as the save request; its reply comes back to onResult as a
			// String.
			requestType = String.class;
			new RequestTask(this, this, dialog, httpRequestWrapper).execute(String.class);
		} else {
			Toast.makeText(PatientHubNewTelEncounters.this, "Select facility", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Fill the assign-to spinner and select the default entry.
	 */
	public final void setAssignToSpinner() {
		// Failures here are only logged, so setup goes on with an empty or partly set spinner.
		try{
			List<AssignedTo> assignedToList = appState.getAssignedToList();
			// The entries are copied into an array, so later changes to the AppState list do not
			// show here. Each item is displayed through its toString.
			ArrayAdapter<Object> arrayAdapter = new ArrayAdapter<>(this, R.layout.list_item_create_app_enc_spinner, assignedToList.toArray());
			assignToSpinner.setAdapter(arrayAdapter);
			assignToSpinner.setSelection(appState.getDefaultAssignedToIndex());
			assignToSpinner.setSpinnerEventsListener(new CustomSpinner.SpinnerEventsListener() {
                @Override
                public void onSpinnerClosed(Spinner v) {
                    // nothing to do
                }

                @Override
                public void onSpinnerOpened(Spinner v) {
					// Opening the dropdown counts as a change even if it is closed without a new
					// choice, so collectFormData then reports assignedToUpdated.
					assignedToChanged = true;
                }
            });
		}catch (Exception e) {
			Log.e(TAG, "Error in setAssignToSpinner.", e);
			AppLogger.logException(e, TAG, "Error in setAssignToSpinner.");
		}
	}

	/**
	 * Apply data validation and set max length and error view on editText field which is available
	 * for data truncation config values.
	 */
	public final void applyDataValidation() {
		//getting app Instance
		AppState appState = AppState.getInstance();
		// With truncation disabled, no field gets a length limit or character filter.
		if (appState.getSettings().isDataTruncationEnable()) {
			//getting validationList for create Tel Enc.
			List<ValidationData> valDataList = appState.getValidationConfig().getCreateTelEnc();
			// Each entry attaches a watcher to the first field whose name it matches in this
			// chain, so a field with no entry gets none and a field matched twice gets two. The
			// tag stores the field's error label view, and the watcher reports through showHintAt
			// and showHint because this activity is passed as the hint display.
			for (ValidationData iterator : valDataList) {
				if (FieldValidationHelper.matchesValidation("replyMsg", iterator)) {
					EditText etView = (EditText) findViewById(R.id.replyToPtNote);
					PatternTextWatcher txtwatcher = new PatternTextWatcher(iterator.getMaxLength(),
							iterator.getSpecialCharPattern(), etView,this);
					etView.addTextChangedListener(txtwatcher);
					etView.setTag(findViewById(R.id.tvCTEReplyNoteEV));
				} else if (FieldValidationHelper.matchesValidation("replySubject", iterator)) {
					EditText etView = (EditText) findViewById(R.id.replyToPtSubject);
					PatternTextWatcher txtwatcher = new PatternTextWatcher(iterator.getMaxLength(),
							iterator.getSpecialCharPattern(), etView,this);
					etView.addTextChangedListener(txtwatcher);
					etView.setTag(findViewById(R.id.tvCTEReplySubjectEV));
				} else if (FieldValidationHelper.matchesValidation("actTaken", iterator)) {
					EditText etView = (EditText) findViewById(R.id.patientHubTelephonEncounterActionTakenET);
					PatternTextWatcher txtwatcher = new PatternTextWatcher(iterator.getMaxLength(),
							iterator.getSpecialCharPattern(), etView,this);
					etView.addTextChangedListener(txtwatcher);
					etView.setTag(findViewById(R.id.tvCTEActionTakenEV));
				} else if (FieldValidationHelper.matchesValidation("message", iterator)) {
					EditText etView = (EditText) findViewById(R.id.patientHubTelephonEncounterMessageET);
					PatternTextWatcher txtwatcher = new PatternTextWatcher(iterator.getMaxLength(),
							iterator.getSpecialCharPattern(), etView,this);
					etView.addTextChangedListener(txtwatcher);
					etView.setTag(findViewById(R.id.tvCTEMessageEV));
				} else if (FieldValidationHelper.matchesValidation("reason", iterator)) {
					EditText etView = (EditText) findViewById(R.id.patientHubTelephonEncounterReasonET);
					PatternTextWatcher txtwatcher = new PatternTextWatcher(iterator.getMaxLength(),
							iterator.getSpecialCharPattern(), etView,this);
					etView.addTextChangedListener(txtwatcher);
					etView.setTag(findViewById(R.id.tvCTEReasonEV));
				} else if (FieldValidationHelper.matchesValidation("callerDet", iterator)) {
					EditText etView = (EditText) findViewById(R.id.patientHubTelephonEncounterCallerET);
					PatternTextWatcher txtwatcher = new PatternTextWatcher(iterator.getMaxLength(),
							iterator.getSpecialCharPattern(), etView,this);
					etView.addTextChangedListener(txtwatcher);
					etView.setTag(findViewById(R.id.tvCTECallerEV));
				}
			}
		}
	}

	/**
	 * Set the default facility from the app state.
	 */
	public final void setDefaultFacility() {
		// The default facility is read twice; if it is null the exception reaches onCreate's
		// catch. The int id is turned into a String for the facid parameter.
		String name = appState.getDefaultFacility().getS_fac_name();
		int id = appState.getDefaultFacility().getFacility_id();
		facility = new Facility();
		facility.setFacid(String.valueOf(id));
		facility.setName(name);
		facilityAutocomplete.setText(facility.getName());
		// Moves the cursor to the end of the filled-in name.
		facilityAutocomplete.setSelection(facilityAutocomplete.getText().length());
	}

	/**
	 * A null message is replaced by one chosen from requestType, so the text names whichever
	 * request was pending.
	 */
	@Override
	public void onError2(String exceptionMsg) {
		if(null==exceptionMsg){
			if(requestType == String.class){
				exceptionMsg = "Fail to save Telephone Encounter";
			} else if(requestType == HubTelActionListResponse.class){
				exceptionMsg = "Fail to fetch data from server";
			}
		}
		Toast.makeText(PatientHubNewTelEncounters.this,exceptionMsg,Toast.LENGTH_SHORT).show();
		AppLogger.log(TAG, exceptionMsg);
		Log.e(TAG, exceptionMsg);
	}

	@Override
	public void onBackPressed() {
		// Passes the entered values and change flags to the parent's overload instead of the plain
		// back handling.
		Map<String, String> formValuesMap = collectFormData();
		super.onBackPressed(formValuesMap);
	}

	/**
	 * Show or hide the reply-to-patient section.
	 *
	 * @param changedView Actual CheckedChanged View
	 * @param isChecked Current state value
	 */
	@Override
	public void onCheckedChanged(CompoundButton changedView, boolean isChecked) {
		// Checking copies the current reason into the subject and the action taken into the note,
		// overwriting earlier reply text. Unchecking only hides the section and keeps its text,
		// which is then not sent because the checkbox is unchecked.
		if(isChecked){
			String rsn = ((EditText) findViewById(R.id.patientHubTelephonEncounterReasonET)).getText().toString();
			String acttkn = ((EditText) findViewById(R.id.patientHubTelephonEncounterActionTakenET)).getText().toString();
			((EditText) findViewById(R.id.replyToPtSubject)).setText(rsn);
			((EditText) findViewById(R.id.replyToPtNote)).setText(acttkn);
			findViewById(R.id.replyToPtView).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.replyToPtView).setVisibility(View.GONE);
		}
		// With the speech bar on, the controller is resynchronized after the reply fields are
		// shown or hidden.
		if("yes".equalsIgnoreCase(((EmobileApplication) getApplication()).getSpeechBarValue())){
			((EmobileApplication) getApplication()).getVuiController().synchronize();
		}
	}

	@Override
	public void onClick(View view) {
		// Only the Save text registered in setupActionBar triggers a save.
		if(view.getId()==R.id.rightIconText) {
			try	{
				// Any exception from saveNewEncounter, such as missing patient data, shows a toast
				// and closes the screen.
				saveNewEncounter();
			} catch(Exception e){
				Log.e(TAG, "Error in onClick.", e);
				AppLogger.logException(e, TAG, "Error in onClick.");
				Toast.makeText(PatientHubNewTelEncounters.this, "Please try again.", Toast.LENGTH_SHORT).show();
				PatientHubNewTelEncounters.this.finish();
			}
		}
	}

	/**
	 * Close the VuiController and release view references.
	 */
	@Override
	public void onDestroy() {
		((EmobileApplication) getApplication()).closeVuiController();
		// References are cleared after the controller is closed, and super.onDestroy runs last.
		assignToSpinner = null;
		facilityAutocomplete = null;
		patient = null;
		actionTakenEditText = null;
		facility = null;
		assignedTo = null;
		prioritySelect = null;
		requestType = null;
		modalToolbarLayout = null;
		super.onDestroy();
	}

	/**
	 * Track facility selected by user
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		try {
			// The cast expects the facility adapter to hold Facility items; a ClassCastException
			// is caught and logged, leaving facility unchanged.
			facility = (Facility) adapterView.getAdapter().getItem(position);
			// Stays true for the life of the screen, even if the default facility is chosen again
			// later.
			facilityChanged = true;
		} catch (RuntimeException e) {
			AppLogger.logException(e, TAG, "Error occur in onItemSelected method.");
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch(v.getId()){
			case R.id.replyToPtNote:
				// The parent is kept from intercepting touches so the note field can scroll its
				// own text. On ACTION_UP the parent may intercept again. Every path returns false,
				// so the field still handles the touch itself.
				v.getParent().requestDisallowInterceptTouchEvent(true);
				// ACTION_MASK strips the pointer index bits so ACTION_UP compares correctly in
				// multi-touch events.
				switch (event.getAction() & MotionEvent.ACTION_MASK){
					case MotionEvent.ACTION_UP :
						v.getParent().requestDisallowInterceptTouchEvent(false);
				}
		}
		return false;
	}

	/**
	 * Titles the bar, hides the left layout and makes the Save text the click entry point for
	 * saving.
	 */
	public final void setupActionBar(View actionBarView) {
		TextView titleView = (TextView) actionBarView.findViewById(R.id.sherlockTitleDetail);
		titleView.setText(R.string.new_tel_encounters);
		actionBarView.findViewById(R.id.leftLayout).setVisibility(View.GONE);
		actionBarView.findViewById(R.id.dividerLine111).setVisibility(View.VISIBLE);
		TextView rightIconText = (TextView) actionBarView.findViewById(R.id.rightIconText);
		//show icons text on action bar
		rightIconText.setVisibility(View.VISIBLE);
		rightIconText.setText(R.string.save);
		//set save logo in action bar
		rightIconText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this,R.drawable.save_white), null, null, null);
		// Clicks reach onClick, which calls saveNewEncounter.
		rightIconText.setOnClickListener(this);
	}

	@Override
	public void onResult(Object result) {
		try {
			// A String is the save reply and a HubTelActionListResponse is the keyword list; any
			// other result is ignored.
			if(result instanceof String){
				if ("success".equalsIgnoreCase((String) result)) {
					Toast.makeText(PatientHubNewTelEncounters.this, "Telephone Encounter saved successfully", Toast.LENGTH_SHORT).show();
					// finish does not end this method, so the reset below still runs.
					PatientHubNewTelEncounters.this.finish();
					((EmobileApplication) getApplication()).resetShowPinDialog();
				} else {
					Toast.makeText(PatientHubNewTelEncounters.this, "Failed to save Telephone Encounter", Toast.LENGTH_SHORT).show();
				}
			} else if(result instanceof HubTelActionListResponse){
				HubTelActionListResponse response = (HubTelActionListResponse) result;
				// Suggestions are set only on "success" with a non-empty response; otherwise the
				// field silently stays without suggestions.
				if("success".equalsIgnoreCase(response.getStatus()) && response.getResponse().length()>0){
					ArrayAdapter arrayAdapter = new ArrayAdapter<>(PatientHubNewTelEncounters.this, android.R.layout.simple_dropdown_item_1line, response.getTelActionArray());
					actionTakenEditText.setAdapter(arrayAdapter);
				}
			}
		} catch (RuntimeException e) {
			// This message is only logged; onError2(null) picks its own text for the user from the
			// same requestType.
			String errorMsg;
			if(requestType == String.class){
				errorMsg = "Error occured while saving Telephone Encounter";
			} else if(requestType == HubTelActionListResponse.class){
				errorMsg = "Error occured while fetching action taken keywords!";
			} else {
				errorMsg = "Error in fetch";
			}
			onError2(null);
			AppLogger.logException(e, TAG, errorMsg);
			Log.e(TAG, errorMsg, e);
		}
	}

	/**
	 * To display hint set by system.
	 *
	 * @param view where the hint displayed by passed maxLength
	 * @param maxLength notify the maximum length set by system
	 */
	@Override
    public void showHintAt(EditText view, int maxLength) {
        // The limit is passed as a format argument to the message resource.
        FieldValidationHelper.showErrorHint(getString(R.string.max_length_message, maxLength), view);
    }

	/**
	 * To display hints set by system and special chars are removed automatically.
	 *
	 * @param view where the hint displayed
	 * @param removedChars notify the removed special chars
	 */
	 @Override
    	public void showHint(EditText view, String removedChars) {
        	FieldValidationHelper.showErrorHint(getString(R.string.invalid_char_message, removedChars), view);
    }

	/**
	 * Add MModalToolBar into this layout.
	 */
	public final void addModalToolbarToLayout() {
		try {
			// A height of 0 with weight 1 makes the scroll view take the space left after the
			// toolbar that is added below it in the LinearLayout.
			findViewById(R.id.svNewTelEnc).setLayoutParams(
					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1)
			);
			// The toolbar view may already sit in another parent; it is removed from there first
			// because addView throws for a child that still has a parent.
			modalToolbarLayout = (RelativeLayout) MModalSpeechHelper.getToolbarView(this);
			modalToolbarLayout
					.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
							MModalSpeechHelper.getToolbarHeight(this)));
			ViewGroup parent = ((ViewGroup) modalToolbarLayout.getParent());
			if (parent != null) {
				parent.removeView(modalToolbarLayout);
			}
			((ViewGroup)findViewById(R.id.llNewTelEncMainView)).addView(modalToolbarLayout);
		}catch(Exception e){
			AppLogger.logException(e, TAG, "Error in addMModalToolBarIntoLayout Method");
			Log.e(TAG, "Error in addMModalToolBarIntoLayout method.", e);
		}
	}

	/**
	 * To connect MModalSpeechBar with the text fields of this screen.
	 */
	public final void connectModalSpeechBar() {
		try {
			// Seven fields are linked to the toolbar. If addModalToolbarToLayout failed and left
			// modalToolbarLayout null, the exception is caught here and the fields stay unlinked.
			MModalSpeechHelper.attachSpeechEditMulti((MMToolbar) modalToolbarLayout
					.findViewById(R.id.mmModalToolbarView), new EditText[]{
					(EditText) findViewById(R.id.facilityAutocomplete),
					(EditText) findViewById(R.id.patientHubTelephonEncounterCallerET),
					(EditText) findViewById(R.id.patientHubTelephonEncounterReasonET),
					(EditText) findViewById(R.id.patientHubTelephonEncounterMessageET),
					(EditText) findViewById(R.id.patientHubTelephonEncounterActionTakenET),
					(EditText) findViewById(R.id.replyToPtSubject),
					(EditText) findViewById(R.id.replyToPtNote)
			}, true, getApplicationContext());
		}catch(Exception e){
			AppLogger.logException(e, TAG, "Error in connectWithMModalSpeechBar Method");
			Log.e(TAG, "Error in connectWithMModalSpeechBar method.", e);
		}
	}
}
