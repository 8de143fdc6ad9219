/*
 * Drives the refill request screen: on create it reads the refill and patient ids from the intent
 * extras, binds views and posts a getRefillDetails request whose response fills the pharmacy,
 * drug, refill count, medication and patient identifier sections. Every server call (refill
 * details, medication details, interaction color and the save) runs through RequestTask and comes
 * back to onResult, which picks a handler by the response's runtime type. The save and the color
 * fetch both return a String, so the shared requestType field tells them apart, and responseType
 * picks the error text. The user can change the medication through a live search, pick strength
 * and formulation from the fetched details and adjust the refill count, then approve, deny with a
 * reason, or deny with a new Rx to follow. A successful save finishes with RESULT_OK, and any
 * error reported through onError2 also closes the screen.
 */
package com.cynelix.emobile.module.refills;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.core.AppLogger;
import app.core.AppState;
import app.clinical.format.ScheduleViewHelper;
import app.mmodal.MModalSpeechHelper;
import app.patientidentifier.PatientIdentifierBinder;
import app.patientidentifier.PatientIdentifierUtils;
import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.FieldValidationHelper;
import app.util.HintDisplay;
import app.util.PatternTextWatcher;
import app.util.RequestExecutor;
import app.util.RequestTask;
import app.util.ServerConfig;
import app.util.TaskCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.cynelix.emobile.EmobileApplication;
import com.cynelix.emobile.ParentActivity;
import com.cynelix.emobile.R;
import com.cynelix.emobile.module.patienthub.eprescription.PatientHubEprescriptionDrugInteractionActivity;
import com.cynelix.emobile.module.patienthub.eprescription.PatientHubEprescriptionSearchPharmacyActivity;
import com.cynelix.emobile.module.cylato.PatientHubHome;
import com.cynelix.emobile.pojo.datavalidation.ValidationData;
import com.cynelix.emobile.pojo.patienthub.HubMedDetailsResponse;
import com.cynelix.emobile.pojo.patienthub.HubMedListResponse;
import com.cynelix.emobile.pojo.patienthub.MedDetail;
import com.cynelix.emobile.pojo.patientidentifier.PatientIdentifierDetail;
import com.cynelix.emobile.pojo.cylato.Patient;
import com.cynelix.emobile.pojo.refills.RefillDetail;
import com.cynelix.emobile.pojo.refills.RefillDetailResponse;
import com.cynelix.emobile.utilities.DateHelper;
import com.cynelix.emobile.utilities.HTTPRequestWrapper;
import com.cynelix.emobile.utilities.HTTPRequestWrapper.RequestType;
import com.cynelix.emobile.utilities.HTTPRequestWrapper.ResponseType;
import com.talmezo.mobile.MMToolbar;
import com.ixnotec.speechanywhere.VuiController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a pending refill request with its patient and lets the user approve or deny it.
 */
