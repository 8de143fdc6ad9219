/*
 * Shows one encounter fetched from the server and lets the user add an action, reassign it, mark
 * it addressed, reply to the patient, open its progress note or start an H2H call. onCreate picks
 * a layout from the speech settings, builds the action bar, reads the encounter id and starts
 * fetchEncounterDetail. RequestTask hands each reply to onResult, which dispatches on the result's
 * type: a detail response fills the views and then starts fetchTelActionList, a tel-action list
 * fills the autocomplete, and a String is a save result. The shared responseType field records the
 * most recently started request, so onError2 and onResult's catch block can choose their messages.
 * Clicks made before the detail arrives finish the activity, because most handlers dereference
 * encounterDetail.
 */
package com.cynelix.emobile.module.encounters;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.core.AppLogger;
import app.core.AppState;
import app.h2h.EnrollmentDialog;
import app.h2h.H2HEnrollmentListener;
import app.h2h.H2HHelper;
import app.mmodal.MModalSpeechHelper;
import app.patientidentifier.PatientIdentifierBinder;
import app.patientidentifier.PatientIdentifierUtils;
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
import com.cynelix.emobile.h2h.H2HAudioVideoCallActivity;
import com.cynelix.emobile.module.cylato.PatientHubHome;
import com.cynelix.emobile.pojo.datavalidation.ValidationData;
import com.cynelix.emobile.pojo.encounters.EncounterDetail;
import com.cynelix.emobile.pojo.encounters.EncounterDetailResponse;
import com.cynelix.emobile.pojo.h2h.H2HPatientEnrollment;
import com.cynelix.emobile.pojo.labs.AssignedTo;
import com.cynelix.emobile.pojo.patienthub.HubTelActionListResponse;
import com.cynelix.emobile.pojo.patientidentifier.PatientIdentifierDetail;
import com.cynelix.emobile.pojo.cylato.Patient;
import com.cynelix.emobile.utilities.DateHelper;
import com.cynelix.emobile.utilities.HTTPRequestWrapper;
import com.talmezo.mobile.MMToolbar;
import com.ixnotec.speechanywhere.VuiController;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EncountersDetailActivity extends ParentActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, TaskCallback, H2HEnrollmentListener, HintDisplay, View.OnTouchListener {

    public final String             TAG                  = EncountersDetailActivity.class.getSimpleName();
  
    /**
     * Read from the "encId" extra in onCreate and sent in both the fetch and the save request;
     * getLong yields 0 when the key is absent.
     */
    public long                     encounterId;
    /**
     * Null until a successful detail response; onClick guards against null, but the other handlers
     * dereference it directly, so they may only run after loading. The reassign dialog changes its
     * assigned-to id, which is the value a save later sends.
     */
    public EncounterDetail          encounterDetail;
    public AutoCompleteTextView     newActionField;
    /**
     * Checked item for the reassign dialog; -1 shows no item selected. It keeps the last choice
     * between dialog openings unless the loop finds a matching assignee.
     */
    public int                      selectedIndex        = -1;
    /**
     * Set true only by enableReplyToPatient; reply values are read or sent only when this is true
     * and the reply checkbox is also checked.
     */
    public boolean                  replyEnabled         = false;
    /**
     * Filled by addMModalToolBarIntoLayout and read by connectWithMModalSpeechBar, so those two
     * calls must run in that order.
     */
    public RelativeLayout           mModalToolbarLayout  = null;
    /**
     * Comes from the launching intent, is rebuilt from the patient name when patient identifiers
     * are disabled, and is passed on to the call activity.
     */
    public PatientIdentifierDetail  patientIdentifier;
  
    /**
     * Type of the request most recently started; each request sets it before execute, so a later
     * request overwrites the value seen by onError2 and the catch in onResult.
     */
    public Class<?> responseType;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            String speechBarValue = ((EmobileApplication) getApplication()).getSpeechBarValue();
            String mModalSetting = ((EmobileApplication) getApplication()).getMModalSetting();
            // The speech bar setting is checked first, so when both settings are "yes" only the
            // speech bar layout is used and the MModal toolbar is never added.
            if ("yes".equalsIgnoreCase(speechBarValue)) {
                setContentView(R.layout.encounters_detail_speechbar_view);
                ((EmobileApplication) getApplication()).setVuiController((VuiController) findViewById(R.id.vuiControllerEncounterDetails));
            } else if ("yes".equalsIgnoreCase(mModalSetting)) {
                setContentView(R.layout.encounters_detail);
                addMModalToolBarIntoLayout();
                connectWithMModalSpeechBar();
            } else {
                setContentView(R.layout.encounters_detail);
            }

            // The action bar view's save area is hidden and its right-hand text is reused as a
            // "show PN" button, which onClick routes to openShowPNActivity.
            View view = getLayoutInflater().inflate(R.layout.custom_actionbar_detail_save, null);
            view.findViewById(R.id.saveLayout).setVisibility(View.GONE);

            final LinearLayout showPNLayout = (LinearLayout) view.findViewById(R.id.llRightDetailText);
            showPNLayout.setVisibility(View.VISIBLE);
            showPNLayout.setOnClickListener(this);
            ((TextView) view.findViewById(R.id.tvRightDetailText)).setText(R.string.show_pn);

            TextView title = (TextView) view.findViewById(R.id.sherlockTitleDetail);
            title.setText(R.string.encounters);
            // The cast requires the title's parent to be a RelativeLayout; the rules keep the
            // title vertically centred and to the right of the back button.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) title.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.layoutBackButton);
            title.setLayoutParams(layoutParams);

            AppUtils.setCustomDetailActionBar(view, this);

            // getExtras returns null when the intent carries no extras; the resulting exception
            // ends in the catch block, which finishes the activity.
            Bundle extra = getIntent().getExtras();
            encounterId = extra.getLong("encId");
            patientIdentifier = extra.getParcelable("tag_patient_identifier");

            findViewById(R.id.encDAddressed).setOnClickListener(this);
            findViewById(R.id.encAssignTo).setOnClickListener(this);
            findViewById(R.id.btnEncDetailSave).setOnClickListener(this);
            newActionField = (AutoCompleteTextView) findViewById(R.id.encDNewActionAutoComplete);
            // Cancelled is the default result, so leaving without a successful save reports
            // cancel; only handleSaveResult switches it to RESULT_OK.
            setResult(RESULT_CANCELED);
            // Called last, so that all click listeners and newActionField are ready before the
            // response can arrive.
            fetchEncounterDetail();
        } catch (Exception e) {
            Log.e(TAG, "Error occurred in onCreate method", e);
            AppLogger.logException(e, TAG, "Error occurred in onCreate method");
            Toast.makeText(this, R.string.try_again_message, Toast.LENGTH_SHORT).show();
            // Any setup failure closes the screen after the toast instead of leaving a half-built
            // view.
            finish();
            ((EmobileApplication) getApplication()).resetShowPinDialog();
        }
    }

    /**
     * Method to add speechbar view to layout of activity.
     */
    public final void addMModalToolBarIntoLayout() {
        try {
            // Zero height with weight 1 makes the scroll view fill only the space left in its
            // LinearLayout parent, leaving room for the toolbar added below.
            findViewById(R.id.scrollViewLay).setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
            mModalToolbarLayout = (RelativeLayout) MModalSpeechHelper.getToolbarView(this);
            mModalToolbarLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MModalSpeechHelper.getToolbarHeight(this)));

            // The helper's toolbar view may still be attached to another parent, and a view that
            // has a parent cannot be added again, so it is detached first.
            ViewGroup viewParent = (ViewGroup) mModalToolbarLayout.getParent();
            if (viewParent != null) {
                viewParent.removeView(mModalToolbarLayout);
            }
            ViewGroup rootView = (ViewGroup) findViewById(R.id.rootView);
            rootView.addView(mModalToolbarLayout);

        } catch (Exception e) {
            AppLogger.logException(e, TAG, "Error in addMModalToolBarIntoLayout Method");
            Log.e(TAG, "Error in addMModalToolBarIntoLayout method.", e);
        }
    }
    
    public final void connectWithMModalSpeechBar() {
        try {
            // Links the speech toolbar to three fields: the new action, the reply subject and the
            // reply note; the reply fields exist even while the reply view is hidden.
            MModalSpeechHelper.attachSpeechEditMulti((MMToolbar) mModalToolbarLayout.findViewById(R.id.mmModalToolbarView), new EditText[] { (EditText) findViewById(R.id.encDNewActionAutoComplete), (EditText) findViewById(R.id.replyToPtSubject), (EditText) findViewById(R.id.replyToPtNote) }, true, getApplicationContext());
            
        } catch(Exception e) {
            AppLogger.logException(e, TAG, "Error in connectWithMModalSpeechBar Method");
            Log.e(TAG, "Error in connectWithMModalSpeechBar method.", e);
        }
    }
    
    /**
     * Sends a POST with user, token, the getEncDetails action and encId, expecting JSON; the reply
     * reaches onResult as an EncounterDetailResponse, or onError2 on failure.
     */
    public final void fetchEncounterDetail() {
        Dialog progressDialog = DialogUtils.createLoadingDialog(this, null);

        HTTPRequestWrapper wrapper = new HTTPRequestWrapper(ServerConfig.getSessionKey(), HTTPRequestWrapper.RequestType.POST, HTTPRequestWrapper.ResponseType.JSON);
        wrapper.addParam("uid", ServerConfig.getUserName());
        wrapper.addParam("access_token", ServerConfig.getDeviceToken());
        wrapper.addParam("action", "getEncDetails");
        wrapper.addParam("encId", encounterId);
        
        responseType = EncounterDetailResponse.class;
        new RequestTask(this, this, progressDialog, wrapper).execute(new Class[] { EncounterDetailResponse.class });
    }

    /**
     * Requests the tel-action keyword list with an empty name and type TelKeywords. It is called
     * only from onResult after the detail is shown, so the two requests run one after the other.
     */
    public final void fetchTelActionList() {
        HTTPRequestWrapper wrapper = new HTTPRequestWrapper(ServerConfig.getSessionKey(), HTTPRequestWrapper.RequestType.POST, HTTPRequestWrapper.ResponseType.JSON);
        wrapper.addParam("uid", ServerConfig.getUserName());
        wrapper.addParam("access_token", ServerConfig.getDeviceToken());
        wrapper.addParam("action", "getTelActionList");
        wrapper.addParam("name", "");
        wrapper.addParam("type", "TelKeywords");

        Dialog progressbar = DialogUtils.createLoadingDialog(this, null);
        responseType = HubTelActionListResponse.class;
        new RequestTask(this, this, progressbar, wrapper).execute(new Class[] { HubTelActionListResponse.class });
    }
    
    
    public final Map<String, String> collectFormValues() {
        // Capacity 3 matches the most entries the map can hold: the new action plus the two reply
        // fields.
        Map<String, String> map = new HashMap<String, String>(3);
        map.put("newActionET", getViewText(R.id.encDNewActionAutoComplete));
        // Reply text is included only when replying is enabled and checked, the same condition
        // saveEncounterDetail uses.
        if (replyEnabled && ((CheckBox) findViewById(R.id.chBoxReplyToPatient)).isChecked()) {
            map.put("replySubjectET", getViewText(R.id.replyToPtSubject));
            map.put("replyMessageET", getViewText(R.id.replyToPtNote));
        }
        return map;
    }

    /**
     * Passes the loaded encounter's id, patient, reason, visit type, lock status and its date
     * formatted with FORMAT_3; only runtime exceptions are caught and logged.
     */
    public final void openShowPNActivity() {
        try {
            Intent intent = new Intent(EncountersDetailActivity.this, EncountersShowPNActivity.class);
            intent.putExtra("encId", encounterDetail.getEncounterId());
            intent.putExtra("patientID", encounterDetail.getPatientId());
            intent.putExtra("patientName", encounterDetail.getPatientName());
            intent.putExtra("encReason", encounterDetail.getReason());
            intent.putExtra("encDate", formatEncounterDate(encounterDetail.getEncDate()));
            intent.putExtra("encVisitType", encounterDetail.getVisitType());
            intent.putExtra("encLockStatus", encounterDetail.getEncLock());
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } catch (RuntimeException e) {
            AppLogger.logException(e, TAG, "Error occur in openShowPNActivity method.");
            Log.e(TAG, "Error occur in openShowPNActivity method.", e);
        }
    }

    /**
     * Saves with status 1, while the plain save button at the click handler sends 0.
     */
    public final void markAsAddressed() {
        if (encounterDetail != null) {
            saveEncounterDetail(1);
        } else {
            Toast.makeText(this, R.string.try_again_message, Toast.LENGTH_SHORT).show();
            AppLogger.log(TAG, "EncounterDetails are null while encounter mark as address.");
            finish();
        }
    }

    /**
     * Adds length and character watchers only when data truncation is enabled, matching each
     * validation rule for encounter details to one field by name.
     */
    public final void addDataTruncationListeners() {
        AppState appState = AppState.getInstance();
        boolean isDataTruncation = appState.getAppSettings().isDataTruncationEnable();
        if (isDataTruncation) {
            for (ValidationData validationData : appState.getValidationRules().getEncDetails()) {
                if (FieldValidationHelper.matchesValidation("actTakenWithFullNotes", validationData)) {
                    // The limit covers the previous action text as well as the new one.
                    String actAlreadyTaken = AppUtils.defaultIfEmpty(encounterDetail.getActionTaken(), "");
                    // The new action's limit is reduced by the text already saved. Example: a max
                    // length of 2000 and 1500 characters of earlier action leave 500 characters
                    // for the new action.
                    int maxLength = validationData.getMaxLength() - actAlreadyTaken.length();
                    newActionField.addTextChangedListener(new PatternTextWatcher(maxLength, validationData.getSpecialCharPattern(), newActionField, this));
                    // The matching error label is stored as the field's tag, linking the field to
                    // the label that shows its errors.
                    newActionField.setTag(findViewById(R.id.tvNewActionEV));
                } else if (FieldValidationHelper.matchesValidation("replySubject", validationData)) {
                    EditText replySubjectET = (EditText) findViewById(R.id.replyToPtSubject);
                    replySubjectET.addTextChangedListener(new PatternTextWatcher(validationData.getMaxLength(), validationData.getSpecialCharPattern(), replySubjectET, this));
                    replySubjectET.setTag(findViewById(R.id.tvReplyToPtSubjectEV));
                } else if (FieldValidationHelper.matchesValidation("replyMsg", validationData)) {
                    EditText replyMessageET = (EditText) findViewById(R.id.replyToPtNote);
                    replyMessageET.addTextChangedListener(new PatternTextWatcher(validationData.getMaxLength(), validationData.getSpecialCharPattern(), replyMessageET, this));
                    replyMessageET.setTag(findViewById(R.id.tvReplyToPtNoteEV));
                } 
            }
        }
    }
    
    /**
     * Needs encounterDetail, so it runs only from onResult after a successful fetch.
     */
    public final void setupPatientHubLink() {
        if (!PatientIdentifierUtils.isPatientIdentifierEnabled()) {
            // With identifiers disabled, a detail is built from the comma-separated name, using
            // the first part as the first argument and the second part as the second.
            String[] parts = AppUtils.splitCommaPair(encounterDetail.getPatientName());
            patientIdentifier = PatientIdentifierUtils.createDetail(parts[0], parts[1], "", "");
        }

        View parentView = findViewById(R.id.viewPtIdentifierEncDetails);
        // Tapping the identifier view stores a Patient built from the encounter's id and name as
        // the selected patient, replacing the id-only patient set in onResult, and opens the
        // patient hub with "commingFrom" 2.
        PatientIdentifierBinder.getInstance().bindView(parentView, patientIdentifier, true, tagView -> {
            AppState.getInstance().setSelectedPatient(buildPatient(encounterDetail.getPatientId(), encounterDetail.getPatientName()));
            Intent intent = new Intent(EncountersDetailActivity.this, PatientHubHome.class);
            intent.putExtra("commingFrom", 2);
            startActivity(intent);
        });
    }

    public final void showReassignDialog() {
        AppState appState = AppState.getInstance();
        final List<AssignedTo> assignees = appState.getAssignees();
        final String[] assigneeNames = appState.getAssigneeNames();

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AppCompatAlertDialogStyle));
        builder.setTitle("Reassign To");

        // Pre-selects the assignee whose id matches the encounter's current assignee; if several
        // match, the last one wins. The names array must share the order of the assignee list.
        int totalAssignee = assignees.size();
        for (int i = 0; i < totalAssignee; i++) {
            if (assignees.get(i).getId() == encounterDetail.getAssignedToId()) {
                selectedIndex = i;
            }
        }
        builder.setSingleChoiceItems(assigneeNames, selectedIndex, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                selectedIndex = item;
                // The choice changes encounterDetail at once, but the server learns of it only
                // when a save request is sent.
                encounterDetail.setAssignedToId(assignees.get(item).getId());
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Called when the encounter is web-enabled; it shows the reply checkbox and fills the subject
     * with the reason and the note with the earlier action.
     */
    public final void enableReplyToPatient() {
        replyEnabled = true;
        findViewById(R.id.chBoxReplyToPatient).setVisibility(View.VISIBLE);
        ((CheckBox) findViewById(R.id.chBoxReplyToPatient)).setOnCheckedChangeListener(this);
        ((EditText) findViewById(R.id.replyToPtSubject)).setText(encounterDetail.getReason());
        ((EditText) findViewById(R.id.replyToPtNote)).setText(encounterDetail.getActionTaken());
        // The speech bar is synchronized so that it picks up the newly shown and filled fields.
        VuiController vuiController = ((EmobileApplication) getApplication()).getVuiController();
        String speechBarSetting = ((EmobileApplication) getApplication()).getSpeechBarValue();
        if ("yes".equalsIgnoreCase(speechBarSetting) && vuiController != null) {
            vuiController.synchronize();
        }
    }

    /**
     * Posts the current state with a plain-text response; markAsAddressed is sent as "status", 1
     * from markAsAddressed and 0 from the save button. The earlier action goes as "preAction" and
     * the new text as "actTaken".
     */
    public final void saveEncounterDetail(final int markAsAddressed) {
        try {
            Dialog progressbar = DialogUtils.createLoadingDialog(this, null);

            HTTPRequestWrapper wrapper = new HTTPRequestWrapper(ServerConfig.getSessionKey(), HTTPRequestWrapper.RequestType.POST, HTTPRequestWrapper.ResponseType.STRING);
            wrapper.addParam("uid", ServerConfig.getUserName());
            wrapper.addParam("access_token", ServerConfig.getDeviceToken());
            wrapper.addParam("action", "saveEncDetails");
            wrapper.addParam("assignedTo", encounterDetail.getAssignedToId());
            wrapper.addParam("status", markAsAddressed);
            wrapper.addParam("encId", encounterId);
            wrapper.addParam("docname", encounterDetail.getProviderName());
            wrapper.addParam("preAction", encounterDetail.getActionTaken());
            // An empty new action is sent as a single space rather than an empty value.
            String newAction = newActionField.getText().toString().isEmpty() ? " " : newActionField.getText().toString();
            wrapper.addParam("actTaken", newAction);
            // The save time is the device's current time formatted with FORMAT_10.
            wrapper.addParam("time", DateHelper.getInstance().formatDate(new Date(), DateHelper.ECWDATEFORMATS.FORMAT_10));

            // Reply parameters are added only when replying is enabled and checked; otherwise the
            // request carries no reply fields at all.
            if (replyEnabled && ((CheckBox) findViewById(R.id.chBoxReplyToPatient)).isChecked()) {
                wrapper.addParam("replyToPatient", 1L);
                wrapper.addParam("patientid", encounterDetail.getPatientId());
                wrapper.addParam("replySubject", ((EditText) findViewById(R.id.replyToPtSubject)).getText().toString());
                wrapper.addParam("replyMsg", ((EditText) findViewById(R.id.replyToPtNote)).getText().toString());

                // preventiveHealth: 1 when checked, else 0
                boolean isPreventiveFollowUpMsgChecked = ((CheckBox) findViewById(R.id.chBoxPreventiveFollowupMsg)).isChecked();
                int preventiveHealth = 0;
                if (isPreventiveFollowUpMsgChecked) {
                    preventiveHealth = 1;
                }
                wrapper.addParam("preventiveHealth", preventiveHealth);
            }
            // Marks the pending request as a save, so a String result or failure is reported with
            // the save messages.
            responseType = String.class;

            new RequestTask(this, this, progressbar, wrapper).execute(new Class[] { String.class });
        } catch (Exception e) {
            Toast.makeText(this, R.string.try_again_message, Toast.LENGTH_SHORT).show();
            Log.e(TAG, "Error while save encounter details.", e);
            AppLogger.logException(e, TAG, "Error in save encounter detail.");
        }
    }

    /**
     * Only a case-insensitive "success" reply closes the screen with RESULT_OK; any other text
     * shows a failure toast and keeps the form open for another try.
     */
    public final void handleSaveResult(String result) {
        if ("success".equalsIgnoreCase(result)) {
            Toast.makeText(this, R.string.enc_details_saved_successfully, Toast.LENGTH_SHORT).show();
            setResult(RESULT_OK);
            finish();
            ((EmobileApplication) getApplication()).resetShowPinDialog();
        } else {
            Toast.makeText(EncountersDetailActivity.this, R.string.failed_to_save_enc_details, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Passes the unsaved form values to ParentActivity's back handling instead of the plain
        // back behaviour.
        super.onBackPressed(collectFormValues());
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking the box shows the reply view and appends a newline and the new action text to
        // the note. Each check appends it again, so checking, unchecking and checking again adds
        // the text twice.
        if (isChecked) {
            findViewById(R.id.replyToPtView).setVisibility(View.VISIBLE);
            ((EditText) findViewById(R.id.replyToPtNote)).append(newActionField != null ? "\n" + newActionField.getText().toString() : "");
            VuiController vuiController = ((EmobileApplication) getApplication()).getVuiController();
            String speechBarSetting = ((EmobileApplication) getApplication()).getSpeechBarValue();
            if ("yes".equalsIgnoreCase(speechBarSetting) && vuiController != null) {
                vuiController.synchronize();
            }
        } else {
            findViewById(R.id.replyToPtView).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            // Every button depends on the loaded detail, so a click before it arrives or after a
            // failed fetch closes the activity.
            if (encounterDetail == null) {
                Toast.makeText(this, R.string.try_again_message, Toast.LENGTH_SHORT).show();
                AppLogger.log(TAG, "EncounterDetail is null.");
                finish();
                return;
            }

            int id = view.getId();
            if (id == R.id.btnEncDetailSave) {
                saveEncounterDetail(0);
            } else if (id == R.id.encAssignTo) {
                showReassignDialog();
            } else if (id == R.id.llRightDetailText) {
                openShowPNActivity();
            } else if (id == R.id.encDAddressed) {
                markAsAddressed();
            } else if (id == R.id.ibAudioCall) {
                // Call type 1 is passed for the audio icon and 2 for the video icon.
                startH2hCall(1, encounterDetail.getH2hPtEnrollments());
            } else if (id == R.id.ibVideoCall) {
                startH2hCall(2, encounterDetail.getH2hPtEnrollments());
            }
        } catch (Exception e) {
            Toast.makeText(this, R.string.try_again_message, Toast.LENGTH_SHORT).show();
            AppLogger.logException(e, TAG, "Error occur in onItemClick method");
            Log.e(TAG, "Error occur in onItemClick method", e);
        }
    }

    @Override
    public void onDestroy() {
        ((EmobileApplication) getApplication()).closeVuiController();
        // References are cleared after the speech controller is closed, so any late use of them in
        // this activity fails with null.
        newActionField = null;
        encounterDetail = null;
        responseType = null;
        mModalToolbarLayout = null;
        patientIdentifier = null;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        // The home item is consumed without finishing the activity, so the superclass never
        // handles it.
        case android.R.id.home: {
            return true;
        }
        default:
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the new-action and reply-note fields get this listener, set in onResult after the
        // detail is shown.
        if (R.id.encDNewActionAutoComplete == v.getId() || R.id.replyToPtNote == v.getId()) {
            // Stops the parent scroll view from taking touches so the multi-line field can scroll
            // its own text. On ACTION_UP interception is given back.
            v.getParent().requestDisallowInterceptTouchEvent(true);
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                v.getParent().requestDisallowInterceptTouchEvent(false);
                break;
            }
        }
        // Returning false lets the field still handle the touch itself, for cursor placement and
        // scrolling.
        return false;
    }

    /**
     * Static accessor for another class that holds this activity; it returns null before loading
     * and after onDestroy.
     */
    public static EncounterDetail getEncounterDetail(EncountersDetailActivity encountersDetailActivity) {
        return encountersDetailActivity.encounterDetail;
    }

    public String formatEncounterDate(Date date) {
        return DateHelper.getInstance().formatDate(date, DateHelper.ECWDATEFORMATS.FORMAT_3);
    }
    
    @Override
    public void onResult(final Object result) {
        try {
            // Results are told apart by their runtime type, since every request shares this one
            // callback.
            if (result instanceof EncounterDetailResponse) {
                EncounterDetailResponse detailResponse = (EncounterDetailResponse) result;
                if ("success".equalsIgnoreCase(detailResponse.getStatus())) {
                    // The detail must be stored before the calls below, which all read it.
                    encounterDetail = detailResponse.getResponse();
                    setupPatientHubLink();
                    
                    TextView encDTime = (TextView) findViewById(R.id.encDTime);
                    TextView encDReason = (TextView) findViewById(R.id.encDReason);
                    TextView encDMessage = (TextView) findViewById(R.id.encDMessage);
                    TextView encDActionTaken = (TextView) findViewById(R.id.encDPreActionTaken);
                    // Shows the date with FORMAT_3, a comma, and the start time converted from
                    // FORMAT_6 to FORMAT_7.
                    encDTime.setText(formatEncounterDate(encounterDetail.getEncDate())
                            + ", "
                            + DateHelper.getInstance().convertDate(encounterDetail.getStartTime(), DateHelper.ECWDATEFORMATS.FORMAT_6, DateHelper.ECWDATEFORMATS.FORMAT_7));
                    encDReason.setText(encounterDetail.getReason());
                    encDMessage.setText(encounterDetail.getMessage());
                    encDActionTaken.setText(encounterDetail.getActionTaken());
                    // Stores a patient carrying only the id as the selected patient; the hub link
                    // later replaces it with one that also has names.
                    Patient patient = new Patient();
                    patient.setPatientid(encounterDetail.getPatientId());
                    AppState.getInstance().setSelectedPatient(patient);
                    
                    // Reply to patient is offered only when webenabled is exactly 1.
                    if (encounterDetail.getWebenabled() == 1) {
                        enableReplyToPatient();
                    }
                    showH2HCallIcons(encounterDetail.getH2hPtEnrollments());
                    addDataTruncationListeners();
                    newActionField.setOnTouchListener(this);
                    findViewById(R.id.replyToPtNote).setOnTouchListener(this);
                    // Started last, which overwrites responseType; any exception thrown above it
                    // is still handled as a detail failure.
                    fetchTelActionList();
                } else {
                    // responseType is still the detail type here, so onError2 shows the fetch
                    // failure message.
                    onError2(null);
                }

            } else if (result instanceof HubTelActionListResponse) {
                populateTelActions((HubTelActionListResponse) result);
                
            } else if (result instanceof String) {
                handleSaveResult((String) result);
            }
        } catch (Exception e) {
            // Failures while loading the detail close the screen, failures while saving are only
            // logged, and for the tel-action list neither branch matches, so nothing is logged.
            if (this.responseType == EncounterDetailResponse.class) {
                Log.e(TAG, "Failed to fetch encounter detail. Please try later.", e);
                AppLogger.logException(e, TAG, "Failed to fetch encounter detail. Please try later.");
                finish();
                ((EmobileApplication) getApplication()).resetShowPinDialog();
            } else if (this.responseType == String.class) {
                AppLogger.logException(e, TAG, "Error occured while saving the Encounter Detail");
                Log.e(TAG, "Error occured while saving the Encounter Detail", e);
            }
        }
    }

    /**
     * Show validation error hint for new action field and reply message body
     * when the maximum length is exceeded.
     * 
     * @param editText
     * @param maxLength
     */
    @Override
    public void showHintAt(EditText editText, int maxLength) {
        // Formats the max_length_message string with the limit and shows it on the field's error
        // hint.
        FieldValidationHelper.showErrorHint(getString(R.string.max_length_message, maxLength), editText);
    }
    
    @Override
    public void showHint(EditText editText, String errorString) {
        // Formats invalid_char_message with the offending text and shows it on the field's hint.
        FieldValidationHelper.showErrorHint(getString(R.string.invalid_char_message, errorString), editText);
    }

    /**
     * Split the patient name at the comma into last name and first name.
     * 
     * @param patientName
     * @return String array with last name and first name.
     */
    public String[] splitNameParts(String patientName) {
        String[] nameParts = { "", "" };
        if (!TextUtils.isEmpty(patientName) && patientName.contains(",")) {
            nameParts = patientName.split(",", -1);
        } else {
            nameParts[0] = patientName;
        }
        return nameParts;
    }

    @Override
    public void onError2(String msg) {
        // A non-null message from the caller is shown as it is. A null message is replaced by
        // the text chosen from responseType.
        if (msg == null) {
            // For any other responseType, such as the tel-action list, a null message stays null.
            if (this.responseType == EncounterDetailResponse.class) {
                msg = "Fail to fetch Encounter Detail";
                AppLogger.log(TAG, "Error occured while fetching the Encounters Detail");
                Log.e(TAG, "Error occured while fetching the Encounters Detail");

            } else if (this.responseType == String.class) {
                msg = "Fail to Save Encounter Detail";
                AppLogger.log(TAG, "Error occured while saving the Encounter Detail");
                Log.e(TAG, "Error occured while saving the Encounter Detail");
            }
        }
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * This method will open {@link H2HAudioVideoCallActivity}.
     * 
     * @param enrollment
     */
    public final void openH2HAudioVideoCall(H2HPatientEnrollment enrollment) {
        AppLogger.log(TAG, "openH2HAudioVideoCallActivity method called.");

        // Set enrollment patient profile.
        H2HHelper.initCallParam(enrollment, 103, AppUtils.defaultIfEmpty(encounterDetail.getPatientName(), ""));

        Intent intent = new Intent(this, H2HAudioVideoCallActivity.class);
        intent.putExtra("tag_patient_identifier", patientIdentifier);
        startActivity(intent);
    }
    
    /**
     * This method will show audio/video call icons when H2H is enabled
     * and the enrollment list is not empty.
     * 
     * @param enrollments
     */
    public final void showH2HCallIcons(List<H2HPatientEnrollment> enrollments) {
        AppLogger.log(TAG, "showHideH2HCallIcons method called.");
        if (1 == AppState.getInstance().getDeviceSettings().getH2hEnable() && !AppUtils.isNullOrEmpty(enrollments)) {
            AppLogger.log(TAG, "showHideH2HCallIcons :: H2H is enabled and patient enrollment list found.");
            findViewById(R.id.llH2HCallIconsView).setVisibility(View.VISIBLE);
            findViewById(R.id.ibAudioCall).setOnClickListener(this);
            findViewById(R.id.ibVideoCall).setOnClickListener(this);
        }
    }
    
    /**
     * This method will start an H2H call. It returns early when the
     * enrollment list is null.
     * 
     * @param callType
     *            Audio or Video call.
     */
    public final void startH2hCall(int callType, List<H2HPatientEnrollment> enrollments) {
        AppLogger.log(TAG, "showPtEnrollmentPopUpOrStartH2hCall method called. CallType: " + callType);
        
        if (2 != AppState.getInstance().getDeviceSettings().getH2HProcessStatusFlag()) {
            Toast.makeText(this, R.string.device_not_enroll_message, Toast.LENGTH_LONG).show();
            AppLogger.log(TAG, "showPtEnrollmentPopUpOrStartH2hCall :: Device has not been enroll for H2H.");
        } else {
            if (null == enrollments) {
                // Return from here as enrollment list is null.
                return;
            }
            
            // Set configured H2H Call type.
            H2HHelper.setCallType(callType);
            
            // If only one patient enrollment is available then no need to
            // present dialog with that single item.
            if (1 == enrollments.size()) {
                AppLogger.log(TAG, "showPtEnrollmentPopUpOrStartH2hCall :: Single enrollment found, make direct call.");
                // Make call here.
                openH2HAudioVideoCall(enrollments.get(0));
                
            } else {
                AppLogger.log(TAG, "showPtEnrollmentPopUpOrStartH2hCall :: Multiple enrollments found, need to show enrolled "
                        + "patients list.");
                // Show patient enrollments dialog here with all enrollment and
                // call should be make after user select on item from dialog.
                new EnrollmentDialog(this, this, enrollments).show();
            }
        }
    }

    @Override
    public void onEnrollmentSelected(H2HPatientEnrollment item) {
        AppLogger.log(TAG, "selectedItem method called.");
        openH2HAudioVideoCall(item);
    }
    
    /**
     * This method will be create {@link Patient} object from patient id and
     * patient name.
     * <p>
     * 
     * @param patientId
     * @param patientName
     * @return Object of {@link Patient}
     */
    public Patient buildPatient(int patientId, String patientName) {
        String nameParts[] = { "", "" };
        if (!TextUtils.isEmpty(patientName)) {
            nameParts = splitNameParts(patientName);
        }
        
        Patient patient = new Patient();
        patient.setPatientid(patientId);
        patient.setLname(nameParts[0]);
        patient.setFname(nameParts[1]);
        return patient;
    }
    
    /**
     * Method to parse response of fetched tel action keywords from server.
     * 
     * @param response
     */
    public final void populateTelActions(HubTelActionListResponse response) {
        if ("success".equalsIgnoreCase(response.getStatus()) && (response.getResponse().length() > 0)) {
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, response.getTelActionArray());
            newActionField.setAdapter(arrayAdapter);
        }
    }
}
