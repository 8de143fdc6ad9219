package com.cynelix.emobile.module.scribe;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.core.AppLogger;
import app.core.AppState;
import app.core.PinDialog;
import app.clinical.format.ScheduleViewHelper;
import app.tempdetails.TempDetailsDao;
import app.database.DatabaseManager;
import app.database.TempRecordsHelper;
import app.h2h.EnrollmentDialog;
import app.h2h.H2HEnrollmentListener;
import app.h2h.H2HHelper;
import app.patientidentifier.PatientIdentifierBinder;
import app.patientidentifier.PatientIdentifierUtils;
import app.mmodal.MModalSpeechHelper;
import app.soltevan.CallStatusListener;
import app.soltevan.SolteVanSessionUtils;
import app.soltevan.VideoCallManager;
import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.FieldValidationHelper;
import app.util.RequestExecutor;
import app.util.MessageListener;
import app.util.PreferenceUtilities;
import app.util.RequestBuilder;
import app.util.RequestTask;
import app.util.ServerConfig;
import app.util.SpinnerOptions;
import app.util.TaskCallback;

import com.cynelix.emobile.EmobileApplication;
import com.cynelix.emobile.LoginActivity;
import com.cynelix.emobile.ParentActivity;
import com.cynelix.emobile.R;
import com.cynelix.emobile.font.TypefacedTextView;
import com.cynelix.emobile.h2h.H2HAudioVideoCallActivity;
import com.cynelix.emobile.module.charges.ChargeAddICDCPTActivity;
import com.cynelix.emobile.module.patienthub.newtelencounters.PatientHubNewTelEncounters;
import com.cynelix.emobile.module.scribe.problemlist.ProblemListAndPrevDxActivity;
import com.cynelix.emobile.module.scribe.altadex.AltaDexActivity;
import com.cynelix.emobile.pojo.authentication.AppUser;
import com.cynelix.emobile.pojo.authentication.PracticeSettings;
import com.cynelix.emobile.pojo.charges.ChargeICDCPT;
import com.cynelix.emobile.pojo.database.TempDetails;
import com.cynelix.emobile.pojo.datavalidation.ValidationData;
import com.cynelix.emobile.pojo.h2h.H2HPatientEnrollment;
import com.cynelix.emobile.pojo.h2h.H2HPatientEnrollmentResponse;
import com.cynelix.emobile.pojo.patienthub.HubProgressNote;
import com.cynelix.emobile.pojo.patienthub.HubVellaLinResponse;
import com.cynelix.emobile.pojo.patientidentifier.PatientIdentifierDetail;
import com.cynelix.emobile.pojo.cylato.Patient;
import com.cynelix.emobile.pojo.schedule.Schedule;
import com.cynelix.emobile.pojo.scribe.GetAllScribeNote;
import com.cynelix.emobile.pojo.scribe.GetAllScribeNotesResponse;
import com.cynelix.emobile.pojo.scribe.GetScribeNote;
import com.cynelix.emobile.pojo.scribe.GetScribeNotesResponse;
import com.cynelix.emobile.pojo.scribe.IMOAssestHelper;
import com.cynelix.emobile.pojo.scribe.LastScribeNote;
import com.cynelix.emobile.pojo.scribe.LockPNResponse;
import com.cynelix.emobile.pojo.scribe.SaveScribeNoteResponse;
import com.cynelix.emobile.pojo.scribe.SaveScribePost;
import com.cynelix.emobile.pojo.scribe.ScribeError;
import com.cynelix.emobile.pojo.scribe.ScribeErrorDetail;
import com.cynelix.emobile.pojo.scribe.ScribeNote;
import com.cynelix.emobile.pojo.scribe.ScribeResponse;
import com.cynelix.emobile.pojo.soltevan.VideoSessionDetails;
import com.cynelix.emobile.pojo.soltevan.VideoSessionResponse;
import com.cynelix.emobile.soltevan.SolteVanQuesAndVitalsActivity;
import com.cynelix.emobile.soltevan.SolteVanVideoCallActivity;
import com.cynelix.emobile.utilities.GlobalConstants;
import com.cynelix.emobile.utilities.HTTPRequestWrapper;
import com.cynelix.emobile.utilities.ScribeConstants;
import com.talmezo.mobile.MMEditingCommand;
import com.talmezo.mobile.MMHelp;
import com.talmezo.mobile.MMHelpEntry;
import com.talmezo.mobile.MMResultObject;
import com.talmezo.mobile.MMSpeechEdit;
import com.talmezo.mobile.MMSpeechEditProtocol;
import com.talmezo.mobile.MMToolbar;
import com.ixnotec.speechanywhere.CommandSet;
import com.ixnotec.speechanywhere.Session;
import com.ixnotec.speechanywhere.SessionEventListener;
import com.ixnotec.speechanywhere.VuiController;
import com.ixnotec.speechanywhere.VuiControllerEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Functionality for call like Nuance speech anywhere, MModal speech facility.
 */

public class ScribeMainActivity extends ParentActivity implements View.OnClickListener, SessionEventListener, VuiControllerEventListener, TaskCallback, MessageListener, DialogInterface.OnDismissListener, H2HEnrollmentListener, MMSpeechEditProtocol, CallStatusListener {

    public static final String TAG = ScribeMainActivity.class.getSimpleName();
    public EditText scribeNoteEditText;
    public SlidingDrawer slidingDrawer;
    public VuiController vuiController;
    /**
     * Mode flag from the intent extras, always passed together with mmodalEnabled. hasSpeechAccess
     * treats a 1 in either flag as the first mode and hasMModalAccess treats a 2 in either flag as
     * the second; most branches in this class choose their behaviour from that pair.
     */
    public int speechAnywhereEnabled;
    /**
     * Second mode flag, read from the extras alongside speechAnywhereEnabled. The static access
     * checks look at both, so a 1 or a 2 in either one decides the mode.
     */
    public int mmodalEnabled;
    /**
     * Position of the current schedule in schedules. loadNextSchedule moves it forward by one.
     * setupForShowPN and handleSaveScribeNoteResponse compare it with scheduleCount - 1 to tell
     * whether a later schedule exists.
     */
    public int selectedScheduleIndex;
    /**
     * Size of schedules, taken once in onCreate. With three schedules the last index is 2, and at
     * that index the Next action and the Next dialog button are not offered.
     */
    public int scheduleCount;
    public int patientId;
    public long encounterId;
    /**
     * Class of the most recently started request, set by each call method. onError2 compares it
     * against the response classes to choose a fallback message, so a new request type needs both
     * this assignment and a matching branch there.
     */
    public Class<?> responseClass;
    public TextView actionText;
    public LinearLayout rootLayout;
    public WebView progressNoteWebView;
    public TextView notesTextView;
    public ViewGroup scribeMainInclude;
    /**
     * Index of the newline before the cursor, recomputed by showCodeList, openProblemListActivity
     * and the header and code insertion methods. It is -1 when the cursor is on the first line, so
     * the +1 used with it starts the replaced range at index 0.
     */
    public int lastNewlineIndex;
    /**
     * Access object for the local temp table. Methods fetch it again through getInstance when it
     * is null, because onDestroy clears it.
     */
    public TempDetailsDao tempDetailsDao;
    /**
     * Set by onRecordingStarted, cleared by onRecordingStopped, and written to the saved state in
     * onSaveInstanceState.
     */
    public boolean recording = false;
    /**
     * Maps a section command id to its spoken section title. It stays null until
     * addSectionCommandsToMap runs, which happens only when a speech bar is connected, so
     * performCommandExecution checks it for emptiness before looking a tag up.
     */
    public HashMap<String, String> sectionCommands = null;
    /**
     * Schedules for the selected date from the intent extras; the screen steps through them by
     * selectedScheduleIndex.
     */
    public List<Schedule> schedules = null;
    /**
     * True while the progress-note view is shown with the scribe image button. onBackPressed,
     * closeProgressNoteView and handleGetScribeNotesResponse branch on it.
     */
    public boolean showingProgressNote = false;
    /**
     * True only when the build number from practice settings is at least 1 and the smart ICD
     * search setting is yes. Inserted ICD codes are recorded in helpers only while it is true.
     */
    public boolean smartSearchIcd = false;
    /**
     * ICD helper records collected while codes are inserted. saveScribeNotes sends them with the
     * note, the temp table stores them with the unsaved text, and a successful save clears the
     * list.
     */
    public List<IMOAssestHelper> helpers = new ArrayList<IMOAssestHelper>();
    /**
     * Visit type read in onCreate from the schedule at the starting index. "OV" selects the office
     * visit section set in the command, help and map builders; any other value selects the
     * OB_SECTION set.
     */
    public String visitType = null;
    /**
     * Set from the schedule lock flag in setPatientData and after a successful lock.
     * showProgressNote hides the lock button while it is true.
     */
    public boolean encounterLocked = false;
    /**
     * Tells onStop and onBackPressed whether the temp-table copy is already current. Paths that
     * have just saved, deleted or replaced the temp row set it to true so the next stop does not
     * write the editor text over it.
     */
    public boolean noteSaved = false;
    /**
     * Container holding the MModal toolbar, created in setupForScribeView when the MModal setting
     * is yes.
     */
    public RelativeLayout mmodalToolbarLayout = null;
    /**
     * Speech editor attached to the note field by connectMModalSpeechBar; its delegate is this
     * activity until onDestroy clears it.
     */
    public MMSpeechEdit speechEdit = null;
    /**
     * Patient name from the current schedule. splitPatientName and setPatientIdentifier read it as
     * a last and first name separated by a comma.
     */
    public String patientName = "";
    /**
     * True when the practice setting for imaging studies is yes; it adds the diagnostic and
     * imaging sections to the map, help entries, command set and drawer menu.
     */
    public boolean imagingStudiesEnabled = false;
    /**
     * Grammar registered by connectMModalSpeechBar. onDestroy removes the grammar by this name
     * only when it is not empty.
     */
    public String grammarName = "";
    /**
     * Enrollment list from the last successful H2H response. While it is null,
     * showEnrollmentOrStartH2hCall returns without starting a call.
     */
    public List<H2HPatientEnrollment> enrollments = null;
    /**
     * Iterator over the popup error details built by showErrorDialogs; each detail is removed
     * through it once its dialog has been shown.
     */
    public ListIterator<ScribeErrorDetail> errorDetailIterator = null;
    /**
     * Iterator over the toast error messages. showNextErrorMessage removes each message through it
     * after showing it, and the delayed runnable reads the next one from it.
     */
    public ListIterator<String> errorMessageIterator = null;
    /**
     * Schedule currently shown; passed to the questionnaire, vitals and video call screens and
     * read by setVideoSessionIcons.
     */
    public Schedule encounterSchedule = null;
    /**
     * Practice setting that adds the problem list and previous diagnosis items to the drawer, help
     * entries and command set.
     */
    public boolean problemListPrevDxEnabled = false;
    /**
     * Practice setting that shows the help section of the drawer menu.
     */
    public boolean altaDexEnabled = false;
    /**
     * Regular expression of characters a note may not contain. loadDataTruncationSettings fills it
     * from validation data or from an asset file; while it is empty, checkUnsupportedCharacters
     * reports nothing.
     */
    public String unsupportedCharRegex = "";
    /**
     * Largest trimmed note length performScribeIt accepts; loadDataTruncationSettings sets it,
     * with 50000 when no validation value is found.
     */
    public int maxNoteLength = 0;
    /**
     * Details from the last successful video session response, kept so
     * handleSolteVanVideoCallResponse can start a new session after a call returns.
     */
    public VideoSessionDetails videoSessionDetails;
    public PatientIdentifierDetail patientIdentifierDetail;
    /**
     * Number of popup error dialogs still open. Each OK press lowers it, and the toast messages
     * start once it reaches 0.
     */
    public int pendingErrorCount;
    /**
     * Uncaught exception handler this activity installed. onDestroy restores previousCrashHandler
     * only while the default handler is still this one, so a handler installed later by other code
     * stays in place.
     */
    private Thread.UncaughtExceptionHandler crashHandler;
    private Thread.UncaughtExceptionHandler previousCrashHandler;

    /**
     * Reads the mode flags, the schedule list and the start index from the intent extras, builds
     * the action bar, shows the first schedule, opens the temp database and installs a crash
     * handler that stores the current note. Every step sits in one try block, so an exception
     * stops the remaining steps and is only logged.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            AppLogger.log(TAG, "onCreate called.");
            //get the data
            Bundle extras = getIntent().getExtras();
            speechAnywhereEnabled = extras.getInt("speech_any_where_enable");
            mmodalEnabled = extras.getInt("mmodal_enable");
            selectedScheduleIndex = extras.getInt("selectedScheduleIndex");
            patientIdentifierDetail = extras.getParcelable("tag_patient_identifier");
            // The schedule list comes from the same extras as a Serializable; the schedule at the
            // start index supplies the visit type that all section lists use for the rest of the
            // screen.
            schedules = (List<Schedule>) getIntent().getExtras().getSerializable("scheduleList4SelectedDt");
            Schedule schedule = schedules.get(selectedScheduleIndex);
            visitType = schedule.getOpOrovVisit();
            scheduleCount = schedules.size();
            setContentView(R.layout.scribe_main_view);

            rootLayout = (LinearLayout) findViewById(R.id.scribeRootView);
            // The blank view stays visible until setPatientData hides it, covering the screen
            // while the first schedule is set up.
            View blankView = findViewById(R.id.blankView);
            blankView.setVisibility(View.VISIBLE);
            // Both telephone encounter icons share one branch in onClick that opens the new
            // telephone encounter screen.
            findViewById(R.id.ivNewTelEncounterScribe).setOnClickListener(this);
            findViewById(R.id.ivNewTelEncounterScribe2).setOnClickListener(this);
            findViewById(R.id.btnLastText).setOnClickListener(this);
            PracticeSettings settings = AppState.getInstance().getPracticeSettings();

            // Feature flags are read before setPatientData because the drawer menu and the
            // section command lists built during that call depend on them.
            imagingStudiesEnabled = !TextUtils.isEmpty(settings.getEnableImagingStudies()) && "yes".equalsIgnoreCase(settings.getEnableImagingStudies());
            problemListPrevDxEnabled = settings.isProbListPrevDxEnable();
            AppState.getInstance().setPendingSections(null);
            altaDexEnabled = settings.isAltaDexEnabled();

            // setupActionBar must run before setPatientData. setPatientData reaches
            // setupForScribeView or setupForShowPN, and both write to actionText, which only
            // exists after the custom action bar is inflated.
            setupActionBar();
            // showNote false: the first schedule is built without the posted onResume call that
            // later schedules receive.
            setPatientData(schedule, false);
            // Keeps the keyboard closed when the screen opens, even though the editor takes focus
            // in setupForScribeView.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

            // The build setting is converted to an int with parseIntOrZero; the flag is true only
            // when that number is at least 1 and the smart search setting equals yes ignoring
            // case.
            smartSearchIcd = AppUtils.parseIntOrZero(settings.getEmrMobileBuild(), TAG) >= 1 && "yes".equalsIgnoreCase(settings.getSmartSearchICD());
            // Stores "0" under automap_icd10_status in private preferences each time the screen is
            // created.
            PreferenceUtilities.putPrivateString(this, "automap_icd10_status", "0");
            try {
                // The database singleton is created only when none exists; an
                // IllegalStateException from this check leads to creation in the catch block
                // instead.
                if (DatabaseManager.getInstance() == null) {
                    DatabaseManager.initializeInstance(new TempRecordsHelper(getApplicationContext()));
                }
            } catch (IllegalStateException e) {
                AppLogger.logException(e, TAG, "Exception arise while initialize database, try to reinitialize.");
                DatabaseManager.initializeInstance(new TempRecordsHelper(getApplicationContext()));
            }
            tempDetailsDao = TempDetailsDao.getInstance();

            // Captured before the replacement so the new handler can hand the crash on to it after
            // the note is stored.
            final Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
            // Keep the unsaved note in the temp table before the app goes down.
            Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> {
                AppLogger.logException(ex, TAG, "UncaughtException raised.");
                // The stored text is the trimmed editor content followed by the note built from
                // the pending sections in AppState; an editor that is already gone contributes an
                // empty string.
                String note = (scribeNoteEditText != null ? AppUtils.trimSafe(scribeNoteEditText.getText().toString()) : "") + AppUtils.buildScribeNote(AppState.getInstance().getPendingSections());
                // saveDetailsOnCrash writes only non-empty text, and it does not delete an
                // existing row when the text is empty.
                saveDetailsOnCrash(note, helpers);
                AppState.getInstance().setPendingSections(null);
                // Forwarding keeps the normal crash handling of the process after the note has
                // been stored.
                if (defaultUncaughtExceptionHandler != null) {
                    defaultUncaughtExceptionHandler.uncaughtException(thread, ex);
                }
            });
            // Both handlers are kept so onDestroy can put the earlier one back while this one is
            // still installed.
            previousCrashHandler = defaultUncaughtExceptionHandler;
            crashHandler = Thread.getDefaultUncaughtExceptionHandler();
        } catch (Exception ex) {
            AppLogger.logException(ex, TAG, "Error occurred in onCreate.");
        }
    }

    /**
     * Prepare map of section and its title.
     */
    public final void addSectionCommandsToMap() {
        AppLogger.log(TAG, "addSectionsCommandsIntoMap() method called.");
        // A new map is created on every call, so a later call replaces all earlier entries instead
        // of adding to them.
        sectionCommands = new HashMap<String, String>();
        // Keys are section enum names and values are the spoken titles. The keys match the ids
        // given to createCommand in getNuanceCommandSet, so a recognized section tag resolves to
        // its title in performCommandExecution. This map, the help entries, the command set and
        // the drawer menu must list the same sections.
        if ("OV".equalsIgnoreCase(visitType)) {

            sectionCommands.put(ScribeConstants.OV_SECTION.SEC_CHIEF_COMPLAINTS.name(), ScribeConstants.OV_COMMAND.CHIEF_COMPLAINTS.getValue());
            sectionCommands.put(ScribeConstants.OV_SECTION.SEC_HPI.name(), ScribeConstants.OV_COMMAND.HPI.getValue());
            sectionCommands.put(ScribeConstants.OV_SECTION.SEC_MEDICAL_HISTORY.name(), ScribeConstants.OV_COMMAND.MEDICAL_HISTORY.getValue());
            sectionCommands.put(ScribeConstants.OV_SECTION.SEC_ALLERGIES.name(), ScribeConstants.OV_COMMAND.ALLERGIES.getValue());
            sectionCommands.put(ScribeConstants.OV_SECTION.SEC_SURGICAL_HISTORY.name(), ScribeConstants.OV_COMMAND.SURGICAL_HISTORY.getValue());
            sectionCommands.put(ScribeConstants.OV_SECTION.SEC_HOSPITALIZATION.name(), ScribeConstants.OV_COMMAND.HOSPITALIZATION.getValue());
            sectionCommands.put(ScribeConstants.OV_SECTION.SEC_FAMILY_HISTORY.name(), ScribeConstants.OV_COMMAND.FAMILY_HISTORY.getValue());
            sectionCommands.put(ScribeConstants.OV_SECTION.SEC_SOCIAL_HISTORY.name(), ScribeConstants.OV_COMMAND.SOCIAL_HISTORY.getValue());
            sectionCommands.put(ScribeConstants.OV_SECTION.SEC_ROS.name(), ScribeConstants.OV_COMMAND.ROS.getValue());
            sectionCommands.put(ScribeConstants.OV_SECTION.SEC_ROS_NOTES.name(), ScribeConstants.OV_COMMAND.ROS_NOTES.getValue());
            sectionCommands.put(ScribeConstants.OV_SECTION.SEC_VITALS.name(), ScribeConstants.OV_COMMAND.VITALS.getValue());
            sectionCommands.put(ScribeConstants.OV_SECTION.SEC_EXAMINATION.name(), ScribeConstants.OV_COMMAND.EXAMINATION.getValue());
            sectionCommands.put(ScribeConstants.OV_SECTION.SEC_ASSESSMENTS.name(), ScribeConstants.OV_COMMAND.ASSESSMENTS.getValue());
            sectionCommands.put(ScribeConstants.OV_SECTION.SEC_ASSESSMENT_NOTES.name(), ScribeConstants.OV_COMMAND.ASSESSMENT_NOTES.getValue());
            sectionCommands.put(ScribeConstants.OV_SECTION.SEC_PROCEDURE.name(), ScribeConstants.OV_COMMAND.PROCEDURE.getValue());
            sectionCommands.put(ScribeConstants.OV_SECTION.SEC_PREVENTIVE_MEDICINE.name(), ScribeConstants.OV_COMMAND.PREVENTIVE_MEDICINE.getValue());
            sectionCommands.put(ScribeConstants.OV_SECTION.SEC_TREATMENT_NOTE.name(), ScribeConstants.OV_COMMAND.TREATMENT_NOTE.getValue());
            sectionCommands.put(ScribeConstants.OV_SECTION.SEC_TREATMENT_NOTES.name(), ScribeConstants.OV_COMMAND.TREATMENT_NOTES.getValue());
            sectionCommands.put(ScribeConstants.OV_SECTION.SEC_TREATMENT_PLAN.name(), ScribeConstants.OV_COMMAND.TREATMENT_PLAN.getValue());
            sectionCommands.put(ScribeConstants.OV_SECTION.SEC_CLINICAL_NOTES.name(), ScribeConstants.OV_COMMAND.CLINICAL_NOTES.getValue());
            // The two imaging sections are added only when imaging studies are enabled, matching
            // the same condition in the help entries, command set and drawer menu.
            if (imagingStudiesEnabled) {
                sectionCommands.put(ScribeConstants.OV_SECTION.SEC_DIAGNOSTIC_STUDIES.name(), ScribeConstants.OV_COMMAND.DIAGNOSTIC_STUDIES.getValue());
                sectionCommands.put(ScribeConstants.OV_SECTION.SEC_IMAGING_STUDIES.name(), ScribeConstants.OV_COMMAND.IMAGING_STUDIES.getValue());
            }

        } else {
            // Any visit type other than OV, including null, gets this OB_SECTION set.
            sectionCommands.put(ScribeConstants.OB_SECTION.SEC_PRE_OP_DIAGNOSIS.name(), ScribeConstants.OB_COMMAND.PRE_OP_DIAGNOSIS.getValue());
            sectionCommands.put(ScribeConstants.OB_SECTION.SEC_POST_OP_DIAGNOSIS.name(), ScribeConstants.OB_COMMAND.POST_OP_DIAGNOSIS.getValue());
            sectionCommands.put(ScribeConstants.OB_SECTION.SEC_SPECIMENS.name(), ScribeConstants.OB_COMMAND.SPECIMENS.getValue());
            sectionCommands.put(ScribeConstants.OB_SECTION.SEC_INDICATIONS.name(), ScribeConstants.OB_COMMAND.INDICATIONS.getValue());
            sectionCommands.put(ScribeConstants.OB_SECTION.SEC_FINDINGS.name(), ScribeConstants.OB_COMMAND.FINDINGS.getValue());
            sectionCommands.put(ScribeConstants.OB_SECTION.SEC_OPERATION.name(), ScribeConstants.OB_COMMAND.OPERATION.getValue());
            sectionCommands.put(ScribeConstants.OB_SECTION.SEC_DETAILS_OF_PROCEDURE.name(), ScribeConstants.OB_COMMAND.DETAILS_OF_PROCEDURE.getValue());
            sectionCommands.put(ScribeConstants.OB_SECTION.SEC_COMPLICATIONS.name(), ScribeConstants.OB_COMMAND.COMPLICATIONS.getValue());
            sectionCommands.put(ScribeConstants.OB_SECTION.SEC_ANESTHESIA.name(), ScribeConstants.OB_COMMAND.ANESTHESIA.getValue());
        }
    }

