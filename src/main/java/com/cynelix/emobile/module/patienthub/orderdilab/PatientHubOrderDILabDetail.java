/*
 * Reviews the labs or DIs picked on the list screen and saves them as one order. The user picks a
 * facility (prefilled from the session) and an assignee, and enters a reason. Two server requests
 * share the onResult and onError2 callbacks: onCreate asks for the additional-content status of
 * the selected item ids, and the Order button sends a multipart save that returns a plain string.
 * onResult tells the replies apart by result type. onError2 relies on pendingRequestType, which
 * each request sets, to choose its default message. On back, flags for facility and assignee
 * changes plus the reason text go to the parent's onBackPressed(Map).
 */
package com.cynelix.emobile.module.patienthub.orderdilab;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.core.AppLogger;
import app.core.AppState;
import app.core.FacilityAutocompleteAdapter;
import app.patientidentifier.PatientIdentifierBinder;
import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.FieldValidationHelper;
import app.util.HintDisplay;
import app.util.PatternTextWatcher;
import app.util.RequestBuilder;
import app.util.RequestTask;
import app.util.ServerConfig;
import app.util.TaskCallback;

import com.cynelix.emobile.EmobileApplication;
import com.cynelix.emobile.ParentActivity;
import com.cynelix.emobile.R;
import com.cynelix.emobile.pojo.datavalidation.ValidationData;
import com.cynelix.emobile.pojo.labs.AssignedTo;
import com.cynelix.emobile.pojo.patienthub.Facility;
import com.cynelix.emobile.pojo.patienthub.FavoritesLabs;
import com.cynelix.emobile.pojo.patienthub.HubLabDIAdditionalContent;
import com.cynelix.emobile.pojo.patienthub.HubLabDIAdditionalContentExistResponse;
import com.cynelix.emobile.pojo.patienthub.HubLabDIAdditionalContentResponse;
import com.cynelix.emobile.pojo.patientidentifier.PatientIdentifierDetail;
import com.cynelix.emobile.utilities.HTTPRequestWrapper;
import com.cynelix.emobile.view.CustomSpinner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Second screen of the Patient Hub Lab/DI order flow: reviews the selected items and saves the order.
 */
