/*
 * Screen for creating or editing one patient charge: it collects facility, room number, provider,
 * admission, service and discharge dates, billing note, referring provider, practice, ICD and CPT
 * codes, and posts them as one JSON body with the saveChargeInfo action. The intent's
 * cameFromWhere value picks the start state: 1 uses a passed ChargeInfo, 2 loads an incomplete
 * charge through ChargeDetailTask, and 3 to 5 start empty with a stored or user-default facility.
 * ICD and CPT codes live in parallel structures (the code lists, the row-view maps, the selection
 * maps and icdLinks), which the add, delete and link handlers update together. Requests sent
 * through RequestTask report back to onResult and onError2, while the two AsyncTask subclasses and
 * the referring-provider filter call RequestExecutor directly off the UI thread. Every date picker
 * shares one pair of callbacks, steered by dateTarget.
 */
package com.cynelix.emobile.module.charges;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.core.AppLogger;
import app.core.AppState;
import app.core.ClearableDatePickerDialog;
import app.core.FacilityAutocompleteAdapter;
import app.core.OnClearListener;
import app.mmodal.MModalSpeechHelper;
import app.patientidentifier.PatientIdentifierBinder;
import app.patientidentifier.PatientIdentifierUtils;
import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.FieldValidationHelper;
import app.util.HintDisplay;
import app.util.PatternTextWatcher;
import app.util.PreferenceUtilities;
import app.util.RequestExecutor;
import app.util.RequestTask;
import app.util.ServerConfig;
import app.util.TaskCallback;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.cynelix.emobile.EmobileApplication;
import com.cynelix.emobile.ParentActivity;
import com.cynelix.emobile.R;
import com.cynelix.emobile.module.patienthub.newtelencounters.PatientHubNewTelEncounters;
import com.cynelix.emobile.module.cylato.PatientHubHome;
import com.cynelix.emobile.pojo.authentication.PracticeSettings;
import com.cynelix.emobile.pojo.charges.AdmissionDateResponse;
import com.cynelix.emobile.pojo.charges.ChargeICDCPT;
import com.cynelix.emobile.pojo.charges.ChargeInfo;
import com.cynelix.emobile.pojo.charges.CodeResponse;
import com.cynelix.emobile.pojo.charges.CptInfo;
import com.cynelix.emobile.pojo.charges.Generictemplate;
import com.cynelix.emobile.pojo.charges.IncompleteChargeDetail;
import com.cynelix.emobile.pojo.charges.IncompleteChargeDetailResponse;
import com.cynelix.emobile.pojo.charges.IncompleteChargeInfo;
import com.cynelix.emobile.pojo.charges.Patientpastvisit;
import com.cynelix.emobile.pojo.datavalidation.ValidationData;
import com.cynelix.emobile.pojo.fax.Physician;
import com.cynelix.emobile.pojo.labs.AssignedTo;
import com.cynelix.emobile.pojo.patienthub.Facility;
import com.cynelix.emobile.pojo.patientidentifier.PatientIdentifierDetail;
import com.cynelix.emobile.pojo.settings.BillingSettings;
import com.cynelix.emobile.pojo.settings.GeneralSettings;
import com.cynelix.emobile.pojo.settings.ProviderSettings;
import com.cynelix.emobile.utilities.DateHelper;
import com.cynelix.emobile.utilities.GlobalConstants;
import com.cynelix.emobile.utilities.HTTPRequestWrapper;
import com.cynelix.emobile.utilities.SessionTimeoutException;
import com.talmezo.mobile.MMToolbar;
import com.ixnotec.speechanywhere.SessionEventListener;
import com.ixnotec.speechanywhere.VuiController;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChargeCaptureDetailActivity extends ParentActivity implements View.OnClickListener,
                AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, TaskCallback,
                DatePickerDialog.OnDateSetListener, OnClearListener, SessionEventListener, HintDisplay
{
    /**
     * Static tag for the log calls; getLogTag exposes it to the anonymous text watcher in
     * addDecimalLimitWatcher.
     */
    private final static String logTag = ChargeCaptureDetailActivity.class.getSimpleName();

    /**
     * patientId starts from the ptid extra and is replaced by the incomplete charge's patient id
     * in ChargeDetailTask. cameFromWhere picks the branch in onCreate, initializeFields and
     * saveChargeInfo (1, 2, or 3 to 5); 5 also makes a picked facility the stored default for
     * later new charges.
     */
    private int                 patientId               = 0,
                                cameFromWhere           = 0;

    private TextView            providerNameView;
    private AutoCompleteTextView facilityInput;
    private EditText            roomNoEdit;
    private LinearLayout        icdContainer,
                                cptContainer;
    private LayoutInflater      inflater;
    private ImageView           linkIcon;
    private TextView            admissionDateView,
                                serviceDateView,
                                dischargeDateView;
    private EditText            billingNoteEdit;

    private Dialog              infoDialog;
    private LinearLayout        cptInfoRow;

    /**
     * selectedIcdBox is the checkbox of the ICD marked as primary assessment, or null when none
     * is; onClick keeps at most one such box checked by unchecking the previous one whenever
     * another is clicked.
     */
    private CheckBox            addToRounding,
                                selectedIcdBox;
    private AutoCompleteTextView refProviderInput;

    private String              patientName             = "",
                                refProviderName;
    /**
     * Codes on the charge in display order. The ICD order becomes the 1-based order numbers in the
     * saved icdCodes object, and each list is handed to the add screen so it knows which codes are
     * already present.
     */
    private List<ChargeICDCPT>  cptList,
                                icdList;
    private List<Physician>     physicians;

    /**
     * Row views keyed by code object. icdViews is a LinkedHashMap, so iterating it yields ICDs in
     * the order their rows were added, which the "first four ICDs" rules depend on. The two
     * selected maps hold highlighted rows waiting to be linked and are emptied after every
     * successful link; selectedIcdViews keeps selection order, which becomes the icd1 to icd4
     * order. All four maps are created in initializeFields.
     */
    private Map<ChargeICDCPT, View>          icdViews,
                                             cptViews,
                                             selectedIcdViews,
                                             selectedCptViews;
    /**
     * For each CPT, the ICDs linked to it in order. On save the entries fill icd1 to icd4, and
     * while an ICD appears in any of these lists removeIcdRow refuses to delete it from the main
     * list.
     */
    private Map<ChargeICDCPT, List<ChargeICDCPT>> icdLinks;

    private AppState            appState;
    private ChargeInfo          chargeInfo;
    private IncompleteChargeInfo incompleteCharge;
    private IncompleteChargeDetail incompleteDetail;

    private PhysicianAdapter    physicianAdapter;

    /**
     * Dates behind the three date labels. Labels show FORMAT_3 text; saveChargeInfo sends
     * serviceDate and admissionDate in FORMAT_1, but the discharge date it sends is converted from
     * the label text rather than read from dischargeDate.
     */
    private Date                serviceDate,
                                admissionDate,
                                dischargeDate;

    /**
     * facilityId of -1 means no facility is chosen, and saveCharge will not save while it is -1.
     * practiceId of -1 is the placeholder chosen when several practices exist; with the enterprise
     * directory on, saveChargeInfo stops until a real practice is picked.
     */
    private int                 facilityId              = -1,
                       refProviderId,
                       providerId,
                       practiceId;

    /**
     * The *Updated and *Added flags feed collectUpdatedFields for the unsaved-changes prompt on
     * back. saveAttempted and admissionFetchAttempted only choose the default message in onError2;
     * neither is reset once set.
     */
    private boolean             refProviderUpdated,
                                admDateUpdated,
                                serDateUpdated,
                                disDateUpdated,
                                facilityUpdated,
                                icdCodeAdded,
                                cptCodeAdded,
                                saveAttempted = false,
                                defaultIcdLink,
                                enterpriseDirectory,
                                useIcdFavourites,
                                useCptFavourites,
                                editing,
                                refProviderEnabled,
                                billingNoteEnabled,
                                admissionFetchAttempted;

    /**
     * Read from general settings in onCreate. A value of 1 in either lets linkIcdToCpt(true) link
     * every CPT to the first four ICD rows when the link icon is pressed with nothing selected.
     */
    private int                 speechAnywhereEnabled,
                                mModalEnabled;

    private String              primaryAssessment       = "",
                                facilityName;

    /**
     * Which field the shared date picker writes to: 1 admission, 2 service, 3 discharge, 4 CPT
     * start, 5 CPT end. onClick sets it just before each picker opens, and onDateChosen and
     * onClear switch on it.
     */
    private int                 dateTarget;

    private AssignedTo          selectedProvider;

    private FacilityAutocompleteAdapter facilityAdapter;

    private PatientIdentifierDetail patientIdentifier;

    /**
     * Sent to the server as billType. Only the save-and-done value triggers the mandatory ICD/CPT
     * check in saveCharge and moving the primary ICD to the front in saveChargeInfo.
     */
    private final String        actionSave              = "save",
                                actionSaveAndDone       = "savendone";

    /**
     * Speech toolbar view appended to the main layout on resume when the speech setting is on;
     * onDestroy drops the reference.
     */
    protected RelativeLayout    mModalToolbar           = null;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        AppLogger.logMessage(logTag, "onCreate call.");
        try
        {
            // The speech-bar layout variant also hands its voice controller to the application
            // object, which onDestroy closes again.
            if ("yes".equalsIgnoreCase(((EmobileApplication) getApplication()).getSpeechBarValue()))
            {
                setContentView(R.layout.charge_capture_detail_speechbar_view);
                ((EmobileApplication) getApplication()).setVuiController((VuiController) findViewById(R.id.vuiControllerChargeCapture));
            }
            else
            {
                setContentView(R.layout.charge_capture_detail);
            }

            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Extras may be missing entirely; in that case patientId and cameFromWhere stay 0 and
            // no charge is taken from the intent.
            Bundle extras = getIntent().getExtras();
            Bundle bundle = null;
            if (extras != null)
            {
                patientId = extras.getInt("ptid");                      // Extract patient id
                patientName = extras.getString("patientName");          // Extract patient name
                patientIdentifier = extras.getParcelable("tag_patient_identifier");
                cameFromWhere = extras.getInt("cameFromWhere");         // Extract where from activity came
                bundle = extras.getBundle("selectedBundle");            // Extract bundle that might contain clicked charge info
            }

            // The passed charge is kept only when its type matches cameFromWhere: 1 needs a
            // ChargeInfo and 2 an IncompleteChargeInfo. Otherwise chargeInfo and incompleteCharge
            // both stay null.
            if (bundle != null && bundle.containsKey("selectedParcelable"))     // Check if a charge was passed in
            {
                Parcelable parcelable = bundle.getParcelable("selectedParcelable");

                if (cameFromWhere == 1
                    && parcelable instanceof ChargeInfo)
                {
                    chargeInfo = (ChargeInfo) parcelable;
                }
                else if (cameFromWhere == 2
                         && parcelable instanceof IncompleteChargeInfo)
                {
                    incompleteCharge = (IncompleteChargeInfo) parcelable;
                }
            }

            // The lists must exist before initializeFields, because for cameFromWhere 2 it starts
            // ChargeDetailTask, which clears and fills them.
            icdList = new ArrayList<ChargeICDCPT>();
            cptList = new ArrayList<ChargeICDCPT>();

            appState = AppState.getInstance();
            ProviderSettings providerSettings = appState.getProviderSettings();
            BillingSettings billingSettings = providerSettings.getBillingSettings();
            // When billing settings are absent, default linking and both favourites flags keep
            // their false defaults.
            if (billingSettings != null)
            {
                defaultIcdLink = billingSettings.isDefaultIcdlink();
                useIcdFavourites = billingSettings.isUseICDFavourites();            
                useCptFavourites = billingSettings.isUseCPTFavourites();
            }
            
            // When general settings are absent, both speech flags stay 0, so the link-all path in
            // linkIcdToCpt never runs.
            GeneralSettings generalSettings = providerSettings.getGeneralSettings();
            if (generalSettings != null)
            {
            	speechAnywhereEnabled = generalSettings.getSpeechAnywhereEnabled();            	
            	mModalEnabled         = generalSettings.getMModalEnabled();
            }

            setupSaveActionBar();            

            // initializeFields picks the default provider from this list by index, so an empty
            // list ends the screen at once with a resync message.
            List<AssignedTo> list = appState.getAssignedToList();
            if (AppUtils.isCollectionEmpty(list))
            {
                Toast.makeText(this, R.string.provider_list_need_to_resynced,
                        Toast.LENGTH_LONG).show();
                finish();
                return;
            }

            // Runs after the extras are read because it switches on cameFromWhere and the passed
            // charge, and it assigns the input views the adapters below attach to.
            initializeFields(list);

            physicians = new ArrayList<Physician>();

            // The same adapter serves as data source and pick handler; typing in the
            // referring-provider field runs its filter, which queries the server through
            // fetchReferringProviders.
            physicianAdapter = new PhysicianAdapter(this, android.R.layout.simple_dropdown_item_1line);
            refProviderInput.setOnItemClickListener(physicianAdapter);
            refProviderInput.setAdapter(physicianAdapter);

            // This replaces the null adapter initializeFields may have set while filling the
            // facility text; picks from the list reach this activity's onItemClick.
            facilityAdapter = new FacilityAutocompleteAdapter(this, R.layout.facilityautocomplete_textview);
            facilityInput.setAdapter(this.facilityAdapter);
            facilityInput.setOnItemClickListener(this);

            // Starts a two-second delayed step and the unseen-notes request; the notes reply later
            // arrives in onResult as "true" or "false".
            showFacilityAndRoomNo();
            // check for unseen Notes
            checkUnseenNotes();
                        
            PreferenceUtilities.putPrivateString(this, "automap_icd10_status", "0");
            findViewById(R.id.ivNewTelEncounterCharges).setOnClickListener(this);

        }
        catch (Exception e)
        {
        	// Any failure during setup is logged and the screen closes with a retry message rather
        	// than showing half-initialised fields.
        	AppLogger.logException(e, logTag, "Error occur in onCreate method");
            Log.e(logTag, "Error occur in onCreate method", e);
            Toast.makeText(ChargeCaptureDetailActivity.this,
                           R.string.try_again_message, Toast.LENGTH_SHORT).show();
            finish();
            ((EmobileApplication) getApplication()).resetShowPinDialog();
        }
    }

    @Override
    public void onResume()
    {
    	super.onResume();

    	// The toolbar is re-added on every resume; the helper below first detaches it from any
    	// previous parent so the add does not fail.
    	if ("yes".equalsIgnoreCase(((EmobileApplication)getApplication()).getMModalSetting()))
    	{
	    	addMModalToolbarToLayout();
	    	connectMModalSpeechBar();
    	}
    }
    
    private void addMModalToolbarToLayout()
    {
    	try
    	{
    		// The scroll view gets height 0 with weight 1, so in the vertical main layout it takes
    		// only the space left after the toolbar appended below it.
    		View svChargeDetail = findViewById(R.id.svChargeDetail);
    		
    		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
    		svChargeDetail.setLayoutParams(layoutParams);
    		
    		mModalToolbar = (RelativeLayout)MModalSpeechHelper.getToolbarView(this);
    		
    		RelativeLayout.LayoutParams tlbLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    MModalSpeechHelper.getToolbarHeight(this));
    		
    		mModalToolbar.setLayoutParams(tlbLayoutParams);
	    	
    		// A view can have only one parent in Android, so a toolbar still attached elsewhere is
    		// removed before addView, which would otherwise throw.
    		ViewGroup parentViewGroup = (ViewGroup) mModalToolbar.getParent();
            
            if (parentViewGroup != null)
            {
                parentViewGroup.removeView(mModalToolbar);
            }
            
            // Failures here are logged only; the screen keeps working without the toolbar.
            ViewGroup mainView = (ViewGroup) findViewById(R.id.llChargeDetailMainView);
    		mainView.addView(mModalToolbar);    	    		
    	}
    	catch (Exception ex) 
    	{
            AppLogger.logException(ex, logTag, "Error in addMModalToolBarIntoLayout Method");
            Log.e(logTag, "Error in addMModalToolBarIntoLayout method.", ex);					
		}    	
    }
    
    private void connectMModalSpeechBar()
    {
    	try
		{
	    	// Dictation from the toolbar is routed into the billing note field only.
	    	MModalSpeechHelper.attachSpeechEdit( (MMToolbar)mModalToolbar.findViewById(R.id.mmModalToolbarView), 
	    										 (EditText)this.findViewById(R.id.ccBillingNote), 
	    										 true,
	    										 getApplicationContext());    	
		}
		catch (Exception ex) 
		{
            AppLogger.logException(ex, logTag, "Error in connectWithMModalSpeechBar Method");
            Log.e(logTag, "Error in connectWithMModalSpeechBar method.", ex);					
		}	
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only RESULT_OK replies are handled: 120 comes back from the ICD add screen, 130 from the
        // CPT add screen and 110 from the template screen, matching the startActivityForResult
        // calls in onClick.
        if (resultCode == RESULT_OK)
        {
            if (requestCode == 120)
            {
                loadIcdItems();
            }
            else if (requestCode == 130)
            {
                loadCptItems();
            }
            else if (requestCode == 110)
            {
                new ChargeDetailTask(true).execute();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void loadIcdItems()
    {
        // Appends the codes the add screen left in AppState, draws a row for each, marks the
        // change for the back prompt, and picks a primary ICD if none is set. Example: no primary
        // and new codes [A, B] on an empty charge, so A's checkbox is clicked and A becomes
        // primary.
        List<ChargeICDCPT> list = appState.getIcdCodes();
        icdList.addAll(list);
        icdCodeAdded = !AppUtils.isCollectionEmpty(list);
        addCodeRows(icdContainer, list, true);
        selectDefaultIcd();
    }

    private void loadCptItems()
    {
        // Same flow as loadIcdItems for CPT codes, plus optional automatic linking below.
        List<ChargeICDCPT> list = appState.getCptCodes();
        cptList.addAll(list);
        cptCodeAdded = !AppUtils.isCollectionEmpty(list);
        addCodeRows(cptContainer, list, false);

        if (defaultIcdLink)
        {
            // With default linking on, each new CPT is linked to the first four ICD rows in
            // icdViews order: the CPT and those ICDs go into the selection maps, and linkIcdToCpt
            // draws the links and empties the selections, so each pass starts fresh. Example: ICD
            // rows A to F and new CPT X give X the links A, B, C, D.
            for (ChargeICDCPT codes: list)
            {
                this.selectedCptViews.put(codes, cptViews.get(codes));
                int count = 0;
                for (ChargeICDCPT icd: icdViews.keySet())
                {
                    if (count >= 4)
                    {
                        break;
                    }
                    this.selectedIcdViews.put(icd, icdViews.get(icd));
                    count++;
                }
                linkIcdToCpt(false);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        try
        {
            // Handles picks from the facility autocomplete, and AssignedTo items from any list
            // that reports here, by the type of the picked item.
            Object object = parent.getAdapter().getItem(position);
            if (object instanceof Facility)
            {
                Facility facility = (Facility) object;
                facilityId = AppUtils.parseIntOrZero(facility.getFacid(), logTag);
                facilityName = facility.getName();
                // A new facility can have a different practice list, so the practice spinner is
                // refilled under the enterprise directory setting.
                if (enterpriseDirectory)
                {
                    new PracticeInfoTask(facilityId).execute();
                }

                // For cameFromWhere 5 the pick is stored and read back by initializeFields as the
                // default facility for the next new charge.
                if (cameFromWhere == 5)
                {
                    PreferenceUtilities.putSecureString(this, "defaultFacNameForNewCharge", facilityName);
                    PreferenceUtilities.putSecureString(this, "defaultFacIdForNewCharge", String.valueOf(facilityId));
                }
                
                facilityUpdated = true;
            }
            else if (object instanceof AssignedTo)
            {
                practiceId = ((AssignedTo) object).getId();
            }
        }
        catch (Exception ex)
        {
            // A failed pick resets the facility, so saveCharge's facility check fails until a
            // valid facility is chosen again.
            facilityId = -1;
            facilityName = null;
            facilityInput.setText(R.string.select_facility);

            AppLogger.logException(ex, logTag, "Error occur in onItemClick method");
            Log.e(logTag, "Error occur in onItemClick method", ex);
        }

    }
        
    private void checkUnseenNotes()
    {
        // Posts hasUnseenNotesForThePatient. The reply comes back through onResult, where "true"
        // shows the unread icon and "false" the read icon; the save reply shares that callback and
        // is told apart by its text.
        Dialog dialog = DialogUtils.createLoadingDialog(ChargeCaptureDetailActivity.this, null);

        HTTPRequestWrapper httpRequest = new HTTPRequestWrapper(ServerConfig.getSessionKey(),
                HTTPRequestWrapper.RequestType.POST, HTTPRequestWrapper.ResponseType.STRING);

        httpRequest.setHeader("uid", ServerConfig.getUserName());
        httpRequest.setHeader("access_token", ServerConfig.getDeviceToken());
        httpRequest.setHeader("action", "hasUnseenNotesForThePatient");
        httpRequest.setLongHeader("patientId", patientId);
        
        new RequestTask(this, ChargeCaptureDetailActivity.this, dialog, httpRequest)
                .execute(String.class);
    }

    @Override
    public void onBackPressed()
    {
        AppLogger.logMessage(logTag, "onBackPressed");
        // The prompt appears when AppUtils reports any non-empty value in the map; confirming it
        // discards the charge through cancelAndExit, and declining keeps the screen open.
        Map<String, String> map = collectUpdatedFields();
        if (AppUtils.hasNonEmptyValue(map))
        {
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    cancelAndExit();
                }
            };
            DialogUtils.showUnsavedDataDialog(this, listener);
        }
        else
        {
            cancelAndExit();
        }
    }
    
    private void cancelAndExit()
    {
    	// The AppState ICD and CPT lists are where the add screen leaves its picks, so they are
    	// emptied before leaving; super.onBackPressed is called to skip this class's own
    	// unsaved-data check.
    	appState.getCptCodes().clear();
        appState.getIcdCodes().clear();
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    private Map<String, String> collectUpdatedFields()
    {
        // Booleans go in as "yes" only when set, but room number and billing note text go in as
        // they stand, so text filled in when the screen loaded also counts as content for the back
        // prompt.
        Map<String, String> map = new HashMap<String, String>(10);
        if (facilityUpdated)
        {
            map.put("facilityUpdated", "yes");
        }

        
        map.put("roomNoET", this.getViewText(R.id.roomNo));

        if (admDateUpdated)
        {
            map.put("admDateUpdated", "yes");

        }

        if (serDateUpdated)
        {
            map.put("serDateUpdated", "yes");
        }

        if (disDateUpdated)
        {
            map.put("disDateUpdated", "yes");
        }

        
        map.put("billingNoteET", this.getViewText(R.id.ccBillingNote));

        if (refProviderUpdated)
        {
            map.put("refProviderET", "yes");
        }

        if (icdCodeAdded)
        {
            map.put("ICDCodeAdded", "yes");
        }

        if (cptCodeAdded)
        {
            map.put("CPTCodeAdded", "yes");
        }

        return map;
    }

    @Override
    public void onClick(View view)
    {
        // Single click handler for every view registered with this activity: action bar buttons,
        // date labels, add buttons, ICD and CPT rows and their icons, the link icon, and the CPT
        // info dialog's buttons and date fields. Runtime failures are logged and the click is
        // otherwise ignored.
        try
        {
            switch (view.getId())
            {
                case R.id.saveLayout:
                    saveCharge(actionSave);
                    break;

                case R.id.rightSaveDone:
                    saveCharge(actionSaveAndDone);
                    break;
                    
                case R.id.ivNewTelEncounterCharges:
                    openNewTelEncounter();
                    break;

                case R.id.ccAdDateValue:
                    dateTarget = 1;
                    // Admission falls back to today when unset; service and discharge dates are
                    // passed as stored.
                    showDatePicker((admissionDate != null) ? admissionDate : new Date());
                    break;

                case R.id.ccServDateValue:
                    dateTarget = 2;
                    showDatePicker(serviceDate);
                    break;

                case R.id.ccDesDateValue:
                    dateTarget = 3;
                    showDatePicker(dischargeDate);
                    break;

                case R.id.icdAddBtn:
                    // Opens the add screen in ICD mode with request code 120; the current ICD list
                    // goes along so the screen can see codes already on the charge.
                    Intent icdIntent = new Intent(ChargeCaptureDetailActivity.this, ChargeAddICDCPTActivity.class);
                    icdIntent.putExtra("ChargeICDCPT", "ICD");
                    icdIntent.putExtra("isShowICDCPTFav", useIcdFavourites);
                    icdIntent.putExtra("patientId", patientId);
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("addedIcdCpts", (ArrayList<ChargeICDCPT>) icdList);
                    icdIntent.putExtra("addedIcdCptsBundle", bundle);

                    startActivityForResult(icdIntent, 120);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    break;

                case R.id.cptAddBtn:
                    // CPT mode uses request code 130 and, unlike the ICD case, sends no patient
                    // id.
                    Intent cptIntent = new Intent(ChargeCaptureDetailActivity.this, ChargeAddICDCPTActivity.class);
                    cptIntent.putExtra("ChargeICDCPT", "CPT");
                    cptIntent.putExtra("isShowICDCPTFav", useCptFavourites);

                    Bundle cptBundle = new Bundle();
                    cptBundle.putParcelableArrayList("addedIcdCpts", (ArrayList<ChargeICDCPT>) cptList);
                    cptIntent.putExtra("addedIcdCptsBundle", cptBundle);

                    startActivityForResult(cptIntent, 130);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    break;

                case R.id.editProviderDetail:
                    toggleEditMode();
                    break;

                case R.id.icdItemRow:
                case R.id.cptItemRow:
                    // Tapping a row toggles its selection: a selected row loses its highlight and
                    // leaves the selection map, an unselected one is highlighted and added. The
                    // link icon then reflects whether both an ICD and a CPT are selected.
                    if(view.isSelected())
                    {
                        clearSelection(view);
                        if(view.getId() == R.id.icdItemRow)
                        {
                            selectedIcdViews.remove((ChargeICDCPT)view.getTag());
                        }
                        else
                        {
                            selectedCptViews.remove((ChargeICDCPT)view.getTag());
                        }
                    }
                    else
                    {
                    	view.setBackgroundColor(Color.parseColor("#faf1e1"));   /* highlight the selected row */
                    	view.setSelected(true);
                        if(view.getId() == R.id.icdItemRow)
                        {
                            selectedIcdViews.put((ChargeICDCPT)view.getTag(), view);
                        }
                        else
                        {
                            selectedCptViews.put((ChargeICDCPT)view.getTag(), view);
                        }
                    }
                    updateLinkIcon();
                    break;

				case R.id.checkBoxICD:

                    // Clicking a box has already toggled its own checked state. Example: A is
                    // primary and B is clicked, so A is unchecked and B becomes primary; clicking
                    // B again leaves no primary and an empty primaryAssessment.
                    ChargeICDCPT currentIcdCode = (ChargeICDCPT) view.getTag();
                    if (selectedIcdBox == null)
                    {
                        selectedIcdBox = (CheckBox) view;
                        primaryAssessment = currentIcdCode.getValue();
                    }
                    else
                    {
                        if (selectedIcdBox == view)
                        {
                            selectedIcdBox = null;
                            primaryAssessment = "";
                        }
                        else
                        {
                            selectedIcdBox.setChecked(false);
                            selectedIcdBox = (CheckBox) view;
                            primaryAssessment = currentIcdCode.getValue();
                        }
                    }
                    break;

                case R.id.ccCopyIcon:
                    // The template screen returns with request code 110, which loads its codes
                    // through ChargeDetailTask(true).
                    Intent ccTmpIntent = new Intent(ChargeCaptureDetailActivity.this, ChargeCaptureTemplateActivity.class);
                    ccTmpIntent.putExtra("ptid", patientId);
                    startActivityForResult(ccTmpIntent, 110);
                    break;

                case R.id.doneBtn:
                    // The Done button was tagged with the CPT in showCptInfoDialog.
                    saveCptInfo((ChargeICDCPT) view.getTag());
                    break;

                case R.id.cancelBtn:
                    if (infoDialog != null)
                    {
                        infoDialog.dismiss();
                    }
                    break;

                case R.id.ivClinicalNote:
                    openClinicalNotes();
                    break;

                case R.id.startDt:
                    dateTarget = 4;
                    // The start and end fields carry their chosen Date as a tag; an empty tag
                    // opens the picker on today.
                    Date sD = (Date) view.getTag();
                    showDatePicker((sD != null) ? sD : new Date());
                    break;

                case R.id.endDt:
                    dateTarget = 5;
                    Date eD = (Date) view.getTag();
                    showDatePicker((eD != null) ? eD : new Date());
                    break;

                case R.id.infoIconCPT:
                    // The CPT row is the icon's grandparent; it is remembered so saveCptInfo can
                    // re-tag that row's info icon.
                    cptInfoRow = (LinearLayout) ((LinearLayout) (view.getParent())).getParent();
                    showCptInfoDialog((ChargeICDCPT) view.getTag());
                    break;

                case R.id.deleteIconCPT:
                    // The CPT row is the icon's grandparent; the CPT is dropped from the list,
                    // both view maps and its link list, so its links are no longer sent on save.
                    LinearLayout layoutIcon = ((LinearLayout) ((LinearLayout) view.getParent()).getParent());
                    LinearLayout layout = (LinearLayout) layoutIcon.getParent();
                    layout.removeView(layoutIcon);
                    ChargeICDCPT cpt = (ChargeICDCPT) view.getTag();
                    cptList.remove(cpt);
                    this.selectedCptViews.remove(cpt);
                    cptViews.remove(cpt);
                    this.icdLinks.remove(cpt);
                    updateLinkIcon();
                    break;

                case R.id.deleteICDBtn:
                    // The same delete button appears on main ICD rows and on linked rows under a
                    // CPT; removeRow decides which by the tag of the button's parent layout.
                    removeRow(view);
                    break;

                case R.id.ccLinkIcon:
                    onLinkClicked();
                    break;

            }
        }
        catch (RuntimeException e)
        {
            Log.e(logTag, "Exception in onclick", e);
            AppLogger.logException(e, logTag, "Exception in onClick.");
        }
    }
    
    private void openNewTelEncounter()
    {
    	try
    	{
            // The patient context is stored in AppState before the new screen starts.
            AppState.getInstance().setPatientContext(
                AppUtils.createPatient(patientId, patientName));

            Intent intent = new Intent(this, PatientHubNewTelEncounters.class);
            intent.putExtra("WebEnabled", 0);
            intent.putExtra("tag_patient_identifier", patientIdentifier);
            startActivity(intent);
    	}
    	catch (RuntimeException exception)
    	{
    		AppLogger.logException(exception, logTag, "Error while call openNewTelephoneEncounter method.");
    		Log.e(logTag, "Error while call openNewTelephoneEncounter method.", exception);
    	}
    	
    }

    private void openPatientHub()
    {
        try
        {
            // Stores the patient context and opens the patient hub with commingFrom 8; failures
            // are logged only.
            AppState.getInstance().setPatientContext(
                AppUtils.createPatient(patientId, patientName));

            final Intent newIntet = new Intent(ChargeCaptureDetailActivity.this, PatientHubHome.class);
            newIntet.putExtra("commingFrom", 8);
            startActivity(newIntet);
        }
        catch (RuntimeException exception)
        {
            AppLogger.logException(exception, logTag, "Error while call openPatientHub method.");
            Log.i(logTag, "Error while call openPatientHub method.", exception);
        }
    }

    /**
     * This method handles the close action of the patient identifier view.
     */
    private void handleClose()
    {
        // Screens opened with cameFromWhere 5 simply close; any other value opens the patient hub
        // on top.
        if (cameFromWhere != 5)
        {
            openPatientHub();
        }
        else
        {
            finish();
            ((EmobileApplication)getApplication()).resetShowPinDialog();
        }
    }

    private void onLinkClicked()
    {
        // With both an ICD and a CPT selected, more than four ICDs are refused because a CPT
        // stores at most icd1 to icd4. Example: five ICDs selected shows the message and keeps the
        // selection. Otherwise linkIcdToCpt(true) runs, which only acts when a speech setting is
        // 1.
        if (!AppUtils.isMapEmpty(selectedIcdViews)
            && !AppUtils.isMapEmpty(selectedCptViews))
        {
            if (selectedIcdViews.size() > 4)
            {
                Dialog dialog = DialogUtils.createMessageDialog(getString(R.string.cannot_link_more_than_four_icd_codes),
                    this);
                dialog.show();
            }
            else
            {
                linkIcdToCpt(false);
            }
        }
        else
        {
            linkIcdToCpt(true);
        }
    }

    private void toggleEditMode()
    {
        // Edit mode enables room number and facility with an edit-box background; leaving it
        // disables them again with a transparent background.
        if (editing)
        {
            roomNoEdit.setEnabled(false);
            facilityInput.setEnabled(false);
            roomNoEdit.setBackgroundResource(android.R.color.transparent);
            facilityInput.setBackgroundResource(android.R.color.transparent);
            editing = false;
        }
        else
        {
            if (!facilityInput.isShown())
            {
                facilityInput.setVisibility(View.VISIBLE);
                roomNoEdit.setVisibility(View.VISIBLE);
            }
            // The cursor goes to the end of the room number and the soft keyboard is requested for
            // it.
            roomNoEdit.setSelection(roomNoEdit.getText().length());
            roomNoEdit.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null)
            {
                imm.showSoftInput(roomNoEdit, InputMethodManager.SHOW_IMPLICIT);
            }
            roomNoEdit.setEnabled(true);
            facilityInput.setEnabled(true);
            roomNoEdit.setBackgroundResource(android.R.drawable.editbox_background);
            facilityInput.setBackgroundResource(android.R.drawable.editbox_background);
            editing = true;
        }
    }

    private void openClinicalNotes()
    {
        Intent clinicaNotesIntent = new Intent(ChargeCaptureDetailActivity.this, ClinicalNotesActivity.class);
        // Patient id priority: the intent's id when no charge was passed, then the passed
        // ChargeInfo, then the incomplete charge (already a string), else an empty string.
        if (patientId != 0 && chargeInfo == null && incompleteCharge == null)
        {
            clinicaNotesIntent.putExtra("patientId", Integer.toString(patientId));
        }
        else if (chargeInfo != null)
        {
            clinicaNotesIntent.putExtra("patientId", Integer.toString(chargeInfo.getPid()));
        }
        else if (incompleteCharge != null)
        {
            clinicaNotesIntent.putExtra("patientId", incompleteCharge.getPatientId());
        }
        else
        {
            clinicaNotesIntent.putExtra("patientId", "");
        }

        clinicaNotesIntent.putExtra("tag_patient_identifier", this.patientIdentifier);
        startActivity(clinicaNotesIntent);
    }

    private void clearSelection(View v)
    {
        // Null-safe because selection maps can hold a null view when a code has no row.
        if (v != null)
        {
        	v.setSelected(false);
        	v.setBackgroundColor(Color.parseColor("#ffffff")); /* remove the highlight of the row */
        }
    }

    private void updateLinkIcon()
    {
        // The first icon means nothing to link yet; the second appears once at least one ICD and
        // one CPT are selected.
        if (AppUtils.isMapEmpty(selectedCptViews)
            || AppUtils.isMapEmpty(selectedIcdViews))
        {

            linkIcon.setBackgroundResource(R.drawable.link_aleready_select);
        }
        else
        {
            linkIcon.setBackgroundResource(R.drawable.link_cureent_select);
        }
    }

    private void removeRow(View view)
    {
        // Layout chain: delete button, its data layout, the row, and the container holding the
        // row.
        LinearLayout dataLayout = (LinearLayout) view.getParent();
        LinearLayout row = (LinearLayout) dataLayout.getParent();
        LinearLayout container = (LinearLayout) row.getParent();
        ChargeICDCPT currentICDCode = (ChargeICDCPT) view.getTag();
        // linkIcdToCpt tags the data layout of linked rows "linkedICD", and their container is the
        // CPT's link area tagged with that CPT in addCodeRows. Removing such a row only unlinks
        // the ICD from that CPT and leaves it on the charge.
        if ("linkedICD".equals(dataLayout.getTag()))
        {
            ChargeICDCPT cpt = (ChargeICDCPT) container.getTag();
            List<ChargeICDCPT> links = this.icdLinks.get(cpt);
            if (links != null)
            {
                links.remove(currentICDCode);
            }

            container.removeView(row);
        }
        else
        {
            removeIcdRow(view);
        }
        updateLinkIcon();
    }

    private void removeIcdRow(View view)
    {
        // The row is the button's grandparent, and layout is the ICD container.
        LinearLayout row = (LinearLayout) ((LinearLayout) view.getParent()).getParent();
        LinearLayout layout = (LinearLayout) row.getParent();
        boolean remove = true;
        ChargeICDCPT icd = (ChargeICDCPT) view.getTag();
        // An ICD still linked to any CPT cannot be removed; the user must delete its linked rows
        // first. Example: A linked under X shows the toast, while unlinked B is removed.
        for (List<ChargeICDCPT> values : icdLinks.values())
        {
            if (!AppUtils.isCollectionEmpty(values))
            {
                if (values.contains(icd))
                {
                    remove = false;
                    break;
                }
            }
        }

        if (remove)
        {
            // Removing the primary ICD clears the primary assessment, and selectDefaultIcd then
            // makes the first remaining ICD primary.
            if (AppUtils.trimSafe(this.primaryAssessment).equalsIgnoreCase(icd.getValue()))
                primaryAssessment = "";

            icdList.remove(icd);
            selectedIcdViews.remove(icd);
            icdViews.remove(icd);
            layout.removeView(row);

            selectDefaultIcd();
        }
        else
        {
            Toast.makeText(this, R.string.selected_icd_cannot_be_removed, Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * This method saves the information of CPT.
     *
     * @param cpt
     */
    private void saveCptInfo(ChargeICDCPT cpt)
    {
        // Reads the reused info dialog's fields back into the CPT's CptInfo; the dialog must have
        // been shown for this CPT first.
        AppLogger.logMessage(logTag, "saveCPTInfo method call.");

        EditText mod1View = (EditText) infoDialog.findViewById(R.id.m1);
        EditText mod2View = (EditText) infoDialog.findViewById(R.id.m2);
        EditText mod3View = (EditText) infoDialog.findViewById(R.id.m3);
        EditText unitView = (EditText) infoDialog.findViewById(R.id.units);
        TextView sDt = (TextView) infoDialog.findViewById(R.id.startDt);
        TextView eDt = (TextView) infoDialog.findViewById(R.id.endDt);

        // The first save creates CptInfo, and from then on saveChargeInfo sends these values
        // instead of its defaults.
        CptInfo cptInfo = cpt.getCptInfo();
        if (cptInfo == null)
        {
            cptInfo = new CptInfo();
            cpt.setCptInfo(cptInfo);
        }

        cptInfo.setCptCode(cpt.getValue());
        cptInfo.setCptItemid(cpt.getId());
        cptInfo.setMod1(mod1View.getText().toString());
        cptInfo.setMod2(mod2View.getText().toString());
        cptInfo.setMod3(mod3View.getText().toString());
        // Units are normalised through Double. Example: "2" is stored as "2.0"; an empty field
        // stays empty, which saveChargeInfo later sends as 1.0.
        String value = AppUtils.trimSafe(unitView.getText().toString());
        if (!TextUtils.isEmpty(value))
        {
            value = Double.toString(Double.parseDouble(value));
        }
        cptInfo.setUnits(value);
        // The Date tags come from onDateChosen or fillCptInfo; a null tag means the date was
        // cleared.
        if (sDt.getTag() != null)
        {
            cptInfo.setStartDateD((Date) sDt.getTag());
        }
        else
        {
            // The text is cleared too, so getStartDateD does not parse the old date back.
            cptInfo.setStartDate(null);
            cptInfo.setStartDateD(null);
        }

        if (eDt.getTag() != null)
        {
            cptInfo.setEndDateD((Date) eDt.getTag());
        }
        else
        {
            cptInfo.setEndDate(null);
            cptInfo.setEndDateD(null);
        }

        // Keeps the remembered row's info icon tagged with this code object so the next dialog
        // opens on the updated info.
        cptInfoRow.findViewById(R.id.infoIconCPT).setTag(cpt);

        infoDialog.dismiss();
    }

    /**
     * This method display the data picker dialog for selecting the date.
     *
     * @param date
     */
    public void showDatePicker(Date date)
    {
        // The activity is passed as the date-set and clear listener, so the result reaches
        // onDateChosen or onClear by dateTarget.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        ClearableDatePickerDialog datePickerDialog = new ClearableDatePickerDialog(calendar, this, this, this);
        datePickerDialog.show();
    }

    @Override
    public void onResult(Object result)
    {
        try
        {
            // All RequestTask replies arrive here: save and unseen-notes replies as String and the
            // admission fetch as AdmissionDateResponse.
            if (result instanceof String)
            {
                String response = (String) result;
                // A successful save returns RESULT_OK to the caller and closes the screen.
                if ("success".equalsIgnoreCase(response))
                {
                    Toast.makeText(ChargeCaptureDetailActivity.this, R.string.charge_capture_saved_successfully,
                            Toast.LENGTH_SHORT).show();

                    setResult(RESULT_OK);
                    finish();
                    ((EmobileApplication)getApplication()).resetShowPinDialog();
                }
                else if ("true".equalsIgnoreCase(response))
                {
                    ImageView imageView = (ImageView) findViewById(R.id.ivClinicalNote);
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(R.drawable.unread);
                    imageView.setOnClickListener(this);
                }

                else if ("false".equalsIgnoreCase(response))
                {
                    ImageView imageView = (ImageView) findViewById(R.id.ivClinicalNote);
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(R.drawable.read);
                    imageView.setOnClickListener(this);
                }
                else
                {
                    // Any other string reply is an error; onError2 picks the message from which
                    // request was tried.
                    onError2(null);
                }
            }
            else if (result instanceof AdmissionDateResponse)
            {
                handleAdmissionDate((AdmissionDateResponse) result);
            }

        }
        catch (Exception e)
        {
            AppLogger.logException(e, logTag, "Error occur in onSuccess method");
            Log.e(logTag, "Error occur in onSuccess method", e);
        }
    }

    @Override
    public void onError2(String message)
    {
        // With no message, saveAttempted is checked first, so once a save has been sent it wins
        // over the admission-fetch wording; with neither set an empty toast is shown.
        if (message == null)
        {
            if (saveAttempted)
            {
                message = "Fail to save charge capture";
            }
            else if (admissionFetchAttempted)
            {
                message = "Fail to fetch admission date";
            }
            else
            {
                message = "";
            }
        }

        Toast.makeText(ChargeCaptureDetailActivity.this, message,
                Toast.LENGTH_SHORT).show();
        AppLogger.logMessage(logTag, message);
        Log.e(logTag, message);
    }

    /**
     * Checks the facility, primary assessment and admission date before the charge is saved.
     */
    private void saveCharge(final String action)
    {
        // The facility text must still match the picked facility name, ignoring case and outer
        // spaces. Example: "Main Clinic" picked but edited to "Main" gives the select-facility
        // toast.
        if (facilityInput.getText().toString().trim().equalsIgnoreCase(facilityName) && facilityId != -1)
        {
            String assessment = primaryAssessment;
            // With ICDs present but none primary, the user must confirm; Yes sends the save
            // straight to saveChargeInfo and No returns without saving.
            if (assessment == null || assessment.isEmpty())
            {
                List<ChargeICDCPT> icds = this.icdList;
                if (icds != null && !icds.isEmpty())
                {
                    new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AppCompatAlertDialogStyle))
                            .setMessage(R.string.primary_assessment_not_selected)
                            .setCancelable(false)
                            .setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    saveChargeInfo(action);
                                }
                            })
                            .setNegativeButton(R.string.dialog_no, null)
                            .show();
                    return;
                }
            }

            // The admission date must exist both as a value and as label text; the label is empty,
            // for example, after clearing it in the picker.
            if (admissionDate != null && admissionDateView.length() != 0)
            {
                // Save-and-done with no ICD or no CPT is blocked by a message when the per-user
                // check is on, which is its default.
                if (actionSaveAndDone.equalsIgnoreCase(action)
                    && (AppUtils.isCollectionEmpty(icdList) || AppUtils.isCollectionEmpty(cptList))
                    && isIcdCptCheckEnabled(this))
                {
                    DialogUtils.createMessageDialog(getString(R.string.charge_capture_icd_cpt_check_message), this)
                            .show();
                }
                else
                {
                    saveChargeInfo(action);
                }
            }
            else
            {
                // A missing admission date is reset on both field and label before asking the user
                // to pick one.
                admissionDate = null;
                admissionDateView.setText("");
                DialogUtils.createMessageDialog(getString(R.string.select_admission_date), this).show();
            }
            return;
        }

        Toast.makeText(this, R.string.please_select_facility, Toast.LENGTH_SHORT).show();
    }

    private List<Physician> fetchReferringProviders(String name)
    {

        // Blocking call; it runs on the filter's worker thread. The list stays empty when the
        // server replies "0" or the call fails.
        List<Physician> list = new ArrayList<Physician>();

        HTTPRequestWrapper httpRequest = new HTTPRequestWrapper(
                ServerConfig.getSessionKey(), HTTPRequestWrapper.RequestType.POST,
                HTTPRequestWrapper.ResponseType.STRING);
        httpRequest.setHeader("uid", ServerConfig.getUserName());
        httpRequest.setHeader("access_token", ServerConfig.getDeviceToken());
        httpRequest.setHeader("action", "getReferringProviders");
        httpRequest.setHeader("name", name);

        try
        {
            String result = RequestExecutor.getInstance().getResponse(String.class, httpRequest,
                    ChargeCaptureDetailActivity.this);

            // Any reply other than "0" is parsed by Gson as a JSON array of Physician.
            if (!"0".equalsIgnoreCase(result))
            {
                Gson gson = new Gson();
                Type type = new TypeToken<List<Physician>>()
                {
                }.getType();

                list = (List<Physician>) gson.fromJson(result, type);
            }

        }
        catch(SessionTimeoutException sessionException)
        {
            AppLogger.logMessage(logTag,
                                 "Session time-out occur in loadRefProvider method.");
            Log.i(logTag,
                  "Session time-out occur in loadRefProvider method.",
                  sessionException);
            // A session timeout is handed to AppUtils; the empty list is still returned.
            AppUtils.handleSessionTimeOut(getApplicationContext());
        }
        catch (Exception ex)
        {
            AppLogger.logException(ex, logTag,
                                   "Error occur in loadRefProvider method");
            Log.e(logTag, "Error occur in loadRefProvider method", ex);
        }

        return list;
    }

    /**
     * Builds the charge as JSON and sends it to the server.
     */
    private void saveChargeInfo(String billType)
    {
        AppLogger.logMessage(logTag, "saveChargeInfo method call.");
        JSONObject chargeJson = new JSONObject();
        try
        {
            // A blank referring-provider field sends id 0 and an empty name. Typed text must equal
            // the name picked from the list, ignoring case; otherwise the save stops with a toast.
            if (refProviderEnabled)
            {
                if (refProviderInput.getText().toString().trim().isEmpty())
                {
                    chargeJson.put("refprId", 0);
                    chargeJson.put("refprname", "");
                }
                else
                {
                    if (!refProviderInput.getText().toString().trim().equalsIgnoreCase(refProviderName))
                    {
                        Toast.makeText(this, R.string.please_select_referring_physician, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    chargeJson.put("refprId", refProviderId);
                    chargeJson.put("refprname", refProviderName);
                }
            }
            else
            {
                chargeJson.put("refprId", 0);
                chargeJson.put("refprname", "");
            }

            // Under the enterprise directory a practice must be chosen; -1 is the placeholder set
            // when several practices exist.
            if (enterpriseDirectory && practiceId == -1)
            {
                Toast.makeText(this, R.string.please_select_practice, Toast.LENGTH_SHORT).show();
                return;
            }

            // serviceDateText is also the default start and end date for CPTs without their own
            // dates.
            String serviceDateText = DateHelper.getInstance().formatDate(serviceDate, DateHelper.ECWDATEFORMATS.FORMAT_1);
            chargeJson.put("serviceDate", serviceDateText);
            chargeJson.put("sAdmissionDate",
                    DateHelper.getInstance().formatDate(admissionDate, DateHelper.ECWDATEFORMATS.FORMAT_1));
            // The discharge date is converted from the label's FORMAT_3 text into FORMAT_1, so
            // clearing the label changes what is sent even though dischargeDate keeps its value.
            chargeJson.put("sDischargeDate",
                    DateHelper.getInstance().convertDate(dischargeDateView.getText().toString().trim(),
                            DateHelper.ECWDATEFORMATS.FORMAT_3, DateHelper.ECWDATEFORMATS.FORMAT_1));
            chargeJson.put("sRoomNo", roomNoEdit.getText());
            chargeJson.put("sBIllingNotes", billingNoteEnabled ? billingNoteEdit.getText() : "");
            chargeJson.put("facName", facilityName);
            chargeJson.put("facid", facilityId);
            chargeJson.put("providerid", providerId);
            chargeJson.put("provider", providerNameView.getText().toString());
            chargeJson.put("billType", billType);
            chargeJson.put("primaryAssmt", primaryAssessment);

            // Only cameFromWhere 2 reuses the incomplete charge's charge id, encounter id,
            // template name and patient; 1 and 3 to 5 send 0 ids with the passed or intent
            // patient. An empty charge id is sent as 0.
            switch (cameFromWhere)
            {
                case 1:
                    chargeJson.put("nChargeId", 0);
                    chargeJson.put("nEncounterid", 0);
                    chargeJson.put("generictemplateName", "");
                    chargeJson.put("sPtname", chargeInfo.getPatientname());
                    chargeJson.put("nptid", chargeInfo.getPid());
                    chargeJson.put("pracId", "" + practiceId);
                    chargeJson.put("addtorl", addToRounding.isChecked() ? "1" : "0");
                    break;

                case 2:
                    chargeJson.put("nChargeId", incompleteCharge.getChargeid().isEmpty()
                            ? 0 : AppUtils.parseIntOrZero(incompleteCharge.getChargeid(), logTag));
                    chargeJson.put("nEncounterid", incompleteDetail.getnEncounterid());
                    chargeJson.put("generictemplateName", incompleteDetail.getGenerictemplateName());
                    chargeJson.put("sPtname", incompleteDetail.getsPtname());
                    chargeJson.put("nptid", incompleteDetail.getNptid());
                    chargeJson.put("pracId", "" + practiceId);
                    chargeJson.put("addtorl", addToRounding.isChecked() ? "1" : "0");
                    break;

                case 3:
                case 4:
                case 5:
                    chargeJson.put("nChargeId", 0);
                    chargeJson.put("nEncounterid", 0);
                    chargeJson.put("generictemplateName", "");
                    chargeJson.put("sPtname", patientName);
                    chargeJson.put("nptid", patientId);
                    chargeJson.put("pracId", "" + practiceId);
                    chargeJson.put("addtorl", addToRounding.isChecked() ? "1" : "0");
                    break;
            }

            // move the primary assessment to the top of the ICD list
            if (selectedIcdBox != null && actionSaveAndDone.equalsIgnoreCase(billType))
            {
                ChargeICDCPT primary = (ChargeICDCPT) selectedIcdBox.getTag();
                if (primary != null && icdList != null && !icdList.isEmpty())
                {
                    // Swaps move the primary one step forward at a time until it is first.
                    // Example: [A, B, C] with primary C becomes [A, C, B] and then [C, A, B].
                    while (icdList.indexOf(primary) != 0)
                    {
                        int index = icdList.indexOf(primary);
                        Collections.swap(icdList, index, index - 1);
                    }
                }
            }

            // Maps each ICD id to its 1-based position. Example: [C, A, B] gives C:1, A:2, B:3.
            JSONObject icdCodes = new JSONObject();
            int order = 1;
            for (ChargeICDCPT icd : icdList)
            {
                icdCodes.put(icd.getId(), order);
                order++;
            }
            chargeJson.put("icdCodes", icdCodes);

            JSONArray cptArray = new JSONArray();
            for (ChargeICDCPT cpt : cptList)
            {
                JSONObject cptJson = new JSONObject();
                cptJson.put("cptCode", cpt.getValue());
                cptJson.put("cptItemid", cpt.getId());
                CptInfo cptInfo = cpt.getCptInfo();
                // A CPT never edited in the info dialog is sent with blank modifiers, the service
                // date as start and end, and 1.0 units.
                if (cptInfo == null)
                {
                    cptJson.put("mod1", "");
                    cptJson.put("mod2", "");
                    cptJson.put("mod3", "");
                    cptJson.put("startDate", serviceDateText);
                    cptJson.put("endDate", serviceDateText);
                    cptJson.put("units", 1.0);
                }
                else
                {
                    cptJson.put("mod1", cptInfo.getMod1());
                    cptJson.put("mod2", cptInfo.getMod2());
                    cptJson.put("mod3", cptInfo.getMod3());
                    if (cptInfo.getStartDateD() != null)
                    {
                        cptJson.put("startDate", DateHelper.getInstance().formatDate(
                                cptInfo.getStartDateD(), DateHelper.ECWDATEFORMATS.FORMAT_1));
                    }
                    else
                    {
                        cptJson.put("startDate", serviceDateText);
                    }

                    if (cptInfo.getEndDateD() != null)
                    {
                        cptJson.put("endDate", DateHelper.getInstance().formatDate(
                                cptInfo.getEndDateD(), DateHelper.ECWDATEFORMATS.FORMAT_1));
                    }
                    else
                    {
                        cptJson.put("endDate", serviceDateText);
                    }

                    // Units that cannot be parsed, such as an empty string, fall back to 1.0.
                    try
                    {
                        cptJson.put("units", Float.parseFloat(cptInfo.getUnits()));
                    }
                    catch (RuntimeException e)
                    {
                        cptJson.put("units", 1.0);
                    }
                }

                // Links fill icd1 upward with code values, then the remaining slots down to icd4
                // are blanked. Example: links [A, B] set icd1 and icd2, and the loop blanks icd4
                // and icd3.
                List<ChargeICDCPT> links = icdLinks.get(cpt);
                if (links == null)
                {
                    cptJson.put("icd1", "");
                    cptJson.put("icd2", "");
                    cptJson.put("icd3", "");
                    cptJson.put("icd4", "");
                }
                else
                {
                    int size = links.size();
                    int count = 0;
                    while (count < size)
                    {
                        ChargeICDCPT icd = links.get(count);
                        count++;
                        cptJson.put("icd" + count, icd.getValue());
                    }
                    for (int emptyIndex = 4; emptyIndex > count; emptyIndex--)
                    {
                        cptJson.put("icd" + emptyIndex, "");
                    }
                }
                cptArray.put(cptJson);
            }
            chargeJson.put("cptList", cptArray);

            HTTPRequestWrapper requestWrapper = new HTTPRequestWrapper(ServerConfig.getSessionKey(),
                    HTTPRequestWrapper.RequestType.POST, HTTPRequestWrapper.ResponseType.STRING);
            requestWrapper.setHeader("uid", ServerConfig.getUserName());
            requestWrapper.setHeader("access_token", ServerConfig.getDeviceToken());
            // Here the action goes as a query parameter built into the URL, while the charge
            // travels as the JSON body.
            requestWrapper.addParam("action", "saveChargeInfo");
            requestWrapper.setBody(chargeJson.toString());
            requestWrapper.setUrl(ServerConfig.getSessionKey() + "?"
                    + RequestExecutor.buildPairQuery(requestWrapper.getPairs(), "UTF-8"));

            Dialog dialog = DialogUtils.createLoadingDialog(this, null);
            new RequestTask(this, this, dialog, requestWrapper).execute(String.class);
            // Set after the request starts, so onError2 reports save failures from now on.
            saveAttempted = true;
        }
        catch (JSONException e)
        {
            // A JSON failure is reported and nothing is sent.
            AppLogger.logException(e, logTag, "Error occur in saveChargeInfo method");
            Log.e(logTag, "Error occur in saveChargeInfo method", e);
            Toast.makeText(this, R.string.error_saving_charge_capture_detail, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Adds a row for each ICD or CPT code to the given container.
     */
    private void addCodeRows(LinearLayout container, List<ChargeICDCPT> list, boolean isIcd)
    {
        // A null list draws nothing.
        if (list == null)
        {
            return;
        }

        try
        {
            for (int i = 0; i < list.size(); i++)
            {
                ChargeICDCPT code = list.get(i);
                if (isIcd)
                {
                    // Row, checkbox and delete button are all tagged with the code so the shared
                    // click handler can recover it from whichever view was clicked.
                    LinearLayout row = (LinearLayout) inflater.inflate(R.layout.charge_capture_detail_icd_item, null);
                    CheckBox checkBox = (CheckBox) row.findViewById(R.id.checkBoxICD);
                    checkBox.setOnClickListener(this);
                    ImageView deleteBtn = (ImageView) row.findViewById(R.id.deleteICDBtn);
                    deleteBtn.setOnClickListener(this);
                    ((TextView) row.findViewById(R.id.codeNoICD)).setText(code.getValue());
                    ((TextView) row.findViewById(R.id.codeNameICD)).setText(code.getName());
                    row.setTag(code);
                    row.setOnClickListener(this);
                    deleteBtn.setTag(code);
                    checkBox.setTag(code);

                    // Restores the primary mark when a code matches primaryAssessment and no box
                    // is marked yet: performClick checks the box and runs onClick, which records
                    // it. Example: primary "A" marks the first row whose value is A, and later
                    // matches are skipped.
                    if (primaryAssessment.trim().equalsIgnoreCase(code.getValue()) && selectedIcdBox == null)
                    {
                        checkBox.performClick();
                    }

                    icdViews.put(code, row);
                    container.addView(row);
                }
                else
                {
                    LinearLayout row = (LinearLayout) inflater.inflate(R.layout.charge_capture_detail_cpt_item, null);
                    ImageView infoIcon = (ImageView) row.findViewById(R.id.infoIconCPT);
                    infoIcon.setOnClickListener(this);
                    ImageView deleteIcon = (ImageView) row.findViewById(R.id.deleteIconCPT);
                    deleteIcon.setOnClickListener(this);
                    row.setOnClickListener(this);
                    // The link area is tagged with its CPT so removeRow can find which CPT a
                    // linked ICD row belongs to.
                    row.findViewById(R.id.cptLinkContainer).setTag(code);
                    ((TextView) row.findViewById(R.id.codeNoCPT)).setText(code.getValue());
                    ((TextView) row.findViewById(R.id.codeNameCPT)).setText(code.getName());
                    // The index is the number of CPT rows already drawn. Example: with two CPT
                    // rows present the new one gets 2.
                    code.setIndexOfList(cptViews.size());
                    row.setTag(code);
                    deleteIcon.setTag(code);
                    infoIcon.setTag(code);
                    cptViews.put(code, row);
                    container.addView(row);
                }
            }
        }
        catch (Exception e)
        {
            AppLogger.logException(e, logTag, "Error occur in addICDCPT method");
            Log.e(logTag, "Error occur in addICDCPT method", e);
        }
    }

    /**
     * Links the selected ICD codes to the selected CPT codes.
     */
    private void linkIcdToCpt(boolean linkAll)
    {
        try
        {
            // Link-all only acts with a speech setting of 1: every CPT and the first four ICDs in
            // icdViews order are selected, then linked by the block below.
            if ((1 == speechAnywhereEnabled || 1 == mModalEnabled) && linkAll)
            {
                for (ChargeICDCPT cpt : cptList)
                {
                    selectedCptViews.put(cpt, cptViews.get(cpt));
                    Iterator<ChargeICDCPT> iterator = icdViews.keySet().iterator();
                    int count = 1;
                    // The loop walks every ICD but stops adding after the fourth.
                    while (iterator.hasNext())
                    {
                        ChargeICDCPT icd = iterator.next();
                        if (count <= 4)
                        {
                            selectedIcdViews.put(icd, icdViews.get(icd));
                            count++;
                        }
                    }
                }
            }

            if (!AppUtils.isMapEmpty(selectedIcdViews) && !AppUtils.isMapEmpty(selectedCptViews))
            {
                for (ChargeICDCPT cpt : selectedCptViews.keySet())
                {
                    View cptRow = selectedCptViews.get(cpt);
                    LinearLayout linkContainer = (LinearLayout) cptRow.findViewById(R.id.cptLinkContainer);
                    // Linking replaces, rather than adds to, the CPT's earlier links: its drawn
                    // links and link list are cleared first.
                    linkContainer.removeAllViews();
                    if (icdLinks.get(cpt) != null)
                    {
                        icdLinks.get(cpt).clear();
                    }

                    for (ChargeICDCPT icd : selectedIcdViews.keySet())
                    {
                        View icdRow = selectedIcdViews.get(icd);
                        // Each linked ICD gets its own indented row under the CPT, with the
                        // primary checkbox hidden and its own delete button.
                        LinearLayout linkedRow = (LinearLayout) inflater.inflate(
                                R.layout.charge_capture_detail_icd_item, null);
                        linkedRow.findViewById(R.id.checkBoxICD).setVisibility(View.GONE);
                        ImageView deleteBtn = (ImageView) linkedRow.findViewById(R.id.deleteICDBtn);
                        deleteBtn.setOnClickListener(this);
                        ((TextView) linkedRow.findViewById(R.id.codeNoICD)).setText(icd.getValue());
                        ((TextView) linkedRow.findViewById(R.id.codeNameICD)).setText(icd.getName());
                        linkedRow.setTag(icd);
                        linkedRow.setOnClickListener(this);
                        deleteBtn.setTag(icd);
                        LinearLayout dataLayout = (LinearLayout) linkedRow.findViewById(R.id.dataLayout);
                        dataLayout.setPadding(60, 0, 0, 0);
                        linkedRow.setBackgroundColor(Color.parseColor("#F9F9F9"));
                        // removeRow reads this tag to treat the delete as an unlink.
                        dataLayout.setTag("linkedICD");
                        // Called after setOnClickListener, which turns clickable on, so the linked
                        // row itself ignores taps while its delete button still works.
                        linkedRow.setClickable(false);
                        linkContainer.addView(linkedRow);

                        if (icdLinks.containsKey(cpt))
                        {
                            icdLinks.get(cpt).add(icd);
                        }
                        else
                        {
                            List<ChargeICDCPT> links = new ArrayList<ChargeICDCPT>();
                            links.add(icd);
                            icdLinks.put(cpt, links);
                        }
                        clearSelection(icdRow);
                    }
                    clearSelection(cptRow);
                }

                // After linking, the icon returns to its idle state and both selections are
                // emptied, so the next link starts fresh.
                linkIcon.setBackgroundResource(R.drawable.link_aleready_select);
                selectedIcdViews.clear();
                selectedCptViews.clear();
            }
        }
        catch (Exception e)
        {
            AppLogger.logException(e, logTag, "Error occur in linkICDToCPT method");
            Log.e(logTag, "Error occur in linkICDToCPT method", e);
        }
    }

    /**
     * This class loads the ICD and CPT codes of a charge or of a template.
     */
    private class ChargeDetailTask extends AsyncTask<String, Void, Boolean>
    {

        private Dialog progressDailog;
        /**
         * Working state filled on the background thread: links rebuilt from saved CptInfo, fetched
         * ICDs keyed by code value, and the fetched codes themselves.
         */
        private Map<ChargeICDCPT, List<ChargeICDCPT>> icdCptLinks = new HashMap<ChargeICDCPT, List<ChargeICDCPT>>();
        private Map<String, ChargeICDCPT> codeByValue = new HashMap<String, ChargeICDCPT>();
        private List<ChargeICDCPT>  cptItems = new ArrayList<ChargeICDCPT>(),
                                    icdItems = new ArrayList<ChargeICDCPT>();
        /**
         * fromTemplate selects template or past-visit codes appended to the charge; otherwise the
         * whole incomplete charge is fetched and replaces the current codes. sessionExpired is
         * checked first in onPostExecute.
         */
        private boolean fromTemplate, sessionExpired;


        public ChargeDetailTask(boolean target)
        {
            this.fromTemplate = target;
        }

        @Override
        protected Boolean doInBackground(String... params)
        {
            boolean success = false;
            Generictemplate template;
            Patientpastvisit pastVisit;
            try
            {
                // Selections are dropped because onPostExecute fills them again to redraw links.
                selectedCptViews.clear();
                selectedIcdViews.clear();

                if (fromTemplate)
                {
                    // The template screen leaves either a generic template or a past visit in
                    // AppState; the past visit is used when no template is present.
                    template = appState.getGenericTemplate();
                    if (template != null)
                    {
                        // An ICD already checked as primary stays primary, as in addCodeRows.
                        if (selectedIcdBox == null)
                            primaryAssessment = template.getPrimaryAssmt();
                        success = loadCodes(template.getIcdCodes(),
                                            template.getCptList(),
                                            "");
                    }
                    else
                    {
                        pastVisit = appState.getPatientPastVisit();
                        if (selectedIcdBox == null)
                            primaryAssessment = pastVisit.getPrimaryAssmt();

                        String templateName = pastVisit.getGenerictemplateName();
                        // A non-empty template name changes how loadIcdCodes chooses the ICD ids.
                        if (!"".equals(templateName))
                        {
                            success = loadCodes(pastVisit.getIcdCodes(),
                                                pastVisit.getCptList(),
                                                templateName);
                        }
                        else
                        {
                            success = loadCodes(pastVisit.getIcdCodes(), pastVisit.getCptList(), "");
                        }
                    }
                }
                else
                {
                    // Loading the incomplete charge replaces everything: codes, links and primary
                    // mark are reset first.
                    icdList.clear();
                    cptList.clear();
                    icdLinks.clear();
                    IncompleteChargeDetailResponse chargeDetailResponse;
                    primaryAssessment = "";
                    selectedIcdBox = null;
                    HTTPRequestWrapper requestWrapper = new HTTPRequestWrapper(ServerConfig.getSessionKey(),
                            HTTPRequestWrapper.RequestType.POST, HTTPRequestWrapper.ResponseType.JSON);
                    requestWrapper.setHeader("uid", ServerConfig.getUserName());
                    requestWrapper.setHeader("access_token", ServerConfig.getDeviceToken());
                    requestWrapper.setHeader("action", "getIncompleteChargeDetails");
                    requestWrapper.setHeader("chargeId", params[0]);

                    chargeDetailResponse = RequestExecutor.getInstance().getResponse(
                            IncompleteChargeDetailResponse.class, requestWrapper, ChargeCaptureDetailActivity.this);
                    // On success the details drive the later field updates in onPostExecute, and
                    // the patient id is taken from them.
                    if ("success".equalsIgnoreCase(chargeDetailResponse.getStatus()))
                    {
                        incompleteDetail = chargeDetailResponse.getResponse();
                        primaryAssessment = incompleteDetail.getPrimaryAssmt();
                        patientId = incompleteDetail.getNptid();

                        success = loadCodes(incompleteDetail.getIcdCodes(),
                                            incompleteDetail.getCptList(),
                                            incompleteDetail.getGenerictemplateName());
                    }
                    else
                    {
                        // On failure the toast is posted to the UI thread, and the screen closes
                        // with RESULT_CANCELED.
                        runOnUiThread(() -> Toast.makeText(ChargeCaptureDetailActivity.this, R.string.fail_to_fetch_charge_capture_detail,
                                Toast.LENGTH_SHORT).show());
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                }
            }
            catch(SessionTimeoutException sessionException)
            {
                AppLogger.logMessage(logTag,
                                     "Session time-out occur in ChargeDetailTask$doInBackground method.");
                Log.i(logTag,
                      "Session time-out occur in ChargeDetailTask$doInBackground method.",
                      sessionException);
                sessionExpired = true;
            }
            catch (Exception e)
            {
            	AppLogger.logException(e, logTag, "Error occur in ChargeDetailTask$doInBackground method");
                Log.e(logTag, "Error occur in ChargeDetailTask$doInBackground method", e);
            }
            return success;
        }

        @Override
        protected void onPreExecute()
        {
            progressDailog = DialogUtils.createLoadingDialog(
                ChargeCaptureDetailActivity.this, null);
            progressDailog.show();
            super.onPreExecute();
        }

        private boolean loadCodes(Map<String, String> codesMap, List<CptInfo> cptInfos, String templateName)
        {
            // Each code is fetched from the server one request at a time. publishProgress then
            // lets the UI thread draw rows and fill the view maps before onPostExecute looks up
            // links in them.
            loadIcdCodes(codesMap, templateName);
            loadCptItems(cptInfos);
            publishProgress();

            // Only CPTs with saved info can carry links. Each saved icd1 to icd4 value is matched
            // to a fetched ICD by code value, so a link survives only if that ICD was fetched.
            for (ChargeICDCPT cpt: cptItems)
            {
                CptInfo info = cpt.getCptInfo();
                if (info == null)
                {
                    continue;
                }

                List<ChargeICDCPT> links = new ArrayList<ChargeICDCPT>();
                icdCptLinks.put(cpt, links);

                addLinkedIcd(links, info.getIcd1());
                addLinkedIcd(links, info.getIcd2());
                addLinkedIcd(links, info.getIcd3());
                addLinkedIcd(links, info.getIcd4());
            }

            return true;

        }

        private void loadIcdCodes(Map<String, String> map, String templateName)
        {
            // With a non-blank template name, the ids requested come from the comma-separated
            // parts of that name, in order, one per entry of the map, instead of from the map's
            // keys. Example: name "a,b" with a two-entry map requests a and b.
            if (!"".equals(AppUtils.trimSafe(templateName)))
            {
                String[] icds = AppUtils.trimSafe(templateName).split(",");
                int count = 0;
                for (int i=0; i < map.size(); i++)
                {
                    String key = icds[count++];
                    ChargeICDCPT icd = fetchCodeDetail(key, "icd");
                    if (icd != null)
                    {
                        icdItems.add(icd);
                        codeByValue.put(icd.getValue(), icd);
                    }
                }
            }
            else
            {
                for (String key: map.keySet())
                {
                    ChargeICDCPT icd = fetchCodeDetail(key, "icd");
                    if (icd != null)
                    {
                        icdItems.add(icd);
                        codeByValue.put(icd.getValue(), icd);
                    }
                }
            }
        }

        private void loadCptItems(List<CptInfo> list)
        {
            // Each saved CptInfo is fetched by its item id and reattached to the returned code, so
            // its modifiers, units and dates are kept.
            for (CptInfo info: list)
            {
                ChargeICDCPT cpt = fetchCodeDetail(info.getCptItemid(), "cpt");
                if (cpt != null)
                {
                    cpt.setCptInfo(info);
                    cptItems.add(cpt);
                }
            }
        }

        private void addLinkedIcd(List<ChargeICDCPT> list, String icdId)
        {
            // Blank values and values with no fetched ICD are skipped.
            if (!"".equalsIgnoreCase(AppUtils.trimSafe(icdId)))
            {
                ChargeICDCPT icd = codeByValue.get(AppUtils.trimSafe((icdId)));
                if (icd != null)
                {
                    list.add(icd);
                }
            }
        }

        @Override
        protected void onProgressUpdate(Void... values)
        {
            try
            {
                // Runs on the UI thread. Template codes are appended and only their rows drawn,
                // with the unsaved-change flags set; the incomplete charge instead redraws both
                // containers from the refilled lists.
                icdList.addAll(icdItems);
                cptList.addAll(cptItems);

                if (fromTemplate)
                {
                    addCodeRows(icdContainer, icdItems, true);
                    addCodeRows(cptContainer, cptItems, false);
                    icdCodeAdded = !AppUtils.isCollectionEmpty(icdItems);
                    cptCodeAdded = !AppUtils.isCollectionEmpty(cptItems);
                    selectDefaultIcd();
                }
                else
                {
                    icdContainer.removeAllViews();
                    cptContainer.removeAllViews();
                    addCodeRows(icdContainer, icdList, true);
                    addCodeRows(cptContainer, cptList, false);
                }
            }
            catch (RuntimeException e)
            {
                Log.e(logTag,
                      "Error occur in ChargeDetailTask$onProgressUpdate method",
                      e);
                AppLogger.logException(e, logTag,
                                       "Error occur in ChargeDetailTask$onProgressUpdate method");
            }
            super.onProgressUpdate(values);
        }

        private ChargeICDCPT fetchCodeDetail(String id, String type)
        {
            // Asks getCodeDetails for one code by type ("icd" or "cpt") and item id.
            HTTPRequestWrapper webRequest = new HTTPRequestWrapper(ServerConfig.getSessionKey(),
                    HTTPRequestWrapper.RequestType.POST, HTTPRequestWrapper.ResponseType.STRING);

            webRequest.setHeader("uid", ServerConfig.getUserName());
            webRequest.setHeader("access_token", ServerConfig.getDeviceToken());
            webRequest.setHeader("action", "getCodeDetails");
            webRequest.setHeader("codetype", type);
            webRequest.setHeader("itemid", id);

            try
            {
                String codeString = RequestExecutor.getInstance().getResponse(String.class, webRequest, 
                        ChargeCaptureDetailActivity.this);
                // Keys are renamed by plain text replacement so Gson fills the id and value fields
                // of ChargeICDCPT.
                codeString = codeString.replaceAll("Name", "Name")
                        .replaceAll("Itemid", "Id")
                        .replaceAll("Code", "Value");

                Gson gson = new Gson();
                return gson.fromJson(codeString, CodeResponse.class).getResponse();
            }
            catch(SessionTimeoutException sessionException)
            {
                AppLogger.logMessage(logTag,
                                     "Session time-out occur in fetchRoundingList method");
                Log.i(logTag,
                      "Session time-out occur in fetchRoundingList method",
                      sessionException);
                // A timeout only sets the flag; the null return skips this code.
                sessionExpired = true;
            }
            catch (Exception ex)
            {
                Log.e(logTag, "Error occur in fetchRoundingList method", ex);
                AppLogger.logException(ex, logTag,
                                       "Error occur in fetchRoundingList method");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Boolean result)
        {
            try
            {
                // A session timeout hands off to AppUtils without touching the fields.
                if (sessionExpired)
                {
                    progressDailog.dismiss();
                    AppUtils.handleSessionTimeOut(getApplicationContext());
                    return;
                }

                // Only the incomplete-charge path copies server fields into the form.
                if (!fromTemplate && incompleteDetail != null)
                {
                    roomNoEdit.setText(incompleteDetail.getsRoomNo());
                    admissionDate = incompleteDetail.getsAdmissionDate();

                    // Missing admission and service dates default to today.
                    if(admissionDate == null)
                        admissionDate = new Date();

                    serviceDate = incompleteDetail.getServiceDate();

                    if(serviceDate == null)
                        serviceDate = new Date();

                    dischargeDate = incompleteDetail.getsDischargeDate();

                    // The discharge label is set before the default, so a missing discharge date
                    // shows blank while dischargeDate holds today.
                    dischargeDateView.setText(DateHelper.getInstance().formatDate(
                            dischargeDate, DateHelper.ECWDATEFORMATS.FORMAT_3));

                    if (dischargeDate == null)
                    {
                        dischargeDate = new Date();
                    }

                    admissionDateView.setText(DateHelper.getInstance().formatDate(
                        admissionDate,
                        DateHelper.ECWDATEFORMATS.FORMAT_3));
                    serviceDateView.setText(DateHelper.getInstance().formatDate(
                            serviceDate,
                            DateHelper.ECWDATEFORMATS.FORMAT_3));
                    billingNoteEdit.setText(incompleteDetail.getsBIllingNotes());

                    if (refProviderEnabled)
                    {
                        refProviderId = incompleteDetail.getRefprId();
                        refProviderName = incompleteDetail.getRefprname();
                        refProviderInput.setText(incompleteDetail.getRefprname().trim());
                    }
                    facilityId = incompleteDetail.getFacid();
                    facilityName = incompleteDetail.getFacName();
                    // With no adapter, setText cannot run the autocomplete filter and pop up the
                    // list; the adapter is put back below.
                    facilityInput.setAdapter(null);
                    facilityInput.setText(facilityName);
                }

                progressDailog.dismiss();

                // Saved links are redrawn by selecting each linked CPT and its ICDs and calling
                // linkIcdToCpt, which also clears the selections after each CPT.
                for (ChargeICDCPT cpt: icdCptLinks.keySet())
                {
                    List<ChargeICDCPT> links = icdCptLinks.get(cpt);
                    if (!AppUtils.isCollectionEmpty(links))
                    {
                        View displayedCpt = cptViews.get(cpt);
                        selectedCptViews.put(cpt, displayedCpt);
                        for (ChargeICDCPT icd: links)
                        {
                            View displayedIcd = icdViews.get(icd);
                            selectedIcdViews.put(icd, displayedIcd);
                        }
                        linkIcdToCpt(false);
                    }
                }
            }
            catch (Exception ex)
            {
            	AppLogger.logException(ex, logTag,
                                       "Error occur in ChargeDetailTask$onPostExecute method ");
                Log.e(logTag, "Error occur in ChargeDetailTask$onPostExecute method", ex);
            }

            // onDestroy clears the field if the screen closed while the task ran.
            if (facilityInput != null)
            {
                facilityInput.setAdapter(facilityAdapter);
            }

            super.onPostExecute(result);
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear,
                          int dayOfMonth)
    {
        // Forwards the picked date; monthOfYear is zero-based as DatePicker gives it.
        onDateChosen(year, monthOfYear, dayOfMonth);
    }

    @Override
    public void onClear()
    {
        switch (dateTarget)
        {
            case 1: // admission date
                // Clearing admission also drops the value, so saveCharge asks for a new one.
                admissionDate = null;
                admissionDateView.setText("");
                admDateUpdated = true;
                break;

            case 2: // Service date
                serviceDateView.setText("");
                serDateUpdated = true;
                break;

            case 3: // Discharge date
                dischargeDateView.setText("");
                disDateUpdated = true;
                break;

            case 4: // Start date
            {
                // Clearing a CPT date removes its tag, so saveCptInfo stores null and
                // saveChargeInfo falls back to the service date.
                TextView sD = (TextView) infoDialog.findViewById(R.id.startDt);
                sD.setTag(null);
                sD.setText("");
            }
            break;

            case 5: // End date
            {
                TextView eDt = (TextView) infoDialog.findViewById(R.id.endDt);
                eDt.setTag(null);
                eDt.setText("");
            }
        }

    }

    /**
     * This method updates the text box text.
     */
    private void onDateChosen(int year, int monthOfYear, int dayOfMonth)
    {
        // set changes only the date fields, so the current time of day stays in the Date.
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, monthOfYear, dayOfMonth);

        switch (dateTarget)
        {
            case 1: // admission date
                admissionDate = calendar.getTime();
                admissionDateView.setText(DateHelper.getInstance().formatDate(
                    admissionDate,
                    DateHelper.ECWDATEFORMATS.FORMAT_3));
                admDateUpdated = true;
                break;

            case 2: // Service date
                serviceDate = calendar.getTime();
                serviceDateView.setText(DateHelper.getInstance().formatDate(
                    serviceDate,
                    DateHelper.ECWDATEFORMATS.FORMAT_3)
                );
                serDateUpdated = true;
                break;

            case 3: // Discharge date
                dischargeDate = calendar.getTime();
                dischargeDateView.setText(DateHelper.getInstance().formatDate(
                    dischargeDate,
                    DateHelper.ECWDATEFORMATS.FORMAT_3));
                disDateUpdated = true;
                break;

            case 4: // Start date
            {
                // CPT dates keep the Date as a tag for saveCptInfo and show FORMAT_1 text, unlike
                // the FORMAT_3 main labels.
                TextView sD = (TextView) infoDialog.findViewById(R.id.startDt);
                sD.setTag(calendar.getTime());
                sD.setText(DateHelper.getInstance().formatDate(
                    calendar.getTime(),
                    DateHelper.ECWDATEFORMATS.FORMAT_1));
            }
            break;

            case 5: // End date
            {
                TextView eDt = (TextView) infoDialog.findViewById(R.id.endDt);
                eDt.setTag(calendar.getTime());
                eDt.setText(DateHelper.getInstance().formatDate(
                    calendar.getTime(),
                    DateHelper.ECWDATEFORMATS.FORMAT_1));
            }
        }
    }

    private void initializeFields(List<AssignedTo> list)
    {
        // The link and selection maps are created here, before any code rows or ChargeDetailTask
        // can use them.
        icdLinks = new HashMap<ChargeICDCPT, List<ChargeICDCPT>>();
        icdViews = new LinkedHashMap<ChargeICDCPT, View>();
        cptViews = new HashMap<ChargeICDCPT, View>();
        selectedCptViews = new HashMap<ChargeICDCPT, View>();
        selectedIcdViews = new LinkedHashMap<ChargeICDCPT, View>();

        // The default provider is chosen by AppState's index into the assigned-to list; its id and
        // name are sent on save.
        int defaultProviderPos = appState.getProviderIndex();
        providerNameView = (TextView) findViewById(R.id.providerName);
        selectedProvider = list.get(defaultProviderPos);

        if (selectedProvider != null)
        {
            providerNameView.setText(selectedProvider.getName());
            providerId = selectedProvider.getId();
        }

        facilityInput = (AutoCompleteTextView) findViewById(R.id.facilityAutoComplete);
        // Facility and room number stay disabled until edit mode is turned on.
        facilityInput.setEnabled(false);

        refProviderInput = (AutoCompleteTextView) findViewById(R.id.refProvider);
        roomNoEdit = (EditText) findViewById(R.id.roomNo);

        providerNameView.setEnabled(false);
        roomNoEdit.setEnabled(false);

        findViewById(R.id.editProviderDetail).setOnClickListener(this);

        admissionDateView = (TextView) findViewById(R.id.ccAdDateValue);

        admissionDateView.setOnClickListener(this);

        serviceDateView = (TextView) findViewById(R.id.ccServDateValue);
        serviceDateView.setOnClickListener(this);

        dischargeDateView = (TextView) findViewById(R.id.ccDesDateValue);
        // dischargeDate starts at today only as the picker's start point; the blank label is what
        // gets saved.
        dischargeDate = new Date();

        dischargeDateView.setText("");
        dischargeDateView.setOnClickListener(this);

        findViewById(R.id.ccCopyIcon).setOnClickListener(this);

        linkIcon = (ImageView) findViewById(R.id.ccLinkIcon);
        linkIcon.setOnClickListener(this);

        PracticeSettings practiceSettings = appState.getPracticeSettings();
        // A build number of 1 or more enables the billing note and, with the RefPrByAppt setting
        // "yes", the referring-provider field.
        int buildNo = AppUtils.parseIntOrZero(practiceSettings.getEmrMobileBuild(), logTag);
        refProviderEnabled = false;
        if (buildNo >= 1)
        {
			if ("yes".equalsIgnoreCase(practiceSettings.getRefPrByAppt()))
			{
				findViewById(R.id.refProviderContainer).setVisibility(
						View.VISIBLE);
				findViewById(R.id.referProvLable).setVisibility(View.VISIBLE);
				findViewById(R.id.refProvider).setVisibility(View.VISIBLE);
				refProviderEnabled = true;
			}			
        }

        switch (cameFromWhere)
        {
            case 1:
                // cameFromWhere 1 copies room, admission date, referring provider and facility
                // from the passed charge, with today as service date.
                roomNoEdit.setText(chargeInfo.getRoomno());
                admissionDate = chargeInfo.getAdmDate();
                serviceDate = new Date();

                if (refProviderEnabled)
                {
                    refProviderId = chargeInfo.getRefid();
                    refProviderName = chargeInfo.getRefPrName();
                    refProviderInput.setText(refProviderName.trim());
                }
                facilityId = chargeInfo.getFacilityid();
                facilityName = chargeInfo.getFacName();
                // The null adapter keeps setText from showing the autocomplete list; onCreate
                // attaches the real adapter afterwards.
                facilityInput.setAdapter(null);
                facilityInput.setText(facilityName);

                break;

            case 2:
                if(incompleteCharge != null)
                {
                	// Only the facility id is taken from the summary; ChargeDetailTask fills the
                	// rest from the full details.
                	facilityId = AppUtils.parseIntOrZero(incompleteCharge.getFacid(), logTag);

                    new ChargeDetailTask(false).execute(incompleteCharge.getChargeid());
                }
                break;

            case 3:
            case 4:
            case 5:
            	if (cameFromWhere == 5)
            	{
            		// cameFromWhere 5 prefers the default facility stored by onItemClick, falling
            		// back to the user's own facility.
            		String defaultName = PreferenceUtilities.getSecurePrivateString(this, "defaultFacNameForNewCharge", "");
            		String facility_id = PreferenceUtilities.getSecurePrivateString(this, "defaultFacIdForNewCharge", "");
            		
            		if (defaultName != null && !defaultName.isEmpty())
            		{
            			facilityName = defaultName;
            			facilityId = AppUtils.parseIntOrZero(facility_id, logTag);
            		}
            		else
            		{
            			facilityName = appState.getAppUser().getS_fac_name();
            			facilityId = appState.getAppUser().getFacility_id();
            		}
            	}
            	else
            	{
            		String webServiceName = PreferenceUtilities.getSecurePrivateString(this, "ecw_s_fac_name", "");
            		String facility_id = PreferenceUtilities.getSecurePrivateString(this, "ecw_s_fac_id", "");
            		
            		// Other new charges use the stored facility id unless it is empty or "-1",
            		// falling back to the user's facility.
            		if (!"-1".equalsIgnoreCase(facility_id) && !facility_id.isEmpty())
            		{
            			facilityName = webServiceName;
            			facilityId = AppUtils.parseIntOrZero(facility_id, logTag);
            		}
            		else
            		{
            			facilityName = appState.getAppUser().getS_fac_name();
            			facilityId = appState.getAppUser().getFacility_id();
            		}
            	}
            	
            	roomNoEdit.setText("");
                serviceDate = new Date();
                facilityInput.setText(facilityName);	

                break;
        }

        // Runs after the switch because it depends on the admission date set there; with none it
        // fetches one from the server.
        updateAdmissionDisplay();
        // Until ChargeDetailTask fills it, an incomplete charge shows today as its service date.
        serviceDateView.setText(DateHelper.getInstance().formatDate(
                (serviceDate != null) ? serviceDate : new Date(),
                DateHelper.ECWDATEFORMATS.FORMAT_3));

        findViewById(R.id.icdAddBtn).setOnClickListener(this);
        findViewById(R.id.cptAddBtn).setOnClickListener(this);

        addToRounding = (CheckBox) findViewById(R.id.chBoxAddToRoundingList);
        addToRounding.setChecked(false);

        billingNoteEdit = (EditText) findViewById(R.id.ccBillingNote);

        if (buildNo >= 1)
        {
            billingNoteEdit.setVisibility(View.VISIBLE);
            billingNoteEnabled = true;
        }
        else
        {
            findViewById(R.id.billingLable).setVisibility(View.GONE);
            billingNoteEdit.setVisibility(View.GONE);
            billingNoteEnabled = false;
        }

        icdContainer = (LinearLayout) findViewById(R.id.icdItemContainer);
        cptContainer = (LinearLayout) findViewById(R.id.cptItemContainer);

        // Both need views assigned above: truncation watches the room number and billing note
        // fields.
        loadPatientIdentifier();
        setupDataTruncation();

        // enable practice spinner if enterpriseDirectory is enabled
        if ("yes".equalsIgnoreCase(practiceSettings.getEnterpriseDirectory()))
        {
            // Shows the practice spinner and fetches practices for the starting facility.
            this.enterpriseDirectory = true;
            findViewById(R.id.refProviderContainer).setVisibility(View.VISIBLE);
            findViewById(R.id.practiceLable).setVisibility(View.VISIBLE);
            findViewById(R.id.spinnerPracticeName).setVisibility(View.VISIBLE);
            new PracticeInfoTask(this.facilityId).execute();
        }
    }

    /**
     * This class fetches the practice info of the given facility.
     */
    private class PracticeInfoTask extends AsyncTask <String, Void, Boolean>
    {
        /**
         * Set when the server returns no practices, which hides the spinner in onPostExecute.
         */
        private boolean noPracticeFound = false;
        private int facilityId;
        private List<AssignedTo> practices = new ArrayList<AssignedTo>();

        public PracticeInfoTask(int facilityId)
        {
            this.facilityId = facilityId;
        }

        @Override
        protected Boolean doInBackground(String... params)
        {
            return fetchPracticeInfo(this.facilityId);
        }

        private boolean fetchPracticeInfo(int facilityId)
        {
            HTTPRequestWrapper httpRequestWrapper;
            boolean fetched = false;
            try
            {
                httpRequestWrapper = new HTTPRequestWrapper(ServerConfig.getSessionKey(),
                        HTTPRequestWrapper.RequestType.POST, HTTPRequestWrapper.ResponseType.STRING);
                httpRequestWrapper.setHeader("uid", ServerConfig.getUserName());
                httpRequestWrapper.setHeader("access_token", ServerConfig.getDeviceToken());
                httpRequestWrapper.setHeader("action", "getPracticeInfo");
                httpRequestWrapper.setLongHeader("facilityid", facilityId);

                String response = RequestExecutor.getInstance().getResponse(String.class,
                        httpRequestWrapper, ChargeCaptureDetailActivity.this);

                JSONObject object = new JSONObject(response);
                // Missing status or response keys are read as empty strings, which count as no
                // practices found.
                String status = object.has("status") ? object.getString("status") : "";
                String practiceInfo = object.has("response") ? object.getString("response") : "";

                List<AssignedTo> practiceList = null;

                if ("success".equalsIgnoreCase(status) && !TextUtils.isEmpty(practiceInfo))
                {
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<AssignedTo>>(){}.getType();
                    practiceList = (List<AssignedTo>) gson.fromJson(practiceInfo, type);
                }

                if (practiceList != null && !practiceList.isEmpty())
                {
                    // A single practice is chosen automatically.
                    if (practiceList.size() == 1)
                    {
                        this.practices = practiceList;
                        // set default practice id
                        practiceId = this.practices.get(0).getId();
                    }
                    else
                    {

                        // Add the select practice text at the top of the spinner box
                        AssignedTo assignedTo = new AssignedTo();
                        // Several practices get a "Select Practice" entry with id -1 at the top,
                        // and practiceId is set to -1 so saving waits for a real choice.
                        assignedTo.setName("Select Practice");
                        assignedTo.setId(-1);
                        this.practices.add(assignedTo);
                        this.practices.addAll(practiceList);
                        // show select practice as a default value
                        practiceId = -1;
                    }
                }
                else
                {
                    AppLogger.logMessage(logTag, "Fail to fetch practice info from server");
                    Log.e(logTag, "Fail to fetch practice info from server");
                    this.noPracticeFound = true;
                }
                // True whenever the reply was read, including when no practice was found; false
                // only after an exception.
                fetched = true;
            }
            catch(SessionTimeoutException sessionException)
            {
                AppLogger.logMessage(logTag,
                                     "Session time-out occur in fetchPracticeList method");
                Log.i(logTag,
                      "Session time-out occur in fetchPracticeList method",
                      sessionException);
            }
            catch (Exception exception)
            {
                Log.e(logTag, "Error occur in fetchPracticeList method", exception);
            }

            return fetched;
        }

        @Override
        protected void onPostExecute(Boolean fetched)
        {
            // Only a completed fetch with no practices hides the spinner. A failed fetch falls to
            // the else branch and fills the spinner with the empty list.
            if (fetched && this.noPracticeFound)
            {
                findViewById(R.id.practiceLable).setVisibility(View.GONE);
                findViewById(R.id.spinnerPracticeName).setVisibility(View.GONE);
                Toast.makeText(ChargeCaptureDetailActivity.this.getApplicationContext(),
                    R.string.no_practice_info_found, Toast.LENGTH_SHORT).show();
            }
            else
            {
                findViewById(R.id.practiceLable).setVisibility(View.VISIBLE);
                findViewById(R.id.spinnerPracticeName).setVisibility(View.VISIBLE);
                populatePracticeSpinner(this.practices);
            }
            // The list is released once it has been handed to the spinner adapter.
            this.practices = null;
            super.onPostExecute(fetched);
        }
    }

    private void selectDefaultIcd()
    {
        // Only when no primary is set and ICDs exist; clicking the first ICD's checkbox runs
        // onClick, which records it as primary.
        if ("".equals(AppUtils.trimSafe(primaryAssessment))
            && !AppUtils.isCollectionEmpty(icdList))
        {
            View view = icdViews.get(icdList.get(0));
            if (view != null)
            {
                view.findViewById(R.id.checkBoxICD).performClick();
            }
        }
    }

    private void showFacilityAndRoomNo()
    {
        AppLogger.logMessage(logTag, "showFacilityAndRoomNoET() method call start.");
        // After two seconds the facility and room fields are shown and disabled; the null check
        // covers the screen having been destroyed in the meantime.
        Handler handler = new Handler();

        Runnable r = new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    if (facilityInput != null && roomNoEdit != null)
                    {
                        facilityInput.setVisibility(View.VISIBLE);
                        facilityInput.setEnabled(false);
                        roomNoEdit.setVisibility(View.VISIBLE);
                        roomNoEdit.setEnabled(false);
                    }
                }
                catch (RuntimeException e)
                {
                    AppLogger.logException(e, logTag, "Exception in showFacilityAndRoomNoET");
                }
            }
        };

        handler.postDelayed(r, 2000);
        AppLogger.logMessage(logTag, "showFacilityAndRoomNoET() method call end.");
    }

    /**
     * Backed by the physicians field rather than ArrayAdapter's own storage, so getCount and
     * getItem read that field, which the filter replaces.
     */
    private class PhysicianAdapter extends ArrayAdapter<Physician> implements Filterable, AdapterView.OnItemClickListener
    {

        public PhysicianAdapter(Context context, int textViewResourceId)
        {
            super(context, textViewResourceId);

        }

        @Override
        public int getCount()
        {
            return physicians.size();
        }

        @Override
        public Filter getFilter()
        {

            Filter filterResult = new Filter()
            {
                @Override
                protected FilterResults performFiltering(CharSequence constraint)
                {
                    // performFiltering runs on the filter's worker thread, which is why the
                    // blocking server call is allowed here. A null constraint returns empty
                    // results with count 0.
                    FilterResults filterResults = new FilterResults();
                    if (constraint != null)
                    {
                        List<Physician> found = fetchReferringProviders(constraint.toString());
                        filterResults.values = found;
                        filterResults.count = found.size();
                    }
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence constraint,
                        FilterResults results)
                {
                    // publishResults runs on the UI thread; zero results invalidate the list so
                    // the dropdown closes.
                    if (results != null && results.values != null)
                    {
                        physicians = (List<Physician>) results.values;
                    }
                    if (results != null && results.count > 0)
                    {
                        notifyDataSetChanged();
                    }
                    else
                    {
                        notifyDataSetInvalidated();
                    }
                }
            };
            return filterResult;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id)
        {
            try
            {
                // Records the picked provider; saveChargeInfo later requires the field text to
                // equal this name.
                Physician physician = physicians.get(position);

                refProviderId = AppUtils.parseIntOrZero(physician.getId().trim(), logTag);
                refProviderName = physician.getName().trim();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                if (imm != null)
                {
                    imm.hideSoftInputFromWindow(refProviderInput.getWindowToken(), 0);
                }

                refProviderUpdated = true;

            }
            catch (RuntimeException e)
            {
                AppLogger.logException(e, logTag, "Error occur in onItemClick method");
                Log.e(logTag, "Error occur in onItemClick method", e);
            }

        }

        @Override
        public Physician getItem(int position)
        {
            // Positions past the current list return null.
            if (physicians.size() > position)
            {
                return physicians.get(position);
            }
            else
            {
                return null;
            }
        }

    }

    private void setupSaveActionBar()
    {
        // Both action bar buttons route to onClick: saveLayout saves, and rightSaveDone saves with
        // the save-and-done action.
        View mActionbarView = getLayoutInflater().inflate(
            R.layout.custom_actionbar_charge_detail_save,
            null);
        TextView title = (TextView) mActionbarView.findViewById(R.id.sherlockTitle);
        title.setText(R.string.charges_capture);

        LinearLayout saveLayout = (LinearLayout) mActionbarView.findViewById(R.id.saveLayout);

        mActionbarView.findViewById(R.id.dividerLineLeft).setVisibility(View.VISIBLE);
        mActionbarView.findViewById(R.id.dividerLineLeft1).setVisibility(View.VISIBLE);
        saveLayout.setVisibility(View.VISIBLE);
        saveLayout.setOnClickListener(this);

        TextView tvRightSaveDone = (TextView) mActionbarView
                .findViewById(R.id.rightSaveDone);
        tvRightSaveDone.setVisibility(View.VISIBLE);

        tvRightSaveDone.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.
        		getDrawable(this, R.drawable.save_white),
                null, null, null);

        tvRightSaveDone.setText(R.string.save_n_done);
        tvRightSaveDone.setOnClickListener(this);
        AppUtils.setCustomDetailActionBar(mActionbarView,
                this);

    }

    private void populatePracticeSpinner(List<AssignedTo> assignedToList)
    {
        Spinner spinner = (Spinner) findViewById(R.id.spinnerPracticeName);
        // ArrayAdapter shows each AssignedTo through its toString.
        ArrayAdapter<Object> adapter = new ArrayAdapter<Object>(this,
            R.layout.list_item_cc_practice_spinner, assignedToList.toArray());
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(this);

        // preselect practice name
        if (!AppUtils.isCollectionEmpty(assignedToList)
            && cameFromWhere == 2
            && this.incompleteDetail != null)
        {
            // For an incomplete charge the saved practice id is selected again. Example: saved
            // "12" selects the entry with id 12, or leaves the first entry if none matches.
            String prachId = this.incompleteDetail.getPracId();
            if (!prachId.isEmpty())
            {
                practiceId = AppUtils.parseIntOrZero(prachId, logTag);
                int pos = 0;
                for (AssignedTo assignedTo: assignedToList)
                {
                    if (assignedTo.getId() == practiceId)
                    {
                        spinner.setSelection(pos);
                        break;
                    }
                    pos++;
                }
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
    {
        // Any spinner choice, including the "Select Practice" placeholder with id -1, becomes
        // practiceId.
        practiceId = ((AssignedTo) parent.getAdapter().getItem(pos)).getId();
    }

    private void updateAdmissionDisplay()
    {
        // Except for incomplete charges, a missing admission date is fetched from the server; an
        // incomplete charge shows its date or blank until ChargeDetailTask fills it.
        if (cameFromWhere != 2)
        {
            if (admissionDate == null)
            {
                loadAdmissionDate();
            }
            else
            {
                admissionDateView.setText(DateHelper.getInstance().
                        formatDate(admissionDate, DateHelper.ECWDATEFORMATS.FORMAT_3));
            }
        }
        else
        {
            admissionDateView.setText((admissionDate != null) ? DateHelper.getInstance().
                    formatDate(admissionDate, DateHelper.ECWDATEFORMATS.FORMAT_3) : "");
        }
    }

    private void loadAdmissionDate()
    {
    	
    	// Fetches the admission date for the current patient with the getAdmissionDateFromRL
    	// action.
    	fetchAdmissionDate(ServerConfig.getSessionKey(), 
    					   ServerConfig.getUserName(), 
    					   ServerConfig.getDeviceToken(),
    					   "getAdmissionDateFromRL",
    					   String.valueOf(this.patientId));    	
    }
    
    private void fetchAdmissionDate(String url, String uid, String accessToken, String action, String pid)
    {
        AppLogger.logMessage(logTag, "getAdmissionDateFromRL call.");

        HTTPRequestWrapper httpRequest = new HTTPRequestWrapper(url,
					        HTTPRequestWrapper.RequestType.POST, HTTPRequestWrapper.ResponseType.JSON);
	
	    httpRequest.setHeader("access_token", accessToken);
	    httpRequest.setHeader("uid", uid);
	    httpRequest.setHeader("action", action);
	    httpRequest.setHeader("patientId", pid);
	
	    // Set before the request so a failure makes onError2 report a failed admission fetch.
	    admissionFetchAttempted = true;
	    new RequestTask(this, ChargeCaptureDetailActivity.this,
	            DialogUtils.createLoadingDialog(ChargeCaptureDetailActivity.this, null),
	            httpRequest).execute(AdmissionDateResponse.class);
    }
    
    private void handleAdmissionDate(AdmissionDateResponse response)
    {
        try
        {
            DateHelper dateHelper = DateHelper.getInstance();
            // Defaults to today unless the server reports success. Example: a failed status shows
            // today; a successful reply that cannot be parsed leaves the date null and the label
            // blank, and saveCharge then asks for a date.
            Date date = new Date();

            if ("success".equalsIgnoreCase(response.getStatus()))
            {
                date = dateHelper.parseDate(response.getResponse(), DateHelper.ECWDATEFORMATS.FORMAT_4);
            }

            admissionDate = date;
            admissionDateView.setText((date != null) 
                ? dateHelper.formatDate(date, DateHelper.ECWDATEFORMATS.FORMAT_3) : "");
        }
        catch (RuntimeException e)
        {
            AppLogger.logException(e, logTag, "Error occur in handleGetAdmissionDateFromRL method.");
            Log.e(logTag, "Error occur in handleGetAdmissionDateFromRL method", e);
            onError2(null);
        }
    }

    private void setupDataTruncation()
    {
        AppState appState = AppState.getInstance();
        // Attaches a length and special-character watcher from the practice's validation entries
        // to the room number and billing note.
        if (appState.getPracticeSettings().isDataTruncationEnable())
        {
            for (ValidationData data : appState.getDataValidation().getChargeCapture())
            {
                if (FieldValidationHelper.matchesValidation("RoomNo", data))
                {
                    roomNoEdit.addTextChangedListener(new PatternTextWatcher(data.getMaxLength(), data
                        .getSpecialCharPattern(), roomNoEdit, this));
                }
                else if (FieldValidationHelper.matchesValidation("billingNotes", data))
                {
                    billingNoteEdit.addTextChangedListener(new PatternTextWatcher(data.getMaxLength(), data
                        .getSpecialCharPattern(), billingNoteEdit, this));
                    // The billing note is tagged with the view at tvCCDBillingNoteEV.
                    billingNoteEdit.setTag(findViewById(R.id.tvCCDBillingNoteEV));
                }
            }
        }
    }

    private void loadPatientIdentifier()
    {
        // When patient identifiers are off, a detail is built from the comma-separated patient
        // name, except for cameFromWhere 5.
        if (!PatientIdentifierUtils.isPatientIdentifierEnabled())
        {
            String[] names = AppUtils.splitCommaPair(patientName);
            if (cameFromWhere != 5)
            {
                patientIdentifier = PatientIdentifierUtils.createDetail(names[0], names[1], "", "");
            }
        }

        // The identifier view's close action calls handleClose.
        PatientIdentifierBinder.getInstance().bindView(findViewById(R.id.viewPtIdentifierChargeDetails),
            patientIdentifier,
            true,
            new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    handleClose();
                }
            });
    }
    
    @Override
    public void showHintAt(EditText editText, int lastValidBound)
    {
        // PatternTextWatcher callback when text runs past the allowed length; lastValidBound is
        // put into the message.
        String msg = getString(R.string.max_length_message, lastValidBound);
        applyFieldValue(editText, msg);
    }

    @Override
    public void showHint(EditText editText, String chars)
    {
        // PatternTextWatcher callback when disallowed characters are typed; they are listed in the
        // message.
        String msg = getString(R.string.invalid_char_message, chars);
        applyFieldValue(editText, msg);
    }

    private void applyFieldValue(EditText editText, String msg)
    {
        // Errors show as an inline hint on the billing note and as a toast on every other field.
        if (R.id.ccBillingNote == editText.getId())
        {
            FieldValidationHelper.showErrorHint(msg, editText);
        }
        else
        {
            FieldValidationHelper.showErrorToast(msg, editText);
        }
    }

    private void addDecimalLimitWatcher(final EditText text)
    {
        // Keeps units at one decimal place and, with no decimal point, at most 999.9.
        final double MAX_VALUE = 999.9;
        text.addTextChangedListener(new TextWatcher()
        {
            private int insertedCount;
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after)
            {
                // Records how many characters the edit inserts, so deletions are left alone.
                insertedCount = after;
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                try
                {
                    if (insertedCount != 0)
                    {
                        String value = AppUtils.trimSafe(s.toString());
                        if (value.contains("."))
                        {
                            // More than one digit after the point drops the last character.
                            // Example: typing 4 after "12.3" gives "12.34", which goes back to
                            // "12.3".
                            String[] array = value.split("\\.");
                            if (array.length > 1 && array[1].length() > 1)
                            {
                                s.delete(value.length() - 1, value.length());
                            }
                        }
                        else
                        {
                            // Without a point, a value above the maximum drops its last character
                            // and shows a hint. Example: "999" followed by 9 becomes "9999", which
                            // goes back to "999".
                            double currentValue = Double.parseDouble(value);
                            int compare = Double.compare(currentValue, MAX_VALUE);
                            if (compare > 0)
                            {
                                s.delete(value.length() - 1, value.length());
                                applyFieldValue(text, getString(R.string
                                        .max_value_message, Double.toString(MAX_VALUE)));
                            }
                        }
                    }
                }
                catch (Exception e)
                {
                    Log.e(getLogTag(), "Error occur in setTextChangeListener$afterTextChanged method.", e);
                    AppLogger.logException(e, getLogTag(), "Error occur in setTextChangeListener$afterTextChanged method.");
                }
            }
        });
    }

    private boolean isIcdCptCheckEnabled(Context context)
    {
        // The setting is stored per user under a key from the user's id and user name, and
        // defaults to "yes" when never set.
        String isCheck = PreferenceUtilities.getGeneralSecureString(
            context,
            AppUtils.getIcdCptMandatoryCheckKey(
                Integer.toString(appState.getAppUser().getApu_id()),
                ServerConfig.getUserName()),
            "yes",
            GlobalConstants.getDeviceId());

        return ("yes".equalsIgnoreCase(isCheck));
    }

    private void showCptInfoDialog(ChargeICDCPT cpt)
    {
        // One dialog is built once and reused for every CPT; it cannot be cancelled, so only Done
        // or Cancel close it.
        if (infoDialog == null)
        {
            infoDialog = new Dialog(this, R.style.hidetitle);
            infoDialog.setContentView(R.layout.charge_capture_info_dialog);
        }
        infoDialog.setCancelable(false);

        TextView codeText = ((TextView) infoDialog.findViewById(R.id.codeNoCPT));
        codeText.setText(cpt.getValue());

        TextView cnText = ((TextView) infoDialog.findViewById(R.id.nameCPT));
        cnText.setText(cpt.getName());

        infoDialog.findViewById(R.id.cancelBtn).setOnClickListener(this);
        View doneBtn = infoDialog.findViewById(R.id.doneBtn);
        // Done is tagged with this CPT so saveCptInfo writes to it.
        doneBtn.setTag(cpt);
        doneBtn.setOnClickListener(this);

        EditText unitView = (EditText) infoDialog.findViewById(R.id.units);
        TextView sDt = (TextView) infoDialog.findViewById(R.id.startDt);
        sDt.setOnClickListener(this);
        TextView eDt = (TextView) infoDialog.findViewById(R.id.endDt);
        eDt.setOnClickListener(this);

        // Units accept digits and a decimal point but no sign.
        unitView.setKeyListener(DigitsKeyListener.getInstance(Locale.getDefault(), false, true));
        addDecimalLimitWatcher(unitView);

        EditText mod1View = (EditText) infoDialog.findViewById(R.id.m1);
        EditText mod2View = (EditText) infoDialog.findViewById(R.id.m2);
        EditText mod3View = (EditText) infoDialog.findViewById(R.id.m3);

        AppState appState = AppState.getInstance();
        // Modifier fields get the practice's length and character watchers when truncation is
        // enabled.
        if (appState.getPracticeSettings().isDataTruncationEnable())
        {
            for (ValidationData data : appState.getDataValidation().getChargeCapture())
            {
                if (FieldValidationHelper.matchesValidation("mod1", data))
                {
                    mod1View.addTextChangedListener(new PatternTextWatcher(data.getMaxLength(), data.getSpecialCharPattern(),
                            mod1View, this));
                }
                else if (FieldValidationHelper.matchesValidation("mod2", data))
                {
                    mod2View.addTextChangedListener(new PatternTextWatcher(data.getMaxLength(), data.getSpecialCharPattern(),
                            mod2View, this));
                }
                else if (FieldValidationHelper.matchesValidation("mod3", data))
                {
                    mod3View.addTextChangedListener(new PatternTextWatcher(data.getMaxLength(), data.getSpecialCharPattern(),
                            mod3View, this));
                }
            }
        }
        fillCptInfo(cpt.getCptInfo(), mod1View, mod2View, mod3View, unitView, sDt, eDt);
        infoDialog.show();
    }

    private void fillCptInfo(CptInfo info, EditText mod1View, EditText mod2View,
                             EditText mod3View, EditText unitView, TextView sDt,
                             TextView eDt)
    {
        // Fields come from the saved info, with dates shown in FORMAT_1 and kept as tags.
        if (info != null)
        {
            mod1View.setText(info.getMod1());
            mod2View.setText(info.getMod2());
            mod3View.setText(info.getMod3());
            unitView.setText(info.getUnits());

            Date startDate = info.getStartDateD();
            Date endDate = info.getEndDateD();
            if (startDate != null)
            {
                sDt.setText(DateHelper.getInstance().formatDate(
                    startDate, DateHelper.ECWDATEFORMATS.FORMAT_1));
                sDt.setTag(startDate);
            }
            else
            {
                sDt.setText("");
                sDt.setTag(null);
            }

            if (endDate != null)
            {
                eDt.setText(DateHelper.getInstance().formatDate(
                    endDate,
                    DateHelper.ECWDATEFORMATS.FORMAT_1));
                eDt.setTag(endDate);
            }
            else
            {
                eDt.setText("");
                eDt.setTag(null);
            }
        }
        else
        {
            // A CPT without info starts with blank modifiers, 1.0 units and no dates.
            mod1View.setText("");
            mod2View.setText("");
            mod3View.setText("");
            unitView.setText("1.0");
            sDt.setTag(null);
            eDt.setTag(null);

            sDt.setText("");
            eDt.setText("");

        }
    }

    @Override
    protected void onDestroy()
    {
        AppLogger.logMessage(logTag, "onDestroy method call.");
        ((EmobileApplication) getApplication()).closeVuiController();

        // Views and state are released; pending callbacks such as the delayed field display check
        // for null before using them.
        providerNameView = null;
        facilityInput = null;
        roomNoEdit = null;
        icdContainer = null;
        cptContainer = null;
        inflater = null;
        linkIcon = null;
        admissionDateView = null;
        serviceDateView = null;
        dischargeDateView = null;
        billingNoteEdit = null;
        infoDialog = null;
        cptInfoRow = null;
        addToRounding = null;

        selectedIcdBox = null;
        refProviderInput = null;

        cptList = null;
        icdList = null;
        physicians = null;

        icdViews = null;
        cptViews = null;
        selectedIcdViews = null;
        selectedCptViews = null;
        icdLinks = null;

        chargeInfo = null;
        incompleteCharge = null;
        incompleteDetail = null;

        physicianAdapter = null;

        serviceDate = null;
        admissionDate = null;
        dischargeDate = null;

        patientName = null;
        refProviderName = null;
        primaryAssessment = null;
        facilityName = null;
        selectedProvider = null;
        facilityAdapter = null;
        mModalToolbar = null;

        super.onDestroy();
    }

	/**
	 * Gives the anonymous text watcher in addDecimalLimitWatcher access to the class log tag.
	 */
	public static String getLogTag()
	{
		return logTag;
	}	
}
