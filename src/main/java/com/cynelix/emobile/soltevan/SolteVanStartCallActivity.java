/*
 * Runs the screen for one scheduled encounter. onCreate picks a layout from the application's
 * speech settings and may wire voice commands, reads the Schedule and patient identifier from
 * intent extras, and builds the views. Call controls and the billing-note field appear only when
 * the telemedicine flags are on, the encounter is a tele visit and its doctor id equals the
 * logged-in user name. In that case video session details are requested, and a successful reply
 * starts the shared VideoCallManager, whose status callbacks relabel and enable the start button.
 * Both requests report to onResult or onError2, and pendingResponseType records which request was
 * sent last.
 */
package com.cynelix.emobile.soltevan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import app.core.AppLogger;
import app.core.AppState;
import app.mmodal.MModalSpeechHelper;
import app.patientidentifier.PatientIdentifierBinder;
import app.patientidentifier.PatientIdentifierUtils;
import app.soltevan.CallStatusListener;
import app.soltevan.SolteVanSessionUtils;
import app.soltevan.VideoCallManager;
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
import com.cynelix.emobile.pojo.patientidentifier.PatientIdentifierDetail;
import com.cynelix.emobile.pojo.schedule.Schedule;
import com.cynelix.emobile.pojo.soltevan.SaveTelemedBillingNoteResponse;
import com.cynelix.emobile.pojo.soltevan.VideoSessionDetails;
import com.cynelix.emobile.pojo.soltevan.VideoSessionResponse;
import com.cynelix.emobile.utilities.HTTPRequestWrapper;
import com.talmezo.mobile.MMEditingCommand;
import com.talmezo.mobile.MMHelp;
import com.talmezo.mobile.MMHelpEntry;
import com.talmezo.mobile.MMResultObject;
import com.talmezo.mobile.MMSpeechEdit;
import com.talmezo.mobile.MMSpeechEditProtocol;
import com.talmezo.mobile.MMToolbar;
import com.ixnotec.speechanywhere.CommandSet;
import com.ixnotec.speechanywhere.VuiController;
import com.ixnotec.speechanywhere.VuiControllerEventListener;
import com.ixnotec.speechanywhere.internal.r;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity to start the video call for the scheduled patient and save the SolteVan billing note.
 *
 */
public class SolteVanStartCallActivity extends ParentActivity implements View.OnClickListener, TaskCallback, CallStatusListener, HintDisplay, VuiControllerEventListener, MMSpeechEditProtocol
{

  /**
   * Used as the tag for both AppLogger and Android Log output in every method.
   */
  public static final String TAG                      = SolteVanStartCallActivity.class.getSimpleName();

  // Declaration of screen level variables:
  public EditText            billingNotesField;
  /**
   * Set by readIntentExtras, and empty rather than null when the encounter has no name;
   * initPatientIdentifier splits it when it has to build the identifier itself.
   */
  public String              patientName;
  public Schedule            encounter;
  /**
   * Holds the class of the most recently sent request, assigned right after each task is started;
   * onError2 compares it by identity to pick its toast.
   */
  public Class<?>            pendingResponseType;
  /**
   * Kept from the last successful session response so handleSolteVanVideoCallResponse can start
   * the manager again with the same details.
   */
  public VideoSessionDetails videoSession;
  /**
   * Both speech-toolbar fields stay null unless the second speech setting is chosen in onCreate,
   * which is why onDestroy null-checks speechEdit.
   */
  public RelativeLayout      mModalToolbarLayout = null;
  public MMSpeechEdit        speechEdit          = null;
  /**
   * Comes from the intent extra, or is built from patientName in initPatientIdentifier when the
   * identifier feature is disabled.
   */
  public PatientIdentifierDetail patientIdentifier;

