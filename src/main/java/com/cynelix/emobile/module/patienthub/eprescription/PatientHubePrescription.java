/*
 * Lets the user build a prescription for the session patient and send it to a pharmacy either
 * electronically or by fax. onCreate reads the ePres 2017 flag, the pediatric flag and the vitals
 * from the intent, wires the click handlers and posts a getEpresDetails request. The parsed reply
 * fills in the pharmacy, allergies, insurance plans, current medications and drug interaction
 * color. Every network call runs through RequestTask with this activity as the callback. Each call
 * first sets the shared fields requestType and expectedResponseType, which onResult and onError2
 * read to route the reply. Tapped medication rows collect in selectedMeds and selectionMap, and
 * the ePrescribe and Fax buttons pass them to saveEPrescription.
 */
package com.cynelix.emobile.module.patienthub.eprescription;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.core.AppLogger;
import app.core.AppState;
import app.clinical.format.RxDispenseHelper;
import app.clinical.format.ScheduleViewHelper;
import app.patientidentifier.PatientIdentifierBinder;
import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.FieldValidationHelper;
import app.util.HintDisplay;
import app.util.RequestExecutor;
import app.util.PatternTextWatcher;
import app.util.RequestBuilder;
import app.util.RequestTask;
import app.util.ServerConfig;
import app.util.SpinnerOptions;
import app.util.TaskCallback;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.cynelix.emobile.EmobileApplication;
import com.cynelix.emobile.ParentActivity;
import com.cynelix.emobile.R;
import com.cynelix.emobile.pojo.authentication.PracticeSettings;
import com.cynelix.emobile.pojo.datavalidation.ValidationData;
import com.cynelix.emobile.pojo.patienthub.Allergies;
import com.cynelix.emobile.pojo.patienthub.CurrentMed;
import com.cynelix.emobile.pojo.patienthub.EpresDetailResponse;
import com.cynelix.emobile.pojo.patienthub.HubEligibilityCoverageResponse;
import com.cynelix.emobile.pojo.patienthub.HubEligibilityResponse;
import com.cynelix.emobile.pojo.patienthub.HubPharmacyListResponse;
import com.cynelix.emobile.pojo.patienthub.PatientBasicDetails;
import com.cynelix.emobile.pojo.patienthub.PatientBasicDetailsResponse;
import com.cynelix.emobile.pojo.patienthub.Phamacydetails;
import com.cynelix.emobile.pojo.patienthub.SavePrescriptionResponse;
import com.cynelix.emobile.pojo.patientidentifier.PatientIdentifierDetail;
import com.cynelix.emobile.pojo.cylato.Patient;
import com.cynelix.emobile.pojo.refills.erx2017.PatientVitalData;
import com.cynelix.emobile.utilities.HTTPRequestWrapper;
import com.cynelix.emobile.utilities.HTTPRequestWrapper.RequestType;
import com.cynelix.emobile.utilities.HTTPRequestWrapper.ResponseType;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is the Add Prescription screen having details of e-prescription.
 */