    /**
     * Call webService GetH2HEnrollmentList api to fetch patient h2h enrollment details.
     */
    public final void callGetH2HEnrollmentList() {
        // Asks the server for the patient's H2H enrollments; handleH2HEnrollmentResponse stores
        // the list and shows the call icons.
        AppLogger.log(TAG, "callGetH2HPatientEnrollmentListWebAPI call.");

        final HTTPRequestWrapper request = buildH2HEnrollmentRequest(ServerConfig.getSessionKey(), ServerConfig.getDeviceToken(), ServerConfig.getUserName(), String.valueOf(patientId));
        // responseClass is set before the task starts, so a failure of this request is reported by
        // onError2 as an enrollment list error.
        responseClass = H2HPatientEnrollmentResponse.class;
        final Dialog loadingDialog = DialogUtils.createLoadingDialog(this, null);
        RequestTask handler = new RequestTask(this, this, loadingDialog, request);
        // Runs on AsyncTask.THREAD_POOL_EXECUTOR, so it can run alongside the requests started
        // with execute, which share AsyncTask's serial default executor.
        handler.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Class[]{H2HPatientEnrollmentResponse.class});
    }

    /**
     * Call webService api to fetch last scribe note.
     */
    public final void callGetLastScribeNote() {
        // Started by the Last Text button or the spoken last-text command;
        // handleLastScribeNoteResponse appends the returned note to the editor.
        AppLogger.log(TAG, "callGetLastScribeNoteWebAPI call.");

        final HTTPRequestWrapper request = buildLastScribeNoteRequest(ServerConfig.getSessionKey(), ServerConfig.getDeviceToken(), ServerConfig.getUserName(), String.valueOf(patientId), String.valueOf(encounterId));
        responseClass = LastScribeNote.class;
        final Dialog loadingDialog = DialogUtils.createLoadingDialog(this, null);
        RequestTask handler = new RequestTask(this, this, loadingDialog, request);
        // execute queues the task on AsyncTask's serial default executor, behind any other request
        // started the same way.
        handler.execute(new Class[]{LastScribeNote.class});
    }

    /**
     * Asks the server for video session details of the current encounter and patient.
     * setVideoSessionIcons calls it only when the video visit conditions hold, and the answer
     * reaches handleVideoSessionResponse through onResult.
     */
    public final void callGetVideoSession() {
        try {
            AppLogger.log(TAG, "callGetVideoSessionWebAPI method called.");
            Map<String, String> requestDataMap = new HashMap<String, String>();
            // The map is handed to RequestBuilder.buildVideoSessionRequest, which builds the POST
            // request; the session key is placed under request_url.
            requestDataMap.put("request_url", ServerConfig.getSessionKey());
            requestDataMap.put("uid", ServerConfig.getUserName());
            requestDataMap.put("access_token", ServerConfig.getDeviceToken());
            requestDataMap.put("encounterId", Long.toString(encounterId));
            requestDataMap.put("patientId", Integer.toString(patientId));

            final HTTPRequestWrapper request = RequestBuilder.buildVideoSessionRequest(requestDataMap, HTTPRequestWrapper.RequestType.POST, HTTPRequestWrapper.ResponseType.JSON);
            final Dialog loadingDialog = DialogUtils.createLoadingDialog(this, null);
            RequestTask handler = new RequestTask(this, this, loadingDialog, request);
            // Runs on the thread pool executor like the enrollment request, so it does not wait
            // behind the serial requests started during setup.
            handler.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Class[]{VideoSessionResponse.class});
            // responseClass is set here, after the task has been started.
            responseClass = VideoSessionResponse.class;
        } catch (Exception ex) {
            Log.e(TAG, "Error occur in callGetVideoSessionWebAPI method.", ex);
            AppLogger.logException(ex, TAG, "Error occur in callGetVideoSessionWebAPI method.");
        }
    }

    /**
     * Move to the next schedule in the list and set its patient data. If patient identifier is enabled and the
     * encounter is new, the patient identifier is fetched first.
     */
    public final void loadNextSchedule() {
        // The index advances only while a later schedule exists; with three schedules and the
        // index at 2, nothing happens.
        if (selectedScheduleIndex < (scheduleCount - 1)) {
            selectedScheduleIndex += 1;
            final Schedule selectedSchedule = schedules.get(selectedScheduleIndex);
            // The identifier is fetched first only when that feature is on and isNewEncounter
            // reports a new encounter; the view is then built inside the callback, after
            // patientIdentifierDetail has been replaced.
            if (PatientIdentifierUtils.isPatientIdentifierEnabled() && isNewEncounter(selectedSchedule, speechAnywhereEnabled, mmodalEnabled)) {
                PatientIdentifierBinder.getInstance().fetchPatientIdentifier(this, String.valueOf(selectedSchedule.getPatientId()), response -> {
                    patientIdentifierDetail = (PatientIdentifierDetail) response.get("response");
                    // showNote true, so setupForScribeView posts an onResume call after building
                    // the editor for this schedule.
                    setPatientData(selectedSchedule, true);
                });
            } else {
                setPatientData(selectedSchedule, true);
            }
        }
    }

    /**
     * Handle click on Save/ScribeIt/Next button.
     */
    public final void handleSaveOrNextClick() {
        // The branch is chosen from the label on the action bar, so these literals must match the
        // text that setupForScribeView and setupForShowPN set through string resources; a label
        // that matches none of them does nothing.
        final String actionText = this.actionText.getText().toString();
        if ("Scribe It".equalsIgnoreCase(actionText) || "Save".equalsIgnoreCase(actionText)) {
            performScribeIt(scribeNoteEditText);
        } else if ("next".equalsIgnoreCase(actionText)) {
            // Next removes the current progress-note view first, because the next schedule adds
            // its own view to rootLayout.
            LinearLayout scribePNRootView = (LinearLayout) findViewById(R.id.scribePNRootView);
            final int indexOf = rootLayout.indexOfChild(scribePNRootView);
            rootLayout.removeViewAt(indexOf);
            loadNextSchedule();
        }
    }

    /**
     * Close progressNote view.
     */
    public final void closeProgressNoteView() {
        // Removes the progress-note view and rebuilds the editor for the same schedule with
        // showNote true.
        LinearLayout scribePNRootView = (LinearLayout) findViewById(R.id.scribePNRootView);
        final int indexOf = rootLayout.indexOfChild(scribePNRootView);
        rootLayout.removeViewAt(indexOf);
        setupForScribeView(true);
        // showingProgressNote is cleared here only in the first mode; in the second mode it keeps
        // its value after the editor is rebuilt.
        if (hasSpeechAccess(speechAnywhereEnabled, mmodalEnabled)) {
            showingProgressNote = false;
        }
    }

    /**
     * Open Tele Visit questionnaire screen.
     */
    public final void openQuestionnaire() {
        // Opens the questionnaire and vitals screen with the current schedule and identifier; the
        // show_questionnaire extra set to true selects the questionnaire part.
        try {
            AppLogger.log(TAG, "clickOnShowQuestionnaire method called.");
            Intent questAndVitalsIntent = new Intent(this, SolteVanQuesAndVitalsActivity.class);
            questAndVitalsIntent.putExtra("encounter_details", encounterSchedule);
            questAndVitalsIntent.putExtra("show_questionnaire", true);
            questAndVitalsIntent.putExtra("tag_patient_identifier", patientIdentifierDetail);
            startActivity(questAndVitalsIntent);
        } catch (RuntimeException ex) {
            Log.e(TAG, "Error occur in clickOnShowQuestionnaire method.", ex);
            AppLogger.logException(ex, TAG, "Error occur in clickOnShowQuestionnaire method.");
        }
    }

    /**
     * Open Tele Visit vitals screen.
     */
    public final void openVitals() {
        // Same screen as openQuestionnaire; show_questionnaire false selects the vitals part.
        try {
            AppLogger.log(TAG, "clickOnShowVitals method called.");
            Intent questAndVitalsIntent = new Intent(this, SolteVanQuesAndVitalsActivity.class);
            questAndVitalsIntent.putExtra("encounter_details", encounterSchedule);
            questAndVitalsIntent.putExtra("show_questionnaire", false);
            questAndVitalsIntent.putExtra("tag_patient_identifier", patientIdentifierDetail);
            startActivity(questAndVitalsIntent);
        } catch (RuntimeException ex) {
            Log.e(TAG, "Error occur in clickOnShowVitals method.", ex);
            AppLogger.logException(ex, TAG, "Error occur in clickOnShowVitals method.");
        }
    }

    /**
     * Tele Visit start SolteVan.
     */
    public final void startSolteVan() {
        try {
            AppLogger.log(TAG, "clickOnStartSolteVan method called.");
            // The call screen opens only when the provider is connected and no other provider is
            // already on the call; each other case shows its own toast.
            if (VideoCallManager.isProviderConnected()) {
                if (VideoCallManager.isOtherProviderOnCall()) {
                    Toast.makeText(this, R.string.soltevan_call_active_from_another_device, Toast.LENGTH_LONG).show();
                } else {
                    Intent startVideoSessionIntent = new Intent(this, SolteVanVideoCallActivity.class);
                    startVideoSessionIntent.putExtra("encounter_details", encounterSchedule);
                    startVideoSessionIntent.putExtra("tag_patient_identifier", patientIdentifierDetail);
                    // Request code 1105 makes onActivityResult call
                    // handleSolteVanVideoCallResponse when the call screen returns RESULT_OK.
                    startActivityForResult(startVideoSessionIntent, 1105);
                }
            } else {
                Toast.makeText(this, R.string.patient_is_offline_please_wait_till_patient_is_online, Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            Log.e(TAG, "Error occur in clickOnStartSolteVan method.", ex);
            AppLogger.logException(ex, TAG, "Error occur in clickOnStartSolteVan method.");
        }
    }

    /**
     * Connect MModal speech bar.
     */
    public final void connectMModalSpeechBar() {
        try {
            // The section map is filled first because spoken grammar results are resolved through
            // it in performCommandExecution.
            addSectionCommandsToMap();
            String grammarFile;
            // The grammar file and name follow the visit type; grammarName is stored so onDestroy
            // can remove the same grammar.
            if ("OV".equalsIgnoreCase(visitType)) {
                grammarFile = "MModal_ScribeCommands.jsgf";
                grammarName = "MModal_ScribeCommands";
            } else {
                grammarFile = "MModal_ScribeCommands_OP.jsgf";
                grammarName = "MModal_ScribeCommands_OP";
            }
            // The toolbar view is looked up inside mmodalToolbarLayout, which setupForScribeView
            // creates before calling this method.
            speechEdit = MModalSpeechHelper.attachSpeechEditWithGrammar(((MMToolbar) mmodalToolbarLayout.findViewById(R.id.mmModalToolbarView)), scribeNoteEditText, grammarName, grammarFile, getMMHelpCommands(), true, getApplicationContext());
            // With the delegate set, grammar results and toolbar events arrive in this activity's
            // MMSpeechEditProtocol methods, such as grammarResult.
            speechEdit.delegate = this;
        } catch (Exception e) {
            AppLogger.logException(e, TAG, "Error in connectWithMModalSpeechBar Method");
            Log.e(TAG, "Error in connectWithMModalSpeechBar method.", e);

        }
    }

    /**
     * delete details from table if all are sync with server.
     */
    public final void deleteTempDetails() {
        try {
            AppLogger.log(TAG, "deleteDetailsFromTable() method called.");
            // The dao is fetched again when onDestroy has cleared it.
            if (tempDetailsDao == null) {
                tempDetailsDao = TempDetailsDao.getInstance();
            }
            // The row key is the user id parsed from the user name plus the encounter id narrowed
            // to int, the same key every temp-table method here builds, so delete finds what
            // saveTempDetails wrote.
            TempDetails details = new TempDetails();
            details.setUserId(AppUtils.parseIntOrZero(ServerConfig.getUserName(), TAG));
            details.setEnId((int) encounterId);
            // The delete runs only when a row for the key exists.
            if (tempDetailsDao.getRowCount(details) > 0) {
                tempDetailsDao.deleteDetails(details);
            }
        } catch (RuntimeException e) {
            AppLogger.logException(e, TAG, "Error in deleteDetailsFromTable()");
            Log.e(TAG, "Error in deleteDetailsFromTable()", e);
        }
    }

    /**
     * Display details if still exists in temp database.
     */
    public final void displayTempDetails() {
        try {
            AppLogger.log(TAG, "displayDetailsFromTable() method called.");
            if (tempDetailsDao == null) {
                tempDetailsDao = TempDetailsDao.getInstance();
            }
            // Built with the same user and encounter key as saveTempDetails.
            TempDetails details = new TempDetails();
            details.setUserId(AppUtils.parseIntOrZero(ServerConfig.getUserName(), TAG));
            details.setEnId((int) encounterId);
            if (tempDetailsDao.getRowCount(details) > 0) {
                // When a row exists, getDetails fills this details object with the stored note and
                // helper list.
                tempDetailsDao.getDetails(details);
                String note = details.getNote();
                // Restored text goes through formatScribeNoteText so the section titles get the
                // same grey colour as newly added headers.
                if (scribeNoteEditText != null && !TextUtils.isEmpty(note)) {
                    formatScribeNoteText(note);
                }
                List<IMOAssestHelper> helper = details.getHelper();
                if (helper != null && !helper.isEmpty()) {
                    // Stored helpers are added to the current list, not put in place of it.
                    helpers.addAll(helper);
                }
            }
        } catch (Exception e) {
            AppLogger.logException(e, TAG, "Error in displayDetailsFromTable()");
            Log.e(TAG, "Error in displayDetailsFromTable()", e);
        }
    }

    /**
     * Call webService api to get all scribe notes of patient.
     */
    public final void getAllScribeNotes() {
        // Used in the first mode to show every scribed note of the encounter;
        // handleGetAllScribeNotesResponse puts the text into the notes text view.
        AppLogger.log(TAG, "getAllScribeNotes() method called.");

        final Dialog loadingDialog = DialogUtils.createLoadingDialog(this, null);
        final HTTPRequestWrapper httpRequest = new HTTPRequestWrapper(ServerConfig.getSessionKey(), HTTPRequestWrapper.RequestType.POST, HTTPRequestWrapper.ResponseType.JSON);
        httpRequest.setHeader("uid", ServerConfig.getUserName());
        httpRequest.setHeader("access_token", ServerConfig.getDeviceToken());
        httpRequest.setHeader("action", "getAllScribeNotes");
        // Only the encounter id is sent with this action, while getScribeNotes sends the patient
        // id as well.
        httpRequest.setLongHeader("encounterId", encounterId);

        final RequestTask requestTask = new RequestTask(this, this, loadingDialog, httpRequest);
        responseClass = GetAllScribeNotesResponse.class;
        requestTask.execute(new Class[]{GetAllScribeNotesResponse.class});
    }

    /**
     * Get MModal help.
     * This method is used set mmodal grammar.
     *
     * @return Corresponding MModalHelp class instance.
     */
    public final MMHelp getMMHelpCommands() {
        AppLogger.log(TAG, "getMMHelpCommands method called.");
        final MMHelp help = new MMHelp();
        // The entries mirror the commands built in getNuanceCommandSet, but here the section
        // entries do not depend on isScribeEnabled.
        if ("OV".equalsIgnoreCase(visitType)) {

            help.addEntry(new MMHelpEntry(ScribeConstants.OV_COMMAND.CHIEF_COMPLAINTS.getValue(), ScribeConstants.OV_COMMAND.CHIEF_COMPLAINTS.getValue()));
            help.addEntry(new MMHelpEntry(ScribeConstants.OV_COMMAND.HPI.getValue(), ScribeConstants.OV_COMMAND.HPI.getValue()));
            help.addEntry(new MMHelpEntry(ScribeConstants.OV_COMMAND.MEDICAL_HISTORY.getValue(), ScribeConstants.OV_COMMAND.MEDICAL_HISTORY.getValue()));
            help.addEntry(new MMHelpEntry(ScribeConstants.OV_COMMAND.ALLERGIES.getValue(), ScribeConstants.OV_COMMAND.ALLERGIES.getValue()));
            help.addEntry(new MMHelpEntry(ScribeConstants.OV_COMMAND.SURGICAL_HISTORY.getValue(), ScribeConstants.OV_COMMAND.SURGICAL_HISTORY.getValue()));
            help.addEntry(new MMHelpEntry(ScribeConstants.OV_COMMAND.HOSPITALIZATION.getValue(), ScribeConstants.OV_COMMAND.HOSPITALIZATION.getValue()));
            help.addEntry(new MMHelpEntry(ScribeConstants.OV_COMMAND.FAMILY_HISTORY.getValue(), ScribeConstants.OV_COMMAND.FAMILY_HISTORY.getValue()));
            help.addEntry(new MMHelpEntry(ScribeConstants.OV_COMMAND.SOCIAL_HISTORY.getValue(), ScribeConstants.OV_COMMAND.SOCIAL_HISTORY.getValue()));
            help.addEntry(new MMHelpEntry(ScribeConstants.OV_COMMAND.ROS.getValue(), ScribeConstants.OV_COMMAND.ROS.getValue()));
            help.addEntry(new MMHelpEntry(ScribeConstants.OV_COMMAND.ROS_NOTES.getValue(), ScribeConstants.OV_COMMAND.ROS_NOTES.getValue()));
            help.addEntry(new MMHelpEntry(ScribeConstants.OV_COMMAND.VITALS.getValue(), ScribeConstants.OV_COMMAND.VITALS.getValue()));
            help.addEntry(new MMHelpEntry(ScribeConstants.OV_COMMAND.EXAMINATION.getValue(), ScribeConstants.OV_COMMAND.EXAMINATION.getValue()));
            help.addEntry(new MMHelpEntry(ScribeConstants.OV_COMMAND.ASSESSMENTS.getValue(), ScribeConstants.OV_COMMAND.ASSESSMENTS.getValue()));
            help.addEntry(new MMHelpEntry(ScribeConstants.OV_COMMAND.ASSESSMENT_NOTES.getValue(), ScribeConstants.OV_COMMAND.ASSESSMENT_NOTES.getValue()));
            help.addEntry(new MMHelpEntry(ScribeConstants.OV_COMMAND.PROCEDURE.getValue(), ScribeConstants.OV_COMMAND.PROCEDURE.getValue()));
            help.addEntry(new MMHelpEntry(ScribeConstants.OV_COMMAND.PREVENTIVE_MEDICINE.getValue(), ScribeConstants.OV_COMMAND.PREVENTIVE_MEDICINE.getValue()));
            help.addEntry(new MMHelpEntry(ScribeConstants.OV_COMMAND.TREATMENT_NOTE.getValue(), ScribeConstants.OV_COMMAND.TREATMENT_NOTE.getValue()));
            help.addEntry(new MMHelpEntry(ScribeConstants.OV_COMMAND.TREATMENT_NOTES.getValue(), ScribeConstants.OV_COMMAND.TREATMENT_NOTES.getValue()));
            help.addEntry(new MMHelpEntry(ScribeConstants.OV_COMMAND.TREATMENT_PLAN.getValue(), ScribeConstants.OV_COMMAND.TREATMENT_PLAN.getValue()));
            help.addEntry(new MMHelpEntry(ScribeConstants.OV_COMMAND.CLINICAL_NOTES.getValue(), ScribeConstants.OV_COMMAND.CLINICAL_NOTES.getValue()));
            if (imagingStudiesEnabled) {
                help.addEntry(new MMHelpEntry(ScribeConstants.OV_COMMAND.DIAGNOSTIC_STUDIES.getValue(), ScribeConstants.OV_COMMAND.DIAGNOSTIC_STUDIES.getValue()));
                help.addEntry(new MMHelpEntry(ScribeConstants.OV_COMMAND.IMAGING_STUDIES.getValue(), ScribeConstants.OV_COMMAND.IMAGING_STUDIES.getValue()));
            }
            help.addEntry(new MMHelpEntry(ScribeConstants.OTHER_COMMAND.SHOW_LIST.getValue(), ScribeConstants.OTHER_COMMAND.SHOW_LIST.getValue()));
            // The alternate show-list phrase is listed with the main show-list text as its second
            // argument, so both phrases share one description.
            help.addEntry(new MMHelpEntry(ScribeConstants.OTHER_COMMAND.SO_LIST.getValue(), ScribeConstants.OTHER_COMMAND.SHOW_LIST.getValue()));
            help.addEntry(new MMHelpEntry(ScribeConstants.OTHER_COMMAND.SHOW_CPT_LIST.getValue(), ScribeConstants.OTHER_COMMAND.SHOW_CPT_LIST.getValue()));
            if (problemListPrevDxEnabled) {
                help.addEntry(new MMHelpEntry(ScribeConstants.OTHER_COMMAND.SHOW_PREVIOUS_DIAGNOSIS.getValue(), ScribeConstants.OTHER_COMMAND.SHOW_PREVIOUS_DIAGNOSIS.getValue()));
                help.addEntry(new MMHelpEntry(ScribeConstants.OTHER_COMMAND.SHOW_PROBLEM_LIST.getValue(), ScribeConstants.OTHER_COMMAND.SHOW_PROBLEM_LIST.getValue()));
            }
        } else {
            help.addEntry(new MMHelpEntry(ScribeConstants.OB_COMMAND.PRE_OP_DIAGNOSIS.getValue(), ScribeConstants.OB_COMMAND.PRE_OP_DIAGNOSIS.getValue()));
            help.addEntry(new MMHelpEntry(ScribeConstants.OB_COMMAND.POST_OP_DIAGNOSIS.getValue(), ScribeConstants.OB_COMMAND.POST_OP_DIAGNOSIS.getValue()));
            help.addEntry(new MMHelpEntry(ScribeConstants.OB_COMMAND.SPECIMENS.getValue(), ScribeConstants.OB_COMMAND.SPECIMENS.getValue()));
            help.addEntry(new MMHelpEntry(ScribeConstants.OB_COMMAND.INDICATIONS.getValue(), ScribeConstants.OB_COMMAND.INDICATIONS.getValue()));
            help.addEntry(new MMHelpEntry(ScribeConstants.OB_COMMAND.FINDINGS.getValue(), ScribeConstants.OB_COMMAND.FINDINGS.getValue()));
            help.addEntry(new MMHelpEntry(ScribeConstants.OB_COMMAND.OPERATION.getValue(), ScribeConstants.OB_COMMAND.OPERATION.getValue()));
            help.addEntry(new MMHelpEntry(ScribeConstants.OB_COMMAND.DETAILS_OF_PROCEDURE.getValue(), ScribeConstants.OB_COMMAND.DETAILS_OF_PROCEDURE.getValue()));
            help.addEntry(new MMHelpEntry(ScribeConstants.OB_COMMAND.COMPLICATIONS.getValue(), ScribeConstants.OB_COMMAND.COMPLICATIONS.getValue()));
            help.addEntry(new MMHelpEntry(ScribeConstants.OB_COMMAND.ANESTHESIA.getValue(), ScribeConstants.OB_COMMAND.ANESTHESIA.getValue()));
        }
        // Scribe It and Last Text entries are added for every visit type.
        help.addEntry(new MMHelpEntry(ScribeConstants.OTHER_COMMAND.SCRIBE_IT.getValue(), ScribeConstants.OTHER_COMMAND.SCRIBE_IT.getValue()));
        help.addEntry(new MMHelpEntry(ScribeConstants.OTHER_COMMAND.LAST_TEXT.getValue(), ScribeConstants.OTHER_COMMAND.LAST_TEXT.getValue()));
        return help;
    }

    /**
     * Builds mmodal layout.
     *
     * @return new RelativeLayout with custom sizing.
     */
    @NonNull
    public final RelativeLayout buildMModalLayout() {
        // Builds the container used with the MModal toolbar: the editor include fills the space
        // above the toolbar, and the toolbar is pinned to the bottom at the height
        // MModalSpeechHelper reports.
        RelativeLayout searchPatientMainContainer = new RelativeLayout(this);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // ABOVE needs the toolbar id, so mmodalToolbarLayout must be set before this method runs,
        // as setupForScribeView does.
        rlp.addRule(RelativeLayout.ABOVE, mmodalToolbarLayout.getId());
        scribeMainInclude.setLayoutParams(rlp);
        searchPatientMainContainer.addView(scribeMainInclude);

        RelativeLayout.LayoutParams rlp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, MModalSpeechHelper.getToolbarHeight(this));
        rlp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mmodalToolbarLayout.setLayoutParams(rlp2);
        // A view can have only one parent, and adding one that still has a parent throws; the
        // toolbar is detached from any earlier container before it is added here.
        ViewGroup toolbarParent = (ViewGroup) mmodalToolbarLayout.getParent();
        if (toolbarParent != null) {
            toolbarParent.removeView(mmodalToolbarLayout);
        }
        searchPatientMainContainer.addView(mmodalToolbarLayout);
        return searchPatientMainContainer;
    }

    /**
     * create nuance command
     *
     * @return set of nuance commands
     */
    public final CommandSet getNuanceCommandSet() {
        // Each command id is an enum name; performCommandExecution compares recognized tags with
        // these names and with the keys of sectionCommands.
        final CommandSet commandSet = new CommandSet("Scribe Commands", "Scribe Commands");
        try {
            AppLogger.log(TAG, "getNuanceCommandSet() method called.");
            if ("OV".equalsIgnoreCase(visitType)) {

                // Section commands are registered only when the user's scribe-commands preference
                // is yes, and isScribeEnabled reads a missing preference as yes.
                if (isScribeEnabled(this)) {
                    commandSet.createCommand(ScribeConstants.OV_SECTION.SEC_CHIEF_COMPLAINTS.name(), ScribeConstants.OV_COMMAND.CHIEF_COMPLAINTS.getValue(), "", ScribeConstants.OV_COMMAND.CHIEF_COMPLAINTS.getValue());
                    commandSet.createCommand(ScribeConstants.OV_SECTION.SEC_HPI.name(), ScribeConstants.OV_COMMAND.HPI.getValue(), "", ScribeConstants.OV_COMMAND.HPI.getValue());
                    commandSet.createCommand(ScribeConstants.OV_SECTION.SEC_MEDICAL_HISTORY.name(), ScribeConstants.OV_COMMAND.MEDICAL_HISTORY.getValue(), "", ScribeConstants.OV_COMMAND.MEDICAL_HISTORY.getValue());
                    commandSet.createCommand(ScribeConstants.OV_SECTION.SEC_ALLERGIES.name(), ScribeConstants.OV_COMMAND.ALLERGIES.getValue(), "", ScribeConstants.OV_COMMAND.ALLERGIES.getValue());
                    commandSet.createCommand(ScribeConstants.OV_SECTION.SEC_SURGICAL_HISTORY.name(), ScribeConstants.OV_COMMAND.SURGICAL_HISTORY.getValue(), "", ScribeConstants.OV_COMMAND.SURGICAL_HISTORY.getValue());
                    commandSet.createCommand(ScribeConstants.OV_SECTION.SEC_HOSPITALIZATION.name(), ScribeConstants.OV_COMMAND.HOSPITALIZATION.getValue(), "", ScribeConstants.OV_COMMAND.HOSPITALIZATION.getValue());
                    commandSet.createCommand(ScribeConstants.OV_SECTION.SEC_FAMILY_HISTORY.name(), ScribeConstants.OV_COMMAND.FAMILY_HISTORY.getValue(), "", ScribeConstants.OV_COMMAND.FAMILY_HISTORY.getValue());
                    commandSet.createCommand(ScribeConstants.OV_SECTION.SEC_SOCIAL_HISTORY.name(), ScribeConstants.OV_COMMAND.SOCIAL_HISTORY.getValue(), "", ScribeConstants.OV_COMMAND.SOCIAL_HISTORY.getValue());
                    commandSet.createCommand(ScribeConstants.OV_SECTION.SEC_ROS.name(), ScribeConstants.OV_COMMAND.ROS.getValue(), "", ScribeConstants.OV_COMMAND.ROS.getValue());
                    commandSet.createCommand(ScribeConstants.OV_SECTION.SEC_ROS_NOTES.name(), ScribeConstants.OV_COMMAND.ROS_NOTES.getValue(), "", ScribeConstants.OV_COMMAND.ROS_NOTES.getValue());
                    commandSet.createCommand(ScribeConstants.OV_SECTION.SEC_VITALS.name(), ScribeConstants.OV_COMMAND.VITALS.getValue(), "", ScribeConstants.OV_COMMAND.VITALS.getValue());
                    commandSet.createCommand(ScribeConstants.OV_SECTION.SEC_EXAMINATION.name(), ScribeConstants.OV_COMMAND.EXAMINATION.getValue(), "", ScribeConstants.OV_COMMAND.EXAMINATION.getValue());
                    commandSet.createCommand(ScribeConstants.OV_SECTION.SEC_ASSESSMENTS.name(), ScribeConstants.OV_COMMAND.ASSESSMENTS.getValue(), "", ScribeConstants.OV_COMMAND.ASSESSMENTS.getValue());
                    commandSet.createCommand(ScribeConstants.OV_SECTION.SEC_ASSESSMENT_NOTES.name(), ScribeConstants.OV_COMMAND.ASSESSMENT_NOTES.getValue(), "", ScribeConstants.OV_COMMAND.ASSESSMENT_NOTES.getValue());
                    commandSet.createCommand(ScribeConstants.OV_SECTION.SEC_PROCEDURE.name(), ScribeConstants.OV_COMMAND.PROCEDURE.getValue(), "", ScribeConstants.OV_COMMAND.PROCEDURE.getValue());
                    commandSet.createCommand(ScribeConstants.OV_SECTION.SEC_PREVENTIVE_MEDICINE.name(), ScribeConstants.OV_COMMAND.PREVENTIVE_MEDICINE.getValue(), "", ScribeConstants.OV_COMMAND.PREVENTIVE_MEDICINE.getValue());
                    commandSet.createCommand(ScribeConstants.OV_SECTION.SEC_TREATMENT_NOTE.name(), ScribeConstants.OV_COMMAND.TREATMENT_NOTE.getValue(), "", ScribeConstants.OV_COMMAND.TREATMENT_NOTE.getValue());
                    commandSet.createCommand(ScribeConstants.OV_SECTION.SEC_TREATMENT_NOTES.name(), ScribeConstants.OV_COMMAND.TREATMENT_NOTES.getValue(), "", ScribeConstants.OV_COMMAND.TREATMENT_NOTES.getValue());
                    commandSet.createCommand(ScribeConstants.OV_SECTION.SEC_TREATMENT_PLAN.name(), ScribeConstants.OV_COMMAND.TREATMENT_PLAN.getValue(), "", ScribeConstants.OV_COMMAND.TREATMENT_PLAN.getValue());
                    commandSet.createCommand(ScribeConstants.OV_SECTION.SEC_CLINICAL_NOTES.name(), ScribeConstants.OV_COMMAND.CLINICAL_NOTES.getValue(), "", ScribeConstants.OV_COMMAND.CLINICAL_NOTES.getValue());
                    if (imagingStudiesEnabled) {
                        commandSet.createCommand(ScribeConstants.OV_SECTION.SEC_DIAGNOSTIC_STUDIES.name(), ScribeConstants.OV_COMMAND.DIAGNOSTIC_STUDIES.getValue(), "", ScribeConstants.OV_COMMAND.DIAGNOSTIC_STUDIES.getValue());
                        commandSet.createCommand(ScribeConstants.OV_SECTION.SEC_IMAGING_STUDIES.name(), ScribeConstants.OV_COMMAND.IMAGING_STUDIES.getValue(), "", ScribeConstants.OV_COMMAND.IMAGING_STUDIES.getValue());
                    }
                }
                // The ICD list, CPT list, problem list and previous diagnosis commands are added
                // only for OV visits, independent of the preference.
                commandSet.createCommand(ScribeConstants.OTHER_COMMAND.SPEAK_SHOW_LIST.name(), ScribeConstants.OTHER_COMMAND.SHOW_LIST.getValue(), "", ScribeConstants.OTHER_COMMAND.SHOW_LIST.getValue());
                commandSet.createCommand(ScribeConstants.OTHER_COMMAND.SPEAK_SHOW_LIST_2.name(), ScribeConstants.OTHER_COMMAND.SO_LIST.getValue(), "", ScribeConstants.OTHER_COMMAND.SHOW_LIST.getValue());
                commandSet.createCommand(ScribeConstants.OTHER_COMMAND.SPEAK_SHOW_CPT_LIST.name(), ScribeConstants.OTHER_COMMAND.SHOW_CPT_LIST.getValue(), "", ScribeConstants.OTHER_COMMAND.SHOW_CPT_LIST.getValue());
                if (problemListPrevDxEnabled) {
                    commandSet.createCommand(ScribeConstants.OTHER_COMMAND.SPEAK_SHOW_PREVIOUS_DIAGNOSIS.name(), ScribeConstants.OTHER_COMMAND.SHOW_PREVIOUS_DIAGNOSIS.getValue(), "", ScribeConstants.OTHER_COMMAND.SHOW_PREVIOUS_DIAGNOSIS.getValue());
                    commandSet.createCommand(ScribeConstants.OTHER_COMMAND.SPEAK_SHOW_PROBLEM_LIST.name(), ScribeConstants.OTHER_COMMAND.SHOW_PROBLEM_LIST.getValue(), "", ScribeConstants.OTHER_COMMAND.SHOW_PROBLEM_LIST.getValue());
                }
            } else {
                if (isScribeEnabled(this)) {
                    commandSet.createCommand(ScribeConstants.OB_SECTION.SEC_PRE_OP_DIAGNOSIS.name(), ScribeConstants.OB_COMMAND.PRE_OP_DIAGNOSIS.getValue(), "", ScribeConstants.OB_COMMAND.PRE_OP_DIAGNOSIS.getValue());
                    commandSet.createCommand(ScribeConstants.OB_SECTION.SEC_POST_OP_DIAGNOSIS.name(), ScribeConstants.OB_COMMAND.POST_OP_DIAGNOSIS.getValue(), "", ScribeConstants.OB_COMMAND.POST_OP_DIAGNOSIS.getValue());
                    commandSet.createCommand(ScribeConstants.OB_SECTION.SEC_SPECIMENS.name(), ScribeConstants.OB_COMMAND.SPECIMENS.getValue(), "", ScribeConstants.OB_COMMAND.SPECIMENS.getValue());
                    commandSet.createCommand(ScribeConstants.OB_SECTION.SEC_INDICATIONS.name(), ScribeConstants.OB_COMMAND.INDICATIONS.getValue(), "", ScribeConstants.OB_COMMAND.INDICATIONS.getValue());
                    commandSet.createCommand(ScribeConstants.OB_SECTION.SEC_FINDINGS.name(), ScribeConstants.OB_COMMAND.FINDINGS.getValue(), "", ScribeConstants.OB_COMMAND.FINDINGS.getValue());
                    commandSet.createCommand(ScribeConstants.OB_SECTION.SEC_OPERATION.name(), ScribeConstants.OB_COMMAND.OPERATION.getValue(), "", ScribeConstants.OB_COMMAND.OPERATION.getValue());
                    commandSet.createCommand(ScribeConstants.OB_SECTION.SEC_DETAILS_OF_PROCEDURE.name(), ScribeConstants.OB_COMMAND.DETAILS_OF_PROCEDURE.getValue(), "", ScribeConstants.OB_COMMAND.DETAILS_OF_PROCEDURE.getValue());
                    commandSet.createCommand(ScribeConstants.OB_SECTION.SEC_COMPLICATIONS.name(), ScribeConstants.OB_COMMAND.COMPLICATIONS.getValue(), "", ScribeConstants.OB_COMMAND.COMPLICATIONS.getValue());
                    commandSet.createCommand(ScribeConstants.OB_SECTION.SEC_ANESTHESIA.name(), ScribeConstants.OB_COMMAND.ANESTHESIA.getValue(), "", ScribeConstants.OB_COMMAND.ANESTHESIA.getValue());
                }
            }
            // Scribe It and Last Text are added for every visit type and preference.
            commandSet.createCommand(ScribeConstants.OTHER_COMMAND.SPEAK_SCRIBE_IT.name(), ScribeConstants.OTHER_COMMAND.SCRIBE_IT.getValue(), "", ScribeConstants.OTHER_COMMAND.SCRIBE_IT.getValue());
            commandSet.createCommand(ScribeConstants.OTHER_COMMAND.SPEAK_LAST_TEXT.name(), ScribeConstants.OTHER_COMMAND.LAST_TEXT.getValue(), "", ScribeConstants.OTHER_COMMAND.LAST_TEXT.getValue());
        } catch (RuntimeException e) {
            AppLogger.logException(e, TAG, "Error occured in getNuanceCommandSet() method");
            Log.e(TAG, "Error occured in getNuanceCommandSet() method", e);
        }
        // After a RuntimeException the set still holds the commands created before it was thrown.
        return commandSet;
    }

    /**
     * Call webService api to get Progress notes.
     */
    public final void getVellaLin() {
        // Fetches the merged progress note in the second mode; the response type is STRING, and
        // onResult routes any String result to handleGetVellaLinResponse.
        AppLogger.log(TAG, "getVellaLin() method called.");

        final Dialog loadingDialog = DialogUtils.createLoadingDialog(this, null);
        final HTTPRequestWrapper httpRequest = new HTTPRequestWrapper(ServerConfig.getSessionKey(), HTTPRequestWrapper.RequestType.POST, HTTPRequestWrapper.ResponseType.STRING);
        httpRequest.setHeader("uid", ServerConfig.getUserName());
        httpRequest.setHeader("access_token", ServerConfig.getDeviceToken());
        httpRequest.setHeader("action", "getVellaLin");
        httpRequest.setLongHeader("encounterid", encounterId);
        httpRequest.setLongHeader("patientid", patientId);
        // The refresh, pgnotes, getSyncDate and encSummaryViewStyle headers are all sent as 1.
        httpRequest.setLongHeader("refresh", 1L);
        httpRequest.setLongHeader("pgnotes", 1L);
        httpRequest.setLongHeader("getSyncDate", 1L);
        httpRequest.setLongHeader("encSummaryViewStyle", 1L);

        final RequestTask requestTask = new RequestTask(this, this, loadingDialog, httpRequest);
        // String.class is also the key onError2 uses for the merged progress note message.
        responseClass = String.class;
        requestTask.execute(new Class[]{String.class});
    }

    /**
     * Call webService API to get Pre saved scribe notes.
     */
    public final void getScribeNotes() {
        // handleGetScribeNotesResponse uses the answer to decide whether the editor is shown
        // again, cleared, refilled or replaced by the progress-note view.
        AppLogger.log(TAG, "getScribeNotes() method called.");

        final Dialog loadingDialog = DialogUtils.createLoadingDialog(this, null);
        final HTTPRequestWrapper httpRequest = new HTTPRequestWrapper(ServerConfig.getSessionKey(), HTTPRequestWrapper.RequestType.POST, HTTPRequestWrapper.ResponseType.JSON);
        httpRequest.setHeader("uid", ServerConfig.getUserName());
        httpRequest.setHeader("access_token", ServerConfig.getDeviceToken());
        httpRequest.setHeader("action", "getScribeNotes");
        httpRequest.setLongHeader("encounterId", encounterId);
        httpRequest.setLongHeader("patientId", patientId);

        final RequestTask requestTask = new RequestTask(this, this, loadingDialog, httpRequest);
        responseClass = GetScribeNotesResponse.class;
        requestTask.execute(new Class[]{GetScribeNotesResponse.class});
    }

    /**
     * Handle end tele visit video call.
     */
    public final void handleSolteVanVideoCallResponse() {
        try {
            AppLogger.log(TAG, "handleSolteVanVideoCallResponse() method called.");
            // Dropping the old manager makes VideoCallManager.getInstance return a new one inside
            // initializeVideoSession.
            VideoCallManager.setInstance(null); // Create fresh instance for next call
            // Restarting with the stored videoSessionDetails keeps the status callbacks updating
            // the button after the call screen returns.
            initializeVideoSession(videoSessionDetails); // Initialize the video session again.
        } catch (RuntimeException ex) {
            AppLogger.logException(ex, TAG, "Error occur in handleSolteVanVideoCallResponse method.");
            Log.e(TAG, "Error occur in handleSolteVanVideoCallResponse method.", ex);
        }
    }

    /**
     * This method is used to lock the encounter.
     */
    public final void lockEncounter() {
        // Sends a lock request for the encounter; handleLockEncounterResponse updates the icons
        // and layout when it succeeds.
        AppLogger.log(TAG, "lockEncounter() method called.");

        final Dialog loadingDialog = DialogUtils.createLoadingDialog(this, null);
        final HTTPRequestWrapper httpRequest = new HTTPRequestWrapper(ServerConfig.getSessionKey(), HTTPRequestWrapper.RequestType.POST, HTTPRequestWrapper.ResponseType.JSON);
        httpRequest.setHeader("uid", ServerConfig.getUserName());
        httpRequest.setHeader("access_token", ServerConfig.getDeviceToken());
        // The action goes into the request params, which are later moved into the query string of
        // the URL.
        httpRequest.addParam("action", "lockOrUnlockEncounter");
        JSONObject object = new JSONObject();
        try {
            // The encounter id is turned into a String and parsed back to get an int for the JSON
            // body.
            object.put("encounterId", AppUtils.parseIntOrZero(String.valueOf(encounterId), TAG));
            // The JSON action field is sent as 2, separate from the action name in the query
            // string.
            object.put("action", 2);
            object.put("uid", AppUtils.parseIntOrZero(ServerConfig.getUserName(), TAG));
            object.put("patientId", patientId);

        } catch (JSONException e) {
            AppLogger.logException(e, TAG, "Error in lockEncounter(), while generating JSONObject.");
            Log.e(TAG, "Error in lockEncounter(), while generating JSONObject.", e);
        }
        httpRequest.setBody(object.toString());

        // The URL is rebuilt so the params added with addParam travel in the query string, built
        // by buildPairQuery with UTF-8.
        final String url = ServerConfig.getSessionKey() + "?" + RequestExecutor.buildPairQuery(httpRequest.getPairs(), "UTF-8");
        httpRequest.setUrl(url);

        final RequestTask requestTask = new RequestTask(this, this, loadingDialog, httpRequest);
        responseClass = LockPNResponse.class;
        requestTask.execute(new Class[]{LockPNResponse.class});
    }

    /**
     * Open new telephone encounter screen.
     */
    public final void openNewTelephoneEncounter() {
        try {
            // The current patient is stored in AppState before the screen opens, since the intent
            // carries only WebEnabled and the identifier.
            updatePatientName();
            final Intent intent = new Intent(this, PatientHubNewTelEncounters.class);
            intent.putExtra("WebEnabled", 0);
            intent.putExtra("tag_patient_identifier", patientIdentifierDetail);
            startActivity(intent);
        } catch (RuntimeException e) {
            AppLogger.logException(e, TAG, "Error while call openNewTelephoneEncounter method.");
            Log.e(TAG, "Error while call openNewTelephoneEncounter method.", e);
        }
    }

    /**
     * remove MModal container
     */
    public final void removeMModalContainerView() {
        // The toolbar's parent is the container built by buildMModalLayout, a direct child of
        // rootLayout, so removing it takes away both the editor and the toolbar.
        ViewGroup viewParent = (ViewGroup) mmodalToolbarLayout.getParent();
        final int indexOf = rootLayout.indexOfChild(viewParent);
        rootLayout.removeViewAt(indexOf);
    }

    /**
     * remove scribe main view.
     */
    public final void removeScribeMainView() {
        // Removes the editor include by its root view id; used when no MModal container wraps the
        // editor.
        RelativeLayout scribeMainView = (RelativeLayout) findViewById(R.id.scribeMainView);
        final int indexOf = rootLayout.indexOfChild(scribeMainView);
        rootLayout.removeViewAt(indexOf);
    }

    /**
     * Call webService api to saved scribe notes.
     */
    public final void saveScribeNotes() {
        AppLogger.log(TAG, "saveScribeNotes() method called.");
        // Sends the note with its ICD helpers; handleSaveScribeNoteResponse decides what the
        // screen shows next.
        final Dialog loadingDialog = DialogUtils.createLoadingDialog(this, null);
        final HTTPRequestWrapper httpRequest = new HTTPRequestWrapper(ServerConfig.getSessionKey(), HTTPRequestWrapper.RequestType.POST, HTTPRequestWrapper.ResponseType.JSON);
        httpRequest.setHeader("uid", ServerConfig.getUserName());
        httpRequest.setHeader("access_token", ServerConfig.getDeviceToken());
        httpRequest.addParam("action", "saveScribeNotes");

        final com.google.gson.Gson jsonConverter = new com.google.gson.Gson();

        SaveScribePost scribePost = new SaveScribePost();
        // Helpers collected since the last successful save are sent with the note.
        scribePost.setAssessmentHelperList(helpers);
        scribePost.setUid(AppUtils.parseIntOrZero(ServerConfig.getUserName(), TAG));
        scribePost.setEncounterId(AppUtils.parseIntOrZero(String.valueOf(encounterId), TAG));
        scribePost.setPatientId(patientId);
        scribePost.setScribeNotes(scribeNoteEditText.getText().toString());
        // Gson turns the post object into the JSON body, including the helper list.
        httpRequest.setBody(jsonConverter.toJson(scribePost));
        // As in lockEncounter, the action param is moved into the query string of the URL.
        final String url = ServerConfig.getSessionKey() + "?" + RequestExecutor.buildPairQuery(httpRequest.getPairs(), "UTF-8");
        httpRequest.setUrl(url);
        // Unlike the other requests, this task also receives the activity as a fifth argument.
        final RequestTask requestTask = new RequestTask(this, this, loadingDialog, httpRequest, this);
        responseClass = SaveScribeNoteResponse.class;
        requestTask.execute(new Class[]{SaveScribeNoteResponse.class});
    }

    /**
     * Add listeners to sliding drawer, on open and on close. These listeners dimmed background on drawer Open. and bright background on close.
     */
    public final void setupDrawerListeners() {
        slidingDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
            // When drawer opens on the lower end of the screen, it darkens the background
            @Override
            public void onDrawerOpened() {
                // The static accessor reads the drawer field at the moment the drawer opens,
                // giving it a semi-transparent grey background.
                getSlidingDrawer(ScribeMainActivity.this).setBackgroundColor(Color.parseColor("#50808080"));
                // The keyboard is hidden when the drawer opens, using the editor's window token.
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(getScribeNoteEditText(ScribeMainActivity.this).getWindowToken(), 0);
            }
        });

        slidingDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
            //When the drawer closes back, the background color would get back to normal (transparent)
            @Override
            public void onDrawerClosed() {
                // A fully transparent colour restores the normal background.
                getSlidingDrawer(ScribeMainActivity.this).setBackgroundColor(0x00000000);
            }
        });
    }

    /**
     * Setup action bar for ScribeMainActivity.
     */
    public final void setupActionBar() {
        final LayoutInflater inflator = getLayoutInflater();
        // Inflated without a parent; AppUtils.setCustomDetailActionBar attaches it below.
        final View actionBarView = inflator.inflate(R.layout.custom_actionbar_detail_save, null);

        LinearLayout save = (LinearLayout) actionBarView.findViewById(R.id.saveLayout);
        // The save action stays hidden until setupForScribeView or setupForShowPN sets its label
        // and shows it.
        save.setVisibility(View.GONE);
        save.setOnClickListener(this);
        // actionText holds the label that handleSaveOrNextClick compares; later setup methods
        // change its text and icon.
        actionText = (TextView) actionBarView.findViewById(R.id.leftDetailText);
        actionText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.scribe, 0, 0, 0);
        actionBarView.findViewById(R.id.dividerLineLeft).setVisibility(View.VISIBLE);
        actionBarView.findViewById(R.id.rightIconTV).setVisibility(View.GONE);
        final TextView screenTitle = (TextView) actionBarView.findViewById(R.id.sherlockTitleDetail);
        screenTitle.setText(R.string.scribe);

        // Back and phone indicators start hidden; setupForScribeView and setupForShowPN show or
        // hide them through AppUtils.
        actionBarView.findViewById(R.id.backIndicatorImg).setVisibility(View.GONE);
        actionBarView.findViewById(R.id.phoneIconImg).setVisibility(View.GONE);
        // Installs the view as the custom action bar, where setupForScribeView and the lock
        // handler later find the title through getSupportActionBar().getCustomView().
        AppUtils.setCustomDetailActionBar(actionBarView, this);
    }

    /**
     * Populate data truncation settings from practice settings and validation settings.
     */
    public final void loadDataTruncationSettings() {
        final AppState appState = AppState.getInstance();
        // Validation values are only used when data truncation is enabled.
        if (appState.getPracticeSettings().isDataTruncationEnable()) {
            final List<ValidationData> validationDataList = appState.getValidationSettings().getScribeNotes();
            // The loop does not stop at the first match, so if several entries match scribeNotes,
            // the values of the last one are kept.
            for (ValidationData validationData : validationDataList) {
                if (FieldValidationHelper.matchesValidation("scribeNotes", validationData)) {
                    maxNoteLength = validationData.getMaxLength();
                    unsupportedCharRegex = AppUtils.trimSafe(validationData.getSpecialCharPattern());
                }
            }
        }
        // If no max length was found, fall back to 50000.
        if (maxNoteLength == 0) {
            maxNoteLength = 50000;
        }
        // If no pattern was found, read the default set of characters.
        if (unsupportedCharRegex.isEmpty()) {
            // The asset text is trimmed; if it is empty too, the field stays empty and
            // checkUnsupportedCharacters skips the check.
            unsupportedCharRegex = AppUtils.trimSafe(AppUtils.readAssetFile(this, "Scribe_Sp_Char_Regex.txt"));
        }
    }

    /**
     * Split the patient name at "," and store it as the current patient in AppState.
     */
    public final void updatePatientName() {
        // With "Last,First" the stored patient gets last name Last and first name First; a name
        // without a comma gives an empty first name.
        final String[] nameArray = splitPatientName(patientName);
        final Patient patient = new Patient();
        patient.setPatientid(patientId);
        patient.setLname(nameArray[0]);
        patient.setFname(nameArray[1]);
        // The patient in AppState is replaced, and the telephone encounter screen opened next
        // reads it from there.
        AppState.getInstance().setPatient(patient);
    }

    /**
     * If patient identifier is not enabled, create the identifier from the patient name.
     * At last set this info to corresponding view.
     */
    public final void setPatientIdentifier() {
        if (!PatientIdentifierUtils.isPatientIdentifierEnabled()) {
            // The trimmed name is split as a comma pair, and its two parts become the name fields
            // of the detail; the two other fields are empty.
            final String nameArray[] = AppUtils.splitCommaPair(AppUtils.trimSafe(patientName));
            patientIdentifierDetail = PatientIdentifierUtils.createDetail(nameArray[0], nameArray[1], "", "");
        }
        // The view is bound in both cases, with either the detail built here or the one received
        // from the identifier service.
        PatientIdentifierBinder.getInstance().bindView(findViewById(R.id.viewPtIdentifierScribe), patientIdentifierDetail, false, null);
    }

    /**
     * Set the sliding drawer bottom margin to 60dp based on the screen density.
     */
    public final void setSlidingDrawerBottomMargin() {
        try {
            // Density is the dp-to-pixel factor, so a density of 2.0 gives a margin of 120 px and
            // 3.0 gives 180 px.
            final float screenWidth = AppUtils.getDisplayMetrics(this).density;
            final RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) slidingDrawer.getLayoutParams();
            // The layout params are changed in place on the drawer's current RelativeLayout
            // params.
            rlp.bottomMargin = (int) (screenWidth * 60.0F);
        } catch (Exception ex) {
            AppLogger.logException(ex, TAG, "Error in setSlidingDrawerBottomMargin Method");
            Log.e(TAG, "Error in setSlidingDrawerBottomMargin method.", ex);
        }
    }

    /**
     * Confirms a save in the first mode when another schedule follows. Back reloads the note of
     * the same encounter, Next removes the editor and loads the next schedule, and Done closes the
     * screen. The dialog cannot be cancelled, so one of the three buttons has to be chosen.
     */
    public final void showSavedAlertDialog() {
        try {
            new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AppCompatAlertDialogStyle)).setMessage(getString(R.string.your_changes_saved_successfully))
                .setCancelable(false)
                .setPositiveButton(R.string.back, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Clearing noteSaved lets the next onStop store the editor text again
                        // after the note is reloaded.
                        noteSaved = false;
                        getScribeNotes();
                    }
                })
                .setNegativeButton(R.string.next, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if ("yes".equalsIgnoreCase(((EmobileApplication) getApplication()).getMModalSetting())) {
                            // The editor container is removed the same way setupForScribeView
                            // added it, depending on the MModal setting.
                            removeMModalContainerView();
                        } else {
                            removeScribeMainView();
                        }
                        dialog.dismiss();
                        // The speech controller belongs to the removed editor, so it is closed and
                        // dropped before the next schedule builds a new one.
                        if (vuiController != null) {
                            vuiController.close();
                            vuiController = null;
                        }
                        noteSaved = false;
                        loadNextSchedule();
                    }
                })
                .setNeutralButton(R.string.done, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        ((EmobileApplication) getApplication()).resetShowPinDialog();
                    }
                }).show();

        } catch (Exception ex) {
            AppLogger.logException(ex, TAG, "Error in showAlertDialog");
            Log.e(TAG, "Error in showAlertDialog.", ex);
        }
    }

    /**
     * Same confirmation as showSavedAlertDialog for the last schedule, where no Next button is
     * offered.
     */
    public final void showSavedAlertDialogOneButton() {
        try {
            new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AppCompatAlertDialogStyle)).setMessage(getString(R.string.your_changes_saved_successfully))
                .setCancelable(false)
                .setPositiveButton(R.string.back, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        noteSaved = false;
                        getScribeNotes();
                    }
                })
                .setNeutralButton(R.string.done, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        ((EmobileApplication) getApplication()).resetShowPinDialog();
                    }
                }).show();

        } catch (Exception ex) {
            AppLogger.logException(ex, TAG, "Error in showAlertDialogWithOneBtn");
            Log.e(TAG, "Error in showAlertDialogWithOneBtn.", ex);
        }
    }

    /**
     * SessionEventListener callback: recording has started.
     */
    @Override
    public void onRecordingStarted() {
        Log.i(TAG, "Recording started");
        // Recording state is kept so it can be written to the saved instance state.
        recording = true;
    }

    /**
     * SessionEventListener callback: recording has stopped.
     */
    @Override
    public void onRecordingStopped() {
        Log.i(TAG, "Recording stopped");
        recording = false;
    }

    /**
     * This method override methods of SessionEventListener interface. This method called when speech recognition is started.
     */
    @Override
    public void onProcessingStarted() {
        Log.i(TAG, "Speech recognition started.");
    }

    /**
     * This method override methods of SessionEventListener interface. This method called when speech recognition is started for specialized view.
     */
    @Override
    public void onProcessingStarted(View specializedEditingControl) {
        Log.i(TAG, "Speech recognition started for view " + specializedEditingControl);
    }

    /**
     * This method override methods of SessionEventListener interface. This method called when speech recognition is finished for specialized view.
     */
    @Override
    public void onProcessingFinished(View specializedEditingControl) {
        Log.i(TAG, "Speech recognition finished for view " + specializedEditingControl);
    }

    /**
     * This method override methods of SessionEventListener interface. This method called when speech recognition is finished.
     */
    @Override
    public void onProcessingFinished() {
        Log.i(TAG, "Speech recognition finished.");
    }

    /*
     * Store the recording state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the recording flag under the key "recording".
        outState.putBoolean("recording", recording);
    }

    /**
     * Clears noteSaved and registers for shared session events; onStop removes the same listener,
     * so a stopped screen gets no session callbacks.
     */
    @Override
    public void onStart() {
        // After a fresh start the editor may change again, so the next stop must save it.
        noteSaved = false;
        Session.getSharedSession().addSessionEventListener(this);
        super.onStart();
    }

    /**
     * Saves the trimmed editor text and helpers to the temp table unless a save just happened; in
     * that case it only clears noteSaved. Example: after the Done button sets noteSaved to true,
     * this stop skips the save and resets the flag.
     */
    @Override
    public void onStop() {
        if (!noteSaved) {
            String note = scribeNoteEditText != null ? AppUtils.trimSafe(scribeNoteEditText.getText().toString()) : "";
            saveTempDetails(note, helpers);
            // The flag stays true until onStart clears it, so a second stop without a start does
            // not save again.
            noteSaved = true;
        } else {
            noteSaved = false;
        }
        Session.getSharedSession().removeSessionEventListener(this);
        super.onStop();
    }

    /**
     * Puts the earlier crash handler back, and when the activity is finishing, closes the speech
     * and video resources and drops its references to views and data.
     */
    @Override
    public void onDestroy() {
        if (crashHandler != null && Thread.getDefaultUncaughtExceptionHandler() == crashHandler) {
            Thread.setDefaultUncaughtExceptionHandler(previousCrashHandler);
        }
        // Cleanup runs only when the activity is finishing, not when it is destroyed to be
        // recreated.
        if (isFinishing()) {
            scribeNoteEditText = null;
            slidingDrawer = null;
            if (vuiController != null) {
                vuiController.close();
            }
            vuiController = null;
            sectionCommands = null;
            schedules = null;
            responseClass = null;
            actionText = null;
            rootLayout = null;
            progressNoteWebView = null;
            notesTextView = null;
            scribeMainInclude = null;
            tempDetailsDao = null;
            mmodalToolbarLayout = null;
            // The grammar is removed only if one was registered, and the delegate is cleared first
            // so no further results reach this activity.
            if (speechEdit != null && !TextUtils.isEmpty(grammarName)) {
                speechEdit.delegate = null;
                speechEdit.removeGrammar(grammarName);
            }
            speechEdit = null;
            patientName = null;
            grammarName = null;
            enrollments = null;
            errorDetailIterator = null;
            errorMessageIterator = null;
            encounterSchedule = null;
            // The video call manager is destroyed and cleared, so a later screen gets a new
            // instance.
            VideoCallManager.getInstance().destroySession();
            VideoCallManager.setInstance(null);
            // Pending sections in AppState belong to this screen, so they are cleared as it
            // finishes.
            AppState.getInstance().setPendingSections(null);
            videoSessionDetails = null;
            patientIdentifierDetail = null;
        }
        super.onDestroy();
    }

    /*
     * This method is called when click on action bar buttons.
     *
     */
    @Override
    public void onClick(View v) {
        // All clicks are dispatched by view id; an exception in any branch shows a retry toast and
        // is logged.
        try {
            final int viewId = v.getId();
            if (viewId == R.id.saveLayout) {
                handleSaveOrNextClick();
            } else if (viewId == R.id.doneBtn) {
                // noteSaved true keeps onStop from writing the editor text to the temp table while
                // the screen closes with RESULT_OK.
                noteSaved = true;
                ((EmobileApplication) getApplication()).resetShowPinDialog();
                setResult(Activity.RESULT_OK);
                finish();
            } else if (viewId == R.id.scribeImgOnly) {
                closeProgressNoteView();
            } else if (viewId == R.id.LockBtn) {
                // Locking is refused while a temp note exists for the encounter; isNoteUnsaved
                // checks the table only in the second mode.
                if (isNoteUnsaved(speechAnywhereEnabled, mmodalEnabled, encounterId)) {
                    DialogUtils.createMessageDialog(getString(R.string.unsaved_notes_lock_message), this).show();
                } else {
                    lockEncounter();
                }
            } else if (viewId == R.id.ivNewTelEncounterScribe || viewId == R.id.ivNewTelEncounterScribe2) {
                openNewTelephoneEncounter();
            } else if (viewId == R.id.btnLastText) {
                callGetLastScribeNote();
            } else if (viewId == R.id.ibAudioCall) {
                // Call type 1 means audio and 2 means video, as showEnrollmentOrStartH2hCall
                // documents.
                showEnrollmentOrStartH2hCall(1, enrollments);
            } else if (viewId == R.id.ibVideoCall) {
                showEnrollmentOrStartH2hCall(2, enrollments);
            } else if (viewId == R.id.iBtnRefresh) {
                // The refresh button reloads the merged progress note.
                getVellaLin();
            } else if (viewId == R.id.btnStartSolteVanScribe) {
                startSolteVan();
            } else if (viewId == R.id.ibQuestionnaireTVScribe) {
                openQuestionnaire();
            } else if (viewId == R.id.ibVitalsTVScribe) {
                openVitals();
            }
        } catch (Exception ex) {
            Toast.makeText(this, R.string.try_again_message, Toast.LENGTH_SHORT).show();
            AppLogger.logException(ex, TAG, "Error occur in onClick method");
        }
    }

    /**
     * This method is called when we click on any of the Section Headers in the Drawer. All the implementation similar to the regular grammar commands implemented.
     */
    public void onSectionClick(View view) {
        // The view tag holds the section title itself rather than a command id, so it goes
        // straight to appendSectionHeader.
        try {
            // Append header to editControl
            appendSectionHeader((String) view.getTag(), true);
            // The drawer closes after the header is added to the end of the note.
            slidingDrawer.animateClose();
        } catch (Exception ex) {
            Log.e(TAG, "Error onSectionClick. view is :" + view.getTag(), ex);
            AppLogger.logException(ex, TAG, "Error onSectionClick. view is :" + view.getTag());

        }
    }

    /**
     * This method is called when we click on any of the commands in the Drawer. All the implementation similar to the regular grammar commands implemented.
     */
    public void onCommandClick(View view) {
        // The drawer closes first, before the chosen screen opens.
        try {
            slidingDrawer.animateClose();
            if (R.id.scribeShowCPTlist == view.getId()) {
                showCodeList("CPT");
            } else if (R.id.scribeShowList == view.getId()) {
                showCodeList("ICD");
            } else if (R.id.scribeShowProblemList == view.getId()) {
                // Tab 1 is the problem list and tab 0 previous diagnosis, the same values the
                // spoken commands pass.
                openProblemListActivity(1, patientId, patientName);
            } else if (R.id.scribeShowPreviousDiagnosis == view.getId()) {
                openProblemListActivity(0, patientId, patientName);
            } else if (R.id.tvAltaDex == view.getId()) {
                // The encounter id is passed as text, and handleAltaDexResponse later compares the
                // returned id with it as text.
                openAltaDex(Long.toString(encounterId), patientName);
            }
        } catch (Exception ex) {
            AppLogger.logException(ex, TAG, "Error onCommandClick. view is :" + view.getTag());
            Log.e(TAG, "Error onCommandClick. view is :" + view.getTag(), ex);
        }
    }

    /*
     * This method override methods of VuiEventListener interface. This method is called when command is recognized
     *
     */
    @Override
    public void onCommandRecognized(String grammarTag, String speechInput, String interpretation, HashMap<String, String> matchedWordToFormattedMap) {
        // Only the grammar tag is used; the spoken input, interpretation and matched words are
        // ignored.
        try {
            AppLogger.log(TAG, "onCommandRecognized() method call start.");
            performCommandExecution(grammarTag);
            AppLogger.log(TAG, "onCommandRecognized() method call end.");
        } catch (RuntimeException e) {
            Toast.makeText(this, R.string.try_again_message, Toast.LENGTH_SHORT).show();
            AppLogger.logException(e, TAG, "Error occur in onCommandRecognized method");
        }
    }

    /**
     * Check whether assessment section is added into scribe pad or not.
     *
     * @param section section
     * @return true if section is already added otherwise false.
     */
    public final boolean checkAssessmentSection(String section) {
        // Compares the text between the last occurrence of the title and the newline before the
        // cursor with the title. Example: for a note that is title T, then ": " and a newline,
        // with the cursor at the end, endOfSection is the index of that newline, which is the
        // length of T plus 2, so the substring ending two characters earlier is T and the result
        // is true.
        try {
            final int selectionStart = scribeNoteEditText.getSelectionStart();
            final int startOfSection = scribeNoteEditText.getText().toString().lastIndexOf(section);
            int endOfSection = scribeNoteEditText.getText().toString().lastIndexOf('\n', selectionStart - 1);
            // When the title starts after the newline before the cursor, the newline is searched
            // again from the cursor position and the cursor moves one place right.
            if (startOfSection > endOfSection) {
                endOfSection = scribeNoteEditText.getText().toString().lastIndexOf('\n', selectionStart);
                scribeNoteEditText.setSelection(selectionStart + 1);
            }
            // Either index being -1 means no match, which falls through to false, as does any
            // exception.
            if (-1 != startOfSection && -1 != endOfSection) {
                String mSection = AppUtils.trimSafe(scribeNoteEditText.getText().toString()).substring(startOfSection, endOfSection - 2);
                if (section.equalsIgnoreCase(mSection))
                    return true;
                else
                    return false;
            }
        } catch (Exception ex) {
            AppLogger.logException(ex, TAG, "Error occur in isAssessmentSectionAlreadyAdded method.");
            Log.e(TAG, "Error occur in isAssessmentSectionAlreadyAdded method.", ex);
        }
        return false;
    }

    /**
     * Perform command execution. Append section header when user select any assessment section from options, show code list, scribe it, last text, find correct problem list and previous diagnosis
     *
     * @param tag grammar tag
     */
    public final void performCommandExecution(String tag) {
        try {
            AppLogger.log(TAG, "performCommandExecution() method call start. :: Command: " + tag);
            // Null or empty tags, such as a grammar result without a value, are ignored.
            if (TextUtils.isEmpty(tag)) {
                return;
            }
            // Section ids are tried first through the map; the remaining commands compare the tag
            // with enum names ignoring case.
            if (!AppUtils.isMapEmpty(sectionCommands) && sectionCommands.containsKey(tag)) {
                appendSectionHeader(sectionCommands.get(tag), true);
            } else if (ScribeConstants.OTHER_COMMAND.SPEAK_SCRIBE_IT.name().equalsIgnoreCase(tag)) {
                performScribeIt(scribeNoteEditText);
            } else if (ScribeConstants.OTHER_COMMAND.SPEAK_SHOW_LIST.name().equalsIgnoreCase(tag)
                || ScribeConstants.OTHER_COMMAND.SPEAK_SHOW_LIST_2.name().equalsIgnoreCase(tag)) {
                showCodeList("ICD");
            } else if (ScribeConstants.OTHER_COMMAND.SPEAK_SHOW_CPT_LIST.name().equalsIgnoreCase(tag)) {
                showCodeList("CPT");
            } else if (ScribeConstants.OTHER_COMMAND.SPEAK_LAST_TEXT.name().equalsIgnoreCase(tag)) {
                callGetLastScribeNote();
            } else if (ScribeConstants.OTHER_COMMAND.SPEAK_SHOW_PROBLEM_LIST.name().equalsIgnoreCase(tag)) {
                openProblemListActivity(1, patientId, patientName);
            } else if (ScribeConstants.OTHER_COMMAND.SPEAK_SHOW_PREVIOUS_DIAGNOSIS.name().equalsIgnoreCase(tag)) {
                openProblemListActivity(0, patientId, patientName);
            }
            AppLogger.log(TAG, "performCommandExecution() method call end.");
        } catch (Exception e) {
            AppLogger.logException(e, TAG, "Error occured in performCommandExecution() method");
            Log.e(TAG, "Error occured in performCommandExecution() method", e);
        }
    }

    /**
     * Receives grammar results from the MMSpeechEdit delegate. The "$value" field of the result
     * carries the command id; a null result gives a null tag, which performCommandExecution
     * ignores.
     */
    @Override
    public void grammarResult(MMResultObject resultObject, String sourceEdit, String translation) {
        try {
            AppLogger.log(TAG, "grammarResult() method call start.");
            String tag = null;
            if (resultObject != null) {
                tag = resultObject.getStringValueFromJsonDetail("$value");
            }
            performCommandExecution(tag);
            AppLogger.log(TAG, "grammarResult() method call end.");
        } catch (RuntimeException e) {
            AppLogger.logException(e, TAG, "Error occured in grammarResult() method");
            Log.e(TAG, "Error occured in grammarResult() method", e);
        }
    }

    /**
     * Show next error message and remove that messsage from list. Again try to show message after some time.
     *
     * @param errorMessage error message
     */
    public final void showNextErrorMessage(String errorMessage) {
        // The message is shown for LENGTH_LONG and then removed from its list through the
        // iterator, which removes the element last returned by next.
        Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        errorMessageIterator.remove();
        // After some time again try to show message again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getErrorMessageIterator(ScribeMainActivity.this).hasNext()) {
                    showNextErrorMessageOf(ScribeMainActivity.this, (String) getErrorMessageIterator(ScribeMainActivity.this).next());
                }
            }
        }, 7000L);
    }

    /**
     * Open the ICD/CPT code list for the text between the last line break and the cursor.
     */
    public final void showCodeList(String codeType) {
        // Example: for the note "Assessments:" followed by a newline and "I10", with the cursor at
        // the end (16), the newline is at 12 and the text searched is "I10".
        final String stringToParse = scribeNoteEditText.getText().toString();
        final int cursorPosition = scribeNoteEditText.getSelectionStart();
        lastNewlineIndex = stringToParse.lastIndexOf("\n", cursorPosition - 1);
        final String parseString = stringToParse.substring(lastNewlineIndex + 1, cursorPosition);
        if (!TextUtils.isEmpty(parseString)) {
            // A digit in the first or second character means the text is treated as a code, so
            // search by name is off; "I10" qualifies through its second character.
            if (Character.isDigit(parseString.charAt(0)) || (parseString.length() > 1 && Character.isDigit(parseString.charAt(1)))) {
                openIcdCptActivity(parseString, false, false, codeType);
            } else {
                openIcdCptActivity(parseString, false, true, codeType);
            }
        } else {
            // With no text on the cursor line, the favourites list opens with name search on.
            openIcdCptActivity(parseString, true, true, codeType);
        }
    }

    /**
     * Only RESULT_OK results are handled: 1102 is the ICD/CPT list, 1103 the problem list, 1104
     * the scribe history screen and 1105 the video call. Codes 1102 and 1103 both return selected
     * codes, so they share handleIcdCptResult.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && (requestCode == 1102 || requestCode == 1103)) {
            handleIcdCptResult(data);
        } else if (resultCode == Activity.RESULT_OK && requestCode == 1104) {
            handleAltaDexResponse(data);
        } else if (resultCode == Activity.RESULT_OK && requestCode == 1105) {
            handleSolteVanVideoCallResponse();
        }
    }

    /**
     * Back is handled in a fixed order and the first matching case consumes it: an open drawer,
     * the second-mode progress note reached from the editor, the progress note with a visible
     * scribe image, and only then leaving the screen.
     */
    @Override
    public void onBackPressed() {
        try {
            if (slidingDrawer != null && slidingDrawer.isOpened()) {
                slidingDrawer.animateClose();
                return;
            }
            // In the second mode, when the web view is visible but showingProgressNote is false,
            // back reloads the notes through getScribeNotes instead of leaving.
            if (hasMModalAccess(speechAnywhereEnabled, mmodalEnabled) && !showingProgressNote && (progressNoteWebView != null && progressNoteWebView.isShown())) {
                getScribeNotes();
                return;
            }
            if (showingProgressNote) {
                ImageView scribeImage = (ImageView) findViewById(R.id.scribeImgOnly);
                if (scribeImage != null && scribeImage.isShown()) {
                    // A visible scribe image means the editor can be reopened; clicking it runs
                    // closeProgressNoteView.
                    findViewById(R.id.scribeImgOnly).performClick();
                    return;
                }
            }
            // The note is saved here with noteSaved set, so the following onStop does not save it
            // again.
            if (!noteSaved) {
                String note = scribeNoteEditText != null ? AppUtils.trimSafe(scribeNoteEditText.getText().toString()) : "";
                saveTempDetails(note, helpers);
                noteSaved = true;
            }
            setResult(Activity.RESULT_OK);
        } catch (Exception e) {
            AppLogger.logException(e, TAG, "Error in onBackClick()");
            Log.e(TAG, "Error in onBackClick.", e);
        }
        // super.onBackPressed also runs after an exception, so the screen still closes.
        super.onBackPressed();
    }

    /**
     * Open the ICD/CPT code list screen.
     *
     * @param searchToken     text to search for
     * @param isShowICDCPTFav whether favourites are shown
     * @param isSearchByName  whether the search is by name
     * @param codeType        ICD or CPT
     */
    public final void openIcdCptActivity(String searchToken, boolean isShowICDCPTFav, boolean isSearchByName, String codeType) {
        // The ChargeICDCPT extra carries the code type, and isFromScribe marks this screen as the
        // caller; the selected codes come back with request code 1102.
        final Intent scribeICDCPTIntent = new Intent(this, ChargeAddICDCPTActivity.class);
        scribeICDCPTIntent.putExtra("ChargeICDCPT", codeType);
        scribeICDCPTIntent.putExtra("isFromScribe", true);
        scribeICDCPTIntent.putExtra("isShowICDCPTFav", isShowICDCPTFav);
        scribeICDCPTIntent.putExtra("isSearchByName", isSearchByName);
        scribeICDCPTIntent.putExtra("searchTokenForScribeAssmt", searchToken);
        scribeICDCPTIntent.putExtra("patientId", patientId);
        scribeICDCPTIntent.putExtra("patientName", patientName);
        startActivityForResult(scribeICDCPTIntent, 1102);
        // A fade is used in place of the default transition.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Routes each successful response by its runtime type. Any String is taken as the merged
     * progress note, since getVellaLin is the only request here with a String response. A
     * RuntimeException in a handler falls back to onError2(null), which picks its message from
     * responseClass.
     */
    @Override
    public void onResult(Object object) {
        AppLogger.log(TAG, "onSuccess() method called.");
        try {
            if (object instanceof SaveScribeNoteResponse) {
                handleSaveScribeNoteResponse((SaveScribeNoteResponse) object);
            } else if (object instanceof GetScribeNotesResponse) {
                handleGetScribeNotesResponse((GetScribeNotesResponse) object);
            } else if (object instanceof GetAllScribeNotesResponse) {
                handleGetAllScribeNotesResponse((GetAllScribeNotesResponse) object);
            } else if (object instanceof String) {
                handleGetVellaLinResponse((String) object);
            } else if (object instanceof LockPNResponse) {
                handleLockEncounterResponse((LockPNResponse) object);
            } else if (object instanceof LastScribeNote) {
                handleLastScribeNoteResponse((LastScribeNote) object);
            } else if (object instanceof H2HPatientEnrollmentResponse) {
                handleH2HEnrollmentResponse((H2HPatientEnrollmentResponse) object);
            } else if (object instanceof VideoSessionResponse) {
                handleVideoSessionResponse((VideoSessionResponse) object);
            }
        } catch (RuntimeException e) {
            AppLogger.logException(e, TAG, "Failed to save changes on Scribe it click.");
            Log.e(TAG, "Failed to save changes on Scribe it click.", e);
            onError2(null);
        }
    }

    /**
     * Turns a null error into a message chosen by responseClass, logs it and shows it as a toast;
     * a non-null error is not shown by this method.
     */
    @Override
    public void onError2(String error) {
        AppLogger.log(TAG, "onFailure() method called.");
        // A null error with a responseClass that matches no branch leaves error null for the
        // toast.
        if (error == null) {
            // everytime need to add an else if condition on adding new webservice call.
            if (responseClass == SaveScribeNoteResponse.class) {
                error = "Your changes are not saved. Please try again.";
                AppLogger.log(TAG, "Your changes are not saved. Please try again.");
                Log.e(TAG, "Your changes are not saved. Please try again.");
            } else if (responseClass == GetScribeNotesResponse.class) {
                error = "Error while getting scribe notes.";
                AppLogger.log(TAG, "Error while getting scribe notes.");
                Log.e(TAG, "Error while getting scribe notes.");
            } else if (responseClass == GetAllScribeNotesResponse.class) {
                error = "Error while getting all scribe notes.";
                AppLogger.log(TAG, "Error while getting all scribe notes.");
                Log.e(TAG, "Error while getting all scribe notes.");
            } else if (responseClass == String.class) {
                error = "Error while getting merged progressnote.";
                AppLogger.log(TAG, "Error while getting merged progressnote.");
                Log.e(TAG, "Error while getting merged progressnote.");
            } else if (responseClass == LockPNResponse.class) {
                error = "Failed while lock progress note. Please try again later.";
                AppLogger.log(TAG, "Failed while lock progress note.");
                Log.e(TAG, "Failed while lock progress note. Please try again later.");
            } else if (responseClass == LastScribeNote.class) {
                error = "Error while getting last scribe note.";
                AppLogger.log(TAG, "Error while getting last scribe note.");
                Log.e(TAG, "Error while getting last scribe note.");
            } else if (responseClass == H2HPatientEnrollmentResponse.class) {
                error = "Error while getting H2H enrollment list.";
                AppLogger.log(TAG, "Error while getting H2H enrollment list.");
                Log.e(TAG, "Error while getting H2H enrollment list.");
            } else if (responseClass == VideoSessionResponse.class) {
                error = "Error while getting SolteVan video session details.";
                AppLogger.log(TAG, "Error while getting SolteVan video session details.");
                Log.e(TAG, "Error while getting SolteVan video session details.");
            }
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * MessageListener callback; this screen shows nothing for it.
     */
    @Override
    public void showMessage(String message) {
    }

    /**
     * Session has timed out: keep the note and ask for PIN or login again.
     */
    @Override
    public void reset() {
        // Session-timeout handler: the note is stored in the temp table and noteSaved is set so
        // onStop does not store it again.
        AppLogger.log(TAG, "onSessionTimeout() method called.");
        String note = scribeNoteEditText != null ? AppUtils.trimSafe(scribeNoteEditText.getText().toString()) : "";
        saveTempDetails(note, helpers);
        noteSaved = true;
        final AppState appState = AppState.getInstance();
        String pincodeEnabled;
        if (appState.getPracticeSettings() != null) {
            pincodeEnabled = appState.getPracticeSettings().getPincodeEnabled();
        } else {
            pincodeEnabled = null;
        }
        // The practice settings value is used when present; otherwise the secure preference
        // pincodeEnabled is read, with an empty default.
        String pinEnabled = pincodeEnabled == null ? PreferenceUtilities.getGeneralSecureString(this, "pincodeEnabled", "", GlobalConstants.getDeviceId()) : pincodeEnabled;
        boolean sixDigitPinPresent = appState.getAppUser() != null && appState.getAppUser().getIsSixDigitPinPresent();
        // The PIN dialog is used only when PIN is enabled and the user has a six-digit PIN;
        // otherwise stored preferences are cleared and the login screen replaces the task with the
        // timeout flag.
        if ("yes".equalsIgnoreCase(pinEnabled) && sixDigitPinPresent) {
            Toast.makeText(this, "Your session is no longer valid. Please login again.", Toast.LENGTH_SHORT).show();
            appState.setSessionExpired(true);
            appState.setPinLoginRequired(true);
            PreferenceUtilities.putGeneralSecureString(getApplicationContext(), "is_pin_enable", "yes", GlobalConstants.getDeviceId());
            showPinDialog(appState.getAppUser().getAuthenticationendpoint(), appState.getAppUser().getRequest_Token());
        } else {
            PreferenceUtilities.removeSharedPreferences(this);
            Intent intent = new Intent(this, LoginActivity.class);
            Toast.makeText(this, "Your session is no longer valid. For security purposes you are requested to enter your PIN code.", Toast.LENGTH_SHORT).show();
            intent.putExtra("timeout", true);
            AppUtils.startActivityClearTask(this, intent);
        }
    }

    /**
     * change the MModal voice route
     *
     * @param route - Bluetooth or Microphone-Output-Audio-Output
     */
    @Override
    public void audioRouteChangedTo(String route) {
    }

    /**
     * MModal recognizer status callbacks.
     */
    @Override
    public void downloadingRecognizer() {

    }

    /**
     * These recognizer status callbacks of the MMSpeechEdit protocol take no action on this
     * screen.
     */
    @Override
    public void recognizerReady() {

    }

    @Override
    public void recognizerDownloaded() {

    }

    @Override
    public void failedToLoadRecognizer() {

    }

    @Override
    public void canceledDownloadFor(String recognizer) {

    }

    @Override
    public void recognizerDone() {
    }

    /**
     * MModal editing command callback.
     *
     * @param editingCommand editing command
     * @param args           Arguments
     */
    @Override
    public void executedEditingCommand(MMEditingCommand editingCommand, String args) {

    }

    @Override
    public void localRecognizerAvailable() {

    }

    @Override
    public void fallingBackToLocalRecognizer() {

    }

    @Override
    public void fallingBackToLocalRecognizerUnavailable() {

    }

    @Override
    public void fallingBackToRemoteRecognizer() {

    }

    @Override
    public void lostRecognizerConnection() {

    }

    @Override
    public void networkDown() {

    }

    @Override
    public void networkRestored() {

    }

    @Override
    public void remoteFailingOver() {

    }

    @Override
    public void recordingStarted() {

    }

    @Override
    public void recordingStopped() {

    }

    @Override
    public void newSessionId(String sessionId) {

    }

    @Override
    public void recognizerActive() {

    }

    @Override
    public void remoteSessionCanceled() {

    }

    @Override
    public void selectDictationField(String field) {
    }

    /**
     * Only logs when the PIN dialog closes; showPinDialog registers this activity as that dialog's
     * dismiss listener.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (dialog instanceof PinDialog) {
            AppLogger.log(TAG, "onDismiss() :: PinDialog");
        }
    }

    /**
     * The dialog is not cancelable, so back presses and outside taps do not close it.
     */
    public final void showPinDialog(String authenticationendpoint, String request_Token) {
        PinDialog dialog = new PinDialog(this, authenticationendpoint, request_Token);
        dialog.setCancelable(false);
        dialog.setOnDismissListener(this);
        dialog.show();
    }

    /**
     * Append a section header to the scribe note, at the end or in place of the current line.
     *
     * @param section     section title
     * @param appendAtEnd true to append at the end of the note
     */
    public final void appendSectionHeader(String section, boolean appendAtEnd) {
        // With an empty note the header starts at the top; otherwise the two <br> tags put a blank
        // line between the existing text and the header.
        String header;
        if (scribeNoteEditText.getText().toString().isEmpty()) {
            // The font tags keep section headers in grey, the same colour that
            // formatScribeNoteText uses for stored notes.
            header = "<font color=#828282>" + section + ": <br></font>";
        } else {
            header = "<font color=#828282><br><br>" + section + ": <br></font>";
        }
        final Editable scribeNote = scribeNoteEditText.getText();
        // Appending moves the cursor to the end so typing or dictation continues under the header.
        if (appendAtEnd) {
            scribeNote.append(ScheduleViewHelper.getInstance().toSpanned(header));
            scribeNoteEditText.setSelection(scribeNote.length());
        } else {
            // Otherwise the header replaces the text from the start of the cursor line to the
            // selection end, or to the note end without a selection. Example: in "abc", newline,
            // "de" with the cursor after "de", the newline is at 3 and characters 4 to 6 are
            // replaced.
            lastNewlineIndex = scribeNoteEditText.getText().toString().lastIndexOf('\n', scribeNoteEditText.getSelectionStart() - 1);
            final int selectionEnd = scribeNoteEditText.getSelectionEnd();
            scribeNote.replace(lastNewlineIndex + 1, selectionEnd == -1 ? scribeNote.length() : selectionEnd, ScheduleViewHelper.getInstance().toSpanned(header));
        }
    }

    /**
     * Set Views for Scribe Actions.
     *
     * @param showNote if true, the pin dialog flag is reset and onResume() is forced after setup.
     */
    public final void setupForScribeView(boolean showNote) {
        // Builds the editor for the current schedule: action bar state, call and video icons, the
        // editor include with or without the MModal toolbar, length rules, drawer menu, restored
        // temp note and the speech bar, in that order.
        try {
            AppLogger.log(TAG, "setupForScribeView() called.");
            // addRule with -1 is the same as RelativeLayout.TRUE, so both branches set the same
            // title rules; only the second invalidates the action bar root view.
            if (showingProgressNote) {
                AppUtils.showBackAndPhoneIcons(this);
                findViewById(R.id.scribeImgOnly).setVisibility(View.GONE);
                final TextView screenTitle = (TypefacedTextView) getSupportActionBar().getCustomView().findViewById(R.id.sherlockTitleDetail);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) screenTitle.getLayoutParams();
                params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
                params.addRule(RelativeLayout.RIGHT_OF, R.id.layoutBackButton);
                screenTitle.setLayoutParams(params);
            } else {
                AppUtils.showBackAndPhoneIcons(this);
                findViewById(R.id.scribeImgOnly).setVisibility(View.GONE);
                final TextView screenTitle = (TypefacedTextView) getSupportActionBar().getCustomView().findViewById(R.id.sherlockTitleDetail);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) screenTitle.getLayoutParams();
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                params.addRule(RelativeLayout.RIGHT_OF, R.id.layoutBackButton);
                screenTitle.setLayoutParams(params);
                getSupportActionBar().getCustomView().getRootView().invalidate();
            }
            // In the first mode the action reads Save; in the second it reads Scribe It and the
            // refresh control is hidden and unwired.
            if (hasSpeechAccess(speechAnywhereEnabled, mmodalEnabled)) {
                actionText.setText(R.string.save);
            } else if (hasMModalAccess(speechAnywhereEnabled, mmodalEnabled)) {
                actionText.setText(R.string.scribe_it);
                AppUtils.showBackAndPhoneIcons(this);
                findViewById(R.id.scribeImgOnly).setVisibility(View.GONE);
                findViewById(R.id.llRefreshIcon).setVisibility(View.GONE);
                findViewById(R.id.iBtnRefresh).setOnClickListener(null);
                final TextView screenTitle = (TypefacedTextView) getSupportActionBar().getCustomView().findViewById(R.id.sherlockTitleDetail);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) screenTitle.getLayoutParams();
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                params.addRule(RelativeLayout.RIGHT_OF, R.id.layoutBackButton);
                screenTitle.setLayoutParams(params);
                getSupportActionBar().getCustomView().getRootView().invalidate();
            }

            actionText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.scribe, 0, 0, 0);
            // The save action hidden by setupActionBar becomes visible here, together with the
            // middle view, while the telephone icon and status icon are hidden.
            findViewById(R.id.saveLayout).setVisibility(View.VISIBLE);
            findViewById(R.id.ivNewTelEncounterScribe).setVisibility(View.GONE);
            findViewById(R.id.encStatusIcon).setVisibility(View.GONE);
            findViewById(R.id.rlMiddleView).setVisibility(View.VISIBLE);

            // If h2h enabled, show call healthcare providers icons.
            if (1 == AppState.getInstance().getAppUser().getH2hEnable()) {
                callGetH2HEnrollmentList();
            }
            setVideoSessionIcons();
            LayoutInflater inflater = LayoutInflater.from(this);
            // The MModal setting decides both the layout built here and, further down, whether the
            // MModal bar is connected.
            if ("yes".equalsIgnoreCase(((EmobileApplication) getApplication()).getMModalSetting())) {
                mmodalToolbarLayout = (RelativeLayout) MModalSpeechHelper.getToolbarView(this);
                scribeMainInclude = (ViewGroup) inflater.inflate(R.layout.mmodal_main_view_include, null, false);
                final RelativeLayout searchPatientMainContainer = buildMModalLayout();
                rootLayout.addView(searchPatientMainContainer);
            } else {
                scribeMainInclude = (ViewGroup) inflater.inflate(R.layout.scribe_main_view_include, null, false);
                scribeMainInclude.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                rootLayout.addView(scribeMainInclude);
            }
            // The editor is looked up after the include is attached, so findViewById can reach it.
            scribeNoteEditText = (EditText) findViewById(R.id.scribeNoteET);
            // Length and character rules are loaded each time the editor is built.
            loadDataTruncationSettings();
            slidingDrawer = (SlidingDrawer) findViewById(R.id.scribeSlidingDrawer);

            final LinearLayout content = (LinearLayout) slidingDrawer.findViewById(R.id.content);
            // "OP" visits get the OP menu; all other types get the office visit menu with the
            // optional imaging and problem list items.
            if ("OP".equalsIgnoreCase(visitType)) {
                final ViewGroup contentLayout = (ViewGroup) inflater.inflate(R.layout.scribe_section_op_menu_view, null, false);
                contentLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                content.addView(contentLayout);
            } else {
                final ViewGroup contentLayout = (ViewGroup) inflater.inflate(R.layout.scribe_section_menu_view, null, false);
                contentLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                if (imagingStudiesEnabled) {
                    contentLayout.findViewById(R.id.scribeDiagnosticStudies).setVisibility(View.VISIBLE);
                    contentLayout.findViewById(R.id.scribeImagingStudies).setVisibility(View.VISIBLE);
                }
                setPrevDxVisibility(contentLayout);

                content.addView(contentLayout);
            }
            setHelpSectionVisibility(content);
            // Restored text also sets the cursor to its end through formatScribeNoteText.
            displayTempDetails(); // display details before setSelection.
            if (scribeNoteEditText != null) {
                scribeNoteEditText.requestFocus();
            }
            setupDrawerListeners();
            // The speech bar setting wins when both are yes; the MModal bar is connected only when
            // the speech bar setting is not yes.
            if ("yes".equalsIgnoreCase(((EmobileApplication) getApplication()).getSpeechBarValue())) {
                setupSpeechAnywhere();
                setSlidingDrawerBottomMargin();  // We need to do this to make the drawer adjust the layout for the speech anywhere commands bar
            } else if ("yes".equalsIgnoreCase(((EmobileApplication) getApplication()).getMModalSetting())) {
                connectMModalSpeechBar();
            }
            // Posting to the main looper runs onResume after this setup returns; showNote is true
            // when the editor is rebuilt in a screen that is already running.
            if (showNote) {
                ((EmobileApplication) getApplication()).resetShowPinDialog();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        resumeActivity(ScribeMainActivity.this);  // to force to call onResume() method.
                    }
                });
            }
        } catch (Exception ex) {
            AppLogger.logException(ex, TAG, "Error in setupForScribeView() method");
            Log.e(TAG, "Error in setupForScribeView() method.", ex);
        }
    }

    /**
     * Set views for showing the progress note.
     *
     * @param showScribeImage true to show the scribe image in the action bar and load the notes.
     */
    public final void setupForShowPN(boolean showScribeImage) {
        try {
            AppLogger.log(TAG, "setupForShowPN called.");
            // On the last schedule the save action and its divider are hidden since no Next
            // exists; otherwise the action reads Next without an icon.
            if (selectedScheduleIndex == scheduleCount - 1) {
                findViewById(R.id.saveLayout).setVisibility(View.GONE);
                findViewById(R.id.dividerLineLeft).setVisibility(View.GONE);
            } else {
                actionText.setText(R.string.next);
                actionText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                findViewById(R.id.saveLayout).setVisibility(View.VISIBLE);
            }
            findViewById(R.id.ivNewTelEncounterScribe).setVisibility(View.VISIBLE);
            findViewById(R.id.encStatusIcon).setVisibility(View.VISIBLE);
            // The call icons, middle view and video buttons belong to the editor and are hidden in
            // this view.
            findViewById(R.id.llH2HCallIconsView).setVisibility(View.GONE);
            findViewById(R.id.rlMiddleView).setVisibility(View.GONE);
            findViewById(R.id.btnStartSolteVanScribe).setVisibility(View.GONE);
            findViewById(R.id.ibQuestionnaireTVScribe).setVisibility(View.GONE);
            findViewById(R.id.ibVitalsTVScribe).setVisibility(View.GONE);
            // The identifier block is placed before the telephone encounter icon that this view
            // shows.
            final LinearLayout identifierView = (LinearLayout) findViewById(R.id.llPtIdentifierView);
            RelativeLayout.LayoutParams identifierParams = (RelativeLayout.LayoutParams) identifierView.getLayoutParams();
            identifierParams.addRule(RelativeLayout.START_OF, R.id.ivNewTelEncounterScribe);
            identifierView.setLayoutParams(identifierParams);
            final ViewGroup progressNoteView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.scribe_show_pn_view, null, false);
            progressNoteView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            // The progress-note view is added to rootLayout; closeProgressNoteView,
            // handleSaveOrNextClick and handleGetScribeNotesResponse remove it by its root id.
            rootLayout.addView(progressNoteView);
            progressNoteWebView = (WebView) findViewById(R.id.scribePNWebView);
            progressNoteWebView.getSettings().setBuiltInZoomControls(true);
            notesTextView = (TextView) findViewById(R.id.scribeNotesTextView);
            notesTextView.setMovementMethod(new ScrollingMovementMethod());
            findViewById(R.id.doneBtn).setOnClickListener(this);
            // Both content views start hidden; the response handlers show whichever one fits the
            // answer.
            progressNoteWebView.setVisibility(View.GONE);
            notesTextView.setVisibility(View.GONE);
            // With showScribeImage the notes are loaded at once: all scribe notes in the first
            // mode and the merged progress note in the second.
            if (showScribeImage) {
                showingProgressNote = true;
                AppUtils.hideBackAndPhoneIcons(this);
                final ImageView scribeImage = (ImageView) findViewById(R.id.scribeImgOnly);
                scribeImage.setVisibility(View.VISIBLE);
                scribeImage.setOnClickListener(this);
                scribeImage.setEnabled(true);
                scribeImage.setImageAlpha(255);
                // The icon shows whether a temp note is waiting for this encounter.
                scribeImage.setImageResource(isNoteUnsaved(speechAnywhereEnabled, mmodalEnabled, encounterId) ? R.drawable.ic_scribe_unsavednotes : R.drawable.ic_scribe);
                final TextView screenTitle = (TypefacedTextView) getSupportActionBar().getCustomView().findViewById(R.id.sherlockTitleDetail);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) screenTitle.getLayoutParams();
                params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
                params.addRule(RelativeLayout.RIGHT_OF, scribeImage.getId());
                screenTitle.setLayoutParams(params);
                getSupportActionBar().getCustomView().getRootView().invalidate();
                if (hasSpeechAccess(speechAnywhereEnabled, mmodalEnabled)) {
                    getAllScribeNotes();
                } else if (hasMModalAccess(speechAnywhereEnabled, mmodalEnabled)) {
                    getVellaLin();
                }
            } else {
                showingProgressNote = false;
                AppUtils.showBackAndPhoneIcons(this);
                findViewById(R.id.scribeImgOnly).setVisibility(View.GONE);
            }
            // The refresh button, which runs getVellaLin from onClick, is shown only in the second
            // mode.
            if (hasMModalAccess(speechAnywhereEnabled, mmodalEnabled)) {
                findViewById(R.id.llRefreshIcon).setVisibility(View.VISIBLE);
                findViewById(R.id.iBtnRefresh).setOnClickListener(this);
            }
        } catch (Exception ex) {
            Log.e(TAG, "Error in setupForShowPN method.", ex);
            AppLogger.logException(ex, TAG, "Error in setupForShowPN method.");
        }
    }

    /**
     * Set details of the selected schedule and show either the scribe view or the progress note.
     *
     * @param schedule selected schedule
     * @param showNote passed on to the scribe view setup
     */
    public final void setPatientData(Schedule schedule, boolean showNote) {
        AppLogger.log(TAG, "setPatientData() called.");
        // The schedule fields become the current patient and encounter, which the request methods
        // and the temp-table key read later.
        encounterSchedule = schedule;
        patientId = schedule.getPatientId();
        encounterId = schedule.getEncounterId();
        patientName = schedule.getPatientName();
        setPatientIdentifier();
        findViewById(R.id.blankView).setVisibility(View.GONE);
        // Lock flag 0 means unlocked; any other value shows the lock icons and sets
        // encounterLocked.
        if (schedule.getEncLock() == 0) {
            findViewById(R.id.encStatusIcon).setBackgroundResource(R.drawable.unlock_icon);
            findViewById(R.id.encStatusIcon2).setBackgroundResource(R.drawable.unlock_icon);
            encounterLocked = false;
        } else {
            findViewById(R.id.encStatusIcon).setBackgroundResource(R.drawable.lock_icon_pn);
            findViewById(R.id.encStatusIcon2).setBackgroundResource(R.drawable.lock_icon_pn);
            encounterLocked = true;
        }
        // A schedule without a scribe note id opens the editor; one with an id opens the progress
        // note and loads it.
        if (schedule.getScribeNotesId() == 0) {
            setupForScribeView(showNote);
        } else {
            setupForShowPN(true);
        }
    }

    /**
     * Show or hide the SolteVan icons depending on the telemed visit and its provider.
     */
    public final void setVideoSessionIcons() {
        try {
            AppLogger.log(TAG, "showHideSolteVanIcons method called.");
            // The doctor id is compared as text with the user name; a doctor id of 57 matches only
            // the user name "57".
            final String doctorId = AppUtils.trimSafe(Integer.toString(encounterSchedule.getDoctorId()));
            // All four conditions must hold: the service is active, telemed is enabled for the
            // user, the schedule is a telemed visit and the current user is its doctor.
            if (SolteVanSessionUtils.isSolteVanActivated() && SolteVanSessionUtils.isTelemedEnabledForUser() && 1 == encounterSchedule.getTelemedVisit() && doctorId.equals(ServerConfig.getUserName())) {
                // The button starts in the offline state until a status callback from the call
                // manager arrives.
                setSolteVanIconStatus(0);
                findViewById(R.id.btnStartSolteVanScribe).setOnClickListener(this);
                findViewById(R.id.ibVitalsTVScribe).setOnClickListener(this);
                findViewById(R.id.ibQuestionnaireTVScribe).setOnClickListener(this);
                findViewById(R.id.btnStartSolteVanScribe).setVisibility(View.VISIBLE);
                findViewById(R.id.ibVitalsTVScribe).setVisibility(View.VISIBLE);
                findViewById(R.id.ibQuestionnaireTVScribe).setVisibility(View.VISIBLE);
                // The session request runs only in this branch, so the status callbacks start only
                // for matching visits.
                callGetVideoSession();
            } else {
                findViewById(R.id.btnStartSolteVanScribe).setVisibility(View.GONE);
                findViewById(R.id.ibVitalsTVScribe).setVisibility(View.GONE);
                findViewById(R.id.ibQuestionnaireTVScribe).setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            Log.e(TAG, "Error occur in showHideSolteVanIcons method.", ex);
            AppLogger.logException(ex, TAG, "Error occur in showHideSolteVanIcons method.");
        }
    }

    /**
     * Set text, icon and enabled state of the SolteVan button.
     *
     * @param status 1 patient online, 2 patient joined, otherwise offline
     */
    public final void setSolteVanIconStatus(int status) {
        boolean enabled = true;
        // Status 1 gives the start text and 2 the join text; 0 or any other value shows the
        // offline text and disables the button at half opacity.
        int textRes = 1 == status ? R.string.start_soltevan : 2 == status ? R.string.join_soltevan : R.string.patient_is_offline;
        try {
            ((TextView) findViewById(R.id.btnStartSolteVanScribe)).setText(textRes);
            if (1 != status && 2 != status) {
                enabled = false;
            }
            ((TextView) findViewById(R.id.btnStartSolteVanScribe)).setCompoundDrawablesWithIntrinsicBounds(enabled ? R.drawable.ic_green_dot : 0, 0, 0, 0);
            findViewById(R.id.btnStartSolteVanScribe).setEnabled(enabled);
            findViewById(R.id.btnStartSolteVanScribe).setAlpha(enabled ? 1.0F : 0.5F);
        } catch (Exception ex) {
            Log.e(TAG, "Error occur in setSolteVanIconStatus method.", ex);
            AppLogger.logException(ex, TAG, "Error occur in setSolteVanIconStatus method.");
        }
    }

    /**
     * Setup initial settings for speech anywhere related stuff.
     */
    public final void setupSpeechAnywhere() {

        AppLogger.log(TAG, "SpeechAnywhereSetup() method called.");
        // The controller is part of the editor layout, so this runs after the include has been
        // attached.
        vuiController = (VuiController) findViewById(R.id.vuiControllerScribeMainView);

        vuiController.setLanguage("en-US");
        // The command set is assigned before synchronize is called on the controller.
        vuiController.assignCommandSets(new CommandSet[]{getNuanceCommandSet()});

        vuiController.synchronize();
        // The section map is filled with the same ids the command set uses, so recognized section
        // tags resolve to titles.
        addSectionCommandsToMap();
        // The shared session is opened once per application; the flag on EmobileApplication keeps
        // later editors from opening it again.
        if (!((EmobileApplication) getApplication()).isSpeechAnywhereOpened()) {
            final PracticeSettings practiceSettings = AppState.getInstance().getPracticeSettings();
            final AppUser appUser = AppState.getInstance().getAppUser();
            if (practiceSettings != null && appUser != null) {
                final String organisationId = practiceSettings.getSpeechAnywhereOrganizationid();
                // The application id joins practice id, user id, last name and first name with
                // underscores, for example 12_34_<last>_<first>.
                String appId = appUser.getApu_id() + "_" + appUser.getUid() + "_" + appUser.getLast_name() + "_" + appUser.getFirst_name();
                Session.getSharedSession().open(appId, organisationId, "YOUR_PARTNER_GUID", "YOUR_APPLICATION_NAME");
                ((EmobileApplication) getApplication()).setSpeechAnywhereOpened(true);
            } else {
                Toast.makeText(this, "Enable to start SpeechAnywhere speech bar.", Toast.LENGTH_SHORT).show();
                AppLogger.log(TAG, "practiceSettings is NULL. SpeechAnywhere session is not started.");
            }
        }
    }

    /**
     * Check whether the note contains the "merge template" command.
     *
     * @param command note text
     * @return true if the command is found
     */
    public boolean checkMergeTemplateCommand(String command) {
        try {
            // The text is trimmed and lower-cased with the default locale, so "Merge Template"
            // anywhere in the note is found.
            return AppUtils.trimSafe(command).toLowerCase(Locale.getDefault()).contains("merge template");
        } catch (RuntimeException ex) {
            AppLogger.logException(ex, TAG, "Error in checkForMergeTemplateCommand()");
            Log.e(TAG, "Error in checkForMergeTemplateCommand()", ex);
            return false;
        }
    }

    /**
     * Check whether note contain any unsupported character or not. If unsupported character found in note then highlight it in red and select the first found invalid character.
     *
     * @param note note
     * @return true if unsupported character found otherwise false.
     */
    public final boolean checkUnsupportedCharacters(String note) {
        try {
            AppLogger.log(TAG, "checkForUnsupportedCharacters() method called.");
            // An empty pattern disables the check.
            if (unsupportedCharRegex.isEmpty()) {
                return false;
            }
            final SparseIntArray sparseIntArray = new SparseIntArray();
            // The pattern is compiled after a fixed substitution on its text.
            Matcher matcher = Pattern.compile(unsupportedCharRegex.replace("\uFFFD\uFFFDV\uFFFD", "\u00b0\u00b5V\u00d7")).matcher(note);
            while (matcher.find()) {
                // Every non-empty match is recorded by its start and end; SparseIntArray keeps its
                // keys sorted, so keyAt(0) is the earliest match.
                if (!TextUtils.isEmpty(matcher.group())) {
                    sparseIntArray.put(matcher.start(), matcher.end());
                }
            }
            //check here number of invalid character.
            final int length = sparseIntArray.size();
            if (length == 0) {
                return false;
            }
            // Each match is coloured red, the text replaces the editor content and the first match
            // is selected. Example: with matches at 4 to 5 and 10 to 12, both turn red and
            // characters 4 to 5 are selected.
            final SpannableString spannableString = new SpannableString(note);
            for (int i = 0; i < length; i++) {
                int keyStart = sparseIntArray.keyAt(i);
                int keyEnd = sparseIntArray.valueAt(i);
                if (keyStart >= 0 && keyEnd >= 0) {
                    spannableString.setSpan(new ForegroundColorSpan(Color.RED), keyStart, keyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            if (!TextUtils.isEmpty(spannableString.toString())) {
                scribeNoteEditText.setText(spannableString);
                scribeNoteEditText.setSelection(sparseIntArray.keyAt(0), sparseIntArray.valueAt(0));
            }
            // true stops performScribeIt before the note is saved.
            return true;
        } catch (RuntimeException ex) {
            AppLogger.logException(ex, TAG, "Error occur in checkForUnsupportedCharacters method.");
            return false;
        }
    }


    /*
     * Format scribe note text to display in colored text in EditText.
     *
     */
    public final void formatScribeNoteText(String scribeNote) {
        try {
            // ScheduleViewHelper colours the section titles of the visit type grey (#828282); an
            // empty result leaves the editor unchanged.
            final SpannableString mScribeNotePalette = ScheduleViewHelper.getInstance().getFormattedScribeNote(visitType, scribeNote, Color.parseColor("#828282"));
            if (!TextUtils.isEmpty(mScribeNotePalette.toString())) {
                scribeNoteEditText.setText(mScribeNotePalette);
                // The cursor goes to the end of the restored text.
                scribeNoteEditText.setSelection(mScribeNotePalette.length());
            }
        } catch (Exception e) {
            AppLogger.logException(e, TAG, "Error in formatScribeNoteText()");
            Log.e(TAG, "Error in formatScribeNoteText()", e);
        }
    }

    /**
     * If patient name having ',' character in between then split it with ',' character otherwise make string first index of array.
     *
     * @param patientName patient Name
     * @return String[] array of string
     */
    public String[] splitPatientName(String patientName) {
        // A null, empty or comma-free name goes into the first slot and the second slot stays
        // empty; "Last" gives ["Last", ""].
        final String[] lastAndFirstNames = {"", ""};
        if (TextUtils.isEmpty(patientName) || !patientName.contains(",")) {
            lastAndFirstNames[0] = patientName;
        } else {
            // The -1 limit keeps trailing empty parts, so "Last," gives two elements and "A,B,C"
            // gives three.
            return patientName.split(",", -1);
        }
        return lastAndFirstNames;
    }

    /**
     * Parse get GetProgressNote response.
     *
     * @param response API response string format.
     */
    public final void handleGetVellaLinResponse(String response) {
        AppLogger.log(TAG, "handleGetVellaLinAPIResponse method called.");
        // The plain answers "noaccess", empty and "failed" show a message in the text view;
        // anything else is parsed as JSON.
        if ("noaccess".equalsIgnoreCase(response)) {
            progressNoteWebView.setVisibility(View.GONE);
            notesTextView.setVisibility(View.VISIBLE);
            notesTextView.setText(R.string.patient_information_classified_contact_administrator);
        } else if ("".equals(response) || "failed".equalsIgnoreCase(response)) {
            progressNoteWebView.setVisibility(View.GONE);
            notesTextView.setVisibility(View.VISIBLE);
            notesTextView.setText(R.string.patient_information_currently_unavailable_on_eclinicalmobile);
        } else {
            // Gson maps the text to HubVellaLinResponse; a status other than success goes to
            // handleFailedProgressNoteResponse.
            final HubVellaLinResponse hubVellaLinResponse = new com.google.gson.Gson().fromJson(response, HubVellaLinResponse.class);
            if (hubVellaLinResponse != null && "success".equalsIgnoreCase(hubVellaLinResponse.getStatus())) {
                AppLogger.log(TAG, "handleGetVellaLinAPIResponse :: status SUCCESS found.");
                progressNoteWebView.setVisibility(View.VISIBLE);
                notesTextView.setVisibility(View.GONE);
                final HubProgressNote hubProgressNote = hubVellaLinResponse.getResponse();
                // The identifier from the progress note replaces the current one and is bound to
                // the view again.
                patientIdentifierDetail = hubProgressNote.getPatientIdentifierDetail();
                setPatientIdentifier();
                // No base URL is given; the HTML is loaded with UTF-8 encoding.
                progressNoteWebView.loadDataWithBaseURL(null, hubProgressNote.getHtml(), "text/html; charset=utf-8", "UTF-8", null);
                // encStatus "0" shows the lock button and the unlocked icon; any other value hides
                // the button and shows the locked icon.
                if ("0".equals(hubProgressNote.getEncStatus())) {
                    findViewById(R.id.LockBtn).setVisibility(View.VISIBLE);
                    findViewById(R.id.LockBtn).setOnClickListener(this);
                    ((ImageView) findViewById(R.id.encStatusIcon)).setBackgroundResource(R.drawable.unlock_icon);
                } else {
                    findViewById(R.id.LockBtn).setVisibility(View.GONE);
                    ((ImageView) findViewById(R.id.encStatusIcon)).setBackgroundResource(R.drawable.lock_icon_pn);
                }
                // The scribe image is re-enabled at full opacity, undoing the dimming that
                // handleFailedProgressNoteResponse applies.
                final ImageView viewById = (ImageView) findViewById(R.id.scribeImgOnly);
                viewById.setEnabled(true);
                viewById.setImageAlpha(255);
            } else {
                handleFailedProgressNoteResponse(hubVellaLinResponse);
            }
        }
    }

    /**
     * Add Icd code with its name and assessment name to scribe note.
     *
     * @param chargeICDCPT      selected icd code
     * @param assessmentSection assessment section
     */
    public final void appendIcdCodeWithAssessment(ChargeICDCPT chargeICDCPT, String assessmentSection) {
        // Builds the helper from the selected code without the new ICD data and ICD9 fields that
        // appendIcdCodeWithHelper sets.
        final IMOAssestHelper helper = new IMOAssestHelper();
        helper.setId(chargeICDCPT.getId());
        helper.setIcdOrcptName(chargeICDCPT.getName());
        helper.setIcdOrcptCode(chargeICDCPT.getValue());
        helper.setIcdData(chargeICDCPT.getICDData());

        final Editable scribeNote = scribeNoteEditText.getText();
        // The line start is taken from the cursor, as in the other insertion methods.
        lastNewlineIndex = scribeNoteEditText.getText().toString().lastIndexOf('\n', scribeNoteEditText.getSelectionStart() - 1);

        // If there is no selection, selectionEnd is -1; use the text length instead.
        final int selectionEnd = scribeNoteEditText.getSelectionEnd();
        final int scribeNoteLength = selectionEnd == -1 ? scribeNote.length() : selectionEnd;
        final StringBuilder tempScribeNote = new StringBuilder();
        tempScribeNote.append("ICD ");
        tempScribeNote.append(helper.getIcdOrcptCode());
        tempScribeNote.append("-");
        tempScribeNote.append(helper.getIcdOrcptName());
        // Example: code X12 with name Sample writes "ICD X12-Sample:" and a newline, followed by
        // the section paragraph when there is one.
        tempScribeNote.append(":\n");

        String icdAssessmentParagraph = AppUtils.getScribeNoteForSection(assessmentSection, chargeICDCPT);
        if (!icdAssessmentParagraph.isEmpty()) {
            tempScribeNote.append(icdAssessmentParagraph);
            tempScribeNote.append("\n");
        }

        // The inserted text replaces the cursor line up to the selection end.
        scribeNote.replace(lastNewlineIndex + 1, scribeNoteLength, tempScribeNote);
        // The helper is kept for saving only when smart ICD search is on.
        if (smartSearchIcd) {
            helpers.add(helper);
        }
    }

    /**
     * The three call status callbacks map to the button states 1, 2 and 0 of
     * setSolteVanIconStatus.
     */
    @Override
    public void onStatusWaiting() {
        AppLogger.log(TAG, "patientOnline called method.");
        setSolteVanIconStatus(1);
    }

    @Override
    public void onStatusActive() {
        AppLogger.log(TAG, "patientJoinSolteVan called method.");
        setSolteVanIconStatus(2);
    }

    @Override
    public void onStatusPending() {
        AppLogger.log(TAG, "patientOffline called method.");
        setSolteVanIconStatus(0);
    }

    /**
     * showing next error message.
     *
     * @param scribeMainActivity current activity instance
     * @param errorMsg           error message
     */
    public static void showNextErrorMessageOf(ScribeMainActivity scribeMainActivity, String errorMsg) {
        // Static bridge used by the delayed runnable and the dialog listener to reach the instance
        // method.
        scribeMainActivity.showNextErrorMessage(errorMsg);
    }

    /**
     * Get {@link ScribeMainActivity#scribeNoteEditText}.
     *
     * @param scribeMainActivity currentActivity instance
     * @return scribe note EditText
     */
    public static EditText getScribeNoteEditText(ScribeMainActivity scribeMainActivity) {
        // Static accessor used by the drawer listeners.
        return scribeMainActivity.scribeNoteEditText;
    }

    /**
     * Get {@link ScribeMainActivity#slidingDrawer}.
     *
     * @param scribeMainActivity currentActivity instance
     * @return slidingDrawer instance.
     */
    public static SlidingDrawer getSlidingDrawer(ScribeMainActivity scribeMainActivity) {
        // Static accessor used by the drawer listeners to change the drawer background.
        return scribeMainActivity.slidingDrawer;
    }

    /**
     * Call {@link ScribeMainActivity#getScribeNotes()}
     *
     * @param scribeMainActivity activity instance
     */
    public static void fetchScribeNotesFromActivity(ScribeMainActivity scribeMainActivity) {
        // This calls getScribeNotes on the given instance.
        scribeMainActivity.getScribeNotes();
    }

    /**
     * Resume activity
     *
     * @param scribeMainActivity activity
     */
    public static void resumeActivity(ScribeMainActivity scribeMainActivity) {
        // This calls onResume directly. It is used from the posted runnable in
        // setupForScribeView.
        scribeMainActivity.onResume();
    }

    /**
     * Call {@link ScribeMainActivity#removeMModalContainerView()}
     *
     * @param scribeMainActivity activity instance
     */
    public static void removeMModalContainer(ScribeMainActivity scribeMainActivity) {
        // Static bridge to the instance method.
        scribeMainActivity.removeMModalContainerView();
    }

    /**
     * Call {@link ScribeMainActivity#removeScribeMainView()}
     *
     * @param scribeMainActivity activity instance
     */
    public static void removeScribeMainViewOf(ScribeMainActivity scribeMainActivity) {
        // Static bridge to the instance method.
        scribeMainActivity.removeScribeMainView();
    }

    /**
     * vuiController instance.
     *
     * @param scribeMainActivity current activity instance
     */
    public static VuiController getVuiController(ScribeMainActivity scribeMainActivity) {
        // Returns the field as it is, which may be null before setupSpeechAnywhere or after the
        // controller is closed.
        return scribeMainActivity.vuiController;
    }

    /**
     * Set {@link ScribeMainActivity#vuiController} instance.
     *
     * @param scribeMainActivity activity instance
     */
    public static VuiController setVuiControllerOf(ScribeMainActivity scribeMainActivity, VuiController vuiController) {
        // Replaces the controller field and returns the new value.
        scribeMainActivity.vuiController = vuiController;
        return scribeMainActivity.vuiController;
    }

    /**
     * Called LoadNextSchedule().
     *
     * @param scribeMainActivity activity instance.
     */
    public static void loadNextScheduleFromActivity(ScribeMainActivity scribeMainActivity) {
        // Static bridge to the instance method.
        scribeMainActivity.loadNextSchedule();
    }

    /**
     * Get pendingErrorCount. {@link ScribeMainActivity#pendingErrorCount}
     *
     * @param scribeMainActivity currentActivity instance
     * @return pendingErrorCount
     */
    public static int getPendingErrorCount(ScribeMainActivity scribeMainActivity) {
        // Read by the error dialog listener to decide when toasts may start.
        return scribeMainActivity.pendingErrorCount;
    }

    /**
     * decrement value of pendingErrorCount. {@link ScribeMainActivity#pendingErrorCount}
     *
     * @param scribeMainActivity currentActivity instance
     * @return number of error
     */
    public static int decrementPendingErrorCount(ScribeMainActivity scribeMainActivity) {
        // Post-decrement: returns the count before it is lowered, so a count of 2 returns 2 and
        // leaves 1.
        return scribeMainActivity.pendingErrorCount--;
    }

    /**
     * get error message iterator instance.
     *
     * @param scribeMainActivity running activity.
     * @return {@link ScribeMainActivity#errorMessageIterator}
     */
    public static ListIterator getErrorMessageIterator(ScribeMainActivity scribeMainActivity) {
        // Raw ListIterator, so callers cast the element to String.
        return scribeMainActivity.errorMessageIterator;
    }

    /**
     * Check whether unsaved notes of the encounter exist in the temp table.
     */
    public static boolean isNoteUnsaved(int speechAnywhereEnabled, int mmodalEnabled, long encounterId) {
        // Only the second mode checks the temp table, where a stored row means text not yet saved
        // to the server; in the first mode the result is always false.
        boolean isSaved = false;
        if (hasMModalAccess(speechAnywhereEnabled, mmodalEnabled)) {
            TempDetails tempDetails = new TempDetails();
            tempDetails.setUserId(AppUtils.parseIntOrZero(ServerConfig.getUserName(), TAG));
            tempDetails.setEnId((int) encounterId);
            if (TempDetailsDao.getInstance().getRowCount(tempDetails) > 0) {
                isSaved = true;
            }
        }
        return isSaved;
    }

    /**
     * Check speech Anywhere feature enabled in Mobile app or not.
     *
     * @param speechAnyWhereEnabled value from practice setting
     * @return true if SpeechAnywhere access has just been enabled.
     */
    public static boolean hasSpeechAccess(int speechAnyWhereEnabled, int mmodalEnabled) {
        // A 1 in either flag gives the first mode. Example: flags (0, 1) give true here and false
        // in hasMModalAccess.
        return (1 == speechAnyWhereEnabled || 1 == mmodalEnabled) ? true : false;
    }

    /**
     * Check MModal feature enabled in Mobile app or not.
     *
     * @param speechAnyWhereEnabled value from practice setting
     * @return true if mManager Access has just been enabled.
     */
    public static boolean hasMModalAccess(int speechAnyWhereEnabled, int mmodalEnabled) {
        // A 2 in either flag gives the second mode. Example: flags (2, 0) give true; with flags
        // (1, 2) both checks are true, and callers test hasSpeechAccess first.
        return (2 == speechAnyWhereEnabled || 2 == mmodalEnabled) ? true : false;
    }

    /**
     * True for 1 and false for 0 and for values above 1; handleSaveScribeNoteResponse uses it on
     * the websync value to decide whether a save is complete.
     */
    public boolean isBinaryFlagSet(int flag) {
        return flag != 0 && flag <= 1;
    }

    /**
     * Save notes temporarily in database.
     *
     * @param note note
     */
    public final void saveTempDetails(String note, List<IMOAssestHelper> helpers) {
        try {
            AppLogger.log(TAG, "insertDetailsIntoTable() method called.");
            // Empty text deletes the stored row instead of storing an empty note.
            if (!TextUtils.isEmpty(note)) {
                if (tempDetailsDao == null) {
                    tempDetailsDao = TempDetailsDao.getInstance();
                }
                TempDetails details = new TempDetails();
                details.setUserId(AppUtils.parseIntOrZero(ServerConfig.getUserName(), TAG));
                details.setEnId((int) encounterId);
                details.setNote(note);
                details.setHelper(helpers);
                // Writes the note and helpers through insertOrUpdateDetails under the user and
                // encounter key.
                tempDetailsDao.insertOrUpdateDetails(details);
            } else {
                deleteTempDetails();
            }
        } catch (Exception e) {
            AppLogger.logException(e, TAG, "Error in insertDetailsIntoTable()");
            Log.e(TAG, "Error in insertDetailsIntoTable()", e);
        }
    }

    /**
     * Highlight every occurrence of the given keywords in the content with the given color and show it in the scribe note.
     *
     * @param content         content.
     * @param color           color
     * @param keywordToRemove keywords to highlight
     */
    public final void highlightKeywords(final String content, final int color, final String[] keywordToRemove) {
        try {
            final SpannableString spannable = new SpannableString(content);
            // Matching is case-insensitive. Example: in "Merge Template now" the keyword "merge
            // template" matches at 0, characters 0 to 14 turn red, and the search resumes at 14.
            for (String keyword : keywordToRemove) {
                String keyPattern = keyword.toLowerCase(Locale.getDefault());
                int matchIndex = TextUtils.indexOf(spannable.toString().toLowerCase(Locale.getDefault()), keyPattern);
                while (matchIndex >= 0) {
                    spannable.setSpan(new ForegroundColorSpan(color), matchIndex, keyword.length() + matchIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    matchIndex = TextUtils.indexOf(spannable.toString().toLowerCase(Locale.getDefault()), keyPattern, matchIndex + keyword.length());
                }
            }
            // The highlighted text replaces the editor content and the cursor goes to its end.
            if (!TextUtils.isEmpty(spannable.toString())) {
                scribeNoteEditText.setText(spannable);
                scribeNoteEditText.setSelection(spannable.length());
            }
        } catch (Exception e) {
            AppLogger.logException(e, TAG, "Error in formatScribeNoteCommand()");
            Log.e(TAG, "Error in formatScribeNoteCommand()", e);
        }
    }

    /**
     * Add CPT codes to the scribe window.
     *
     * @param chargeICDCPTList selected cpt codes
     */
    public final void addCptCodesToScribeWindow(List<ChargeICDCPT> chargeICDCPTList) {
        try {
            final Editable scribeNote = scribeNoteEditText.getText();
            for (ChargeICDCPT chargeICDCPT : chargeICDCPTList) {
                final String cpt = chargeICDCPT.getValue();
                // keyName 0 uses the E and M code text and any other value the CPT code text, each
                // formatted with the code value.
                final String tempScribeNote = chargeICDCPT.getKeyName() == 0 ? getString(R.string.add_e_and_m_code, cpt) : getString(R.string.add_cpt_code, cpt);
                // The line start is recomputed for each code from the current cursor, so every
                // code replaces the line the cursor is on.
                lastNewlineIndex = scribeNote.toString().lastIndexOf('\n', scribeNoteEditText.getSelectionStart() - 1);

                // If there is no selection, selectionEnd is -1; use the text length instead.
                final int selectionEnd = scribeNoteEditText.getSelectionEnd();
                // Without a selection the replaced range runs to the end of the note.
                final int scribeNoteLength = selectionEnd == -1 ? scribeNote.length() : selectionEnd;

                scribeNote.replace(lastNewlineIndex + 1, scribeNoteLength, tempScribeNote);
            }
        } catch (Exception e) {
            AppLogger.logException(e, TAG, "Error occur in addCPTCodesToScribeWindow method.");
            Log.e(TAG, "Error occur in addCPTCodesToScribeWindow method.", e);
        }
    }

    /**
     * Validate the scribe note and save it if valid, otherwise show an error.
     *
     * @param scribeNote scribe note field
     */
    public final void performScribeIt(EditText scribeNote) {
        try {
            AppLogger.log(TAG, "performScribeIt() method call start.");
            if (scribeNote != null) {
                // The checks run in a fixed order and only the first failing one is reported:
                // empty, too long, unsupported characters, merge template. The text sent by
                // saveScribeNotes is read from the editor again, not this trimmed copy.
                String note = AppUtils.trimSafe(scribeNote.getText().toString());
                if (TextUtils.isEmpty(note)) {
                    Toast.makeText(this, R.string.please_enter_note, Toast.LENGTH_SHORT).show();
                } else if (note.length() > maxNoteLength) {
                    // Example: with the default limit of 50000, a trimmed note of 50001 characters
                    // is rejected.
                    ScheduleViewHelper.getInstance().showToast(this, getString(R.string.max_length_message, maxNoteLength), Gravity.CENTER);
                } else if (checkUnsupportedCharacters(note)) {
                    ScheduleViewHelper.getInstance().showToast(this, getString(R.string.scribe_unsupported_characters_msg), Gravity.CENTER);
                } else if (checkMergeTemplateCommand(note)) {
                    DialogUtils.createMessageDialog(getString(R.string.merge_template_command_not_supported_by_eClinicalMobile), this).show();
                    // The note is written back with every merge template phrase in red so the user
                    // can find it.
                    highlightKeywords(note, Color.RED, new String[]{"merge template"});
                } else {
                    // Only a note that passes every check is sent.
                    saveScribeNotes();
                }
            } else {
                Toast.makeText(this, R.string.try_again_message, Toast.LENGTH_SHORT).show();
                AppLogger.log(TAG, "scribeNote is null while save scribe note.");
            }
            AppLogger.log(TAG, "performScribeIt() method call end.");
        } catch (Exception e) {
            AppLogger.logException(e, TAG, "Error occured in performScribeIt() method");
            Log.e(TAG, "Error occured in performScribeIt() method", e);
        }
    }

    /**
     * Build HTTPRequest for getLast scribe note.
     *
     * @param url           request url
     * @param accessToken   access token
     * @param userId        user id whom request belong to
     * @param patientId     patient id
     * @param encounterId   encounter id
     * @return correspondingl HTTPRequestWrapper
     */
    public HTTPRequestWrapper buildLastScribeNoteRequest(String url, String accessToken, String userId, String patientId, String encounterId) {
        // Every value goes in a header; the caller passes the session key as the URL.
        HTTPRequestWrapper requestWrapper = new HTTPRequestWrapper(url, HTTPRequestWrapper.RequestType.POST, HTTPRequestWrapper.ResponseType.JSON);
        requestWrapper.setHeader("access_token", accessToken);
        requestWrapper.setHeader("action", "getLastScribeNote");
        requestWrapper.setHeader("uid", userId);
        requestWrapper.setHeader("patientId", patientId);
        requestWrapper.setHeader("encounterId", encounterId);
        return requestWrapper;
    }

    /**
     * parse last scribe notes response
     *
     * @param lastScribeNote response
     */
    public final void handleLastScribeNoteResponse(LastScribeNote lastScribeNote) {
        try {
            String message;
            // On success the note is appended after two separators when the editor already has
            // text, formatted like restored notes, and the toast warns about duplicate data.
            if ("success".equalsIgnoreCase(lastScribeNote.getStatus())) {
                if (!AppUtils.trimSafe(scribeNoteEditText.getText().toString()).isEmpty()) {
                    scribeNoteEditText.append(SpinnerOptions.SEPARATOR + SpinnerOptions.SEPARATOR);
                }
                final SpannableString formattedScribeNote = ScheduleViewHelper.getInstance().getFormattedScribeNote(visitType, lastScribeNote.getResponse(), Color.parseColor("#828282"));
                scribeNoteEditText.append(formattedScribeNote);
                message = getString(R.string.last_text_may_duplicate_data_in_pn);
            } else {
                // A failure shows the server message, or the retry text when that message is
                // empty.
                message = TextUtils.isEmpty(lastScribeNote.getMessage()) ? getString(R.string.try_again_message) : lastScribeNote.getMessage();
            }
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
        } catch (Exception ex) {
            AppLogger.logException(ex, TAG, "Error occur in handleGetLastScribeNoteAPIResponse method.");
            Log.e(TAG, "Error occur in handleGetLastScribeNoteAPIResponse method", ex);
            // onError2 picks its message from responseClass.
            onError2(null);
        }
    }

    /**
     * build request for H2HEnrollment list
     *
     * @param url         url
     * @param accessToken device token
     * @param userId      user id
     * @param patientId   patient id
     * @return return request instance.
     */
    public HTTPRequestWrapper buildH2HEnrollmentRequest(String url, String accessToken, String userId, String patientId) {
        // Every value goes in a header; the caller passes the session key as the URL.
        HTTPRequestWrapper requestWrapper = new HTTPRequestWrapper(url, HTTPRequestWrapper.RequestType.POST, HTTPRequestWrapper.ResponseType.JSON);
        requestWrapper.setHeader("access_token", accessToken);
        requestWrapper.setHeader("action", "getH2HPatientEnrollmentList");
        requestWrapper.setHeader("uid", userId);
        requestWrapper.setHeader("patientId", patientId);
        return requestWrapper;
    }

    /**
     * On success a copy of the enrollment list is kept and the call icons are shown when it is not
     * empty; any other status leaves enrollments as it was.
     */
    public final void handleH2HEnrollmentResponse(final H2HPatientEnrollmentResponse h2HPatientEnrollmentResponse) {
        try {
            if ("success".equalsIgnoreCase(h2HPatientEnrollmentResponse.getStatus())) {
                enrollments = new ArrayList<H2HPatientEnrollment>(h2HPatientEnrollmentResponse.getResponse());
                showH2HCallIcons(enrollments);
            }
        } catch (RuntimeException e) {
            AppLogger.logException(e, TAG, "Error occur in handleGetH2HPatientEnrollmentListAPIResponse method.");
            Log.e(TAG, "Error occur in handleGetH2HPatientEnrollmentListAPIResponse method", e);
            onError2(null);
        }
    }

    /**
     * Called by EnrollmentDialog with the enrollment the user picked.
     */
    @Override
    public void onEnrollmentSelected(H2HPatientEnrollment enrollment) {
        AppLogger.log(TAG, "selectedItem method called.");
        openH2HAudioVideoCall(enrollment);
    }

    /**
     * Show audio/video call icons.
     *
     * @param enrollments list of patient h2h enrollment details.
     */
    public final void showH2HCallIcons(final List<H2HPatientEnrollment> enrollments) {
        AppLogger.log(TAG, "showHideH2HCallIcons method called.");
        // The icons stay hidden for an empty list.
        if (!AppUtils.isCollectionEmpty(enrollments)) {
            AppLogger.log(TAG, "showHideH2HCallIcons :: H2H is enabled and patient enrollment list found.");
            findViewById(R.id.llH2HCallIconsView).setVisibility(View.VISIBLE);
            findViewById(R.id.ibAudioCall).setOnClickListener(this);
            findViewById(R.id.ibVideoCall).setOnClickListener(this);
        }
    }

    /**
     * Show the failure message of the progress note response.
     *
     * @param failResponse progress notes response
     */
    public final void handleFailedProgressNoteResponse(HubVellaLinResponse failResponse) {
        AppLogger.log(TAG, "handleFailedResponseScenario method called.");
        // Only a failed status is handled here; a null response or any other status goes to
        // onError2.
        if (failResponse != null && "failed".equalsIgnoreCase(failResponse.getStatus())) {
            final HubProgressNote failedHubProgressNote = failResponse.getResponse();

            // The noaccess reason shows the last modified text; any other reason shows the
            // unavailable message.
            if (failedHubProgressNote != null && "noaccess".equalsIgnoreCase(AppUtils.trimSafe(failedHubProgressNote.getReason()))) {
                AppLogger.log(TAG, "handleFailedResponseScenario :: status FAILED :: NOACCESS response");
                notesTextView.setText(getString(R.string.psac_progress_note_text, AppUtils.trimSafe(failedHubProgressNote.getLastModified())));
                notesTextView.setGravity(Gravity.TOP | Gravity.START);
                notesTextView.setVisibility(View.VISIBLE);
                progressNoteWebView.setVisibility(View.GONE);
            } else {
                AppLogger.log(TAG, "handleFailedResponseScenario :: status FAILED :: EMPTY response.");
                notesTextView.setText(R.string.patient_information_currently_unavailable_on_eclinicalmobile);
                notesTextView.setGravity(Gravity.CENTER);
                notesTextView.setVisibility(View.VISIBLE);
                progressNoteWebView.setVisibility(View.GONE);
            }
            // The scribe image is disabled and dimmed to alpha 100, and the lock button is hidden.
            final ImageView viewById = (ImageView) findViewById(R.id.scribeImgOnly);
            viewById.setEnabled(false);
            viewById.setImageAlpha(100);
            findViewById(R.id.LockBtn).setVisibility(View.GONE);
        } else {
            AppLogger.log(TAG, "handleFailedResponseScenario :: NULL response.");
            onError2(null);
        }
    }

    /**
     * Open scribe history screen.
     *
     * @param encounterId   encounter id
     * @param patientName   patient name.
     */
    public final void openAltaDex(final String encounterId, final String patientName) {
        final Intent altaDexIntent = new Intent(this, AltaDexActivity.class);
        altaDexIntent.putExtra("patientEncounterId", encounterId);
        altaDexIntent.putExtra("patientName", patientName);
        altaDexIntent.putExtra("encounter_visit_type", visitType);
        altaDexIntent.putExtra("tag_patient_identifier", patientIdentifierDetail);
        // Request code 1104 sends the result to handleAltaDexResponse.
        startActivityForResult(altaDexIntent, 1104);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Check response has all values.
     * scribeResponse> errors > noteToBeRetainedInTextarea,type,message
     *
     * @param response {@link ScribeNote}
     * @return true if all valid values passed.
     */
    public boolean isValidScribeResponse(ScribeNote response) {
        try {
            // The note is serialized with Gson and reparsed with org.json to test for keys; Gson
            // leaves out null fields by default, so a null scribeResponse or errors makes the
            // result false.
            final com.google.gson.Gson jsonConverter = new com.google.gson.Gson();
            final String jsonStr = jsonConverter.toJson(response);
            JSONObject jObject = new JSONObject(jsonStr);
            if (jObject.has("scribeResponse")) {
                JSONObject jsonScribeResponse = jObject.getJSONObject("scribeResponse");
                if (jsonScribeResponse.has("errors")) {
                    JSONArray jErrors = jsonScribeResponse.getJSONArray("errors");
                    // An empty errors array counts as valid.
                    if (jErrors.length() == 0) {
                        return true;
                    }
                    // Only the first error is checked for the three keys.
                    JSONObject error = jErrors.getJSONObject(0);
                    if (error != null && error.has("noteToBeRetainedInTextarea") && error.has("type") && error.has("message")) {
                        return true;
                    }
                }
            }
        } catch (JSONException e) {
            AppLogger.logException(e, TAG, "Error occur in isValidScribeResponse method.");
            Log.e(TAG, "Error occur in isValidScribeResponse method", e);
        }
        return false;
    }

    /**
     * Keep the notes returned with errors and show the errors.
     *
     * @param response scribe response
     */
    public final void showScribeErrors(ScribeResponse response) {
        // Nothing happens when the response or its error list is null or empty.
        final List<ScribeError> scribeErrorList = response != null ? response.getErrors() : null;
        if (!AppUtils.isCollectionEmpty(scribeErrorList)) {
            final List<ScribeErrorDetail> tempErrorDetailList = new ArrayList<ScribeErrorDetail>();
            final List<String> tempErrorMsgList = new ArrayList<String>();
            final StringBuilder notesStr = new StringBuilder();
            for (ScribeError errorObj : scribeErrorList) {
                // Retained notes are joined with two separators between each pair.
                if (!notesStr.toString().isEmpty()) {
                    notesStr.append(SpinnerOptions.SEPARATOR);
                    notesStr.append(SpinnerOptions.SEPARATOR);
                }
                notesStr.append(AppUtils.trimSafe(errorObj.getNoteToBeRetainedInTextarea()));
                // Errors of type popup become dialogs with title and message; every other type
                // becomes a toast message.
                if ("popup".equalsIgnoreCase(AppUtils.trimSafe(errorObj.getType()))) {
                    tempErrorDetailList.add(new ScribeErrorDetail(AppUtils.trimSafe(errorObj.getTitle()), AppUtils.trimSafe(errorObj.getMessage())));
                } else {
                    tempErrorMsgList.add(AppUtils.trimSafe(errorObj.getMessage()));
                }
            }
            // The retained text replaces the temp note without helpers, and noteSaved keeps onStop
            // from overwriting it with the editor text.
            saveTempDetails(notesStr.toString(), null);
            noteSaved = true;
            showErrorDialogs(tempErrorDetailList, tempErrorMsgList);
        }
    }

    /**
     * Shows all popup errors at once and counts them in pendingErrorCount; the toast messages
     * start only after the last dialog is dismissed, or at once when there are no popups. Example:
     * two popups and three messages give a count of 2, the second OK brings it to 0 and starts the
     * first toast, and the others follow every 7 seconds.
     */
    public final void showErrorDialogs(List<ScribeErrorDetail> tempErrorDetailList, List<String> tempErrorMsgList) {
        errorDetailIterator = tempErrorDetailList.listIterator();
        errorMessageIterator = tempErrorMsgList.listIterator();
        if (errorDetailIterator.hasNext()) {
            pendingErrorCount = 0;
            while (errorDetailIterator.hasNext()) {
                pendingErrorCount++;
                showErrorDialog(errorDetailIterator.next());
                // Each shown detail is removed from the temporary list.
                errorDetailIterator.remove();
            }
        } else if (errorMessageIterator.hasNext()) {
            showNextErrorMessage(errorMessageIterator.next());
        }
    }

    /**
     * small on error dialog
     *
     * @param errorDetail error details.
     */
    public final void showErrorDialog(ScribeErrorDetail errorDetail) {
        // Each dialog cannot be cancelled, so its OK button is the only way to lower
        // pendingErrorCount.
        final AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AppCompatAlertDialogStyle));
        builder.setCancelable(false);
        builder.setTitle(errorDetail.getTitle());
        builder.setMessage(errorDetail.getMessage());
        builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                // While popups are still counted as pending, OK lowers the count. Toast
                // messages are started once the count reaches 0.
                if (getPendingErrorCount(ScribeMainActivity.this) > 0) {
                    decrementPendingErrorCount(ScribeMainActivity.this);
                }
                if (getPendingErrorCount(ScribeMainActivity.this) == 0 && getErrorMessageIterator(ScribeMainActivity.this).hasNext()) {
                    showNextErrorMessageOf(ScribeMainActivity.this, (String) getErrorMessageIterator(ScribeMainActivity.this).next());
                }
            }
        });
        builder.show();
    }

    /**
     * Handle the save scribe notes response.
     *
     * @param response save response
     */
    public final void handleSaveScribeNoteResponse(SaveScribeNoteResponse response) {
        AppLogger.log(TAG, "handleSaveScribeNotesAPIResponse method called.");
        if ("success".equalsIgnoreCase(response.getStatus())) {
            // On success the helpers are cleared, since they were sent with the note.
            helpers.clear();
            final ScribeNote scribeNote = response.getResponse();
            if (hasSpeechAccess(speechAnywhereEnabled, mmodalEnabled)) {
                // In the first mode a set websync flag completes the save: the temp row is deleted
                // and a dialog offers the next steps, with Next only when another schedule
                // follows; an unset flag shows the remarks.
                if (isBinaryFlagSet(scribeNote != null ? scribeNote.getScribeNotesWebsync() : 0)) {
                    deleteTempDetails();
                    noteSaved = true;
                    if (selectedScheduleIndex == scheduleCount - 1) {
                        showSavedAlertDialogOneButton();
                    } else {
                        showSavedAlertDialog();
                    }
                } else {
                    showRemarks(scribeNote);
                }
            } else if (hasMModalAccess(speechAnywhereEnabled, mmodalEnabled)) {
                // In the second mode a set flag deletes the temp row, shows any returned errors,
                // removes the editor and shows the saved progress note.
                if (isBinaryFlagSet(scribeNote != null ? scribeNote.getScribeNotesWebsync() : 0)) {
                    deleteTempDetails();
                    noteSaved = true;
                    if (scribeNote != null && isValidScribeResponse(scribeNote)) {
                        showScribeErrors(scribeNote.getScribeResponse());
                    } else {
                        // This message is only logged.
                        String message = String.format(Locale.getDefault(), "%s Error code: %d", getString(R.string.something_went_wrong_please_try_again), Integer.valueOf(10000));
                        AppLogger.log(TAG, "handleSaveScribeNotesAPIResponse :: invalidScribeResponse :: " + message);
                    }
                    if ("yes".equalsIgnoreCase(((EmobileApplication) getApplication()).getMModalSetting())) {
                        removeMModalContainerView();
                    } else {
                        removeScribeMainView();
                    }
                    if (vuiController != null) {
                        vuiController.close();
                        vuiController = null;
                    }
                    // The progress-note view is added without the scribe image, and the saved HTML
                    // is then shown in it.
                    setupForShowPN(false);
                    showProgressNote(scribeNote);
                } else {
                    showRemarks(scribeNote);
                }
            }
        } else {
            // A status other than success is reported through onError2.
            onError2(null);
        }
    }

    /**
     * Handle the get scribe notes response.
     *
     * @param response scribe notes response
     */
    public final void handleGetScribeNotesResponse(GetScribeNotesResponse response) {
        AppLogger.log(TAG, "handleGetScribeNotesAPIResponse method called.");
        if ("success".equalsIgnoreCase(response.getStatus())) {
            final GetScribeNote scribeNote = response.getResponse();
            // While the progress note is shown, the text view gets the notes when the remarks read
            // Succeed and the remarks otherwise.
            if (showingProgressNote) {
                notesTextView.setVisibility(View.VISIBLE);
                notesTextView.setGravity(Gravity.TOP | Gravity.START);
                if ("Succeed".equalsIgnoreCase(scribeNote.getRemarks())) {
                    notesTextView.setText(scribeNote.getScribeNotes());
                } else {
                    notesTextView.setText(scribeNote.getRemarks());
                }
            } else if (speechAnywhereEnabled > 0 || mmodalEnabled > 0) {
                final int scribeNotesWebsync = scribeNote.getScribeNotesWebsync();
                // websync 0: the editor is replaced by the progress-note view with a
                // sync-in-progress message.
                if (scribeNotesWebsync == 0) {
                    if ("yes".equalsIgnoreCase(((EmobileApplication) getApplication()).getMModalSetting())) {
                        removeMModalContainerView();
                    } else {
                        removeScribeMainView();
                    }
                    setupForShowPN(false);
                    notesTextView.setVisibility(View.VISIBLE);
                    notesTextView.setText(R.string.portal_to_emr_sync_in_progress);
                } else if (scribeNotesWebsync == 1) {
                    // websync 1: in the second mode the progress-note view is removed and the
                    // editor rebuilt; otherwise the editor is cleared.
                    if (hasMModalAccess(speechAnywhereEnabled, mmodalEnabled)) {
                        LinearLayout scribePNRootView = (LinearLayout) findViewById(R.id.scribePNRootView);
                        final int indexOf = rootLayout.indexOfChild(scribePNRootView);
                        rootLayout.removeViewAt(indexOf);
                        setupForScribeView(true);
                    } else {
                        scribeNoteEditText.setText("");
                    }
                } else if (scribeNotesWebsync > 1) {
                    // websync above 1: the editor is rebuilt in the second mode and then filled
                    // with the stored notes.
                    if (hasMModalAccess(speechAnywhereEnabled, mmodalEnabled)) {
                        LinearLayout scribePNRootView = (LinearLayout) findViewById(R.id.scribePNRootView);
                        final int indexOf = rootLayout.indexOfChild(scribePNRootView);
                        rootLayout.removeViewAt(indexOf);
                        setupForScribeView(true);
                    }
                    scribeNoteEditText.setText(scribeNote.getScribeNotes());
                }
            }
        } else {
            onError2(null);
        }
    }

    /**
     * Handle the get all scribe notes response.
     *
     * @param response all scribe notes response
     */
    public final void handleGetAllScribeNotesResponse(GetAllScribeNotesResponse response) {
        AppLogger.log(TAG, "handleGetAllScribeNotesAPIResponse method called.");
        // The text view shows every scribed note, or the unavailable message when the status is
        // not success.
        if ("success".equalsIgnoreCase(response.getStatus())) {
            final GetAllScribeNote allScribeNote = response.getResponse();
            notesTextView.setVisibility(View.VISIBLE);
            notesTextView.setGravity(Gravity.TOP | Gravity.START);
            notesTextView.setText(allScribeNote.getAllScribedNotes());
        } else {
            notesTextView.setVisibility(View.VISIBLE);
            notesTextView.setText(R.string.patient_information_currently_unavailable_on_eclinicalmobile);
        }
    }

    /**
     * Handle the lock encounter response.
     *
     * @param response lock response
     */
    public final void handleLockEncounterResponse(LockPNResponse response) {
        AppLogger.log(TAG, "handleLockOrUnlockEncounterAPIResponse method called.");
        // Success hides the lock button, shows the locked icons and switches to the progress-note
        // layout with the scribe image, from which the editor can be reopened.
        if ("success".equalsIgnoreCase(response.getStatus())) {
            Toast.makeText(this, R.string.progress_note_locked_successfully, Toast.LENGTH_LONG).show();
            findViewById(R.id.LockBtn).setVisibility(View.GONE);
            findViewById(R.id.encStatusIcon).setBackgroundResource(R.drawable.lock_icon_pn);
            findViewById(R.id.encStatusIcon2).setBackgroundResource(R.drawable.lock_icon_pn);
            encounterLocked = true;
            showingProgressNote = true;
            AppUtils.hideBackAndPhoneIcons(this);
            final ImageView scribeImage = (ImageView) findViewById(R.id.scribeImgOnly);
            scribeImage.setVisibility(View.VISIBLE);
            scribeImage.setOnClickListener(this);
            scribeImage.setEnabled(true);
            scribeImage.setImageAlpha(255);
            final TextView screenTitle = (TypefacedTextView) getSupportActionBar().getCustomView().findViewById(R.id.sherlockTitleDetail);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) screenTitle.getLayoutParams();
            params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            params.addRule(RelativeLayout.RIGHT_OF, scribeImage.getId());
            screenTitle.setLayoutParams(params);
            getSupportActionBar().getCustomView().getRootView().invalidate();
        } else {
            // A failed lock only shows a toast; the screen stays as it was.
            Toast.makeText(this, R.string.progress_note_not_locked_please_try_again, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Handle the video session response.
     *
     * @param response video session response
     */
    public final void handleVideoSessionResponse(VideoSessionResponse response) {
        try {
            AppLogger.log(TAG, "handleGetVideoSessionResponse called method.");
            if ("success".equalsIgnoreCase(response.getStatus())) {
                // The details are stored for restarting the session after a call, then used to
                // start the session now.
                videoSessionDetails = response.getResponse();
                initializeVideoSession(response.getResponse());
            } else {
                final String message = AppUtils.trimSafe(response.getMessage());
                // An empty server message is replaced by the generic retry text.
                Toast.makeText(this, "".equalsIgnoreCase(message) ? getString(R.string.something_went_wrong_please_try_again) : message, Toast.LENGTH_LONG).show();
                AppLogger.log(TAG, "Error while getting video session details.");
            }
        } catch (Exception ex) {
            Log.e(TAG, "Error occur in handleGetVideoSessionResponse method.", ex);
            AppLogger.logException(ex, TAG, "Error occur in handleGetVideoSessionResponse method.");
        }
    }

    /**
     * Show the saved note as html in the progress note view.
     *
     * @param scribeNote saved note
     */
    public final void showProgressNote(ScribeNote scribeNote) {
        notesTextView.setVisibility(View.GONE);
        progressNoteWebView.setVisibility(View.VISIBLE);
        // Nothing is loaded when the HTML is null or empty, but the web view is still made
        // visible.
        if (scribeNote != null && scribeNote.getHtml() != null && !scribeNote.getHtml().isEmpty()) {
            progressNoteWebView.loadDataWithBaseURL(null, scribeNote.getHtml(), "text/html; charset=utf-8", "UTF-8", null);
            // The lock button is offered only for an encounter that is not already locked.
            if (encounterLocked) {
                findViewById(R.id.LockBtn).setVisibility(View.GONE);
            } else {
                findViewById(R.id.LockBtn).setVisibility(View.VISIBLE);
                findViewById(R.id.LockBtn).setOnClickListener(this);
            }
        }
    }

    /**
     * Show the remarks of the saved note.
     *
     * @param scribeNote saved note
     */
    public final void showRemarks(ScribeNote scribeNote) {
        // A null note shows an empty toast.
        Toast.makeText(this, scribeNote != null ? AppUtils.trimSafe(scribeNote.getRemarks()) : "", Toast.LENGTH_LONG).show();
    }

    /**
     * Initialize open tok session.
     *
     * @param videoSessionDetails {@link VideoSessionDetails}
     */
    public final void initializeVideoSession(final VideoSessionDetails videoSessionDetails) {
        AppLogger.log(TAG, "initializeOpenTokVideoSession called method.");
        // The activity is passed as the CallStatusListener, so status changes arrive in
        // onStatusWaiting, onStatusActive and onStatusPending.
        VideoCallManager.getInstance().start(this, videoSessionDetails, encounterSchedule, this);
    }

    /**
     * Open problem list / previous diagnosis screen for result.
     *
     * @param selectedTab       1 problem list, 0 previous diagnosis
     * @param patientEncounters patient Id
     * @param patientName       patient name
     */
    public final void openProblemListActivity(int selectedTab, int patientEncounters, String patientName) {
        // lastNewlineIndex is updated from the cursor, as in showCodeList.
        lastNewlineIndex = scribeNoteEditText.getText().toString().lastIndexOf("\n", scribeNoteEditText.getSelectionStart() - 1);
        final Intent problemListIntent = new Intent(this, ProblemListAndPrevDxActivity.class);
        problemListIntent.putExtra("selected_tab_type", selectedTab);
        problemListIntent.putExtra("patientId", patientEncounters);
        problemListIntent.putExtra("patientName", patientName);
        problemListIntent.putExtra("tag_patient_identifier", patientIdentifierDetail);
        // Request code 1103 returns the selected codes to handleIcdCptResult.
        startActivityForResult(problemListIntent, 1103);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Show problem list and previous Dx if it is enabled otherwise make them disappear.
     */
    public final void setPrevDxVisibility(ViewGroup viewGroup) {
        // The problem list and previous diagnosis menu items share one visibility.
        final int visibility = problemListPrevDxEnabled ? View.VISIBLE : View.GONE;
        viewGroup.findViewById(R.id.scribeShowProblemList).setVisibility(visibility);
        viewGroup.findViewById(R.id.scribeShowPreviousDiagnosis).setVisibility(visibility);
    }

    /**
     * Handle the selected ICD/CPT codes returned from the code list or problem list screen.
     *
     * @param result result intent
     */
    public final void handleIcdCptResult(Intent result) {
        // A missing intent or missing extras give an empty code list.
        final Bundle returnedBundle = result != null && result.getExtras() != null ? result.getExtras() : null;
        final ArrayList<ChargeICDCPT> resultList = returnedBundle != null && returnedBundle.containsKey("selected_icd_cpt_code") ? returnedBundle.getParcelableArrayList("selected_icd_cpt_code") : new ArrayList<ChargeICDCPT>();
        final String codeType = returnedBundle != null && returnedBundle.containsKey("codtype") ? returnedBundle.getString("codtype") : null;
        // Only codtype ICD takes the ICD path; any other or missing type is handled as CPT.
        if ("ICD".equalsIgnoreCase(codeType)) {
            addIcdCodesToScribeWindow(resultList);
        } else {
            addCptCodesToScribeWindow(resultList);
        }
    }

    /**
     * Picks the insert form for each code: assessment-selected codes first, then secondary codes,
     * and all others with a full helper record.
     */
    public final void parseIcdCodes(List<ChargeICDCPT> icdCodeList, String section) {
        try {
            for (ChargeICDCPT chargeICDCPT : icdCodeList) {
                if (chargeICDCPT.isSelectedAssessment2()) {
                    appendIcdCodeWithAssessment(chargeICDCPT, section);
                } else if (chargeICDCPT.isSecondaryICDCode()) {
                    appendSecondaryIcdCode(chargeICDCPT, section);
                } else {
                    appendIcdCodeWithHelper(chargeICDCPT, section);
                }
            }
        } catch (RuntimeException ex) {
            AppLogger.logException(ex, TAG, "Error occur in parseICDCodes method.");
            Log.e(TAG, "Error occur in parseICDCodes method.", ex);
        }
    }

    /**
     * Writes every selected code under three sections in turn, assessments, treatment notes and
     * clinical notes, each with its own section paragraph.
     */
    public final void addIcdCodesToScribeWindow(List<ChargeICDCPT> icdCodeList) {
        try {
            final String[] icdSection = {ScribeConstants.OV_COMMAND.ASSESSMENTS.getValue(), ScribeConstants.OV_COMMAND.TREATMENT_NOTES.getValue(), ScribeConstants.OV_COMMAND.CLINICAL_NOTES.getValue()};
            for (String section : icdSection) {
                // A header is added for every section except assessments when
                // checkAssessmentSection finds that header at the cursor.
                if (!ScribeConstants.OV_COMMAND.ASSESSMENTS.getValue().equalsIgnoreCase(section) || !checkAssessmentSection(section)) {
                    appendSectionHeader(section, false);
                }
                parseIcdCodes(icdCodeList, section);
            }
        } catch (RuntimeException e) {
            AppLogger.logException(e, TAG, "Error occur in addICDCodesToScribeWindow method.");
            Log.e(TAG, "Error occur in addICDCodesToScribeWindow method.", e);
        }
    }

    /**
     * Show enrollment popup else start h2h call based on enrollment list size.
     *
     * @param callType          value 1-audio 2-video.
     * @param enrollmentDetails patient h2h enrollment details list
     */
    public final void showEnrollmentOrStartH2hCall(int callType, List<H2HPatientEnrollment> enrollmentDetails) {
        AppLogger.log(TAG, "showPtEnrollmentPopUpOrStartH2hCall method called. CallType: " + callType);
        // Calls need the device H2H process status 2; any other value shows the not-enrolled
        // toast.
        if (2 != AppState.getInstance().getAppUser().getH2HProcessStatusFlag()) {
            Toast.makeText(this, R.string.device_not_enroll_message, Toast.LENGTH_LONG).show();
            AppLogger.log(TAG, "showPtEnrollmentPopUpOrStartH2hCall :: Device has not been enroll for H2H.");
            return;
        }
        // Nothing happens before the enrollment list has loaded.
        if (enrollmentDetails == null) {
            return;
        }
        // The call type is stored before either path, so the call screen reads it in both cases.
        H2HHelper.setCallType(callType);
        // One enrollment starts the call directly; any other size shows the selection dialog.
        if (1 == enrollmentDetails.size()) {
            AppLogger.log(TAG, "showPtEnrollmentPopUpOrStartH2hCall :: Single enrollment found, make direct call.");
            openH2HAudioVideoCall(enrollmentDetails.get(0));
        } else {
            AppLogger.log(TAG, "showPtEnrollmentPopUpOrStartH2hCall :: Multiple enrollments found, need to show enrolled patients list.");
            final EnrollmentDialog enrollmentDialog = new EnrollmentDialog(this, this, enrollmentDetails);
            enrollmentDialog.show();
        }
    }

    /**
     * Open the H2H audio/video call screen.
     */
    public final void openH2HAudioVideoCall(final H2HPatientEnrollment enrollment) {
        AppLogger.log(TAG, "openH2HAudioVideoCallActivity method called.");
        // The enrollment, the value 102 and the trimmed patient name are stored in H2HHelper
        // before the call screen starts.
        H2HHelper.initCallParam(enrollment, 102, AppUtils.trimSafe(patientName));

        final Intent h2hCallScreenIntent = new Intent(this, H2HAudioVideoCallActivity.class);
        h2hCallScreenIntent.putExtra("tag_patient_identifier", patientIdentifierDetail);
        startActivity(h2hCallScreenIntent);
    }

    /**
     * Insert the note into the tempDetails table when the app crashes.
     *
     * @param dataString data generate when app crash.
     * @param helpers    helper obj
     */
    public final void saveDetailsOnCrash(String dataString, List<IMOAssestHelper> helpers) {
        try {
            AppLogger.log(TAG, "insertDetailsIntoTableWhenAppCrash() method called.");
            // Unlike saveTempDetails, empty text is ignored here and no existing row is deleted.
            if (!TextUtils.isEmpty(dataString)) {
                if (tempDetailsDao == null) {
                    tempDetailsDao = TempDetailsDao.getInstance();
                }
                TempDetails details = new TempDetails();
                details.setUserId(AppUtils.parseIntOrZero(ServerConfig.getUserName(), TAG));
                details.setEnId((int) encounterId);
                details.setNote(dataString);
                details.setHelper(helpers);
                tempDetailsDao.insertOrUpdateDetails(details);
            }
        } catch (Exception e) {
            AppLogger.logException(e, TAG, "Error in insertDetailsIntoTableWhenAppCrash()");
            Log.e(TAG, "Error in insertDetailsIntoTableWhenAppCrash()", e);
        }
    }

    /**
     * Append the scribe note returned from the scribe history screen to the end of the scribe note, if it belongs to the same encounter.
     *
     * @param data intent data
     */
    public final void handleAltaDexResponse(Intent data) {
        try {
            String previousScribeNotes = "";
            final Bundle returnedBundle = data != null && data.getExtras() != null ? data.getExtras() : null;
            if (returnedBundle != null && returnedBundle.containsKey("scribe_history_note")) {
                previousScribeNotes = returnedBundle.getString("scribe_history_note", "");
            }
            // Defaults of empty text and "0" keep the check below false when the extras are
            // missing.
            String scribeEncounterId = "0";
            if (returnedBundle != null && returnedBundle.containsKey("patientEncounterId")) {
                scribeEncounterId = returnedBundle.getString("patientEncounterId", "0");
            }
            // append new final string after processing only when response is coming for same patient.
            if (Long.toString(encounterId).equalsIgnoreCase(scribeEncounterId) && !AppUtils.trimSafe(previousScribeNotes).isEmpty()) {
                // Two separators divide the existing text from the appended history note, as in
                // handleLastScribeNoteResponse.
                if (!AppUtils.trimSafe(scribeNoteEditText.getText().toString()).isEmpty()) {
                    scribeNoteEditText.append(SpinnerOptions.SEPARATOR + SpinnerOptions.SEPARATOR);
                }
                final SpannableString formattedScribeNote = ScheduleViewHelper.getInstance().getFormattedScribeNote(visitType, previousScribeNotes, Color.parseColor("#828282"));
                scribeNoteEditText.append(formattedScribeNote);
                scribeNoteEditText.setSelection(scribeNoteEditText.getText().length()); //To move cursor to the end of the note
                Toast.makeText(this, getString(R.string.scribe_history_may_duplicate_data_in_pn), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            AppLogger.logException(e, TAG, "Error occur in handleAltaDexScreenResponse method.");
            Log.e(TAG, "Error occur in handleAltaDexScreenResponse method.", e);
        }
    }

    /**
     * Add Icd code with its name to scribe note and save it in IMOAssestHelper class instance.
     *
     * @param chargeICDCPT      selected icd code
     * @param assessmentSection assessment section
     */
    public final void appendIcdCodeWithHelper(ChargeICDCPT chargeICDCPT, String assessmentSection) {
        final IMOAssestHelper helper = new IMOAssestHelper();
        helper.setId(chargeICDCPT.getId());
        helper.setIcdOrcptName(chargeICDCPT.getName());
        helper.setIcdOrcptCode(chargeICDCPT.getValue());
        helper.setIcdData(chargeICDCPT.getICDData());
        // Without new ICD data, the old ICD data fills both fields.
        final String newIcdData = chargeICDCPT.getICDDataNew();
        helper.setIcdDataNew(TextUtils.isEmpty(newIcdData) ? chargeICDCPT.getICDData() : newIcdData);
        // useICD9 is the inverse of the code's auto-map setting.
        helper.setUseICD9(!chargeICDCPT.isAutoMapToICDEnabled());

        final Editable scribeNote = scribeNoteEditText.getText();
        lastNewlineIndex = scribeNoteEditText.getText().toString().lastIndexOf('\n', scribeNoteEditText.getSelectionStart() - 1);
        // If there is no selection, selectionEnd is -1; use the text length instead.
        final int selectionEnd = scribeNoteEditText.getSelectionEnd();
        final int scribeNoteLength = selectionEnd == -1 ? scribeNote.length() : selectionEnd;
        final StringBuilder tempScribeNote = new StringBuilder();
        tempScribeNote.append("ICD ");
        // Plus signs are removed from the code, so X12+ is written as X12.
        tempScribeNote.append(helper.getIcdOrcptCode().replace("+", ""));
        tempScribeNote.append("-");
        tempScribeNote.append(helper.getIcdOrcptName());
        tempScribeNote.append(":\n");

        final String icdAssessmentParagraph = AppUtils.getScribeNoteForSection(assessmentSection, chargeICDCPT);
        if (!icdAssessmentParagraph.isEmpty()) {
            tempScribeNote.append(icdAssessmentParagraph);
            tempScribeNote.append("\n");
        }
        // The text replaces the cursor line up to the selection end, as in the other ICD inserts.
        scribeNote.replace(lastNewlineIndex + 1, scribeNoteLength, tempScribeNote);
        // The helper is recorded only while smart ICD search is on.
        if (smartSearchIcd) {
            helpers.add(helper);
        }
    }

    /**
     * Writes a secondary code in the same form as the other ICD inserts but records no helper for
     * it.
     */
    public final void appendSecondaryIcdCode(ChargeICDCPT chargeICDCPT, String assessmentSection) {
        final Editable scribeNote = scribeNoteEditText.getText();
        lastNewlineIndex = scribeNoteEditText.getText().toString().lastIndexOf('\n', scribeNoteEditText.getSelectionStart() - 1);

        // If there is no selection, selectionEnd is -1; use the text length instead.
        final int selectionEnd = scribeNoteEditText.getSelectionEnd();
        final int scribeNoteLength = selectionEnd == -1 ? scribeNote.length() : selectionEnd;
        final StringBuilder tempScribeNote = new StringBuilder();
        tempScribeNote.append("ICD ");
        tempScribeNote.append(chargeICDCPT.getValue());
        tempScribeNote.append("-");
        tempScribeNote.append(chargeICDCPT.getName());
        tempScribeNote.append(":\n");

        String icdAssessmentParagraph = AppUtils.getScribeNoteForSection(assessmentSection, chargeICDCPT);
        if (!icdAssessmentParagraph.isEmpty()) {
            tempScribeNote.append(icdAssessmentParagraph);
            tempScribeNote.append("\n");
        }
        scribeNote.replace(lastNewlineIndex + 1, scribeNoteLength, tempScribeNote);
    }

    /**
     * Show or hide the help section depending on the scribe history setting.
     */
    public final void setHelpSectionVisibility(LinearLayout layout) {
        // The help section is shown only when AltaDex is enabled.
        layout.findViewById(R.id.llHelpSection).setVisibility(altaDexEnabled ? View.VISIBLE : View.GONE);
    }

    /**
     * Check this account is new encounter or previous one.
     *
     * @param schedule     Schedule instance
     * @param speechMode   speech Anywhere
     * @param mModalMode   mModal
     * @return true if it is new encounter otherwise false.
     */
    public static boolean isNewEncounter(Schedule schedule, int speechMode, int mModalMode) {
        // True when the schedule has no scribe note id or when the mode is not the second one; in
        // the first mode every schedule counts as new.
        return (0 == schedule.getScribeNotesId() || (!hasMModalAccess(speechMode, mModalMode)));
    }

    /**
     * Check the saved scribe commands preference of the user.
     *
     * @param activity running activity instance
     * @return true if it is enabled otherwise false
     */
    public final boolean isScribeEnabled(final Context activity) {
        // The preference key combines the practice id and the user name; a missing entry reads as
        // yes.
        final String practiceId = Integer.toString(AppState.getInstance().getAppUser().getApu_id());
        final String key = AppUtils.getScribeCommandsKey(practiceId, ServerConfig.getUserName());
        return "yes".equalsIgnoreCase(PreferenceUtilities.getGeneralSecureString(activity, key, "yes", GlobalConstants.getDeviceId()));
    }
}
