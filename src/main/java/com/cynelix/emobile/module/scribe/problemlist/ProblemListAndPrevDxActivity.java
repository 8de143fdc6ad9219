/*
 * Shows a patient's problem list and previous diagnoses in two switchable tabs, lets the user pick
 * entries as ICD codes, and returns the picked codes to the caller as an activity result. onCreate
 * reads the intent, builds the views, loads or requests the automap-to-ICD-10 status and requests
 * both lists. Every server reply arrives in onResult or onError2, which route by result type and
 * by pendingResponseClass and pendingRequestType. A tap flows through an optional supplement check
 * and an optional ICD-10 mapping step before the code lands in selectedCodes, whose badge count
 * refreshes on each add. Mapping choices that need the user go to a relations list opened for
 * result, and edits to the selection come back from a selected-codes list.
 */
package com.cynelix.emobile.module.scribe.problemlist;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.AppLogger;
import app.core.AppState;
import app.patientidentifier.PatientIdentifierBinder;
import app.patientidentifier.PatientIdentifierUtils;
import app.ui.adapter.PreviousDxAdapter;
import app.ui.adapter.ProblemListAdapter;
import app.ui.widgets.OnPositionChangedListener;
import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.PreferenceUtilities;
import app.util.RequestBuilder;
import app.util.RequestTask;
import app.util.ServerConfig;
import app.util.TaskCallback;

import com.cynelix.emobile.EmobileApplication;
import com.cynelix.emobile.ParentActivity;
import com.cynelix.emobile.R;
import com.cynelix.emobile.module.charges.ChargeICD10RelationsListActivity;
import com.cynelix.emobile.module.charges.SelectedICDCPTListActivity;
import com.cynelix.emobile.pojo.charges.ChargeICDCPT;
import com.cynelix.emobile.pojo.charges.PossibleICD10NonImoResponse;
import com.cynelix.emobile.pojo.charges.ResponseScenario;
import com.cynelix.emobile.pojo.charges.Scenario;
import com.cynelix.emobile.pojo.charges.Set;
import com.cynelix.emobile.pojo.patientidentifier.PatientIdentifierDetail;
import com.cynelix.emobile.pojo.scribe.problemlist.PreviousDx;
import com.cynelix.emobile.pojo.scribe.problemlist.ProblemList;
import com.cynelix.emobile.pojo.scribe.problemlist.ProblemListAndPrevDx;
import com.cynelix.emobile.pojo.scribe.problemlist.ProblemListAndPrevDxResponse;
import com.cynelix.emobile.utilities.HTTPRequestWrapper;
import com.cynelix.emobile.view.CustomListView;
import com.cynelix.emobile.view.TwoTabSelector;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class shows the patient's problem list and previous diagnoses and
 * enables user to pick ICD codes which are returned to the calling page
 * as the selected codes list.
 */