public class RefillPatientMatched extends ParentActivity implements 
								OnClickListener,
								TaskCallback,
								OnItemClickListener,
								OnFocusChangeListener,HintDisplay,OnTouchListener 
{

	public static final String TAG = RefillPatientMatched.class.getSimpleName();
	public EditText refillNotesField; // Text Field In which user enter the note
	public String patientId;
	public String patientName; // Patient Full Name
	/**
	 * Set from the intent extra; when true the EMR address replaces the request's address and the
	 * identifier is built from, or checked against, the matched patient.
	 */
	public boolean patientMatched;
	public String refillId;
	public TextView displayNumber;
	public int refillCount = 0; // Refill count shown in displayNumber
	public ToggleButton prnToggle;
	public AutoCompleteTextView medNameSearch;
	public Class<?> responseType; // Class of the response expected by the running request.
	public int requestType; // 1: save refill response, 2: fetch interaction color
	/**
	 * Built anew each time the deny button is pressed; getDeniedReasonParams reads its reason
	 * field only while it is showing.
	 */
	public Dialog denialDialog;
	/**
	 * Stays null until the denial dialog's button copies the reason text, yet it is sent as the
	 * deniedreason header on every save, including approvals.
	 */
	public String deniedReason;
	public RefillDetail refillDetail;
	/**
	 * Search result the user picked; while null, the refill's matched Rx name and id stand in for
	 * it in validation, interaction lists and the save.
	 */
	public HubMedListResponse selectedMed;
	/**
	 * Strength/formulation options for the current medication, cleared and refilled by
	 * handleMedDetailsResponse; the picker dialog is built straight from this list.
	 */
	public List<MedDetail> medDetails;
	public MedListAdapter medListAdapter;
	public MedDetail selectedMedDetail;// Selected strength/formulation entry
	public EditText strengthField,formulationField;
	/**
	 * Replaced by the adapter's filter on each search; both MedListAdapter and the item click
	 * handlers index into it by position.
	 */
	public List<HubMedListResponse> medSearchResults; // Results of the medication search
	public AppState sessionManager;
	public boolean medicationChanged, strengthChanged, formulationChanged, refillsChanged; //These boolean track the user's edits; they are reported on back press.
	public boolean approvedHidden;//to remove the approved button if hidden is selected as true.
	//For MModal Toolbar
	public RelativeLayout mModalToolbarContainer =null;
	
	//For Allergy//&for Interaction color
	public TextView allergiesToggle;
	public Button approvedButton = null,drugInteractionButton;
	
	public boolean rxMatched;// true until the refill's matched Rx strength and formulation have been shown.
	/**
	 * Comes from the refill response when identifiers are enabled, otherwise it is built locally
	 * in setupPatientIdentifier.
	 */
	public PatientIdentifierDetail identifierDetail;
	/**
	 * Parcelable from the intent; its names and date of birth feed updateDisclaimer and the
	 * locally built identifier.
	 */
	public Patient matchedPatient;
	// Matched patient's details, compared against the refill request.
	public String patientLastName, patientFirstName, patientDob, patientGender;
	
	
	/**
	 * Lets the notes field scroll its own text inside the outer ScrollView: while a finger is down
	 * the parent may not steal the gesture, and lifting the finger gives it back.
	 */
	public boolean onTouch(View v, MotionEvent event) {
        // Check if the view is refillNotes
        if (R.id.refillNotes == v.getId()) {
            // Disallow the touch request for parent scroll on touch of child view
            v.getParent().requestDisallowInterceptTouchEvent(true);
            int action = event.getAction();
            // Lifting the finger hands interception back to the parent ScrollView.
            if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
            
            // Returning false leaves the event to the EditText itself, so typing, selection and
            // its own scrolling keep working.
            return false;
        }
        
        return false;
    }
	
	/**
	 * creates instance of MMModelToolBar and adds it to the layout
	 */
	public final void addMModalToolbar()
	{
		try
		{
			//set height of scrollview to Fill_Parent so that free space gets filled
			ScrollView scrollView = (ScrollView) findViewById(R.id.svRefillPatientMatched);
			// A zero height with weight 1 makes the scroll view take only the space left over,
			// which leaves room for the toolbar appended below it.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
			layoutParams.weight = 1.0f;
	        scrollView.setLayoutParams(layoutParams);

			//get MModal Toolbar view from helper class
			mModalToolbarContainer = (RelativeLayout) MModalSpeechHelper.getToolbarView(this);
			//set default layout params
			RelativeLayout.LayoutParams toolbarParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  MModalSpeechHelper.getToolbarHeight(this));
			mModalToolbarContainer.setLayoutParams(toolbarParams);
			
			//in case reused, remove from parent
			ViewGroup parent = (ViewGroup) mModalToolbarContainer.getParent();
			// A reused toolbar view may still belong to another layout, and addView refuses a
			// child that already has a parent.
			if(null != parent)
			{
				parent.removeView(mModalToolbarContainer);
			}
			//add to layout.
			ViewGroup mainView = (ViewGroup) findViewById(R.id.llRefillPatientMatchedMainView);
			// Appended last, so the toolbar sits below the weighted scroll view.
			mainView.addView(mModalToolbarContainer);
		}
		catch (Exception e) 
		{
			AppLogger.logException(e, TAG, "Error in addMModalToolBarIntoLayout Method");
			Log.e(TAG, "Error in addMModalToolBarIntoLayout method.", e);
		}
	}

	/**
	 * Builds comma-separated Rx id and NDC lists from the patient's current medications plus the
	 * medication now chosen, then hands them with the session values to the interaction screen as
	 * one map extra.
	 */
	public final void showDrugInteractions() {
		try {
			HashMap<String, String> params;
			StringBuilder rxIds=new StringBuilder(AppUtils.defaultIfEmpty(refillDetail.getCurrentMedRxItemId(), ""));
			// A trailing comma is added only when one is missing, so "11,12" becomes "11,12," and
			// then, with item id "40", "11,12,40,"; every list ends in a comma.
			if(!"".equals(rxIds.toString()) && ','!=rxIds.charAt(rxIds.length()-1))
			{
				rxIds.append(",");
			}
			String itemId=(null!=selectedMed) ?selectedMed.getItemId():refillDetail.getsMatchRxId();
			rxIds.append(AppUtils.defaultIfEmpty(itemId, "")).append(",");
			StringBuilder ndcList = new StringBuilder( AppUtils.defaultIfEmpty(refillDetail.getCurrentMedNdcCode(), ""));
			
			if(!"".equals(ndcList.toString())&& ','!=ndcList.charAt(ndcList.length()-1))
			{
				ndcList.append(",");
			}
			// Unlike fetchInteractionColor, this falls back to the refill's product code when no
			// strength entry has been picked.
			String ndcCode=(null!=selectedMedDetail)?selectedMedDetail.getNdccode():refillDetail.getsProductCode();
			ndcList.append(AppUtils.defaultIfEmpty(ndcCode, "")).append(",");
			if("".equals(rxIds.toString())) 
			{
				// popup no item added to check drug interaction
				Toast.makeText(this, R.string.please_add_medication_to_check_drug_interaction, Toast.LENGTH_LONG).show();
			} 
			else 
			{
				params = new HashMap<String, String>();
				params.put("request_url", ServerConfig.getSessionKey());
				params.put("uid", ServerConfig.getUserName());
				params.put("access_token", ServerConfig.getDeviceToken());
				params.put("ptid", patientId);
				params.put("rxlist", rxIds.toString());
				params.put("ndcList", ndcList.toString());
				Intent intent = new Intent(this,PatientHubEprescriptionDrugInteractionActivity.class);
				intent.putExtra("get_interaction_details_req_params", params);
				startActivity(intent);
			}
		} catch (RuntimeException e) {
			AppLogger.logException(e, TAG, "Error occur in callGetInteractionDetailsWebAPI method.");
			Log.e(TAG, "Error occur in callGetInteractionDetailsWebAPI method.", e);
		}
		
	}
	
	/**
	 * Asks the server for the interaction color of the same Rx/NDC lists; the String answer comes
	 * back through onResult to handleSaveResult, where requestType 2 routes it to
	 * setInteractionColor.
	 */
	public final void fetchInteractionColor() 
	{
		try{
			HTTPRequestWrapper requestWrapper;
			StringBuilder rxIds=new StringBuilder(AppUtils.defaultIfEmpty(refillDetail.getCurrentMedRxItemId(), ""));
			if(!"".equals(rxIds.toString()) && ','!=rxIds.charAt(rxIds.length()-1))
			{
				rxIds.append(",");
			}
			String itemId=(null!=selectedMed) ?selectedMed.getItemId():refillDetail.getsMatchRxId();
			rxIds.append(AppUtils.defaultIfEmpty(itemId, "")).append(",");
			StringBuilder ndcList = new StringBuilder( AppUtils.defaultIfEmpty(refillDetail.getCurrentMedNdcCode(), ""));
			
			if(!"".equals(ndcList.toString())&& ','!=ndcList.charAt(ndcList.length()-1))
			{
				ndcList.append(",");
			}
			// With no strength entry picked, an empty NDC is appended here, so the list still gets
			// its trailing comma.
			String ndcCode=(null!=selectedMedDetail)?selectedMedDetail.getNdccode():"";
			ndcList.append(AppUtils.defaultIfEmpty(ndcCode, "")).append(",");
			if(!"".equals(rxIds.toString()))
			{
				String sessionKey = ServerConfig.getSessionKey();
				String uName = ServerConfig.getUserName();
				String uToken = ServerConfig.getDeviceToken();
				requestWrapper = buildInteractionRequest(sessionKey,uName ,uToken, patientId, rxIds.toString(), ndcList.toString());
				
				// Class type of the response need to be expected.
				responseType = String.class;
				// Must be set before execute, because the save request also returns a String and
				// handleSaveResult tells the two apart only by this field.
				requestType = 2;
				Dialog dialog = DialogUtils.createLoadingDialog(this, null);
				TaskCallback receiver = this;
				RequestTask task = new RequestTask(this, receiver, dialog, 
						requestWrapper);
				task.execute(String.class);// Start fetching
			}
		}catch(RuntimeException e){
			AppLogger.logException(e, TAG, "Error occur in callGetInteractionWebAPI method.");
			Log.e(TAG, "Error occur in callGetInteractionWebAPI method.", e);
		}
		
	}

	/**
	 * A blank MedDetail empties both fields; updateMedFields then also refreshes the interaction
	 * color.
	 */
	public final void resetMedDetail() {
		selectedMedDetail = new MedDetail();
		updateMedFields();
	}

	// Function to approve refill by clicking of approved button
	public final void approveRefill() {
		// Controlled medications are refused before any other check, so no request is sent for
		// them.
		if (refillDetail != null && refillDetail.getIsControlledMed()) {
			Toast.makeText(this, R.string.eclinicalmobile_does_not_permit_sending_of_controlled_substances,Toast.LENGTH_LONG).show();
		} 
		else if(isZeroRefill(prnToggle.isChecked(), displayNumber.getText().toString()))
		{
			// isZeroRefill is given the PRN toggle state, so a count of "0" blocks approval only
			// while PRN is off.
			DialogUtils.createMessageDialog(getString(R.string.for_approved_response_refill_has_to_be_non_zero), this).show();
		}
		else {
			// Send that request to the server
			saveRefillResponse("Approved");
		}
	}

	/**
	 * Closes the screen without setting a result, so the RESULT_CANCELED set in onCreate stays in
	 * place.
	 */
	public final void finishWithRefresh() {
		finish();
		((EmobileApplication) getApplication()).resetShowPinDialog();
	}
	
	 /**
     * connect MModal speech bar to the fields on screen 
     */
    public final void connectMModalSpeechBar() {
    	// Needs addMModalToolbar to have run first; otherwise mModalToolbarContainer is null and
    	// the resulting exception is only logged.
    	try {
    		//connect SpeechEditText with the MModal Toolbar to handle mMoal Dictation for the expected field.
    		MMToolbar toolBar = (MMToolbar) mModalToolbarContainer.findViewById(R.id.mmModalToolbarView);
    		EditText dictationField = (EditText) findViewById(R.id.refillNotes);
    		
            MModalSpeechHelper.attachSpeechEdit(toolBar, dictationField, true , getApplicationContext());
        }
        catch(Exception exception) {
			AppLogger.logException(exception, TAG, "Error in connectWithMModalSpeechBar Method");
			Log.e(TAG, "Error in connectWithMModalSpeechBar method.", exception);
        }
    }

	/**
	 * Function which fetched the details for the refill request.
	 */
	public final void fetchRefillDetails() {
		// Created web service wrapper for requesting to server
		HTTPRequestWrapper requestWrapper = new HTTPRequestWrapper(
				ServerConfig.getSessionKey(),HTTPRequestWrapper.RequestType.POST,
				HTTPRequestWrapper.ResponseType.JSON);
		// set headers

		requestWrapper.setHeader("uid", ServerConfig.getUserName());
		requestWrapper.setHeader("access_token", ServerConfig.getDeviceToken());
		// The response arrives in onResult as a RefillDetailResponse and goes to
		// handleRefillDetailResponse.
		requestWrapper.setHeader("action", "getRefillDetails");
		
		requestWrapper.setHeader("refillid", refillId);
		requestWrapper.setHeader("patientId", patientId);

		// Class type of the response need to be expected.
		responseType = RefillDetailResponse.class;
		// responseType is set before the task starts so onResult and onError2 can word their
		// errors for this request.
		TaskCallback receiver = this;
		Dialog dialog = DialogUtils.createLoadingDialog(this, null);
		RequestTask task = new RequestTask(this, receiver, dialog, requestWrapper);
		task.execute(RefillDetailResponse.class);
	}

	/**
	 * Fills the screen with the refill detail fetched from the server.
	 */
	public final void populateRefillDetails() {
		// Called only after a successful detail response; it assumes bindViews has run, since it
		// writes into the bound fields.
		if (refillDetail == null) {
			// Nothing to show without refill detail.
			return;
		}
		// Setup/bind the identifier view for the patient.
		identifierDetail=refillDetail.getPatientIdentifierDetail();
		// Runs before the other fields are filled; when identifier data is missing it may already
		// finish the activity.
		setupPatientIdentifier();
		StringBuilder address = new StringBuilder();
		address.append(refillDetail.getsAddress1()).append(", ")
		.append(refillDetail.getsAddress2()).append(", ")
				.append(refillDetail.getsCity()).append(", ")
				.append(refillDetail.getsState()).append(", ")
				.append(refillDetail.getsZip());
		if(patientMatched)
		{
			address=new StringBuilder();
			address.append(refillDetail.getEmrPatientAddress());
		}
		((TextView) findViewById(R.id.patientAddress)).setText(address);

		ImageView img = (ImageView) findViewById(R.id.refillRxImg);
		// The marker image is shown when the refill has no matched Rx, i.e. an empty id or "0".
		img.setVisibility(refillDetail.getsMatchRxId().isEmpty()
				|| "0".equalsIgnoreCase(refillDetail.getsMatchRxId()) ? View.VISIBLE : View.GONE);

		TextView pharName = (TextView) findViewById(R.id.PharName);
		TextView pharAdd = (TextView) findViewById(R.id.PharAdd);
		TextView pharFax = (TextView) findViewById(R.id.PharFax);
		TextView txtDrugDes = (TextView) findViewById(R.id.drugDesValue);
		TextView dosageFrom = (TextView) findViewById(R.id.dosageFrom);

		TextView strength = (TextView) findViewById(R.id.strength);
		TextView strengthUnit = (TextView) findViewById(R.id.strengthUnit);
		TextView daysSupply = (TextView) findViewById(R.id.daysSupply);
		TextView refills = (TextView) findViewById(R.id.refills);
		TextView quantity = (TextView) findViewById(R.id.quantity);
		TextView lastFilledDate = (TextView) findViewById(R.id.lastFilledDate);
		TextView direction = (TextView) findViewById(R.id.direction);
		ToggleButton controlledToggle = (ToggleButton) findViewById(R.id.toggleControlledDrug);

		pharName.setText(refillDetail.getsPharmacyName());
		pharAdd.setText(refillDetail.getsPharmacyAdd1() + ", "
				+ refillDetail.getsPharmacyCity() + " "
				+ refillDetail.getsPharmacyState() + " "
				+ refillDetail.getsPharmacyZip());
		pharFax.setText(refillDetail.getsPharmacyFax());
		pharName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		txtDrugDes.setText(refillDetail.getsDrugDesc());
		dosageFrom.setText(refillDetail.getsDosageForm());
		strength.setText(refillDetail.getsStrength());

		strengthUnit.setText(refillDetail.getsStrengthUnit());
		daysSupply.setText(refillDetail.getsDaysSupply());
		// An empty refill value shows as "0" so the count below always has a number to copy.
		refills.setText(TextUtils.isEmpty(refillDetail.getsRefill())?"0" : refillDetail.getsRefill());
		quantity.setText(refillDetail.getsQuantity());
		String lastdate =  refillDetail.getsLastFillDate();
		lastFilledDate.setText(lastdate != null && !lastdate.isEmpty()
				? DateHelper.getInstance().convertDate(lastdate, DateHelper.ECWDATEFORMATS.FORMAT_1, DateHelper.ECWDATEFORMATS.FORMAT_3) : "");    
		direction.setText(refillDetail.getsDirection());
		controlledToggle.setChecked(refillDetail.getIsControlledMed());
		prnToggle.setChecked("PRN".equalsIgnoreCase(refillDetail.getRefillsQualifier()) ? true : false);
		// A zero refill count is raised to 1 for the editable count: "" becomes "0" above, then
		// "1" here, so refillCount is 1; a value of "3" stays 3.
		displayNumber.setText("0".equals(refills.getText().toString()) ? "1"
				: refills.getText().toString());
		refillCount = AppUtils.parseIntOrZero(displayNumber.getText().toString(), TAG);
		// Detaching the adapter keeps the setText below from running a medication search and
		// opening the dropdown; it is attached again right after.
		medNameSearch.setAdapter(null);
		 medNameSearch.setText(refillDetail.getsMatchRxName());
		 formulationField.setText(refillDetail.getsMatchRxForm());
		 strengthField.setText(refillDetail.getsMatchRxStrength());
		 medNameSearch.setAdapter(medListAdapter);
		// Setting rxMatched before the fetch makes the first details response show the refill's
		// own strength and formulation rather than the first fetched option.
		if(null!=refillDetail.getsMatchRxId() && refillDetail.getsMatchRxId().length()>0)
		{
			// The refill has a matched Rx; load its strength/formulation details.
			rxMatched=true;
			fetchMedDetails(AppUtils.parseIntOrZero(refillDetail.getsMatchRxId(), TAG));
		}
		setupRefillNotesValidation();

		findViewById(R.id.refillNotes).setOnTouchListener(this);
		updateAllergyVisibility();
		// Posted so the scroll runs after the new content has been laid out, leaving the screen at
		// its top.
		new Handler().post(new Runnable() {
            @Override
            public void run() {
                 ((ScrollView) findViewById(R.id.svRefillPatientMatched)).smoothScrollTo(0, 0);
            }
        });
	}

	/**
	 * Fills the strength and formulation fields either from the refill's matched Rx (first
	 * response after a matched Rx) or from selectedMedDetail.
	 */
	public final void updateMedFields() {
		/* First call after a matched Rx: show the refill's matched strength and formulation */
		
		if(rxMatched && null != refillDetail)
		{
			formulationField.setText(refillDetail.getsMatchRxForm());
			strengthField.setText(refillDetail.getsMatchRxStrength());
			// Clearing the flag means only one response uses the refill's values; every later pick
			// takes the else branch.
			rxMatched=false;
			// After this, showDrugInteractions falls back to the refill's product code and
			// fetchInteractionColor sends an empty NDC until the user picks an entry.
			selectedMedDetail=null;
		}
		/* otherwise formulation and strength be set to the selected medication from mobile side explicitly  */
		else
		{
			// Needs selectedMedDetail to be non-null here; the callers set it just before calling.
			strengthField.setText(selectedMedDetail.getStrength());
			formulationField.setText(selectedMedDetail.getFormulation());
			// A changed strength or formulation changes the NDC, so the interaction color is
			// fetched again.
			fetchInteractionColor();
		}
		
	}

	/**
	 * Returns an empty map once the dialog is gone, so handleDialogDismiss only asks about unsaved
	 * text while the reason field can still be seen.
	 */
	public final Map<String, String> getDeniedReasonParams() {
		Map<String, String> params = new HashMap<String, String>(1);
		if (null != denialDialog && denialDialog.isShowing()) {
			EditText deniedReasonET = (EditText) denialDialog.findViewById(R.id.deniedReason);
			params.put("deniedReasonET", AppUtils.defaultIfEmpty(deniedReasonET.getText().toString(), ""));
		}
		return params;
	}
	
	/*
	 * Collects the change flags passed on back press.
	 * */
	public final Map<String, String> collectUpdateFlags() {
		Map<String, String> params = new HashMap<String, String>(5);
		
		final String textInMedNameSearch = medNameSearch.getText().toString();
		String itemName = (null != selectedMed) ? selectedMed.getName() : refillDetail.getsMatchRxName();
		// The name check ignores case and treats null as empty, so typed text "amoxicillin"
		// against an expected "Amoxicillin" counts as unchanged while any other text counts as
		// changed.
		if(medicationChanged || !AppUtils.defaultIfEmpty(itemName, "").equalsIgnoreCase(AppUtils.defaultIfEmpty(textInMedNameSearch, "")))
		{
			params.put("medicationUpdated", "yes");
		}
		if(strengthChanged)
		{
			params.put("strengthUpdated", "yes");
		}
		if(formulationChanged)
		{
			params.put("formulationUpdated", "yes");
		}
		if(refillsChanged)
		{
			params.put("refillsUpdated", "yes");
		}
		// The notes entry is always present, even when empty.
		params.put("refillNoteET", getViewText(R.id.refillNotes));  
		return params;
	}
	
	/**
     * Setup action bar. 
     */
    public final void setupActionBar() {
    	// Inflated without a parent because AppUtils.setCustomDetailActionBar installs it as the
    	// action bar view.
    	View view = getLayoutInflater().inflate(R.layout.custom_actionbar_for_detail, null);
    	TextView titleTextView = (TextView) view.findViewById(R.id.sherlockTitleDetail);
    	titleTextView.setText(R.string.refill_request);
    	view.findViewById(R.id.leftLayout).setVisibility(View.GONE);
    	view.findViewById(R.id.dividerLine111).setVisibility(View.VISIBLE);
    	AppUtils.setCustomDetailActionBar(view, this);
    }
	
	/**
	 * Find views and bind the value instance of their entity.
	 */
	public final void bindViews() {
		findViewById(R.id.plusBtn).setOnClickListener(this);
		findViewById(R.id.minusBtn).setOnClickListener(this);
		findViewById(R.id.btnDenied).setOnClickListener(this);
		findViewById(R.id.btnDeniedNewRx).setOnClickListener(this);
		findViewById(R.id.btnSearchPharmacy).setOnClickListener(this);
		approvedButton=(Button) findViewById(R.id.btnApproved);
		approvedButton.setOnClickListener(this);
		// The approve button is hidden outright when the caller passed isApprovedHidden.
		approvedButton.setVisibility(approvedHidden?View.GONE:View.VISIBLE);
		displayNumber = (TextView) findViewById(R.id.displayNumber);
		// Starts at "0" until the refill details arrive and populateRefillDetails sets the real
		// count.
		displayNumber.setText("0");
		
		refillNotesField = (EditText) findViewById(R.id.refillNotes);
		findViewById(R.id.toggleControlledDrug).setClickable(false);
		prnToggle = (ToggleButton) findViewById(R.id.togglePRNRefills);//bindView of PRN TOGGLE
		// To make not focusable by autofocus set this temp dummy view request focus . hack for no auto selection any view
		findViewById(R.id.tempForRequestFocus).requestFocus();
		medNameSearch = (AutoCompleteTextView) findViewById(R.id.autoCompleteSearchName);
		medNameSearch.setOnFocusChangeListener(this);
		//binding of Views from the Top add Med section
		strengthField = (EditText) findViewById(R.id.addMedStrengthET);
		formulationField = (EditText) findViewById(R.id.addMedFormulationET);
		strengthField.setOnClickListener(this);
		// Not focusable but clickable, so a tap opens the picker dialog in onClick instead of the
		// keyboard.
		strengthField.setFocusable(false);
		strengthField.setClickable(true);
		formulationField.setOnClickListener(this);
		formulationField.setFocusable(false);
		formulationField.setClickable(true);

		//for allergies and interaction.

		allergiesToggle=(TextView) findViewById(R.id.tvShowHideAllergies);
		drugInteractionButton=(Button) findViewById(R.id.btnDrugInteractionColor);
		allergiesToggle.setOnClickListener(this);
		drugInteractionButton.setOnClickListener(this);
		// The adapter reads medSearchResults, so its contents change whenever its filter publishes
		// a new search.
		medListAdapter = new MedListAdapter(this,android.R.layout.simple_dropdown_item_1line);
		medNameSearch.setAdapter(medListAdapter);
		medNameSearch.setOnItemClickListener(this);		
		// Starts empty so the picker dialogs work, showing an empty list, before any details
		// response has arrived.
		medDetails = new ArrayList<MedDetail>();
		VuiController vuiController = ((EmobileApplication) getApplication()).getVuiController();
		// The voice controller exists only with the speech-bar layout; when present it is told not
		// to enable these three fields.
		if(null != vuiController){
			vuiController.enableView(medNameSearch, false);
			vuiController.enableView(formulationField, false);
			vuiController.enableView(strengthField, false);
		}
	}

	public void onClick(View v) {
		if (v.getId() == R.id.plusBtn) {
			// No upper bound is applied; every change marks refillsChanged for the back-press
			// flags.
			refillCount++;
			displayNumber.setText(String.valueOf(refillCount));
			refillsChanged=true;
		} else if (v.getId() == R.id.minusBtn) {
			// The count never goes below zero; a press at zero does nothing and leaves
			// refillsChanged as it was.
			if (refillCount > 0) {
				refillCount--;
				displayNumber.setText(String.valueOf(refillCount));
				refillsChanged=true;
			}
		} else if (v.getId() == R.id.btnApproved) {
			approveRefill();
		} else if (v.getId() == R.id.addMedStrengthET) {
			hideSoftKeyboard(v);
			// The static field type is set to match the picker before the dialog's adapter is
			// built from medDetails.
			MedDetail.setFieldType(1);
			showStrengthOrFormulationDialog(1);
		} else if (v.getId() == R.id.addMedFormulationET) {
			hideSoftKeyboard(v);
			MedDetail.setFieldType(2);
			showStrengthOrFormulationDialog(2);
		} else if (v.getId() == R.id.btnSearchPharmacy) {
			Intent intent = new Intent(this,PatientHubEprescriptionSearchPharmacyActivity.class);
			startActivity(intent);
		} else if (v.getId() == R.id.btnDenied) {
			// Show deny dialog with given options
			showDenialReasonDialog(); // This dialog will save the
										// response
		}else if (v.getId() == R.id.btnDeniedNewRx) {
			// Save response as denied with a new Rx to follow
			saveRefillResponse("Denied New Rx to Follow");
		}else if(R.id.tvShowHideAllergies==v.getId())
		{
			showHideAllergies();
		}
		else if(R.id.btnDrugInteractionColor==v.getId())
		{
			showDrugInteractions();
		}
	}


	/**
	 * Do activity initialization.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try
		{
			// The speech-bar setting wins over the MModal setting when both are "yes"; the two
			// layouts differ, and only the speech-bar layout registers a VuiController.
			String speechBarValue = ((EmobileApplication) getApplication()).getSpeechBarValue();
			String mModalValue = ((EmobileApplication) getApplication()).getMModalSetting();
			if ("yes".equalsIgnoreCase(speechBarValue)) 
			{
				setContentView(R.layout.refill_detail_patient_rx_matched_speechbar_view);
				((EmobileApplication) getApplication()).setVuiController((VuiController)findViewById(R.id.vuiControllerRefillPatientMatched)); 
			} 
			else if ("yes".equalsIgnoreCase(mModalValue)) 
			{
				setContentView(R.layout.refill_detail_patient_rx_matched);
				//Dynamically adding MModalSpeechBar
				addMModalToolbar();
				
				//For connecting MModalSpeechBar to the field specified
				connectMModalSpeechBar();
			}
			else 
			{
				setContentView(R.layout.refill_detail_patient_rx_matched);
			}
				
			// Getting data from intent if not found Finish Activity
			Bundle data = getIntent().getExtras();
			
			// Without extras there is no refill to load, so the screen closes before any view is
			// bound.
			if (data == null) {
				finish();
			} 
			else 
			{
				refillId = data.getString("refillID");
				patientName = data.getString("tag_patient_name");
				patientId =data.getString("patient_id");
				approvedHidden = data.getBoolean("isApprovedHidden");
				// Defaults to false, so callers that do not send the flag get the unmatched path.
				patientMatched = data.getBoolean("patient_matched_successfully", false);
				matchedPatient = data.getParcelable("matched_patient_obj");
				if(matchedPatient != null)
				{
					patientLastName = AppUtils.defaultIfEmpty(matchedPatient.getLname(), "");
					patientFirstName = AppUtils.defaultIfEmpty(matchedPatient.getFname(), "");
					patientDob = AppUtils.defaultIfEmpty(matchedPatient.getDob(), "");
				}
				// Read straight from the extras rather than from matchedPatient, with "" as the
				// default.
				patientGender = data.getString("matched_patient_gender", "");
				// Default result until the refill response is saved
				setResult(RESULT_CANCELED);
				sessionManager = AppState.getInstance();
				// Views must be bound before the fetch, because its response handler writes into
				// them.
				setupActionBar();
				bindViews();
				fetchRefillDetails();
			}
			
		}
		catch (Exception e) 
		{
			AppLogger.logException(e, TAG, "Error occur in onCreate method");
			Log.e(TAG, "Error occur in onCreate method", e);
		}
	}

	@Override
	public void onDestroy() {
		((EmobileApplication) getApplication()).closeVuiController();
		refillNotesField = null;
		patientId = null;
		patientName = null;
		refillId = null;
		displayNumber = null;
		prnToggle = null;
		medNameSearch = null;
		responseType = null;
		denialDialog = null;
		deniedReason = null;
		refillDetail = null;
		selectedMed = null;
		medDetails = null;
		medListAdapter = null;
		selectedMedDetail = null;
		strengthField = null;
		formulationField = null;
		medSearchResults = null;
		sessionManager = null;
		mModalToolbarContainer = null;
		allergiesToggle = null;
		approvedButton = null;
		drugInteractionButton = null;
		identifierDetail = null;
		matchedPatient = null;
		patientLastName = null;
		patientFirstName = null;
		patientDob = null;
		patientGender = null;
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		// Hands the change flags and notes to the parent class's back handling instead of a plain
		// back press.
		super.onBackPressed(collectUpdateFlags());
	}

	/**
	 * When the search box loses focus, its text must still equal the expected medication name
	 * exactly, or an error dialog sends focus back.
	 */
	public void onFocusChange(View v, boolean hasFocus) {
		if (R.id.autoCompleteSearchName == v.getId() 
				&& !hasFocus) {
			final String textInMedNameSearch = medNameSearch.getText().toString();
			// With no pick yet, the refill's matched Rx name is what the typed text must equal.
			String itemName = (null != selectedMed) ? selectedMed.getName() : refillDetail.getsMatchRxName();
			if(!isSameMedName(textInMedNameSearch, itemName))
			{
				showErrorDialog(medNameSearch, getString(R.string.medication_not_selected_properly));
			}
		}
	}

	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		try 
		{
		// The position indexes medSearchResults because the adapter draws its rows from that same
		// list.
		selectedMed=medSearchResults.get(position);
		fetchMedDetails(AppUtils.parseIntOrZero(selectedMed.getItemId(), TAG));
		// Set only on a click, so collectUpdateFlags reports the medication as updated even if the
		// user later types the same name back.
		medicationChanged=true;
		} catch (RuntimeException e) {
			AppLogger.logException(e, TAG, "Error occur in onItemClick method");
			Log.e(TAG, "Error occur in onItemClick method", e);
		}
	}

	/**
	 * Loads the strength/formulation options for one medication id; the answer goes to
	 * handleMedDetailsResponse, which replaces medDetails and calls updateMedFields.
	 */
	public final void fetchMedDetails(int selectitemid) {
		HTTPRequestWrapper requestWrapper = new HTTPRequestWrapper(ServerConfig.getSessionKey(), RequestType.POST,
                ResponseType.JSON);
		requestWrapper.setHeader("uid", ServerConfig.getUserName());
		requestWrapper.setHeader("access_token", ServerConfig.getDeviceToken());
		requestWrapper.setHeader("action", "getMedDetails");
		requestWrapper.setLongHeader("selectitemid", selectitemid);

		// Class type of the response need to be expected.
		responseType = HubMedDetailsResponse.class;
		TaskCallback receiver = this;
		Dialog dialog = DialogUtils.createLoadingDialog(this, null);
		RequestTask task = new RequestTask(this, receiver, dialog, 
				requestWrapper);
		task.execute(HubMedDetailsResponse.class);
	}

	/**
	 * Shows medDetails as a single-choice list; type 1 picks strength and also gets the "add
	 * without sig" footer row, type 2 picks formulation.
	 */
	public final void showStrengthOrFormulationDialog(final int type) {
		ArrayAdapter<MedDetail> adapter = new ArrayAdapter<MedDetail>(this, android.R.layout.simple_dropdown_item_1line,
				medDetails);
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this,
                android.R.style.Theme_Holo_Light_Dialog));
		String title = "";
		if (type == 1) {
			title = "Pick Strength";
		} else if (type == 2) {
			title = "Pick Formulation";
		}
		builder.setTitle(title);
		// -1 leaves no row preselected, so every tap is treated as a new choice.
		builder.setSingleChoiceItems(adapter, -1, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				try {
					// The footer row past the last strength resets the selection.
					if(1 == type && which == medDetails.size())
					{
						resetMedDetail();
					}
					else
					{
						// Setting selected medDetail object in globle variable
						selectedMedDetail = medDetails.get(which);
						updateMedFields();
					}
				} catch (RuntimeException  e) {
					Log.e(TAG, "Error occur in showDialogForType$onClick method.", e);
					AppLogger.logException(e, TAG, "Error occur in showDialogForType$onClick method.");
				} finally {
					// Dismissed in finally so the dialog closes even when the pick throws.
					dialog.dismiss();
				}

			}
		});
		builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			public void onDismiss(DialogInterface dialog) {
				// Dismissal happens on every pick and also on cancel, so the changed flag is set
				// even when the user backs out without choosing.
				if(1 == type)
				{
					strengthChanged=true;
				}
				else if(2 == type)
				{
					formulationChanged=true;
				}
			}
		});
		AlertDialog alert = builder.create();
		if (1 == type) {
            // Added after create() and before show(), so the footer is in place when the list is
            // first drawn.
            addNoSigFooter(alert);
        }
		alert.show();
	}

	
	@Override
	public void onResult(Object response) {
		try
		{
			// Dispatch is by runtime type; both String requests land in handleSaveResult, which
			// separates them by requestType.
			if (response instanceof RefillDetailResponse) {
				handleRefillDetailResponse(((RefillDetailResponse) response));
			} else if (response instanceof String) {
				handleSaveResult(((String) response));
			} else if (response instanceof HubMedDetailsResponse) {
				handleMedDetailsResponse(((HubMedDetailsResponse) response));
			}
		} catch (RuntimeException e) {
			// A handler that throws is only logged; the message is picked from the request that
			// was last started.
			String msg = "Error in fetch";
			if(responseType == String.class)
			{
				if(1 == requestType) {
				msg = "Fail to save refill detail";
				}
				else if(2 == requestType) {
					msg = "Error occurred while fetching interaction color!";
				} 
			}
			else if(responseType == RefillDetailResponse.class)
			{
				msg = "Error occured while fetching refill detail!";
			}
			else if(responseType == HubMedDetailsResponse.class)
			{
				msg="Error occured while fetching medicine details in refills!";
			}
			AppLogger.logException(e, TAG, msg);
			Log.e(TAG, msg, e);
		}
	}

	

	/**
	 * Sends the refill response to the server; on success the activity finishes with RESULT_OK.
	 * @param response the response text sent for the refill request
	 */
	public final void saveRefillResponse(final String response) {
		// Saving is refused until the search box text equals the selected or matched medication
		// name, so a typed but unpicked name cannot be sent.
		final String textInMedNameSearch = medNameSearch.getText().toString();
		String itemName = (null != selectedMed)? selectedMed.getName() : refillDetail.getsMatchRxName();
		if(!isSameMedName(textInMedNameSearch, itemName))
		{
			showErrorDialog(medNameSearch, getString(R.string.medication_not_selected_properly));
		}
		else 
		{
			HTTPRequestWrapper requestWrapper = new HTTPRequestWrapper(ServerConfig.getSessionKey(), RequestType.POST, ResponseType.STRING);
			requestWrapper.setHeader("uid", ServerConfig.getUserName());
			requestWrapper.setHeader("access_token", ServerConfig.getDeviceToken());
			requestWrapper.setHeader("action", "saveRefillDetails");
			requestWrapper.setHeader("reqId", refillId);
			requestWrapper.setHeader("responsetxt", response);
			requestWrapper.setHeader("deniedreason", deniedReason);
			// An empty or missing patient id is sent as "0".
			requestWrapper.setHeader("ptid", (patientId == null || patientId.isEmpty()) ? "0" : patientId);
			requestWrapper.setHeader("RefillNotes",refillNotesField.getText().toString());
			requestWrapper.setHeader("refillvalue", displayNumber.getText().toString());
			// PRN is sent as "PRN" or as an empty string.
			requestWrapper.setHeader("prnrefill",prnToggle.isChecked()?"PRN":"");
			requestWrapper.setHeader("slttxtRxName",medNameSearch.getText().toString());
			// The item id follows the same rule as the name check: the picked result if any, else
			// the refill's matched Rx.
			requestWrapper.setHeader("txtRxId",(null!=selectedMed)?selectedMed.getItemId():refillDetail.getsMatchRxId());
			requestWrapper.setHeader("Strength",strengthField.getText().toString());
			requestWrapper.setHeader("DosageForm",formulationField.getText().toString());

			// Direction, days supply and quantity are sent back as they came from the refill; the
			// screen offers no way to edit them.
			requestWrapper.setHeader("Direction",refillDetail.getsDirection());
			requestWrapper.setHeader("DaysSupply",refillDetail.getsDaysSupply());
			//quantity
			requestWrapper.setHeader("Quantity",refillDetail.getsQuantity());

			// Class type of the response need to be expected.
			responseType = String.class;
	        // Marks the String response as a save so handleSaveResult finishes the screen on
	        // "success".
	        requestType=1;
			Dialog dialog = DialogUtils.createLoadingDialog(this, null);
			TaskCallback receiver = this;
			RequestTask task = new RequestTask(this, receiver, dialog, 
					requestWrapper);
			task.execute(String.class);
		}
	}
	
	
	public final void handleMedDetailsResponse(HubMedDetailsResponse response) {
		// Any status other than "success" leaves the current options and fields as they are and
		// only shows a toast.
		if ("success".equalsIgnoreCase(response.getStatus())) {
			medDetails.clear();
			List<MedDetail> result = response.getResponse();
			if(!AppUtils.isNullOrEmpty(result))
			{
				medDetails.addAll(result);
				// The first option is selected at once, so the fields never stay empty when the
				// server sent options.
				selectedMedDetail=medDetails.get(0);
				updateMedFields();
			}
			else
			{
				// An empty result still goes through updateMedFields, with a blank entry that
				// empties both fields.
				selectedMedDetail=new MedDetail();
				updateMedFields();
			}
			
		} else {
			Toast.makeText(this, R.string.no_medication_details_found, Toast.LENGTH_SHORT).show();
		
		}
	}

	/**
	 * @param result the response of the save refill details or interaction color request
	 */
	public final void handleSaveResult(String result) {
		
		// Only a save (type 1) can finish the screen; a color fetch (type 2) only paints the
		// interaction button.
		if (1 == requestType) {
			// The save counts as done only when the raw response is "success", compared ignoring
			// case; any other text keeps the screen open.
			if ("success".equalsIgnoreCase(result)) {
				setResult(RESULT_OK);
				finish();
				((EmobileApplication) getApplication()).resetShowPinDialog();
				Toast.makeText(this, R.string.refill_request_detail_saved, Toast.LENGTH_SHORT).show();
			} 
			else
			 {
				Toast.makeText(this, R.string.fail_to_save_refill_detail, Toast.LENGTH_SHORT).show();
			}
		}
		else if(2 == requestType)
		{
			setInteractionColor(drugInteractionButton,result);
		}
	}

	/**
	 * @param response the response of pending refill request 
	 */
	public final void handleRefillDetailResponse(RefillDetailResponse response) {
		// "success" fills the screen, "failed" closes it with the server's message, and any other
		// status closes it with a generic no-refills message.
		if ("success".equalsIgnoreCase(response.getStatus())) {
			refillDetail = response.getResponse();
			//Here Setting the patient object instance to the session
			Patient patient = new Patient();
			int pid = AppUtils.parseIntOrZero(refillDetail.getsPatientId(), TAG);
			// The refill's own patient id is preferred, and a parsed 0 falls back to the intent's
			// id, e.g. "" with intent id "52" gives 52.
			patient.setPatientid(pid==0?AppUtils.parseIntOrZero(patientId, TAG):pid);
			patient.setLname(AppUtils.defaultIfEmpty(refillDetail.getsPtLname(), ""));
			patient.setFname(AppUtils.defaultIfEmpty(refillDetail.getsPtFname(), ""));
			patient.setGenderShortForm(AppUtils.defaultIfEmpty(refillDetail.getsGender(), ""));
			patient.setDob(AppUtils.defaultIfEmpty(refillDetail.getsDob(), ""));
			// The session patient set here is what openPatientHub later checks before launching
			// the hub.
			sessionManager.setSelectedPatient(patient);
			populateRefillDetails();
		} else if("failed".equalsIgnoreCase(response.getStatus()))
		{
			finish();
			((EmobileApplication) getApplication()).resetShowPinDialog();
			Toast.makeText(this, response.getMessage(), Toast.LENGTH_SHORT).show();
		}
		else
		{
			finish();
			((EmobileApplication) getApplication()).resetShowPinDialog();
			Toast.makeText(this, R.string.no_refills_found, Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Shows an error dialog.
	 * @param field help to manipulate focus to the field on receive OK from Error Dialog.
	 * @param msg message shown in the dialog
	 */
	public final void showErrorDialog(final AutoCompleteTextView field , String msg)
	{
		// Cannot be cancelled, so the user must press OK, which dismisses the dialog and puts
		// focus back on the field.
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this,  R.style.AppCompatAlertDialogStyle));
	    builder.setMessage(msg);
	    builder.setCancelable(false);
	    builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() 
	    {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				field.requestFocus();
			}
	    });
	    builder.show();
	}
	
	/**
	 * Serves search results from the outer medSearchResults list rather than from ArrayAdapter's
	 * own storage; its filter runs a blocking server search for each typed prefix.
	 */
	public class MedListAdapter extends ArrayAdapter<HubMedListResponse> implements Filterable,OnItemSelectedListener
	{

		public MedListAdapter(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
		}

		@Override
		public HubMedListResponse getItem(int position) {
			return medSearchResults.get(position);
		}

		@Override
		public int getCount() {
			return medSearchResults.size();
		}

		@Override
		public Filter getFilter() {
			// A new filter is made on each call, so no filter state carries over between searches.
			Filter filter = new Filter() {
				// Filter runs this on a worker thread, which is why the blocking searchMedications
				// call is made here and not on the main thread.
				@Override
				protected FilterResults performFiltering(CharSequence name) 
				{

					FilterResults filterResults = new FilterResults();
					// A null prefix returns empty results with a count of 0, which invalidates the
					// list.
					if (null != name) 
					{
						List<HubMedListResponse> found = searchMedications(name.toString());
						filterResults.values = found;
						filterResults.count = found.size();
					}
					return filterResults;
				}

				// Runs on the main thread; the shared list is replaced only when the filter
				// actually produced values, so a null prefix keeps the previous results.
				@Override
				protected void publishResults(CharSequence name,FilterResults results) {
					if (null != results && null != results.values) {
						medSearchResults = (List<HubMedListResponse>) results.values;
					}
					if (null != results && results.count > 0) {
						notifyDataSetChanged();
					} else {
						notifyDataSetInvalidated();
					}
				}};
				return filter;
		}

		/**
		 * Does the same lookup as the activity's onItemClick but leaves medicationChanged unset.
		 */
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			try {
				selectedMed = medSearchResults.get(position);
				fetchMedDetails(AppUtils.parseIntOrZero(selectedMed.getItemId(), TAG));
			} catch (RuntimeException e) {
				AppLogger.logException(e, TAG, "Error occur in onItemSelected method");
				Log.e(TAG, "Error occur in onItemSelected method", e);
			}
		}

		public void onNothingSelected(AdapterView<?> parent) {}
	}
	

