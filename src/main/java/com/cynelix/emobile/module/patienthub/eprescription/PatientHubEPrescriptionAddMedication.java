/*
 * Lets the user search for a medication by name, load its prescription details from the server,
 * adjust the detail fields and save the result into a CurrentMed. Typing in the name field runs a
 * server search on the autocomplete filter's worker thread. Picking a result fetches its details:
 * the first detail entry fills the fields, and the take, route, frequency and dispense values of
 * all entries become picker options. Every watched text change, day step and unit selection
 * rebuilds the sig preview, in either the legacy or the 2017 layout. selectedHubMed is the working
 * copy shared by all these steps, and responseClass records which request started last. Done
 * validates the fields before writing, and a footer row in the strength picker saves the
 * medication without a sig.
 */
package com.cynelix.emobile.module.patienthub.eprescription;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;

import app.core.AppLogger;
import app.core.AppState;
import app.clinical.format.RxDispenseHelper;
import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.FieldValidationHelper;
import app.util.HintDisplay;
import app.util.RequestExecutor;
import app.util.PatternTextWatcher;
import app.util.RequestBuilder;
import app.util.RequestTask;
import app.util.ServerConfig;
import app.util.TaskCallback;
import app.ui.widgets.StringAdapter;

import com.cynelix.emobile.EmobileApplication;
import com.cynelix.emobile.ParentActivity;
import com.cynelix.emobile.R;
import com.cynelix.emobile.pojo.datavalidation.ValidationData;
import com.cynelix.emobile.pojo.patienthub.CurrentMed;
import com.cynelix.emobile.pojo.patienthub.HubMedDetailsResponse;
import com.cynelix.emobile.pojo.patienthub.HubMedListResponse;
import com.cynelix.emobile.pojo.patienthub.MedDetail;
import com.cynelix.emobile.pojo.refills.erx2017.DispenseUnitOfMeasure;
import com.cynelix.emobile.pojo.refills.erx2017.DispenseUnitOfMeasureResponse;
import com.cynelix.emobile.utilities.DateHelper;
import com.cynelix.emobile.utilities.HTTPRequestWrapper;
import com.cynelix.emobile.utilities.SessionTimeoutException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen for adding a medication to, or editing one in, an e-prescription. The result goes back
 * through the activity result: a new medication travels as the newCurrentMed extra, and an edit
 * changes the CurrentMed held by AppState in place. The eRx2017Supported flag switches on
 * the requested-fill spinner, the dispense unit spinner, the computed dispense quantity, the
 * fixed-label sig format and stricter checks on save.
 */