public class ProblemListAndPrevDxActivity extends ParentActivity implements
        AdapterView.OnItemClickListener, OnPositionChangedListener, View.OnClickListener, TaskCallback {

    public final String TAG = ProblemListAndPrevDxActivity.class.getSimpleName();
    public LayoutInflater layoutInflater;
    public CustomListView problemListView, previousDxListView;
    public ProblemListAdapter problemListAdapter;
    public PreviousDxAdapter previousDxAdapter;
    /**
     * The adapters built in initializeViews wrap these very list objects, so
     * handleProblemListResponse appends server data to them in place and then notifies the adapter
     * instead of creating new lists.
     */
    public ArrayList<ProblemList> problemList = new ArrayList<>();
    public ArrayList<PreviousDx> previousDxList = new ArrayList<>();
    /**
     * Only add and addAll are overridden to refresh the badge, so clear() or remove() leave the
     * badge text unchanged until the next add or addAll call.
     */
    public ArrayList<ChargeICDCPT> selectedCodes = new CustomArrayList();
    /**
     * Holds the last tapped ProblemList or PreviousDx; the supplement, non-IMO and relations-list
     * replies all read it later, so it must still be the tapped item when those asynchronous
     * replies arrive.
     */
    public Object selectedItem;
    public TwoTabSelector tabSelector;
    public EditText searchEditText;
    public TextView previousDxTabView, problemListTabView;
    public TextView selectedCodeBadge;
    public boolean automapEnabled = false;
    public RadioButton automapRadioButton;
    public String patientName, emptyMessage;
    /**
     * selectedTab 1 means the problem list tab; any other value means the previous Dx tab. It
     * comes from the intent and is updated by onPositionChanged.
     */
    public int patientId, selectedTab;
    /**
     * Recorded after each request is started so that onError2 can word a failure message for the
     * request that was last sent.
     */
    public Class<?> pendingResponseClass;
    public PatientIdentifierDetail patientIdentifier;
    /**
     * Filled from the problem list reply; only the value "yes", in any letter case, turns on the
     * supplement check for previous Dx taps.
     */
    public String shouldCallIcdSupplementDetail;
    /**
     * 1 marks the automap status request and 2 the supplement request; both reply with a plain
     * String, so this value is what tells them apart in handleStringResponse. The other two
     * requests leave it unchanged.
     */
    public int pendingRequestType;
    /**
     * Both handler fields exist so onDestroy can put back the earlier default handler, but only
     * while ours is still the one installed.
     */
    private Thread.UncaughtExceptionHandler previousUncaughtExceptionHandler;
    private Thread.UncaughtExceptionHandler installedUncaughtExceptionHandler;
    public AppState dataManager = AppState.getInstance();
    public TextWatcher searchTextWatcher = new TextWatcher() {
        // Filters the list shown in the selected tab
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The adapters are null before initializeViews and after onDestroy clears them, so
            // these checks skip filtering in those windows.
            if(1 == selectedTab) {
                if(null != problemListAdapter) {
                    problemListAdapter.getFilter().filter(s);
                }
            } else {
                if(null != previousDxAdapter) {
                    previousDxAdapter.getFilter().filter(s);
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Selected-code list that keeps the action-bar badge in step with its size and flashes the
     * badge on every add.
     */
    public class CustomArrayList extends ArrayList<ChargeICDCPT>{

        public Animation animBlink = null;

        /**
         * The fade-in from fully transparent to opaque over 500 ms is created on first use and
         * reused for every later flash.
         */
        public final Animation getBlinkAnimation() {
            if(animBlink == null) {
                animBlink = new AlphaAnimation(0.0f,1.0f);
                animBlink.setDuration(500);
            }
            return animBlink;
        }

        @Override
        public boolean add(ChargeICDCPT chargeIcdCpt) {
            // The badge is refreshed even if the underlying add reports no change, so each add
            // call flashes the badge once.
            boolean added = super.add(chargeIcdCpt);
            updateBadgeCount();
            return added;
        }

        @Override
        public boolean addAll(Collection<? extends ChargeICDCPT> chargeIcdCpts) {
            boolean added = super.addAll(chargeIcdCpts);
            updateBadgeCount();
            return added;
        }

        /**
         * Counts the activity's selectedCodes field rather than this list; after onDestroy nulls
         * that field the badge reference is null too, and nothing is updated.
         */
        public final void updateBadgeCount() {
            if(null != selectedCodeBadge) {
                // Example: after a one-to-one mapping adds two codes to an empty list, size is 2
                // and the badge reads "2".
                int count = AppUtils.isNullOrEmpty(selectedCodes) ? 0 : selectedCodes.size();
                selectedCodeBadge.setText(String.valueOf(count));
                selectedCodeBadge.startAnimation(getBlinkAnimation());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_prob_list_and_prev_dx);
            // A missing intent or an intent without extras is rejected here, and the activity
            // shows a retry toast and closes before any view is built.
            boolean isValidRequest = getValuesFromIntent(getIntent());
            if (!isValidRequest) {
                Toast.makeText(this, R.string.try_again_message, Toast.LENGTH_SHORT).show();
                finishActivity();
                return;
            }
            layoutInflater = LayoutInflater.from(this);
            // intercept any unhandled exception and store already selected codes
            installUncaughtExceptionHandler();
            initializeActionBar();
            initializeViews();
            // Must follow initializeViews, because updateAutomapStatus changes automapRadioButton,
            // which is looked up there.
            loadAutomapStatus();
            requestProblemListAndPrevDx();
        } catch (Exception error) {
            AppLogger.logError(error, TAG, "Exception in onCreate method.");
            Log.e(TAG, "Exception in onCreate method.", error);
            Toast.makeText(this, R.string.try_again_message, Toast.LENGTH_SHORT).show();
            finishActivity();
        }
    }

    /**
     * This function requests the automap-to-ICD-10 status from the server
     */
    public final void requestAutomapStatus() {
        // The reply reaches onResult as a String and is routed by pendingRequestType 1; unlike the
        // other requests, no loading dialog is passed here.
        TaskCallback callback = this;
        try {
            AppLogger.logDebug(TAG, "callAutomapToIcd10StatusWebAPI method called.");

            Map<String, String> params = new HashMap<>();
            params.put("request_url", ServerConfig.getSessionKey());
            params.put("uid", ServerConfig.getUserName());
            params.put("access_token", ServerConfig.getDeviceToken());
            params.put("patientId", Integer.toString(patientId));

            HTTPRequestWrapper requestWrapper = RequestBuilder.buildAutomapIcd10StatusRequest(params,
                    HTTPRequestWrapper.RequestType.POST, HTTPRequestWrapper.ResponseType.STRING);

            new RequestTask(this, callback, null, requestWrapper).
                    execute(String.class);
            // Both pending fields are written after the task is started, and together they mark
            // this request as the automap status request for onError2 and handleStringResponse.
            pendingResponseClass = String.class;
            pendingRequestType = 1;
        } catch (RuntimeException ex) {
            Log.e(TAG, "Error occur in callAutomapToIcd10StatusWebAPI method.", ex);
            AppLogger.logError(ex, TAG, "Error occur in callAutomapToIcd10StatusWebAPI method.");
        }
    }

    /**
     * This function requests the problem list and previous diagnoses of the patient
     */
    public final void requestProblemListAndPrevDx() {
        // Sends the patient id and name; the reply is a ProblemListAndPrevDxResponse handled by
        // handleProblemListResponse. pendingRequestType is left as it was, because this reply is
        // matched by its class.
        TaskCallback callback = this;
        try {
            AppLogger.logDebug(TAG, "callGetProblemListAndPrevDxWebAPI method called.");

            Map<String, String> params = new HashMap<>();
            params.put("request_url", ServerConfig.getSessionKey());
            params.put("uid", ServerConfig.getUserName());
            params.put("access_token", ServerConfig.getDeviceToken());
            params.put("patientid", Integer.toString(patientId));
            params.put("patientname", patientName);

            HTTPRequestWrapper requestWrapper = RequestBuilder.buildProblemListRequest(params,
                    HTTPRequestWrapper.RequestType.POST, HTTPRequestWrapper.ResponseType.JSON);

            new RequestTask(this, callback, DialogUtils.createLoadingDialog(this, null),
                    requestWrapper).execute(ProblemListAndPrevDxResponse.class);
            pendingResponseClass = ProblemListAndPrevDxResponse.class;
        } catch (RuntimeException ex) {
            Log.e(TAG, "Error occur in callGetProblemListAndPrevDxWebAPI method.", ex);
            AppLogger.logError(ex, TAG, "Error occur in callGetProblemListAndPrevDxWebAPI method.");
        }
    }

    /**
     * Called by onItemClick only for the previous Dx tab, which is why selectedItem is cast to
     * PreviousDx. When the check is on, adding waits for the supplement reply; otherwise the
     * tapped item is handled right away.
     */
    public final void checkForSupplementaryDataExist() {
        AppLogger.logDebug(TAG, "checkForSupplementaryDataExist method called.");
        if(isIcdSupplementRequired()) {
            PreviousDx prevDx = (PreviousDx) selectedItem;
            requestIcdSupplementDetails(Integer.toString(patientId), Integer.toString(prevDx.getItemId()));
        } else {
            handleOnItemClick();
        }
    }

    /**
     * Closes without setting a result, then resets the application's PIN dialog flag, the same
     * step finishWithSelection takes.
     */
    public final void finishActivity(){
        finish();
        ((EmobileApplication) getApplication()).resetShowPinDialog();
    }

    /**
     * This function will handle code selection based on the enabled Automap ICD functionality
     */
    public final void handleOnItemClick(){
        AppLogger.logDebug(TAG, "handleOnItemClick method called.");
        // Any selected item that is not a ProblemList is cast as a PreviousDx, so selectedItem
        // must hold one of these two types here.
        int icdVersion = (selectedItem instanceof ProblemList) ?
                ((ProblemList) selectedItem).getIcdVersion() : ((PreviousDx) selectedItem).getIcdVersion();
        // Example: automap on and an item with ICD version 9 sends its code for ICD-10 mapping;
        // automap off, or an item already at version 10, adds the item directly.
        if(automapEnabled && (10 != icdVersion)) { // for non ICD-10 codes
            String itemCode;
            if(selectedItem instanceof ProblemList) {
                itemCode = ((ProblemList) selectedItem).getItemCode();
            } else {
                itemCode = ((PreviousDx) selectedItem).getValue();
            }
            // get possible ICD-10 codes when automap is checked for a non ICD-10 code
            requestNonImoIcd10Result(itemCode);
        } else {
            // adds the selected code as is
            // Case 1: if automap is disabled
            // Case 2: if selected code is already of type ICD-10
            addSelectedCode(selectedCodes, createChargeIcdCpt(selectedItem));
        }
    }

    /**
     * This function installs a handler that stores the codes selected so far before
     * passing an uncaught exception on to the previous default handler.
     */
    public final void installUncaughtExceptionHandler() {
        // The default handler that is current at install time is captured here, so a crash first
        // stores the selection and then reaches whatever handler was there before.
        final Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        previousUncaughtExceptionHandler = defaultUncaughtExceptionHandler;
        installedUncaughtExceptionHandler = (thread, error) -> {
            AppLogger.logError(error, TAG, "UncaughtException raised.");
            // The selection goes to AppState only when it holds codes; an empty or null selection
            // just passes the crash on.
            if(!AppUtils.isNullOrEmpty(selectedCodes)) {
                AppState.getInstance().saveSelectedCodes(selectedCodes);
            }
            // Now propagate the exception to default handler
            if(null != defaultUncaughtExceptionHandler) {
                defaultUncaughtExceptionHandler.uncaughtException(thread, error);
            }
        };
        // This replaces the default handler for the whole process, not just for this screen's
        // thread, until onDestroy restores the earlier one.
        Thread.setDefaultUncaughtExceptionHandler(installedUncaughtExceptionHandler);
    }

    /**
     * Apply and the badge area both route taps to onClick, which tells them apart by view id.
     * Errors here are logged only, so the screen can still open without a working action bar.
     */
    public final void initializeActionBar() {
        try {
            AppLogger.logDebug(TAG, "initializeActionBar method called.");
            View customView = layoutInflater.inflate(R.layout.custom_actionbar_for_detail, null);
            customView.findViewById(R.id.leftLayout).setVisibility(View.GONE);
            TextView sherlockTitleDetail = (TextView) customView.findViewById(R.id.sherlockTitleDetail);
            sherlockTitleDetail.setText(R.string.assessments_title);
            TextView apply = (TextView) customView.findViewById(R.id.rightIconText);
            apply.setVisibility(View.VISIBLE);
            apply.setText(R.string.apply);
            apply.setOnClickListener(this);
            apply.setCompoundDrawablesWithIntrinsicBounds(R.drawable.save_white, 0, 0, 0);
            // The badge view is kept in a field because CustomArrayList.updateBadgeCount writes
            // the count into it after each add.
            selectedCodeBadge = (TextView) customView.findViewById(R.id.tvSelectedCodeBadge);
            selectedCodeBadge.setVisibility(View.VISIBLE);
            selectedCodeBadge.setTextSize(10f);
            selectedCodeBadge.setText("0");
            // handle onClick Listener for Relative Layout instead of textview for more clickable area
            customView.findViewById(R.id.rlSelectedCodeBadge).setOnClickListener(this);
            customView.findViewById(R.id.rlSelectedCodeBadge).setVisibility(View.VISIBLE);
            customView.findViewById(R.id.ivDividerLine).setVisibility(View.VISIBLE);
            customView.findViewById(R.id.dividerLine111).setVisibility(View.VISIBLE);
            AppUtils.setCustomDetailActionBar(customView, this);
        } catch (Exception error) {
            Log.e(TAG, "Error occur in initializeActionBar method", error);
            AppLogger.logError(error, TAG, "Error occur in initializeActionBar method");
        }
    }

    /**
     * The adapters wrap the list fields created with the activity. initializePatientIdentifier
     * relies on patientName and patientIdentifier, so getValuesFromIntent must have run before
     * this.
     */
    public final void initializeViews() {
        try {
            AppLogger.logDebug(TAG, "initializeViews method called.");
            searchEditText = (EditText) findViewById(R.id.etTypeCodeOrDescPL);
            previousDxListView = (CustomListView) findViewById(R.id.lvPreviousDx);
            problemListView = (CustomListView) findViewById(R.id.lvProblemList);
            previousDxAdapter = new PreviousDxAdapter(layoutInflater, previousDxList);
            problemListAdapter = new ProblemListAdapter(layoutInflater, problemList);
            tabSelector = (TwoTabSelector) findViewById(R.id.tsProbListAndPrevDx);
            previousDxTabView = (TextView) tabSelector.findViewById(R.id.tab1TV);
            problemListTabView = (TextView) tabSelector.findViewById(R.id.tab2TV);
            automapRadioButton = (RadioButton) findViewById(R.id.radioAutomapToIcd10);
            initializePatientIdentifier();
            searchEditText.addTextChangedListener(searchTextWatcher);
            previousDxListView.setOnItemClickListener(this);
            previousDxListView.setAdapter(previousDxAdapter);
            problemListView.setOnItemClickListener(this);
            problemListView.setAdapter(problemListAdapter);
            tabSelector.setOnTwoTabSelectorChangeListener(this);
            previousDxTabView.setText(R.string.previous_dx);
            problemListTabView.setText(R.string.problem_list);
        } catch (Exception error) {
            Log.e(TAG, "Error occur in initializeViews method", error);
            AppLogger.logError(error, TAG, "Error occur in initializeViews method");
        }
    }

    /**
     * A null or empty value is false, so the supplement check stays off until a problem list reply
     * says "yes".
     */
    public final boolean isIcdSupplementRequired() {
        return "yes".equalsIgnoreCase(shouldCallIcdSupplementDetail);
    }

    /**
     * Method to load the automapToIcd10 Status
     * 0: Not Checked Yet,
     * 1: Editable & Checked,
     * 2: Editable & Unchecked,
     * any other value: hidden
     */
    public final void loadAutomapStatus() {
        // The stored value defaults to "0"; only 0 triggers a server request, and any other stored
        // number is applied straight away without contacting the server.
        String storedStatus = PreferenceUtilities.getPrivateString(this, "automap_icd10_status", "0");
        // The same string is parsed again in the condition below, and both parses give the same
        // number.
        int automapStatus = Integer.parseInt(storedStatus);
        if (Integer.parseInt(storedStatus) == 0) {
            requestAutomapStatus();
        } else {
            updateAutomapStatus(automapStatus);
        }
    }

    // builds the patient identifier details from the patient name when the identifier feature is disabled
    public final void initializePatientIdentifier() {
        // When the identifier feature is off, the detail is built from the patient name; the first
        // and second entries of its comma split are used as first and last name, with the two
        // other fields empty.
        if(!PatientIdentifierUtils.isPatientIdentifierEnabled()) {
            String[] names = AppUtils.splitCommaPair(AppUtils.defaultIfEmpty(patientName, ""));
            String firstName = names[0];
            String lastName = names[1];
            patientIdentifier = PatientIdentifierUtils.createDetail(firstName, lastName, "", "");
        }
        // Binding happens in both cases; when the feature is on, the detail is the one passed in
        // the intent.
        PatientIdentifierBinder.getInstance().bindView(findViewById(R.id.viewPtIdentifierProbListAndPrevDx),
                patientIdentifier, false, null);
    }

    /**
     * This function will trigger getting possible set of ICD-10 codes for respective
     * ICD-9 codes
     */
    public final void requestNonImoIcd10Result(String icd9Code) {
        // Sends the tapped item's code for ICD-10 mapping; the PossibleICD10NonImoResponse reply
        // goes to handleNonImoIcd10Response through onResult.
        TaskCallback callback = this;
        try {
            AppLogger.logDebug(TAG, "callGetRelatedNonImoIcd10ResultWebAPI method called.");

            Map<String, String> params = new HashMap<>();
            params.put("request_url", ServerConfig.getSessionKey());
            params.put("uid", ServerConfig.getUserName());
            params.put("access_token", ServerConfig.getDeviceToken());
            params.put("code", icd9Code);

            HTTPRequestWrapper requestWrapper = RequestBuilder.buildRelatedNonImoIcd10Request(params,
                    HTTPRequestWrapper.RequestType.POST, HTTPRequestWrapper.ResponseType.JSON);

            new RequestTask(this, callback,
                    DialogUtils.createLoadingDialog(this, null), requestWrapper).
                    execute(PossibleICD10NonImoResponse.class);
            pendingResponseClass = PossibleICD10NonImoResponse.class;
        } catch (RuntimeException ex) {
            Log.e(TAG, "Error occur in callGetRelatedNonImoIcd10ResultWebAPI method.", ex);
            AppLogger.logError(ex, TAG, "Error occur in callGetRelatedNonImoIcd10ResultWebAPI method.");
        }
    }

    /**
     * A null or empty reply changes nothing. Example: a reply "1" shows the automap button checked
     * and stores "1"; a reply parsed to 0 hides the button and stores "0", so the next load asks
     * the server again.
     */
    public final void handleAutomapStatusResponse(String responseString) {
        if((null != responseString) && !responseString.isEmpty()) {
            int automapStatus = AppUtils.parseIntOrZero(responseString, TAG);
            updateAutomapStatus(automapStatus);
        }
    }

    /**
     * Only a "success" status with a non-empty "response" array asks the user to confirm; success
     * with no data adds the item directly. A body that is not a JSON object makes the constructor
     * throw JSONException, which is only logged, and nothing is added.
     */
    public final void handleIcdSupplementDetailsResponse(String responseString) {
        try {
            JSONObject json = new JSONObject(AppUtils.defaultIfEmpty(responseString, ""));
            String status = json.has("status") ? json.getString("status") : "";

            if("success".equalsIgnoreCase(status)) {
                JSONArray dataJson = json.has("response") ? json.getJSONArray("response") : new JSONArray();

                if(null != dataJson && (dataJson.length() > 0)) {
                    PreviousDx prevDx = (PreviousDx) selectedItem;

                    // The dialog cannot be dismissed by tapping outside it; the cancel button has
                    // no listener, so choosing it closes the dialog and adds nothing.
                    AlertDialog dialog = new AlertDialog.Builder(
                            new ContextThemeWrapper(ProblemListAndPrevDxActivity.this, R.style.AppCompatAlertDialog_Show_Title))
                                .setTitle(R.string.confirmation)
                                .setCancelable(false)
                                .setMessage(getString(R.string.prev_dx_supplementary_data_exist_msg, prevDx.getValue(), prevDx.getName()))
                                .setPositiveButton(R.string.add_dx_without_details, (otherDialog, which) -> {
                                    DialogUtils.dismissDialog(otherDialog);
                                    handleOnItemClick(); // add Dx to list with no supplementary data
                                })
                                .setNegativeButton(R.string.cancel, null)
                                .create();
                    DialogUtils.showDialog(dialog);
                } else {
                    handleOnItemClick(); // add Dx to list with no supplementary data
                }
            } else {
                String message = json.has("message") ? json.getString("message") : "";
                // An absent or empty server message is replaced by the generic retry text so the
                // toast is never blank.
                message = "".equalsIgnoreCase(message) ? getString(R.string.something_went_wrong_please_try_again) : message;
                Toast.makeText(ProblemListAndPrevDxActivity.this, message, Toast.LENGTH_LONG).show();
                AppLogger.logDebug(TAG, "Error while getting Icd supplement-details.");
            }
        } catch (RuntimeException | JSONException ex) {
            AppLogger.logError(ex, TAG, "Error occur in handleGetIcdSupplementDetailsResponse method.");
        }
    }

    /**
     * Both String replies arrive here; a pendingRequestType other than 1 or 2 drops the reply.
     */
    public final void handleStringResponse(String response) {
        if(1 == pendingRequestType) {
            handleAutomapStatusResponse(response);
        } else if(2 == pendingRequestType) {
            handleIcdSupplementDetailsResponse(response);
        }
    }

    /**
     * The dialog cannot be dismissed by tapping outside it, and OK closes the whole activity; the
     * message may be empty when the server sent none.
     */
    public final void showErrorDialog(String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                new ContextThemeWrapper(ProblemListAndPrevDxActivity.this, R.style.AppCompatAlertDialogStyle));
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton(R.string.dialog_ok, (dialogInterface, i) -> {
            dialogInterface.dismiss();
            finishActivity();
        });
        alertDialogBuilder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        // Results are read only when the child reports RESULT_OK: 1002 is the ICD-10 relations
        // list from openRelationsList and 1001 is the selected-codes list from
        // openSelectedCodesList.
        if(Activity.RESULT_OK == resultCode) {
            if(1002 == requestCode) {
                handleIcd10SelectionResult(data);
            } else if(1001 == requestCode) {
                handleSelectedCodesResult(data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        try {
            AppLogger.logDebug(TAG, "onClick called");
            // Apply returns the selection only when it is non-empty; a tap on the badge area opens
            // the editable list of selected codes.
            if (R.id.rightIconText == view.getId()) {
                returnSelectedCodes(selectedCodes, "ICD");
            } else if (R.id.rlSelectedCodeBadge == view.getId()) {
                openSelectedCodesList(selectedCodes);
            }
        } catch (RuntimeException ex) {
            Log.e(TAG, "Error occur in onClick method.", ex);
            AppLogger.logError(ex, TAG, "Error occur in onClick method.");
        }
    }

    @Override
    public void onDestroy() {
        // Every view, adapter and list reference is dropped here; the null checks in the badge,
        // watcher and result handlers skip work once these are gone.
        layoutInflater = null;
        problemListView = null;
        previousDxListView = null;
        problemListAdapter = null;
        previousDxAdapter = null;
        problemList = null;
        previousDxList = null;
        selectedCodes = null;
        selectedItem = null;
        tabSelector = null;
        searchEditText = null;
        previousDxTabView = null;
        problemListTabView = null;
        selectedCodeBadge = null;
        automapRadioButton = null;
        patientName = null;
        emptyMessage = null;
        pendingResponseClass = null;
        searchTextWatcher = null;
        patientIdentifier = null;
        shouldCallIcdSupplementDetail = null;
        // The earlier handler is restored only if ours is still the default, so a handler
        // installed later by other code is left in place.
        if(null != installedUncaughtExceptionHandler
                && Thread.getDefaultUncaughtExceptionHandler() == installedUncaughtExceptionHandler) {
            Thread.setDefaultUncaughtExceptionHandler(previousUncaughtExceptionHandler);
        }
        installedUncaughtExceptionHandler = null;
        previousUncaughtExceptionHandler = null;
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            AppLogger.logDebug(TAG, "onItemClick method called.");
            // The item is read from the adapter of the list that was tapped, so the position is
            // looked up in that same list.
            selectedItem = parent.getAdapter().getItem(position);
            // for selection from Problem list tab
            if(1 == selectedTab) {
                handleOnItemClick();
            } else { // previous Dx selection may need supplementary data check
                checkForSupplementaryDataExist();
            }
        } catch (Exception ex) {
            Log.e(TAG, "Error occur in onItemClick method.", ex);
            AppLogger.logError(ex, TAG, "Error occur in onItemClick method.");
        }
    }

    /**
     * This function retrieves the values from Intent
     */
    public final boolean getValuesFromIntent(Intent intent) {
        // Returns false when the intent or its extras are missing or reading them throws. Absent
        // keys fall back to tab 0, which shows previous Dx, to patient id 0 and to an empty name.
        boolean isValidRequest = false;
        try {
            AppLogger.logDebug(TAG, "getValuesFromIntent method called.");
            Bundle bundle = (null != intent) ? intent.getExtras() : null;
            isValidRequest = (null != bundle);
            if(isValidRequest) {
                selectedTab = bundle.getInt("selected_tab_type", 0);
                patientId = bundle.getInt("patientId", 0);
                patientName = bundle.getString("patientName", "");
                patientIdentifier = bundle.getParcelable("tag_patient_identifier");
            }
        } catch (RuntimeException ex) {
            Log.e(TAG, "Error occur in getValuesFromIntent method", ex);
            AppLogger.logError(ex, TAG, "Error occur in getValuesFromIntent method");
            isValidRequest = false;
        }
        return isValidRequest;
    }

	/**
     * Method to update the automapToIcd10 status
     */
    public final void updateAutomapStatus(int automapStatus) {
        // Statuses 1 and 2 show the button, checked or unchecked, and set automapEnabled to match;
        // every other value hides the button and turns automap off.
        switch (automapStatus) {
            case 1: // Editable & Checked
                // Automap To Icd10 is enable & checked
                automapRadioButton.setVisibility(View.VISIBLE);
                automapRadioButton.setChecked(true);
                automapEnabled = true;
                break;

            case 2: // Editable & UnCheck
                // Automap To Icd10 is enable & unchecked
                automapRadioButton.setVisibility(View.VISIBLE);
                automapRadioButton.setChecked(false);
                automapEnabled = false;
                break;

            default://None(Not Editable/False)
                automapEnabled = false;
                automapRadioButton.setVisibility(View.GONE);
        }
        if (1 == automapStatus || 2 == automapStatus) {
            // A radio button cannot be unchecked by tapping it, so this listener flips both the
            // checked state and automapEnabled by hand on every tap.
            automapRadioButton.setOnClickListener((View view) -> {
                RadioButton rbAutomapIcd10 = (RadioButton) view;
                if(!automapEnabled){
                    rbAutomapIcd10.setChecked(true);
                    automapEnabled = true;
                } else {
                    rbAutomapIcd10.setChecked(false);
                    automapEnabled = false;
                }
            });
        }
        // Whatever status arrived is stored, including 0, and this stored value is what
        // loadAutomapStatus reads the next time the screen opens.
        PreferenceUtilities.putPrivateString(this, "automap_icd10_status", String.valueOf(automapStatus));
    }

    /**
     * This function will change the view based on the selected tab
     */
    public final void updateTabView(int selectedTab) {
        // Only one list is visible at a time; the visible list's adapter is notified so it redraws
        // data that may have arrived while it was hidden.
        if(1 == selectedTab) {
            previousDxListView.setVisibility(View.GONE);
            problemListView.setVisibility(View.VISIBLE);
            if(null != problemListAdapter) {
                problemListAdapter.notifyDataSetChanged();
            }
        } else {
            previousDxListView.setVisibility(View.VISIBLE);
            problemListView.setVisibility(View.GONE);
            if(null != previousDxAdapter) {
                previousDxAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * This function will handle the failure response for different services
     */
    @Override
    public void onError2(String errorMsg) {
        // A null message is replaced by one chosen from the pending request: by result class, and
        // for String replies by pendingRequestType. The chosen text is logged and shown as a short
        // toast.
        AppLogger.logDebug(TAG, "onFailure called");
        if(null == errorMsg) {
            if(pendingResponseClass == ProblemListAndPrevDxResponse.class) {
                errorMsg = "Error while getting Problem List or Previous Diagnoses data.";
            } else if(pendingResponseClass == PossibleICD10NonImoResponse.class) {
                errorMsg = "Error while getting non-imo ICD codes.";
            } else if(pendingResponseClass == String.class) {
                if(1 == pendingRequestType) {
                    errorMsg = "Error while getting automap ICD-10 status.";
                } else if(2 == pendingRequestType) {
                    errorMsg = "Error while getting ICD supplement details.";
                }
            } else {
                errorMsg = "Error occur in onFailure method.";
            }
        }
        AppLogger.logDebug(TAG, errorMsg);
        Log.e(TAG, errorMsg);
        Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
    }

    /**
     * This function will process the scenarios of the
     * ICD-9 to ICD-10 mapping
     */
    public final void processScenarios(List<ResponseScenario> listResponseScenario, List<Scenario> listScenario) {

        // One scenario with exactly one set adds the tapped item with the set's ICD-10 code and
        // description. One scenario with a missing or larger set list opens the relations list for
        // the user to choose.
        if (listScenario.size() == 1) {// Scenario 1
            List<Set> listSet = listScenario.get(0).getSet();
            if (null != listSet && listSet.size() == 1) {
                // add selected Problem List or Previous Dx item to Selected codes list
                // without allowing user to select 'automap' list item
                ChargeICDCPT chargeICDCPT = createChargeIcdCpt(selectedItem);

                Set icd10Details = listSet.get(0);
                chargeICDCPT.setName(icd10Details.getDescription());
                chargeICDCPT.setValue(icd10Details.getCode());

                addSelectedCode(selectedCodes, chargeICDCPT);
            } else {// Scenario 2
                openRelationsList(listResponseScenario);
            }
        } else if (listScenario.size() == 2) {// Scenario 3
            // With two scenarios, the first gives the default code and the second the associated
            // code; each must hold exactly one set for both to be added without asking the user.
            List<Set> setByDefault = listScenario.get(0).getSet();
            List<Set> setAND = listScenario.get(1).getSet();

            boolean shouldProcessOneToOne = !AppUtils.isNullOrEmpty(setByDefault) && 1 == setByDefault.size() &&
                    !AppUtils.isNullOrEmpty(setAND) && 1 == setAND.size();
            if(shouldProcessOneToOne) {
                processOneToOneScenario(selectedCodes, setByDefault, setAND);
            } else {
                openRelationsList(listResponseScenario);
            }
        } else {// Scenario 2
            openRelationsList(listResponseScenario);
        }
    }

    /**
     * This function will be called from the onActivityResult as response to the code selection list
     */
    public final void handleSelectedCodesResult(@Nullable Intent data) {
        // A missing "selected_icd_cpt_code" key yields an empty list, which clears the selection
        // and sets the badge to 0; a present key whose list is null leaves the selection
        // unchanged.
        Bundle selectedValues = (null != data) ? data.getExtras() : null;
        List<ChargeICDCPT> fetchedCodes = (null != selectedValues && selectedValues.containsKey("selected_icd_cpt_code")) ?
                selectedValues.getParcelableArrayList("selected_icd_cpt_code") : new ArrayList<>();

        String action = (null != selectedValues && selectedValues.containsKey("action")) ?
                selectedValues.getString("action") : null;

        if (null != fetchedCodes && null != selectedCodes) {
            selectedCodes.clear();
            // Going through addAll on the custom list refreshes the badge; the clear before it
            // does not.
            selectedCodes.addAll(fetchedCodes);
        }
        // With Apply click the current selection is returned to the calling page
        if("apply".equalsIgnoreCase(action)) {
            returnSelectedCodes(selectedCodes, "ICD");
        }
    }

    /**
     * This function will handle tab selection
     * @param position it will have the integer value for the selected tab
     */
    @Override
    public void onPositionChanged(int position) {
        // Position 1 is the problem list, whose empty view shows the server's message only when
        // that list is empty; every other position clears the empty view text.
        if(1 == position) {
            ((TextView) findViewById(android.R.id.empty)).setText((AppUtils.isNullOrEmpty(problemList) && !TextUtils.isEmpty(emptyMessage)) ? emptyMessage : "");
        } else {
            ((TextView) findViewById(android.R.id.empty)).setText("");
        }
        selectedTab = position;
        updateTabView(position);
    }

    /**
     * This function will open selected codes list page
     */
    public final void openSelectedCodesList(List<ChargeICDCPT> selectedCodes) {
        // The cast works because selectedCodes is created as a CustomArrayList, which is an
        // ArrayList. The patient identifier is put on the intent directly, and the bundle's extras
        // are merged in after it.
        Intent intent = new Intent(this, SelectedICDCPTListActivity.class);

        Bundle args = new Bundle();
        args.putParcelableArrayList("selected_icd_cpt_code", (ArrayList<ChargeICDCPT>) selectedCodes);
        args.putString("codtype", "ICD");
        intent.putExtra("tag_patient_identifier", patientIdentifier);
        args.putBoolean("open_from_scribe", true);// Shown from Scribe
        intent.putExtras(args);
        startActivityForResult(intent, 1001);
    }

    /**
     * This function will change the view based on the results from the service call
     */
    @Override
    public void onResult(Object resultObj) {
        // Routes by the runtime type of the reply; an object of any other type is ignored.
        AppLogger.logDebug(TAG, "onSuccess called");

        if(resultObj instanceof ProblemListAndPrevDxResponse) {
            handleProblemListResponse((ProblemListAndPrevDxResponse) resultObj);
        } else if(resultObj instanceof PossibleICD10NonImoResponse) {
            handleNonImoIcd10Response((PossibleICD10NonImoResponse) resultObj);
        } else if(resultObj instanceof String) {
            handleStringResponse((String) resultObj);
        }
    }

    public final void openRelationsList(List<ResponseScenario> listResponseScenario){
        // Passes the tapped item's code and name so the relations list can show them next to the
        // candidate ICD-10 codes.
        ChargeICDCPT chargeICDCPT = createChargeIcdCpt(selectedItem);

        Intent intent = new Intent(this, ChargeICD10RelationsListActivity.class);
        intent.putExtra("isNonImo", true);
        intent.putExtra("icd9Code", chargeICDCPT.getValue());
        intent.putExtra("icd9Name", chargeICDCPT.getName());
        intent.putExtra("isAutomapICDChecked", automapEnabled ? "1" : "0");
        // The scenarios are handed over through the AppState singleton rather than the intent
        // extras before the relations list is started.
        dataManager.saveScenarios(listResponseScenario);
        startActivityForResult(intent, 1002);
    }

    /**
     * Only a "success" status fills the lists; any other status opens a blocking dialog whose OK
     * closes the screen. Empty lists in the reply leave the current lists and their adapters
     * untouched.
     */
    public final void handleProblemListResponse(@NonNull ProblemListAndPrevDxResponse probListAndPrevDx) {
        try {
            AppLogger.logDebug(TAG, "handleGetProblemListAndPrevDxResponse method called.");
            String statusStr = probListAndPrevDx.getStatus();
            if("success".equalsIgnoreCase(statusStr)) {
                AppLogger.logDebug(TAG, "onSuccess$getProblemListAndPrevDx API status success found.");
                ProblemListAndPrevDx responseData = probListAndPrevDx.getResponse();
                if(null != responseData) {
                    // refresh list of problem
                    if(!AppUtils.isNullOrEmpty(responseData.getProblemList())) {
                        // Replies are appended and nothing clears the lists first, so every reply
                        // that reaches here adds its entries on top of the ones already shown.
                        problemList.addAll(responseData.getProblemList());
                        problemListAdapter.notifyDataSetChanged();
                    }
                    // refresh list of previous diagnoses
                    if(!AppUtils.isNullOrEmpty(responseData.getPreviousDxList())) {
                        previousDxList.addAll(responseData.getPreviousDxList());
                        previousDxAdapter.notifyDataSetChanged();
                    }
                    emptyMessage = AppUtils.defaultIfEmpty(responseData.getNkpMessage(), "");
                    shouldCallIcdSupplementDetail = AppUtils.defaultIfEmpty(responseData.getShouldCallIcdSupplementDetail(), "");
                    // Clicking the tab view for the tab chosen in the intent passes that click to
                    // the tab selector after the data has arrived.
                    if(1 == selectedTab) {
                        problemListTabView.performClick();
                    } else {
                        previousDxTabView.performClick();
                    }
                }
            } else {
                String message = AppUtils.defaultIfEmpty(probListAndPrevDx.getMessage(), "");
                showErrorDialog(message);
            }
        } catch (RuntimeException ex) {
            Log.e(TAG, "Error occur in handleGetProblemListAndPrevDxResponse method.", ex);
            AppLogger.logError(ex, TAG, "Error occur in handleGetProblemListAndPrevDxResponse method.");
        }
    }

    /**
     * This method will parse the ProbList & PrevDx data and fill up the ICDCPT charge bucket
     */
    public final ChargeICDCPT createChargeIcdCpt(Object probListOrPrevDxObj) {
        // Copies code, name, item id and notes from either item type; any other object, or an
        // exception while copying, gives a ChargeICDCPT left with its defaults.
        ChargeICDCPT chargeICDCPT = new ChargeICDCPT();
        try {
            if(probListOrPrevDxObj instanceof ProblemList) {
                ProblemList probList = (ProblemList) probListOrPrevDxObj;
                chargeICDCPT.setValue(probList.getItemCode());
                chargeICDCPT.setName(probList.getItemName());
                chargeICDCPT.setId(Integer.toString(probList.getItemId()));

                chargeICDCPT.setAssessmentNotes(probList.getNotes());
            } else if(probListOrPrevDxObj instanceof PreviousDx) {
                PreviousDx prevDx = (PreviousDx) probListOrPrevDxObj;
                chargeICDCPT.setValue(prevDx.getValue());
                chargeICDCPT.setName(prevDx.getName());
                chargeICDCPT.setId(Integer.toString(prevDx.getItemId()));

                chargeICDCPT.setAssessmentNotes(prevDx.getNotes());
            }
        } catch (RuntimeException ex) {
            Log.e(TAG, "Error occur in parseProbListOrPrevDxObj method.", ex);
            AppLogger.logError(ex, TAG, "Error occur in parseProbListOrPrevDxObj method.");
        }
        return chargeICDCPT;
    }

    /**
     * Builds the primary ICD-10 code from the relations list result and, when an associated code
     * comes back too, adds it as a second selected code.
     */
    public final void handleIcd10SelectionResult(Intent data) {
        if(null != data) {
            // primary ICD-10 selection
            ChargeICDCPT primaryIcd10Code = new ChargeICDCPT();
            primaryIcd10Code.setValue(data.getStringExtra("icd10CodeTO"));
            primaryIcd10Code.setName(data.getStringExtra("icd10NameTO"));

            // check if associated ICD-10 code is found and keep it along with the primary code
            ChargeICDCPT associatedIcd10Code = null;
            String andCode = data.getStringExtra("icd10CodeAND");
            String andName = data.getStringExtra("icd10NameAND");
            // The associated code is kept only when both its code and its name came back; a code
            // without a name is dropped and the primary stays unpaired.
            if((null != andCode) && (null != andName)) {
                associatedIcd10Code = new ChargeICDCPT();
                associatedIcd10Code.setValue(data.getStringExtra("icd10CodeAND"));
                associatedIcd10Code.setName(data.getStringExtra("icd10NameAND"));

                // flag both codes as a paired assessment
                primaryIcd10Code.setSelectedAssessment2(true);
                associatedIcd10Code.setSelectedAssessment2(true);
            }
            ArrayList<ChargeICDCPT> selectableList = new ArrayList<>();
            selectableList.add(primaryIcd10Code);
            if(null != associatedIcd10Code) {
                selectableList.add(associatedIcd10Code);
            }
            // Each code goes through addSelectedCode, so the automap flag and the "+" stripping
            // apply to results from the relations list as well.
            addSelectedCodes(selectedCodes, selectableList);
        }
    }


    /**
     * This function will handle result returned from server with the related
     * automap ICD-10 codes to be added to list of selected codes
     */
    public final void handleNonImoIcd10Response(PossibleICD10NonImoResponse relatedIcd10Code) {
        // A success with zero scenarios adds the tapped item unchanged; any non-success status
        // falls back to the generic non-IMO failure toast via onError2.
        try {
            String status = relatedIcd10Code.getStatus();
            if("success".equalsIgnoreCase(status)) {
                List<ResponseScenario> response = relatedIcd10Code.getResponse();
                int scenariosCount = AppUtils.isNullOrEmpty(response) ? 0 : response.size();

                if(scenariosCount > 0) {
                    handleScenarios(response, scenariosCount);
                } else {
                    // add selected Problem List or Previous Dx item to Selected codes list
                    // without allowing user to select 'automap' list item
                    addSelectedCode(selectedCodes, createChargeIcdCpt(selectedItem));
                }
            } else {
                // Passing null makes onError2 build its message from pendingResponseClass, which
                // this request set to PossibleICD10NonImoResponse.
                onError2(null);
            }
        } catch (RuntimeException ex) {
            AppLogger.logError(ex, TAG, "Error occur in handleGetRelatedNonImoIcd10ResultResponse method.");
            Log.e(TAG, "Error occur in handleGetRelatedNonImoIcd10ResultResponse method.", ex);
        }
    }

    /**
     * Exactly one response entry is resolved by processScenarios; two or more always open the
     * relations list for the user.
     */
    public final void handleScenarios(List<ResponseScenario> relatedIcd10Code, int scenariosCount) {
        if (scenariosCount == 1) {// Scenario 1
            List<Scenario> listScenario = relatedIcd10Code.get(0).getScenario();
            // A single entry with no scenario list adds nothing and opens nothing, so the tap
            // produces no visible change.
            if(!AppUtils.isNullOrEmpty(listScenario)) {
                processScenarios(relatedIcd10Code, listScenario);
            }
        } else {// Scenario 2
            openRelationsList(relatedIcd10Code);
        }
    }

    /**
     * This function will return currently selected codes to the calling page and close this page
     */
    public final void finishWithSelection(List<ChargeICDCPT> codesList, String code_type) {
        // The result carries the codes under "selected_icd_cpt_code" and the code type under
        // "codtype"; the cast needs an ArrayList, which selectedCodes is.
        Intent data = new Intent();
        Bundle selectedCodesInfo = new Bundle();
        selectedCodesInfo.putParcelableArrayList("selected_icd_cpt_code", (ArrayList<ChargeICDCPT>) codesList);
        selectedCodesInfo.putString("codtype", code_type);
        data.putExtras(selectedCodesInfo);
        setResult(Activity.RESULT_OK, data);
        finish();
        ((EmobileApplication) getApplication()).resetShowPinDialog();
    }

    /**
     * This function will handle scenario 3 where both the default and the associated
     * ICD-10 code are added without requiring user to pick from the relations list
     */
    public final void processOneToOneScenario(List<ChargeICDCPT> selectedCodesList, List<Set> defaultIcd,
                                         List<Set> associateIcd) {
        try {
            // Each list must hold at least one set; a shorter list throws here, the exception is
            // logged, and neither code is added.
            Set byDefault = defaultIcd.get(0);
            Set associate = associateIcd.get(0);

            // primary ICD-10 code
            ChargeICDCPT primaryIcd10Code = new ChargeICDCPT();
            primaryIcd10Code.setValue(byDefault.getCode());
            primaryIcd10Code.setName(byDefault.getDescription());
            primaryIcd10Code.setSelectedAssessment2(true);

            // associated ICD-10 code kept along with the primary code
            ChargeICDCPT associatedIcd10Code = new ChargeICDCPT();
            associatedIcd10Code.setValue(associate.getCode());
            associatedIcd10Code.setName(associate.getDescription());
            associatedIcd10Code.setSelectedAssessment2(true);

            ArrayList<ChargeICDCPT> selectableList = new ArrayList<>();
            selectableList.add(primaryIcd10Code);
            selectableList.add(associatedIcd10Code);
            // Both codes are flagged as a pair and added in order, default first, so the
            // associated code follows its primary in the selection.
            addSelectedCodes(selectedCodesList, selectableList);
        } catch (RuntimeException ex) {
            AppLogger.logError(ex, TAG, "Error occur in processICD10NonImoForOneToOneScenario method.");
            Log.e(TAG, "Error occur in processICD10NonImoForOneToOneScenario method.", ex);
        }
    }

    /**
     * Sets the automap flag on the code, swaps in its ICD-10 value when automap is on and one
     * exists, strips "+" and appends it to the given list.
     */
    public final void addSelectedCode(List<ChargeICDCPT> selectedCodesList, ChargeICDCPT selectedCode) {
        try {
            if (automapEnabled) {// When Automap is enabled checked
                // Example: with automap on, a code whose ICD-10 value is non-empty takes that
                // value and gets icdflag 1; with automap off the original value stays and icdflag
                // is 0.
                if(!TextUtils.isEmpty(selectedCode.getICD10())) {
                    // icd10Code values should be added to selected list
                    selectedCode.setValue(selectedCode.getICD10());
                }
                // put icdflag as 1
                selectedCode.setIcdflag(1);
            } else {
                // put icdflag as 0
                selectedCode.setIcdflag(0);
            }
            // Stripping runs after the ICD-10 swap, so a "+" in either value is removed; a null
            // value throws here and the code is not added.
            selectedCode.setValue(selectedCode.getValue().replace("+", ""));
            selectedCode.setAutoMapToICDEnabled(automapEnabled);
            // Adding through the selected list refreshes the badge when that list is the custom
            // list.
            selectedCodesList.add(selectedCode);
        } catch (RuntimeException ex) {
            AppLogger.logError(ex, TAG, "Error occur in addSelectedCodeToList method.");
            Log.e(TAG, "Error occur in addSelectedCodeToList method.", ex);
        }
    }

    /**
     * Each code's failure is caught inside addSelectedCode, so one bad code does not stop the loop
     * from adding the rest.
     */
    public final void addSelectedCodes(List<ChargeICDCPT> selectedCodesList, List<ChargeICDCPT> codes) {
        try {
            for(ChargeICDCPT selectedCode : codes) {
                addSelectedCode(selectedCodesList, selectedCode);
            }
        } catch (RuntimeException ex) {
            AppLogger.logError(ex, TAG, "Error occur in addSelectedCodeToListForScribe method.");
            Log.e(TAG, "Error occur in addSelectedCodeToListForScribe method.", ex);
        }
    }

    /**
     * This function will return the selected codes to the page from which
     * it was called
     */
    public final void returnSelectedCodes(List<ChargeICDCPT> selectedCodes, String code_type) {
        // A non-empty selection closes the screen with the result; an empty one stays on screen
        // and shows a toast with the code type filled into its text.
        if(!AppUtils.isNullOrEmpty(selectedCodes)) {
            finishWithSelection(selectedCodes, code_type);
        } else {
            Toast.makeText(getApplicationContext(), String.format(getString(R.string.please_select_at_least_one_code), code_type), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sent with the tapped previous Dx's id; the String reply is routed by pendingRequestType 2 to
     * handleIcdSupplementDetailsResponse, and a failure is logged only.
     */
    public final void requestIcdSupplementDetails(String patientId, String itemId) {
        TaskCallback callback = this;
        try {
            AppLogger.logDebug(TAG, "callGetIcdSupplementDetailsWebAPI method called.");

            Map<String, String> params = new HashMap<>();
            params.put("request_url", ServerConfig.getSessionKey());
            params.put("uid", ServerConfig.getUserName());
            params.put("access_token", ServerConfig.getDeviceToken());
            params.put("patientId", patientId);
            params.put("itemId", itemId);

            HTTPRequestWrapper requestWrapper = RequestBuilder.buildIcdSupplementRequest(params,
                    HTTPRequestWrapper.RequestType.POST, HTTPRequestWrapper.ResponseType.STRING);

            new RequestTask(this, callback,
                    DialogUtils.createLoadingDialog(this, null), requestWrapper).
                    execute(String.class);
            pendingResponseClass = String.class;
            pendingRequestType = 2;
        } catch (RuntimeException ex) {
            AppLogger.logError(ex, TAG, "Error occur in callGetIcdSupplementDetailsWebAPI method.");
        }
    }
}