/**
 * Builds the deny dialog: the preset reasons append to a free-text field, and the deny button
 * saves "Denied" with that text.
 */
public final void showDenialReasonDialog() {

	denialDialog = new Dialog(this, R.style.hidetitle) {
		@Override
		public boolean onTouchEvent(@NonNull MotionEvent event) {
			// Outside touches and back presses both go through handleDialogDismiss, so typed
			// reason text is not lost without a prompt.
			try{
				// Only the finger lift is checked, against the decor view's hit rectangle in the
				// dialog's own coordinates.
				if(event.getAction() == MotionEvent.ACTION_UP) {
					Rect dialogBounds = new Rect();
					getWindow().getDecorView().getHitRect(dialogBounds);
					if (!dialogBounds.contains((int) event.getX(), (int) event.getY())) {
						handleDialogDismiss(denialDialog);
					}	
				}
			}catch (RuntimeException ex) {
				AppLogger.logException(ex, TAG, "Error occur in showDenialReasonDialog$onTouchEvent method.");
			}
			// Every touch is consumed, so the dialog never closes itself on an outside touch.
			return true;
		}
	};
	denialDialog.setContentView(R.layout.refill_request_denied_dialog);
	final EditText edictTextDeniedReason = (EditText) denialDialog.findViewById(R.id.deniedReason);
	final ListView deniedOptionListView = (ListView) denialDialog.findViewById(R.id.deniedOptionListView);
	final String[] deniedOptions = { "Patient unknown to the Prescriber",
			"Patient never under Prescriber care",
			"Patient no longer under Prescriber care",
			"Patient has requested refill too soon",
			"Medication never prescribed for the patient",
			"Patient should contact Prescriber first",
			"Refill not appropriate",
			"Patient has picked up partial fill of prescription",
			"Patient has not picked up prescription, drug returned to stock",
			"Change not appropriate",
			"Patient need an appointment",
			"Prescriber not associated with this practice or location",
			"No attempt will be made to obtain Prior Authorization",
			"Request already responded by other means (e.g. phone or fax)" };
	ArrayAdapter<String> optionAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1, android.R.id.text1,deniedOptions);
	deniedOptionListView.setAdapter(optionAdapter);
	deniedOptionListView.setOnItemClickListener(new OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			// Picks append rather than replace, each followed by a space, e.g. two taps give
			// "Refill not appropriate Change not appropriate ".
			edictTextDeniedReason.append((String) deniedOptionListView.getItemAtPosition(position) + " ");
		}
	});
	denialDialog.findViewById(R.id.denialBtn).setOnClickListener(new OnClickListener() {

		public void onClick(View v) {
			// The reason is stored before the save because saveRefillResponse reads deniedReason
			// for its header.
			deniedReason = edictTextDeniedReason.getText().toString();
			denialDialog.dismiss();
			// If the medication name check in saveRefillResponse fails, the dialog is already
			// gone, but the reason stays stored for a later save.
			saveRefillResponse("Denied");
		}
	});
	denialDialog.setOnKeyListener(new OnKeyListener() {
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			// Back is acted on at release only. Returning true for back keeps the dialog from
			// closing itself; other keys go on to the reason field.
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
				handleDialogDismiss(dialog);
			}
			return keyCode == KeyEvent.KEYCODE_BACK;
		}
	});
	denialDialog.show();

}
	