public class PatientHubOrderDILabDetail extends ParentActivity implements TaskCallback, View.OnClickListener,
AdapterView.OnItemClickListener, HintDisplay
{
    private static final String TAG = PatientHubOrderDILabDetail.class.getSimpleName();

    private CustomSpinner assignToSpinner;

    private AutoCompleteTextView facilityAutoComplete;

    private AppState session;

    private List<FavoritesLabs> selectedLabs;

    private Facility facility;

    private int labType;

    /**
     * Set only when the user picks a facility suggestion; it and assignedToChanged are read only
     * by buildExtraFields on back.
     */
    private boolean facilityChanged;

    /**
     * Set whenever the spinner is opened, even if the choice stays the same.
     */
    private boolean assignedToChanged;

    /**
     * Result class of the last request sent (String for save, HubLabDIAdditionalContent for
     * status); onError2 uses it to choose a default message.
     */
    private Class<?> pendingRequestType;

    /**
     * Maps itemId to the selected favorite, so the item ids in the status reply can be turned back
     * into names; a repeated itemId keeps the last favorite.
     */
    private Map<Integer, FavoritesLabs> labsById = new HashMap<Integer, FavoritesLabs>();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        try
        {
            setContentView(R.layout.patient_hub_order_di_detail);
            // setupActionBar also reads labType from the extras, so labType is set before onResume
            // builds the order summary.
            setupActionBar();
            Bundle bundle = getIntent().getExtras();
            if (bundle == null)
            {
                Toast.makeText(this, R.string.try_again_message, Toast.LENGTH_SHORT).show();
                ((EmobileApplication) getApplication()).resetShowPinDialog();
                finish();
                return;
            }
            PatientIdentifierDetail patientIdentifier = (PatientIdentifierDetail) bundle
                    .getParcelable("tag_patient_identifier");
            PatientIdentifierBinder.getInstance().bindView(findViewById(R.id.viewPtIdentifierHubOrderDILabDetail),
                    patientIdentifier, false, null);
            session = AppState.getInstance();
            Bundle bundleSelectedLabs = bundle.getBundle("selectedLabsBundle");
            if (bundleSelectedLabs != null && bundleSelectedLabs.containsKey("selectedLabsList"))
            {
                // The list sits inside a nested bundle under selectedLabsBundle, matching how the
                // list screen packs it.
                selectedLabs = bundleSelectedLabs.getParcelableArrayList("selectedLabsList");

            }
            // A missing list becomes empty, so the code below never sees null.
            if (selectedLabs == null)
            {
                selectedLabs = new ArrayList<FavoritesLabs>();
            }
            assignToSpinner = (CustomSpinner) findViewById(R.id.assignToSpinner);
            facilityAutoComplete = (AutoCompleteTextView) findViewById(R.id.facilityAutocomplete);
            // Needs facilityAutoComplete and session assigned above, since it fills the field from
            // the session facility.
            setupFacility();
            attachReasonValidators();
            FacilityAutocompleteAdapter myAdapter = new FacilityAutocompleteAdapter(this,
                    R.layout.facilityautocomplete_textview);
            facilityAutoComplete.setAdapter(myAdapter);
            // Picking a suggestion goes to onItemClick, which replaces facility.
            facilityAutoComplete.setOnItemClickListener(this);
            // Started after selectedLabs is final, because the request body is built from it.
            loadAdditionalContentStatus();
        }
        catch (Exception ex)
        {
            AppLogger.logError(ex, TAG, "Error occurred in onCreate method.");
            Toast.makeText(this, R.string.try_again_message, Toast.LENGTH_SHORT).show();
            finish();
            ((EmobileApplication) getApplication()).resetShowPinDialog();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id)
    {
        // The chosen suggestion replaces the session default; onClick still checks that the field
        // text matches its name.
        facility = (Facility) adapterView.getAdapter().getItem(pos);
        facilityChanged = true;
    }

    @Override
    public void onResume()
    {

        super.onResume();
        // Summary and spinner are rebuilt on each resume, and the spinner is reset to the
        // placeholder at index 0.
        updateOrderSummary();
        List<AssignedTo> displayList = new ArrayList<AssignedTo>();
        AssignedTo to = new AssignedTo();
        // -1 marks the placeholder; submitOrder refuses to send while it is selected.
        to.setId(-1);
        to.setName("Select");
        displayList.add(to);
        displayList.addAll(session.getAssignees());
        ArrayAdapter<AssignedTo> adapter = new ArrayAdapter<AssignedTo>(this,
                R.layout.list_item_patient_hub_order_di_assignto_spinner, displayList.toArray(new AssignedTo[0]));
        assignToSpinner.setAdapter(adapter);
        assignToSpinner.setSelection(0);
        assignToSpinner.setSpinnerEventsListener(new CustomSpinner.SpinnerEventsListener()
        {
            @Override
            public void onSpinnerOpened(Spinner spinner)
            {
                // Opening counts as a change for the back-navigation flags, whether or not a new
                // value is picked.
                assignedToChanged = true;
            }

            @Override
            public void onSpinnerClosed(Spinner spinner)
            {
                // Do nothing
            }
        });
    }

    private void updateOrderSummary()
    {
        TextView tvDiToOrder = (TextView) findViewById(R.id.diToOrder);
        String labDIList = "";
        // One item gets a singular title and no numbering. Any other count, including 0, gets a
        // plural title and a numbered list: labs A and B with labType 0 give "Labs to order:"
        // followed by "1. A" and "2. B" on separate lines.
        int size = selectedLabs.size();
        if (size == 1)
        {
            // set title
            if (labType == 0)
            {
                labDIList = "Lab to order:";
            }
            else if (labType == 1)
            {
                labDIList = "DI to order:";
            }
            labDIList += "\n " + selectedLabs.get(0).getItemName();
        }
        else
        {
            // set title
            if (labType == 0)
            {
                labDIList = "Labs to order:";
            }
            else if (labType == 1)
            {
                labDIList = "DIs to order:";
            }
            for (int i = 0; i < size; i++)
            {
                labDIList += ("\n  " + (i + 1) + ". " + selectedLabs.get(i).getItemName());
            }
        }
        tvDiToOrder.setText(labDIList);
    }

    private void attachReasonValidators()
    {
        AppState app = AppState.getInstance();
        // Length and character checks apply only when data truncation is on in the settings.
        if (app.getSettings().isDataTruncationEnable())
        {
            List<ValidationData> validationPOJOs = app.getValidations().getLabOrder();
            EditText orderReasonField;
            String fieldName = "reason";
            for (ValidationData validationPOJO : validationPOJOs)
            {
                // Each lab-order validation rule that matches the "reason" field adds its own
                // watcher, so several matching rules stack on the same field.
                boolean isMatched = FieldValidationHelper.matchesValidation(fieldName, validationPOJO);
                if (isMatched)
                {
                    orderReasonField = (EditText) findViewById(R.id.plOrderDIDetailReason);
                    // This activity is passed as the HintDisplay, so the watcher reports
                    // violations through showHintAt and showHint.
                    PatternTextWatcher patternTextWatcher = new PatternTextWatcher(validationPOJO.getMaxLength(),
                            validationPOJO.getSpecialCharPattern(), orderReasonField, this);
                    orderReasonField.addTextChangedListener(patternTextWatcher);
                    // keep the field's error text view in its tag
                    orderReasonField.setTag(findViewById(R.id.tvLODetailReasonEV));
                }
            }
        }
    }

    private void setupFacility()
    {
        // Default facility comes from the session; its numeric id is stored as a string because
        // Facility keeps the id as text.
        String faciliyName = session.getFacilityInfo().getS_fac_name();
        int facid = session.getFacilityInfo().getFacility_id();
        this.facility = new Facility();
        this.facility.setFacid("" + facid);
        this.facility.setName(faciliyName);
        this.facilityAutoComplete.setText(this.facility.getName());
        // Places the cursor after the prefilled name.
        this.facilityAutoComplete.setSelection(this.facilityAutoComplete.getText().length());
    }

    private void submitOrder()
    {
        EditText orderReasonET = (EditText) findViewById(R.id.plOrderDIDetailReason);
        String reason = orderReasonET.getText().toString().trim();
        AssignedTo selectedAssignedTo = (AssignedTo) assignToSpinner.getSelectedItem();
        // The placeholder entry has id -1; sending is blocked until a real assignee is chosen.
        int assignedTo = selectedAssignedTo.getId();
        if (assignedTo == -1)
        {
            Toast ts = Toast.makeText(this, "Please select assigned to.", Toast.LENGTH_SHORT);
            ts.setGravity(Gravity.CENTER, 0, 0);
            ts.show();
            return;
        }
        // Multipart POST whose reply is read as a raw string; onResult treats only "success" (any
        // case) as saved.
        HTTPRequestWrapper request = new HTTPRequestWrapper(ServerConfig.getAppCentralUrl(),
                HTTPRequestWrapper.RequestType.POST, HTTPRequestWrapper.ResponseType.STRING);
        request.setMultipart(true);
        request.addParam("uid", ServerConfig.getUserName());
        request.addParam("access_token", ServerConfig.getDeviceToken());
        request.addParam("action", "saveLabsOrder");
        request.addParam("ptid", session.getCurrentPatient().getPatientid());
        request.addParam("reason", reason);
        request.addParam("assignedTo", assignedTo);
        // Either the session default or the picked suggestion; onClick has already checked that
        // its name matches the field text.
        request.addParam("facilityid", facility.getFacid());
        // Joins the favorites' getId values with commas, so ids 12 and 7 become "12,7"; the status
        // request uses getItemId instead.
        StringBuilder labIdBuilder = new StringBuilder();
        for (FavoritesLabs lab : selectedLabs)
        {
            if (!TextUtils.isEmpty(labIdBuilder))
            {
                labIdBuilder.append(",");
            }
            labIdBuilder.append(lab.getId());
        }
        request.addParam("laborderId", labIdBuilder.toString());
        Dialog dialog = DialogUtils.createLoadingDialog(this, null);
        // Set before execute so that a failure reaching onError2 picks the save-failure message.
        pendingRequestType = String.class;
        RequestTask rt = new RequestTask(this, this, dialog, request);
        rt.execute(String.class);
    }

    @Override
    public void onResult(Object result)
    {
        try
        {
            // A String reply belongs to the save request, and a HubLabDIAdditionalContent reply
            // belongs to the status request.
            if (result instanceof String)
            {
                String labOrderResponse = (String) result;
                if ("success".equalsIgnoreCase(labOrderResponse))
                {
                    Toast
                            .makeText(
                                    this,
                                    (labType == 0 ? "Lab Order " : "DI Order ") + "saved successfully!",
                                    Toast.LENGTH_SHORT).show();
                    finish();
                    ((EmobileApplication) getApplication()).resetShowPinDialog();
                }
                else
                {
                    // Any reply text other than success counts as a failed save.
                    onError2("Fail to saved lab order");
                }
            }
            else if (result instanceof HubLabDIAdditionalContent)
            {
                handleAdditionalContentStatus((HubLabDIAdditionalContent) result);
            }
        }
        catch (RuntimeException ex)
        {
            // Runtime errors while handling a reply are only logged; no toast is shown.
            AppLogger
                    .logError(ex, TAG,
                            "Error occured while saving Patient Hub " + (labType == 0 ? "Lab Details" : "DI Details"));
            Log.e(TAG,
                    "Error occured while saving Patient Hub " + (labType == 0 ? "Lab Details" : "DI Details"),
                    ex);
        }
    }

    @Override
    public void onError2(String errorMessage)
    {
        if (errorMessage == null)
        {
            // The default message depends on which request was sent last.
            if (String.class == pendingRequestType)
            {
                errorMessage = "Fail to saved Lab/DI order.";
            }
            else if (HubLabDIAdditionalContent.class == pendingRequestType)
            {
                errorMessage = "Fail to fetch Lab/DI additional content status.";
            }
        }
        Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
        AppLogger.logDebug(TAG, "Error occured while fetching data from server");
        Log.e(TAG, "Error occured while fetching data from server");
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.rightIconText)
        {
            // The facility counts as chosen only if its name, trimmed, matches the typed text
            // (ignoring case). Editing the text without picking a suggestion therefore blocks the
            // order.
            if (facility == null || !AppUtils.trimSafe(facility.getName()).equalsIgnoreCase(facilityAutoComplete.getText().toString().trim()))
            {
                Toast ts = Toast.makeText(this, "Please select facility", Toast.LENGTH_SHORT);
                ts.setGravity(Gravity.CENTER, 0, 0);
                ts.show();
            }
            else
            {
                // submit Order
                submitOrder();
            }
        }
    }

    /**
     * Initializes and configures the action bar.
     */
    private void setupActionBar()
    {
        // getInt gives 0 when the key is absent, which is read as labs.
        labType = getIntent().getExtras().getInt("tag_lab_type_di_lab");
        final View patientHubOrderDICustomLayout = getLayoutInflater().inflate(
                R.layout.custom_actionbar_for_detail, null);

        View leftLayout = patientHubOrderDICustomLayout.findViewById(R.id.leftLayout);
        leftLayout.setVisibility(View.GONE);

        TextView textView = ((TextView) patientHubOrderDICustomLayout.findViewById(R.id.sherlockTitleDetail));
        if (labType == 0)
        {
            textView.setText(R.string.labs_details);
        }
        else if (labType == 1)
        {
            textView.setText(R.string.di_details);
        }
        patientHubOrderDICustomLayout.findViewById(R.id.dividerLine111).setVisibility(View.VISIBLE);

        TextView saveButton = (TextView) patientHubOrderDICustomLayout.findViewById(R.id.rightIconText);
        saveButton.setVisibility(View.VISIBLE);
        saveButton.setText(R.string.order);
        saveButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.save_white, 0, 0, 0);
        saveButton.setOnClickListener(this);
        AppUtils.setCustomDetailActionBar(patientHubOrderDICustomLayout, this);
    }

    @Override
    public void showHintAt(EditText et, int length)
    {
        // The message includes the maximum length reported by the pattern watcher.
        FieldValidationHelper.showErrorHint(getString(R.string.max_length_message, length), et);
    }

    @Override
    public void showHint(EditText et, String specialCharacters)
    {
        FieldValidationHelper.showErrorHint(getString(R.string.invalid_char_message, specialCharacters), et);

    }

    @Override
    public void onBackPressed()
    {
        // The parent's overload receives the change flags and reason text built below.
        super.onBackPressed(buildExtraFields());
    }

    @Override
    public void onDestroy()
    {
        facilityAutoComplete = null;
        assignToSpinner = null;
        selectedLabs = null;
        facility = null;
        pendingRequestType = null;
        labsById = null;
        super.onDestroy();
    }

    private Map<String, String> buildExtraFields()
    {
        Map<String, String> extraProperties = new HashMap<String, String>(3);
        // Facility is flagged as updated if a suggestion was picked, or if the typed text no
        // longer matches the facility name (ignoring case). Empty values count as "".
        if (facilityChanged || facility == null
                || !AppUtils.defaultIfEmpty(facility.getName(), "").equalsIgnoreCase(
                        AppUtils.defaultIfEmpty(facilityAutoComplete.getText().toString(), "")))
        {
            extraProperties.put("facilityUpdated", "yes");
        }
        if (assignedToChanged)
        {
            extraProperties.put("assignedToUpdated", "yes");
        }
        // The current reason text is always included, even when empty.
        extraProperties.put("reasonET", getViewText(R.id.plOrderDIDetailReason));
        return extraProperties;
    }

    /**
     * Loads Lab/DI additional content status by sending request to server
     */
    private void loadAdditionalContentStatus()
    {
        try
        {
            AppLogger.logDebug(TAG, "callGetLabDIAdditionalContentStatusAPI method called.");
            String itemIds = "";
            if (!AppUtils.isNullOrEmpty(selectedLabs))
            {
                // Recreated here if onDestroy cleared it.
                if (labsById == null)
                {
                    labsById = new HashMap<Integer, FavoritesLabs>();
                }
                JSONArray itemIdJsonArray = new JSONArray();
                for (FavoritesLabs labs : selectedLabs)
                {
                    // Item ids are collected as a JSON array, e.g. [12,7], and each is indexed for
                    // name lookup.
                    itemIdJsonArray.put(labs.getItemId());
                    labsById.put(labs.getItemId(), labs);
                }
                itemIds = itemIdJsonArray.toString();
            }
            // With no selection no request is sent, and the additional-content panel keeps its
            // layout default.
            if (!AppUtils.isNullOrEmpty(itemIds))
            {
                Map<String, String> builderProperties = new HashMap<String, String>();
                builderProperties.put("request_url", ServerConfig.getAppCentralUrl());
                builderProperties.put("uid", ServerConfig.getUserName());
                builderProperties.put("access_token", ServerConfig.getDeviceToken());
                builderProperties.put("selected_order_itemid_list", itemIds);
                HTTPRequestWrapper request = RequestBuilder.buildLabDiAdditionalContentRequest(builderProperties,
                        HTTPRequestWrapper.RequestType.POST, HTTPRequestWrapper.ResponseType.JSON);
                // Recorded before execute so that a failure shows the status-fetch message.
                pendingRequestType = HubLabDIAdditionalContent.class;
                Dialog dialog = DialogUtils.createLoadingDialog(this, null);
                RequestTask rt = new RequestTask(this, this, dialog, request);
                // The result class tells RequestTask what to parse the JSON into; onResult then
                // routes the reply by this type.
                rt.execute(new Class<?>[]
                { HubLabDIAdditionalContent.class });
            }
        }
        catch (RuntimeException ex)
        {
            AppLogger.logError(ex, TAG, "Error occur in callGetLabDIAdditionalContentStatusAPI method.");
        }

    }

    /**
     * Executes if Lab/DI additional content status is success.
     * 
     * @param hubLabDIAdditionalContent {@link HubLabDIAdditionalContent}
     */
    private void handleAdditionalContentStatus(HubLabDIAdditionalContent hubLabDIAdditionalContent)
    {
        try
        {
            AppLogger.logDebug(TAG, "handleGetLabDIAdditionalContentStatusResponse method called.");
            if ("success".equalsIgnoreCase(hubLabDIAdditionalContent.getStatus()))
            {
                // Only a success status reaches the display; any other status shows the server
                // message or a generic retry text.
                showAdditionalContent(hubLabDIAdditionalContent.getResponse());
            }
            else
            {
                // A null or empty server message falls back to the generic text below.
                String message = AppUtils.defaultIfEmpty(hubLabDIAdditionalContent.getMessage(), "");
                Toast.makeText(
                        this,
                        (message.isEmpty() ? getString(R.string.something_went_wrong_please_try_again) : message),
                        Toast.LENGTH_LONG).show();
            }
        }
        catch (RuntimeException ex)
        {
            AppLogger.logError(ex, TAG, "Error occur in handleGetLabDIAdditionalContentStatusResponse method.");
        }
    }

    /**
     * Shows Lab/DI additional content status, build message and selected item name.
     * 
     * @param hubLabDIAdditionalContentResponse {@link HubLabDIAdditionalContentResponse}
     */
    private void showAdditionalContent(HubLabDIAdditionalContentResponse hubLabDIAdditionalContentResponse)
    {
        AppLogger.logDebug(TAG, "handleGetLabDIAdditionalContentStatusSuccessResponse method called.");
        List<HubLabDIAdditionalContentExistResponse> hubLabDIAdditionalContentExistResponses = hubLabDIAdditionalContentResponse
                .getAdditionalContentExistRes();
        // A null or empty list hides the panel.
        if (!AppUtils.isNullOrEmpty(hubLabDIAdditionalContentExistResponses))
        {
            StringBuilder message = new StringBuilder();
            int serialNo = 1;
            for (HubLabDIAdditionalContentExistResponse hubLabDIAdditionalContentExistResponse : hubLabDIAdditionalContentExistResponses)
            {
                // Only items flagged as having more content are listed, numbered in sequence: if
                // the first and third items are flagged, the text is "1. X" and "2. Y" on separate
                // lines.
                if (hubLabDIAdditionalContentExistResponse.isHasMoreContent())
                {
                    if (!message.toString().isEmpty())
                    {
                        message.append('\n');
                    }
                    message.append(serialNo++);
                    message.append(". ");
                    // An id not found in labsById yields an empty name but keeps its number.
                    message.append(getItemNameById(hubLabDIAdditionalContentExistResponse.getItemId()));
                }
            }
            // If no item was flagged, the panel is hidden.
            if (!message.toString().isEmpty())
            {
                ((TextView) findViewById(R.id.tvAdditionalContentLabDIDetails)).setText(message.toString());
                findViewById(R.id.llLabDIAdditionalContentStatus).setVisibility(View.VISIBLE);
            }
            else
            {
                findViewById(R.id.llLabDIAdditionalContentStatus).setVisibility(View.GONE);
            }
        }
        else
        {
            findViewById(R.id.llLabDIAdditionalContentStatus).setVisibility(View.GONE);
        }
    }

    /**
     * Gets Lab/DI Item name from {@link FavoritesLabs}#itemId
     * 
     * @param itemId int
     * @return itemName String
     */
    private String getItemNameById(int itemId)
    {
        String itemName = "";
        // Returns "" when the map is empty, the id is unknown or the stored favorite is null.
        if (!AppUtils.isNullOrEmpty(labsById) && labsById.containsKey(itemId))
        {
            FavoritesLabs favoritesLabs = labsById.get(itemId);
            if (favoritesLabs != null)
            {
                itemName = favoritesLabs.getItemName();
            }
        }
        return itemName;
    }
}
