/*
 * Shows one pharmacy refill request and lets the user match the dispensed drug against the
 * patient's medication list, adjust what goes back to the pharmacy, and approve or deny it.
 * onCreate picks a layout from the speech settings, reads the intent extras, wires the views,
 * resets the two working objects and requests the refill detail; onResult then routes each
 * asynchronous response by its runtime class to a handler. The detail handler fills the screen and
 * runs the follow-up and match checks, which may enable the Approve and Current Rx buttons or open
 * dialogs. Three pieces of shared state decide what sendRefillDetail posts: medToPharmacy (the
 * prescription to send), drugMatchDetails (the chosen match) and drugMatchType. lastRequestType
 * records the class of the most recently started request so onError2 can pick a fallback message.
 */
package com.cynelix.emobile.module.refills;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.AppLogger;
import app.core.AppState;
import app.mmodal.MModalSpeechHelper;
import app.clinical.format.RxDispenseHelper;
import app.clinical.format.ScheduleViewHelper;
import app.patientidentifier.PatientIdentifierBinder;
import app.patientidentifier.PatientIdentifierUtils;
import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.FieldValidationHelper;
import app.util.HintDisplay;
import app.util.PatternTextWatcher;
import app.util.RequestBuilder;
import app.util.RequestTask;
import app.util.ServerConfig;
import app.util.TaskCallback;
import com.google.gson.Gson;