public class PatientHubePrescription extends ParentActivity implements
		View.OnClickListener, TaskCallback, HintDisplay {

	/** The patient. */
	public Patient patient;

	/** The epres detail. */
	public EpresDetailResponse epresDetail;

	/** The inflater. */
	public LayoutInflater inflater;

	/** The check eligibility bt. */
	public Button checkEligibilityButton;

	/** The selected meds. */
	public List<CurrentMed> selectedMeds;

	/** The current meds. */
	public List<CurrentMed> currentMeds;

	/** The pharmacy details. */
	public Phamacydetails pharmacyDetails;

	/** The prescription type: 0 for ePrescribe, 1 for fax. */
	public int rxType;

	/** The provider epres enabled. */
	public boolean providerEpresEnabled;

	/** The is edit. */
	public boolean isEdit;

	/** The awaiting add med result. */
	public boolean awaitingAddMedResult;

	/** The interaction color. */
	public String interactionColor;

	/**
	 * The pending string request: 1 epres details, 2 eligibility, 3 drug
	 * interaction, 4 save prescription.
	 */
	public int requestType;

	/** The expected response class. */
	public Class<?> expectedResponseType = null;

	/** The log tag. */
	public static final String logTag = PatientHubePrescription.class
			.getSimpleName();
	/** The eligibility icon. */
	public ImageView eligibilityIcon;
	/** The selected insurance. */
	public HubEligibilityResponse selectedInsurance;
	/** The selected insurance view. */
	public View selectedInsuranceView;
	/** The new meds. */
	public List<CurrentMed> newMeds;

	/** The selection map. */
	public Map<String, Boolean> selectionMap = null;

	/** The selected insurance index. */
	public int selectedInsuranceIndex;
	/** The session manager. */
	public AppState sessionManager;
	/** The is medication added. */
	public boolean medicationUpdated;
	/** The is pharmacy updated. */
	public boolean pharmacyUpdated;
	/** The fax edit. */
	public boolean faxEditing;
	/** The fax prefix field. */
	public EditText faxPrefixField;
	/** The fax number field. */
	public EditText faxNumberField;
	/** True if the patient has Epres2017 option enabled. */
	public boolean isEpres2017Enabled = false;
	/** The patient vitals. */
	public PatientVitalData patientVitals;
	/** The is patient pediatric. */
	public boolean isPediatric = false;
	/** The pediatric allowed. */
	public boolean pediatricAllowed = true;

	/**
	 * Gets the log tag.
	 *
	 * @return the log tag
	 */
	public static String getLogTag() {
		return logTag;
	}

	/**
	 * Click on e prescribe rx button.
	 */
	public final void clickOnEPrescribeRxButton() {
		AppLogger.log(logTag, "clickOnEPrescribeRxButton method called.");
		// The pharmacy name shown on screen is the test for whether a pharmacy is set. An empty
		// name blocks sending, whether a pharmacy was never loaded or displayPharmacyDetails hid
		// the layout.
		String pharmacyName = ((TextView) findViewById(R.id.plHubEpresPharName))
				.getText().toString();
		if (TextUtils.isEmpty(pharmacyName)) {
			showToast(getString(R.string.please_select_pharmacy_first));
		} else {
			// pediatricAllowed keeps its default of true unless displayPatientVitalDetails
			// recomputed it from the vitals for a pediatric patient. The dialog is only
			// informative: nothing is saved on this branch.
			if (isEpres2017Enabled && isPediatric && !pediatricAllowed) {
				DialogUtils.showDialogOnActivity(this,
						DialogUtils.createConfirmDialog(this,
								getString(R.string.pediatric_patient_message),
								null));
			} else {
				// rxType 0 is sent as "rxtype" and later tells handleSavePrescriptionAPIResponse
				// to use the 2017 response format. It is set before the selection check, so it
				// changes even when nothing is then sent.
				rxType = 0;
				if (!AppUtils.isNullOrEmpty(selectedMeds)) {
					// The fax fields are copied into pharmacyDetails because saveEPrescription
					// reads faxpre and faxnum from that object, not from the views. Any edits made
					// after the pharmacy was loaded therefore reach the payload. This expects
					// pharmacyDetails to be already set by displayPharmacyDetails or the pharmacy
					// search result.
					String faxPrefix = ((EditText) findViewById(R.id.plHubEpresPharFaxPrefix))
							.getText().toString();
					String fax = ((EditText) findViewById(R.id.plHubEpresPharFax))
							.getText().toString();
					pharmacyDetails.setStrFaxprefix(faxPrefix);
					pharmacyDetails.setStrPharmacyFax(fax);
					// Passing true asks for the 2017 payload, but saveEPrescription adds the 2017
					// fields only when isEpres2017Enabled is also true. The NDC check there does
					// not depend on that flag.
					saveEPrescription(true);

				} else {
					// With no medication selected, the prompt appears only when the provider can
					// ePrescribe. Otherwise the tap does nothing visible.
					if (providerEpresEnabled) {
						showToast(getString(R.string.please_select_rx_to_eprescribe));
					}
				}
			}
		}
	}

	/**
	 * Click on edit fax no icon.
	 */
	public final void clickOnEditFaxNoIcon() {
		AppLogger.log(logTag, "clickOnEditFaxNoIcon method called.");
		EditText faxNumber = (EditText) findViewById(R.id.plHubEpresPharFax);
		EditText faxPrefix = (EditText) findViewById(R.id.plHubEpresPharFaxPrefix);
		// Tapping while the fields are editable locks both fax fields and removes their edit-box
		// look. The values typed so far stay in the views, where the send buttons read them.
		if (faxEditing == true) {
			faxNumber.setEnabled(false);
			faxPrefix.setEnabled(false);
			faxNumber.setBackgroundResource(android.R.color.transparent);
			faxPrefix.setBackgroundResource(android.R.color.transparent);
			faxEditing = false;
		} else {
			// Entering edit mode focuses the prefix field first and asks the input method to show
			// the keyboard for it.
			faxPrefix.requestFocus();
			InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			mgr.showSoftInput(faxPrefix, InputMethodManager.SHOW_IMPLICIT);
			faxPrefix.setEnabled(true);
			faxNumber.setEnabled(true);
			faxNumber
					.setBackgroundResource(android.R.drawable.editbox_background);
			faxPrefix
					.setBackgroundResource(android.R.drawable.editbox_background);
			faxEditing = true;
		}
		// This runs on both branches, so every tap attaches one more dash watcher to the fax
		// number field.
		addFaxDashFormatter(faxNumber);
	}

	/**
	 * Click on fax button.
	 */
	public final void clickOnFaxRxButton() {
		AppLogger.log(logTag, "clickOnFaxRxButton method called.");
		String pharmacyName = ((TextView) findViewById(R.id.plHubEpresPharName))
				.getText().toString();
		// Fax sending needs a non-empty fax number as well as a pharmacy. The prefix may be empty.
		String fax = ((EditText) findViewById(R.id.plHubEpresPharFax))
				.getText().toString();
		if (TextUtils.isEmpty(pharmacyName)) {
			showToast(getString(R.string.please_select_pharmacy_first));
		} else if (TextUtils.isEmpty(fax)) {
			showToast(getString(R.string.please_enter_the_fax_number));
		} else {
			// rxType 1 marks a fax. Together with the false argument below, the save reply is
			// judged by the plain "success" string and never by the 2017 handler.
			rxType = 1;
			if (!AppUtils.isNullOrEmpty(selectedMeds)) {
				String faxPrefix = ((EditText) findViewById(R.id.plHubEpresPharFaxPrefix))
						.getText().toString();
				pharmacyDetails.setStrFaxprefix(faxPrefix);
				pharmacyDetails.setStrPharmacyFax(fax);
				saveEPrescription(false);
			} else {
				showToast(getString(R.string.please_select_rx_to_fax));
			}
		}
	}

	/**
	 * Click on refresh icon.
	 */
	public final void clickOnRefreshVitals() {
		AppLogger.log(logTag, "clickOnRefreshVitals method called.");
		// Vitals can only be refreshed in 2017 mode. The reply arrives in onResult as a
		// PatientBasicDetailsResponse and is shown again by displayPatientVitalDetails.
		if (isEpres2017Enabled) {
			callGetPatientBasicDetailsAPI(Integer.toString(patient
					.getPatientid()));
		}
	}

	/**
	 * Close the activity.
	 */
	public final void exitFlow() {
		// Same effect as closeScreen, but the PIN dialog state is reset after finish() is called
		// instead of before.
		finish();
		((EmobileApplication) getApplication()).resetShowPinDialog();

	}

	/**
	 * Close the activity.
	 */
	public final void closeScreen() {
		AppLogger.log(logTag, "closeScreen method called.");
		((EmobileApplication) getApplication()).resetShowPinDialog();
		finish();
	}

	/**
	 * Display patient vitals details on screen.
	 */
	public final void displayPatientVitalDetails() {
		try {
			AppLogger.log(logTag, "displayPatientVitalDetails method called.");
			if (isEpres2017Enabled) {
				// Height and weight are formatted by RxDispenseHelper from patientVitals, which
				// may be null when the intent carried no vitals.
				String height = RxDispenseHelper.getInstance().getPatientHeight(
						patientVitals);
				String weight = RxDispenseHelper.getInstance().getPatientWeight(
						patientVitals);
				// pediatricAllowed is only recomputed for pediatric patients. For other patients
				// it stays true, so the ePrescribe gate never blocks them.
				if (isPediatric) {
					pediatricAllowed = RxDispenseHelper.getInstance().checkPoundInch(patientVitals);
				}
				((TextView) findViewById(R.id.tvHeightEpres))
						.setText(AppUtils.defaultIfEmpty(height, "").isEmpty() ? "()" : AppUtils.defaultIfEmpty(height, ""));
				((TextView) findViewById(R.id.tvWeightEpres))
						.setText(AppUtils.defaultIfEmpty(weight, "").isEmpty() ? "()" : AppUtils.defaultIfEmpty(weight, ""));
				// The refresh button gets this activity as its listener only in 2017 mode. The
				// else branch removes the listener and hides the vitals block, so the refresh
				// click cannot fire otherwise.
				findViewById(R.id.iBtnRefreshVitalsEpres).setOnClickListener(
						this);
				findViewById(R.id.llVitalsDetailsEpres).setVisibility(
						View.VISIBLE);
			} else {
				findViewById(R.id.iBtnRefreshVitalsEpres).setOnClickListener(
						null);
				findViewById(R.id.llVitalsDetailsEpres).setVisibility(
						View.GONE);
			}
		} catch (final RuntimeException ex) {
			AppLogger.logException(ex, logTag,
					"Error occur in displayPatientVitalDetails method.");
		}
	}

	/**
	 * Populate epres details.
	 */
	public final void populateEpresDetails() {
		// A null epresDetail means no successful details reply yet. In that case only the button
		// state and the vitals section are updated below.
		if (epresDetail != null) {
			// This local variable shadows the field. displayPharmacyDetails is what stores a
			// non-null value into the field.
			Phamacydetails pharmacyDetails = epresDetail.getPhamacydetails();
			displayPharmacyDetails(pharmacyDetails);

			setAllergies();

			findViewById(R.id.plHubAllergiesLayout).setVisibility(
					View.VISIBLE);
			// selectedInsuranceIndex starts at 0 and follows the last tapped insurance row.
			// Redrawing with it keeps the user's plan selected, and also resets selectedInsurance
			// through the row's performClick.
			if (epresDetail.getInsuranceList() != null
					&& epresDetail.getInsuranceList().size() > 0) {
				displayInsuranceList(selectedInsuranceIndex);

			}
			List<CurrentMed> currentMeds = epresDetail.getCurrentMeds();
			if (currentMeds != null && currentMeds.size() > 0) {
				fillUpCurrentMedications(currentMeds);
			}
			// The check-eligibility button is hidden again once a plan list exists, so a
			// successful eligibility fetch removes it.
			updateCheckEligibilityVisibility();
			// providerEpresEnabled is only ever turned on here, never turned off. A later details
			// reply with the flag false leaves it true.
			if (epresDetail.isProviderEpresEnabled()) {
				providerEpresEnabled = true;
			}

			// An empty color from the details reply leaves the drug interaction view as it was. A
			// later getInteraction reply may still recolor it.
			String hexaColorCode = AppUtils.defaultIfEmpty(epresDetail.getInteractioncolor(), "");
			if (!hexaColorCode.isEmpty()) {
				interactionColor = hexaColorCode;
				updateDrugInteractionColor();
			}

		}
		// These run even when epresDetail is null, so the ePrescribe button ends up disabled and
		// the vitals section matches the 2017 flag.
		updateEPrescribeButtonState();
		displayPatientVitalDetails();
	}

	/**
	 * Fill up new medication details.
	 */
	public final void fillUpNewMedicationDetails() {
		try {
			ImageView eligibilityIcon;
			// epresDetail is dereferenced before the empty check. If it is null, the exception is
			// logged by the catch below and no rows are drawn.
			List<HubEligibilityResponse> insuranceList = epresDetail
					.getInsuranceList();
			if (!AppUtils.isNullOrEmpty(newMeds)) {
				LinearLayout layout = (LinearLayout) findViewById(R.id.newMedLayout);
				// The layout is cleared first because this method redraws every new medication
				// each time it runs, for example after each add-medication result.
				layout.removeAllViews();

				findViewById(R.id.plHubEpresNewMedsLbl).setVisibility(
						View.VISIBLE);
				int count = 0;
				int size = newMeds.size();
				ListIterator<CurrentMed> listIterator;
				// The list is walked from its end, so the most recently added medication appears
				// at the top.
				for (listIterator = newMeds.listIterator(newMeds.size()); listIterator
						.hasPrevious();) {
					CurrentMed currentMed = listIterator.previous();
					count++;
					View child = inflater
							.inflate(
									R.layout.patient_hub_eprescription_current_medications_view,
									null);

					TextView cmdeicatineName = (TextView) child
							.findViewById(R.id.plHubEpresCurrentMedName);
					cmdeicatineName.setText(currentMed.getMedicineName());

					String sig = isEpres2017Enabled ? buildMedDetail(currentMed)
							: buildSigSummary(currentMed);

					TextView time = (TextView) child
							.findViewById(R.id.plHubEpresCurrentMedDetail);
					time.setText(sig);
					layout.addView(child);

					Button represcribeButton = (Button) child
							.findViewById(R.id.plHubEpresReprescribeButton);
					represcribeButton.setOnClickListener(this);
					represcribeButton.setTag(currentMed);
					eligibilityIcon = (ImageView) child
							.findViewById(R.id.plHubEpresEligibilityIcon);
					if (!AppUtils.isNullOrEmpty(insuranceList)) {
						eligibilityIcon.setVisibility(View.VISIBLE);
						eligibilityIcon.setOnClickListener(this);
						eligibilityIcon.setTag(currentMed);
					}
					ImageView emptyNDCView = (ImageView) child
							.findViewById(R.id.ivNDCMissing);
					if (currentMed.isEmptyNDCCode()) {
						emptyNDCView.setVisibility(View.VISIBLE);
						emptyNDCView.setOnClickListener(this);
					} else {
						emptyNDCView.setVisibility(View.GONE);
						emptyNDCView.setOnClickListener(null);
					}
					// setting selection in case we are returning back from
					// dispense
					String medId = "New_" + (size - count + 1);
					// The key is stored as a keyed tag on the row, and onClick reads it back with
					// view.getTag(view.getId()). The plain tag set below is a separate slot.
					child.setTag(child.getId(), medId);
					// The highlight is restored from selectionMap after a redraw. selectedMeds is
					// left alone, because it still holds the same medication objects.
					if (selectionMap.containsKey(medId)
							&& selectionMap.get(medId) == true) {
						child.setSelected(true);
					}
					// The plain tag holds the medication itself. onClick toggles selection for any
					// clicked view whose tag is a CurrentMed, which is why the represcribe and
					// eligibility cases return early there.
					child.setTag(currentMed);
					child.setOnClickListener(this);

				}
			}

		} catch (Exception ex) {
			AppLogger.logException(ex, logTag,
					"Error occur in fillUpNewMedicationDetails method.");
		}
	}

	/**
	 * call EligibilityAPI.
	 */
	public final void callGetEligibilityAPI() {
		// requestType 2 with a String response sends the reply through handleStringResponse to
		// handleGetEligibilityAPIResponse.
		HTTPRequestWrapper rpc = new HTTPRequestWrapper(
				ServerConfig.getSessionKey(), RequestType.POST,
				ResponseType.STRING);
		rpc.setHeader("uid", ServerConfig.getUserName());
		rpc.setHeader("access_token", ServerConfig.getDeviceToken());
		rpc.setHeader("action", "getEligibility");
		rpc.setLongHeader("patientid", patient.getPatientid());
		requestType = 2;
		Dialog dialog = DialogUtils.createLoadingDialog(this, null);
		expectedResponseType = String.class;
		new RequestTask(this, this, dialog, rpc).execute(expectedResponseType);
	}

	/**
	 * call ePrescription details API.
	 */
	public final void callGetEpresDetailsAPI() {
		HTTPRequestWrapper rpc = new HTTPRequestWrapper(
				ServerConfig.getSessionKey(), RequestType.POST,
				ResponseType.STRING);
		rpc.setHeader("uid", ServerConfig.getUserName());
		rpc.setHeader("access_token", ServerConfig.getDeviceToken());
		rpc.setHeader("action", "getEpresDetails");
		rpc.setLongHeader("patientid", patient.getPatientid());
		Dialog dialog = DialogUtils.createLoadingDialog(this, null);
		expectedResponseType = String.class;
		// requestType 1 sends the reply to handleGetEpresDetailsAPIResponse. A null error with
		// this type gives the ePrescription details error message.
		requestType = 1;
		new RequestTask(this, this, dialog, rpc).execute(expectedResponseType);
	}

	/**
	 * call Interaction.
	 */
	public final void callGetInteractionAPI() {

		StringBuilder rxListStringBuilder = new StringBuilder();
		StringBuilder ndcListStringBuilder = new StringBuilder();
		// Every current and new medication is listed, selected or not, each followed by a comma.
		// For item ids 11 and 22 the rxlist header is "11,22," and the NDC list follows the same
		// order.
		if (!AppUtils.isNullOrEmpty(currentMeds)) {
			for (CurrentMed pojo : currentMeds) {
				rxListStringBuilder.append(pojo.getItemId()).append(",");
				ndcListStringBuilder.append(pojo.getNDCCode()).append(",");
			}
		}
		if (!AppUtils.isNullOrEmpty(newMeds)) {
			for (CurrentMed pojo : newMeds) {
				rxListStringBuilder.append(pojo.getItemId()).append(",");
				ndcListStringBuilder.append(pojo.getNDCCode()).append(",");
			}

		}

		// With no medications at all, no request is made and the interaction color keeps its
		// previous value.
		if (!TextUtils.isEmpty(rxListStringBuilder.toString())) {
			HTTPRequestWrapper rpc = new HTTPRequestWrapper(
					ServerConfig.getSessionKey(), RequestType.POST,
					ResponseType.STRING);
			rpc.setHeader("uid", ServerConfig.getUserName());
			rpc.setHeader("access_token", ServerConfig.getDeviceToken());
			rpc.setHeader("action", "getInteraction");
			rpc.setLongHeader("patientid", patient.getPatientid());
			rpc.setHeader("rxlist",
					rxListStringBuilder.toString());
			rpc.setHeader("ndcList", ndcListStringBuilder.toString());
			// requestType 3 makes handleStringResponse treat the whole reply body as the color
			// name.
			requestType = 3;
			Dialog dialog = DialogUtils.createLoadingDialog(this, null);
			expectedResponseType = String.class;
			new RequestTask(this, this, dialog, rpc)
					.execute(expectedResponseType);
		}
	}

	/**
	 * Called from the drug interaction click event.
	 */
	public final void clickOnDrugInteraction() {
		StringBuilder rxListStringBuilder = new StringBuilder();
		StringBuilder ndcListStringBuilder = new StringBuilder();

		if (!AppUtils.isNullOrEmpty(selectedMeds)) {
			for (CurrentMed pojo : selectedMeds) {
				// Only selected medications not marked as current (getCurrentMed 0) are added
				// here. Every current medication is appended below anyway, so selected current
				// ones would otherwise appear twice.
				if (pojo.getCurrentMed() == 0) {
					rxListStringBuilder.append(pojo.getItemId()).append(",");
					ndcListStringBuilder.append(pojo.getNDCCode()).append(
							",");
				}
			}
		}
		if (!AppUtils.isNullOrEmpty(currentMeds)) {
			for (CurrentMed pojo : currentMeds) {
				rxListStringBuilder.append(pojo.getItemId()).append(",");
				ndcListStringBuilder.append(pojo.getNDCCode()).append(",");
			}
		}
		// An empty rxList is possible only when there are no current medications and no new one is
		// selected. launchDrugInteraction then shows a prompt instead of opening the screen.
		launchDrugInteraction(rxListStringBuilder.toString(),
				ndcListStringBuilder.toString());
	}

	/**
	 * Builds the values returned to the calling screen.
	 * 
	 * @return the result map
	 */
	public final Map<String, String> buildResultMap() {
		// The flags are added only when true, while both fax texts are always included. That gives
		// at most four entries, matching the initial capacity.
		Map<String, String> result = new HashMap<String, String>(4);
		if (medicationUpdated) {
			result.put("medicationUpdated", "yes");
		}
		if (pharmacyUpdated) {
			result.put("pharmacyUpdated", "yes");
		}
		result.put("pharFaxPrefixET",
				getViewText(R.id.plHubEpresPharFaxPrefix));
		result.put("pharFaxNumberET", getViewText(R.id.plHubEpresPharFax));
		return result;
	}

	/**
	 * Refresh medication lists.
	 */
	public final void refreshMedicationLists() {

		// New medications are redrawn first. A full repopulate of the details is skipped after an
		// add-medication result, and that skip consumes the awaitingAddMedResult flag.
		fillUpNewMedicationDetails();
		if (!awaitingAddMedResult) {
			populateEpresDetails();
		} else {
			awaitingAddMedResult = false;
		}

		// Edit mode and the session's selected medication are cleared after any return from the
		// add or edit screen. A new interaction request then runs for the changed list.
		isEdit = false;
		sessionManager.setSelectedMed(null);
		callGetInteractionAPI();
	}

	/**
	 * Sets allergies.
	 */
	public final void setAllergies() {
		try {
			TextView allergiesTextView = (TextView) findViewById(R.id.plHubEpresAllergiesName);
			// A structured allergy list, recorded by parseAllergyList, takes priority. Otherwise
			// the plain text is shown, or "N/A" when it is empty.
			if (epresDetail.hasAllergyList()) {
				ScheduleViewHelper.getInstance().setAllergies(
						allergiesTextView,
						AppUtils.formatAllergies(epresDetail.getAllergyList()));
			} else {
				String allergies = AppUtils.defaultIfEmpty(epresDetail.getAllergies(),
						"N/A");
				allergiesTextView.setText(allergies);
			}
		} catch (final Exception ex) {
			AppLogger.logException(ex, logTag, "Error occur in setAllergies method.");
		}

	}

	/**
	 * Update check eligibility visibility.
	 */
	public final void updateCheckEligibilityVisibility() {
		// The button shows only when medispan is "yes" and no insurance plans are known yet. That
		// is the one case where fetching eligibility can add something.
		if ("yes".equalsIgnoreCase(epresDetail.getMedispan())) {
			if (!AppUtils.isNullOrEmpty(epresDetail.getInsuranceList())) {
				checkEligibilityButton.setVisibility(View.GONE);
			} else {
				checkEligibilityButton.setVisibility(View.VISIBLE);
			}
		} else {
			checkEligibilityButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Set the text limit for fax number and fax prefix
	 */
	public final void setupFaxLimits() {
		AppState sessionManger = AppState.getInstance();
		PracticeSettings setting = sessionManger.getPracticeSettings();
		// With truncation enabled, each validation rule from the state settings whose name matches
		// the field attaches a PatternTextWatcher. That watcher reports overflows and bad
		// characters back through showHintAt and showHint.
		if (setting.isDataTruncationEnable()) {
			for (ValidationData valData : sessionManger.getStateSettings()
					.getEPrescription()) {
				if (FieldValidationHelper.matchesValidation("faxprefix", valData)) {
					faxPrefixField.addTextChangedListener(new PatternTextWatcher(valData
									.getMaxLength(), valData
									.getSpecialCharPattern(), faxPrefixField, this));
				} else if (FieldValidationHelper.matchesValidation("faxnumber", valData)) {
					faxNumberField.addTextChangedListener(new PatternTextWatcher(valData
							.getMaxLength(), valData.getSpecialCharPattern(),
							faxNumberField, this));
				}
			}
		} else {
			// Without truncation, fixed limits apply: 3 characters for the prefix and 12 for the
			// number. The 12 includes any dashes inserted by addFaxDashFormatter.
			faxPrefixField
					.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
							3) });
			faxNumberField
					.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
							12) });
		}
	}

	/**
	 * Update drug interaction color.
	 */
	public final void updateDrugInteractionColor() {
		TextView drugInteractionView = (TextView) findViewById(R.id.plEprescriptionDrugInt);
		// "error" shows neutral colors plus a warning toast. The empty string and "white" show the
		// same neutral colors without a toast. Any other value leaves the view's colors unchanged.
		if ("error".equalsIgnoreCase(interactionColor)) {

			drugInteractionView.setBackgroundColor(Color.WHITE);

			drugInteractionView.setTextColor(Color.BLACK);
			showToast(getString(R.string.unable_to_access_drug_interaction_information_warning_message));
		} else if ("".equalsIgnoreCase(interactionColor)) {

			drugInteractionView.setBackgroundColor(Color.WHITE);

			drugInteractionView.setTextColor(Color.BLACK);
		} else if ("red".equalsIgnoreCase(interactionColor)) {
			drugInteractionView.setBackgroundColor(Color.RED);
			drugInteractionView.setTextColor(Color.BLACK);
		} else if ("cyan".equalsIgnoreCase(interactionColor)) {
			drugInteractionView.setBackgroundColor(Color.CYAN);
			drugInteractionView.setTextColor(Color.BLACK);
		} else if ("yellow".equalsIgnoreCase(interactionColor)) {
			drugInteractionView.setBackgroundColor(Color.YELLOW);
			drugInteractionView.setTextColor(Color.BLACK);
		} else if ("orange".equalsIgnoreCase(interactionColor)) {
			// Orange is not a Color constant, so it is parsed from a hex string.
			drugInteractionView.setBackgroundColor(Color.parseColor("#ffa500"));
			drugInteractionView.setTextColor(Color.BLACK);
		} else if ("white".equalsIgnoreCase(interactionColor)) {
			drugInteractionView.setBackgroundColor(Color.WHITE);
			drugInteractionView.setTextColor(Color.BLACK);
		}
	}

	/**
	 * Enables the ePrescribe button only when both the provider and the
	 * pharmacy support ePrescription.
	 */
	public final void updateEPrescribeButtonState() {
		Button ePresEPrescribeRxButton = (Button) findViewById(R.id.ePresEPrescribeRxButton);
		// isEnabled stays 0 without a pharmacy, so the button is disabled until a pharmacy whose
		// NEpresEnabled is 1 is loaded.
		int isEnabled = 0;
		if (pharmacyDetails != null) {
			isEnabled = pharmacyDetails.getNEpresEnabled();
		}
		if (providerEpresEnabled && (1 == isEnabled)) {
			// Alpha 255 shows the button at full opacity and 127 roughly halves it. The button is
			// enabled only under the same condition as the full opacity.
			ePresEPrescribeRxButton.getBackground().setAlpha(255);
		} else {
			ePresEPrescribeRxButton.getBackground().setAlpha(127);
		}
		ePresEPrescribeRxButton.setEnabled(providerEpresEnabled && 1 == isEnabled);
	}

	/**
	 * Add the dash in the fax number field.
	 * 
	 * @param faxNumber
	 *            the fax number EditText field
	 */
	public final void addFaxDashFormatter(EditText faxNumber) {
		faxNumber.addTextChangedListener(new TextWatcher() {

			// isUpdating guards against re-entry, because s.insert below changes the text and
			// triggers afterTextChanged again on this same watcher.
			private boolean isUpdating;
			private int insertedCount;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				// The watcher passes the inserted-character count here, so insertedCount is 0 for
				// a pure deletion and the dash logic below is skipped while the user erases text.
				this.insertedCount = after;
			}

			@Override
			public void afterTextChanged(Editable s) {
				try {
					if (!isUpdating) {
						isUpdating = true;

						// A dash is added only when the change inserted characters and the length
						// lands exactly on 4 or 8. Typing "5551" gives "555-1", and typing on to
						// "555-1234" gives "555-123-4". A paste that jumps past these lengths gets
						// no dash.
						if (insertedCount != 0) {
							if (s.length() == 4) {
								s.insert(3, "-");
							} else if (s.length() == 8) {
								s.insert(7, "-");
							}
						}
						isUpdating = false;

					}
				} catch (final RuntimeException ex) {
					AppLogger.logException(ex, logTag,
							"Error occur in afterTextChanged method.");
				}
			}
		});

	}

	/**
	 * Sets the action bar title.
	 * 
	 * @param customActionBarView
	 *            the new action bar title
	 */
	public final void setActionBarTitle(View customActionBarView) {
		TextView titleTextView = ((TextView) customActionBarView
				.findViewById(R.id.sherlockTitleDetail));
		// The detail action bar shows the ePrescription title and hides its left layout.
		titleTextView.setText(R.string.eprescription);
		customActionBarView.findViewById(R.id.leftLayout).setVisibility(
				View.GONE);
	}

	/**
	 * Builds the sig summary of a medication to display on screen.
	 * 
	 * @param presDetail
	 *            the pres detail
	 * @return the string
	 */
	public String buildSigSummary(CurrentMed presDetail) {
		// The prefix "Sig: " has length 5, so a length above 5 means a part was already appended
		// and a space is needed first. Take "1 tab", route "oral" and frequency "daily" give "Sig:
		// 1 tab oral daily".
		StringBuilder sig = new StringBuilder("Sig: ");
		if (presDetail == null) {
			return sig.toString();
		}
		if (presDetail.getTake() != null
				&& presDetail.getTake().trim().length() > 0) {
			if (sig.length() > 5) {
				sig.append(" " + presDetail.getTake());
			} else {
				sig.append(presDetail.getTake());
			}
		}
		if (presDetail.getRoute() != null
				&& presDetail.getRoute().trim().length() > 0) {
			if (sig.length() > 5) {
				sig.append(" " + presDetail.getRoute());
			} else {
				sig.append(presDetail.getRoute());
			}
		}
		if (presDetail.getFrequency() != null
				&& presDetail.getFrequency().trim().length() > 0) {
			if (sig.length() > 5) {
				sig.append(" " + presDetail.getFrequency());
			} else {
				sig.append(presDetail.getFrequency());
			}
		}
		if (presDetail.getStrength() != null
				&& presDetail.getStrength().trim().length() > 0) {
			// Strength is added last, at the front, so it does not affect the length checks above.
			// With strength "10 mg" the result begins "Strength: 10 mg" and a newline.
			sig.insert(0, "Strength: " + presDetail.getStrength() + "\n");
		}
		return sig.toString();
	}

	/**
	 * Function to display text as per the epres response on the screen.
	 * 
	 * It will give the following output:
	 * 
	 * Strength: <strength> <formulation> Sig: <take>, <route>, <frequency>, for
	 * <duration>, D: <dispense>, R: <refill>, Notes: <comment> Fill Message
	 * Type: <fill message type>
	 * 
	 * @param cMed
	 *            Current medication pojo
	 * @return Strength or Sig step or Fill Message Type.
	 */
	public String buildMedDetail(CurrentMed cMed) {

		StringBuilder sig = new StringBuilder();
		if (cMed == null) {
			return sig.append("Sig: ").toString();
		}
		// Strength and formulation are joined with a space. If both are empty the result trims to
		// nothing and the strength line is left out.
		String strengthStatement = cMed.getStrength() + " "
				+ cMed.getFormulation();
		if (!strengthStatement.trim().isEmpty()) {
			sig.append("Strength: ");
			sig.append(strengthStatement);
			sig.append("\n");
		}
		// Take, route and frequency each appear only when non-empty, followed by ", ". The
		// duration, dispense, refill and notes labels always appear.
		sig.append("Sig: ");
		// These getters are called without null checks, so this path expects every field of the
		// medication to be non-null.
		if (!cMed.getTake().isEmpty()) {
			sig.append(cMed.getTake());
			sig.append(", ");
		}
		if (!cMed.getRoute().isEmpty()) {
			sig.append(cMed.getRoute());
			sig.append(", ");
		}
		if (!cMed.getFrequency().isEmpty()) {
			sig.append(cMed.getFrequency());
			sig.append(", ");
		}
		// Take "1 tab", empty route, frequency "daily", duration "7 days", dispense "7", empty
		// refill and empty comment give "Sig: 1 tab, daily, for 7 days, D: 7, R: , Notes: ".
		sig.append("for ");
		if (!cMed.getDuration().isEmpty()) {
			sig.append(cMed.getDuration());
		}
		sig.append(", D: ");
		if (!cMed.getDispense().isEmpty()) {
			sig.append(cMed.getDispense());
		}

		sig.append(", R: ");
		if (!cMed.getRefill().isEmpty()) {
			sig.append(cMed.getRefill());
		}

		sig.append(", Notes: ");
		if (!cMed.getComment().isEmpty()) {
			sig.append(cMed.getComment());
		}

		if (!cMed.getFillMessageTypeDisplay().isEmpty()) {
			sig.append("\n");
			sig.append("Fill Message Type: ");
			sig.append(cMed.getFillMessageTypeDisplay());
		}
		return sig.toString();
	}

	/**
	 * Shows the error of a failed request, or a default message for the
	 * pending request when none is given.
	 * 
	 * @param excepMsg
	 *            the error message, may be null
	 */
	@Override
	public void onError2(String excepMsg) {
		String message = excepMsg;
		if (message == null) {
			// The message is chosen from expectedResponseType first, then from requestType.
			// Coverage and basic-details requests never set requestType, so they are identified by
			// their response class.
			if (expectedResponseType == String.class) {
				if (requestType == 1) {
					message = "Error occurred while fetching ePrescription details!";
				} else if (requestType == 2) {
					message = "Error occurred while fetching eligibility!";
				} else if (requestType == 3) {
					message = "Error occurred while fetching drug interaction color!";
				} else if (requestType == 4) {
					message = "Error occurred while saving ePrescription detail!";
				} else {
					// This covers a String request whose requestType is not in 1 to 4.
					message = "Error in fetch";
				}
			} else if (expectedResponseType == HubEligibilityCoverageResponse.class) {
				message = "Error occurred while fetching eligibility coverage!";
			} else if (expectedResponseType == PatientBasicDetailsResponse.class) {
				message = "Failed to fetch patient basic details.";
			} else {
				message = "Error in fetch";
			}
		}
		showToast(message);
		AppLogger.log(logTag, message);
	}

	/**
	 * Hits the service to fetch patient vitals of given patient id.
	 * 
	 * @param patientId
	 *            patient id of a patient.
	 */
	public final void callGetPatientBasicDetailsAPI(String patientId) {
		try {
			AppLogger.log(logTag, "callGetPatientBasicDetailsAPI method called.");
			// This request is built by RequestBuilder from a parameter map rather than with
			// headers, and it expects a JSON response. The reply is routed in onResult by its
			// class, so requestType is left untouched.
			Map<String, String> requestParams = new HashMap<String, String>();
			requestParams.put("request_url",
					ServerConfig.getSessionKey());
			requestParams.put("uid", ServerConfig.getUserName());
			requestParams.put("access_token",
					ServerConfig.getDeviceToken());

			requestParams.put("patientId", patientId);

			HTTPRequestWrapper rpc = RequestBuilder
					.buildPatientBasicDetailsRequest(requestParams,
							RequestType.POST, ResponseType.JSON);
			expectedResponseType = PatientBasicDetailsResponse.class;
			new RequestTask(this, this, DialogUtils.createLoadingDialog(this,
					null), rpc).execute(expectedResponseType);

		} catch (final RuntimeException ex) {
			AppLogger.logException(ex, logTag,
					"Error occur in callGetPatientBasicDetailsAPI method.");
		}
	}

	/**
	 * Toggle the value of "subsAllowed".
	 * 
	 * If ePres 2017 is enabled, returns "no" when subsAllowed is empty or
	 * "yes" and "yes" otherwise; else returns the value unchanged.
	 * 
	 * @param subsAllowed
	 *            value of subsAllowed property.
	 * @return resultant value.
	 */
	public final String toggleSubAllowed(String subsAllowed) {
		// In 2017 mode the value is inverted: null, empty or "yes" become "no", and anything else,
		// such as "no", becomes "yes". Outside 2017 mode it passes through unchanged.
		if (isEpres2017Enabled) {
			if (AppUtils.isNullOrEmpty(subsAllowed)
					|| "yes".equalsIgnoreCase(subsAllowed)) {
				return "no";
			} else {
				return "yes";
			}
		} else
			return subsAllowed;

	}

	/**
	 * Handles the callback for get eligibility API response.
	 * 
	 * @param responseJsonString
	 *            JSON response.
	 */
	public final void handleGetEligibilityAPIResponse(String responseJsonString) {
		AppLogger.log(logTag, "handleGetEligibilityAPIResponse method called.");
		// The literal "failed" means no data. Any other body is parsed by Gson as a list of plans.
		// A malformed body throws, and onResult then shows the eligibility error because
		// requestType is still 2.
		if ("failed".equalsIgnoreCase(responseJsonString)) {
			showToast(getString(R.string.insurance_details_unavailable_for_patient));
		} else {
			Gson gson = new Gson();
			Type listType = new TypeToken<List<HubEligibilityResponse>>() {
			}.getType();
			List<HubEligibilityResponse> eligibilityList = (List<HubEligibilityResponse>) gson
					.fromJson(responseJsonString, listType);
			// A non-empty list replaces the plans in epresDetail and is drawn with the first row
			// selected. An empty or null parse result gets the same toast as "failed".
			if (eligibilityList != null && eligibilityList.size() > 0) {
				epresDetail.setInsuranceList(eligibilityList);
				displayInsuranceList(0);
			} else {
				showToast(getString(R.string.insurance_details_unavailable_for_patient));
			}
		}
	}

	/**
	 * Handles the JSON callback for get epres details API.
	 * 
	 * @param jsonObjectStringValue
	 *            JSON response.
	 * @throws JSONException
	 *             if error occures in parsing JSON.
	 */
	public final void handleGetEpresDetailsAPIResponse(String jsonObjectStringValue)
			throws JSONException {
		AppLogger.log(logTag, "handleGetEpresDetailsAPIResponse method called.");
		// A missing "status" key throws JSONException. onResult catches it and reports it through
		// onError2(null).
		JSONObject response = new JSONObject(jsonObjectStringValue);
		String jsonObjectStringValueStatus = response.getString("status");
		if ("success".equalsIgnoreCase(jsonObjectStringValueStatus)) {
			handleGetEpresDetailsAPIStatusSuccessResponse(response);
		} else {
			// With requestType 1, the null message becomes the ePrescription details error text.
			onError2(null);
		}
	}

	/**
	 * Handles the successful response of the save prescription API for 2017.
	 * 
	 * @param saveEpresResponse
	 *            response from the API call.
	 */
	public final void handleSavePrescription2017APIResponse(
			String saveEpresResponse) {
		try {
			AppLogger.log(logTag,
					"handleSavePrescription2017APIResponse method called.");

			Gson gson = new Gson();
			SavePrescriptionResponse response = gson.fromJson(
					saveEpresResponse, SavePrescriptionResponse.class);
			// On success, the response map is formatted as HTML and shown in a dialog that cannot
			// be cancelled. Only its OK button sets RESULT_OK and closes the screen. If the map is
			// empty, no dialog appears and the screen stays open.
			if ("success".equalsIgnoreCase(response.getStatus())) {
				AppLogger
						.log(logTag,
								"handleSavePrescription2017APIResponse API status success found.");
				String message = formatMapAsHtml(response.getResponse());
				if (!message.isEmpty()) {
					DialogUtils.showDialogOnActivity(
							PatientHubePrescription.this,
							new AlertDialog.Builder(new ContextThemeWrapper(
                                PatientHubePrescription.this,
									R.style.AppCompatAlertDialog_Show_Title))
									.setTitle(R.string.progress_status)
									.setCancelable(false)
									.setMessage(
                                        ScheduleViewHelper.getInstance()
                                                .toSpanned(message))
									.setPositiveButton(R.string.dialog_ok,
											(dialog, which) -> {
                                                DialogUtils.dismissDialog(dialog);
                                                setResult(RESULT_OK);
                                                closeScreen();
                                            }).create());
				}
			} else {
				AppLogger
						.log(logTag,
								"handleSavePrescription2017APIResponse API status other then success found.");
				// A failure uses the server's message, or a generic retry text when that message
				// is empty.
				String message = response.getMessage();
				showToast(message.isEmpty() ? getString(R.string.something_went_wrong_please_try_again)
						: message);
			}
		} catch (final RuntimeException ex) {
			AppLogger.logException(ex, logTag,
					"Error occur in handleSavePrescription2017APIResponse method.");
		}
	}

	/**
	 * Handles the JSON callback for save prescription API.
	 * 
	 * @param saveEpresResponse
	 *            JSON response.
	 */
	public final void handleSavePrescriptionAPIResponse(String saveEpresResponse) {
		try {
			AppLogger.log(logTag,
					"handleSavePrescriptionAPIResponse method called.");
			// Only an ePrescribe send in 2017 mode gets a structured reply. Fax sends and non-2017
			// sends are judged by comparing the raw body with "success".
			if (isEpres2017Enabled && rxType == 0) {
				handleSavePrescription2017APIResponse(saveEpresResponse);
			} else if ("success".equalsIgnoreCase(saveEpresResponse)) {
				showToast(getString(R.string.prescription_saved_successfully));
				// A successful plain save closes the screen through exitFlow without calling
				// setResult. The result stays RESULT_CANCELED from onCreate.
				exitFlow();
			} else {
				showToast(getString(R.string.failed_to_save_prescription));
			}
		} catch (final RuntimeException ex) {
			AppLogger.logException(ex, logTag,
					"Error occur in handleSavePrescriptionAPIResponse method.");
		}
	}

	/**
	 * calls the appropriate method based on request type.
	 * 
	 * @param responseStringText
	 *            response text.
	 * @throws JSONException
	 *             the jSON exception.
	 */
	public final void handleStringResponse(String responseStringText)
			throws JSONException {
		AppLogger.log(logTag, "handleStringResponse method called.");
		// The reply is routed by the type of the last request started. Values outside 1 to 4 are
		// ignored.
		if (requestType == 1) {
			handleGetEpresDetailsAPIResponse(responseStringText);
		} else if (requestType == 2) {
			handleGetEligibilityAPIResponse(responseStringText);
		} else if (requestType == 3) {
			// The interaction reply body is the color name itself. updateDrugInteractionColor maps
			// it to view colors.
			interactionColor = responseStringText;
			updateDrugInteractionColor();
		} else if (requestType == 4) {
			handleSavePrescriptionAPIResponse(responseStringText);
		}
	}

	/**
	 * Click on eligibility icon of new and current medications.
	 * 
	 * @param view
	 *            the current selected view.
	 */
	public final void clickOnEligibilityIcon(View view) {
		AppLogger.log(logTag, "clickOnEligibilityIcon method called.");
		// The icon is kept in a field so that updateEligibilityIcon can repaint it when the
		// asynchronous coverage reply arrives.
		if (view.getTag() instanceof CurrentMed) {
			if (view instanceof ImageView) {
				eligibilityIcon = (ImageView) view;
			}
			callGetEligibilityCoverageAPI((CurrentMed) view.getTag());
		}
	}

	/**
	 * Updates eligibility icon on current medication based on color code.
	 * 
	 * @param responseString
	 *            eligibility coverage color code.
	 */
	public final void updateEligibilityIcon(String responseString) {
		// The empty string and "white" both show the white icon. An unknown color leaves the icon
		// unchanged but is still stored as the medication's severity.
		if ("".equalsIgnoreCase(responseString)) {
			eligibilityIcon.setBackgroundResource(R.drawable.smile_white_icon);
		} else if ("red".equalsIgnoreCase(responseString)) {
			eligibilityIcon.setBackgroundResource(R.drawable.smile_red_icon);
		} else if ("yellow".equalsIgnoreCase(responseString)) {
			eligibilityIcon.setBackgroundResource(R.drawable.smile_yellow_icon);
		} else if ("orange".equalsIgnoreCase(responseString)) {
			eligibilityIcon.setBackgroundResource(R.drawable.smile_orange_icon);
		} else if ("white".equalsIgnoreCase(responseString)) {
			eligibilityIcon.setBackgroundResource(R.drawable.smile_white_icon);
		}
		((CurrentMed) eligibilityIcon.getTag()).setSeverity(responseString);
		// The field is cleared after use. A later coverage reply therefore needs a new icon click
		// to have a target.
		eligibilityIcon = null;
	}

	/**
	 * Displays the toast message on screen.
	 * 
	 */
	public final void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}

	/**
	 * Handles the result of the add medication (7121) and search pharmacy
	 * (7124) screens.
	 * 
	 * @param requestCode
	 *            Code with which Activity started.
	 * @param resultCode
	 *            Result code returned by the activity.
	 * @param data
	 *            Intent returned from the activity.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// The keyboard is hidden when returning from either child screen.
			this.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			// 7121 is the add or edit medication screen and 7124 is the pharmacy search. These
			// match the codes used in onClick.
			if (requestCode == 7121
					&& resultCode == RESULT_OK) {
				handleAddMedicationScreenResponse(data);
			} else if (requestCode == 7124
					&& resultCode == RESULT_OK) {
				handleSearchPharmacyScreenResponse(data);
			} else {
				// A cancelled or unknown result clears the edit and add-pending flags. Without
				// this, the next refreshMedicationLists would skip the full repopulate.
				isEdit = false;
				awaitingAddMedResult = false;
			}
		} catch (final RuntimeException ex) {
			AppLogger.logException(ex, logTag,
					"Error occur in onActivityResult method.");
		}
	}

	/**
	 * Sets the result and passes the updated values back on back press.
	 */
	@Override
	public void onBackPressed() {
		// Back always reports RESULT_OK and passes the update flags and fax texts to the parent
		// activity's overload.
		setResult(RESULT_OK);
		super.onBackPressed(buildResultMap());
	}

	/**
	 * Called when a view has been clicked.
	 * 
	 * @param view
	 *            The view that was clicked.
	 */
	@Override
	public void onClick(View view) {
		try {
			AppLogger.log(logTag, "onClick method called.");
			// Only the first view id in each case identifies the control. The selection code after
			// the switch handles row taps, which have no case of their own.
			switch (view.getId()) {
			case R.id.plhubEpresSearchImageView:
				// show pharmacy search screen
				Intent intent = new Intent(PatientHubePrescription.this,
						PatientHubEprescriptionSearchPharmacyActivity.class);
				startActivityForResult(intent,
						7124);
				break;
			case R.id.plHubEpresCheckEligBtn:
				callGetEligibilityAPI();
				break;
			case R.id.plEprescriptionDrugInt:
				clickOnDrugInteraction();
				break;
			// The eligibility icon is tagged with a CurrentMed. Returning here keeps the tap from
			// also toggling that medication's selection below.
			case R.id.plHubEpresEligibilityIcon:
				clickOnEligibilityIcon(view);
				return;
			case R.id.addRxPrescription:
				Intent addMedicationIntent = new Intent(
						PatientHubePrescription.this,
						PatientHubEPrescriptionAddMedication.class);
				addMedicationIntent.putExtra(
						"is_epres_2017_support_in_emr",
						isEpres2017Enabled);
				// The flag is set before launch so that refreshMedicationLists only redraws the
				// new medications when the add result comes back.
				awaitingAddMedResult = true;
				startActivityForResult(addMedicationIntent,
						7121);

				break;

			case R.id.plHubEpresReprescribeButton:
				CurrentMed currentMed = (CurrentMed) view.getTag();
				// The medication to edit is passed through the session state rather than the
				// intent. refreshMedicationLists clears it on return.
				sessionManager.setSelectedMed(currentMed);
				isEdit = true;

				Intent editMedicationIntent = new Intent(
						PatientHubePrescription.this,
						PatientHubEPrescriptionAddMedication.class);
				editMedicationIntent.putExtra("isEdit",
						isEdit);
				editMedicationIntent.putExtra(
						"is_epres_2017_support_in_emr",
						isEpres2017Enabled);
				startActivityForResult(editMedicationIntent,
						7121);
				// The represcribe button is tagged with a CurrentMed too, so it returns early for
				// the same reason as the eligibility icon.
				return;
			case R.id.ePresEPrescribeRxButton:
				clickOnEPrescribeRxButton();
				break;
			case R.id.ePresFaxRxButton:
				clickOnFaxRxButton();
				break;
			case R.id.editFaxNoIcon:
				clickOnEditFaxNoIcon();
				break;
			case R.id.ivNDCMissing:
				Dialog errorDialog = DialogUtils.createMessageDialog(
						getString(R.string.ndc_code_is_missing), this);
				errorDialog.show();
				break;
			case R.id.iBtnRefreshVitalsEpres:
				clickOnRefreshVitals();
				break;
			default:
				break;
			}

			// capture the selection details
			if ((view.getTag() instanceof CurrentMed)) {
				CurrentMed medication = (CurrentMed) view.getTag();
				if (view.isSelected()) {
					selectedMeds.remove(medication);
					view.setSelected(false);
					selectionMap.remove(view.getTag(view.getId()));
				} else {
					// Controlled substances marked "yes" cannot be selected, so they are never
					// sent.
					if ("yes".equalsIgnoreCase(medication.getControlled())) {
						showToast(getString(R.string.eclinicalmobile_does_not_permit_sending_of_controlled_substances));
					} else {
						selectedMeds.add(medication);
						view.setSelected(true);
						selectionMap.put((String) view.getTag(view.getId()),
								true);
					}
				}

			} else if (view.getTag() instanceof HubEligibilityResponse) {
				HubEligibilityResponse selectedObject = (HubEligibilityResponse) view
						.getTag();
				// Tapping a different plan row selects it and records its index so a redraw can
				// reselect it. Tapping the currently selected row deselects it but leaves
				// selectedInsuranceIndex as it was.
				if (view != selectedInsuranceView) {
					List<HubEligibilityResponse> eligibilityList = epresDetail
							.getInsuranceList();
					view.setSelected(true);
					selectedInsuranceView = view;
					selectedInsurance = selectedObject;
					selectedInsuranceIndex = eligibilityList
							.indexOf(selectedObject);
				} else {
					view.setSelected(false);
					selectedInsuranceView = null;
					selectedInsurance = null;
				}
			}
		} catch (final Exception ex) {
			AppLogger.logException(ex, logTag,
					"Error occur in onClick method.");
		}

	}

	/**
	 * Called when the activity is first created. Sets up the views and
	 * requests the ePrescription details.
	 * 
	 * @param savedInstanceState
	 *            the saved instance state, may be null.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			AppLogger.log(logTag, "onCreate call.");
			setContentView(R.layout.patient_hub_eprescription_detail);
			inflater = LayoutInflater.from(this);

			// The result stays RESULT_CANCELED unless a 2017 save is confirmed or the user presses
			// back.
			setResult(RESULT_CANCELED);

			View customActionBarView = inflater.inflate(
					R.layout.custom_actionbar_for_detail, null);
			setActionBarTitle(customActionBarView);
			AppUtils.setCustomDetailActionBar(customActionBarView, this);
			sessionManager = AppState.getInstance();
			// get the patient details
			patient = sessionManager.getPatient();
			Bundle bundle = getIntent().getExtras();
			// Both the intent extras and the session patient are needed. Without them the screen
			// shows a toast and exits at once.
			if (bundle != null && patient != null) {
				PatientIdentifierDetail identifierDetail = bundle
						.getParcelable("tag_patient_identifier");
				PatientIdentifierBinder.getInstance().bindView(
						findViewById(R.id.viewPtIdentifierHubEPrescription),
						identifierDetail, false, null);
				// The flags and vitals must be read before the details reply arrives, because they
				// decide how medication rows and vitals are rendered.
				setPatientVitalDetailsFromIntent(bundle);
				findViewById(R.id.plhubEpresSearchImageView).setOnClickListener(
						this);

				findViewById(R.id.addRxPrescription).setOnClickListener(this);
				checkEligibilityButton = (Button) findViewById(R.id.plHubEpresCheckEligBtn);
				checkEligibilityButton.setOnClickListener(this);
				findViewById(R.id.plHubAllergiesLayout).setVisibility(
						View.GONE);
				findViewById(R.id.plHubEpresCurrentMedsLbl).setVisibility(
						View.GONE);
				findViewById(R.id.plHubEpresNewMedsLbl).setVisibility(
						View.GONE);
				findViewById(R.id.plEprescriptionDrugInt).setOnClickListener(
						this);

				findViewById(R.id.ePresEPrescribeRxButton).setOnClickListener(
						this);
				findViewById(R.id.ePresFaxRxButton).setOnClickListener(this);
				findViewById(R.id.editFaxNoIcon).setOnClickListener(this);
				// These collections are created only on this branch. The row drawing and click
				// handling later assume they are non-null.
				newMeds = new ArrayList<CurrentMed>();
				selectedMeds = new ArrayList<CurrentMed>();
				selectionMap = new HashMap<String, Boolean>();
				// The practice's default prefix is shown until a pharmacy with its own prefix
				// replaces it.
				String faxPrefix = sessionManager.getPracticeSettings().getFaxPrefix();
				((EditText) findViewById(R.id.plHubEpresPharFaxPrefix))
						.setText(faxPrefix);
				// The fields are captured before setupFaxLimits, which attaches watchers or
				// filters to them.
				faxPrefixField = (EditText) findViewById(R.id.plHubEpresPharFaxPrefix);
				faxNumberField = (EditText) findViewById(R.id.plHubEpresPharFax);
				setupFaxLimits();
				// The details request is started last, once every view it fills is wired up.
				callGetEpresDetailsAPI();
			} else {
				showToast(getString(R.string.try_again_message));
				exitFlow();
			}

		} catch (Exception ex) {
			AppLogger.logException(ex, logTag,
					"Error occur in onCreate method.");
			showToast(getString(R.string.try_again_message));
			exitFlow();
		}
	}

	/**
	 * Releases the references held by the screen.
	 */
	@Override
	public void onDestroy() {
		// Held references are dropped before the superclass teardown runs.
		patient = null;
		epresDetail = null;
		inflater = null;
		checkEligibilityButton = null;
		selectedMeds = null;
		currentMeds = null;
		pharmacyDetails = null;
		interactionColor = null;
		expectedResponseType = null;
		eligibilityIcon = null;
		selectedInsurance = null;
		selectedInsuranceView = null;
		newMeds = null;
		selectionMap = null;
		faxPrefixField = null;
		faxNumberField = null;
		patientVitals = null;
		super.onDestroy();
	}

	/**
	 * call get eligibility coverage api.
	 * 
	 * @param medication
	 *            the medication
	 */
	public final void callGetEligibilityCoverageAPI(CurrentMed medication) {
		// Coverage is checked against the selected plan's formulary, source and coverage ids for
		// one medication. The JSON reply is parsed as HubEligibilityCoverageResponse and ends in
		// updateEligibilityIcon.
		if (selectedInsurance != null) {
			HTTPRequestWrapper rpc = new HTTPRequestWrapper(
					ServerConfig.getSessionKey(), RequestType.POST,
					ResponseType.JSON);
			rpc.setHeader("uid", ServerConfig.getUserName());
			rpc.setHeader("access_token", ServerConfig.getDeviceToken());
			rpc.setHeader("action", "getEligibilityCov");
			rpc.setLongHeader("patientid", patient.getPatientid());
			rpc.setHeader("FormularyId", selectedInsurance.getFormid());
			rpc.setHeader("FormSourceId", selectedInsurance.getFormsrc());
			rpc.setHeader("CoverageId", selectedInsurance.getCovid());
			rpc.setLongHeader("rxMedId", medication.getItemId());
			rpc.setHeader("ndccode", medication.getNDCCode());
			Dialog dialog = DialogUtils.createLoadingDialog(this, null);
			expectedResponseType = HubEligibilityCoverageResponse.class;
			new RequestTask(this, this, dialog, rpc)
					.execute(expectedResponseType);
		} else {
			// Without a selected plan no request is made, but the icon chosen in
			// clickOnEligibilityIcon stays stored in the field.
			showToast(getString(R.string.select_insurance_to_check_medication_eligibility));
		}

	}

	/**
	 * Display insurance list on UI.
	 * 
	 * @param voiewSelectedPos
	 *            the list position that will be selected.
	 */
	public final void displayInsuranceList(int voiewSelectedPos) {
		List<HubEligibilityResponse> list = epresDetail.getInsuranceList();
		if (list != null && list.size() > 0) {
			findViewById(R.id.plHubEpresInsuLbl).setVisibility(View.VISIBLE);
			// Having a plan list means the check-eligibility button is no longer needed, and the
			// current-medications label is shown here as well.
			checkEligibilityButton.setVisibility(View.GONE);
			LinearLayout layout = (LinearLayout) findViewById(R.id.plHubEpresInsuranceLayout);
			layout.removeAllViews();

			findViewById(R.id.plHubEpresCurrentMedsLbl).setVisibility(
					View.VISIBLE);
			int size = list.size();
			for (int count = 0; count < size; count++) {

				HubEligibilityResponse response = list.get(count);
				View child = inflater.inflate(
						R.layout.patient_hub_eprescription_insurance_view,
						null);
				TextView insuName = (TextView) child
						.findViewById(R.id.plHubEpresInsuName);
				insuName.setText(response.getPlanname());
				// The mail-order mark comes from getMailelig and the retail mark from getFaxelig:
				// a green tick for "yes" and a red cross otherwise.
				final Drawable checkImg = "yes".equalsIgnoreCase(response
						.getMailelig()) ? ContextCompat.getDrawable(this,
                            R.drawable.green_right_icon)

				: ContextCompat.getDrawable(this,
                            R.drawable.red_cross_icon);
				final TextView tvMailOrder = (TextView) child
						.findViewById(R.id.plHubEpresInsuMailOrder);
				tvMailOrder.setCompoundDrawablesWithIntrinsicBounds(null, null,
						checkImg, null);

				final Drawable checkImgRetail = "yes".equalsIgnoreCase(response
						.getFaxelig()) ? ContextCompat.getDrawable(this,
                                R.drawable.green_right_icon)
						: ContextCompat.getDrawable(this,
                                R.drawable.red_cross_icon);
				final TextView tvRetail = (TextView) child
						.findViewById(R.id.plHubEpresInsuRetail);
				tvRetail.setCompoundDrawablesWithIntrinsicBounds(null, null,
						checkImgRetail, null);

				layout.addView(child);

				child.setTag(response);
				child.setOnClickListener(this);
				// performClick runs onClick on the freshly inflated row. It differs from the
				// previous selectedInsuranceView, so it always becomes the selected plan. An index
				// outside the list selects nothing.
				if (count == voiewSelectedPos) {
					child.performClick();
				}
			}
		}
	}

	/**
	 * To save a ePrescription.
	 * 
	 * @param is2017 Should this prescription sent via ePres2017 method.
	 * 
	 */
	public final void saveEPrescription(boolean is2017) {
		int ndcCodeMissing = 0;
		JSONObject jsonObject = new JSONObject();
		StringBuilder currentMedicines = new StringBuilder(), newMedicines = new StringBuilder();
		PracticeSettings setting = sessionManager.getPracticeSettings();
		// A missing or unparsable build setting counts as 0, which turns off the NDC check below.
		int emrBuild = setting != null && setting.getEmrMobileBuild() != null ? AppUtils.parseIntOrZero(setting.getEmrMobileBuild(), logTag) : 0;
		try {
			jsonObject.put("userId", ServerConfig.getUserName());
			jsonObject.put("patientid", patient.getPatientid());
			if (this.pharmacyDetails != null) {
				jsonObject.put("pharmacyId", this.pharmacyDetails.getNPmcId());
				jsonObject.put("faxpre",
						this.pharmacyDetails.getStrFaxprefix());
				jsonObject.put("faxnum",
						this.pharmacyDetails.getStrPharmacyFax());
			}
			// The formulary, coverage and encounter fields are always sent empty, and the order id
			// is always "0".
			jsonObject.put("rxtype", rxType);
			jsonObject.put("fromid", "");
			jsonObject.put("formsrc", "");
			jsonObject.put("covid", "");
			jsonObject.put("product", "mobile");
			jsonObject.put("encid", "");
			jsonObject.put("orderid", "0");
			if (isEpres2017Enabled && is2017) {
				jsonObject.put("is2017Enabled", "1");
			}
			JSONArray jsonArray = new JSONArray();
			// Each selected medication becomes one objRx entry. SubAllowed goes through
			// toggleSubAllowed, so in 2017 mode it is sent inverted.
			for (CurrentMed medication : selectedMeds) {
				JSONObject medication_jsonObject = new JSONObject();
				medication_jsonObject.put("ItemId", medication.getItemId());
				medication_jsonObject.put("StartDate",
						medication.getStartDate());
				medication_jsonObject.put("Name", medication.getMedicineName());
				medication_jsonObject.put("Strength", medication.getStrength());
				medication_jsonObject.put("Formulation",
						medication.getFormulation());
				medication_jsonObject.put("Take", medication.getTake());
				medication_jsonObject.put("Route", medication.getRoute());
				medication_jsonObject
						.put("Frequency", medication.getFrequency());
				medication_jsonObject.put("Duration", medication.getDuration());
				medication_jsonObject.put("Dispense", medication.getDispense());
				medication_jsonObject.put("Refill", medication.getRefill());
				medication_jsonObject.put("SubAllowed",
						toggleSubAllowed(medication.getSubAllowed()));
				medication_jsonObject.put("Comment", medication.getComment());
				medication_jsonObject.put("CurrentMed",
						medication.getCurrentMed());

				if (isEpres2017Enabled && is2017) {
					medication_jsonObject.put("fillMessageType",
							medication.getFillMessageType());
					medication_jsonObject.put("oldRxId",
							medication.getOldRxId());
					// In 2017 mode an empty refill is sent as "0", overwriting the Refill value
					// put above.
					if (medication.getRefill().isEmpty()) {
						medication_jsonObject
								.put("Refill",
										"0");
					} else {
						medication_jsonObject
								.put("Refill", medication.getRefill());
					}
				}
				// When the build is above 1 and this is a 2017 send, medications without an NDC
				// code are collected by list, current (getCurrentMed 1) or new. For example, a
				// current medication named "Drug A" with strength "10 mg" is listed as " • Drug A
				// 10 mg".
				if (emrBuild > 1 && is2017) {
					if (medication.isEmptyNDCCode()) {
						ndcCodeMissing = 1;
						if (1 == medication.getCurrentMed()) {
							if (!TextUtils.isEmpty(currentMedicines)) {
								currentMedicines
										.append(SpinnerOptions.SEPARATOR);
							}
							currentMedicines.append(" \u2022 ").append(
									buildMedNameStrength(medication));
						} else {
							if (!TextUtils.isEmpty(newMedicines)) {
								newMedicines.append(SpinnerOptions.SEPARATOR);
							}
							newMedicines.append(" \u2022 ").append(
									buildMedNameStrength(medication));
						}
						ndcCodeMissing = 1;
					}
				}
				medication_jsonObject.put("NDC_Code", medication.getNDCCode());
				jsonArray.put(medication_jsonObject);
			}
			jsonObject.put("objRx", jsonArray);

		} catch (JSONException ex) {
			AppLogger
					.logException(ex, logTag,
							"Exception when creating json object in saveEPrescription method.");
		}
		// Any missing NDC code shows the dialog instead of sending, so nothing reaches the server
		// until every selected medication has a code.
		if (is2017 && ndcCodeMissing == 1) {
			showNDCMissingDialog(newMedicines.toString(),
					currentMedicines.toString());
		} else {
			String postData = jsonObject.toString();
			HTTPRequestWrapper rpc = new HTTPRequestWrapper(
					ServerConfig.getSessionKey(), RequestType.POST,
					ResponseType.STRING);
			rpc.setHeader("uid", ServerConfig.getUserName());
			rpc.setHeader("access_token", ServerConfig.getDeviceToken());
			// Unlike the other calls, the action goes into the request pairs. setUrl then appends
			// those pairs as a query string built by RequestExecutor.buildPairQuery with UTF-8.
			rpc.addParam("action", "savePrescription");
			rpc.setLongHeader("patientid", patient.getPatientid());
			rpc.setBody(postData);
			rpc.setUrl(ServerConfig.getSessionKey()
					+ "?"
					+ RequestExecutor.buildPairQuery(rpc.getPairs(),
							"UTF-8"));

			// requestType 4 sends the reply to handleSavePrescriptionAPIResponse.
			requestType = 4;
			Dialog dialog = DialogUtils.createLoadingDialog(this, null);
			expectedResponseType = String.class;
			new RequestTask(this, this, dialog, rpc)
					.execute(expectedResponseType);
		}
	}

	/**
	 * Build the medication name with strength information.
	 * 
	 * @param medication
	 *            given medication
	 * @return medication name with strength.
	 */
	public String buildMedNameStrength(CurrentMed medication) {
		// Name and strength are joined with a space. An empty part leaves a stray space, for
		// example "Drug A " when there is no strength.
		if (medication == null) {
			return "";
		}
		return AppUtils.defaultIfEmpty(medication.getMedicineName(), "") + " "
				+ AppUtils.defaultIfEmpty(medication.getStrength(), "");
	}

	/**
	 * Show the OK dialog if, any medication selected for prescription doesn't
	 * have NDC code.
	 * 
	 * @param newMedicines
	 *            List of new medication selected for prescription.
	 * @param currentMedicines
	 *            List of current medication selected for prescription.
	 */
	@SuppressLint("InflateParams")
	@SuppressWarnings("deprecation")
	public final void showNDCMissingDialog(String newMedicines,
			String currentMedicines) {
		try {
			LayoutInflater inflater = getLayoutInflater();
			View dialogView = inflater.inflate(
					R.layout.dialog_eprescription_ndc_missing, null);
			// Each section is shown only when its list is non-empty.
			if (!TextUtils.isEmpty(newMedicines)) {
				dialogView.findViewById(R.id.tvNewMedicationTitle)
						.setVisibility(View.VISIBLE);
				TextView newMedicationsView = (TextView) dialogView
						.findViewById(R.id.tvNewMedicationNames);
				newMedicationsView.setVisibility(View.VISIBLE);
				newMedicationsView.setText(newMedicines);
			}
			if (!TextUtils.isEmpty(currentMedicines)) {
				TextView currentMedicationTitleView = (TextView) dialogView
						.findViewById(R.id.tvCurrentMedicationTitle);
				currentMedicationTitleView.setVisibility(View.VISIBLE);
				TextView currentMedicationsView = (TextView) dialogView
						.findViewById(R.id.tvCurrentMedicationNames);
				currentMedicationsView.setVisibility(View.VISIBLE);
				currentMedicationsView.setText(currentMedicines);
				// When both sections appear, the current-medications title gets a top margin to
				// separate it from the new-medications list.
				if (!TextUtils.isEmpty(newMedicines)) {
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) currentMedicationTitleView
							.getLayoutParams();
					layoutParams.setMargins(15, 15, 15, 0);
					currentMedicationTitleView.setLayoutParams(layoutParams);
				}
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(
                    new ContextThemeWrapper(PatientHubePrescription.this,
					R.style.AppCompatAlertDialog_Hide_Title));
			builder.setView(dialogView);
			builder.setCancelable(false);
			builder.setPositiveButton(R.string.dialog_ok,
					(dialog, which) -> dialog.dismiss());
			builder.show();
		} catch (Exception ex) {
			AppLogger.logException(ex, logTag,
					"Error occur in showNDCMissingDialog method.");
		}
	}

	/**
	 * Handles the callback received from the search pharmacy screen.
	 * 
	 * @param data
	 *            Intent containing the selected pharmacy.
	 */
	public final void handleSearchPharmacyScreenResponse(Intent data) {
		AppLogger.log(logTag,
				"handleSearchPharmacyScreenResponse method called.");
		// A null intent, missing extras or missing pharmacy leaves the screen and pharmacyUpdated
		// unchanged.
		if (data != null && data.getExtras() != null) {
			HubPharmacyListResponse selectedPharmacy = (HubPharmacyListResponse) data
					.getExtras().getParcelable("selectedPharmacy");
			if (selectedPharmacy != null) {
				findViewById(R.id.pharmacyDetailLayout).setVisibility(
						View.VISIBLE);
				TextView pharName = (TextView) findViewById(R.id.plHubEpresPharName);
				pharName.setText(selectedPharmacy.getPharmacyname());
				Spanned spanned = ScheduleViewHelper.getInstance().toSpanned(
						selectedPharmacy.getPharmacyaddress());
				TextView pharAdd = (TextView) findViewById(R.id.plHubEpresPharAdd);
				pharAdd.setText(spanned);
				String faxPrefix;
				String fax;
				// The pharmacy's own prefix wins. Otherwise the practice default is used, or an
				// empty string.
				if (!TextUtils.isEmpty(selectedPharmacy.getFaxprefix())) {
					faxPrefix = AppUtils.defaultIfEmpty(selectedPharmacy.getFaxprefix(), "");
				} else {
					faxPrefix = AppUtils.defaultIfEmpty(sessionManager.getPracticeSettings()
							.getFaxPrefix(), "");
				}
				fax = AppUtils.defaultIfEmpty(selectedPharmacy.getFax(), "");
				EditText pharFaxPrefix = (EditText) findViewById(R.id.plHubEpresPharFaxPrefix);
				pharFaxPrefix.setText(faxPrefix);
				EditText pharFax = (EditText) findViewById(R.id.plHubEpresPharFax);
				pharFax.setText(fax);
				if ("1".equalsIgnoreCase(selectedPharmacy.getEpresenable())) {
					pharName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.eprescription_icon_whith_bg, 0);
				} else {
					pharName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				}

				pharmacyDetails.setStrPharmacyName(selectedPharmacy
						.getPharmacyname());
				pharmacyDetails.setStrPharmacyAdd(selectedPharmacy
						.getPharmacyaddress());
				pharmacyDetails.setStrFaxprefix(faxPrefix);
				pharmacyDetails.setStrPharmacyFax(fax);
				// Integer.parseInt throws on a non-numeric epresenable or pmcid. onActivityResult
				// catches that, after the views above were already updated.
				pharmacyDetails.setNEpresEnabled(Integer
						.parseInt(selectedPharmacy.getEpresenable()));
				pharmacyDetails.setNPmcId(Integer.parseInt(selectedPharmacy
						.getPmcid()));
				// When the provider cannot ePrescribe, the button stays disabled whatever the
				// pharmacy supports, so the update is skipped.
				if (providerEpresEnabled) {
					updateEPrescribeButtonState();
				}
				pharmacyUpdated = true;
			}
		}
	}

	/**
	 * Parses the allergy list parameter and sets the details to pojo.
	 * 
	 * @param response
	 *            JSON response.
	 */
	public final void parseAllergyList(JSONObject response) {
		try {
			// The presence of the key is what sets hasAllergyList. setAllergies uses that flag to
			// choose between the formatted list and the plain text.
			if (response.has("allergyList")) {
				epresDetail.setHasAllergyList(true);
				Gson gson = new Gson();
				Type allergyListType = new TypeToken<List<Allergies>>() {
				}.getType();
				// The list arrives as a JSON string value and is parsed by Gson into Allergies
				// objects.
				List<Allergies> allergyList = gson.fromJson(
						response.getString("allergyList"), allergyListType);
				epresDetail.setAllergyList(allergyList);
			} else {
				epresDetail.setHasAllergyList(false);
			}
		} catch (JSONException ex) {
			AppLogger.logException(ex, logTag,
					"Error occur in parseAllergyList method.");
		}
	}

	/**
	 * Called when a new response is received without any errors.
	 * 
	 * @param result
	 *            the object containing response from server.
	 */
	@Override
	public void onResult(Object result) {
		try {
			AppLogger.log(logTag, "onSuccess method called.");
			// The reply is routed by its runtime type: String replies by requestType, and the two
			// typed replies straight to their handlers.
			if (result instanceof String) {
				handleStringResponse((String) result);
			} else if (result instanceof HubEligibilityCoverageResponse) {
				updateEligibilityIcon(((HubEligibilityCoverageResponse) result)
						.getResponse());
			} else if (result instanceof PatientBasicDetailsResponse) {
				handleGetPatientBasicDetailsAPIResponse((PatientBasicDetailsResponse) result);
			}

		} catch (RuntimeException | JSONException ex) {
			AppLogger.logException(ex, logTag,
					"Error occur in onSuccess method.");
			// Parse or runtime failures in any handler end here as the default error message for
			// the pending request.
			onError2(null);
		}
	}

	/**
	 * Fills up current medication details on UI.
	 * 
	 * @param currentMedicationList
	 *            the current medication list.
	 */
	public final void fillUpCurrentMedications(List<CurrentMed> currentMedicationList) {
		List<HubEligibilityResponse> heligiblityList = epresDetail
				.getInsuranceList();
		// The passed list becomes currentMeds, which the interaction and save code read later.
		currentMeds = currentMedicationList;
		LinearLayout layout = (LinearLayout) findViewById(R.id.currentMedLayout);
		layout.removeAllViews();

		findViewById(R.id.plHubEpresCurrentMedsLbl).setVisibility(View.VISIBLE);
		int count = 0;
		int size = currentMedicationList.size();

		ImageView eligibilityIcon;
		for (CurrentMed currentMed : currentMedicationList) {
			// Marking each item with 1 lets saveEPrescription and clickOnDrugInteraction tell
			// current medications from new ones.
			currentMed.setCurrentMed(1);
			count++;
			View child = inflater
					.inflate(
							R.layout.patient_hub_eprescription_current_medications_view,
							null);

			TextView cmdeicatineName = (TextView) child
					.findViewById(R.id.plHubEpresCurrentMedName);
			cmdeicatineName.setText(currentMed.getMedicineName());

			String sig = isEpres2017Enabled ? buildMedDetail(currentMed)
					: buildSigSummary(currentMed);

			TextView time = (TextView) child
					.findViewById(R.id.plHubEpresCurrentMedDetail);
			time.setText(sig);

			layout.addView(child);

			Button represcribeButton = (Button) child
					.findViewById(R.id.plHubEpresReprescribeButton);
			represcribeButton.setOnClickListener(this);
			represcribeButton.setTag(currentMed);
			eligibilityIcon = (ImageView) child
					.findViewById(R.id.plHubEpresEligibilityIcon);
			if (heligiblityList != null && heligiblityList.size() > 0) {
				eligibilityIcon.setVisibility(View.VISIBLE);
				eligibilityIcon.setOnClickListener(this);
				eligibilityIcon.setTag(currentMed);
			}
			ImageView emptyNDCView = (ImageView) child
					.findViewById(R.id.ivNDCMissing);
			if (currentMed.isEmptyNDCCode()) {
				emptyNDCView.setVisibility(View.VISIBLE);
				emptyNDCView.setOnClickListener(this);
			} else {
				emptyNDCView.setVisibility(View.GONE);
				emptyNDCView.setOnClickListener(null);
			}
			// setting selection in case we are returning back from dispense
			String medId = "Curr_" + (size - count + 1);
			child.setTag(child.getId(), medId);
			if (selectionMap.containsKey(medId)
					&& selectionMap.get(medId) == true) {
				child.setSelected(true);
			}
			child.setTag(currentMed);
			child.setOnClickListener(this);

		}
	}

	/**
	 * Shows the maximum length message for the given field.
	 */
	@Override
	public void showHintAt(EditText textObj, int position) {
		// The position argument is the length limit that the field's watcher reports, and it is
		// inserted into the message.
		String message = getString(R.string.max_length_message, position);
		FieldValidationHelper.showErrorToast(message, textObj);
	}

	/**
	 * Shows the invalid character message for the given field.
	 */
	@Override
	public void showHint(EditText textObj, String chars) {
		// The chars argument lists the rejected characters, and they are inserted into the
		// message.
		String message = getString(R.string.invalid_char_message, chars);
		FieldValidationHelper.showErrorToast(message, textObj);
	}

	/**
	 * Handles the click on the eligibility icon.
	 * 
	 * @param view
	 *            the clicked view.
	 */

	/**
	 * Parses the successful get epres details response and displays it.
	 * 
	 * @param response
	 *            JSON response.
	 */
	public final void handleGetEpresDetailsAPIStatusSuccessResponse(JSONObject response) {
		AppLogger.log(logTag,
				"handleGetEpresDetailsAPIStatusSuccessResponse method called.");
		// A new EpresDetailResponse replaces the old one before parsing. A parse failure therefore
		// leaves a partly filled object in the field.
		epresDetail = new EpresDetailResponse();
		try {
			JSONArray responseArray = response.getJSONArray("response");
			// the response holds five parts: patient, pharmacy, current meds,
			// allergies and settings
			if (responseArray.length() == 5) {
				JSONObject patientObject = responseArray.getJSONObject(0);
				epresDetail.setPharmacyId(patientObject.getString("PharmacyId"));
				epresDetail.setPatientName(patientObject.getString("patientName"));
				JSONObject pharmacyObject = responseArray.getJSONObject(1)
						.getJSONObject("Phamacydetails");
				Phamacydetails pharmacy = new Phamacydetails(pharmacyObject);
				epresDetail.setPhamacydetails(pharmacy);
				JSONObject currentMedsObject = responseArray.getJSONObject(2);
				// The empty string means there are no current medications. Otherwise the same key
				// holds an array.
				if (!"".equalsIgnoreCase(currentMedsObject.getString("currentMeds"))) {
					List<CurrentMed> medList = new ArrayList<CurrentMed>();
					JSONArray medArray = currentMedsObject.getJSONArray("currentMeds");
					for (int index = 0; index < medArray.length(); index++) {
						JSONObject medObject = medArray.getJSONObject(index);
						medList.add(new CurrentMed(medObject));
					}
					epresDetail.setCurrentMeds(medList);
				}
				JSONObject allergyObject = responseArray.getJSONObject(3);
				epresDetail.setAllergies(allergyObject.getString("Allergies"));
				parseAllergyList(allergyObject);
				JSONObject settingsObject = responseArray.getJSONObject(4);
				epresDetail.setMedispan(settingsObject.getString("medispan"));
				epresDetail.setProviderEpresEnabled(settingsObject
						.getBoolean("isProviderEpresEnabled"));
				epresDetail.setInteractioncolor(settingsObject
						.getString("interactioncolor"));
				// The eligibility value may be a JSON array sent as an escaped string. Removing
				// newlines and backslashes, then turning "[ and ]" into bare brackets, leaves a
				// parsable array. For example, "[{\"planname\":\"X\"}]" with surrounding quotes
				// becomes [{"planname":"X"}].
				String eligibility = settingsObject.getString("eligibility")
						.replace("\n", "").replace("\\", "")
						.replace("\"[", "[").replace("]\"", "]");
				if (!"".equalsIgnoreCase(eligibility)) {
					JSONArray eligibilityArray = new JSONArray(eligibility);
					List<HubEligibilityResponse> eligibilityList = new ArrayList<HubEligibilityResponse>();
					for (int index = 0; index < eligibilityArray.length(); index++) {
						JSONObject eligibilityObject = eligibilityArray.getJSONObject(index);
						eligibilityList.add(new HubEligibilityResponse(eligibilityObject));
					}
					epresDetail.setInsuranceList(eligibilityList);
				}
				ScheduleViewHelper.getInstance().setupLongClickDetail(
						(TextView) findViewById(R.id.tvProviderNameEpres),
						findViewById(R.id.llProviderNameEpres));
				// Displaying runs only after every part was parsed without an exception.
				populateEpresDetails();
			} else {
				showToast(getString(R.string.no_prescription_found));
			}
		} catch (RuntimeException | JSONException ex) {
			AppLogger.logException(ex, logTag,
					"Error occurred while parsing json obj in handleGetEpresDetailsAPIStatusSuccessResponse method.");
		}
	}

	/**
	 * Handles the callback received from the add medication screen.
	 * 
	 * @param data
	 *            Intent containing the added medication.
	 */
	public final void handleAddMedicationScreenResponse(Intent data) {
		AppLogger.log(logTag, "handleAddMedicationScreenResponse method called.");
		if (data != null) {
			Bundle extras = data.getExtras();
			if (extras != null) {
				// The new or edited medication is always appended to newMeds, including after an
				// edit from a current medication.
				CurrentMed newMed = (CurrentMed) extras.getParcelable("newCurrentMed");
				if (newMed != null) {
					newMeds.add(newMed);
				}
			}
		}
		// The refresh and the medicationUpdated flag happen even when no medication came back.
		refreshMedicationLists();
		medicationUpdated = true;
	}

	/**
	 * Displays the pharmacy details on screen.
	 * 
	 * @param details
	 *            the pharmacy details.
	 */
	public final void displayPharmacyDetails(Phamacydetails details) {
		if (details != null) {
			// The field is set even when the name is empty and the layout is hidden. A null
			// argument leaves the previous pharmacy in place.
			this.pharmacyDetails = details;
			if (!"".equalsIgnoreCase(details.getStrPharmacyName())) {
				findViewById(R.id.pharmacyDetailLayout).setVisibility(
						View.VISIBLE);
				TextView pharName = (TextView) findViewById(R.id.plHubEpresPharName);
				pharName.setText(details.getStrPharmacyName());
				((TextView) findViewById(R.id.plHubEpresPharAdd)).setText(details
						.getStrPharmacyAdd());
				String faxPrefix = details.getStrFaxprefix();
				String fax = details.getStrPharmacyFax();
				// When a prefix exists, it is shown in the separate prefix field and the fax field
				// shows only the number. Otherwise the prefix field is left as it was.
				if (faxPrefix != null && !faxPrefix.isEmpty()) {
					((EditText) findViewById(R.id.plHubEpresPharFaxPrefix))
							.setText(faxPrefix);
					((EditText) findViewById(R.id.plHubEpresPharFax)).setText(fax);
				} else {
					((EditText) findViewById(R.id.plHubEpresPharFax)).setText(fax);
				}
				// The ePrescription icon appears only when the pharmacy's NEpresEnabled is 1.
				pharName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						1 == details.getNEpresEnabled() ? R.drawable.eprescription_icon_whith_bg
								: 0, 0);
			} else {
				findViewById(R.id.pharmacyDetailLayout).setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Opens the drug interaction screen for the given medications.
	 * 
	 * @param rxList
	 *            comma separated medication ids.
	 * @param ndcList
	 *            comma separated NDC codes.
	 */
	public final void launchDrugInteraction(String rxList, String ndcList) {
		// An empty list with no medications at all asks the user to add one. With new medications
		// present but none selected, it asks for a selection.
		if (TextUtils.isEmpty(rxList)) {
			if (AppUtils.isNullOrEmpty(currentMeds)
					&& AppUtils.isNullOrEmpty(newMeds)) {
				showToast(getString(R.string.please_add_medication_to_check_drug_interaction));
			} else if (!AppUtils.isNullOrEmpty(newMeds)) {
				showToast(getString(R.string.please_select_medication_to_check_drug_interaction));
			}
		} else {
			HashMap<String, String> requestParams = new HashMap<String, String>();
			requestParams.put("request_url", ServerConfig.getSessionKey());
			requestParams.put("uid", ServerConfig.getUserName());
			requestParams.put("access_token", ServerConfig.getDeviceToken());
			requestParams.put("ptid", String.valueOf(patient.getPatientid()));
			requestParams.put("rxlist", rxList);
			requestParams.put("ndcList", ndcList);
			Intent intent = new Intent(this,
					PatientHubEprescriptionDrugInteractionActivity.class);
			// The credentials, patient id and both comma lists go to the interaction screen as one
			// map extra.
			intent.putExtra("get_interaction_details_req_params", requestParams);
			startActivity(intent);
		}
	}

	/**
	 * Reads the ePres 2017 flag, pediatric flag and patient vitals from the
	 * intent extras.
	 * 
	 * @param bundle
	 *            the intent extras.
	 */
	public final void setPatientVitalDetailsFromIntent(Bundle bundle) {
		AppLogger.log(logTag, "setPatientVitalDetailsFromIntent method called.");
		// Both flags default to false, and patientVitals is null when the intent carries no
		// vitals.
		isEpres2017Enabled = bundle.getBoolean("is_epres_2017_support_in_emr", false);
		isPediatric = bundle.getBoolean("is_pediatric_patient", false);
		patientVitals = bundle.containsKey("patient_vitals") ? (PatientVitalData) bundle
				.getParcelable("patient_vitals") : null;
	}

	/**
	 * Handles the get basic patient details API request callback.
	 * 
	 * @param basicDetailsResponse
	 *            the response object.
	 */
	public final void handleGetPatientBasicDetailsAPIResponse(
			PatientBasicDetailsResponse basicDetailsResponse) {
		try {
			AppLogger
					.log(logTag,
							"handleGetPatientBasicDetailsAPIResponse method called.");
			// On success, the vitals are replaced and redisplayed, which also recomputes
			// pediatricAllowed for pediatric patients. A null payload changes nothing.
			if ("success".equalsIgnoreCase(basicDetailsResponse.getStatus())) {
				AppLogger
						.log(logTag,
								"handleGetPatientBasicDetailsAPIResponse API status success found.");
				PatientBasicDetails basicDetails = basicDetailsResponse
						.getResponse();
				if (basicDetails != null) {
					this.patientVitals = basicDetails.getPatientVitalData();
					displayPatientVitalDetails();
				}
			} else {
				AppLogger
						.log(logTag,
								"handleGetPatientBasicDetailsAPIResponse API status other then success found.");
				String message = basicDetailsResponse.getMessage();
				// A failure shows the server's message, or a generic retry text when that message
				// is empty.
				showToast(message.isEmpty() ? getString(R.string.something_went_wrong_please_try_again)
						: message);
			}
		} catch (final RuntimeException ex) {
			AppLogger
					.logException(ex,
							logTag,
							"Error occur in handleGetPatientBasicDetailsAPIResponse method.");
		}
	}

	/**
	 * Formats the map into html string combining key and value and covert them
	 * into html format.
	 * 
	 * @param valueMap
	 *            map having key and values.
	 * @return formatted html responses.
	 */
	public String formatMapAsHtml(Map<String, String> valueMap) {
		StringBuilder messageBuilder = new StringBuilder();
		if (!AppUtils.isMapEmpty(valueMap)) {
			// Each entry becomes a bold "key: " followed by its value, with "<br>" between
			// entries. {"Status":"Sent"} gives "<b>Status: </b>Sent". The order follows the map's
			// iteration order, and an empty map gives "".
			for (Map.Entry<String, String> entry : valueMap.entrySet()) {
				if (!messageBuilder.toString().isEmpty()) {
					messageBuilder.append("<br>");
				}
				messageBuilder.append("<b>");
				messageBuilder.append(entry.getKey());
				messageBuilder.append(": ");
				messageBuilder.append("</b>");
				messageBuilder.append(entry.getValue());
			}
		}
		return messageBuilder.toString();
	}
}