public class PatientHubEPrescriptionAddMedication extends ParentActivity
		implements View.OnClickListener,
                    TaskCallback,
                    AdapterView.OnItemClickListener,
                    TextWatcher,
                    AdapterView.OnItemSelectedListener,
                    View.OnFocusChangeListener,
                    HintDisplay, View.OnTouchListener{

	public static final String TAG = PatientHubEPrescriptionAddMedication.class.getSimpleName();
	public AutoCompleteTextView             medNameAutoComplete;
	public EditText                         durationEditText;
	public EditText				            strengthEditText;
	public EditText				            formulationEditText;
	public EditText				            takeEditText;
	public EditText				            routeEditText;
	public EditText				            frequencyEditText;
	public EditText				            dispenseEditText;
	public EditText				            commentsEditText;
	public EditText                         refillEditText;

    /**
     * Working day count for the plus and minus buttons. It is reparsed from durationEditText
     * before each step, so text the user typed takes priority over the stored value.
     */
    public int				                dayCount = 0;
	/**
	 * Latest non-empty autocomplete result list. It is replaced only when a search publishes at
	 * least one match, and the dropdown position indexes it directly on click.
	 */
	public List<HubMedListResponse>         searchResults;
	/**
	 * Working copy of the medication being built. It is seeded from the stored CurrentMed in edit
	 * mode, replaced by a clicked search result, and then overwritten by the chosen detail or
	 * picked option. Saving reads its item id and NDC code.
	 */
	public HubMedListResponse               selectedHubMed;
	/**
	 * Details returned for the selected medication. The list object is kept and refilled in place
	 * because medDetailAdapter wraps it.
	 */
	public List<MedDetail>                  medDetails;
	public ListAdapter				        medDetailAdapter;
	/**
	 * Detail entry last applied to the fields; null when the details response was empty.
	 */
	public MedDetail				        selectedMedDetail;
	public ToggleButton                     subAllowedToggle;
	/**
	 * Set from the isEdit extra. When true, the screen changes the CurrentMed held by AppState
	 * instead of building a new one.
	 */
	public boolean 				            isEdit;
	/**
	 * sigTextView shows the live sig. currentSelectionText shows the sig of the stored medication
	 * as it was when editing began.
	 */
	public TextView sigTextView,currentSelectionText;
	/**
	 * Assigned only when a new medication is saved, and returned as the newCurrentMed extra.
	 */
	public CurrentMed			            currentMed;
    public String[]                         durationUnits = {"Day", "Month", "Year", "Quarterly"};
    /**
     * Set when a search publishes results and cleared once details auto-fill the fields. In edit
     * mode the details response auto-fills only while this is set, so the first fetch from
     * onCreate keeps the stored values.
     */
    public boolean                          pendingAutoSelect = false;
    /**
     * Scratch holder for the duration text that the plus and minus buttons read.
     */
    public String                           durationText = "";
    public boolean                          eRx2017Supported;
    public String                           fillMessageType;
    public String                           fillMessageTypeDisplay;
    /**
     * Parallel arrays loaded from resources: the code sent for each requested-fill option, and the
     * label shown in the spinner at the same index. Index 0 means no selection.
     */
    public String[]                         fillMessageTypeValues;
    public String[]                         fillMessageTypeDisplays;
    public Spinner                          fillMessageTypeSpinner;
    /**
     * Spinner position of the requested fill type. Edit mode reads it from the stored medication,
     * and saving reads it from the spinner.
     */
    public int                              fillMessageTypePos = 0;
    /**
     * Items of the dispense unit spinner. Index 0 is the Select Unit placeholder, followed by the
     * viewable units and any unit from a stored or computed dispense that the list lacked.
     */
    public List<String>                     dispenseUnits;
    public ArrayAdapter<String>             dispenseUnitAdapter;
    public Spinner                          dispenseUnitSpinner;
    /**
     * Unit shown after the dispense number; an empty string means the placeholder is selected.
     */
    public String                           selectedDispenseUnit;
    /**
     * Set once a search result is clicked, so back navigation reports the medication as changed.
     */
    public boolean                          medicationPicked;
    /**
     * Response type of the request started most recently, which onError2 uses to pick a default
     * message. A later request overwrites it even while an earlier one may still be running.
     */
    public Class<?>                         responseClass;
    /**
     * Full unit list from the server. On save, a selected unit missing from this list is dropped.
     */
    public List<String>                     allDispenseUnits;
    /**
     * Field code of the picker opened last: 1 strength, 2 formulation, 3 take, 4 route, 5
     * frequency, 6 dispense.
     */
    public int                              pickerType;
    public String                           pickedOption;
    /**
     * Backing list of optionsAdapter, refilled in place for each take, route, frequency or
     * dispense picker.
     */
    public List<String>                     dialogOptions;
    public StringAdapter                    optionsAdapter;
    /**
     * Distinct option values for each field code 3 to 6, collected from the fetched details.
     */
    public Map<Integer,List<String>>        otherTypeOptions;
    /**
     * Each flag is set when the matching picker dialog is dismissed, even when nothing was picked.
     * getUpdatedFieldsMap reports these flags on back press.
     */
    public boolean                          strengthUpdated;
    public boolean                          formulationUpdated;
    public boolean                          takeUpdated;
    public boolean                          routeUpdated;
    public boolean                          frequencyUpdated;
    public boolean                          dispenseUpdated;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.patient_hub_eprescription_add_medication);
		// A recreated instance is closed with a cancelled result instead of being restored. finish
		// only schedules the close, so the setup below still runs.
		if(savedInstanceState!=null) {
			setResult(Activity.RESULT_CANCELED);
			finish();
		}
		Bundle extras=getIntent().getExtras();
		isEdit=(extras!=null && extras.getBoolean("isEdit"))?true:false;
        // The 2017 flag is false when the extra is absent or the intent has no extras at all.
        eRx2017Supported = extras != null && extras.getBoolean("is_epres_2017_support_in_emr", false);

        LayoutInflater inflater =getLayoutInflater();
		// Builds the custom action bar. The left area is hidden, and the Done label with its save
		// icon is routed to onClick as rightIconText.
		View mCustomView=inflater.inflate(R.layout.custom_actionbar_for_detail, null);
		View leftArea = mCustomView.findViewById(R.id.leftLayout);
		leftArea.setVisibility(View.GONE);
		leftArea.setOnClickListener(this);
		TextView title=(TextView) mCustomView.findViewById(R.id.sherlockTitleDetail);
		title.setText(isEdit? R.string.edit_medication:R.string.add_medication);

        View dividerLine = mCustomView.findViewById(R.id.dividerLine111);
        dividerLine.setVisibility(View.VISIBLE);
        TextView done=(TextView) mCustomView.findViewById(R.id.rightIconText);
		done.setText(R.string.done);
		done.setVisibility(View.VISIBLE);
		done.setOnClickListener(this);
		done.setCompoundDrawablesWithIntrinsicBounds(R.drawable.save_white, 0, 0, 0);

		AppUtils.setCustomDetailActionBar(mCustomView,this);
		medNameAutoComplete=(AutoCompleteTextView) findViewById(R.id.autoCompleteSearchName);
        medNameAutoComplete.setOnFocusChangeListener(this);
		findViewById(R.id.plAddMedPlusBtn).setOnClickListener(this);
		findViewById(R.id.plAddMedMinusBtn).setOnClickListener(this);
		strengthEditText=(EditText) findViewById(R.id.addMedStrengthET);
        formulationEditText = (EditText) findViewById(R.id.addMedFormulationET);
        takeEditText = (EditText) findViewById(R.id.addMedTakeET);
        routeEditText = (EditText) findViewById(R.id.addMedRouteET);
        frequencyEditText = (EditText) findViewById(R.id.addMedFrequencyET);
        dispenseEditText = (EditText) findViewById(R.id.addMedDispenseET);
        commentsEditText = (EditText) findViewById(R.id.addMedCommentsET);
        durationEditText = (EditText) findViewById(R.id.plAddMedsDisplayNumber);
        refillEditText = (EditText) findViewById(R.id.addMedRefillET);

        // Strength and formulation can't be typed into; a tap opens the picker of fetched details
        // instead. These two values therefore come only from a detail entry.
        strengthEditText.setOnClickListener(this);
        strengthEditText.setFocusable(false);
        strengthEditText.setClickable(true);

        formulationEditText.setOnClickListener(this);
        formulationEditText.setFocusable(false);
        formulationEditText.setClickable(true);

		// Each watched field calls onTextChanged, which rebuilds the sig preview. The refill field
		// joins these watchers only in 2017 mode, inside init2017Views.
		strengthEditText.addTextChangedListener(this);
		formulationEditText.addTextChangedListener(this);
		takeEditText.addTextChangedListener(this);
		routeEditText.addTextChangedListener(this);
		frequencyEditText.addTextChangedListener(this);
		dispenseEditText.addTextChangedListener(this);
		commentsEditText.addTextChangedListener(this);
        durationEditText.addTextChangedListener(this);
        // The icons beside take, route, frequency and dispense open pickers of values gathered
        // from all fetched details. The fields themselves stay typeable.
        findViewById(R.id.addMedTakeIV).setOnClickListener(this);
		findViewById(R.id.addMedRouteIV).setOnClickListener(this);
		findViewById(R.id.addMedFrequencyIV).setOnClickListener(this);
		findViewById(R.id.addMedDispenseIV).setOnClickListener(this);

        // Lets the multi-line comments field scroll its own text inside the scrolling layout; see
        // onTouch.
        findViewById(R.id.addMedCommentsET).setOnTouchListener(this);

		subAllowedToggle =((ToggleButton)findViewById(R.id.plNewMedTogglebtn));

        LinearLayout selectionDetailsLayout =(LinearLayout)findViewById(R.id.plHubEpresCurrentSelectionLayout);
		sigTextView = (TextView) findViewById(R.id.plAddMedSelectionText);
		currentSelectionText = (TextView) findViewById(R.id.plAddMedCurrentSelectionText);

		// Placed after sigTextView is found, because this setText already fires the watcher and
		// rebuilds the sig.
		durationEditText.setText(String.valueOf(dayCount));

        // Runs before the edit prefill so the spinners exist when the stored fill position and
        // dispense unit are applied. It also runs before the truncation watchers, which depend on
        // the same flag.
        init2017Views();
        setupTruncationWatchers();

		// A fresh working copy; in edit mode the block below fills it from the stored medication.
		selectedHubMed = new HubMedListResponse();
		if(isEdit) {
			try {
				// A null stored medication throws here and is caught below, which leaves the
				// fields at their defaults.
				CurrentMed cm = AppState.getInstance().getCurrentMed();
				selectedHubMed.setItemId(String.valueOf(cm.getItemId()));
				selectedHubMed.setNDC_Code(cm.getNDCCode());
				selectedHubMed.setName(cm.getMedicineName());
				selectedHubMed.setStrength(cm.getStrength());
				selectedHubMed.setFormulation(cm.getFormulation());
				selectedHubMed.setTake(cm.getTake());
				selectedHubMed.setRoute(cm.getRoute());
				selectedHubMed.setFrequency(cm.getFrequency());
				selectedHubMed.setDispense(cm.getDispense());
				selectedHubMed.setDuration(cm.getDuration());
				selectedHubMed.setComment(cm.getComment());
                if (eRx2017Supported) {
                    // In 2017 mode a PRN refill is replaced by 0 and the user is warned. Any other
                    // refill value is copied unchanged.
                    if ("PRN".equalsIgnoreCase(cm.getRefill())) {
                        selectedHubMed.setRefill("0");
                        DialogUtils.showDialogOnActivity(
                                this,
                                DialogUtils.createTitledConfirmDialog(
                                        this,
                                        getString(R.string.prn_refills_no_longer_supported_message),
                                        getString(R.string.warning),
                                        null));
                    } else {
                        selectedHubMed.setRefill(cm.getRefill());
                    }
                    fillMessageTypePos = cm.getFillMessageTypePos();
                    // The stored dispense holds number and unit together. The first parsed part
                    // goes into the dispense field and the second becomes the selected unit, which
                    // the unit response later adds to the spinner if it is missing.
                    selectedHubMed.setDispense(RxDispenseHelper.getInstance().getParsedStrength(cm.getDispense()));
                    selectedDispenseUnit = RxDispenseHelper.getInstance().getParsedStrengthSecondPart(cm.getDispense());
                } else {
                    selectedHubMed.setRefill(cm.getRefill());
                }
				selectedHubMed.setSubAllowed(cm.getSubAllowed());

				// Loads the details so the pickers have options. With pendingAutoSelect false, the
				// response leaves the prefilled values in place.
				fetchMedDetails(selectedHubMed.getItemId());
				medNameAutoComplete.setText(selectedHubMed.getName());
                medNameAutoComplete.setSelection(selectedHubMed.getName().length());
				strengthEditText.setText(selectedHubMed.getStrength());
				formulationEditText.setText(selectedHubMed.getFormulation());
				takeEditText.setText(selectedHubMed.getTake());
				routeEditText.setText(selectedHubMed.getRoute());
				frequencyEditText.setText(selectedHubMed.getFrequency());
				dispenseEditText.setText(selectedHubMed.getDispense());
                durationEditText.setText(selectedHubMed.getDuration());
				commentsEditText.setText(selectedHubMed.getComment());
                refillEditText.setText(selectedHubMed.getRefill());
				selectionDetailsLayout.setVisibility(View.VISIBLE);
				String subAllowed=AppUtils.defaultIfEmpty(selectedHubMed.getSubAllowed(), "");
                // An empty value or yes counts as substitution allowed; any other value unchecks
                // the toggle.
                boolean isSubAllowed = (subAllowed.isEmpty() || "yes".equalsIgnoreCase(subAllowed));
                subAllowedToggle.setChecked(isSubAllowed);
				// Pulls the day count out of the stored duration, such as 30 followed by the days
				// label, and normalizes the working copy's duration.
				applyDurationFromName(selectedHubMed.getDuration());
                setSigText(sigTextView, selectedHubMed.getName(), selectedHubMed.getStrength(),
                        selectedHubMed.getFormulation(), selectedHubMed.getTake(), selectedHubMed.getRoute(),
                        selectedHubMed.getFrequency(), selectedHubMed.getDuration(), selectedHubMed.getDispense(),
                        selectedHubMed.getRefill(), selectedHubMed.getComment());
                // The same stored values feed the current-selection text, which later edits don't
                // change.
                setSigText(currentSelectionText, selectedHubMed.getName(), selectedHubMed.getStrength(),
                        selectedHubMed.getFormulation(), selectedHubMed.getTake(), selectedHubMed.getRoute(),
                        selectedHubMed.getFrequency(), selectedHubMed.getDuration(), selectedHubMed.getDispense(),
                        selectedHubMed.getRefill(), selectedHubMed.getComment());

			} catch (RuntimeException e) {
				AppLogger.logError(e, TAG, "Error in onCreate Edit Medication. May be currentMed is null.");
			}
		}

            // The search adapter's filter calls the server for each constraint; see
            // MedicationSearchAdapter.
            MedicationSearchAdapter adapter;
            adapter = new MedicationSearchAdapter(this,android.R.layout.simple_dropdown_item_1line);
		medNameAutoComplete.setAdapter(adapter); // setting the adapter data into the AutoCompleteTextView
		medNameAutoComplete.setOnItemClickListener(this);
		// medDetails and dialogOptions are created here and afterwards only cleared and refilled,
		// because the adapters built here keep references to them.
		medDetails = new ArrayList<MedDetail>();
		medDetailAdapter = new ArrayAdapter<MedDetail>(this,android.R.layout.simple_dropdown_item_1line, medDetails);
        dialogOptions = new ArrayList<String>();
        otherTypeOptions = new HashMap<Integer, List<String>>();
        optionsAdapter = new StringAdapter(this,
                android.R.layout.simple_dropdown_item_1line, dialogOptions);
        // Restores the stored fill position in edit mode. For a new medication this selects
        // position 0, the empty option.
        fillMessageSelection(fillMessageTypePos);
	}

	@Override
	public void onDestroy() {
        // Drops the references to views, adapters and lists before the superclass teardown.
        medNameAutoComplete = null;
        durationEditText = null;
		strengthEditText = null;
        formulationEditText = null;
        takeEditText = null;
        routeEditText = null;
        frequencyEditText = null;
        dispenseEditText = null;
        commentsEditText = null;
        refillEditText = null;
        selectedHubMed = null;
        medDetails = null;
        medDetailAdapter = null;
        selectedMedDetail = null;
        searchResults = null;
        sigTextView = null;
        currentSelectionText = null;
        subAllowedToggle = null;
        currentMed = null;
        durationUnits = null;
        durationText = null;
        fillMessageType = null;
        fillMessageTypeDisplay = null;
        fillMessageTypeValues = null;
        fillMessageTypeDisplays = null;
        fillMessageTypeSpinner = null;
        dispenseUnits = null;
        dispenseUnitAdapter = null;
        dispenseUnitSpinner= null;
        selectedDispenseUnit = null;
        responseClass = null;
        allDispenseUnits = null;
        pickedOption = null;
        dialogOptions = null;
        optionsAdapter = null;
        otherTypeOptions = null;

		super.onDestroy();
	}
	
	/********************************************************************* ASYNC TASK CALLBACKS ***************************************************************************/
	@Override
	public void onResult(Object result) {
        // Dispatches by response type. A RuntimeException in either handler is logged, so a
        // malformed response goes no further.
        try {
            if (result instanceof HubMedDetailsResponse) {
                handleGetMedDetailsAPIResponse((HubMedDetailsResponse) result);
            } else if (result instanceof DispenseUnitOfMeasureResponse) {
                handleGetRxDispenseUnitOfMeasureResponse((DispenseUnitOfMeasureResponse) result);
            }
        } catch (RuntimeException e) {
            AppLogger.logError(e, TAG, "Error occur in onSuccess method.");
        }
	}

    @Override
    public void onError2(String errorMessage) {
        // A null message gets a default chosen from responseClass, which names only the last
        // request started. Any other message is shown as given.
        if (null == errorMessage) {
            if (HubMedDetailsResponse.class == responseClass) {
                errorMessage = "Error occurred while fetching medication details.";
            } else if (DispenseUnitOfMeasureResponse.class == responseClass) {
                errorMessage = "Failed to fetch Rx dispense unit of measure.";
            }
        }
        showToast(errorMessage);
        AppLogger.logDebug(TAG, errorMessage);
    }

    /*************************************************************************** BUTTON CLICK EVENT HANDLER ***************************************************************************/
	@Override
	public void onClick(View v) {
		AppLogger.logDebug(TAG, "onClick method called.");
		switch (v.getId()) {
            case R.id.plAddMedMinusBtn:
                decrementDays();
			break;
            case R.id.plAddMedPlusBtn:
                incrementDays();
			break;
            // Done closes the screen only when validation and saving both succeed. Otherwise the
            // message already shown keeps the user on the screen.
            case R.id.rightIconText:// Done
			hideSoftKeyboard(v);
            if (saveFieldDetails()) {
                returnResultAndFinish();
            }
			 break;

            case R.id.addMedStrengthET:
                hideSoftKeyboard(v);
                // The field code is stored in MedDetail before the picker opens, and the same code
                // is passed to the dialog.
                MedDetail.setFieldType(1);
                showTypePicker(1);
                break;
            case R.id.addMedFormulationET:
                hideSoftKeyboard(v);
                MedDetail.setFieldType(2);
                showTypePicker(2);
                break;
            // The take, route, frequency and dispense pickers list values from otherTypeOptions,
            // so they are empty until details arrive.
            case R.id.addMedTakeIV:
                MedDetail.setFieldType(3);
                showOtherTypePicker(3);
                break;
            case R.id.addMedRouteIV:
                MedDetail.setFieldType(4);
                showOtherTypePicker(4);
                break;
            case R.id.addMedFrequencyIV:
                MedDetail.setFieldType(5);
                showOtherTypePicker(5);
                break;
            case R.id.addMedDispenseIV:
                MedDetail.setFieldType(6);
                showOtherTypePicker(6);
                break;
            default:
                break;
		}
	}
	// checking the exact medication match when the search field loses focus
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// Focus listeners for take, frequency, duration and dispense are attached only in
		// init2017Views, so those cases run only in 2017 mode.
		switch (view.getId()) {
		case R.id.autoCompleteSearchName:
			if (!hasFocus) {
				String medNameText = medNameAutoComplete.getText().toString();
                // Leaving the name field with text that doesn't exactly match the selected
                // medication's name shows a blocking alert that refocuses the field.
                String selectedHubMedName = (selectedHubMed!=null?selectedHubMed.getName():"");
                if(!isSameMedication(medNameText, selectedHubMedName)){
					showAlertAndFocus(medNameAutoComplete, getString(R.string.medication_not_selected_properly));
				}
			}
			break;
            case R.id.addMedTakeET:
            case R.id.addMedFrequencyET:
            case R.id.plAddMedsDisplayNumber:
                if (!hasFocus) {
                    // Leaving take, frequency or duration recomputes the dispense quantity and
                    // unit from them, then refreshes the sig.
                    calculateDispenseValue();
                    updateSigText();
                }
    			break;
            case R.id.addMedDispenseET:
                if (!hasFocus) {
                    // When the dispense field loses focus, a non-empty value is parsed and
                    // rewritten in place as a formatted decimal. An empty value is left as is.
                    String dispense = AppUtils.defaultIfEmpty(dispenseEditText.getText().toString(), "");
                    if (!dispense.isEmpty()) {
                        String formatted = RxDispenseHelper.getInstance().formatDecimal(RxDispenseHelper.getInstance().getParsedDispense(dispense));
                        dispenseEditText.setText(formatted);
                        updateSigText();
                    }
                }
        }
		
	}
	
	/********************************************************************** INNER ADAPTER CLASS FOR MEDICATION SEARCH IN AUTOCOMPLETE ********************************************************************************/
	public class MedicationSearchAdapter extends ArrayAdapter<HubMedListResponse> implements Filterable, AdapterView.OnItemSelectedListener {

		
		/**
		 * Holds no items of its own. Count and items come from the activity's searchResults, which
		 * publishResults replaces.
		 */
		public MedicationSearchAdapter(Context context, int resource) {
			super(context, resource);
		}

		@Override
		public int getCount() {
			// Reads the activity's list directly, so the dropdown shows whatever the last
			// successful search stored.
			return searchResults.size();
		}

		@NonNull
		@Override
		public Filter getFilter() {

			// A new filter is built on each call. performFiltering runs on the filter's worker
			// thread, so the blocking server search happens off the main thread.
			Filter medicationNamesFilter = new Filter() {
				@Override
				public FilterResults performFiltering(
						CharSequence constraint) {
					FilterResults filterResults = new FilterResults();
					// A null constraint leaves the results empty, with a count of 0.
					if (constraint != null) {
						// Retrieve the autocomplete results.
						List<HubMedListResponse> newResults = searchMedicationsFor(constraint.toString());
						// Assign the data to the FilterResults
						filterResults.values = newResults;
						filterResults.count = newResults.size();
					}
					return filterResults;
				}

				@Override
				public void publishResults(CharSequence constraint,
											  FilterResults results) {
					// Only a non-empty result replaces searchResults and sets pendingAutoSelect.
					// An empty result invalidates the dropdown and keeps the old list.
					if (results != null && results.count > 0) {
						searchResults = (List<HubMedListResponse>) results.values;
						pendingAutoSelect = true;
						notifyDataSetChanged();
					} else {
						notifyDataSetInvalidated();
					}
				}

			};
			return medicationNamesFilter;
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// Selecting through this adapter takes the same path as a click: store the result,
			// then fetch its details.
			selectedHubMed = searchResults.get(position);
			fetchMedDetails(selectedHubMed.getItemId());
		}

		@Override
		public HubMedListResponse getItem(int position) {
			return searchResults.get(position);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
	}
	
	/********************************************************************** ON ITEM CLICK OF THE DROPDOWN IN AUTOCOMPLETE ********************************************************************************/
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes searchResults, the list the adapter exposes. The details response
		// then fills the fields.
		selectedHubMed = searchResults.get(position);
		fetchMedDetails(selectedHubMed.getItemId());
        medicationPicked = true;
	}

    /**
     * Builds a pattern of exactly length digits and matches it against the whole string. Callers
     * pass the string's own length, so 14 is tested against two digits and passes, while 14 days
     * fails.
     */
    public final boolean isDigitsOfLength(String value, int length) {
        String pattern = "\\d{" + length + "}";
        return value.matches(pattern);
    }

    /**
     * Used to check if the selected medication and the medication in the field is same or not.
     * @return  Boolean which contains the condition result.
     */
    public boolean isSameMedication(@NonNull String newMedication, @NonNull String selectedMedication) {
        // Both names empty (the new one after trimming) counts as a match, and an empty new name
        // against a selected name doesn't. Otherwise the untrimmed texts must be equal including
        // case, so Aspirin with a trailing space fails against Aspirin.
        boolean result = false;
        if (TextUtils.isEmpty(newMedication.trim()) && TextUtils.isEmpty(selectedMedication)) {
            result = true;
        } else if (TextUtils.isEmpty(newMedication.trim()) && !TextUtils.isEmpty(selectedMedication)) {
            result = false;
        } else if (newMedication.equals(selectedMedication)) {
            result = true;
        }
        return result;
    }

    public final void showAlertAndFocus(AutoCompleteTextView autoCompleteTextView,String message) {

		// The alert can't be dismissed by back or an outside tap. OK returns focus to the field,
		// so leaving the field again repeats the check.
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this,
                R.style.AppCompatAlertDialogStyle));
		builder.setMessage(message);
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if(autoCompleteTextView!=null) {
					autoCompleteTextView.requestFocus();
				}
			}
		});
		builder.show();
	}
	
	public final void showToast(String message){
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}
	
	/********************************************************************** HIDE SOFT KEYBOARD ***********************************************/
	public final void hideSoftKeyboard(View view){
		// Hides the keyboard using the tapped view's window token; nothing happens if the input
		// service is unavailable.
		InputMethodManager inputMethodManager =(InputMethodManager)getSystemService( Activity.INPUT_METHOD_SERVICE);
		if(inputMethodManager!= null) {
			inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

    public final void returnResultAndFinish() {
        Intent resultIntent = new Intent();
        // Only a new medication assigns currentMed, so only a new medication travels as an extra.
        // An edit has already changed the shared CurrentMed.
        if (null != currentMed) {
            resultIntent.putExtra("newCurrentMed", currentMed);
        }
        setResult(RESULT_OK, resultIntent);
        finish();
        ((EmobileApplication) getApplication()).resetShowPinDialog();
	}

    @Override
    public void onBackPressed() {
        // The result is always cancelled, but the parent's overload receives the map of changes
        // made so far.
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed(getUpdatedFieldsMap());
    }

    // Collects which fields were changed by the user, passed along on back press.
    public final Map<String, String> getUpdatedFieldsMap() {
        // Without a working copy there is nothing to compare against, so no field is reported.
        if (null == selectedHubMed) {
            return new HashMap<String, String>();
        }
        Map<String, String> updatedFields = new HashMap<String, String>(12);
        // The name counts as changed after any search pick, or when the typed name differs from
        // the working copy's name, ignoring case.
        if (medicationPicked || !AppUtils.defaultIfEmpty(selectedHubMed.getName(), "")
                .equalsIgnoreCase(AppUtils.defaultIfEmpty(medNameAutoComplete.getText().toString(), ""))) {
            updatedFields.put("medicationUpdated", "yes");
        }
        if (strengthUpdated) {
            updatedFields.put("strengthUpdated", "yes");
        }
        if (formulationUpdated) {
            updatedFields.put("formulationUpdated", "yes");
        }
        // Take, route, frequency and dispense count as changed when their picker was dismissed or
        // the typed text differs from the working copy, ignoring case. Strength and formulation
        // can't be typed, so only their flags count.
        if (takeUpdated || !AppUtils.defaultIfEmpty(selectedHubMed.getTake(), "")
                .equalsIgnoreCase(AppUtils.defaultIfEmpty(takeEditText.getText().toString(), ""))) {
            updatedFields.put("takeUpdated", "yes");
        }
        if (routeUpdated || !AppUtils.defaultIfEmpty(selectedHubMed.getRoute(), "")
                .equalsIgnoreCase(AppUtils.defaultIfEmpty(routeEditText.getText().toString(), ""))) {
            updatedFields.put("routeUpdated", "yes");
        }
        if (frequencyUpdated || !AppUtils.defaultIfEmpty(selectedHubMed.getFrequency(), "")
                .equalsIgnoreCase(AppUtils.defaultIfEmpty(frequencyEditText.getText().toString(), ""))) {
            updatedFields.put("frequencyUpdated", "yes");
        }
        if (dispenseUpdated || !AppUtils.defaultIfEmpty(selectedHubMed.getDispense(), "")
                .equalsIgnoreCase(AppUtils.defaultIfEmpty(dispenseEditText.getText().toString(), ""))) {
            updatedFields.put("dispenseUpdated", "yes");
        }
        // Duration, refill and notes are always included, with their raw text instead of a yes
        // flag.
        updatedFields.put("durationET", getViewText(R.id.plAddMedsDisplayNumber));
        updatedFields.put("refillET", getViewText(R.id.addMedRefillET));
        updatedFields.put("notesToPharmacistET", getViewText(R.id.addMedCommentsET));
        return updatedFields;
    }

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Only the dispense unit spinner has this listener. Position 0 is the placeholder and
		// clears the unit; any other position stores its label.
		switch (parent.getId()){
			case R.id.spiUnitOfMeasureDispenseEPres:
                selectedDispenseUnit = 0 == position ? "" : AppUtils.defaultIfEmpty((String) parent.getAdapter().getItem(position), "");
        }
        // The sig carries the unit, so it is rebuilt after every selection.
        updateSigText();
    }
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}

    @Override
    public boolean onTouch(View v, MotionEvent event){
        switch (v.getId()) {
            case R.id.addMedCommentsET:
                // While a finger is down, the parent may not take over the gesture, so the
                // comments field scrolls its own text. ACTION_UP hands control back, and returning
                // false lets the field handle the touch normally.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            break;
        }
        return false;
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // Every watched field rebuilds the preview on each keystroke.
        updateSigText();
    }

    public final boolean validateFields() {
        // Checks run in order, and the first failure shows its message and returns false. The
        // order is medication match, then dispense present, then in 2017 mode a nonzero dispense,
        // the sig length and the formatted dispense length.
        String newMedication = medNameAutoComplete.getText().toString();
        String selectedHubMedName = selectedHubMed.getName();
        if (TextUtils.isEmpty(newMedication.trim()) || !isSameMedication(newMedication, selectedHubMedName)) {
            showAlertAndFocus(medNameAutoComplete, getString(R.string.medication_not_selected_properly));
            return false;
        }

        if (TextUtils.isEmpty(dispenseEditText.getText().toString())) {
            showToast(getString(R.string.dispense_has_not_been_entered_for_medication, newMedication));
            return false;
        } else if (eRx2017Supported
                && "0.0".equalsIgnoreCase(RxDispenseHelper.getInstance().getParsedDispense(dispenseEditText.getText().toString()))) {
            showToast(getString(R.string.invalid_dispense_message));
            return false;
        } else if (eRx2017Supported
                && exceedsSigLimit(
                takeEditText.getText().toString(),
                routeEditText.getText().toString(),
                frequencyEditText.getText().toString(),
                appendDaysUnit(AppUtils.defaultIfEmpty(durationEditText.getText().toString(), "")))) {
            DialogUtils.showDialogOnActivity(
                    this,
                    DialogUtils.createConfirmDialog(
                            this,
                            getString(R.string.sig_max_len_message),
                            null));
            return false;
        } else if (eRx2017Supported) {
            // Length is measured on the formatted value, the same form that saving stores before
            // the unit is appended. The limit is 11 characters.
            String dispense = RxDispenseHelper.getInstance().formatDecimal(RxDispenseHelper.getInstance().getParsedDispense(dispenseEditText.getText().toString()));
            if (dispense.length() > 11) {
                showToast(getString(R.string.dispense_max_len_message, 11));
                return false;
            }
        }
        return true;
    }

    public final void decrementDays(){
        // Reparses the field so typed edits are honoured. Empty text counts as 0, and non-numeric
        // text goes through parseIntOrZero.
        if(!TextUtils.isEmpty(durationText = durationEditText.getText().toString())) {
            dayCount = AppUtils.parseIntOrZero(durationText, TAG);
        }else{
            dayCount = 0;
        }
        // At 0 nothing changes, so this button never makes the count negative.
        if (dayCount > 0) {
            dayCount = dayCount -1 ;
            durationEditText.setText(String.valueOf(dayCount));
            // Keeps the cursor at the end after the text is rewritten.
            durationEditText.setSelection(durationEditText.getText().length());
            if (eRx2017Supported) {
                calculateDispenseValue();
            }
        }
        updateSigText();
    }

    public final void incrementDays(){
        if(!TextUtils.isEmpty(durationText = durationEditText.getText().toString())) {
            dayCount = AppUtils.parseIntOrZero(durationText, TAG);
        }else{
            dayCount = 0;
        }
        // The cap test is equality, so 998 becomes 999 and a press at 999 changes nothing.
        if (dayCount != 999) {
            dayCount = dayCount +1 ;
            durationEditText.setText(String.valueOf(dayCount));
            durationEditText.setSelection(durationEditText.getText().length());
            if (eRx2017Supported) {
                calculateDispenseValue();
            }
        }
        updateSigText();
    }

    public final void applyPickedOption() {
        // Writes the picked value into the working copy and its field, then focuses that field.
        // pickerType chooses the target, and codes 1 and 2 do nothing here.
        switch (pickerType) {
            case 3:
                selectedHubMed.setTake(AppUtils.defaultIfEmpty(pickedOption, ""));
                takeEditText.setText(selectedHubMed.getTake());
                takeEditText.setSelection(takeEditText.getText().length());
                takeEditText.requestFocus();
                // Take and frequency feed the dispense calculation, so changing either recomputes
                // dispense in 2017 mode; route and dispense picks don't.
                if (eRx2017Supported) {
                    calculateDispenseValue();
                }
                break;
            case 4:
                selectedHubMed.setRoute(AppUtils.defaultIfEmpty(pickedOption, ""));
                routeEditText.setText(selectedHubMed.getRoute());
                routeEditText.setSelection(routeEditText.getText().length());
                routeEditText.requestFocus();
                break;
            case 5:
                selectedHubMed.setFrequency(AppUtils.defaultIfEmpty(pickedOption, ""));
                frequencyEditText.setText(selectedHubMed.getFrequency());
                frequencyEditText.setSelection(frequencyEditText.getText().length());
                frequencyEditText.requestFocus();
                if (eRx2017Supported) {
                    calculateDispenseValue();
                }
                break;
            case 6:
                selectedHubMed.setDispense(AppUtils.defaultIfEmpty(pickedOption, ""));
                dispenseEditText.setText(selectedHubMed.getDispense());
                dispenseEditText.setSelection(dispenseEditText.getText().length());
                dispenseEditText.requestFocus();
                break;
        }
    }

    public final void fetchMedDetails(String medID) {
        // A POST with session, user and device token headers; the action and item id headers
        // select the details call.
        HTTPRequestWrapper requestWrapper = new HTTPRequestWrapper(ServerConfig.getSessionKey(),
                HTTPRequestWrapper.RequestType.POST, HTTPRequestWrapper.ResponseType.JSON);
        requestWrapper.setHeader("uid", ServerConfig.getUserName());
        requestWrapper.setHeader("access_token", ServerConfig.getDeviceToken());
        requestWrapper.setHeader("action", "getMedDetails");
        if (isEdit) {
            requestWrapper.setHeader("selectitemid", medID);
        } else {
            requestWrapper.setHeader("selectitemid", medID);
        }

        Dialog progressDialog = DialogUtils.createLoadingDialog(this, null);
        // responseClass is set before the request starts so a failure message can name this
        // request. The loading dialog is handed to RequestTask, and the result arrives through
        // onResult or onError2.
        responseClass = HubMedDetailsResponse.class;
        new RequestTask(this, this, progressDialog, requestWrapper).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR, HubMedDetailsResponse.class);
    }

    public final void handleGetMedDetailsAPIResponse(HubMedDetailsResponse response) {
        AppLogger.logDebug(TAG, "handleGetMedDetailsAPIResponse method called.");
        // Any status other than success, ignoring case, shows the no-details message and leaves
        // the fields and option lists unchanged.
        if ("success".equalsIgnoreCase(response.getStatus())) {
            handleGetMedDetailsAPISuccessResponse(response);
        } else {
            showToast(getString(R.string.no_medication_details_found));
        }
    }

    public final void handleGetMedDetailsAPISuccessResponse(HubMedDetailsResponse response) {
        AppLogger.logDebug(TAG, "handleGetMedDetailsAPISuccessResponse method called.");
        // Recreates the working copy if it was lost, so the details have somewhere to go.
        if (null == selectedHubMed) {
            selectedHubMed = new HubMedListResponse();
        }

        // Both collections are cleared first so options from a previously selected medication
        // don't linger. medDetails is cleared in place because its adapter holds it.
        medDetails.clear();
        otherTypeOptions.clear();
        List<MedDetail> newMedDetails = response.getResponse();
        if (!AppUtils.isCollectionEmpty(newMedDetails)) {
            medDetails.addAll(newMedDetails);
            collectOptionsFromDetails(newMedDetails);
            // Edit mode auto-fills from the first detail only after a new search set
            // pendingAutoSelect. Otherwise the stored values stay and only the sig is redrawn.
            if (isEdit) {
                if (pendingAutoSelect) {
                    fillMessageSelection(0);
                    selectDispenseUnit(0);
                    selectedMedDetail = medDetails.get(0);
                    pickerType = 1;
                    fillUsingSelectedDetail(true);
                    pendingAutoSelect = false;
                }
                setSigText(sigTextView, selectedHubMed
                                .getName(), selectedHubMed.getStrength(),
                        selectedHubMed.getFormulation(),
                        selectedHubMed.getTake(),
                        selectedHubMed.getRoute(),
                        selectedHubMed.getFrequency(),
                        selectedHubMed.getDuration(),
                        selectedHubMed.getDispense(),
                        selectedHubMed.getRefill(),
                        selectedHubMed.getComment());
            } else {
                // A new medication takes the first detail, comments included, after both spinners
                // are reset; the sig is drawn without comments.
                fillMessageSelection(0);
                selectDispenseUnit(0);
                selectedMedDetail = medDetails.get(0);
                pickerType = 1;
                fillUsingSelectedDetail(true);
                setSigText(sigTextView, selectedHubMed
                                .getName(), selectedHubMed.getStrength(),
                        selectedHubMed.getFormulation(),
                        selectedHubMed.getTake(),
                        selectedHubMed.getRoute(),
                        selectedHubMed.getFrequency(),
                        selectedHubMed.getDuration(),
                        selectedHubMed.getDispense(),
                        selectedHubMed.getRefill(),
                        "");
            }
        } else {
            // With no details, both modes reset the spinners and write the working copy's current
            // values back into the fields. The sig then shows only the name.
            if (isEdit) {
                fillMessageSelection(0);
                selectDispenseUnit(0);
                selectedMedDetail = null;
                pickerType = 1;
                fillUsingSelectedDetail(true);
                setSigText(sigTextView, selectedHubMed
                                .getName(), "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "");
            } else {
                fillMessageSelection(0);
                selectDispenseUnit(0);
                selectedMedDetail = null;
                pickerType = 1;
                fillUsingSelectedDetail(true);
                setSigText(sigTextView, selectedHubMed
                                .getName(), "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "");
            }
        }
    }

    public final void handleGetRxDispenseUnitOfMeasureResponse(DispenseUnitOfMeasureResponse response) {
        AppLogger.logDebug(TAG, "handleGetRxDispenseUnitOfMeasureResponse method called.");
        if ("success".equalsIgnoreCase(response.getStatus())) {
            handleGetRxDispenseUnitOfMeasureSuccessResponse(response);
        } else {
            // The server's message is preferred; an empty or missing one falls back to the generic
            // retry text.
            String errorMessage = AppUtils.defaultIfEmpty(response.getMessage(), "");
            showToast(errorMessage.isEmpty()?
                    getString(R.string.something_went_wrong_please_try_again) : errorMessage);
        }
    }

    public final void handleGetRxDispenseUnitOfMeasureSuccessResponse(DispenseUnitOfMeasureResponse response) {
        AppLogger.logDebug(TAG, "handleGetRxDispenseUnitOfMeasureSuccessResponse method called.");
        if (null == dispenseUnits) {
            dispenseUnits = new ArrayList<String>();
        }
        if (null == allDispenseUnits) {
            allDispenseUnits = new ArrayList<String>();
        }
        // Rebuilt in place because dispenseUnitAdapter wraps dispenseUnits; index 0 stays the
        // placeholder.
        dispenseUnits.clear();
        allDispenseUnits.clear();
        dispenseUnits.add("Select Unit");
        DispenseUnitOfMeasure unitOfMeasure = response.getResponse();
        List<String> units = unitOfMeasure.getRxDispenseViewableUnits();
        if (!AppUtils.isCollectionEmpty(units)) {
            dispenseUnits.addAll(units);
        }

        units = unitOfMeasure.getRxDispenseAllUnits();
        if (!AppUtils.isCollectionEmpty(units)) {
            allDispenseUnits.addAll(units);
        }
        // A unit already chosen, from the stored dispense or a calculation, is appended when the
        // viewable list lacks it, so the spinner can show it. An empty unit gives index -1, which
        // selectDispenseUnit turns into the placeholder.
        selectedDispenseUnit = AppUtils.defaultIfEmpty(selectedDispenseUnit, "");
        int index = dispenseUnits.indexOf(selectedDispenseUnit);
        if (-1 == index && !selectedDispenseUnit.isEmpty()) {
            dispenseUnits.add(selectedDispenseUnit);
            index = dispenseUnits.indexOf(selectedDispenseUnit);
        }
        if (null != dispenseUnitAdapter) {
            dispenseUnitAdapter.notifyDataSetChanged();
        }
        selectDispenseUnit(index);
    }

    public String appendDaysUnit(String days) {
        // Joins the input, one space and the localized days label. So 14 becomes 14, a space and
        // that label, and an empty input gives a space followed by the label.
        return days + " " + getString(R.string.days);
    }

    public final List<HubMedListResponse> searchMedicationsFor(String name) {
        // A blocking call, made from the filter's worker thread.
        List<HubMedListResponse> results = null;
        String json;
        HTTPRequestWrapper requestWrapper =
                new HTTPRequestWrapper(ServerConfig.getSessionKey(),
                        HTTPRequestWrapper.RequestType.POST, HTTPRequestWrapper.ResponseType.STRING);
        requestWrapper.setHeader("uid", ServerConfig.getUserName());
        requestWrapper.setHeader("access_token",
                ServerConfig.getDeviceToken());
        requestWrapper.setHeader("action", "getMedList");
        requestWrapper.setHeader("name", name);
        // Asks the server to leave controlled substances out of the list.
        requestWrapper.setLongHeader("removeControlled", 1L);
        try {
            json = RequestExecutor.getInstance().getResponse(String.class, requestWrapper, this);
            // A literal 0 reply means no matches and gives an empty list. Any other reply is
            // parsed by Gson as a list of HubMedListResponse.
            if (!"0".equalsIgnoreCase(json)) {
                Type listType = new TypeToken<List<HubMedListResponse>>() {
                }.getType();
                Gson gson = new Gson();
                results = gson.fromJson(json, listType);
            } else {
                results = new ArrayList<HubMedListResponse>();
            }
        } catch (SessionTimeoutException e) {
            AppLogger.logDebug(TAG, "SessionTimeoutException occur in getMedicineList method.");
            results = new ArrayList<HubMedListResponse>();
        } catch (Exception e) {
            AppLogger.logError(e, TAG, "Error occur in getMedicineList method.");
            results = new ArrayList<HubMedListResponse>();
        }
        return results;
    }

    public final void applyDurationFromName(String nameWithDays) {
        // Splits on spaces and copies the first token made only of digits into the duration field;
        // for 30 followed by the days label, that token is 30. With no such token the field keeps
        // its current text.
        String name = AppUtils.defaultIfEmpty(nameWithDays, "");
        String[] textSplit = name.split(" ");
        if (null != durationUnits) {
            for (String s : textSplit) {
                if (s.matches("\\d+$")) {// If the string is containing only digits.
                    durationEditText.setText(s);
                    break;
                }
            }
            String durationTextString = durationEditText.getText().toString();
            // The field's text is stored back into the working copy. All-digit text gains the days
            // label, so 30 becomes 30 with the label, while empty or mixed text such as 1-2 is
            // stored unchanged.
            if(TextUtils.isEmpty(durationTextString) || !isDigitsOfLength(durationTextString, durationTextString.length())) {
                selectedHubMed.setDuration(durationTextString);
            }else {
                selectedHubMed.setDuration(appendDaysUnit(durationTextString));
            }
        }
    }

	public final void showOtherTypePicker(final int fieldType) {
		AppLogger.logDebug(TAG,"showDialogForOtherType method called. "+fieldType);
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this,
				R.style.AppCompatAlertDialog_Show_Title));
		String title = "";

		switch (fieldType) {
			case 3:
				title = "Pick Take";
				break;
			case 6:
				title = "Pick Dispense";
				break;
			case 4:
				title = "Pick Route";
				break;
			case 5:
				title = "Pick Frequency";
        }
        // pickerType records the field before the options load, and applyPickedOption in the click
        // handler reads it.
        pickerType = fieldType;
        builder.setTitle(title);
        // Loads that field's collected values into the shared options list. A field with no values
        // gives an empty dialog.
        handleOtherOptions(otherTypeOptions.get(fieldType));
        builder.setSingleChoiceItems(optionsAdapter, -1, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
                try {
                    // The chosen string is kept in pickedOption and then applied. The dialog is
                    // dismissed in finally, even if applying throws.
                    pickedOption = dialogOptions.get(which);
                    applyPickedOption();
                } catch (RuntimeException e) {
                    AppLogger.logError(e, TAG,
                            "Error occur in showDialogForOtherType$onClick method.");
                } finally {
                    dialogInterface.dismiss();
                }
			}
		});
		// Dismissal marks the field as updated whether or not an option was chosen.
		builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				switch (fieldType) {
					case 3:
						takeUpdated = true;
						break;
					case 6:
						dispenseUpdated = true;
						break;
					case 4:
						routeUpdated = true;
						break;
					case 5:
						frequencyUpdated = true;
				}
			}
		});
        AlertDialog dialog = builder.create();
        // The list view exists once create has run, so the dividers are styled before show.
        ListView lv = dialog.getListView();
        if (null != lv) {
            lv.setDivider(new ColorDrawable(Color.LTGRAY));
            lv.setDividerHeight(1);
        }
        dialog.show();
	}

    public final void showTypePicker(final int fieldType) {
		AppLogger.logDebug(TAG,"showDialogForType method called. "+fieldType);
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this,
				R.style.AppCompatAlertDialog_Show_Title));
		String title = "";

		switch (fieldType) {
		case 1:
			title = "Pick Strength";
			break;
		case 2:
			title = "Pick Formulation";
			break;
        }
        pickerType = fieldType;
        builder.setTitle(title);
        // Lists medDetailAdapter's entries. In the strength picker the footer sits right after
        // them, so a click at an index equal to the list size is the add-without-sig row.
        builder.setSingleChoiceItems(medDetailAdapter, -1, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
                try {
                    if (1 == pickerType && which == medDetails.size()) {
                        // Add w/o sig
                        validateAndSaveWithoutSig();
                    } else {
                        // Any other row applies that detail to every field except comments.
                        selectedMedDetail = medDetails.get(which);
                        fillUsingSelectedDetail(false);
                    }
                } catch (RuntimeException e) {
                    AppLogger.logError(e, TAG, "Error occur in showDialogForType$onClick method.");
                } finally {
                    dialogInterface.dismiss();
                }
			}
		});
		builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Switches on pickerType at dismiss time rather than on the field that was opened;
				// both pickers set pickerType before opening.
				switch (pickerType) {
					case 1:
						strengthUpdated = true;
						break;
					case 2:
						formulationUpdated = true;
						break;
					case 3:
						takeUpdated = true;
						break;
					case 4:
						routeUpdated = true;
						break;
					case 5:
						frequencyUpdated = true;
						break;
					case 6:
						dispenseUpdated = true;
						break;
					default:
						break;
				}
			}
		});
        AlertDialog dialog = builder.create();
        // Only the strength picker gets the add-without-sig footer.
        if (1 == pickerType) {
            addAddWithoutSigFooter(dialog);
        }
        ListView lv = dialog.getListView();
        if (null != lv) {
            lv.setDivider(new ColorDrawable(Color.LTGRAY));
            lv.setDividerHeight(1);
        }
        dialog.show();
	}

    public final void addAddWithoutSigFooter( AlertDialog dialog) {
        try {
            ListView listView = null;
            if (null != dialog) {
                listView = dialog.getListView();
            }
            if (null != listView) {
                DisplayMetrics dm = AppUtils.getDisplayMetrics(this);
                // The row height is 65 density-independent pixels converted with the display
                // density, so a density of 2.0 gives 130 pixels.
                int padding = (int) (65 * dm.density);
                TextView tv = (TextView) getLayoutInflater().inflate(android.R
                                .layout.simple_dropdown_item_1line, null);
                tv.setText(R.string.add_without_sig);
                tv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, padding));
                // Added after create and before show, so the footer comes after the detail rows.
                listView.addFooterView(tv);
            }
        } catch (RuntimeException e) {
            AppLogger.logError(e, TAG,
                    "Error occur in addChildViewAtEndOfStrengthListView method.");
        }
    }

    public final void validateAndSaveWithoutSig() {
        // Uses the same name check as validateFields. On success only the name, comment and
        // substitution choice are kept, and the screen closes.
        String newMedication = medNameAutoComplete.getText().toString();
        String selectedHubMedName = selectedHubMed.getName();
        if (TextUtils.isEmpty(newMedication.trim()) || !isSameMedication(newMedication, selectedHubMedName)) {
            showAlertAndFocus(medNameAutoComplete, getString(R.string.medication_not_selected_properly));
        } else {
            if (saveCurrentMedWithoutSig()) {
                returnResultAndFinish();
            } else {
                showToast(getString(R.string.error_while_save_add_without_sig_medication));
            }
        }
    }

    public final boolean saveCurrentMedWithoutSig() {
        try {
            // A new medication gets today's start date in FORMAT_9. An edit changes the shared
            // CurrentMed in place and leaves its start date as it was.
            if (!isEdit) {
                currentMed = new CurrentMed();
                currentMed.setCurrentMed(0);
                if (null != selectedHubMed) {
                    currentMed.setItemId(AppUtils.parseIntOrZero(selectedHubMed.getItemId(), TAG));
                }
                currentMed.setMedicineName(medNameAutoComplete.getText().toString().trim());
                currentMed.setStrength("");
                currentMed.setFormulation("");
                currentMed.setNDCCode("");
                currentMed.setTake("");
                currentMed.setRoute("");
                currentMed.setFrequency("");
                currentMed.setDispense("");
                currentMed.setRefill("");
                currentMed.setComment(commentsEditText.getText().toString());
                currentMed.setDuration("");
                currentMed.setSubAllowed((subAllowedToggle.isChecked() ? "yes" : "no"));
                currentMed.setStartDate(DateHelper.getInstance().formatDate(new Date(),
                        DateHelper.ECWDATEFORMATS.FORMAT_9));
                if (eRx2017Supported) {
                    currentMed.setFillMessageType("");
                    currentMed.setFillMessageTypeDisplay("");
                    currentMed.setFillMessageTypePos(0);
                }
            } else {
                CurrentMed cmed = AppState.getInstance().getCurrentMed();
                if (null != selectedHubMed) {
                    cmed.setItemId(AppUtils.parseIntOrZero(selectedHubMed.getItemId(), TAG));
                }
                cmed.setMedicineName(medNameAutoComplete.getText().toString().trim());

                cmed.setStrength("");
                cmed.setFormulation("");
                cmed.setNDCCode("");
                cmed.setTake("");
                cmed.setRoute("");
                cmed.setFrequency("");
                cmed.setDispense("");
                cmed.setRefill("");
                cmed.setComment(commentsEditText.getText().toString());
                cmed.setDuration("");

                cmed.setSubAllowed((subAllowedToggle.isChecked() ? "yes" : "no"));
                if (eRx2017Supported) {
                    cmed.setFillMessageType("");
                    cmed.setFillMessageTypeDisplay("");
                    cmed.setFillMessageTypePos(0);
                }
            }
        } catch (RuntimeException e) {
            // A failure, such as a null stored medication, returns false so the caller shows an
            // error instead of closing.
            AppLogger.logError(e, TAG, "Error occur in saveAddWithoutSigMedication method.");
            return false;
        }
        return true;
    }

    public final boolean saveFieldDetails() {
        try {
            AppLogger.logDebug(TAG, "saveFieldDetails method called.");
            if (!validateFields()) {
                return false;
            }
            // In 2017 mode, a selected unit that RxDispenseHelper reports as missing from the full
            // list is removed from the spinner and cleared. The dispense is then saved without
            // that unit.
            if (eRx2017Supported
                    && RxDispenseHelper.getInstance().isMissingFromList(allDispenseUnits, selectedDispenseUnit)) {
                int index = dispenseUnits.indexOf(selectedDispenseUnit);
                if (-1 != index) {
                    dispenseUnits.remove(index);
                    dispenseUnitAdapter.notifyDataSetChanged();
                    dispenseUnitSpinner.setSelection(0, true);
                }
                selectedDispenseUnit = "";
            }
            if (!isEdit) {
                fillNewCurrentMed();
            } else {
                fillEditedCurrentMed();
            }
        } catch (RuntimeException e) {
            // Any runtime failure while filling is logged and reported as false, which keeps the
            // screen open.
            AppLogger.logError(e, TAG, "Error occur in saveFieldDetails method.");
            return false;
        }
        return true;
    }

    /**
     * Edits the AppState's CurrentMed in place and never assigns currentMed, so in edit mode
     * returnResultAndFinish sends no newCurrentMed extra.
     */
    public final void fillEditedCurrentMed() {
        AppLogger.logDebug(TAG, "saveEditedMedicationWithFieldDetails method called.");
        CurrentMed cmed = AppState.getInstance().getCurrentMed();
        // The item id and NDC come from the working copy, which holds the detail's NDC once a
        // detail has been applied. selectedMedDetail is used only when the working copy is null.
        if (null != selectedHubMed) {
            cmed.setNDCCode(selectedHubMed.getNDC_Code());
            cmed.setItemId(AppUtils.parseIntOrZero(selectedHubMed.getItemId(), TAG));
        } else if (null != selectedMedDetail) {
            cmed.setNDCCode(selectedMedDetail.getNdccode());
        }
        cmed.setMedicineName(medNameAutoComplete.getText().toString().trim());
        cmed.setStrength(strengthEditText.getText().toString());
        cmed.setFormulation(formulationEditText.getText().toString());
        cmed.setTake(takeEditText.getText().toString());
        cmed.setRoute(routeEditText.getText().toString());
        cmed.setFrequency(frequencyEditText.getText().toString());
        if (eRx2017Supported) {
            // In 2017 mode an empty refill is saved as 0, and the dispense is the formatted number
            // joined to the unit with a space.
            String refill = AppUtils.defaultIfEmpty(refillEditText.getText().toString(), "");
            cmed.setRefill(refill.isEmpty() ? "0" : refill);
            // Reads the spinner first so the three fill values below are current.
            readFillMessageSelection();
            cmed.setFillMessageType(fillMessageType);
            cmed.setFillMessageTypeDisplay(fillMessageTypeDisplay);
            cmed.setFillMessageTypePos(fillMessageTypePos);
            String dispense = RxDispenseHelper.getInstance().formatDecimal(RxDispenseHelper.getInstance().getParsedDispense(dispenseEditText.getText().toString()));
            dispense = RxDispenseHelper.getInstance().concatWithSpace(dispense, selectedDispenseUnit);
            cmed.setDispense(dispense);
        } else {
            cmed.setRefill(refillEditText.getText().toString());
            cmed.setDispense(dispenseEditText.getText().toString());
        }
        cmed.setComment(commentsEditText.getText().toString());

        // Holds the duration text. All-digit text gains the days label, so 14 becomes 14 with the
        // label, while empty or mixed text is saved as typed.
        String dispenseTextString = durationEditText.getText().toString();
        if (TextUtils.isEmpty(dispenseTextString) || !isDigitsOfLength(dispenseTextString, dispenseTextString.length())) {
            cmed.setDuration(dispenseTextString);
        } else {
            cmed.setDuration(appendDaysUnit(dispenseTextString));
        }
        cmed.setSubAllowed((subAllowedToggle.isChecked() ? "yes" : "no"));
    }

    public final void fillNewCurrentMed() {
        AppLogger.logDebug(TAG, "saveNewMedicationWithFieldDetails method called.");
        // Builds a fresh CurrentMed on each save and keeps it in currentMed for
        // returnResultAndFinish.
        currentMed = new CurrentMed();
        currentMed.setCurrentMed(0);

        if (null != selectedHubMed) {
            currentMed.setItemId(AppUtils.parseIntOrZero(selectedHubMed.getItemId(), TAG));
        }
        currentMed.setMedicineName(medNameAutoComplete.getText().toString().trim());
        currentMed.setStrength(strengthEditText.getText().toString());
        currentMed.setFormulation(formulationEditText.getText().toString());
        currentMed.setTake(takeEditText.getText().toString());
        currentMed.setRoute(routeEditText.getText().toString());
        currentMed.setFrequency(frequencyEditText.getText().toString());
        // The 2017 rules match an edit: an empty refill becomes 0, the fill type comes from the
        // spinner, and the dispense is formatted and joined to the unit.
        if (eRx2017Supported) {
            String refill = AppUtils.defaultIfEmpty(refillEditText.getText().toString(), "");
            currentMed.setRefill(refill.isEmpty() ? "0" : refill);
            readFillMessageSelection();
            currentMed.setFillMessageType(fillMessageType);
            currentMed.setFillMessageTypeDisplay(fillMessageTypeDisplay);
            currentMed.setFillMessageTypePos(fillMessageTypePos);
            String dispense = RxDispenseHelper.getInstance().formatDecimal(RxDispenseHelper.getInstance().getParsedDispense(dispenseEditText.getText().toString()));
            dispense = RxDispenseHelper.getInstance().concatWithSpace(dispense, selectedDispenseUnit);
            currentMed.setDispense(dispense);
        } else {
            currentMed.setRefill(refillEditText.getText().toString());
            currentMed.setDispense(dispenseEditText.getText().toString());
        }
        currentMed.setComment(commentsEditText.getText().toString());

        // Duration follows the same rule as an edit: all digits gain the days label, anything else
        // is stored as typed.
        String dispenseTextString = durationEditText.getText().toString();
        if (TextUtils.isEmpty(dispenseTextString) || !isDigitsOfLength(dispenseTextString, dispenseTextString.length())) {
            currentMed.setDuration(dispenseTextString);
        } else {
            currentMed.setDuration(appendDaysUnit(dispenseTextString));
        }
        // The NDC comes from the working copy when present, otherwise from the last applied
        // detail.
        if (null != selectedHubMed) {
            currentMed.setNDCCode(selectedHubMed.getNDC_Code());
        } else if (null != selectedMedDetail) {
            currentMed.setNDCCode(selectedMedDetail.getNdccode());
        }
        currentMed.setSubAllowed((subAllowedToggle.isChecked() ? "yes" : "no"));
        // The start date is today's date, formatted with FORMAT_9.
        currentMed.setStartDate(DateHelper.getInstance().formatDate(new Date(),
                DateHelper.ECWDATEFORMATS.FORMAT_9));

    }

    public final void fillMessageSelection(int pos) {
        // Does nothing outside 2017 mode or before the spinner exists; -1 maps to position 0.
        if (null != fillMessageTypeSpinner && eRx2017Supported) {
            fillMessageTypeSpinner.setSelection(-1 == pos? 0 : pos);
        }
    }

    public final void selectDispenseUnit(int index) {
        // Also skipped while the unit list is empty, for example before the unit response arrives;
        // -1 maps to the placeholder.
        if (null != dispenseUnitSpinner && eRx2017Supported && !AppUtils.isCollectionEmpty(dispenseUnits)) {
            dispenseUnitSpinner.setSelection(-1 == index ? 0 : index, true);
        }
    }

    public final void fillUsingSelectedDetail(boolean comments) {
        try {
            if (null == selectedHubMed) {
                selectedHubMed = new HubMedListResponse();
            }
            // Strength and formulation codes fill every field from the selected detail; other
            // codes apply the picked option.
            switch (pickerType) {
                case 1:
                case 2:
                    fillFieldsFromSelectedDetail(comments);
                    break;
                default:
                    applyPickedOption();
                    break;
            }
            // The detail's duration is copied again. applyDurationFromName then moves its day
            // count into the field and stores it back with the days label when it is all digits.
            if (null != selectedMedDetail) {
                selectedHubMed.setDuration(selectedMedDetail.getDuration());
            }
            applyDurationFromName(selectedHubMed.getDuration());
        } catch (RuntimeException e) {
            AppLogger.logError(e, TAG, "Error occur in fillUpDataUsingSelectedMedDetail method.");
        }
    }

    public final void fillFieldsFromSelectedDetail(boolean comment) {
        // With no detail, the working copy is left alone and its current values are written back
        // into the fields.
        if (null != selectedMedDetail) {
            selectedHubMed.setNDC_Code(selectedMedDetail.getNdccode());
            selectedHubMed.setStrength(selectedMedDetail.getStrength());
            selectedHubMed.setFormulation(selectedMedDetail.getFormulation());
            selectedHubMed.setTake(selectedMedDetail.getTake());
            selectedHubMed.setRoute(selectedMedDetail.getRoute());
            selectedHubMed.setFrequency(selectedMedDetail.getFrequency());
            selectedHubMed.setDuration(selectedMedDetail.getDuration());
            selectedHubMed.setDispense(selectedMedDetail.getDispense());
            selectedHubMed.setRefill(selectedMedDetail.getRefill());
            // Comments are copied only when asked, so picking a strength or formulation keeps
            // notes the user typed.
            if (comment) {
                selectedHubMed.setComment(selectedMedDetail.getComment());
            }
        }
        // Each setText fires the sig watcher, so the preview is rebuilt once per field.
        strengthEditText.setText(selectedHubMed.getStrength());
        formulationEditText.setText(selectedHubMed.getFormulation());
        takeEditText.setText(selectedHubMed.getTake());
        routeEditText.setText(selectedHubMed.getRoute());
        frequencyEditText.setText(selectedHubMed.getFrequency());
        dispenseEditText.setText(selectedHubMed.getDispense());
        durationEditText.setText(selectedHubMed.getDuration());
        refillEditText.setText(selectedHubMed.getRefill());
        if (comment) {
            commentsEditText.setText(selectedHubMed.getComment());
        }
    }

    /**
     * Empty or null input leaves dialogOptions empty. The list is filled in place because
     * optionsAdapter holds it.
     */
    public final void handleOtherOptions(List<String> options) {
        dialogOptions.clear();
        if (!AppUtils.isCollectionEmpty(options)) {
            dialogOptions.addAll(options);
        }
        if (null != optionsAdapter) {
            optionsAdapter.notifyDataSetChanged();
        }
    }

    public final void collectOptionsFromDetails(List<MedDetail> medDetails) {
        // Gathers each detail's take, route, frequency and dispense under codes 3 to 6 for the
        // other-type pickers.
        for (MedDetail medDetail : medDetails) {
            addOtherOption(medDetail.getTake(), 3);
            addOtherOption(medDetail.getRoute(), 4);
            addOtherOption(medDetail.getFrequency(), 5);
            addOtherOption(medDetail.getDispense(), 6);
        }
    }

    public final void addOtherOption(String optionValue, int fieldType) {
        // Empty values are skipped and duplicates ignored case-sensitively, so options keep
        // first-occurrence order. Details with takes 1 tab, 2 tabs and 1 tab give the list 1 tab,
        // 2 tabs.
        optionValue = AppUtils.defaultIfEmpty(optionValue, "");
        if (!optionValue.isEmpty()) {
            if (otherTypeOptions.containsKey(fieldType)) {
                if (!otherTypeOptions.get(fieldType).contains(optionValue)) {
                    otherTypeOptions.get(fieldType).add(optionValue);
                }
            } else {
                // The first value for a field creates that field's list.
                List<String> options = new ArrayList<String>();
                options.add(optionValue);
                otherTypeOptions.put(fieldType, options);
            }
        }
    }

    public final void readFillMessageSelection() {
        // Without the spinner, the position falls back to 0.
        if (null != fillMessageTypeSpinner) {
            fillMessageTypePos = fillMessageTypeSpinner.getSelectedItemPosition();
        } else {
            fillMessageTypePos = 0;
        }
        // Position 0 means no requested fill and gives empty strings. Position 2 takes index 2 of
        // both arrays.
        fillMessageType = 0 < fillMessageTypePos ? fillMessageTypeValues[fillMessageTypePos] : "";
        fillMessageTypeDisplay = 0 < fillMessageTypePos ?
                fillMessageTypeDisplays[fillMessageTypePos] : "";
    }

    public final void init2017Views() {
        try {
            AppLogger.logDebug(TAG, "initViewsFor2017 method called.");
            if (eRx2017Supported) {
                // Loads the fill codes and labels and shows them in the requested-fill spinner.
                fillMessageTypeValues = getResources().getStringArray(R.array.rx_requested_fill_message_types_values);
                fillMessageTypeDisplays = getResources().getStringArray(R.array.rx_requested_fill_message_types_display);
                fillMessageTypeSpinner = (Spinner) findViewById(R.id.spiReqFillMessageTypesEPres);
                fillMessageTypeSpinner.setAdapter(new ArrayAdapter<String>(this,
                        R.layout.list_item_add_medication_spinner, Arrays.asList(fillMessageTypeDisplays)));
                findViewById(R.id.trReqFillMsgTypesEPres).setVisibility(View.VISIBLE);
                commentsEditText.setHint(R.string.add_medication_comment_hint);
                // Refill is capped at two characters and dispense at eleven, the same limit that
                // validateFields applies after formatting.
                refillEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
                // Refill joins the sig watchers here because only the 2017 sig shows it.
                refillEditText.addTextChangedListener(this);
                dispenseEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                // These focus listeners drive the dispense recalculation and reformatting in
                // onFocusChange.
                takeEditText.setOnFocusChangeListener(this);
                frequencyEditText.setOnFocusChangeListener(this);
                durationEditText.setOnFocusChangeListener(this);
                dispenseEditText.setOnFocusChangeListener(this);
                dispenseUnitSpinner = (Spinner) findViewById(R.id.spiUnitOfMeasureDispenseEPres);
                // New empty lists. The unit response fills dispenseUnits in place, so the adapter
                // built on it stays valid.
                dispenseUnits = new ArrayList<String>();
                allDispenseUnits = new ArrayList<String>();
                dispenseUnitAdapter = new ArrayAdapter<String>(this,
                        R.layout.list_item_dispense_unit_of_measure_spinner, dispenseUnits);
                dispenseUnitSpinner.setAdapter(dispenseUnitAdapter);
                dispenseUnitSpinner.setOnItemSelectedListener(this);
                dispenseUnitSpinner.setVisibility(View.VISIBLE);
                // Shrinks the dispense input to a weight of 0.36 to make room for the unit
                // spinner.
                findViewById(R.id.rlDispenseInputView).setLayoutParams(
                        new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.36F));
                // The unit list request starts during onCreate, and its response selects the
                // stored unit.
                fetchDispenseUnits();
            } else {
                // Outside 2017 mode, only the requested-fill row is hidden.
                findViewById(R.id.trReqFillMsgTypesEPres).setVisibility(View.GONE);
            }
        } catch (RuntimeException e) {
            AppLogger.logError(e, TAG, "Error occur in initViewsFor2017 method.");
        }
    }

    public final void setupTruncationWatchers() {
        AppState sessionManager = AppState.getInstance();
        // Applies only when data truncation is enabled in the settings. Through the else-if chain
        // each validation entry attaches to at most one field, as a PatternTextWatcher with that
        // entry's maximum length and special-character pattern.
        if (sessionManager.getSettings().isDataTruncationEnable()) {
            List<ValidationData> validationSettings =
                    sessionManager.getDataValidation().getEPrescription();
            for (ValidationData data : validationSettings) {
                // Refill and dispense limits apply only outside 2017 mode; in 2017 mode those
                // fields get fixed length filters in init2017Views.
                if (!eRx2017Supported
                        && FieldValidationHelper.matchesValidation("RxRefillCustom", data)) {
                    refillEditText.addTextChangedListener(new PatternTextWatcher(
                            data.getMaxLength(), data.getSpecialCharPattern(), refillEditText, this));
                    // The field's tag points at its error label view.
                    refillEditText.setTag(findViewById(R.id.tvEPRefillEV));
                } else if (!eRx2017Supported
                        && FieldValidationHelper.matchesValidation("RxDispenseCustom", data)) {
                    dispenseEditText.addTextChangedListener(new PatternTextWatcher(
                            data.getMaxLength(), data.getSpecialCharPattern(), dispenseEditText, this));
                    dispenseEditText.setTag(findViewById(R.id.tvEPDispenseEV));
                } else if (FieldValidationHelper.matchesValidation(
                        RxDispenseHelper.getInstance().getCustomItemKey(
                                5, eRx2017Supported), data)) {
                    frequencyEditText.addTextChangedListener(new PatternTextWatcher(
                            data.getMaxLength(), data.getSpecialCharPattern(), frequencyEditText, this));
                    frequencyEditText.setTag(findViewById(R.id.tvEPFrequencyEV));
                } else if (FieldValidationHelper.matchesValidation(
                        RxDispenseHelper.getInstance().getCustomItemKey(
                                4, eRx2017Supported), data)) {
                    routeEditText.addTextChangedListener(new PatternTextWatcher(
                            data.getMaxLength(), data.getSpecialCharPattern(), routeEditText, this));
                    routeEditText.setTag(findViewById(R.id.tvEPRouteEV));
                } else if (FieldValidationHelper.matchesValidation(
                        RxDispenseHelper.getInstance().getCustomItemKey(
                                3, eRx2017Supported), data)) {
                    takeEditText.addTextChangedListener(new PatternTextWatcher(
                            data.getMaxLength(), data.getSpecialCharPattern(), takeEditText, this));
                    takeEditText.setTag(findViewById(R.id.tvEPTakeEV));
                } else if (FieldValidationHelper.matchesValidation("RxCommentCustom", data)) {
                    commentsEditText.addTextChangedListener(new PatternTextWatcher(
                            data.getMaxLength(), data.getSpecialCharPattern(), commentsEditText, this));
                    commentsEditText.setTag(findViewById(R.id.tvEPCommentEV));
                }
            }
        }
    }

    @Override
    public void showHintAt(EditText ev, int maxLen) {
        // PatternTextWatcher reports through these two methods: one gives the maximum length, the
        // other the rejected characters, shown as an error hint on the field.
        FieldValidationHelper.showErrorHint(getString(R.string.max_length_message, maxLen), ev);
    }

    @Override
    public void showHint(EditText ev, String invalidChars) {
        FieldValidationHelper.showErrorHint(getString(R.string.invalid_char_message, invalidChars), ev);
    }

    public final void calculateDispenseValue() {
        AppLogger.logDebug(TAG, "calculateAndSetDispenseValue method called.");
        // Derives the quantity from take, frequency and the duration with its days label.
        // RxDispenseHelper returns number and unit together, which are split between the dispense
        // field and the unit spinner.
        String dispenseString = RxDispenseHelper.getInstance().getParsedDispenseValue(
                takeEditText.getText().toString(),
                frequencyEditText.getText().toString(),
                appendDaysUnit(AppUtils.defaultIfEmpty(durationEditText.getText().toString(), "")));
        dispenseString = AppUtils.defaultIfEmpty(dispenseString, "");
        if (!dispenseString.isEmpty()) {
            String dispenseNumber = RxDispenseHelper.getInstance().getParsedStrength(dispenseString);
            dispenseEditText.setText(dispenseNumber);
            dispenseEditText.setSelection(dispenseNumber.length());
            selectedDispenseUnit = RxDispenseHelper.getInstance().getParsedStrengthSecondPart(dispenseString);
            // A unit the spinner lacks is appended so it can be selected.
            int index = dispenseUnits.indexOf(selectedDispenseUnit);
            if (-1 == index) {
                dispenseUnits.add(selectedDispenseUnit);
                index = dispenseUnits.indexOf(selectedDispenseUnit);
                if (null != dispenseUnitAdapter) {
                    dispenseUnitAdapter.notifyDataSetChanged();
                }
            }
            selectDispenseUnit(index);
        } else {
            // When nothing can be derived, the dispense field is cleared and the placeholder unit
            // is selected.
            dispenseEditText.setText("");
            selectDispenseUnit(0);
        }
    }

    public final void fetchDispenseUnits() {
        try {
            AppLogger.logDebug(TAG, "callGetRxDispenseUnitOfMeasureAPI method called.");
            Map<String, String> data = new HashMap<String, String>();
            // The session key travels as request_url in the map handed to RequestBuilder.
            data.put("request_url", ServerConfig.getSessionKey());
            data.put("uid", ServerConfig.getUserName());
            data.put("access_token", ServerConfig.getDeviceToken());
            HTTPRequestWrapper requestWrapper =
                    RequestBuilder.buildRxDispenseUnitRequest(
                            data, HTTPRequestWrapper.RequestType.POST, HTTPRequestWrapper.ResponseType.JSON);

            // Marks this request for onError2's default message; the result reaches onResult as a
            // DispenseUnitOfMeasureResponse.
            responseClass = DispenseUnitOfMeasureResponse.class;
            Dialog progressDialog = DialogUtils.createLoadingDialog(this, null);
            new RequestTask(this, this, progressDialog, requestWrapper).executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR, DispenseUnitOfMeasureResponse.class);
        } catch (RuntimeException e) {
            AppLogger.logError(e, TAG, "Error occur in callGetRxDispenseUnitOfMeasureAPI method.");
        }
    }

    public final void updateSigText() {
        // Called on every watched text change, unit selection and day step, so the preview tracks
        // the fields live.
        sigTextView.setText(eRx2017Supported ? buildSigString2017() : buildLegacySig());
    }

    public final String buildLegacySig() {
        StringBuilder sig = new StringBuilder();
        // Name, strength, formulation, take and route are trimmed, and each is followed by one
        // space. Frequency, duration, dispense and comments get a leading comma when anything came
        // before them, and refill isn't shown.
        sig.append("")
                .append(String.format("%s",
                        (medNameAutoComplete.getText().toString()
                                .trim().length() > 0 ? medNameAutoComplete
                                .getText().toString().trim() + " " : "")))
                .append(String.format("%s",
                        (strengthEditText.getText().toString()
                                .trim().length() > 0 ? strengthEditText
                                .getText().toString().trim() + " " : "")))
                .append(String
                        .format("%s", (formulationEditText.getText()
                                .toString().trim().length() > 0 ? formulationEditText
                                .getText().toString().trim() + " " : "")))
                .append(String
                        .format("%s", (takeEditText.getText()
                                .toString().trim().length() > 0 ? takeEditText
                                .getText().toString().trim() + " " : "")))
                .append(String
                        .format("%s", (routeEditText.getText()
                                .toString().trim().length() > 0 ? routeEditText
                                .getText().toString().trim() + " " : "")))
                .append(String.format("%s",
                        (frequencyEditText.getText().toString().trim()
                                .length() > 0 ? (sig.length() > 0 ? ", " : "")
                                + frequencyEditText.getText().toString().trim()
                                + " " : "")))
                .append(String.format("%s",
                        (durationEditText.getText().toString().trim()
                                .length() > 0 ? (sig.length() > 0 ? ", "
                                + appendDaysUnit(
                                durationEditText.getText().toString()
                                        .trim())
                                : appendDaysUnit(durationEditText
                                .getText().toString().trim()))
                                : "")))
                .append(String
                        .format("%s", (dispenseEditText.getText()
                                .toString().trim().length() > 0 ? (sig.length() > 0 ? ", " : "")
                                + dispenseEditText.getText().toString().trim()
                                + " " : "")))
                .append(String.format("%s",
                        (commentsEditText.getText().toString().trim()
                                .length() > 0 ? (sig.length() > 0 ? ", " : "")
                                + commentsEditText.getText().toString()
                                .trim() + " "
                                : ""))).toString();
        // For name Amoxicillin, strength 500 mg, frequency TID and duration 10, the result is
        // Amoxicillin 500 mg , TID , 10 and the days label, since the duration part gets no
        // trailing space.
        return sig.toString();
    }

    public final String buildSigString2017() {
        // Optional parts are added only when non-empty, while the for, D, R and Notes labels
        // always appear. With only the name X, the result is X, for , D: , R: , Notes: followed by
        // a space.
        StringBuilder sb = new StringBuilder();
        try {
            sb.append(AppUtils.defaultIfEmpty(medNameAutoComplete.getText().toString(), ""));
            if (!strengthEditText.getText().toString().isEmpty()) {
                sb.append(" ").append(AppUtils.defaultIfEmpty(strengthEditText.getText().toString(), ""));
            }
            if (!formulationEditText.getText().toString().isEmpty()) {
                sb.append(" ").append(AppUtils.defaultIfEmpty(formulationEditText.getText().toString(), ""));
            }
            if (!takeEditText.getText().toString().isEmpty()) {
                sb.append(", ").append(AppUtils.defaultIfEmpty(takeEditText.getText().toString(), ""));
            }
            if (!routeEditText.getText().toString().isEmpty()) {
                sb.append(", ").append(AppUtils.defaultIfEmpty(routeEditText.getText().toString(), ""));
            }
            if (!frequencyEditText.getText().toString().isEmpty()) {
                sb.append(", ").append(AppUtils.defaultIfEmpty(frequencyEditText.getText().toString(), ""));
            }
            sb.append(", for ");
            if (!durationEditText.getText().toString().isEmpty()) {
                sb.append(appendDaysUnit(AppUtils.defaultIfEmpty(durationEditText.getText().toString(), "")));
            }
            sb.append(", D: ");
            if (!dispenseEditText.getText().toString().isEmpty()) {
                // The dispense text is joined with the selected unit by concatWithSpace.
                sb.append(RxDispenseHelper.getInstance().concatWithSpace(
                        AppUtils.defaultIfEmpty(dispenseEditText.getText().toString(), ""), selectedDispenseUnit));
            }
            sb.append(", R: ");
            if (!refillEditText.getText().toString().isEmpty()) {
                sb.append(AppUtils.defaultIfEmpty(refillEditText.getText().toString(), ""));
            }
            sb.append(", Notes: ");
            if (!commentsEditText.getText().toString().isEmpty()) {
                sb.append(AppUtils.defaultIfEmpty(commentsEditText.getText().toString(), ""));
            }
        } catch (RuntimeException e) {
            AppLogger.logError(e, TAG, "Error occur in getSigString2017 method.");
        }
        return sb.toString();
    }

    public final void setSigText(TextView textView, String name, String strength, String formulation, String take, String route, String frequency, String duration, String dispense, String refill, String comments) {
        // Renders the values passed in rather than the live fields. The duration argument is
        // expected to be labelled already, because no days label is added here.
        if (eRx2017Supported) {
            buildSig2017Text(textView, name, strength, formulation, take, route, frequency, duration, dispense, refill, comments);
        } else {
            StringBuilder sig = new StringBuilder();
            // The legacy form checks for null and blank, puts no comma before the first parts and
            // leaves refill out.
            sig.append(String.format("%s",(name!=null&&name.trim().length()>0?name+" ":"")))
                    .append(String.format("%s",(strength!=null&&strength.trim().length()>0?strength+" ":"")))
                    .append(String.format("%s",(formulation!=null&&formulation.trim().length()>0?formulation+" ":"")))
                    .append(String.format("%s",(take!=null&&take.trim().length()>0?take+" ":"")))
                    .append(String.format("%s",(route!=null&&route.trim().length()>0?route+" ":"")))
                    .append(String.format("%s",(frequency!=null&&frequency.trim().length()>0?(sig.length()>0?", ":"")+frequency+" ":"")))
                    .append(String.format("%s",(duration!=null&&duration.trim().length()>0?(sig.length()>0?", ":"")+duration+" ":"")))
                    .append(String.format("%s",(dispense!=null&&dispense.trim().length()>0?(sig.length()>0?", ":"")+dispense+" ":"")))
                    .append(String.format("%s",(comments!=null&&comments.trim().length()>0?(sig.length()>0?", ":"")+comments+" ":"")));
            textView.setText(sig.toString());
        }
    }

    public final void buildSig2017Text(TextView textView, String name, String strength, String formulation, String take, String route, String frequency, String duration, String dispense, String refill, String comments) {
        // Same layout as buildSigString2017, but built from the values passed in. The unit comes
        // from the selectedDispenseUnit field, not from a parameter.
        StringBuilder sig = new StringBuilder();
        sig.append(name);
        if (!strength.isEmpty()) {
            sig.append(" ").append(strength);
        }
        if (!formulation.isEmpty()) {
            sig.append(" ").append(formulation);
        }
        if (!take.isEmpty()) {
            sig.append(", ").append(take);
        }
        if (!route.isEmpty()) {
            sig.append(", ").append(route);
        }
        if (!frequency.isEmpty()) {
            sig.append(", ").append(frequency);
        }
        sig.append(", for ");
        if (!duration.isEmpty()) {
            sig.append(duration);
        }
        sig.append(", D: ");
        if (!dispense.isEmpty()) {
            sig.append(RxDispenseHelper.getInstance().concatWithSpace(dispense, selectedDispenseUnit));
        }
        sig.append(", R: ");
        if (!refill.isEmpty()) {
            sig.append(refill);
        }
        sig.append(", Notes: ");
        if (!comments.isEmpty()) {
            sig.append(comments);
        }
        textView.setText(sig.toString());
    }

    public boolean exceedsSigLimit(String take, String route,
                                   String frequency, String duration) {
        // Missing parts count as empty text.
        take = AppUtils.defaultIfEmpty(take, "");
        route = AppUtils.defaultIfEmpty(route, "");
        frequency = AppUtils.defaultIfEmpty(frequency, "");
        duration = AppUtils.defaultIfEmpty(duration, "");
        // The parts are joined without separators. A take of 600, a route of 300 and a frequency
        // of 101 characters already total 1001, which exceeds the limit before the duration is
        // counted.
        String sig = take + route + frequency + duration;
        return sig.length() > 1000;
    }
}