import com.cynelix.emobile.EmobileApplication;
import com.cynelix.emobile.ParentActivity;
import com.cynelix.emobile.R;
import com.cynelix.emobile.module.patienthub.eprescription.PatientHubEprescriptionDrugInteractionActivity;
import com.cynelix.emobile.module.cylato.PatientHubHome;
import com.cynelix.emobile.pojo.datavalidation.ValidationData;
import com.cynelix.emobile.pojo.patientidentifier.PatientIdentifierDetail;
import com.cynelix.emobile.pojo.cylato.Patient;
import com.cynelix.emobile.pojo.refills.erx2017.Address;
import com.cynelix.emobile.pojo.refills.erx2017.BestMatch;
import com.cynelix.emobile.pojo.refills.erx2017.CurrentMed;
import com.cynelix.emobile.pojo.refills.erx2017.DataFromPrescriberOrderNo;
import com.cynelix.emobile.pojo.refills.erx2017.DrugMatchDetails;
import com.cynelix.emobile.pojo.refills.erx2017.Item;
import com.cynelix.emobile.pojo.refills.erx2017.MedToPharmacy;
import com.cynelix.emobile.pojo.refills.erx2017.MedicationDetails;
import com.cynelix.emobile.pojo.refills.erx2017.MedicationDispensed;
import com.cynelix.emobile.pojo.refills.erx2017.NonMedicationDetails;
import com.cynelix.emobile.pojo.refills.erx2017.PatientInfo;
import com.cynelix.emobile.pojo.refills.erx2017.PatientVitalData;
import com.cynelix.emobile.pojo.refills.erx2017.PharmacyInfo;
import com.cynelix.emobile.pojo.refills.erx2017.ProviderInfo;
import com.cynelix.emobile.pojo.refills.erx2017.RefillERx2017Res;
import com.cynelix.emobile.pojo.refills.erx2017.RefillsERx2017Response;
import com.cynelix.emobile.pojo.refills.erx2017.RxRequestLogData;
import com.cynelix.emobile.pojo.refills.erx2017.SendRefillDetailERx2017Response;
import com.cynelix.emobile.pojo.refills.erx2017.SureScriptProviderInfo;
import com.cynelix.emobile.pojo.refills.erx2017.VitalDetails;
import com.cynelix.emobile.utilities.DateHelper;
import com.cynelix.emobile.utilities.HTTPRequestWrapper;
import com.cynelix.emobile.view.CustomSpinner;
import com.talmezo.mobile.MMToolbar;
import com.ixnotec.speechanywhere.VuiController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RefillPatientMatchedERx2017Activity extends ParentActivity implements TaskCallback, View.OnClickListener, HintDisplay, View.OnLongClickListener {
	public final String TAG = RefillPatientMatchedERx2017Activity.class.getSimpleName();
	/**
	 * Status and match-type strings; every comparison against them uses equalsIgnoreCase.
	 * drugMatchType takes NoMatch, BestMatch, AddNew or CurrentMed, LikelyMatch is only compared
	 * with the server's match type, and Approved and Denied are sent as providerResponse.
	 */
	public final String approvedStatus = "Approved";
	public final String deniedStatus = "Denied";
	public final String noMatchStatus = "NoMatch";
	public final String bestMatchStatus = "BestMatch";
	public final String likelyMatchStatus = "LikelyMatch";
	public final String addNewStatus = "AddNew";
	public final String currentMedStatus = "CurrentMed";
	/**
	 * Item id from the prescriber order data, written by setEncounterDetailsFromPrescriberOrderNo
	 * and used as the match item id when the dispensed drug is added as a new medication.
	 */
	public int itemId = 0;
	public int pharmacyId = 0;
	public int encounterId = 0;
	/**
	 * Index into the current medication list of the chosen match; -1 means none is selected. It is
	 * sent to the Current Rx screen so that screen can show the earlier choice.
	 */
	public int currentRxIndex = -1;
	public int drugNameId = 0;
	public int deaScheduleCode = 0;
	public int originalProviderId = 0;
	public String patientId;
	public String refillId;
	public String patientName;
	public String patientSex;
	public String patientDob;
	public String messageId = "";
	public String providerDea = "";
	/**
	 * Starts at NoMatch, so isApprovedValidationPassed fails until a best match, an added
	 * medication or a selected current medication replaces it.
	 */
	public String drugMatchType = noMatchStatus;
	/**
	 * NDC and item id of the match being checked, appended to the current medication lists when
	 * the interaction requests are built.
	 */
	public String ndc = "";
	public String itemIdText = "";
	/**
	 * Strength and formulation looked up from the dispensed NDC. They are filled only when
	 * itemIdForDispensedNdc is above zero and otherwise stay empty, which openStrengthAlert reads
	 * as no lookup value.
	 */
	public String strengthFromDispensed = "";
	public String formulationFromDispensed = "";
	/**
	 * Set when the user answers No to the likely-match dialog; openStrengthAlert clears it and
	 * clicks the Current Rx button, so the medication list opens once, after the strength check.
	 */
	public boolean performClickPending = false;
	/**
	 * Class of the response expected from the most recent request. It is set just before each
	 * RequestTask starts and is read only by onError2.
	 */
	public Class<?> lastRequestType;
	/**
	 * Starts from the intent extra and is then replaced by the value from the refill response. It
	 * gates approval, allergies, interaction checks and match handling.
	 */
	public boolean patientMatched;
	/**
	 * Pediatric state from the vital details. pediatricAllowed is recomputed only for pediatric
	 * patients and otherwise keeps its default of true, so the pediatric block in the approve path
	 * never applies to other patients.
	 */
	public boolean pediatricAllowed = true;
	public boolean pediatricPatient = false;
	public TextView allergiesToggle;
	public Button interactionButton;
	public Button currentRxButton;
	public Button approvedButton;
	public Dialog denialDialog;
	public EditText notesEditText;
	public CustomSpinner requestedFillSpinner;
	public RelativeLayout mModalToolbarLayout = null;
	/**
	 * Maximum note lengths and the denial special-character pattern. They stay at their initial
	 * values until setDataValidations runs, which turns a zero length into a default.
	 */
	public int notesMaxLength = 0;
	public int denialNotesMaxLength = 0;
	public String denialSpecialCharPattern = "";
	/**
	 * Number of follow-up requests from the response item; above zero it changes the verbiage and
	 * can trigger the follow-up warning before match handling.
	 */
	public int followUpRequestCount = 0;
	public boolean approvedHidden;
	/**
	 * Change flags reported by getUnsavedData when the user leaves the screen; each is set by the
	 * action that changes the matching data.
	 */
	public boolean newMedAdded;
	public boolean medicationSelected;
	public boolean medicationEdited;
	public boolean denialReasonSelected;
	public boolean requestedFillMessageUpdated;
	public EditText refillsEditText;
	public LinearLayout ndcWarningLayout;
	/**
	 * Layout listeners kept in fields so a repeated call to showHideNdcNotRecognizeWarningView
	 * removes the previous listener before adding a new one.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener detailViewLayoutListener;
	private ViewTreeObserver.OnGlobalLayoutListener warningMsgLayoutListener;

	/**
	 * Refill detail payload and the parts taken from it. item supplies the SPI and the follow-up
	 * data, and bestMatch supplies the server's match.
	 */
	public RefillERx2017Res refillResponse;
	public MedicationDispensed medDispensed;
	public Item item;
	public BestMatch bestMatch;
	public MedToPharmacy medToPharmacy;
	public DrugMatchDetails drugMatchDetails;
	public Address patientAddress;
	/**
	 * Item id the server resolved for the dispensed NDC. Zero means no resolved item, and several
	 * checks then treat the dispensed drug as unrecognized.
	 */
	public int itemIdForDispensedNdc;
	/**
	 * Shared application state, used for settings, validation rules and the current patient.
	 */
	public AppState patientManager;
	public PatientIdentifierDetail patientIdentifier;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Which layout is used depends on two application settings: the speech bar setting wins
		// over the speech toolbar setting, and with neither set the plain layout is used.
		super.onCreate(savedInstanceState);
		try {
			AppLogger.log(TAG, "onCreate method called.");
			String speechBarValue = ((EmobileApplication) getApplication()).getSpeechBarValue();
			String mModalSetting = ((EmobileApplication) getApplication()).getMModalSetting();
			// Using Speech Bar as Speech
			if ("yes".equalsIgnoreCase(speechBarValue)) {
				setContentView(R.layout.activity_refill_detail_pt_matched_erx_2017_speechbar_view);
				((EmobileApplication) getApplication()).setVuiController((VuiController) findViewById(R.id.vuiControllerRefillPatientMatchedERx2017));
			} else if ("yes".equalsIgnoreCase(mModalSetting)) {
				// The toolbar is added to the layout first, because connectWithMModalSpeechBar
				// looks its view up inside mModalToolbarLayout.
				setContentView(R.layout.activity_refill_detail_pt_matched_erx_2017);
				addMModalToolBarIntoLayout();
				connectWithMModalSpeechBar();
			} else {
				setContentView(R.layout.activity_refill_detail_pt_matched_erx_2017);
			}

			// readIntentExtras returns false only when there is no intent; missing extras still
			// give usable empty values.
			if (!readIntentExtras(getIntent())) {
				showToast(getString(R.string.try_again_message));
				closeScreen();
			}
			// Order matters here: the views must be bound before the listeners and buttons are
			// set, and both working objects are reset before the request whose handler writes into
			// them.
			patientManager = AppState.getInstance();
			initActionBar();
			initViews();
			initRefillRequest();
			// Starts the asynchronous detail fetch; the screen is filled later in
			// handleGetRefillDetaileRx2017APIResponse through onResult.
			callGetRefillDetaileRx2017API(patientId, patientName, refillId);

		} catch (Exception ex) {
			showToast(getString(R.string.try_again_message));
			AppLogger.logError(ex, TAG, "Error occur in onCreate method.");
			closeScreen();
		}
	}

	@Override
	public void onDestroy() {
		((EmobileApplication) getApplication()).closeVuiController();
		// After the voice controller is closed, drops the references to views, listeners and
		// payload objects before the parent's onDestroy runs.
		patientId = null;
		refillId = null;
		patientName = null;
		patientSex = null;
		patientDob = null;
		messageId = null;
		providerDea = null;
		drugMatchType = null;
		ndc = null;
		itemIdText = null;
		strengthFromDispensed = null;
		formulationFromDispensed = null;
		lastRequestType = null;
		allergiesToggle = null;
		interactionButton = null;
		currentRxButton = null;
		approvedButton = null;
		denialDialog = null;
		notesEditText = null;
		requestedFillSpinner = null;
		mModalToolbarLayout = null;
		refillResponse = null;
		medDispensed = null;
		item = null;
		bestMatch = null;
		medToPharmacy = null;
		drugMatchDetails = null;
		patientAddress = null;
		denialSpecialCharPattern = null;
		refillsEditText = null;
		refillsTextWatcher = null;
		refillsFocusListener = null;
		refillsEditorActionListener = null;
		ndcWarningLayout = null;
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			AppLogger.log(TAG, "onActivityResult method called.");
			// Only RESULT_OK returns are handled; a cancelled Current Rx or Edit Rx screen leaves
			// every field unchanged.
			if (resultCode == RESULT_OK) {
				if (requestCode == 101) {
					// Code 101 is the request code used by clickOnCurrentRxButton, 102 the edit
					// icon's Edit Rx.
					handleCurrentRxScreenResponse(data);
				} else if (requestCode == 102) {
					handleEditRxScreenResponse(data);
				}
			}
		} catch (RuntimeException e) {
			AppLogger.logError(e, TAG, "Error occur in onActivityResult method.");
		}
	}

	/**
	 * The method is used to read intent extras.
	 *
	 * @param intent
	 *            The Intent.
	 * @return boolean true or false.
	 */
	public final boolean readIntentExtras(Intent intent) {
		// A missing key becomes an empty string, false or null, so later code compares against
		// empty strings instead of checking for null.
		if (intent == null) {
			return false;
		}
		Bundle bundle = intent.getExtras();
		patientId = bundle != null && bundle.containsKey("patient_id") ? AppUtils.defaultIfEmpty(bundle.getString("patient_id", ""), "") : "";
		patientName = bundle != null && bundle.containsKey("tag_patient_name") ? AppUtils.defaultIfEmpty(bundle.getString("tag_patient_name", ""), "") : "";
		patientSex = bundle != null && bundle.containsKey("tag_patient_sex") ? AppUtils.defaultIfEmpty(bundle.getString("tag_patient_sex", ""), "") : "";
		patientDob = bundle != null && bundle.containsKey("tag_patient_dob") ? AppUtils.defaultIfEmpty(bundle.getString("tag_patient_dob", ""), "") : "";
		refillId = bundle != null && bundle.containsKey("refillID") ? AppUtils.defaultIfEmpty(bundle.getString("refillID", ""), "") : "";
		patientMatched = bundle != null && bundle.containsKey("patient_matched_successfully")
				&& bundle.getBoolean("patient_matched_successfully", false);
		// The patient address is read as a parcelable and can be null; getAddressText turns null
		// into an empty string.
		patientAddress = bundle != null && bundle.containsKey("tag_patient_address") ? (Address) bundle.getParcelable("tag_patient_address")
				: null;
		// Read without containsKey; a missing extra gives false, so the Approve features and a
		// clickable identifier stay available.
		approvedHidden = bundle != null && bundle.getBoolean("isApprovedHidden", false);
		return true;
	}

	/**
	 * This method is used to add mModal toolBar in layout dynamically.
	 */
	public final void addMModalToolBarIntoLayout() {
		try {
			// Height 0 with weight 1 makes the scroll view take whatever space is left in its
			// vertical parent, which leaves room for the toolbar added below it.
			LinearLayout.LayoutParams scrollViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f);
			View refillPatientMatch2017 = findViewById(R.id.svRefillPtMatched2017);
			refillPatientMatch2017.setLayoutParams(scrollViewParams);

			mModalToolbarLayout = (RelativeLayout) MModalSpeechHelper.getToolbarView(this);

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					MModalSpeechHelper.getToolbarHeight(this));
			mModalToolbarLayout.setLayoutParams(params);
			// addView throws when the child already has a parent, so a toolbar view that is still
			// attached somewhere is detached first.
			ViewGroup layoutParent = (ViewGroup) mModalToolbarLayout.getParent();
			if (layoutParent != null) {
				layoutParent.removeView(mModalToolbarLayout);
			}
			ViewGroup mModalLayout = (ViewGroup) findViewById(R.id.llRefillPtMatched2017MainView);
			mModalLayout.addView(mModalToolbarLayout);
		} catch (Exception exe) {
			AppLogger.logError(exe, TAG, "Error in addMModalToolBarIntoLayout Method");
			Log.e(TAG, "Error in addMModalToolBarIntoLayout method.", exe);
		}
	}

	/**
	 * This method is used to attach speech edit Text to mModal ToolBar.
	 */
	public final void connectWithMModalSpeechBar() {
		try {
			// Attaches speech input to the notes field. It needs mModalToolbarLayout from
			// addMModalToolBarIntoLayout; if that step failed, the resulting exception is caught
			// and logged here.
			MModalSpeechHelper.attachSpeechEdit((MMToolbar) mModalToolbarLayout.findViewById(R.id.mmModalToolbarView),
					(EditText) findViewById(R.id.etNotesToPharmacist), true, getApplicationContext());
		} catch (Exception exe) {
			AppLogger.logError(exe, TAG, "Error in connectWithMModalSpeechBar Method");
			Log.e(TAG, "Error in connectWithMModalSpeechBar method.", exe);
		}
	}

	/**
	 * The method is used to initialize action bar.
	 */
	public final void initActionBar() {
		// Inflates a custom action bar with the refill title, hides the left area and routes the
		// info icon to onClick.
		View customView = LayoutInflater.from(this).inflate(R.layout.custom_actionbar_for_detail, null);
		TextView title = ((TextView) customView.findViewById(R.id.sherlockTitleDetail));
		title.setText(R.string.refill_request);
		customView.findViewById(R.id.leftLayout).setVisibility(View.GONE);
		customView.findViewById(R.id.dividerLine111).setVisibility(View.VISIBLE);
		customView.findViewById(R.id.iBtnInfoIcon).setOnClickListener(this);
		customView.findViewById(R.id.llInfoIcon).setVisibility(View.VISIBLE);
		AppUtils.setCustomDetailActionBar(customView, this);
	}

	/**
	 * The method is used to initialize views.
	 */
	public final void initViews() {
		AppLogger.log(TAG, "initViews method called.");
		allergiesToggle = ((TextView) findViewById(R.id.tvShowHideAllergiesRefillDetail));
		notesEditText = ((EditText) findViewById(R.id.etNotesToPharmacist));
		refillsEditText = ((EditText) findViewById(R.id.etRefillsAS));
		requestedFillSpinner = ((CustomSpinner) findViewById(R.id.spiReqFillMessageTypes));
		approvedButton = ((Button) findViewById(R.id.btnApprovedRefillDetail));
		currentRxButton = ((Button) findViewById(R.id.btnCurrentRx));
		interactionButton = ((Button) findViewById(R.id.btnDrugInteractionRefillDetail));
		ndcWarningLayout = (LinearLayout) findViewById(R.id.llNdcNotRecognizeWarningAS);

		allergiesToggle.setOnClickListener(this);
		approvedButton.setOnClickListener(this);
		currentRxButton.setOnClickListener(this);
		interactionButton.setOnClickListener(this);
		findViewById(R.id.btnDeniedRefillDetail).setOnClickListener(this);

		// When a voice controller is present, it is told not to handle the refills field.
		VuiController vuiController = ((EmobileApplication) getApplication()).getVuiController();
		if (vuiController != null) {
			vuiController.enableView(refillsEditText, false);
		}

		// The three refills listeners are field initializers, so they already exist when onCreate
		// calls initViews.
		refillsEditText.addTextChangedListener(refillsTextWatcher);
		refillsEditText.setOnFocusChangeListener(refillsFocusListener);
		refillsEditText.setOnEditorActionListener(refillsEditorActionListener);

		findViewById(R.id.iBtnInfoIconAS).setOnClickListener(this);
		findViewById(R.id.ivRefillsEditIconAS).setOnClickListener(this);

		// The spinner shows the display array; clickOnApprovedButton reads the values array at the
		// same position, so the two arrays must stay in the same order.
		requestedFillSpinner.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_dropdown,
				Arrays.asList(getResources().getStringArray(R.array.rx_requested_fill_message_types_display))));
		requestedFillSpinner.setSelection(0);
		// Opening the spinner marks the requested-fill type as changed for the unsaved-data check,
		// even if the selection stays the same.
		requestedFillSpinner.setSpinnerEventsListener(new CustomSpinner.SpinnerEventsListener() {
			@Override
			public void onSpinnerOpened(Spinner spinner) {
				requestedFillMessageUpdated = true;
			}

			@Override
			public void onSpinnerClosed(Spinner spinner) {
			}
		});

		// Both buttons start disabled. Approve is enabled by a best match or by adding or
		// selecting a current medication, and Current Rx is enabled for NoMatch and LikelyMatch.
		disableApprovedButton();
		disableCurrentRxButton();
	}

	/**
	 * Keeps the refills field at two digits and at most 98 by deleting the last typed character.
	 */
	public TextWatcher refillsTextWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable editable) {
			try {
				// Each delete changes the text again and runs this method again, so a pasted 150
				// becomes 15, passes on the second pass and shows the toast once.
				String currentString = AppUtils.defaultIfEmpty(editable.toString(), "");
				if (!currentString.isEmpty()) {
					// Example: typing 9 then 9 gives 99, which is above 98, so the second 9 is
					// removed and the maximum-value message is shown.
					if (AppUtils.parseIntOrZero(currentString, TAG) > 98) {
						editable.delete(currentString.length() - 1, currentString.length());
						showToast(getString(R.string.refill_max_value_message));
					} else if (currentString.length() > 2) {
						editable.delete(currentString.length() - 1, currentString.length());
					}
				}
			} catch (RuntimeException e) {
				AppLogger.logError(e, TAG, "Error occur in textWatcherRefill$afterTextChanged method.");
			}
		}
	};

	/**
	 * Commits the refills field into medToPharmacy when it loses focus and updates the total-fills
	 * label.
	 */
	public View.OnFocusChangeListener refillsFocusListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View view, boolean hasFocus) {
			if (!hasFocus) {
				try {
					String refillsText = AppUtils.defaultIfEmpty(refillsEditText.getText().toString(), "");
					if (!refillsText.isEmpty()) {
						int refills = AppUtils.parseIntOrZero(refillsText, TAG);
						// Refills are committed to medToPharmacy when the field loses focus, and by
						// clickOnApprovedButton, since a touched button takes no focus.
						// Empty text leaves the stored count unchanged and only blanks the total;
						// clickOnApprovedButton refuses an empty field.
						medToPharmacy.setRefills(refills);
						// Schedule II drugs are forced back to zero refills right after the typed
						// value is stored.
						resetRefillsForScheduleTwo();
						((TextView) findViewById(R.id.tvTotalFillsAS)).setText(getString(R.string.total_fills, calculateTotalFills()));
					} else {
						((TextView) findViewById(R.id.tvTotalFillsAS)).setText("");
					}
					// Set on every loss of focus, whether or not the text changed and even when it
					// is empty.
					medicationEdited = true;
				} catch (RuntimeException e) {
					AppLogger.logError(e, TAG, "Error occur in focusChangeListener$onFocusChange method.");
				}
			}
		}
	};

	public TextView.OnEditorActionListener refillsEditorActionListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// The Next action moves focus to the notes field and consumes the event; other actions
			// return false so the default handling runs.
			if (actionId == EditorInfo.IME_ACTION_NEXT) {
				notesEditText.requestFocus();
				return true;
			} else {
				return false;
			}
		}
	};

	/**
	 * The method is used to call get refill detail initial flow WEB API.
	 * 
	 * @param ptId
	 *            Patient id.
	 * @param ptName
	 *            Patient name.
	 * @param refId
	 *            Refill id.
	 */
	public final void callGetRefillDetaileRx2017API(String ptId, String ptName, String refId) {
		try {
			AppLogger.log(TAG, "callGetRefillDetaileRx2017API method called.");

			// The session key, user name and device token from ServerConfig are sent with every
			// request this screen makes.
			Map<String, String> reqParams = new HashMap<String, String>();
			reqParams.put("request_url", ServerConfig.getSessionKey());
			reqParams.put("uid", ServerConfig.getUserName());
			reqParams.put("access_token", ServerConfig.getDeviceToken());
			reqParams.put("patientId", ptId);
			reqParams.put("patientName", ptName);
			reqParams.put("refillId", refId);

			HTTPRequestWrapper httpRequestWrapper = RequestBuilder.buildRefillDetailRx2017Request(reqParams, HTTPRequestWrapper.RequestType.POST,
					HTTPRequestWrapper.ResponseType.JSON);

			// Recorded before execute so onError2 can word a fallback message for this request.
			lastRequestType = RefillsERx2017Response.class;

			// The RequestTask shows a loading dialog and reports back to this activity as its
			// TaskCallback through onResult or onError2.
			new RequestTask(this, this, DialogUtils.createLoadingDialog(this, null), httpRequestWrapper).execute(RefillsERx2017Response.class);
		} catch (RuntimeException e) {
			AppLogger.logError(e, TAG, "Error occur in callGetRefillDetailInitFlowDataAPI method.");
		}
	}

	/**
	 * The method is used to initialize RefillRequest object.
	 */
	public final void initRefillRequest() {
		AppLogger.log(TAG, "initRefillRequest method called.");
		initMedToPharmacyObject();
		initDrugMatchDetailsObject();
	}

	/**
	 * The method is used to initialize medToPharmacy object.
	 */
	public final void initMedToPharmacyObject() {
		AppLogger.log(TAG, "initMedToPharmacyObject method called.");
		// Reuses an existing object and resets every field, so earlier values do not carry over.
		if (null == medToPharmacy) {
			medToPharmacy = new MedToPharmacy();
		}
		medToPharmacy.setDrugName("");
		medToPharmacy.setStrength("");
		medToPharmacy.setFormulation("");
		medToPharmacy.setDaysSupply("");
		medToPharmacy.setRefills(0);
		medToPharmacy.setQuantity("");
		medToPharmacy.setLastFillDate("");
		medToPharmacy.setDirection("");
		medToPharmacy.setComments("");
		medToPharmacy.setSubsMedAllowed(0);
		medToPharmacy.setNdc("");
		medToPharmacy.setItemId(0);
		medToPharmacy.setTake("");
		medToPharmacy.setFrequency("");
		medToPharmacy.setRoute("");
		medToPharmacy.setInternalNotes("");
		medToPharmacy.setDeaScheduleLevelFromNdc(0);
		medToPharmacy.setControlledDrug(false);
		medToPharmacy.setDrugNameId(0);
		medToPharmacy.setSpi("");
		medToPharmacy.setIsRxSupplies("");
	}

	/**
	 * The method is used to initialize drugMatchDetails object.
	 */
	public final void initDrugMatchDetailsObject() {
		AppLogger.log(TAG, "initDrugMatchDetailsObject method called.");
		// Fields are reset to empty strings rather than null; setMedToPharmacyData relies on that
		// when it calls isEmpty on the drug name, item id and drug name id.
		if (null == drugMatchDetails) {
			drugMatchDetails = new DrugMatchDetails();
		}
		drugMatchDetails.setDrugName("");
		drugMatchDetails.setFormulation("");
		drugMatchDetails.setStrength("");
		drugMatchDetails.setStrengthUnit("");
		drugMatchDetails.setDaysSupply("");
		drugMatchDetails.setRefills("");
		drugMatchDetails.setQuantity("");
		drugMatchDetails.setSubsMedAllowed(0);
		drugMatchDetails.setLastOrdered("");
		drugMatchDetails.setDirection("");
		drugMatchDetails.setDoctorFlag(0);
		drugMatchDetails.setItemId("");
		drugMatchDetails.setNdc("");
		drugMatchDetails.setStopDate("");
		drugMatchDetails.setStartDate("");
		drugMatchDetails.setTake("");
		drugMatchDetails.setFrequency("");
		drugMatchDetails.setRoute("");
		drugMatchDetails.setDrugNameId("");
		drugMatchDetails.setIsSupplies("");
		drugMatchDetails.setDeaScheduleLevelFromNdc(0);
		drugMatchDetails.setRxOrderNo("");
	}

	/**
	 * The method is used to set approving and sending details.
	 */
	public final void setApprovingAndSendingDetails() {
		AppLogger.log(TAG, "setApprovingAndSendingDetails method called.");
		// The outgoing prescription is rebuilt before it is displayed;
		// displayApprovingAndSendingDetails only reads medToPharmacy.
		setMedToPharmacyData();
		displayApprovingAndSendingDetails();
	}

	/**
	 * The method is used to set Last dispensed as details.
	 */
	public final void setLastDispensedAsDetails() {
		try {
			AppLogger.log(TAG, "setLastDispensedAsDetails method called.");
			// Fills the last-dispensed section from the pharmacy's dispensed medication; DAW is
			// checked when the substitution flag equals 1.
			if (null != medDispensed) {
				((TextView) findViewById(R.id.tvDrugNameRR)).setText(medDispensed.getMdDrugDescription());
				((TextView) findViewById(R.id.tvFormulationRR)).setText(medDispensed.getMdDosageForm());
				((TextView) findViewById(R.id.tvStrengthRR)).setText(medDispensed.getMdStrength());
				((TextView) findViewById(R.id.tvDaysSupplyRR)).setText(medDispensed.getMdDuration());
				((TextView) findViewById(R.id.tvRefillsRR)).setText(String.valueOf(medDispensed.getMdRefills()));
				((TextView) findViewById(R.id.tvQuantityRR)).setText(medDispensed.getMdQuantity());
				((CheckBox) findViewById(R.id.chkDawRR)).setChecked(1 == medDispensed.getMdSubsMedAllowed());
				((TextView) findViewById(R.id.tvLastFillDateRR)).setText(medDispensed.getMdLastFillDate());
				((TextView) findViewById(R.id.tvDirectionsRR)).setText(medDispensed.getMdTake());
				((TextView) findViewById(R.id.tvNotesFromPharmacistRR)).setText(medDispensed.getMdComments());
			}
		} catch (Exception ex) {
			AppLogger.logError(ex, TAG, "Error occur in setLastDispensedAsDetails method.");
		}
	}

	/**
	 * The method is used to show hide allergies name.
	 */
	public final void clickOnAllergies() {
		try {
			AppLogger.log(TAG, "clickOnAllergies method called.");
			// Toggles the allergy list from its current visibility, switching the arrow icon and
			// playing the show or hide animation.
			if (findViewById(R.id.llAllergiesNameRefillDetail).getVisibility() == View.GONE) {
				allergiesToggle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_hardware_keyboard_arrow_up_grey, 0);
				findViewById(R.id.llAllergiesNameRefillDetail).startAnimation(AnimationUtils.loadAnimation(this, R.anim.visible));
				findViewById(R.id.llAllergiesNameRefillDetail).setVisibility(View.VISIBLE);

			} else {
				allergiesToggle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_hardware_keyboard_arrow_down_grey, 0);
				findViewById(R.id.llAllergiesNameRefillDetail).startAnimation(AnimationUtils.loadAnimation(this, R.anim.disappear));
				findViewById(R.id.llAllergiesNameRefillDetail).setVisibility(View.GONE);
			}
		} catch (RuntimeException e) {
			AppLogger.logError(e, TAG, "Error occur in showHideAllergiesName method.");
		}
	}

	/**
	 * The method is used to click on current rx button.
	 */
	public final void clickOnCurrentRxButton() {
		try {
			AppLogger.log(TAG, "clickOnCurrentRxButton method called.");
			// The Current Rx screen gets the identifier, the current selection index, the
			// dispensed item id, the dispensed medication and the current medication list.
			Intent intent = new Intent(RefillPatientMatchedERx2017Activity.this, CurrentRxRefillERx2017Activity.class);
			intent.putExtra("tag_patient_identifier", patientIdentifier);
			intent.putExtra("current_rx_list_selected_index", currentRxIndex);
			intent.putExtra("itemid_for_dispensed_ndc", refillResponse.getMedicationDetails().getItemIdForDispensedNDC());
			intent.putExtra("med_dis_from_pharmacy_obj", medDispensed);
			intent.putParcelableArrayListExtra("current_meds_list", (ArrayList<? extends Parcelable>) refillResponse.getCurrentMeds());
			startActivityForResult(intent, 101); // Identify result when coming
													// from current rx.
		} catch (RuntimeException e) {
			AppLogger.logError(e, TAG, "Error occur in clickOnCurrentRxButton method.");
		}
	}

	/**
	 * The method is used to click on approved button.
	 */
	public final void clickOnApprovedButton() {
		try {
			AppLogger.log(TAG, "clickOnApprovedButton method called.");

			// The checks run in order and the first one that fails stops the approval: note
			// length, controlled drug, pediatric limit, match validation and an empty refills
			// field.
			String notesToPharmacist = AppUtils.defaultIfEmpty(notesEditText.getText().toString(), "");
			int strLength = notesToPharmacist.length();
			// validateNotesToPharmacistText returns true when the notes are too long; the cursor
			// is then placed at the end of the text.
			if (validateNotesToPharmacistText(approvedStatus, strLength)) {
				notesEditText.requestFocus();
				notesEditText.setSelection(strLength);
			} else if (medToPharmacy.isControlledDrug()) {
				DialogUtils.showDialogOnActivity(this,
						DialogUtils.createConfirmDialog(this, getString(R.string.eclinicalmobile_does_not_permit_sending_of_controlled_substances),
								null));
			} else if (pediatricPatient && !pediatricAllowed && patientMatched) {
				DialogUtils.showDialogOnActivity(this,
						DialogUtils.createConfirmDialog(this, getString(R.string.pediatric_patient_message), null));
			} else if (!isApprovedValidationPassed()) {
				showToast(getString(R.string.approved_validation_failed_message));
			} else if (AppUtils.defaultIfEmpty(refillsEditText.getText().toString(), "").isEmpty()) {

				showToast(getString(R.string.empty_refill_message));

			} else {
				// Position 0 is a placeholder and is sent as an empty type. Any other position
				// takes the value at the same index, for example position 2 sends values[2].
				String[] requestedFillArray = getResources().getStringArray(R.array.rx_requested_fill_message_types_values);
				int spinPos = (requestedFillSpinner != null) ? requestedFillSpinner.getSelectedItemPosition() : 0;
				String requestedFillMessageType = spinPos > 0 ? requestedFillArray[spinPos] : "";
				// Commits a count typed into the still focused refills field, as leaving it would.
				refillsFocusListener.onFocusChange(refillsEditText, false);
				sendRefillDetail(approvedStatus, requestedFillMessageType, notesToPharmacist, "", "");
			}
		} catch (RuntimeException e) {
			AppLogger.logError(e, TAG, "Error occur in clickOnApprovedButton method.");
		}
	}

	/**
	 * The method is used to click on denied button.
	 */
	public final void clickOnDeniedButton() {
		try {
			AppLogger.log(TAG, "clickOnDeniedButton method called.");
			// Notes already typed are handed to the denial dialog, which prefills its own notes
			// field with them.
			String notesToPharmacist = AppUtils.defaultIfEmpty(notesEditText.getText().toString(), "");
			showDenialReasonDialog(notesToPharmacist);
		} catch (RuntimeException e) {
			AppLogger.logError(e, TAG, "Error occur in clickOnDeniedButton method.");
		}
	}

	/**
	 * The method is used to click on drug interaction button.
	 */
	public final void clickOnDrugInteractionButton() {
		try {
			AppLogger.log(TAG, "clickOnDrugInteractionButton method called.");
			// Builds comma lists of the current medications plus the match. Example: current ids
			// 12,34 and itemIdText 56 give 12,34,56, with a trailing comma; the NDC list is built
			// the same way.
			StringBuilder rxLists = new StringBuilder(AppUtils.defaultIfEmpty(refillResponse.getCurrentMedRxItemId(), ""));
			if (!"".equals(rxLists.toString()) && ',' != rxLists.charAt(rxLists.length() - 1))
				rxLists.append(",");
			rxLists.append(AppUtils.defaultIfEmpty(itemIdText, ""));
			rxLists.append(",");
			StringBuilder ndcLists = new StringBuilder(AppUtils.defaultIfEmpty(refillResponse.getCurrentMedNdcCode(), ""));
			if (!"".equals(ndcLists.toString()) && ',' != ndcLists.charAt(ndcLists.length() - 1))
				ndcLists.append(",");
			ndcLists.append(AppUtils.defaultIfEmpty(ndc, "")).append(",");

			// With no current ids and no match id, the list is just a comma, so removing the
			// commas leaves it empty and a toast asks for a medication.
			if ("".equals(rxLists.toString().replace(",", ""))) {
				Toast.makeText(RefillPatientMatchedERx2017Activity.this, R.string.please_add_medication_to_check_drug_interaction,
						Toast.LENGTH_LONG).show();
			} else {
				callGetInteractionDetailsWebAPI(rxLists.toString(), ndcLists.toString());
			}
		} catch (RuntimeException e) {
			AppLogger.logError(e, TAG, "Error occur in callGetInteractionDetailsWebAPI method.");
		}
	}

	/**
	 * The method is used to close current screen.
	 */
	public final void closeScreen() {
		// Resets the application's PIN-dialog flag before finishing.
		AppLogger.log(TAG, "closeScreen method called.");
		((EmobileApplication) getApplication()).resetShowPinDialog();
		finish();
	}

	@Override
	public void onBackPressed() {
		// Hands the unsaved-data map to the parent's back-press overload.
		super.onBackPressed(getUnsavedData());
	}

	/**
	 * The method is used to add all key/value pairs in a map while any patient
	 * details open and edited data on detail screen to determine of any
	 * unsaved/edited data is present.
	 * 
	 * @return Map object of unsaved fields.
	 */
	public final Map<String, String> getUnsavedData() {
		// Each change flag adds a yes entry, and the notes text is always added, even when it is
		// empty.
		Map<String, String> unsavedData = new HashMap<String, String>(5);
		if (newMedAdded) {
			unsavedData.put("medicationImport", "yes");
		}
		if (medicationSelected) {
			unsavedData.put("medicationSelect", "yes");
		}
		if (medicationEdited) {
			unsavedData.put("medicationEdited", "yes");
		}
		if (requestedFillMessageUpdated) {
			unsavedData.put("requestedFillMessageTypesUpdated", "yes");
		}
		String notes = getViewText(R.id.etNotesToPharmacist);
		unsavedData.put("pharmacistNoteET", notes);
		return unsavedData;
	}

	@Override
	public void onClick(View v) {
		try {
			AppLogger.log(TAG, "onClick method called.");
			// Dispatches each click by view id; the info icons open a confirm dialog with their
			// verbiage.
			int id = v.getId();
			if (id == R.id.tvShowHideAllergiesRefillDetail) {
				clickOnAllergies();
			} else if (id == R.id.btnCurrentRx) {
				clickOnCurrentRxButton();
			} else if (id == R.id.ivRefillsEditIconAS) {
				// Edit Rx: its result comes back under request code 102.
				startActivityForResult(new Intent(this, EditRxRefillERx2017Activity.class).putExtra("med_to_pharmacy_obj", medToPharmacy), 102);
			} else if (id == R.id.btnDrugInteractionRefillDetail) {
				clickOnDrugInteractionButton();
			} else if (id == R.id.btnApprovedRefillDetail) {
				clickOnApprovedButton();
			} else if (id == R.id.btnDeniedRefillDetail) {
				clickOnDeniedButton();
			} else if (id == R.id.iBtnInfoIcon) {
				Dialog overviewDetailDialog = DialogUtils.createConfirmDialog(this,
						getString(R.string.refill_request_detail_screen_information_icon_verbiage), null);
				DialogUtils.showDialog(overviewDetailDialog);
			} else if (id == R.id.iBtnInfoIconAS) {
				Dialog overviewDetailDialog = DialogUtils.createConfirmDialog(this,
						getString(R.string.refill_detail_screen_approve_and_sending_information_icon_verbiage), null);
				DialogUtils.showDialog(overviewDetailDialog);
			}
		} catch (RuntimeException e) {
			AppLogger.logError(e, TAG, "Error occur in onClick method.");
		}
	}

	@Override
	public boolean onLongClick(View v) {
		try {
			AppLogger.log(TAG, "onLongClick method called.");
			int id = v.getId();
			// Long-pressing either discrepancy warning icon explains the icon. Returning false
			// reports the event as not consumed.
			if (id == R.id.iBtnWarningIconRR || id == R.id.iBtnWarningIconAS) {
				Dialog warningDialog = DialogUtils.createConfirmDialog(this,
						getString(R.string.refill_detail_screen_strength_formulation_discrepancy_warning_message), null);
				DialogUtils.showDialog(warningDialog);
			}
		} catch (RuntimeException e) {
			AppLogger.logError(e, TAG, "Error occur in onLongClick method.");
		}
		return false;
	}

	/**
	 * This method is used to request the interaction color for the current
	 * medications of a matched patient.
	 */
	public final void calculateInteraction() {
		try {
			AppLogger.log(TAG, "calculateInteraction method called.");	
			// Runs only for matched patients. The lists are built as in
			// clickOnDrugInteractionButton, but this request fetches a color for the button
			// instead of opening the details screen.
			if(patientMatched){
				StringBuilder rxLists = new StringBuilder(AppUtils.defaultIfEmpty(refillResponse.getCurrentMedRxItemId(), ""));
				if (!"".equals(rxLists.toString()) && ',' != rxLists.charAt(rxLists.length() - 1))
					rxLists.append(",");
				rxLists.append(AppUtils.defaultIfEmpty(itemIdText, ""));
				rxLists.append(",");
				StringBuilder ndcLists = new StringBuilder(AppUtils.defaultIfEmpty(refillResponse.getCurrentMedNdcCode(), ""));
				if (!"".equals(ndcLists.toString()) && ',' != ndcLists.charAt(ndcLists.length() - 1))
					ndcLists.append(",");
				ndcLists.append(AppUtils.defaultIfEmpty(ndc, "")).append(",");
				if (!"".equals(rxLists.toString())) {
					callGetInteractionWebAPI(rxLists.toString(), ndcLists.toString(), patientId);
				}
			}										
		} catch (RuntimeException e) {
			AppLogger.logError(e, TAG, "Error occur in calculateInteraction method.");			
		}
	}

	/**
	 * The method is used to set drug interaction button background color with
	 * the given color.
	 */
	public final void setInteractionButtonColor(Button button, String color) {
		if (null == button) {
			return;
		}
		// An error response sets the button background to the default from getInteractionColor,
		// which is -1 (the same int as Color.WHITE), and shows a warning toast.
		if ("error".equalsIgnoreCase(color)) {
			button.setBackgroundColor(getInteractionColor(""));
			showToast(getString(R.string.unable_to_access_drug_interaction_information_warning_message));
		} else {
			button.setBackgroundColor(getInteractionColor(color));
		}
		button.setTextColor(Color.BLACK);
	}

	/**
	 * The method is used to handle get interaction response.
	 *
	 */
	public final void handleGetInteractionAPIResponse(String responseJson) {
		AppLogger.log(TAG, "handleGetInteractionAPIResponse method called.");
		// The interaction response string is a color name or error, and it is applied to the
		// interaction button.
		setInteractionButtonColor(interactionButton, responseJson);
	}

	/**
	 * The method is used to map an interaction color name to a color value.
	 */
	public int getInteractionColor(String color) {
		int colorCode;
		// Maps a color name in two steps, name to index and index to color int. For example,
		// Yellow is lowercased to yellow, gives index 2 and returns Color.YELLOW; an empty or
		// unknown name gives -1.
		switch (AppUtils.defaultIfEmpty(color, "").toLowerCase()) {
		case "red":
			colorCode = 0;
			break;
		case "cyan":
			colorCode = 1;
			break;
		case "yellow":
			colorCode = 2;
			break;
		case "orange":
			colorCode = 3;
			break;
		default:
			colorCode = -1;
			break;
		}
		switch (colorCode) {
		case 0:
			colorCode = Color.RED;
			break;
		case 1:
			colorCode = Color.CYAN;
			break;
		case 2:
			colorCode = Color.YELLOW;
			break;
		case 3:
			colorCode = Color.parseColor("#FFA500");
			break;
		default:
			colorCode = -1;
			break;
		}
		return colorCode;
	}

	/**
	 * This method is used to call the API for Send Refill Details request.
	 * 
	 * @param providerResponse
	 *            Approved or Denied.
	 * @param requestedFillMessageType
	 *            The requested fill message type.
	 * @param notesToPharmacist
	 *            The notes sent on approval.
	 * @param denialNotes
	 *            The notes sent on denial.
	 * @param denialReason
	 *            The denial reason.
	 */
	public final void sendRefillDetail(String providerResponse, String requestedFillMessageType, String notesToPharmacist,
			String denialNotes, String denialReason) {
		try {
			AppLogger.log(TAG, "sendRefillDetail method called.");
			// The request uses a copy of medToPharmacy with one extra refill, so the on-screen
			// object is not changed.
			MedToPharmacy medToPharmacyObjForApprovedOrDenied = prepareMedToPharmacyObjForApprovedOrDenied();
			// A denial sends the denial notes as the comments, and an approval sends the notes to
			// the pharmacist.
			if (deniedStatus.equalsIgnoreCase(providerResponse)) {
				medToPharmacyObjForApprovedOrDenied.setComments(denialNotes);
			} else {
				medToPharmacyObjForApprovedOrDenied.setComments(notesToPharmacist);
			}
			Gson gson = new Gson();

			Map<String, String> reqParams = new HashMap<String, String>();
			reqParams.put("request_url", ServerConfig.getSessionKey());
			reqParams.put("uid", ServerConfig.getUserName());
			reqParams.put("access_token", ServerConfig.getDeviceToken());
			reqParams.put("patientId", patientId);
			reqParams.put("patientName", patientName);
			reqParams.put("refillId", refillId);
			reqParams.put("pharmacyId", String.valueOf(pharmacyId));
			reqParams.put("messageId", messageId);
			reqParams.put("providerResponse", providerResponse);
			// The medication and match objects are sent as JSON strings made by Gson, each nested
			// in a single form parameter.
			reqParams.put("medToPharmacy", gson.toJson(medToPharmacyObjForApprovedOrDenied));
			reqParams.put("providerDEA", providerDea);
			reqParams.put("encounterId", String.valueOf(encounterId));
			reqParams.put("denialReason", denialReason);
			reqParams.put("drugMatchType", drugMatchType);
			reqParams.put("drugMatchDetails", gson.toJson(drugMatchDetails));
			reqParams.put("requestedFillMessageType", requestedFillMessageType);
			reqParams.put("originalProviderId", String.valueOf(originalProviderId));

			callSendRefillDetaileRx2017API(reqParams);

		} catch (RuntimeException ex) {
			AppLogger.logError(ex, TAG, "Error occur in sendRefillDetail method.");
		}
	}

	/**
	 * This method is used to prepare the MedToPharmacy object to send in API
	 * request on approved or denied status.
	 * 
	 * @return MedToPharmacy object.
	 */
	public final MedToPharmacy prepareMedToPharmacyObjForApprovedOrDenied() {
		AppLogger.log(TAG, "prepareMedToPharmacyObjForApprovedOrDenied method called.");

		// Refills go out one higher than stored, undoing the minus one in calculateRefills.
		// Example: 3 dispensed refills are stored as 2, shown as 3 total fills and sent as 3.
		MedToPharmacy medObj = new MedToPharmacy();
		medObj.setDrugName(medToPharmacy.getDrugName());
		medObj.setStrength(medToPharmacy.getStrength());
		medObj.setFormulation(medToPharmacy.getFormulation());
		medObj.setDaysSupply(medToPharmacy.getDaysSupply());
		medObj.setRefills(medToPharmacy.getRefills() + 1); // Add original
															// Refills
		medObj.setQuantity(medToPharmacy.getQuantity());
		medObj.setLastFillDate(medToPharmacy.getLastFillDate());
		medObj.setDirection(medToPharmacy.getDirection());
		medObj.setComments(medToPharmacy.getComments());
		medObj.setSubsMedAllowed(medToPharmacy.getSubsMedAllowed());
		medObj.setNdc(medToPharmacy.getNdc());
		medObj.setItemId(medToPharmacy.getItemId());
		medObj.setTake(medToPharmacy.getTake());
		medObj.setFrequency(medToPharmacy.getFrequency());
		medObj.setRoute(medToPharmacy.getRoute());
		medObj.setInternalNotes(medToPharmacy.getInternalNotes());
		medObj.setDeaScheduleLevelFromNdc(medToPharmacy.getDeaScheduleLevelFromNdc());
		medObj.setControlledDrug(medToPharmacy.isControlledDrug());
		medObj.setDrugNameId(medToPharmacy.getDrugNameId());
		medObj.setSpi(medToPharmacy.getSpi());
		medObj.setIsRxSupplies(medToPharmacy.getIsRxSupplies());

		return medObj;
	}

	/**
	 * This method is used to display the Approving And Sending Details.
	 */
	public final void displayApprovingAndSendingDetails() {
		try {
			AppLogger.log(TAG, "displayApprovingAndSendingDetails method called.");
			if (null != medToPharmacy) {
				((TextView) findViewById(R.id.tvDrugNameAS)).setText(medToPharmacy.getDrugName());
				((TextView) findViewById(R.id.tvFormulationAS)).setText(medToPharmacy.getFormulation());
				((TextView) findViewById(R.id.tvStrengthAS)).setText(medToPharmacy.getStrength());
				((TextView) findViewById(R.id.tvDaysSupplyAS)).setText(medToPharmacy.getDaysSupply());
				// setText runs refillsTextWatcher, so a stored value above 98 is shortened in the
				// field; medToPharmacy keeps the full value until the field loses focus.
				refillsEditText.setText(String.valueOf(medToPharmacy.getRefills()));

				((TextView) findViewById(R.id.tvQuantityAS)).setText(medToPharmacy.getQuantity());
				((CheckBox) findViewById(R.id.chkDawAS)).setChecked(1 == medToPharmacy.getSubsMedAllowed());
				((TextView) findViewById(R.id.tvLastOrderedAS)).setText(medToPharmacy.getLastFillDate());
				((TextView) findViewById(R.id.tvDirectionsAS)).setText(medToPharmacy.getDirection());
				((TextView) findViewById(R.id.tvTotalFillsAS)).setText(getString(R.string.total_fills, calculateTotalFills()));
				// For controlled drugs the refills field is disabled and the edit icon hidden, so
				// neither refill editing nor Edit Rx is offered.
				if (medToPharmacy.isControlledDrug()) {
					refillsEditText.setEnabled(false);
					findViewById(R.id.ivRefillsEditIconAS).setVisibility(View.GONE);
				} else {
					refillsEditText.setEnabled(true);
					findViewById(R.id.ivRefillsEditIconAS).setVisibility(View.VISIBLE);
				}
				showHideNdcNotRecognizeWarningView();
			}
		} catch (Exception ex) {
			AppLogger.logError(ex, TAG, "Error occur in displayApprovingAndSendingDetails method.");
		}
	}

	/**
	 * This method is used to display the Drug Match Details.
	 */
	public final void displayDrugMatchDetails() {
		try {
			AppLogger.log(TAG, "displayDrugMatchDetails method called.");
			// Fills the match section from drugMatchDetails; the last-ordered field shows the
			// match's start date.
			if (null != drugMatchDetails) {
				((TextView) findViewById(R.id.tvDrugNameMS)).setText(drugMatchDetails.getDrugName());
				((TextView) findViewById(R.id.tvFormulationMS)).setText(drugMatchDetails.getFormulation());
				((TextView) findViewById(R.id.tvStrengthMS)).setText(drugMatchDetails.getStrength());
				((TextView) findViewById(R.id.tvDaysSupplyMS)).setText(drugMatchDetails.getDaysSupply());
				((TextView) findViewById(R.id.tvRefillsMS)).setText(drugMatchDetails.getRefills());
				((TextView) findViewById(R.id.tvQuantityMS)).setText(drugMatchDetails.getQuantity());
				((CheckBox) findViewById(R.id.chkDawMS)).setChecked(1 == drugMatchDetails.getSubsMedAllowed());
				((TextView) findViewById(R.id.tvLastOrderedMS)).setText(drugMatchDetails.getStartDate());
				((TextView) findViewById(R.id.tvDirectionsMS)).setText(drugMatchDetails.getDirection());
			}
		} catch (Exception ex) {
			AppLogger.logError(ex, TAG, "Error occur in displayDrugMatchDetails method.");
		}
	}

	/**
	 * This method is used to handle Send Refill Details response.
	 * 
	 * @param sendRefillRx2017Response
	 *            the SendRefillDetailERx2017Response object.
	 */
	public final void handleSendRefillDetaileRx2017APIResponse(SendRefillDetailERx2017Response sendRefillRx2017Response) {
		AppLogger.log(TAG, "handleSendRefillDetaileRx2017APIResponse method called.");
		// On success the screen closes with RESULT_OK so the caller can refresh.
		if ("success".equalsIgnoreCase(sendRefillRx2017Response.getStatus())) {
			AppLogger.log(TAG, "handleSendRefillDetaileRx2017APIResponse API status success found.");

			showToast(getString(R.string.refill_request_detail_saved));

			setResult(RESULT_OK);
			closeScreen();

		} else {
			AppLogger.log(TAG, "handleSendRefillDetaileRx2017APIResponse API status other then success found.");

			String errorMessageToDisplay = AppUtils.defaultIfEmpty(sendRefillRx2017Response.getMessage(), "");

			if (errorMessageToDisplay.isEmpty()) {
				errorMessageToDisplay = getString(R.string.something_went_wrong_please_try_again);
			}

			// The server's statusMessage from the response map decides how the error dialog
			// behaves.
			Map<String, Object> responseMap = sendRefillRx2017Response.getResponse();
			String statusMessage = "";
			if (!AppUtils.isMapEmpty(responseMap) && responseMap.containsKey("statusMessage")) {
				statusMessage = String.valueOf(responseMap.get("statusMessage"));
			}

			// Already answered elsewhere: confirming the dialog closes the screen with RESULT_OK.
			if ("RefillAlreadyResponded".equalsIgnoreCase(statusMessage)) {
				DialogUtils.showDialogOnActivity(this, DialogUtils.createConfirmDialog(this, errorMessageToDisplay, (dialog, which) -> {
					setResult(RESULT_OK);
					closeScreen();
				}));
			} else {
				// An archived refill also sets RESULT_OK, but the screen stays open behind the
				// error dialog until the user leaves.
				if ("RefillArchived".equalsIgnoreCase(statusMessage)) {
					setResult(RESULT_OK);
				}
				DialogUtils.showDialogOnActivity(this, DialogUtils.createConfirmDialog(this, errorMessageToDisplay, null));
			}
		}
	}

	/**
	 * The method is used as a generic way to call with different arguments to
	 * moving toward API call generalize.
	 * 
	 * @param params
	 *            Send Refill Detail API parameters.
	 */
	public final void callSendRefillDetaileRx2017API(Map<String, String> params) {
		AppLogger.log(TAG, "callSendRefillDetaileRx2017API method called.");
		// Sends the prepared parameters as a POST that expects JSON, and records the expected
		// response class for onError2.
		HTTPRequestWrapper httpRequestWrapper = RequestBuilder.buildSendRefillRx2017Request(params, HTTPRequestWrapper.RequestType.POST,
				HTTPRequestWrapper.ResponseType.JSON);

		lastRequestType = SendRefillDetailERx2017Response.class;

		new RequestTask(this, this, DialogUtils.createLoadingDialog(this, null), httpRequestWrapper).execute(SendRefillDetailERx2017Response.class);
	}

	@Override
	public void onResult(Object responseObject) {
		try {
			AppLogger.log(TAG, "onSuccess method called.");
			// Routes by runtime class. A plain String can only come from the interaction color
			// request, which asks for String.class.
			if (responseObject instanceof RefillsERx2017Response) {
				handleGetRefillDetaileRx2017APIResponse((RefillsERx2017Response) responseObject);
			} else if (responseObject instanceof SendRefillDetailERx2017Response) {
				handleSendRefillDetaileRx2017APIResponse((SendRefillDetailERx2017Response) responseObject);
			} else if (responseObject instanceof String) {
				handleGetInteractionAPIResponse((String) responseObject);
			}
		} catch (RuntimeException e) {
			AppLogger.logError(e, TAG, "Error occur in onSuccess method.");
		}
	}

	@Override
	public void onError2(String errorMessage) {

		// Without a message from the request layer, the fallback text follows lastRequestType,
		// which holds the most recently started request.
		if (null == errorMessage) {
			Class<?> responseCls = lastRequestType;
			if (responseCls == RefillsERx2017Response.class) {
				errorMessage = "Failed to fetch refill details.";
			} else if (responseCls == SendRefillDetailERx2017Response.class) {
				errorMessage = "Failed to send refill detail.";
			} else if (responseCls == String.class) {
				errorMessage = "Failed to fetch interaction color.";
			}
		}
		showToast(errorMessage);
		AppLogger.log(TAG, errorMessage);
	}

	/**
	 * This method is used to handle the get refill detail response.
	 * 
	 * @param refillsResponse
	 *            The RefillsERx2017Response object.
	 */
	public final void handleGetRefillDetaileRx2017APIResponse(RefillsERx2017Response refillsResponse) {
		AppLogger.log(TAG, "handleGetRefillDetaileRx2017APIResponse method called.");
		// A non-success status shows the server message or a generic one and closes the screen.
		if ("success".equalsIgnoreCase(refillsResponse.getStatus())) {
			AppLogger.log(TAG, "handleGetRefillDetaileRx2017APIResponse API status success found.");
			RefillERx2017Res refillRes = refillsResponse.getResponse();
			refillResponse = refillRes;
			if (refillRes != null) {
				// A match made before this screen opened wins: a true intent flag is written into
				// the response, and a false one lets the server's flag decide.
				if (patientMatched) {
					refillRes.getNonMedicationDetails().setPatientMatched(patientMatched);
				}
				patientMatched = refillResponse.getNonMedicationDetails().isPatientMatched();
				fillUpData(refillResponse);
			}
		} else {
			AppLogger.log(TAG, "handleGetRefillDetaileRx2017APIResponse API status other then success found.");
			String errorMessage = AppUtils.defaultIfEmpty(refillsResponse.getMessage(), "");
			showToast(errorMessage.isEmpty() ? getString(R.string.something_went_wrong_please_try_again) : errorMessage);
			closeScreen();
		}
	}

	/**
	 * This method is used to call the get interaction web API.
	 */
	public final void callGetInteractionWebAPI(String rxIds, String ndcIds, String ptId) {
		AppLogger.log(TAG, "callGetInteractionWebAPI method called.");
		Map<String, String> reqParams = new HashMap<String, String>();
		reqParams.put("request_url", ServerConfig.getSessionKey());
		reqParams.put("uid", ServerConfig.getUserName());
		reqParams.put("access_token", ServerConfig.getDeviceToken());
		reqParams.put("ptId", ptId);
		reqParams.put("rxList", rxIds);
		reqParams.put("ndcList", ndcIds);

		HTTPRequestWrapper refillERx2017APIRequestWrapper = RequestBuilder.buildInteractionRequest(reqParams, HTTPRequestWrapper.RequestType.POST,
				HTTPRequestWrapper.ResponseType.STRING);

		// String.class makes the response arrive as the raw color text that
		// handleGetInteractionAPIResponse expects.
		lastRequestType = String.class;

		new RequestTask(this, this, DialogUtils.createLoadingDialog(this, null), refillERx2017APIRequestWrapper).execute(String.class);

	}

	/**
	 * This method is used to open the drug interaction details screen.
	 */
	public final void callGetInteractionDetailsWebAPI(String rxList, String ndcList) {
		AppLogger.log(TAG, "callGetInteractionDetailsWebAPI method called.");
		// Nothing is fetched here; the parameters go to the drug-interaction screen, which is
		// started with them as an extra.
		HashMap<String, String> reqParams = new HashMap<>();
		reqParams.put("request_url", ServerConfig.getSessionKey());
		reqParams.put("uid", ServerConfig.getUserName());
		reqParams.put("access_token", ServerConfig.getDeviceToken());
		reqParams.put("ptid", patientId);
		reqParams.put("rxlist", rxList);
		reqParams.put("ndcList", ndcList);
		Intent getInteractionDetailsIntent = new Intent(this, PatientHubEprescriptionDrugInteractionActivity.class);
		getInteractionDetailsIntent.putExtra("get_interaction_details_req_params", reqParams);
		startActivity(getInteractionDetailsIntent);
	}

	/**
	 * This method is used to check validation for approved status.
	 */
	public final boolean isApprovedValidationPassed() {
		// Passes only when drugMatchType is non-empty, is not NoMatch and the patient is matched,
		// so BestMatch, CurrentMed and AddNew can be approved.
		if (!"".equalsIgnoreCase(drugMatchType)) {
			if (!noMatchStatus.equalsIgnoreCase(drugMatchType)) {
				if (patientMatched) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * This method is used to handle the current rx screen result.
	 * 
	 * @param data
	 *            The Intent.
	 */
	public final void handleCurrentRxScreenResponse(Intent data) {
		try {
			AppLogger.log(TAG, "handleCurrentRxScreenResponse method called.");
			Bundle bundle = null;
			if (data != null && data.getExtras() != null) {
				bundle = data.getExtras();
			}
			// A result with no extras is ignored.
			if (null == bundle) {
				return;
			}
			String currentRxResponse = bundle.getString("current_rx_response", "");
			int currentRxSelectedIndex = bundle.getInt("current_rx_list_selected_index", -1);
			// For add, the dispensed drug becomes the match, typed as AddNew, using the item id
			// from the prescriber order.
			if ("add".equalsIgnoreCase(currentRxResponse)) {
				drugMatchDetails.setDrugName(medDispensed.getMdDrugDescription());
				drugMatchDetails.setFormulation(medDispensed.getMdDosageForm());
				// Dispensed strength and unit are joined, for example 10 and mg give 10 mg.
				drugMatchDetails.setStrength(getStrengthWithUnit(medDispensed.getMdStrength(), medDispensed.getMdStrengthUnits()));
				drugMatchDetails.setDaysSupply(medDispensed.getMdDuration());
				drugMatchDetails.setRefills(String.valueOf(medDispensed.getMdRefills()));
				drugMatchDetails.setQuantity(medDispensed.getMdQuantity());
				drugMatchDetails.setSubsMedAllowed(medDispensed.getMdSubsMedAllowed());
				drugMatchDetails.setStartDate(medDispensed.getMdLastFillDate());
				drugMatchDetails.setTake(medDispensed.getMdTake());
				drugMatchDetails.setRoute("");
				drugMatchDetails.setFrequency("");
				drugMatchDetails.setDirection(medDispensed.getMdTake());
				drugMatchDetails.setNdc(medDispensed.getMdProductCode());
				drugMatchDetails.setDeaScheduleLevelFromNdc(deaScheduleCode);
				drugMatchDetails.setItemId(String.valueOf(itemId));

				// The new match's NDC and item id are kept for the interaction lists built by
				// calculateInteraction.
				ndc = drugMatchDetails.getNdc();
				itemIdText = drugMatchDetails.getItemId();
				currentRxIndex = -1;
				drugMatchType = addNewStatus; // Add as Add New
				resetDrugMatchRefillsForScheduleTwo();
				newMedAdded = true;
				enableApprovedButton();
				displayDrugMatchDetails();

				// Without an NDC a warning about missing allergy and interaction checks is shown
				// instead of requesting the interaction color.
				if (drugMatchDetails.getNdc().isEmpty()) {
					DialogUtils.showDialogOnActivity(this,
							DialogUtils.createTitledConfirmDialog(this, getString(R.string.missing_allergy_interaction_warning_message),
									getString(R.string.warning), null));
				} else {
					calculateInteraction();
				}
			} else if ("select".equalsIgnoreCase(currentRxResponse)) {
				// For select, a real index copies that current medication into the match; -1 only
				// stores the index.
				if (-1 != currentRxSelectedIndex) {
					List<CurrentMed> currentMeds = refillResponse.getCurrentMeds();
					// An empty list gives no medication, and nothing changes.
					CurrentMed currentRx = AppUtils.isCollectionEmpty((Collection<?>) currentMeds) ? null : currentMeds.get(currentRxSelectedIndex);
					if (null != currentRx) {
						drugMatchDetails.setDrugName(RxDispenseHelper.getInstance().emptyIfInvalid(currentRx.getItemValue()));
						drugMatchDetails.setFormulation(RxDispenseHelper.getInstance().emptyIfInvalid(currentRx.getFormulationVal()));
						drugMatchDetails.setStrength(RxDispenseHelper.getInstance().emptyIfInvalid(currentRx.getStrengthVal()));
						drugMatchDetails.setItemId(RxDispenseHelper.getInstance().emptyIfInvalid(currentRx.getItemId()));
						drugMatchDetails.setDaysSupply(RxDispenseHelper.getInstance().emptyIfInvalid(currentRx.getDurationVal()));
						drugMatchDetails.setNdc(RxDispenseHelper.getInstance().emptyIfInvalid(currentRx.getNDCCode()));
						drugMatchDetails.setQuantity(RxDispenseHelper.getInstance().emptyIfInvalid(currentRx.getDispenseVal()));
						drugMatchDetails.setSubsMedAllowed(0);
						drugMatchDetails.setTake(RxDispenseHelper.getInstance().emptyIfInvalid(currentRx.getTakeVal()));
						drugMatchDetails.setRoute(RxDispenseHelper.getInstance().emptyIfInvalid(currentRx.getRouteVal()));
						drugMatchDetails.setFrequency(RxDispenseHelper.getInstance().emptyIfInvalid(currentRx.getFrequencyVal()));
						// Directions join take, route, frequency and duration with spaces, so a
						// blank part leaves a double space, for example 1 tab, blank, daily and 30
						// give 1 tab  daily 30.
						drugMatchDetails.setDirection(RxDispenseHelper.getInstance().emptyIfInvalid(currentRx.getTakeVal()) + " "
								+ RxDispenseHelper.getInstance().emptyIfInvalid(currentRx.getRouteVal()) + " "
								+ RxDispenseHelper.getInstance().emptyIfInvalid(currentRx.getFrequencyVal()) + " "
								+ RxDispenseHelper.getInstance().emptyIfInvalid(currentRx.getDurationVal()));
						drugMatchDetails.setDrugNameId(RxDispenseHelper.getInstance().emptyIfInvalid(currentRx.getDrugNameId()));
						// The supplies flag is stored as T or F; setMedToPharmacyData turns T into
						// YES.
						drugMatchDetails.setIsSupplies("yes".equalsIgnoreCase(RxDispenseHelper.getInstance().emptyIfInvalid(currentRx.getIsSupplies())) ? "T" : "F");
						drugMatchDetails.setRefills(RxDispenseHelper.getInstance().emptyIfInvalid(currentRx.getRefillVal()));
						String deaScheduleLevel = RxDispenseHelper.getInstance().emptyIfInvalid(currentRx.getCsaSchedule());
						// A blank CSA schedule becomes level 0; a level of 2 later forces the
						// match refills to 0.
						drugMatchDetails.setDeaScheduleLevelFromNdc(deaScheduleLevel.isEmpty() ? 0 : AppUtils.parseIntOrZero(deaScheduleLevel, TAG));
						// The start date is converted from FORMAT_1 to FORMAT_4 before being
						// stored.
						drugMatchDetails.setStartDate(DateHelper.getInstance().convertDate(
								RxDispenseHelper.getInstance().emptyIfInvalid(currentRx.getStartDate()), DateHelper.ECWDATEFORMATS.FORMAT_1,
								DateHelper.ECWDATEFORMATS.FORMAT_4));
						int doctorFlag = 0;
						String doctorFlagTmp = RxDispenseHelper.getInstance().emptyIfInvalid(currentRx.getDoctorFlag());
						if (!doctorFlagTmp.isEmpty()) {
							doctorFlag = AppUtils.parseIntOrZero(doctorFlagTmp, TAG);
						}
						drugMatchDetails.setDoctorFlag(doctorFlag);
						drugMatchDetails.setRxOrderNo(RxDispenseHelper.getInstance().emptyIfInvalid(currentRx.getRxOrderNo()));

						currentRxIndex = currentRxSelectedIndex;
						drugMatchType = currentMedStatus; // Add as Current Medication
						resetDrugMatchRefillsForScheduleTwo();
						medicationSelected = true;
						displayDrugMatchDetails();
						// drugMatchType was just set to CurrentMed, so the outgoing prescription
						// is rebuilt from the match only when the dispensed NDC did not resolve to
						// an item.
						if ((bestMatchStatus.equalsIgnoreCase(drugMatchType) || currentMedStatus.equalsIgnoreCase(drugMatchType))
								&& (itemIdForDispensedNdc == 0 || "".equals(medDispensed.getMdProductCode())
										|| "0".equals(medDispensed.getMdProductCode()))) {
							setApprovingAndSendingDetails();
						}
						enableApprovedButton();

						// Call calculate interaction
						ndc = "";
						itemIdText = "";
						calculateInteraction();
					}
				} else {
					currentRxIndex = currentRxSelectedIndex;
				}
			}
		} catch (RuntimeException e) {
			AppLogger.logError(e, TAG, "Error occur in handleCurrentRxScreenResponse method.");
		}
	}

	/**
	 * This method is used to append the strength unit to the strength when
	 * the strength does not already contain it.
	 * 
	 * @param strength
	 *            String strength of the medication.
	 * @param strengthUnit
	 *            String strength unit of the medication.
	 * @return Strength with its unit.
	 */
	public String getStrengthWithUnit(String strength, String strengthUnit) {
		strength = AppUtils.defaultIfEmpty(strength, "");
		strengthUnit = AppUtils.defaultIfEmpty(strengthUnit, "");
		// Appends the unit unless the strength already contains it. Examples: 10 and mg give 10
		// mg, 10 mg and mg stays 10 mg, an empty unit leaves the strength unchanged, and an empty
		// strength with mg gives a leading space before mg.
		if (!strength.contains(strengthUnit)) {
			strength = strength + " " + strengthUnit;
		}
		return strength;
	}

	/**
	 * This method is used to fill up the screen with the refill details.
	 */
	public final void fillUpData(RefillERx2017Res refillRx2017Response) {
		AppLogger.log(TAG, "fillUpData method called.");
		try {
			View tvProviderName = findViewById(R.id.llProviderNameRefillDetails);
			// The response identifier is stored first; setPatientDemographics may replace it with
			// one built locally.
			ScheduleViewHelper.getInstance().setupLongClickDetail((TextView) findViewById(R.id.tvProviderNameRefillDetails), tvProviderName);
			patientIdentifier = refillRx2017Response.getPatientIdentifierDetail();

			NonMedicationDetails nonMedicationDetails = refillRx2017Response.getNonMedicationDetails();
			// Demographics, vitals, allergies and pharmacy come from the non-medication part, and
			// the provider DEA and original provider id are kept for sendRefillDetail.
			if (null != nonMedicationDetails) {
				setPatientDemographics(nonMedicationDetails.getPatientInfo());
				setPatientVitalDetails(nonMedicationDetails.getVitalDetails());
				setPatientAllergiesDetails(refillRx2017Response, refillRx2017Response.getDrugInteractionColor());
				setPharmacyDetails(nonMedicationDetails.getPharmacyInfo());

				SureScriptProviderInfo sureScriptProvInfo = nonMedicationDetails.getSureScriptProviderInfo();
				if (null != sureScriptProvInfo) {
					providerDea = sureScriptProvInfo.getDeaNo();
				}
				ProviderInfo providerInfo = nonMedicationDetails.getProviderInfo();
				if (null != providerInfo) {
					originalProviderId = providerInfo.getDoctorID();
				}
			}

			MedicationDetails medicationDetails = refillRx2017Response.getMedicationDetails();
			if (null != medicationDetails) {
				medDispensed = medicationDetails.getMedicationDispensed();
				bestMatch = medicationDetails.getBestMatch();
				item = medicationDetails.getItem();

				RxRequestLogData rxRequestLogData = medicationDetails.getRxRequestLogData();
				if (null != rxRequestLogData) {
					messageId = rxRequestLogData.getMessageId();
					setEncounterDetailsFromPrescriberOrderNo(rxRequestLogData.getDataFromPrescriberOrderNo());
				}
				itemIdForDispensedNdc = medicationDetails.getItemIdForDispensedNDC();
				drugNameId = medicationDetails.getDrugNameIdForDispensedNDC();
				deaScheduleCode = medicationDetails.getDeaScheduleCodeFromNdc();
				// The follow-up count is read before the verbiage is set and before
				// checkFollowUpRequest uses it.
				followUpRequestCount = item.getFollowUpRequest(); // Set Follow
																	// Ups
				setFollowUpCountVerbiage(); // Set Follow-up Count Verbiage

				// Order matters: the NDC strength values must be loaded before openStrengthAlert
				// runs, schedule II refills are reset before display, and medToPharmacy is filled
				// before checkFollowUpRequest, whose match handling tests isControlledDrug.
				setDrugDetailsForDispensedMedNDC(medicationDetails);
				resetDispensedRefillsForScheduleTwo();
				setLastDispensedAsDetails();				
				setApprovingAndSendingDetails();
				checkFollowUpRequest(); // Set Bestmatch Description
			}
			// Runs even when medication details are missing, so the note length defaults are
			// always set.
			setDataValidations(); // Set max and special character presence in EditText's of
					// patient matched.
		} catch (RuntimeException e) {
			AppLogger.logError(e, TAG, "Error occur in fillUpData method.");
		}
	}

	/**
	 * This method is used to set patient HEADER details.
	 */
	public final void setPatientDemographics(PatientInfo patientInfo) {
		try {
			AppLogger.log(TAG, "setPatientDemographics method called.");
			if (null != patientInfo) {
				String patientAddr = getAddressText(patientInfo.getAddress());
				// The identifier header comes from the server's patient info, from the response
				// identifier, or from the intent extras, depending on the identifier setting,
				// approvedHidden and the match. With the setting off, approvedHidden set and a
				// matched patient, no header is bound.
				if ((PatientIdentifierUtils.isPatientIdentifierEnabled() && !approvedHidden) || patientMatched) {
					if (!PatientIdentifierUtils.isPatientIdentifierEnabled() && !approvedHidden && patientMatched) {
						String age = calculateAge(patientInfo.getDateOfBirth());
						String sex = getGenderShortForm(patientInfo.getGender());

						patientIdentifier = PatientIdentifierUtils.createDetail(patientInfo.getLastName(), patientInfo.getFirstName(), patientInfo.getDateOfBirth(), sex, age);

						// The header is clickable, opening the patient hub, only when
						// approvedHidden is false.
						PatientIdentifierBinder.getInstance().bindView(findViewById(R.id.viewPtIdentifierRefillPtMatched2017), patientIdentifier, approvedHidden == true ? false : true, v -> openPatientDemographics());
					} else if (PatientIdentifierUtils.isPatientIdentifierEnabled()) {
						showPatientIdentifier();
					}
				} else {
					// An unmatched patient is described by the intent extras: name split at its
					// comma, date of birth, sex and address.
					String age = calculateAge(patientDob);
					patientAddr = getAddressText(patientAddress);
					String[] patNameArr = AppUtils.splitCommaPair(patientName);

					patientIdentifier = PatientIdentifierUtils.createDetail(patNameArr[0], patNameArr[1], patientDob, patientSex, age);

					PatientIdentifierBinder.getInstance().bindView(findViewById(R.id.viewPtIdentifierRefillPtMatched2017), patientIdentifier, approvedHidden == true? false : true, v -> openPatientDemographics());
				}

				// For a matched patient the server's name and birth date are checked against the
				// extras, and a warning banner is shown when they differ.
				if (patientMatched) {
					verifyPatientDetails(patientInfo.getLastName(), patientInfo.getFirstName(), patientInfo.getDateOfBirth());
				}
				((TextView) findViewById(R.id.tvPtAddressRefillDetail)).setText(patientAddr);
				setPatientData();
			}
		} catch (RuntimeException e) {
			AppLogger.logError(e, TAG, "Error occur in setPatientDemographics method.");

		}
	}

	/**
	 * This method is used to calculate the age from the given date of birth.
	 */
	public String calculateAge(String dateOfBirth) {
		dateOfBirth = AppUtils.defaultIfEmpty(dateOfBirth, "");
		if (!"".equals(dateOfBirth)) {
			// The format is chosen from the first dash-separated part: 1980-05-01 starts with four
			// digits and uses FORMAT_4, while 05-01-1980 uses FORMAT_1. Text without a dash is
			// measured whole.
			String[] dob = dateOfBirth.split("-");
			if (dob[0].length() == 4) {
				dateOfBirth = DateHelper.getInstance().calculateAge(dateOfBirth, DateHelper.ECWDATEFORMATS.FORMAT_4);
			} else {
				dateOfBirth = DateHelper.getInstance().calculateAge(dateOfBirth, DateHelper.ECWDATEFORMATS.FORMAT_1);
			}
		} else {
			dateOfBirth = "";
		}
		return dateOfBirth;
	}

	/**
	 * This method is used to verify patient name with original patient details
	 * name and show a warning when they differ.
	 * 
	 * @param lastName
	 *            The last name of patient.
	 * @param firstName
	 *            The first name of patient.
	 * @param dob
	 *            The date of birth of patient.
	 */
	public final void verifyPatientDetails(String lastName, String firstName, String dob) {
		String[] patNameArr = AppUtils.splitCommaPair(patientName);
		// Element 0 of the split name is compared with the last name and the trimmed element 1
		// with the first name, ignoring case, and the birth date is compared with the extra.
		boolean status = (lastName.equalsIgnoreCase(AppUtils.defaultIfEmpty(patNameArr[0], "")) && firstName.equalsIgnoreCase(AppUtils.trimSafe(patNameArr[1])) && dob
				.equalsIgnoreCase(patientDob)) ? true : false;
		if (!status) {
			String pFirstName = AppUtils.defaultIfEmpty(patNameArr[0], "");
			String pLastName = AppUtils.defaultIfEmpty(patNameArr[1], "");
			String pDob = AppUtils.defaultIfEmpty(patientDob, "");
			// The warning is HTML with a bold prefix, turned into a Spanned; it is filled in with
			// element 0, element 1 and the birth date.
			String warningNote = "<b>" + "WARNING:" + "</b> "
					+ getString(R.string.refill_detail_2017_disclaimer_warning_message_1, pFirstName, pLastName, pDob) + "<br>"
					+ getString(R.string.refill_detail_2017_disclaimer_warning_message_2);
			Spanned spanned = ScheduleViewHelper.getInstance().toSpanned(warningNote);
			((TextView) findViewById(R.id.tvDisclaimerWarningMessageRefillDetail2017)).setText(spanned);
		}
		findViewById(R.id.llDisclaimerWarningMessageRefillDetail2017).setVisibility(status == true ? View.GONE : View.VISIBLE);
	}

	/**
	 * This method is used to set patient address details.
	 * 
	 * @param address
	 *            The patient address.
	 * @return Address String.
	 */
	public String getAddressText(Address address) {
		// Non-empty parts are joined with a comma and a space; the zip gets no separator. Line L1,
		// empty line two, city C, state S and an empty zip give L1, C, S with a trailing
		// separator.
		if (address == null)
			return "";

		StringBuilder patientAddressSb = new StringBuilder();
		String lineOne = address.getAddressLine1();
		if (!lineOne.isEmpty()) {
			patientAddressSb.append(lineOne);
			patientAddressSb.append(", ");
		}
		String lineTwo = address.getAddressLine2();
		if (!lineTwo.isEmpty()) {
			patientAddressSb.append(lineTwo);
			patientAddressSb.append(", ");
		}
		String city = address.getCity();
		if (!city.isEmpty()) {
			patientAddressSb.append(city);
			patientAddressSb.append(", ");
		}
		String state = address.getState();
		if (!state.isEmpty()) {
			patientAddressSb.append(state);
			patientAddressSb.append(", ");
		}
		String zip = address.getZip();
		if (!zip.isEmpty()) {
			patientAddressSb.append(zip);
		}
		return patientAddressSb.toString();
	}

	/**
	 * Maps male, female and undefined to M, F and U, ignoring case; any other or empty value
	 * becomes an empty string.
	 */
	public String getGenderShortForm(String sex) {
		sex = AppUtils.defaultIfEmpty(sex, "");
		if ("male".equalsIgnoreCase(sex)) {
			sex = "M";
		} else if ("female".equalsIgnoreCase(sex)) {
			sex = "F";
		} else if ("undefined".equalsIgnoreCase(sex)) {
			sex = "U";
		} else {
			sex = "";
		}
		return sex;
	}

	/**
	 * This method is used to set patient allergies details.
	 * 
	 * @param refillRx2017Response
	 *            RefillERx2017Res object.
	 */
	public final void setAllergies(RefillERx2017Res refillRx2017Response) {
		try {
			TextView tvAllergiesName = (TextView) findViewById(R.id.tvAllergiesNameRefillDetail);
			Gson gson = new Gson();
			// The response is serialized back to JSON to check for allergyList; Gson leaves out
			// null fields by default, so the key is present only when the list is set, and
			// otherwise the plain allergies text or N/A is shown.
			String refillResponseObjString = gson.toJson(refillRx2017Response);
			JSONObject rootJsonObj = new JSONObject(refillResponseObjString);
			if (rootJsonObj.has("allergyList")) {
				ScheduleViewHelper.getInstance().setAllergies(tvAllergiesName, AppUtils.formatAllergies(refillRx2017Response.getAllergyList()));
			} else {
				tvAllergiesName.setText(AppUtils.defaultIfEmpty(refillRx2017Response.getAllergies(), "N/A"));
			}
		} catch (Exception e) {
			AppLogger.logError(e, TAG, "Error occur in setAllergies method.");
		}
	}

	/**
	 * This method is used to parse vital details and show height and weight in
	 * HEADER.
	 */
	public final void setPatientVitalDetails(VitalDetails vitalDetails) {
		try {
			AppLogger.log(TAG, "setPatientVitalDetails method called.");
			String height = "";
			String weight = "";
			if (null != vitalDetails) {
				// The pediatric flag comes from the vitals; for pediatric patients checkPoundInch
				// decides whether approval is allowed.
				pediatricPatient = vitalDetails.isPediatricPatient();
				PatientVitalData pvd = vitalDetails.getPatientVitalData();
				height = RxDispenseHelper.getInstance().getPatientHeight(pvd);
				weight = RxDispenseHelper.getInstance().getPatientWeight(pvd);
				if (pediatricPatient) {
					pediatricAllowed = RxDispenseHelper.getInstance().checkPoundInch(pvd);
				}
			}
			((TextView) findViewById(R.id.tvHeightRefillDetails)).setText(AppUtils.defaultIfEmpty(height, "").isEmpty() ? "()" : AppUtils.defaultIfEmpty(height, ""));
			((TextView) findViewById(R.id.tvWeightRefillDetails)).setText(AppUtils.defaultIfEmpty(weight, "").isEmpty() ? "()" : AppUtils.defaultIfEmpty(weight, ""));
		} catch (RuntimeException e) {
			AppLogger.logError(e, TAG, "Error occur in setPatientVitalDetails method.");
		}
	}

	/**
	 * This method is used to set patient allergies details.
	 * 
	 * @param refillRx2017Response
	 *            RefillERx2017Res object.
	 * @param color
	 *            String value.
	 */
	public final void setPatientAllergiesDetails(RefillERx2017Res refillRx2017Response, String color) {
		AppLogger.log(TAG, "setPatientAllergiesDetails method called.");
		// Unmatched patients get no allergy section and the interaction button keeps its color.
		if (patientMatched) {
			setAllergies(refillRx2017Response);
			setInteractionButtonColor(interactionButton, color);
			findViewById(R.id.llAllergiesRefillDetail).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.llAllergiesRefillDetail).setVisibility(View.GONE);
		}
	}

	/**
	 * This method is used to set pharmacy details.
	 * 
	 * @param pharmacyInfo
	 *            The Pharmacy details object.
	 */
	public final void setPharmacyDetails(PharmacyInfo pharmacyInfo) {
		try {
			AppLogger.log(TAG, "setPharmacyDetails method called.");

			if (null != pharmacyInfo) {
				((TextView) findViewById(R.id.tvPharmacyNameRefillDetail)).setText(pharmacyInfo.getPharmacyName());
				((TextView) findViewById(R.id.tvPharmacyAddressRefillDetail)).setText(getAddressText(pharmacyInfo.getAddress()));
				((TextView) findViewById(R.id.tvPharmacyFaxRefillDetail)).setText(pharmacyInfo.getFax());
				// The pharmacy id is kept for the pharmacyId parameter of sendRefillDetail.
				pharmacyId = pharmacyInfo.getPharmacyId();
			}
		} catch (RuntimeException e) {
			AppLogger.logError(e, TAG, "Error occur in setPharmacyDetails method.");
		}
	}

	/**
	 * This method is used to get encounter details from prescriber order no.
	 * 
	 * @param dataFromPrescriberOrderNo
	 *            The DataFromPrescriberOrderNo object.
	 */
	public final void setEncounterDetailsFromPrescriberOrderNo(DataFromPrescriberOrderNo dataFromPrescriberOrderNo) {
		AppLogger.log(TAG, "setEncounterDetailsFromPrescriberOrderNo method called.");
		if (null != dataFromPrescriberOrderNo) {
			// The order's item id and encounter id are kept; the encounter id is sent with the
			// response.
			itemId = dataFromPrescriberOrderNo.getItemId();
			encounterId = dataFromPrescriberOrderNo.getEncounterId();
		}
	}

	/**
	 * This method is used to get the drug strength and formulation values
	 * against the NDC of the medication dispensed.
	 * 
	 * @param medicationDetails
	 *            The medication details.
	 */
	public final void setDrugDetailsForDispensedMedNDC(MedicationDetails medicationDetails) {
		AppLogger.log(TAG, "setDrugDetailsForDispensedMedNDC method called.");
		// The NDC-based strength and formulation are used only when the dispensed NDC resolved to
		// an item.
		if (itemIdForDispensedNdc > 0) {
			strengthFromDispensed = medicationDetails.getStrengthFromMedicationDispensedNdc();
			formulationFromDispensed = medicationDetails.getFormulationFromMedicationDispensedNdc();
		}
	}

	/**
	 * This method is used to show a discrepancy warning if formulation and
	 * strength values found to be different for drug from best match and
	 * dispensed medication NDC response.
	 */
	public final void openStrengthAlert() {
		try {
			AppLogger.log(TAG, "openStrengthAlert method called.");
			boolean warningIconStatus = false;
			// Compares the dispensed strength and formulation with the values looked up from the
			// NDC, and sets the outgoing values shown in the approving section.
			String formulation = medDispensed.getMdDosageForm();
			String strength = medDispensed.getMdStrength();
			int ItemIdExist = itemIdForDispensedNdc;

			if (ItemIdExist > 0) {
				boolean isEmptyFormulation = false, isEmptyStrength = false;
				// An empty lookup value falls back to the dispensed text without a warning.
				if (formulationFromDispensed.isEmpty()) {
					isEmptyFormulation = true;
					medToPharmacy.setFormulation(formulation);
					((TextView) findViewById(R.id.tvFormulationAS)).setText(medToPharmacy.getFormulation());
				}
				if (strengthFromDispensed.isEmpty()) {
					isEmptyStrength = true;
					medToPharmacy.setStrength(strength);
					((TextView) findViewById(R.id.tvStrengthAS)).setText(medToPharmacy.getStrength());
				}

				// A lookup value that differs replaces the outgoing one and raises the warning.
				// Example: dispensed Tablet against lookup TAB sends TAB and shows the icon.
				if (!isEmptyFormulation && !formulation.equalsIgnoreCase(formulationFromDispensed)) {
					medToPharmacy.setFormulation(formulationFromDispensed);
					((TextView) findViewById(R.id.tvFormulationAS)).setText(medToPharmacy.getFormulation());
					warningIconStatus = true;
				}
				if (!isEmptyStrength && !strength.equalsIgnoreCase(strengthFromDispensed)) {
					medToPharmacy.setStrength(strengthFromDispensed);
					((TextView) findViewById(R.id.tvStrengthAS)).setText(medToPharmacy.getStrength());
					warningIconStatus = true;
				}
				// With all four values empty the warning is shown as well.
				if (formulationFromDispensed.isEmpty() && strengthFromDispensed.isEmpty() && formulation.isEmpty() && strength.isEmpty()) {
					warningIconStatus = true;
				}
			}
			showDiscrepancyWarningIcon(warningIconStatus);
			// The pending Current Rx click is consumed after the warning state is set, so it
			// happens at most once per No answer.
			if (performClickPending) {
				performClickPending = false;
				currentRxButton.performClick();
			}

		} catch (RuntimeException e) {
			AppLogger.logError(e, TAG, "Error occur in openStrengthAlert method.");
		}
	}

	/**
	 * Shows the warning icons, makes them long-clickable and highlights the dispensed drug row;
	 * false leaves the icons as they are.
	 */
	public final void showDiscrepancyWarningIcon(boolean warningIconStatus) {
		if (warningIconStatus) {
			try {
				findViewById(R.id.iBtnWarningIconAS).setOnLongClickListener(this);
				findViewById(R.id.iBtnWarningIconRR).setOnLongClickListener(this);
				findViewById(R.id.iBtnWarningIconAS).setVisibility(View.VISIBLE);
				findViewById(R.id.iBtnWarningIconRR).setVisibility(View.VISIBLE);
				findViewById(R.id.llDrugNameRR).setBackgroundColor(Color.parseColor("#FFFFCC"));
			} catch (RuntimeException e) {
				AppLogger.logError(e, TAG, "Error occur in showDiscrepancyWarningIcon method.");
			}
		}
	}

	/**
	 * This method is used to open verify match alert if status comes LikelyMatch in best match object.
	 */
	public final void openVerifyMatchAlert(BestMatch bestMatch) {
		try {
			AppLogger.log(TAG, "openVerifyMatchAlert method called.");
			// Only matched patients are asked; the message lists the likely match's name,
			// strength, route and frequency in bold.
			if (patientMatched) {
				String itemName = bestMatch.getItemName();
				String strength = bestMatch.getStrength();
				String route = bestMatch.getRoute();
				String frequency = bestMatch.getFreq();

				String message = getString(R.string.likely_match_message) + "<br><br><b>" + itemName + "</b> <b>" + strength + "</b> <b>" + route + "</b> <b>" + frequency + "</b>";
				Spanned spanned = ScheduleViewHelper.getInstance().toSpanned(message);

				// The dialog cannot be cancelled. Yes runs the same steps as a best match; No
				// keeps the dispensed-based prescription and queues a Current Rx click so the user
				// can choose a medication by hand.
				AlertDialog alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AppCompatAlertDialog_Hide_Title)).setCancelable(false).setMessage(spanned)
						.setPositiveButton(R.string.dialog_yes, (dialog, whichButton) -> {
							DialogUtils.dismissDialog(dialog);
							drugMatchType = bestMatchStatus;
							((TextView) findViewById(R.id.tvMatchAndSendDescriptionMS)).setText(R.string.best_match_description);
							enableApprovedButton();
							setDrugMatchData();
							displayDrugMatchDetails();
							setApprovingAndSendingDetails();
							openStrengthAlert();
						}).setNegativeButton(R.string.dialog_no, (dialog, whichButton) -> {
							DialogUtils.dismissDialog(dialog);
							setApprovingAndSendingDetails();
							performClickPending = true;
							openStrengthAlert();
						}).create();

				DialogUtils.showDialog(alertDialog);
			}
		} catch (Exception ex) {
			AppLogger.logError(ex, TAG, "Error occur in openVerifyMatchAlert method.");
		}
	}

	/**
	 * This method is used to set the drug match details from the best match.
	 */
	public final void setDrugMatchData() {
		try {
			AppLogger.log(TAG, "setDrugMatchData method called.");
			// Needs both the best match and the dispensed medication; DAW comes from the dispensed
			// drug, and everything else comes from the match.
			if (null != bestMatch && null != medDispensed) {
				drugMatchDetails.setDrugName(bestMatch.getItemName());
				drugMatchDetails.setFormulation(bestMatch.getFormulation());
				drugMatchDetails.setStrength(bestMatch.getStrength());
				drugMatchDetails.setStrengthUnit(bestMatch.getStrengthUnit());
				drugMatchDetails.setDaysSupply(bestMatch.getDaysSupply());
				drugMatchDetails.setRefills(bestMatch.getRefills());
				drugMatchDetails.setQuantity(bestMatch.getQuantity());
				drugMatchDetails.setSubsMedAllowed(medDispensed.getMdSubsMedAllowed());
				drugMatchDetails.setLastOrdered(bestMatch.getLastFillDate());
				// Directions join take, route, frequency and days supply with spaces.
				String direction = bestMatch.getTake() + " " + bestMatch.getRoute() + " " + bestMatch.getFreq() + " "
						+ drugMatchDetails.getDaysSupply();
				drugMatchDetails.setDirection(direction);
				drugMatchDetails.setItemId(String.valueOf(bestMatch.getItemId()));
				drugMatchDetails.setNdc(bestMatch.getNdc());
				drugMatchDetails.setDoctorFlag(bestMatch.getDoctorFlag());
				// The time part is cut from both dates, and the trimmed dates are written back
				// into bestMatch.
				drugMatchDetails.setStartDate(removeTimePart(bestMatch.getStartDate()));
				drugMatchDetails.setStopDate(removeTimePart(bestMatch.getStopDate()));
				bestMatch.setStartDate(drugMatchDetails.getStartDate());
				bestMatch.setStopDate(drugMatchDetails.getStopDate());
				drugMatchDetails.setTake(bestMatch.getTake());
				drugMatchDetails.setFrequency(bestMatch.getFreq());
				drugMatchDetails.setRoute(bestMatch.getRoute());
				drugMatchDetails.setIsSupplies(bestMatch.getIsSupplies());
				// A schedule level that cannot be parsed becomes 0; the schedule II reset below
				// then applies to level 2.
				drugMatchDetails.setDeaScheduleLevelFromNdc(AppUtils.parseIntOrZero(bestMatch.getDeaScheduleLevelFromNdc(), TAG));
				drugMatchDetails.setDrugNameId(bestMatch.getDrugNameId());
				drugMatchDetails.setRxOrderNo(bestMatch.getRxOrderNo());
				resetDrugMatchRefillsForScheduleTwo();
			}
		} catch (RuntimeException e) {
			AppLogger.logError(e, TAG, "Error occur in setDrugMatchData method.");
		}
	}

	/**
	 * This method is used to Open denial reason dialog.
	 * 
	 * @param notesToPharmacist
	 *            The NotesToPharmacist string.
	 */
	public final void showDenialReasonDialog(String notesToPharmacist) {
		// onTouchEvent is overridden so touches the dialog's views do not handle reach
		// handleDenialReasonDialogOnTouchEvent.
		denialDialog = new Dialog(this, R.style.AppCompatAlertDialog_Hide_Title) {
			@Override
			public boolean onTouchEvent(@NonNull MotionEvent event) {
				return handleDenialReasonDialogOnTouchEvent(event);
			}
		};
		denialDialog.setContentView(R.layout.dialog_refill_request_denied_erx_2017);
		denialDialog.setCancelable(false);

		String[] denialReasonArray = getResources().getStringArray(R.array.denial_reason_display);
		String[] denialValueArray = getResources().getStringArray(R.array.denial_reason_values);
		TextView denialReasonLabel = (TextView) denialDialog.findViewById(R.id.tvDenialReasonLabel);
		EditText denialNotesET = (EditText) denialDialog.findViewById(R.id.etDenialNotesForPharmacist);
		CustomSpinner denialReasonSpinner = (CustomSpinner) denialDialog.findViewById(R.id.spiDenialOptions);

		// The watcher depends on the denial pattern and length stored by setDataValidations, which
		// runs when the refill detail loads.
		setDenialNotesWatcher(denialNotesET);
		// A leading asterisk marks the reason as required and is colored through a span over its
		// first character.
		String label = '*' + denialReasonLabel.getText().toString();

		SpannableStringBuilder ssBuilder = new SpannableStringBuilder(label);
		ForegroundColorSpan errorLabelColor = new ForegroundColorSpan(Color.parseColor("#DB5555"));
		ssBuilder.setSpan(errorLabelColor, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		denialReasonLabel.setText(ssBuilder);

		denialReasonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				try {
					TextView tv = (TextView) view.findViewById(R.id.tvDropdownProviderName);
					// The placeholder at position 0 is shown in the error color; real reasons are
					// black.
					int color = position == 0 ? Color.parseColor("#DB5555") : Color.BLACK;
					tv.setTextColor(color);
				} catch (Exception e) {
					AppLogger.logError(e, TAG, "Error occur in showDenialReasonDialog$onItemSelected method.");
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		denialReasonSpinner.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_dropdown, Arrays.asList(denialReasonArray)));
		denialReasonSpinner.setSelection(0);
		denialReasonSpinner.setSpinnerEventsListener(new CustomSpinner.SpinnerEventsListener() {
			@Override
			public void onSpinnerOpened(Spinner spinner) {
				denialReasonSelected = true;
			}

			@Override
			public void onSpinnerClosed(Spinner spinner) {
			}
		});

		// Notes typed on the main screen are carried over, with the cursor placed at the end.
		if (!notesToPharmacist.isEmpty()) {
			denialNotesET.setText(notesToPharmacist);
			denialNotesET.setSelection(denialNotesET.getText().length());
		}

		// Done button listener
		denialDialog.findViewById(R.id.btnDoneDenial).setOnClickListener(v -> {
			try {
				String denialNotes = AppUtils.defaultIfEmpty(denialNotesET.getText().toString(), "");
				int strLength = denialNotes.length();

				// The placeholder position gives an empty reason, which blocks sending with a
				// reason-required toast.
				int spinPos = (denialReasonSpinner != null) ? denialReasonSpinner.getSelectedItemPosition() : 0;
				String denialReason = spinPos > 0 ? denialValueArray[spinPos] : "";
				if ("".equalsIgnoreCase(denialReason)) {
					showToast(getString(R.string.denial_reason_required));
				} else if (validateNotesToPharmacistText(deniedStatus, strLength)) {
					denialNotesET.requestFocus();
					denialNotesET.setSelection(strLength);
				} else {
					// The dialog is dismissed first; the empty notes argument means the denial
					// notes become the comments.
					DialogUtils.dismissDialog(denialDialog);
					sendRefillDetail(deniedStatus, "", "", denialNotes, denialReason);
				}
			} catch (Exception e) {
				AppLogger.logError(e, TAG, "Error occur in showDenialReasonDialog$onClick method.");
			}
		});

		// Cancel button listener
		denialDialog.findViewById(R.id.btnCancelDenial).setOnClickListener(view -> DialogUtils.dismissDialog(denialDialog));
		setDenialDialogKeyListener();
		DialogUtils.showDialogOnActivity(this, denialDialog);
	}

	/**
	 * This method is used to add touch event on denial reason dialog.
	 * 
	 * @param event
	 *            The MotionEvent.
	 * @return boolean true or false.
	 */
	public final boolean handleDenialReasonDialogOnTouchEvent(@NonNull MotionEvent event) {
		try {
			// On release, the touch point is compared with the decor view's hit rectangle, and a
			// touch outside it asks to close; the event is always consumed.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				Rect dialogBounds = new Rect();
				denialDialog.getWindow().getDecorView().getHitRect(dialogBounds);
				if (!dialogBounds.contains((int) event.getX(), (int) event.getY())) {
					closeDenialDialog(denialDialog);
				}
			}
		} catch (RuntimeException e) {
			AppLogger.logError(e, TAG, "Error occur in handleDenialReasonDialogOnTouchEvent method.");
		}
		return true;
	}

	/**
	 * This method is used to denial reason dialog on key listener event.
	 */
	public final void setDenialDialogKeyListener() {
		if (null != denialDialog) {
			denialDialog.setOnKeyListener((di, keyCode, event) -> {
				// Back is acted on at key up, and both key down and key up return true, so the
				// default cancel handling does not run.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
					closeDenialDialog(di);
				}
				return keyCode == KeyEvent.KEYCODE_BACK;
			});
		}
	}

	/**
	 * This method is used to close the denial dialog, asking first when there
	 * is unsaved data.
	 */
	public final void closeDenialDialog(final DialogInterface di) {
		// If the reason was touched or notes were typed, the unsaved-data dialog is shown and its
		// listener dismisses the denial dialog; otherwise it is dismissed at once.
		if (AppUtils.hasNonEmptyValue(getDenialDialogUnsavedData())) {
			DialogUtils.showUnsavedDataDialog(this, (dialog, which) -> di.dismiss());
		} else {
			di.dismiss();
		}
	}

	/**
	 * This method is used to return all field which has been changed by user.
	 * 
	 * @return Map object of unsaved values.
	 */
	public final Map<String, String> getDenialDialogUnsavedData() {
		Map<String, String> unsavedData = new HashMap<String, String>(2);
		// Empty when the dialog is not showing. While it is showing the notes text is always
		// added, so hasNonEmptyValue decides on its content.
		if (null != denialDialog && denialDialog.isShowing()) {
			if (denialReasonSelected) {
				unsavedData.put("denialReasonSelect", "yes");
			}
			unsavedData.put("denialNotesForPharmacistET", AppUtils.defaultIfEmpty(((EditText) denialDialog.findViewById(R.id.etDenialNotesForPharmacist))
					.getText().toString(), ""));
		}
		return unsavedData;
	}

	/**
	 * This method is used to handle edit rx screen result.
	 * 
	 * @param data
	 *            The Intent.
	 */
	public final void handleEditRxScreenResponse(Intent data) {
		try {
			AppLogger.log(TAG, "handleEditRxScreenResponse method called.");
			Bundle bundle = null;
			if (data != null && data.getExtras() != null) {
				bundle = data.getExtras();
			}
			if (null == bundle) {
				return;
			}
			MedToPharmacy editedMedToPharmacyObj = null;
			// Only take, route, frequency, days supply, refills, quantity, DAW and direction are
			// copied back; drug name, strength and NDC are kept.
			if (bundle.containsKey("med_to_pharmacy_obj")) {
				editedMedToPharmacyObj = bundle.getParcelable("med_to_pharmacy_obj");
			}
			if (null != editedMedToPharmacyObj) {
				String updatedRefillCount = AppUtils.defaultIfEmpty(String.valueOf(editedMedToPharmacyObj.getRefills()), "");
				updatedRefillCount = updatedRefillCount.isEmpty() ? "0" : updatedRefillCount;
				int refills = Integer.parseInt(updatedRefillCount);

				// Directions are rebuilt from the edited parts joined with spaces.
				String direction = editedMedToPharmacyObj.getTake() + " " + editedMedToPharmacyObj.getRoute() + " "
						+ editedMedToPharmacyObj.getFrequency() + " " + editedMedToPharmacyObj.getDaysSupply();

				medToPharmacy.setTake(editedMedToPharmacyObj.getTake());
				medToPharmacy.setRoute(editedMedToPharmacyObj.getRoute());
				medToPharmacy.setFrequency(editedMedToPharmacyObj.getFrequency());
				medToPharmacy.setDaysSupply(editedMedToPharmacyObj.getDaysSupply());
				medToPharmacy.setRefills(refills);
				medToPharmacy.setQuantity(editedMedToPharmacyObj.getQuantity());
				medToPharmacy.setSubsMedAllowed(editedMedToPharmacyObj.getSubsMedAllowed());
				medToPharmacy.setDirection(direction);

				medicationEdited = true;

				// A schedule II drug goes back to zero refills before the section is redisplayed.
				resetRefillsForScheduleTwo();
				displayApprovingAndSendingDetails();
			}
		} catch (RuntimeException e) {
			AppLogger.logError(e, TAG, "Error occur in handleEditRxScreenResponse method.");
		}
	}

	/**
	 * This method is used to calculate total fills.
	 */
	public final int calculateTotalFills() {
		// One fill plus the refills: 0 refills give 1, 2 give 3, and a negative value also gives
		// 1.
		int totalFills = 1;
		if (medToPharmacy.getRefills() > 0) {
			totalFills = medToPharmacy.getRefills() + 1;
		}
		return totalFills;
	}

	/**
	 * This method is used to store the current patient in the app state.
	 */
	public final void setPatientData() {
		String patientNameArr[] = AppUtils.splitCommaPair(patientName);
		Patient patient = new Patient();
		// Integer.parseInt throws on an empty or non-numeric id; the exception is caught by
		// setPatientDemographics' handler.
		patient.setPatientid(Integer.parseInt(patientId));
		patient.setLname(AppUtils.defaultIfEmpty(patientNameArr[0], ""));
		patient.setFname(AppUtils.defaultIfEmpty(patientNameArr[1], ""));
		patient.setGenderShortForm(AppUtils.defaultIfEmpty(patientSex, ""));
		patient.setDob(AppUtils.defaultIfEmpty(patientDob, ""));
		patientManager.setPatient(patient);
	}

	/**
	 * This method is used to open the patient hub for the current patient.
	 */
	public final void openPatientDemographics() {
		Patient patient = patientManager.getPatient();
		if (null != patient) {
			int pId = patient.getPatientid();
			// Requires a stored patient with a non-zero id; the intent carries only the
			// commingFrom extra, and the patient was stored in the app state by setPatientData.
			if (0 != pId) {
				Intent demographicsIntent = new Intent(this, PatientHubHome.class);
				demographicsIntent.putExtra("commingFrom", 4);
				startActivity(demographicsIntent);
			}

		}
	}

	/**
	 * This method is used to enable the approved button.
	 */
	public final void enableApprovedButton() {
		// Enabled buttons are fully opaque and disabled ones are drawn at half alpha.
		approvedButton.setEnabled(true);
		approvedButton.setAlpha(1.0f);
	}

	/**
	 * This method is used to disable the approved button.
	 */
	public final void disableApprovedButton() {
		approvedButton.setEnabled(false);
		approvedButton.setAlpha(0.5f);
	}

	/**
	 * This method is used to disable the current rx button.
	 */
	public final void disableCurrentRxButton() {
		currentRxButton.setEnabled(false);
		currentRxButton.setAlpha(0.5f);
	}

	/**
	 * This method is used to enable the current rx button.
	 */
	public final void enableCurrentRxButton() {
		currentRxButton.setEnabled(true);
		currentRxButton.setAlpha(1.0f);
	}

	/**
	 * This method is used to fill the medToPharmacy object from the drug match
	 * details or the dispensed medication, based on drug match type.
	 */
	public final void setMedToPharmacyData() {
		try {
			AppLogger.log(TAG, "setMedToPharmacyData method called.");

			// The match is used only when it is BestMatch or CurrentMed, has a drug name, and the
			// dispensed NDC did not resolve (item id 0 or product code empty or 0). Example: a
			// best match with dispensed item id 55 still uses the dispensed drug.
			if ((bestMatchStatus.equalsIgnoreCase(drugMatchType) || currentMedStatus.equalsIgnoreCase(drugMatchType))
					&& !drugMatchDetails.getDrugName().isEmpty()
					&& (itemIdForDispensedNdc == 0 || "".equals(medDispensed.getMdProductCode()) || "0".equals(medDispensed.getMdProductCode()))) {
				medToPharmacy.setDrugName(drugMatchDetails.getDrugName());
				medToPharmacy.setFormulation(drugMatchDetails.getFormulation());
				medToPharmacy.setStrength(getStrengthWithUnit(drugMatchDetails.getStrength(), drugMatchDetails.getStrengthUnit()));
				medToPharmacy.setDaysSupply(drugMatchDetails.getDaysSupply());
				medToPharmacy.setQuantity(drugMatchDetails.getQuantity());
				medToPharmacy.setSubsMedAllowed(drugMatchDetails.getSubsMedAllowed());
				medToPharmacy.setTake(drugMatchDetails.getTake());
				medToPharmacy.setRoute(drugMatchDetails.getRoute());
				medToPharmacy.setFrequency(drugMatchDetails.getFrequency());
				medToPharmacy.setDirection(drugMatchDetails.getDirection());
				medToPharmacy.setNdc(drugMatchDetails.getNdc());
				medToPharmacy.setItemId(drugMatchDetails.getItemId().isEmpty() ? 0 : AppUtils.parseIntOrZero(drugMatchDetails.getItemId(), TAG));
				medToPharmacy.setDrugNameId(drugMatchDetails.getDrugNameId().isEmpty() ? 0 : AppUtils.parseIntOrZero(drugMatchDetails.getDrugNameId(), TAG));
				// Supplies flag T becomes YES and anything else NO; any schedule above 0 marks the
				// drug controlled, which blocks approval.
				medToPharmacy.setIsRxSupplies("T".equalsIgnoreCase(drugMatchDetails.getIsSupplies()) ? "YES" : "NO");
				medToPharmacy.setDeaScheduleLevelFromNdc(drugMatchDetails.getDeaScheduleLevelFromNdc());
				medToPharmacy.setControlledDrug(drugMatchDetails.getDeaScheduleLevelFromNdc() > 0);
			} else {
				medToPharmacy.setDrugName(medDispensed.getMdDrugDescription());
				medToPharmacy.setFormulation(medDispensed.getMdDosageForm());
				medToPharmacy.setStrength(getStrengthWithUnit(medDispensed.getMdStrength(), medDispensed.getMdStrengthUnits()));
				medToPharmacy.setDaysSupply(medDispensed.getMdDuration());
				medToPharmacy.setQuantity(medDispensed.getMdQuantity());
				medToPharmacy.setSubsMedAllowed(medDispensed.getMdSubsMedAllowed());
				medToPharmacy.setTake(medDispensed.getMdTake());
				medToPharmacy.setRoute("");
				medToPharmacy.setFrequency("");
				medToPharmacy.setDirection(medDispensed.getMdTake());
				medToPharmacy.setNdc(medDispensed.getMdProductCode());
				medToPharmacy.setItemId(itemIdForDispensedNdc);
				medToPharmacy.setDrugNameId(drugNameId);
				medToPharmacy.setIsRxSupplies("T".equalsIgnoreCase(medDispensed.getIsSupplies()) ? "YES" : "NO");
				medToPharmacy.setDeaScheduleLevelFromNdc(deaScheduleCode);
				medToPharmacy.setControlledDrug(deaScheduleCode > 0);
			}
			// SPI comes from the response item, and the last fill date is today's date in
			// FORMAT_4.
			medToPharmacy.setSpi(item.getSpi());
			medToPharmacy.setLastFillDate(DateHelper.getInstance().formatDate(new Date(), DateHelper.ECWDATEFORMATS.FORMAT_4));

			// Refills are derived from the chosen source and then reset for schedule II drugs.
			calculateRefills();
			resetRefillsForScheduleTwo();

		} catch (RuntimeException e) {
			AppLogger.logError(e, TAG, "Error occur in setMedToPharmacyData method.");
		}
	}

	/**
	 * This method is used to set the match details according to the best
	 * match type.
	 */
	public final void setMatchInPtMedListDetails() {
		try {
			AppLogger.log(TAG, "setMatchInPtMedListDetails method called.");
			((TextView) findViewById(R.id.tvMatchAndSendDescriptionMS)).setText(R.string.other_match_description);
			// A controlled drug or a blocked pediatric patient stops match handling, leaving both
			// buttons disabled.
			if (medToPharmacy.isControlledDrug()) {
				DialogUtils.showDialogOnActivity(this,
						DialogUtils.createConfirmDialog(this, getString(R.string.eclinicalmobile_does_not_permit_sending_of_controlled_substances),
								null));
			} else if (pediatricPatient && !pediatricAllowed && patientMatched) {
				DialogUtils.showDialogOnActivity(this,
						DialogUtils.createConfirmDialog(this, getString(R.string.pediatric_patient_message), null));
			} else if (!bestMatch.getMatchType().isEmpty() && patientMatched) {
				String matchType = bestMatch.getMatchType();
				if (noMatchStatus.equalsIgnoreCase(matchType)) {
					drugMatchType = noMatchStatus;
					enableCurrentRxButton();
					setApprovingAndSendingDetails();
					openStrengthAlert();
				} else if (bestMatchStatus.equalsIgnoreCase(matchType)) {
					drugMatchType = bestMatchStatus;
					((TextView) findViewById(R.id.tvMatchAndSendDescriptionMS)).setText(R.string.best_match_description);
					enableApprovedButton();
					setDrugMatchData();
					displayDrugMatchDetails();
					setApprovingAndSendingDetails();
					openStrengthAlert();
				} else if (likelyMatchStatus.equalsIgnoreCase(matchType)) {
					enableCurrentRxButton();
					openVerifyMatchAlert(bestMatch);
				}
			}
		} catch (RuntimeException e) {
			AppLogger.logError(e, TAG, "Error occur in setMatchInPtMedListDetails method.");
		}
	}

	/**
	 * This method is used to warn about a follow-up request before setting the
	 * match details.
	 */
	public final void checkFollowUpRequest(){
		// With follow-ups and a non-zero related message id, match handling waits until the
		// warning is confirmed.
		if (followUpRequestCount > 0 && AppUtils.hasNonZeroValue(item.getRelatedMessageId())) {
			DialogUtils.showDialogOnActivity(this,
					DialogUtils.createConfirmDialog(this, getString(R.string.followup_request_warning_message), (di, which) -> {
						di.dismiss();
						setMatchInPtMedListDetails();
					}));
		} else {
			setMatchInPtMedListDetails();
		}
	}

	/**
	 * This method is used to calculate Refills value based on drug match type.
	 *
	 */
	public final void calculateRefills() {
		int refillVal;
		// The same source test as setMedToPharmacyData but without the drug name check; a blank
		// match refill count becomes 0.
		if ((bestMatchStatus.equalsIgnoreCase(drugMatchType) || currentMedStatus.equalsIgnoreCase(drugMatchType))
				&& (itemIdForDispensedNdc == 0 || "".equals(medDispensed.getMdProductCode()) || "0".equals(medDispensed.getMdProductCode()))) {
			refillVal = drugMatchDetails.getRefills().isEmpty() ? 0 : AppUtils.parseIntOrZero(drugMatchDetails.getRefills(), TAG);
		} else {
			refillVal = medDispensed.getMdRefills();
		}
		// One refill is taken off: 3 becomes 2, 0 and negative values become 0;
		// prepareMedToPharmacyObjForApprovedOrDenied adds the one back.
		refillVal = refillVal > 0 ? refillVal - 1 : 0;
		medToPharmacy.setRefills(refillVal);
	}

	/**
	 * This method is used to show the warning banner for an NDC that is not
	 * recognized, only when no match occurs.
	 */
	public final void showHideNdcNotRecognizeWarningView() {
		// Check for empty NDC
		if (isNdcNotRecognized() && noMatchStatus.equalsIgnoreCase(drugMatchType)) {
			// The banner appears only for an unrecognized dispensed NDC with no match. The
			// previous listeners are removed so repeated calls do not stack them.
			try {
				final LinearLayout llDetailView = (LinearLayout) findViewById(R.id.llDetailViewAS);
				ViewTreeObserver detailViewVto = llDetailView.getViewTreeObserver();
				if (detailViewLayoutListener != null) {
					detailViewVto.removeOnGlobalLayoutListener(detailViewLayoutListener);
				}
				detailViewLayoutListener = () -> {
					// Keeps the warning banner as tall as the detail view, laying out again only when that changes.
					if (ndcWarningLayout.getLayoutParams().height != llDetailView.getHeight()) {
						ndcWarningLayout.getLayoutParams().height = llDetailView.getHeight();
						ndcWarningLayout.requestLayout();
					}

				};
				detailViewVto.addOnGlobalLayoutListener(detailViewLayoutListener);
				TextView tvNdcWarning = (TextView) findViewById(R.id.tvNdcNotRecognizeWarningAS);
				ViewTreeObserver waringMsgVto = tvNdcWarning.getViewTreeObserver();
				if (warningMsgLayoutListener != null) {
					waringMsgVto.removeOnGlobalLayoutListener(warningMsgLayoutListener);
				}
				// Keeps the warning icon as tall as the warning text, laying out again only when
				// the height differs.
				warningMsgLayoutListener = () -> {
					ImageView ivNdcWarning = (ImageView) findViewById(R.id.ivNdcNotRecognizeWarningAS);
					if (ivNdcWarning.getLayoutParams().height != tvNdcWarning.getHeight()) {
						ivNdcWarning.getLayoutParams().height = tvNdcWarning.getHeight();
						ivNdcWarning.requestLayout();
					}
				};
				waringMsgVto.addOnGlobalLayoutListener(warningMsgLayoutListener);
			} catch (Exception ex) {
				AppLogger.logError(ex, TAG, "Error occur in showHideNdcNotRecognizeWarningView method.");
			}
			// Shown even if the listener setup failed and was logged.
			ndcWarningLayout.setVisibility(View.VISIBLE);
		} else {
			ndcWarningLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * This method is used to check whether the dispensed NDC is missing or
	 * not recognized.
	 * 
	 */
	public final boolean isNdcNotRecognized() {
		// Unrecognized means an empty product code, a product code of 0, or no resolved item id.
		return (medDispensed.getMdProductCode().isEmpty()) || ("0".equals(medDispensed.getMdProductCode())) || (itemIdForDispensedNdc == 0);
	}

	/**
	 * This method is used to validate the length of the notes to pharmacist.
	 * 
	 * @return true when the text is longer than allowed.
	 */
	public final boolean validateNotesToPharmacistText(String providerResponse, int strLength) {
		AppLogger.log(TAG, "validateNotesToPharmacistText method called.");
		String notesErrorMessage = "";
		int maxLength = 0;
		// Denials use the denial limit and other responses the notes limit. Example: limit 210
		// with 215 characters shows the count message and returns true.
		if (deniedStatus.equalsIgnoreCase(providerResponse)) {
			maxLength = denialNotesMaxLength;
			notesErrorMessage = getString(R.string.denial_notes_to_pharmacist_character_count_message, maxLength, strLength);
		} else {
			maxLength = notesMaxLength;
			notesErrorMessage = getString(R.string.notes_to_pharmacist_character_count_message, maxLength, strLength);
		}
		if (strLength > maxLength) {
			showToast(notesErrorMessage);
			return true;
		}
		return false;
	}

	/**
	 * This method is used to apply the max length and special character
	 * validations to the notes fields.
	 */
	public final void setDataValidations() {
		// Rules apply only when data truncation is enabled. The notes field gets its watcher now,
		// and the denial rule is stored for the dialog created later.
		if (patientManager.getSettings().isDataTruncationEnable()) {
			for (ValidationData request : patientManager.getValidations().getRefillRequest()) {
				if (FieldValidationHelper.matchesValidation("RefillNotes", request)) {
					notesMaxLength = request.getMaxLength();
					EditText editText = ((EditText) findViewById(R.id.etNotesToPharmacist));
					editText.addTextChangedListener(new PatternTextWatcher(request.getMaxLength(), request.getSpecialCharPattern(), editText, this));
				} else if (FieldValidationHelper.matchesValidation("RefillDenialNotes", request)) {
					denialNotesMaxLength = request.getMaxLength();
					denialSpecialCharPattern = request.getSpecialCharPattern();
				}
			}
		}
		// A limit left at 0 falls back to 210 for notes and 70 for denial notes.
		notesMaxLength = notesMaxLength == 0 ? 210 : notesMaxLength;
		denialNotesMaxLength = denialNotesMaxLength == 0 ? 70 : denialNotesMaxLength;
	}

	/**
	 * This method is used to apply the denial notes validations to the given
	 * field.
	 */
	public final void setDenialNotesWatcher(EditText editText) {
		// The watcher needs truncation on, a length and a pattern; without a pattern there is no
		// live check, though Done still checks the length.
		if (patientManager.getSettings().isDataTruncationEnable() && denialNotesMaxLength > 0 && !denialSpecialCharPattern.isEmpty()) {
			editText.addTextChangedListener(new PatternTextWatcher(denialNotesMaxLength, denialSpecialCharPattern, editText, this));
		}
	}

	/**
	 * HintDisplay callback; the PatternTextWatchers created here receive this activity as their
	 * HintDisplay.
	 */
	@Override
	public void showHintAt(EditText editText, int maxLength) {
		FieldValidationHelper.showErrorHint(getString(R.string.max_length_message, maxLength), editText);
	}

	@Override
	public void showHint(EditText editText, String invalidChars) {
		FieldValidationHelper.showErrorHint(getString(R.string.invalid_char_message, invalidChars), editText);
	}

	/*
	 * Show the patient identifier view, or close the screen when it is missing.
	 */
	public final void showPatientIdentifier() {
		// A missing identifier or an empty id shows a toast and closes the screen.
		if (patientIdentifier == null || patientIdentifier.getId().isEmpty()) {
			Toast.makeText(this, R.string.failed_to_fetch_patient_details, Toast.LENGTH_LONG).show();
			closeScreen();
		} else {
			PatientIdentifierBinder.getInstance().bindView(findViewById(R.id.viewPtIdentifierRefillPtMatched2017), patientIdentifier, 
					approvedHidden == true? false : true, v -> {
				openPatientDemographics();
			});
		}
	}

	public final void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}

	/**
	 * This method is used to reset the dispensed refills for schedule II drugs.
	 */
	public final void resetDispensedRefillsForScheduleTwo(){
		// A schedule II dispensed drug has its refills set to 0 before display.
		if(2 == deaScheduleCode && null != medDispensed){
			medDispensed.setMdRefills(0);
		}
	}
	
	/**
	 * This method is used to reset the drug match refills for schedule II drugs.
	 */
	public final void resetDrugMatchRefillsForScheduleTwo(){
		// The match's refills become 0 for a level-2 schedule.
		if(null != drugMatchDetails){
			if(2 == drugMatchDetails.getDeaScheduleLevelFromNdc()){
				drugMatchDetails.setRefills("0");
			}
		}
	}	
	
	
	/**
	 * This method is used to reset the medToPharmacy refills for schedule II
	 * drugs.
	 */
	public final void resetRefillsForScheduleTwo(){		
		// The outgoing refills become 0 for a level-2 schedule; every refill update here calls
		// this afterwards.
		if(2 == medToPharmacy.getDeaScheduleLevelFromNdc()){
			medToPharmacy.setRefills(0);
		}
	}
	
	/**
	 * This method is used to set FollowUp count verbiage.
	 * 
	 */
	public final void setFollowUpCountVerbiage() {
		// Shows the follow-up count plus one, for example 2 follow-ups display 3; without
		// follow-ups the text is cleared.
		if (followUpRequestCount > 0) {
			((TextView) findViewById(R.id.tvFollowupReqCountAS)).setText(getString(R.string.followup_req_count_verbiage, followUpRequestCount + 1));
		} else {
			((TextView) findViewById(R.id.tvFollowupReqCountAS)).setText("");
		}
	}
	
	/**
	 * Keeps the text before the first space; text without a space is returned unchanged, and null
	 * becomes an empty string.
	 */
	public String removeTimePart(String value) {
		value = AppUtils.defaultIfEmpty(value, "");
		if (!value.isEmpty()) {
			// Remove the time part if present
			if (value.contains(" ")) {
				value = value.substring(0, value.indexOf(' '));
			}
		}
		return value;
	}

}