/**
 * to show/hide allergies name on click of the allergies toggle
 */
public final void showHideAllergies() {
		try{
			// Compares the drawable on the right (index 2) with the down arrow to learn whether
			// the list is collapsed; a down arrow means it opens now.
			if(ContextCompat.getDrawable(this,R.drawable.ic_hardware_keyboard_arrow_down_grey).getConstantState() == allergiesToggle.getCompoundDrawables()[2].getConstantState()){
				allergiesToggle.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.ic_hardware_keyboard_arrow_up_grey, 0);
				findViewById(R.id.llAllergiesName).startAnimation(AnimationUtils.loadAnimation(this, R.anim.visible));
				findViewById(R.id.llAllergiesName).setVisibility(View.VISIBLE);
			} else {
				allergiesToggle.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.ic_hardware_keyboard_arrow_down_grey, 0);
				findViewById(R.id.llAllergiesName).startAnimation(AnimationUtils.loadAnimation(this, R.anim.disappear));
				findViewById(R.id.llAllergiesName).setVisibility(View.GONE);
			}
		}catch(RuntimeException ex) {
			AppLogger.logException(ex, TAG, "Error occur in showHideAllergiesName method.");
			Log.e(TAG, "Error occur in showHideAllergiesName method.", ex);
		}
		
	}

	/**
	 * Only when data truncation is enabled, each validation entry matching "RefillNotes" adds a
	 * length and character-pattern watcher to the notes field.
	 */
	public final void setupRefillNotesValidation()
	{
		AppState sessionManager = AppState.getInstance();
		if (sessionManager.getAppSettings().isDataTruncationEnable()) 
		{
			List<ValidationData> listValidationData =  sessionManager.getValidationConfig().getRefillRequest();
				for (ValidationData validationData : listValidationData) 
				{
					if(FieldValidationHelper.matchesValidation("RefillNotes", validationData))
					{
						EditText refillNotes =(EditText)findViewById(R.id.refillNotes);
						// This activity is passed as the HintDisplay, so length and character
						// errors come back through showHintAt and showHint.
						refillNotes.addTextChangedListener(new PatternTextWatcher(validationData.getMaxLength(), validationData.getSpecialCharPattern(), refillNotes, this));
						// The tag holds the view the validation error is tied to.
						refillNotes.setTag(findViewById(R.id.tvRefillNotesEV));
					}
				}
			}
		}
	
	
	/**
	 * This method is used to binds/views the Patient to the dynamically created view 
	 * for Identifier.
	 */
	public final void setupPatientIdentifier() {
		// Setup/bind the identifier view for the patient.
		if((PatientIdentifierUtils.isPatientIdentifierEnabled()&&!approvedHidden)||patientMatched)
		{
			// With identifiers off, approve shown and a matched patient, the identifier is built
			// from intent data and the name/dob disclaimer is checked.
			if(!PatientIdentifierUtils.isPatientIdentifierEnabled() && !approvedHidden && patientMatched){
				String age = formatDob(patientDob);
				identifierDetail = PatientIdentifierUtils.createDetail(patientLastName, patientFirstName, patientDob, patientGender, age);
				PatientIdentifierBinder.getInstance().bindView(findViewById(R.id.viewPtIdentifierRefillPtMatched), identifierDetail, !approvedHidden, new OnClickListener() {
					@Override
					public void onClick(View v) {
						openPatientHub();
					}
				});
				updateDisclaimer();
			} else if(PatientIdentifierUtils.isPatientIdentifierEnabled()) {
				// A missing identifier or empty id is treated as a failed fetch and closes the
				// screen.
				if(identifierDetail == null || identifierDetail.getId().isEmpty()){
					Toast.makeText(this, R.string.failed_to_fetch_patient_details, Toast.LENGTH_LONG).show();
					finishWithRefresh();
				} else {
					PatientIdentifierBinder.getInstance().bindView(findViewById(R.id.viewPtIdentifierRefillPtMatched), identifierDetail, !approvedHidden, new OnClickListener() {
						@Override
						public void onClick(View v) {
							openPatientHub();
						}
					});
					// With identifiers on, the disclaimer is checked only for a matched patient.
					if(patientMatched)
					{
						updateDisclaimer();
					}
				}
			}
		}
		else
		{
			// Runs when identifiers are off and no patient was matched, or when identifiers are on
			// but approve is hidden and there is no match.
			String[] fullName =AppUtils.splitCommaPair(patientName); // Result will be a string array containing {Last name, First name}.
			String age = formatDob(refillDetail.getsDob());
			identifierDetail = PatientIdentifierUtils.createDetail(fullName[0], fullName[1], refillDetail.getsDob(), refillDetail.getsGender(), age);
			PatientIdentifierBinder.getInstance().bindView(findViewById(R.id.viewPtIdentifierRefillPtMatched), identifierDetail, !approvedHidden, new OnClickListener() {
				@Override
				public void onClick(View v) {
					openPatientHub();
				}
			});
		}
	}
	/**
	 * Launch PatientHub home if a patient is selected.
	 */
	public final void openPatientHub() {
		// Without a session patient, or with id 0, tapping the identifier does nothing.
		Patient pa = sessionManager.getSelectedPatient();
		if(null != pa && pa.getPatientid() != 0){
			Intent intent = new Intent(this, PatientHubHome.class);
			intent.putExtra("commingFrom", 4);
			startActivity(intent);
		}
	}
	/**
	 * Update allergies name if have
	 */
	public final void setAllergies() {
		try {
			TextView allergies = ((TextView) findViewById(R.id.tvAllergiesName));
			Gson gson = new Gson();
			// Gson leaves out null fields by default, so an "allergyList" key appears only when
			// that list is non-null.
			String response = gson.toJson(refillDetail);
			JSONObject allergyObj = new JSONObject(response);
			if(allergyObj.has("allergyList")){
				//set the allergies in textview
				ScheduleViewHelper.getInstance().setAllergies(allergies, AppUtils.formatAllergies(refillDetail.getAllergyList()));
			} else {
				// Without a list, the plain allergies text is shown, or "N/A" when it is null or
				// empty.
				allergies.setText(AppUtils.defaultIfEmpty(refillDetail.getAllergies(), "N/A"));
			}
		} catch(Exception e) {
			AppLogger.logException(e, TAG, "Error occur in setAllergies method.");
		}
	}
	
	/**
	 * Hides the soft keyboard.
	 * @param view
	 */
	public void hideSoftKeyboard(View view)
	{
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		if(null != inputMethodManager)
		{
			// Flags 0 means no special hide option; the view only supplies the window token.
			inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),0);
		}
	}
	/**
	 * Adds the "add without sig" row at the end of the strength selection list.
	 */
	public final void addNoSigFooter(AlertDialog alertDialog) {
		try{
			ListView listView = null;
			if(null != alertDialog){
				listView = alertDialog.getListView();
			}
			if(null != listView) {
				// 65dp row height
		    	int footerHeight = (int) (AppUtils.getDisplayMetrics(this).density * 65.0F);
				TextView msgView = (TextView) getLayoutInflater().inflate(android.R.layout.simple_dropdown_item_1line, null);
				msgView.setText(R.string.add_without_sig);
				msgView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, footerHeight));
				// The footer becomes list index medDetails.size(), which the strength picker's
				// click handler treats as a reset.
				listView.addFooterView(msgView);
			}
		} catch(RuntimeException ex) {
			Log.e(TAG, "Error occur in addChildViewAtEndOfStrengthListView method.", ex);
			AppLogger.logException(ex, TAG, "Error occur in addChildViewAtEndOfStrengthListView method.");
		}
	}
	/**
	 * Builds the identifier text for a date of birth, which may be year-first or in FORMAT_1.
	 * @param dateofBirth date of birth, may be null or empty
	 * @return the formatted text, or an empty string when no date is given
	 */
	public String formatDob(String dateofBirth){
		// Returns the result of DateHelper.calculateAge, choosing the input format by whether the
		// first dash-separated part has four characters.
		String ageStr="";
		dateofBirth=AppUtils.defaultIfEmpty(dateofBirth, "");
		if(!"".equals(dateofBirth )){
			String dob[] = dateofBirth.split("-");
			// "1980-05-01" splits to a four-character first part and uses FORMAT_4; any other
			// shape uses FORMAT_1.
			if(dob[0].length() == 4){
				/*year-first date*/
				ageStr = DateHelper.getInstance().calculateAge(dateofBirth, DateHelper.ECWDATEFORMATS.FORMAT_4);
			} else {
				ageStr = DateHelper.getInstance().calculateAge(dateofBirth, DateHelper.ECWDATEFORMATS.FORMAT_1);
			}
		}
		return ageStr;
	}
	/**
	 * True only when the flag is false and the text is exactly "0"; " 0" or "00" do not count as
	 * zero.
	 */
	public boolean isZeroRefill(boolean refillsChanged, String phoneDisplayString){
		if(!refillsChanged && "0".equals(phoneDisplayString)){
			return true;
		} else {
			return false;
		}
	}
	/**
	 * Called back by the notes PatternTextWatcher to show the length limit next to the field.
	 */
	@Override
	public void showHintAt(EditText editText, int maxLength) {
		FieldValidationHelper.showErrorHint(getString(R.string.max_length_message, maxLength), editText);
	}

	@Override
	public void showHint(EditText editText, String key) {
		FieldValidationHelper.showErrorHint(getString(R.string.invalid_char_message, key), editText);
	}
	
	/**
	 * A null button is skipped; the text turns black in every other case so it stays readable on
	 * any of the colors.
	 */
	public final void setInteractionColor(Button button, String response){
		if(null == button) {
			return;
		} else if("error".equalsIgnoreCase(response)) {
			// An "error" answer paints the default white and warns that interaction data could not
			// be reached.
			button.setBackgroundColor(interactionColorFor(""));
			Toast.makeText(this, R.string.unable_to_access_drug_interaction_information_warning_message, Toast.LENGTH_LONG).show();
		} else {
			button.setBackgroundColor(interactionColorFor(response));
		}
		button.setTextColor(Color.BLACK);
	}
	/**
	 * Packs the interaction request into headers; the caller supplies the session values so the
	 * same builder serves any patient and list pair.
	 */
	public HTTPRequestWrapper buildInteractionRequest(String sessionKey, String uname, String uToken, String patientId, String rxIds, String ndcList) {
		HTTPRequestWrapper requestWrapper = new HTTPRequestWrapper(sessionKey, RequestType.POST, ResponseType.STRING);
		requestWrapper.setHeader("uid", uname);
		requestWrapper.setHeader("access_token", uToken);
		requestWrapper.setHeader("action", "getInteraction");
		requestWrapper.setHeader("patientid", patientId);
		requestWrapper.setHeader("rxlist", rxIds);
		requestWrapper.setHeader("ndcList", ndcList);
		return requestWrapper;
	}
	/**
	 * Gson leaves out null fields, so the check is true only when allergies text or an allergy
	 * list is actually present; a JSON failure counts as none.
	 */
	public final boolean hasAllergies(RefillDetail refillDetail) {
		if(refillDetail == null){
			return false;
		}
		String jsonStr;
		boolean result = false;
		Gson gson = new Gson();
		jsonStr = gson.toJson(refillDetail);
		try{
			JSONObject obj = new JSONObject(jsonStr);
			if(obj.has("allergies") || obj.has("allergyList")){
				result = true;
			}
		}catch(JSONException ex){
			AppLogger.logException(ex, TAG, "Error occur in hasResponseObjContainsAllergiesKey method.");
			Log.e(TAG, "Error occur in hasResponseObjContainsAllergiesKey method.",ex);
		}
		return result;
	}
	
	public int interactionColorFor(String ic){
		// Matching ignores case, so "Red" gives red; null, empty or unknown names fall to white.
		switch(AppUtils.defaultIfEmpty(ic, "").toLowerCase()){
		case "red":
			return Color.RED;
		case "cyan":
			return Color.CYAN;
		case "orange":
			// Color has no orange constant, so the hex value is parsed.
			return Color.parseColor("#ffa500");
		case "yellow": 
			return Color.YELLOW;
		default:
			return Color.WHITE;
		}
	}
	
	public final void updateAllergyVisibility(){
		// Allergies and the stored interaction color are shown only for a real patient id, i.e.
		// not empty and not "0", and when the refill carries allergy data.
		if(!"".equals(AppUtils.defaultIfEmpty(patientId, "")) && !"0".equals(AppUtils.defaultIfEmpty(patientId, "")) && hasAllergies(refillDetail)){
		//for allergy and interaction color.
			setAllergies();
			setInteractionColor(drugInteractionButton, refillDetail.getDrugInteractionColor());
			findViewById(R.id.llAllergies).setVisibility(View.VISIBLE);
			//End allergy and interaction color implementation
		} else {
			findViewById(R.id.llAllergies).setVisibility(View.GONE);
		}
	}
	
	/**
	 * Closes the deny dialog straight away when the reason field holds nothing; otherwise the
	 * unsaved-data dialog appears first and its click closes the deny dialog.
	 */
	public final void handleDialogDismiss(final DialogInterface dialog) {
        if (AppUtils.hasNonEmptyValue(getDeniedReasonParams())) {
            DialogUtils.showUnsavedDataDialog(this,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int i) {
                            dialog.dismiss();
                        }
                    });
        } else {
            dialog.dismiss();
        }
	}
	
	public final void updateDisclaimer(){
		// Last name, first name and date of birth must all match ignoring case, e.g. "DOE" and
		// "Doe" match; a mismatch in any one shows the warning.
		boolean matched = patientLastName.equalsIgnoreCase(refillDetail.getsPtLname()) 
				&& patientFirstName.equalsIgnoreCase(refillDetail.getsPtFname()) 
				&& patientDob.equalsIgnoreCase(refillDetail.getsDob());
		if(!matched){
			TextView textView = (TextView) findViewById(R.id.tvDisclaimerWarningMessageRefillDetail);
			String msg = getString(R.string.refill_detail_disclaimer_warning_message_1,
						AppUtils.defaultIfEmpty(refillDetail.getsPtLname(), ""),
						AppUtils.defaultIfEmpty(refillDetail.getsPtFname(), ""),
						AppUtils.defaultIfEmpty(refillDetail.getsDob(), ""));
			// The warning lists the request's own name and date of birth so the user can compare
			// them with the matched patient.
			textView.setText(ScheduleViewHelper.getInstance().toSpanned("<b>WARNING:</b> "
						+ msg + "<br>" 
						+ getString(R.string.refill_detail_disclaimer_warning_message_2)));
		}
		findViewById(R.id.llDisclaimerWarningMessageRefillDetail).setVisibility(matched?View.GONE:View.VISIBLE);
	}
	
	/**
	 * Blocks on a synchronous request, which is why the adapter's filter calls it off the main
	 * thread; "0" means no matches and parsing or request failures give an empty list.
	 */
	public final List<HubMedListResponse> searchMedications(String name) {
		HTTPRequestWrapper requestWrapper = new HTTPRequestWrapper(ServerConfig.getSessionKey(), RequestType.POST, ResponseType.STRING);
		requestWrapper.setHeader("uid", ServerConfig.getUserName());
		requestWrapper.setHeader("access_token", ServerConfig.getDeviceToken());
		requestWrapper.setHeader("action", "getMedList");
		requestWrapper.setHeader("name", name);
		requestWrapper.setLongHeader("removeControlled",1);
		String result = null;
		try {
			result=RequestExecutor.getInstance().getResponse(String.class,requestWrapper,this);
			if(!"0".equalsIgnoreCase(result)){
				return new Gson().fromJson(result, new TypeToken<List<HubMedListResponse>>() {}.getType());
			}
		} catch (Exception ex) {
			AppLogger.logException(ex, TAG, "Failed to fetch medicine list");
			Log.e(TAG, "Failed to fetch medicine list", ex);
		}
		return new ArrayList<HubMedListResponse>();
	}
	/**
	 * Checks the first argument only for blank after trimming; otherwise the comparison is exact
	 * and case-sensitive, so "Amoxicillin " does not equal "Amoxicillin".
	 */
	public boolean isSameMedName(@NonNull String eCWItemName, @NonNull String searchedItemName){
		// When both ecw viewed text and searched one is empty then returns true.
		if(TextUtils.isEmpty(eCWItemName.trim()) && TextUtils.isEmpty(searchedItemName)) {
			return true;
		}
		// When the viewed text is empty but a name is expected, they differ.
		if(TextUtils.isEmpty(eCWItemName.trim()) && !TextUtils.isEmpty(searchedItemName)) {
			return false;
		}
		// Otherwise the viewed text must match the expected name exactly.
		return eCWItemName.equals(searchedItemName);
	}

	
	@Override
	public void onError2(String error) {
		// A null error is given a message chosen from the last request; any request other than a
		// String one falls into the refill-detail message.
		if(error == null) {
			if(responseType ==  String.class) {
				if(1 == requestType) {
					error = "Fail to save refill detail";
					AppLogger.logError(TAG, "failed to save refill detail");
					Log.e(TAG, "failed to save refill detail");
				}
				else if(2 == requestType) {
					AppLogger.logError(TAG, "Error occurred while fetching interaction color!");
					Log.e(TAG, "Error occurred while fetching interaction color!");
					error = "Error occurred while fetching interaction color!";
				} 
			}
			else {
				AppLogger.logError(TAG, "Error occured while fetching refill detail from server");
				Log.e(TAG, "Error occured while fetching refill detail from server");
				error = "Fail to fetch refill details";
			}
		}
		Toast.makeText(this, error ,Toast.LENGTH_SHORT).show();
		// Every reported error closes the screen, including a failed color fetch, and the result
		// stays RESULT_CANCELED.
		finish();
		((EmobileApplication) getApplication()).resetShowPinDialog();
	}
}