  /**
   * Add the M-Modal toolbar view in the layout.
   */
  public final void addMModalToolbarToLayout()
  {
    try
    {
      //Updating EditText with weight = 1.
      View billingNotesScrollView = findViewById(R.id.svBillingNotes);
      // Height 0 with weight 1 makes the scroll view take the leftover height of its LinearLayout
      // parent instead of its content height, leaving room for the toolbar appended below.
      LinearLayout.LayoutParams fillLv = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f);
      billingNotesScrollView.setLayoutParams(fillLv);

      //Inflate M-Modal toolbar view.
      mModalToolbarLayout = (RelativeLayout) MModalSpeechHelper.getToolbarView(this);
      // Toolbar height comes from the helper, so it is the same on every screen that uses it.
      mModalToolbarLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, MModalSpeechHelper.getToolbarHeight(this)));
      //Remove toolbar view from its parent container.
      ViewGroup vuiViewGroup = (ViewGroup) mModalToolbarLayout.getParent();
      // A View can have only one parent and addView throws if it already has one, so the shared
      // toolbar view is detached from any earlier container first.
      if (vuiViewGroup != null)
      {
        vuiViewGroup.removeView(mModalToolbarLayout);
      }
      //Adding toolbar view in UI.
      ViewGroup vuiParentContainer = (ViewGroup) findViewById(R.id.llStartCallTVMainView);
      // Appended as the last child of the main container, below the billing notes.
      vuiParentContainer.addView(mModalToolbarLayout);
    }
    catch (Exception ex)
    {
      // Failures are only logged and the screen stays open; connectWithMModalSpeechBar then fails
      // on the null toolbar inside its own catch.
      AppLogger.log(ex, TAG, "Error in addMModalToolBarIntoLayout Method");
      Log.e(TAG, "Error in addMModalToolBarIntoLayout method.", ex);
    }
  }


  /**
   * Request the video session details for the encounter.
   */
  public final void callGetVideoSessionWebAPI()
  {
    try
    {
      AppLogger.log(TAG, "callGetVideoSessionWebAPI method called.");
      // Session key, user name and device token identify the caller; encounter and patient ids
      // select the session. encounter must already be read from the intent.
      Map<String, String> params = new HashMap<String, String>();
      params.put("request_url", ServerConfig.getSessionKey());
      params.put("uid", ServerConfig.getUserName());
      params.put("access_token", ServerConfig.getDeviceToken());
      params.put("encounterId", Long.toString(encounter.getEncounterId()));
      params.put("patientId", Integer.toString(encounter.getPatientId()));

      HTTPRequestWrapper requestWrapper = RequestBuilder.buildVideoSessionRequest(params,
          HTTPRequestWrapper.RequestType.POST, HTTPRequestWrapper.ResponseType.JSON);
      // The loading dialog is handed to the task, which owns showing and dismissing it.
      Dialog progressDialog = DialogUtils.createLoadingDialog(this, null);
      RequestTask rt = new RequestTask(this, this, progressDialog, requestWrapper);
      // Execute Task:
      rt.execute(VideoSessionResponse.class);
      // Assigned only after execute returns, so a RuntimeException while building or starting the
      // request leaves the previous value in place.
      pendingResponseType = VideoSessionResponse.class;
    }
    catch (RuntimeException e)
    {
      Log.e(TAG, "Error occur in callGetVideoSessionWebAPI method.", e);
      AppLogger.log(e, TAG, "Error occur in callGetVideoSessionWebAPI method.");
    }
  }


  /**
   * To save the Tele visit billing notes.
   */
  public final void saveBillingNotes()
  {
    // Text is trimmed first, so a note of only spaces counts as empty and sends no request.
    String billingNote = AppUtils.trimSafe(billingNotesField.getText().toString());
    if (!billingNote.isEmpty())
    {
      callSaveBillingNoteApi(billingNote);
    }
    else
    {
      Toast.makeText(this, R.string.please_add_notes_first, Toast.LENGTH_LONG).show();
    }
  }


  /**
   * Handle the questionaire button click event, It opens a screen to show the questionnaire.
   */
  public final void showQuestionnaire()
  {
    try
    {
      AppLogger.log(TAG, "clickOnShowQuestionnaire method called.");
      // Questionnaire and vitals open the same activity and differ only in the show_questionnaire
      // flag.
      Intent intent = new Intent(SolteVanStartCallActivity.this, SolteVanQuesAndVitalsActivity.class);
      intent.putExtra("encounter_details", encounter);
      intent.putExtra("show_questionnaire", true);
      intent.putExtra("tag_patient_identifier", patientIdentifier);
      startActivity(intent);
    }
    catch (RuntimeException e)
    {
      Log.e(TAG, "Error occur in clickOnShowQuestionnaire method.", e);
      AppLogger.log(e, TAG, "Error occur in clickOnShowQuestionnaire method.");
    }
  }


  /**
   * Handle the Vitals button click event, It opens a screen to show the vitals.
   */
  public final void showVitals()
  {
    try
    {
      AppLogger.log(TAG, "clickOnShowVitals method called.");
      Intent intent = new Intent(SolteVanStartCallActivity.this, SolteVanQuesAndVitalsActivity.class);
      intent.putExtra("encounter_details", encounter);
      intent.putExtra("show_questionnaire", false);
      intent.putExtra("tag_patient_identifier", patientIdentifier);
      startActivity(intent);
    }
    catch (RuntimeException e)
    {
      Log.e(TAG, "Error occur in clickOnShowVitals method.", e);
      AppLogger.log(e, TAG, "Error occur in clickOnShowVitals method.");
    }
  }


  /**
   * Handle the start Tele Visit button click event, It opens a screen to show video call screen
   */
  public final void startSolteVan()
  {
    try
    {
      AppLogger.log(TAG, "clickOnStartSolteVan method called.");
      // Two gates: the provider must be connected, and no other device may be on the call. Only
      // when both pass is the call screen opened.
      if (VideoCallManager.isProviderConnected())
      {
        if(VideoCallManager.isOtherProviderOnCall())
        {
          Toast.makeText(this, R.string.soltevan_call_active_from_another_device, Toast.LENGTH_LONG).show();
        }
        else
        {
          Intent intent = new Intent(SolteVanStartCallActivity.this, SolteVanVideoCallActivity.class);
          intent.putExtra("encounter_details", encounter);
          intent.putExtra("tag_patient_identifier", patientIdentifier);
          // Request code 1105 is what onActivityResult checks before restarting the session.
          startActivityForResult(intent, 1105);
        }
      }
      else
      {
        Toast.makeText(this, R.string.patient_is_offline_please_wait_till_patient_is_online, Toast.LENGTH_LONG).show();
      }

    }
    catch (Exception e)
    {
      Log.e(TAG, "Error occur in clickOnStartSolteVan method.", e);
      AppLogger.log(e, TAG, "Error occur in clickOnStartSolteVan method.");
    }
  }


  /**
   * Close current screen and go to parent activity.
   */
  public final void closeScreen()
  {
    AppLogger.log(TAG, "closeScreen method called.");
    ((EmobileApplication) getApplication()).resetShowPinDialog();
    // RESULT_OK is set before finish so the caller always sees success from this screen.
    setResult(RESULT_OK);
    finish();
  }


  /**
   * Connect toolbar view with speech bar to provide voice support for a particular edit text.
   */
  public final void connectWithMModalSpeechBar()
  {
    try
    {
      MMToolbar mmModalToolBarView = (MMToolbar) mModalToolbarLayout.findViewById(R.id.mmModalToolbarView);
      // Binds the billing-notes EditText to the named grammar; onDestroy removes the grammar by
      // the same name, so the two strings must stay in step.
      speechEdit = MModalSpeechHelper.attachSpeechEditWithGrammar(mmModalToolBarView,
          (EditText) findViewById(R.id.etBillingNotesSolteVan), "MModal_ClinicalNotesCommands",
          "MModal_ClinicalNotesCommands.jsgf", getMMHelpCommands(), true, getApplicationContext());
      // Makes this activity the receiver of grammarResult; onDestroy clears it again.
      speechEdit.delegate = this;
    }
    catch (Exception ex)
    {
      AppLogger.log(ex, TAG, "Error in connectWithMModalSpeechBar Method");
      Log.e(TAG, "Error in connectWithMModalSpeechBar method.", ex);
    }
  }


  /**
   * Get the help menu for the M-Modal Speech Bar voice support.
   *
   * @return Voice guide command list for the billing notes field.
   */
  public final MMHelp getMMHelpCommands()
  {
    // The help list has one "Save" entry, matching the single command that grammarResult acts on.
    AppLogger.log(TAG, "getMMHelpCommands method called.");
    // Creating MMHelp.
    MMHelp helpCommands = new MMHelp();
    // Add MMHelpEntry
    helpCommands.addEntry(new MMHelpEntry("Save", "Save billing notes."));
    // Return MMHelp reference.
    return helpCommands;
  }


  /**
   * Collect the billing notes text in a map.
   */
  public final Map<String, String> collectBillingNoteData()
  {
    // A one-entry map holding the current field text under "billingNoteET", handed to the parent's
    // onBackPressed.
    Map<String, String> treelisMap = new HashMap<>(1);
    // get Tele visit billing note
    String billingNotes = getViewText(R.id.etBillingNotesSolteVan);
    treelisMap.put("billingNoteET", billingNotes);
    return treelisMap;
  }


  /**
   * Restart the video call session after the video call screen returns successfully.
   */
  public final void handleSolteVanVideoCallResponse()
  {
    try
    {
      AppLogger.log(TAG, "handleSolteVanVideoCallResponse() method called.");

      //Reset video call manager instance for new session.
      VideoCallManager.setInstance(null);
      // The old instance is cleared before getInstance, and start then reuses videoSession from
      // the earlier response. If no session response ever succeeded, videoSession is still null
      // here.
      VideoCallManager.getInstance().start(this, videoSession, encounter, this);
    }
    catch (RuntimeException ex)
    {
      AppLogger.log(ex, TAG, "Error occur in handleSolteVanVideoCallResponse method.");
      Log.e(TAG, "Error occur in handleSolteVanVideoCallResponse method.", ex);
    }
  }


  /**
   * Initialize the UI and apply click listener to all patient related fields.
   */
  public final void initializeViews()
  {
    try
    {
      AppLogger.log(TAG, "initializeViews method called.");
      //Inits patient Identifier and binds in UI
      initPatientIdentifier();
      //Get views from layout file for text change listener.
      billingNotesField = (EditText) findViewById(R.id.etBillingNotesSolteVan);

      // The int doctor id is turned into text to compare with the user name. For example, doctor
      // id 42 passes only when the user name is exactly "42".
      String doctorId = AppUtils.trimSafe(Integer.toString(encounter.getDoctorId()));
      // All four must hold: SolteVan activated, telemed enabled for the user, telemed visit flag
      // equal to 1, and the user being the encounter's doctor.
      if (SolteVanSessionUtils.isSolteVanActivated() && SolteVanSessionUtils.isTelemedEnabledForUser()
          && (1 == encounter.getTelemedVisit()) && doctorId.equals(ServerConfig.getUserName()))
      {
        // The start button begins in the offline state (disabled, half transparent) until the call
        // manager reports a status.
        setPatientSolteVanStatus(0);
        // Apply click listener for the screen panel to handle button click event.
        findViewById(R.id.ibVitalsStartTV).setOnClickListener(this);
        findViewById(R.id.ibQuestionnaireStartTV).setOnClickListener(this);
        findViewById(R.id.btnStartSolteVan).setOnClickListener(this);
        findViewById(R.id.btnSaveBillingNotesTV).setOnClickListener(this);
        findViewById(R.id.llSolteVanControls).setVisibility(View.VISIBLE);
        findViewById(R.id.svBillingNotes).setVisibility(View.VISIBLE);

        // The session request is sent only when the SolteVan controls are shown; otherwise no
        // video call manager is started from this screen.
        callGetVideoSessionWebAPI();
      }
      else
      {
        // With the controls hidden, the click listeners are never attached.
        findViewById(R.id.llSolteVanControls).setVisibility(View.GONE);
        findViewById(R.id.svBillingNotes).setVisibility(View.GONE);
      }
    }
    catch (Exception ex)
    {
      Log.e(TAG, "Error occur in initializeViews method", ex);
      AppLogger.log(ex, TAG, "Error occur in initializeViews method");
    }
  }


  /**
   * Load a custom action bar with the SolteVan title and hide its save layout.
   */

  public final void setCustomActionbar()
  {
    try
    {
      // Get the layout inflater
      View actionBarLayout = LayoutInflater.from(this).inflate(R.layout.custom_actionbar_detail_save, null);
      // The shared action bar layout includes a save area that this screen does not use.
      actionBarLayout.findViewById(com.cynelix.emobile.R.id.saveLayout).setVisibility(View.GONE);
      TextView tvTitle = (TextView) actionBarLayout.findViewById(R.id.sherlockTitleDetail);
      tvTitle.setText(com.cynelix.emobile.R.string.soltevan);
      // Align title vertical center
      android.widget.RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tvTitle.getLayoutParams();
      // Centers the title vertically and keeps it to the right of the back button, overriding the
      // layout's own placement.
      lp.addRule(RelativeLayout.CENTER_VERTICAL);
      lp.addRule(RelativeLayout.RIGHT_OF, R.id.layoutBackButton);
      tvTitle.setLayoutParams(lp);
      AppUtils.setCustomDetailActionBar(actionBarLayout, this);
    }
    catch (Exception ex)
    {
      Log.e(TAG, "Error occur in setCustomActionbar method", ex);
      AppLogger.log(ex, TAG, "Error occur in setCustomActionbar method");
    }
  }


  /**
   * Apply validation on the billing notes field by reading
   * the mobile config validation data received at the time of login.
   */
  public final void applyBillingNotesValidation()
  {
    AppState appState = AppState.getInstance();
    // Validation runs only when data truncation is enabled in the login config; otherwise the
    // field takes any text.
    boolean isDataTruncationEnable = appState.getConfig().isDataTruncationEnable();
    // Check for isDataTruncationEnable, if it is enable then apply validation otherwise do not.
    if (isDataTruncationEnable)
    {
      // Each telemed validation entry that matches "billingNotes" adds its own watcher, so
      // duplicate entries stack watchers on the field.
      List<ValidationData> data = appState.getValidationConfig().getTelemed();
      for (ValidationData validationData : data)
      {
        if (FieldValidationHelper.matchesValidation("billingNotes", validationData))
        {
          // The watcher gets the max length, the special-character pattern and this activity,
          // which reports problems through showHintAt and showHint.
          PatternTextWatcher watcher = new PatternTextWatcher(validationData.getMaxLength(),
              validationData.getSpecialCharPattern().replace("\ufffd\ufffdV\ufffd", "\u00b0\u00b5V\u00d7"), billingNotesField, this);
          billingNotesField.addTextChangedListener(watcher);
          // The field's tag is set to the error label view tvBillingNotesTeleEV.
          billingNotesField.setTag(findViewById(R.id.tvBillingNotesTeleEV));
        }
      }
    }
  }


  /**
   * When the identifier feature is disabled, the detail passed in the extras is replaced by one
   * built from the two parts of patientName with two empty fields. Either way the result is bound
   * into the identifier view.
   */
  public final void initPatientIdentifier()
  {
    if (!PatientIdentifierUtils.isPatientIdentifierEnabled())
    {
      final String[] names = AppUtils.splitCommaPair(patientName);
      patientIdentifier = PatientIdentifierUtils.createDetail(
          names[0],
          names[1],
          "", "");
    }

    PatientIdentifierBinder.getInstance().bindView(findViewById(R.id.viewPtIdentifierTVStartCall), patientIdentifier, false, null);
  }

  /**
   * Do the setup required for speech anywhere
   */
  public final void setSpeechAnyWhereCommands()
  {
    // Sets the language to en-US and assigns one set holding the single "field_save" command,
    // which is the id onCommandRecognized checks.
    AppLogger.log(TAG, "setSpeechAnyWhereCommands method called..");
    // Obtain a handle to the speech controller object
    r vuiController = ((EmobileApplication) getApplication()).getVuiController();
    vuiController.setLanguage("en-US");
    CommandSet commandSet = new CommandSet("Billing Notes Commands", "Billing Notes Commands");

    // Command for "Save".
    commandSet.createCommand("field_save", "Save", "Save", "Save billing notes.");
    // Assign a command set to the controller object.
    vuiController.assignCommandSets(new CommandSet[] { commandSet });
  }


  /**
   * This method reads the intent extras and hold reference locally.
   *
   * @param intent contains extras.
   * @return True or False
   * Return True if reading extras successful else false.
   */
  public final boolean readIntentExtras(Intent intent)
  {
    // Returns false only for a null intent. Missing extras still return true and leave encounter
    // and patientIdentifier null.
    if(null == intent)
    {
      return false;
    }
    
    Bundle bundle = intent.getExtras();
    // getSerializable and getParcelable are read only when the key exists, so an absent extra
    // yields null rather than a cast of a missing value.
    encounter = (bundle != null && bundle.containsKey("encounter_details")) ? (Schedule) bundle.getSerializable("encounter_details") : null;
    patientName = (encounter != null && encounter.getPatientName() != null) ? encounter.getPatientName() : "";
    patientIdentifier = (bundle != null && bundle.containsKey("tag_patient_identifier"))
        ? bundle.getParcelable("tag_patient_identifier") : null;

    return true;
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    try
    {
      super.onCreate(savedInstanceState);
      // Both settings are compared case-insensitively with "yes". If both are set, the speech-bar
      // branch wins and the toolbar branch is skipped.
      String isSpeechBar = ((EmobileApplication) getApplication()).getSpeechBarValue();
      String isMModal = ((EmobileApplication) getApplication()).getMModalSetting();
      if ("yes".equalsIgnoreCase(isSpeechBar))
      {
        // The speech-bar layout holds the controller view, which is registered with the
        // application before its commands are assigned.
        setContentView(R.layout.activity_tele_visit_start_call_speechbar_view);
        ((EmobileApplication) getApplication()).setVuiController((VuiController) findViewById(R.id.vuiControllerStartCallTV));
        setSpeechAnyWhereCommands();
      }
      else if ("yes".equalsIgnoreCase(isMModal))
      {
        // Order matters here: the toolbar must be in place before connectWithMModalSpeechBar looks
        // up its inner view.
        setContentView(R.layout.activity_tele_visit_start_call);
        addMModalToolbarToLayout();
        connectWithMModalSpeechBar();
      }
      else
      {
        setContentView(R.layout.activity_tele_visit_start_call);
      }
      
      // After a failed read, closeScreen finishes the activity, but the setup calls below still
      // run in this pass.
      if(!readIntentExtras(getIntent()))
      {
        Toast.makeText(this, com.cynelix.emobile.R.string.try_again_message, Toast.LENGTH_SHORT).show();
        closeScreen();
      }
      //Applying custom actionbar
      setCustomActionbar();
      //method to initialize all views
      initializeViews();
      //This method called to apply text truncation on billing notes
      applyBillingNotesValidation();
    }
    catch (Exception ex)
    {
      // Any exception during setup is logged and the screen is closed.
      AppLogger.log(ex, TAG, "Error occur in onCreate method.");
      Log.e(TAG, "Error occur in onCreate method.", ex);
      closeScreen();
    }
  }


  @Override
  public void onDestroy()
  {
    // Close the VUI controller and free up its resources
    ((EmobileApplication) getApplication()).closeVuiController();
    encounter = null;
    pendingResponseType = null;
    patientName = null;
    billingNotesField = null;
    // Only the toolbar branch creates speechEdit. Its delegate is cleared and its grammar removed
    // so it stops calling into this destroyed activity.
    if (null != speechEdit)
    {
      speechEdit.delegate = null;
      speechEdit.removeGrammar("MModal_ClinicalNotesCommands");
    }

    speechEdit = null;
    mModalToolbarLayout = null;
    //Stop the video call session
    VideoCallManager.getInstance().destroySession();
    // The session is destroyed before the instance is cleared, so the next screen works on a new
    // manager.
    VideoCallManager.setInstance(null);
    videoSession = null;
    patientIdentifier = null;
    super.onDestroy();
  }


  @Override
  public void onBackPressed()
  {
    // The result is set before the parent handler receives the unsaved note map.
    setResult(RESULT_OK);
    super.onBackPressed(collectBillingNoteData());
  }


  @Override
  public void onClick(View view)
  {
    try
    {
      AppLogger.log(TAG, "onClick method called.");
      // Dispatch is by view id; clicks from any other view are ignored.
      if (R.id.btnStartSolteVan == view.getId())
      {
        startSolteVan();
      }
      else if (R.id.ibQuestionnaireStartTV == view.getId())
      {
        showQuestionnaire();
      }
      else if (R.id.ibVitalsStartTV == view.getId())
      {
        showVitals();
      }
      else if (R.id.btnSaveBillingNotesTV == view.getId())
      {
        saveBillingNotes();
      }
    }
    catch (RuntimeException e)
    {
      AppLogger.log(e, TAG, "Error occur in onClick method.");
      Log.e(TAG, "Error occur in onClick method.", e);
    }
  }


  @Override
  public void onCommandRecognized(String id, String spokenPhrase, String word, HashMap<String, String> markup)
  {
    AppLogger.log(TAG, "onCommandRecognized id = " + id + ", content = " + word + ", spokenPhrase = " + spokenPhrase);
    // The "field_save" id triggers performClick, which goes through onClick and saveBillingNotes,
    // so the same empty-note check applies.
    if("field_save".equalsIgnoreCase(id))
    {
      // Save command is pressed
      findViewById(R.id.btnSaveBillingNotesTV).performClick();
    }
  }


  @Override
  public void onResult(Object result)
  {
    try
    {
      AppLogger.log(TAG, "onSuccess() method called.");
      // Dispatch is by the runtime type of the parsed response; any other type is ignored.
      if (result instanceof VideoSessionResponse)
      {
        handleVideoSessionResponse((VideoSessionResponse) result);
      }
      else if (result instanceof SaveTelemedBillingNoteResponse)
      {
        handleSaveBillingNoteResponse((SaveTelemedBillingNoteResponse) result);
      }
    }
    catch (RuntimeException e)
    {
      AppLogger.log(e, TAG, "Error occur in onSuccess method.");
      Log.e(TAG, "Error occur in onSuccess method.", e);
      // Reuses the server-error path, which picks its toast from pendingResponseType.
      onError2(null);
    }
  }


  public final void handleVideoSessionResponse(VideoSessionResponse result)
  {
    AppLogger.log(TAG, "handleGetVideoSessionResponse called method.");
    // The status string is compared case-insensitively with "success".
    if ("success".equalsIgnoreCase(result.getStatus()))
    {
      AppLogger.log(TAG, "Status success found while getting video session details.");
      // Kept so handleSolteVanVideoCallResponse can start a new session with the same details
      // after a call ends.
      videoSession = result.getResponse();
      // This activity is passed as the CallStatusListener, so the onStatus callbacks below come
      // from this manager.
      VideoCallManager.getInstance().start(this, result.getResponse(), encounter, this);
    }
    else
    {
      String message = AppUtils.trimSafe(result.getMessage());
      // A blank or missing message falls back to the generic try-again string.
      Toast.makeText(this, ("".equalsIgnoreCase(message)) ? getString(com.cynelix.emobile.R.string.something_went_wrong_please_try_again) : message, Toast.LENGTH_LONG).show();
      AppLogger.log(TAG, "Error while getting video session details.");
    }
  }


  public final void handleSaveBillingNoteResponse(SaveTelemedBillingNoteResponse result)
  {
    AppLogger.log(TAG, "handleSaveTelemedBillingNoteResponse called method.");
    if ("success".equalsIgnoreCase(result.getStatus()))
    {
      // The field is cleared only on success. The server message, or the fallback, is shown in
      // both cases.
      billingNotesField.getText().clear();
      AppLogger.log(TAG, "Status success found while saving SolteVan billing notes.");
    }
    else
    {
      AppLogger.log(TAG, "Error while saving SolteVan billing notes.");
    }

    String message = AppUtils.trimSafe(result.getMessage());
    Toast.makeText(this, ("".equalsIgnoreCase(message)) ? getString(com.cynelix.emobile.R.string.something_went_wrong_please_try_again) : message, Toast.LENGTH_LONG).show();
  }


  /**
   * Show the patient offline status.
   */
  @Override
  public void onStatusPending()
  {
    // Status 0 maps to the offline label and a disabled button.
    AppLogger.log(TAG, "patientOffline called method.");
    setPatientSolteVanStatus(0);
  }


  /**
   * Show the patient online status.
   */
  @Override
  public void onStatusWaiting()
  {
    AppLogger.log(TAG, "patientOnline called method.");
    setPatientSolteVanStatus(1);
  }


  /**
   * Show the patient joined the SolteVan.
   */
  @Override
  public void onStatusActive()
  {
    AppLogger.log(TAG, "patientJoinSolteVan called method.");
    setPatientSolteVanStatus(2);
  }


  /**
   * Set the patient's tele visit status when the patient join, online and offline for the tele visit.
   *
   * @param status 1 when the patient is online, 2 when the patient joined, otherwise offline.
   */
  public final void setPatientSolteVanStatus(int status)
  {
    // Resource id of the button text.
    int messageId;
    // Maps 1 to the start label and 2 to the join label; any other value, including 0, gives the
    // offline label.
    if (1 == status)
    {
      messageId = R.string.start_soltevan;
    }
    else if (2 == status)
    {
      messageId = R.string.join_soltevan;
    }
    else
    {
      messageId = R.string.patient_is_offline;
    }

    try
    {
      ((TextView) findViewById(R.id.btnStartSolteVan)).setText(messageId);
      // Example: status 0 gives the offline text, no dot, a disabled button and alpha 0.5. Status
      // 2 gives the join text, a green dot, an enabled button and alpha 1.
      boolean isPatientOnline = (1 == status || 2 == status);
      ((TextView) findViewById(R.id.btnStartSolteVan)).setCompoundDrawablesWithIntrinsicBounds((isPatientOnline) ? R.drawable.ic_green_dot : 0, 0, 0, 0);
      findViewById(R.id.btnStartSolteVan).setEnabled(isPatientOnline);
      findViewById(R.id.btnStartSolteVan).setAlpha((isPatientOnline) ? 1 : 0.5F);
    }
    catch (Exception e)
    {
      Log.e(TAG, "Error occur in setPatientSolteVanStatus method.", e);
      AppLogger.log(e, TAG, "Error occur in setPatientSolteVanStatus method.");
    }
  }


  @Override
  public void onError2(String errorMsg)
  {
    // Only a null message is handled here. A non-null errorMsg produces no toast or log from this
    // method.
    if (null == errorMsg)
    {
      // Server error
      try
      {
        //If last called API was get video session.
        if (VideoSessionResponse.class == pendingResponseType)
        {
          Toast.makeText(this, "Error while getting SolteVan video session details.", Toast.LENGTH_SHORT).show();
          AppLogger.log(TAG, "Error while getting SolteVan video session details.");
          Log.e(TAG, "Error while getting SolteVan video session details.");
        }
        //If last called API is save SolteVan billing note.
        else if (SaveTelemedBillingNoteResponse.class == pendingResponseType)
        {
          Toast.makeText(this, "Error while saving SolteVan billing notes.", Toast.LENGTH_SHORT).show();
          AppLogger.log(TAG, "Error while saving SolteVan billing notes.");
          Log.e(TAG, "Error while saving SolteVan billing notes.");
        }
      }
      catch (RuntimeException e)
      {
        AppLogger.log(e, TAG, "Error occur in onFailure method.");
        Log.e(TAG, "Error occur in onFailure method.", e);
      }
    }
  }


  @Override
  public void showHintAt(EditText txtControl, int maxLength)
  {
    // Receives the hint calls from the watcher added in applyBillingNotesValidation and shows the
    // max-length message on the field.
    FieldValidationHelper.showErrorHint(getString(
        R.string.max_length_message, maxLength), txtControl);
  }


  @Override
  public void showHint(EditText txtControl, String invalidChars)
  {
    FieldValidationHelper.showErrorHint(getString(R.string.invalid_char_message, invalidChars), txtControl);
  }


  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a RESULT_OK return from the call screen (request 1105) restarts the session; a
    // cancelled return leaves the manager as it is.
    if (Activity.RESULT_OK == resultCode && 1105 == requestCode)
    {
      handleSolteVanVideoCallResponse();
    }
  }


  /**
   * Request API to save the Tele Visit billing notes.
   *
   * @param billingNote the main content
   */
  public final void callSaveBillingNoteApi(String billingNote)
  {
    try
    {
      AppLogger.log(TAG, "callSaveTelemedBillingNoteWebAPI method called.");
      Map<String, String> params = new HashMap<String, String>();
      params.put("request_url", ServerConfig.getSessionKey());
      params.put("uid", ServerConfig.getUserName());
      params.put("access_token", ServerConfig.getDeviceToken());
      // This request names the encounter id "encId", while the session request uses "encounterId".
      params.put("encId", Long.toString(encounter.getEncounterId()));
      params.put("billingNote", billingNote);

      HTTPRequestWrapper requestWrapper = RequestBuilder.buildSaveTelemedBillingNoteRequest(params,
          HTTPRequestWrapper.RequestType.POST, HTTPRequestWrapper.ResponseType.JSON);
      Dialog progressDialog = DialogUtils.createLoadingDialog(this, null);
      RequestTask rt = new RequestTask(this, this, progressDialog, requestWrapper);
      // Execute Task:
      rt.execute(SaveTelemedBillingNoteResponse.class);
      // Lets onError2 choose the billing-note failure message if this request fails.
      pendingResponseType = SaveTelemedBillingNoteResponse.class;
    }
    catch (RuntimeException ex)
    {
      Log.e(TAG, "Error occur in callSaveTelemedBillingNoteWebAPI method.", ex);
      AppLogger.log(ex, TAG, "Error occur in callSaveTelemedBillingNoteWebAPI method.");
    }
  }


  @Override
  public void grammarResult(MMResultObject resultObject, String grammerName, String id)
  {
    try
    {
      AppLogger.log(TAG, "grammarResult() method call start.");
      // The command is read from the "$value" detail. A null result gives a null command, which
      // matches nothing.
      String command = (null != resultObject) ? resultObject.getStringValueFromJsonDetail("$value") : null;
      if ("field_save".equalsIgnoreCase(command))
      {
        findViewById(R.id.btnSaveBillingNotesTV).performClick();
      }
      AppLogger.log(TAG, "grammarResult() method call end.");
    }
    catch (Exception e)
    {
      AppLogger.log(e, TAG, "Error occur in grammarResult method.");
      Log.e(TAG, "Error occur in grammarResult method.", e);
    }
  }


  /**
   * This and the following speech callbacks are empty implementations of the interfaces; editing,
   * recording and recognizer events cause no change on this screen.
   */
  @Override
  public void executedEditingCommand(MMEditingCommand editingCommand, String afterEditingString)
  {

  }


  @Override
  public void selectDictationField(String domain)
  {

  }


  @Override
  public void newSessionId(String newDictationSessionId)
  {

  }


  @Override
  public void recordingStarted()
  {

  }


  @Override
  public void recordingStopped()
  {

  }


  @Override
  public void onProcessingStarted(View specializedEditingControl)
  {

  }


  @Override
  public void onProcessingFinished(View specializedEditingControl)
  {

  }


  @Override
  public void onProcessingStarted()
  {

  }


  @Override
  public void onProcessingFinished()
  {

  }


  @Override
  public void recognizerReady()
  {

  }


  @Override
  public void recognizerDone()
  {

  }


  @Override
  public void recognizerActive()
  {

  }


  @Override
  public void downloadingRecognizer()
  {

  }


  @Override
  public void recognizerDownloaded()
  {

  }


  @Override
  public void failedToLoadRecognizer()
  {

  }


  @Override
  public void canceledDownloadFor(String recognizer)
  {

  }


  @Override
  public void fallingBackToLocalRecognizer()
  {

  }


  @Override
  public void fallingBackToRemoteRecognizer()
  {

  }


  @Override
  public void lostRecognizerConnection()
  {

  }


  @Override
  public void localRecognizerAvailable()
  {

  }


  @Override
  public void fallingBackToLocalRecognizerUnavailable()
  {

  }


  /**
   * Network loss and restore events from the speech toolbar do not affect the video call or the
   * pending requests.
   */
  @Override
  public void networkDown()
  {

  }


  @Override
  public void networkRestored()
  {

  }


  @Override
  public void remoteFailingOver()
  {

  }


  @Override
  public void remoteSessionCanceled()
  {

  }


  @Override
  public void audioRouteChangedTo(String audioDestination)
  {

  }
}
