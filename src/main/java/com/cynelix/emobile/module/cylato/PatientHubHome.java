/*
 * Shows a patient hub screen for the patient held in AppState, built from a getPatientHub request
 * that fetchHubDetail sends through RequestTask. The reply comes back to onResult, and
 * handleHubResponse then either binds the hub or switches to the no-access panel, asking for an
 * access reason where the server wants one. A successful bind stores hubFeatures, then fills the
 * contact fields and the feature grid, the call icons and the extra appointment button, and
 * records the e-prescription vitals flags. Grid taps open feature activities with the feature
 * number as request code, and onActivityResult may fetch again afterwards. Audio and video taps
 * use the enrollments stored during the bind, and a finished call comes back through
 * onCallParamReady to open a call summary.
 */
package com.cynelix.emobile.module.cylato;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.core.AppLogger;
import app.core.AppState;
import app.clinical.format.ScheduleViewHelper;
import app.h2h.CallParamListener;
import app.h2h.EnrollmentDialog;
import app.h2h.H2HEnrollmentListener;
import app.h2h.H2HHelper;
import app.patientidentifier.PatientIdentifierBinder;
import app.patientidentifier.PatientIdentifierUtils;
import app.soltevan.SolteVanSessionUtils;
import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.FieldValidationHelper;
import app.util.HintDisplay;
import app.util.PatternTextWatcher;
import app.util.RequestTask;
import app.util.ServerConfig;
import app.util.TaskCallback;
import app.ui.widgets.ImageItem;

import com.google.gson.Gson;

import com.cynelix.emobile.EmobileApplication;
import com.cynelix.emobile.ParentActivity;
import com.cynelix.emobile.R;
import com.cynelix.emobile.h2h.H2HAudioVideoCallActivity;
import com.cynelix.emobile.h2h.H2HCallSummaryActivity;
import com.cynelix.emobile.module.charges.ChargeCaptureDetailActivity;
import com.cynelix.emobile.module.patienthub.createappointment.PatientHubCreateAppointment;
import com.cynelix.emobile.module.patienthub.encounters.PatientHubEncounters;
import com.cynelix.emobile.module.patienthub.eprescription.PatientHubePrescription;
import com.cynelix.emobile.module.patienthub.labs.PatientHubLabs;
import com.cynelix.emobile.module.patienthub.medicalsummary.PatientHubMedicalSummary;
import com.cynelix.emobile.module.patienthub.newtelencounters.PatientHubNewTelEncounters;
import com.cynelix.emobile.module.patienthub.orderdilab.PatientHubOrderDILab;
import com.cynelix.emobile.pojo.authentication.AppUser;
import com.cynelix.emobile.pojo.datavalidation.ValidationData;
import com.cynelix.emobile.pojo.h2h.H2HCallParam;
import com.cynelix.emobile.pojo.h2h.H2HPatientEnrollment;
import com.cynelix.emobile.pojo.patienthub.HubFeatures;
import com.cynelix.emobile.pojo.patienthub.PatientHub;
import com.cynelix.emobile.pojo.patienthub.PatientHubResponse;
import com.cynelix.emobile.pojo.patienthub.PatientVitalsResponse;
import com.cynelix.emobile.pojo.patientidentifier.PatientIdentifierDetail;
import com.cynelix.emobile.pojo.cylato.Patient;
import com.cynelix.emobile.pojo.refills.erx2017.PatientVitalData;
import com.cynelix.emobile.utilities.HTTPRequestWrapper;
import com.cynelix.emobile.view.ExpandableHeightGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PatientHubHome extends ParentActivity implements TaskCallback, View.OnClickListener, AdapterView.OnItemClickListener, H2HEnrollmentListener,
                                                        CallParamListener, HintDisplay {

   /**
    * Log tag passed to both AppLogger and Log in every method of this class.
    */
   public final String tag               = PatientHubHome.class.getSimpleName();
   /**
    * Created lazily on the first fetchHubDetail call and reused for every later request, so
    * repeated refreshes share one loading dialog.
    */
   public Dialog       progressDialog;
   /**
    * Taken from the "tag_patient_sex" extra in onCreate; if still null when the hub binds,
    * bindHubDetails fills it from the server's sex. It is forwarded to every feature screen and
    * written onto the patient in saveRecentPatient.
    */
   public String       patientSex;
   public Patient      patient;
   public HubFeatures  hubFeatures;
   /**
    * Starts empty and is replaced only when a hub response carries a non-empty DOB, so a refresh
    * without DOB keeps the earlier value.
    */
   public String       patientDob        = "";
   /**
    * Set to 1 by bindHubDetails when the server reports "1"; no shown code sets it back to 0.
    * updateSolteVanButton and the telephone-encounter and call-summary extras read it.
    */
   public int          webEnabled        = 0;
   /**
    * Stays null until showH2HCallIcons copies a non-empty list; startH2hCallOrShowEnrollments
    * returns silently while it is null.
    */
   public List<H2HPatientEnrollment> enrollments = null;
   /**
    * Written by updateEpres2017Vitals on each successful bind; it controls both the refresh after
    * request code 4 and whether addEpresExtras adds anything.
    */
   public boolean                 epres2017Supported       = false;
   /**
    * Like patientVitalData, only overwritten when e-prescription 2017 support is on and the
    * response includes vitals, otherwise the previous value stays.
    */
   public boolean                 pediatricPatient         = false;
   public PatientVitalData        patientVitalData;
   /**
    * Looked up in onCreate; setPsacLastSyncDetail checks it for null because onDestroy clears it.
    */
   public TextView                lastSyncView;
   /**
    * Used by FeatureGridAdapter.getView to inflate grid cells, so it must be set before the grid
    * is populated.
    */
   public LayoutInflater          layoutInflater;
   /**
    * Rebuilt by setPatientDemographics or setPatientIdentifier and sent as the
    * "tag_patient_identifier" extra to feature, appointment, call and summary screens.
    */
   public PatientIdentifierDetail patientIdentifier;

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      // Cancelled or other results are ignored here and only passed on to super.
      if (resultCode == RESULT_OK) {
         // Request code 101 is the one openSolteVanAppointment uses. Its OK result is passed back
         // to this screen's caller and does not trigger a hub refresh.
         if (requestCode == 101) {
            setResult(RESULT_OK);
         } else {
            // Any other request code is a feature type number that openFeatureScreen used for
            // startActivityForResult.
            refreshAfterResult(requestCode);
         }
      }
      super.onActivityResult(requestCode, resultCode, data);
   }

   /**
    * Only the e-prescription feature (type 4) triggers a forced refetch, and only with 2017
    * support; for example code 7 from the appointment screen, or code 4 with the flag false, does
    * nothing.
    */
   public final void refreshAfterResult(int requestCode) {
      if (4 == requestCode && epres2017Supported) {
         fetchHubDetail(true, "");
      }
   }

   @Override
   public void onClick(View v) {
      // Dispatches by view id; any exception is logged and swallowed so a bad tap never closes the
      // screen.
      try {
         AppLogger.log(tag, "onClick method called.");
         int id = v.getId();
         if (id == R.id.leftLayout) {
            setResult(RESULT_OK);
            exitScreen();
         } else if (id == R.id.rightIcnOnly) {
            // The sync icon forces a refresh, which adds the "refresh" header to the request.
            fetchHubDetail(true, "");
         } else if (id == R.id.plPatientHomePhone) {
            TextView phoneCallTxtView = (TextView) findViewById(R.id.plPatientHomePhone);
            String callNumber = phoneCallTxtView.getText().toString();
            // "N/A" is the text formatOrNA puts in place of a missing number, so tapping an empty
            // phone field does nothing.
            if (!"N/A".equalsIgnoreCase(callNumber))
               callPhoneNumber(callNumber);
         } else if (id == R.id.plPatientOfficePhone) {
            TextView phoneCallTxtView = (TextView) findViewById(R.id.plPatientOfficePhone);
            String callNumber = phoneCallTxtView.getText().toString();
            if (!"N/A".equalsIgnoreCase(callNumber))
               callPhoneNumber(callNumber);
         } else if (id == R.id.plPatientCellPhone) {
            TextView phoneCallTxtView = (TextView) findViewById(R.id.plPatientCellPhone);
            String callNumber = phoneCallTxtView.getText().toString();
            if (!"N/A".equalsIgnoreCase(callNumber))
               callPhoneNumber(callNumber);
         } else if (id == R.id.ibAudioCall) {
            // Call category 1 is audio and 2 is video; it is stored through H2HHelper.setCallType
            // before the call starts.
            startH2hCallOrShowEnrollments(1, enrollments);
         } else if (id == R.id.ibVideoCall) {
            startH2hCallOrShowEnrollments(2, enrollments);
         } else if (id == R.id.ibStartSolteVanPtHub){
            openSolteVanAppointment();
         }
      } catch (Exception e) {
         AppLogger.logException(e, tag, "Error occur in onClick method.");
         Log.e(tag, "Error occur in onClick method.", e);
      }
   }

   /**
    * Only opens the dialer with the number filled in (ACTION_DIAL); it does not place the call
    * itself.
    */
   public void callPhoneNumber(String dndPhoneNum) {
      try {
         // Null, blank and "0" are rejected before any characters are stripped.
         if (dndPhoneNum != null && !"".equals(dndPhoneNum.trim()) && !"0".equals(dndPhoneNum.trim())) {
            // Keeps digits only, so "(123) 456-7890" becomes "1234567890" before it is put into
            // the tel: URI.
            dndPhoneNum = dndPhoneNum.replaceAll("[^\\d]", "");
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:" + dndPhoneNum));
            startActivity(callIntent);
         }
      } catch (RuntimeException e) {
         AppLogger.logException(e, tag, "Error occur in callPractice method.");
         Log.e(tag, "Error occur in callPractice method.", e);
      }
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      try {
         AppLogger.log(tag, "onCreate call start...");
         setContentView(R.layout.patient_hub_home_view);
         layoutInflater = LayoutInflater.from(this);
         View customTitleBarView = layoutInflater.inflate(R.layout.custom_actionbar_leftright_icon_only, null);
         Bundle extras = getIntent().getExtras();
         // Stays 0 when there are no extras; it is only used in log messages.
         int fromActivity = 0;
         if (extras != null) {
            fromActivity = extras.getInt("commingFrom");
         }
         AppLogger.log(tag, "Called from " + fromActivity);
         // The title bar's left area is hidden; the middle title shows the hub title and the right
         // icon becomes the sync button handled in onClick.
         customTitleBarView.findViewById(R.id.leftLayout).setVisibility(View.GONE);
         TextView customTitleTvView = (TextView) customTitleBarView.findViewById(R.id.sherlockTitleDetail);
         customTitleTvView.setText(R.string.patient_hub);
         customTitleBarView.findViewById(R.id.leftDivider12).setVisibility(View.VISIBLE);
         ImageView rightImageOnly = (ImageView) customTitleBarView.findViewById(R.id.rightIcnOnly);
         rightImageOnly.setImageResource(R.drawable.sync_white);
         rightImageOnly.setOnClickListener(this);
         AppUtils.setCustomDetailActionBar(customTitleBarView, this);

         lastSyncView = findViewById(R.id.tvPSACLastSyncDetails);
         // The sex extra is optional; when it is missing, bindHubDetails derives the value from
         // the response.
         if (extras != null) {
            patientSex = extras.getString("tag_patient_sex");
         }
         patient = AppState.getInstance().getCurrentPatient();
         // fetchHubDetail reads the patient id, so a missing patient or id 0 must stop here; the
         // return is needed because exitScreen only schedules the close.
         if (patient == null || patient.getPatientid() == 0) {
            AppLogger.log(tag, "Patient ID set null or 0 from >>> " + fromActivity);
            Toast.makeText(this, R.string.try_again_message, Toast.LENGTH_SHORT).show();
            exitScreen();
            return;
         }
         // The first load sends neither the refresh flag nor a security reason.
         fetchHubDetail(false, "");
         AppLogger.log(tag, "onCreate call end...");
      } catch (Exception e1) {
         Log.e(tag, "Error occur in onCreate method.", e1);
         AppLogger.logException(e1, tag, "Error occur in onCreate method.");
         Toast.makeText(this, R.string.try_again_message, Toast.LENGTH_SHORT).show();
         exitScreen();
      }
   }

   @Override
   public void onDestroy() {
      progressDialog = null;
      patientSex = null;
      patient = null;
      hubFeatures = null;
      patientDob = null;
      H2HAudioVideoCallActivity.setCallLogListener(null);
      lastSyncView = null;
      layoutInflater = null;
      patientIdentifier = null;
      patientVitalData = null;
      super.onDestroy();
   }

   /**
    * Sends a POST carrying the getPatientHub action, the credentials from ServerConfig and the
    * patient id as headers. securityReason must not be null because isEmpty is called on it;
    * callers pass "" or the trimmed dialog text.
    */
   public final void fetchHubDetail(boolean forceFetch, String securityReason) {
      AppLogger.log(tag, "fetchHubDetail call start...");
      // The same dialog object is reused for later requests, not rebuilt each time.
      if (progressDialog == null) {
         progressDialog = DialogUtils.createLoadingDialog(PatientHubHome.this, null);
      }
      String serviceUrl = ServerConfig.getSessionKey();
      HTTPRequestWrapper httpRequestWraper = new HTTPRequestWrapper(serviceUrl, HTTPRequestWrapper.RequestType.POST,
                                                                    HTTPRequestWrapper.ResponseType.STRING);
      httpRequestWraper.setHeader("access_token", ServerConfig.getDeviceToken());
      httpRequestWraper.setHeader("uid", ServerConfig.getUserName());
      httpRequestWraper.setHeader("action", "getPatientHub");
      httpRequestWraper.setLongHeader("patientid", patient.getPatientid());
      // "refresh" is sent only for forced fetches (sync icon, return from e-prescription), while
      // "getSyncDate" is always sent.
      if (forceFetch) {
         httpRequestWraper.setLongHeader("refresh", 1L);
      }
      if (!securityReason.isEmpty()) {
         httpRequestWraper.setHeader("securityReason", securityReason);
      }
      httpRequestWraper.setLongHeader("getSyncDate", 1L);

      // The reply comes back to the TaskCallback methods this class overrides, onResult on success
      // and onError2 on failure.
      RequestTask requestTask = new RequestTask(this, this, progressDialog, httpRequestWraper);
      requestTask.execute(new Class[] { String.class });
   }

   @Override
   public void onResult(Object responseData) {
      try {
         AppLogger.log(tag, "onSuccess() method called.");
         String responseStr = (String) responseData;
         handleHubResponse(responseStr);
      } catch (RuntimeException e) {
         AppLogger.log(tag, "Error occur in onSuccess method.");
         Log.e(tag, "Error occur in onSuccess method.", e);
         onError2(null);
      }
   }

   /**
    * Handle the hub(features) response.
    * @param responseStr patient hub response.
    */
   public final void handleHubResponse(String responseStr) {
      AppLogger.log(tag, "handleGetPatientHubAPIResponse() method called.");
      // Plain-text replies are checked before JSON: "noaccess" shows the cached demographics and
      // the no-access panel with an empty sync date, and "enterreason" also asks for a reason.
      if ("noaccess".equalsIgnoreCase(responseStr)) {
         setPatientDemographics();
         setPsacLastSyncDetail("", true);
      } else if ("enterreason".equalsIgnoreCase(responseStr)) {
         setPatientDemographics();
         setPsacLastSyncDetail("", true);
         showAccessReasonDialog();
      } else if (!"".equals(responseStr) && !"failed".equalsIgnoreCase(responseStr)) {
         PatientHubResponse patientHubDetail = new Gson().fromJson(responseStr, PatientHubResponse.class);
         if (patientHubDetail != null && "success".equalsIgnoreCase(patientHubDetail.getStatus())) {
            AppLogger.log(tag, "onSuccess :: status SUCCESS found.");
            // hubFeatures must be assigned before bindHubDetails, because updateSolteVanButton
            // reads the field, and later feature taps and call summaries read it too.
            hubFeatures = patientHubDetail.getResponse().getHubFeatues();
            bindHubDetails(patientHubDetail.getResponse());
            // Runs after bindHubDetails so that patientSex has been resolved before it is written
            // onto the saved patient.
            saveRecentPatient();
            // Posted to the main thread's queue so the scroll to the top runs after the current
            // work, once the newly bound views are in place.
            new Handler().post(() -> {
               ScrollView scrollViewHubHome = findViewById(R.id.scrollViewHubHome);
               scrollViewHubHome.smoothScrollTo(0, 0);
            });
         } else {
            // Both a null parse result and any non-"success" status are handled in
            // handleFailedResponse.
            handleFailedResponse(patientHubDetail);
         }
      } else {
         AppLogger.log(tag, getString(R.string.request_time_out));
         Toast.makeText(this, R.string.request_time_out, Toast.LENGTH_SHORT).show();
         exitScreen();
      }
   }

   /**
    * Handle the failed response cases.
    * @param patientHubDetail parsed hub response.
    */
   public final void handleFailedResponse(PatientHubResponse patientHubDetail) {
      AppLogger.log(tag, "handleFailedResponseScenario method called.");
      // Only a "failed" status with reason "noaccess" or "enterreason" keeps the screen open; any
      // other status or reason shows the timeout toast and exits.
      if (patientHubDetail != null && "failed".equalsIgnoreCase(patientHubDetail.getStatus())) {
         PatientHub patientHub = patientHubDetail.getResponse();
         if (patientHub != null && "noaccess".equalsIgnoreCase(AppUtils.defaultIfEmpty(patientHub.getReason(), ""))) {
            AppLogger.log(tag, "handleFailedResponseScenario :: status FAILED :: NOACCESS response");
            setPatientDemographics();
            // Unlike the plain-text path, the server's last-modified value is shown in the sync
            // and no-access texts.
            setPsacLastSyncDetail(AppUtils.defaultIfEmpty(patientHub.getLastModified(), ""), true);
         } else if (patientHub != null && "enterreason".equalsIgnoreCase(AppUtils.defaultIfEmpty(patientHub.getReason(), ""))) {
            AppLogger.log(tag, "handleFailedResponseScenario :: status FAILED :: ENTERREASON response.");
            setPatientDemographics();
            setPsacLastSyncDetail(AppUtils.defaultIfEmpty(patientHub.getLastModified(), ""), true);
            showAccessReasonDialog();
         } else {
            AppLogger.log(tag, "handleFailedResponseScenario :: status FAILED :: EMPTY response.");
            Toast.makeText(this, R.string.request_time_out, Toast.LENGTH_SHORT).show();
            exitScreen();
         }
      } else {
         AppLogger.log(tag, "handleFailedResponseScenario :: NULL response.");
         Toast.makeText(this, R.string.request_time_out, Toast.LENGTH_SHORT).show();
         exitScreen();
      }
   }

   /**
    * On FAILED error code scenario.
    */
   @Override
   public void onError2(String message) {
      // A null message, as sent by onResult's catch, is replaced by the generic hub-fetch failure
      // text; every call ends by closing the screen.
      AppLogger.log(tag, "onFailure() method called.");
      if (message == null) {
         message = getString(R.string.fail_to_fetch_hub_detail);
      }
      AppLogger.log(tag, message);
      Log.e(tag, message);
      Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
      exitScreen();
   }

   /**
    * Assign the hub with respective UI.
    */
   public final void bindHubDetails(PatientHub patientHubDetail) {
      patient.setAge(patientHubDetail.getAge());
      // The name is split only when the cached patient has no first name: "Lee, Kim" gives last
      // "Lee" and first "Kim"; "Lee" gives last "Lee" and first ""; "A, B, C" has three parts, so
      // last "A" and first "".
      if (patient.getFname() == null) {
         String ptName = patientHubDetail.getPtName();
         String[] patientName = ptName.split(",");
         if (patientName.length == 2) {
            patient.setLname(patientName[0].trim());
            patient.setFname(patientName[1].trim());
         } else {
            if (patientName.length > 0) {
               patient.setLname(patientName[0].trim());
            }
            patient.setFname("");
         }
      }
      // A sex from the intent extra takes priority over the server value.
      if (patientSex == null) {
         patientSex = mapGender(patientHubDetail.getSex());
      }
      if (patientHubDetail.getDOB() != null && !patientHubDetail.getDOB().isEmpty()) {
         patientDob = patientHubDetail.getDOB();
      }
      // Must follow the sex and DOB steps above, because setPatientIdentifier reads patientSex and
      // patientDob; it may also close the screen when identifier details are required but missing.
      setPatientIdentifier(patientHubDetail);

      TextView plPatientHomePhone = (TextView) this.findViewById(R.id.plPatientHomePhone);
      // Each phone view gets its click listener here, and onClick reads the shown text back to
      // dial it.
      plPatientHomePhone.setText(formatOrNA(patientHubDetail.getPhone()));
      plPatientHomePhone.setOnClickListener(this);

      TextView plPatientOfficePhone = (TextView) this.findViewById(R.id.plPatientOfficePhone);
      plPatientOfficePhone.setText(formatOrNA(patientHubDetail.getWorkPhone()));
      plPatientOfficePhone.setOnClickListener(this);

      TextView plPatientCellPhone = (TextView) this.findViewById(R.id.plPatientCellPhone);
      plPatientCellPhone.setText(formatOrNA(patientHubDetail.getMobileno()));
      plPatientCellPhone.setOnClickListener(this);

      TextView plPatientEmail = (TextView) this.findViewById(R.id.plPatientEmail);
      plPatientEmail.setText(formatOrNA(patientHubDetail.getEmail()));

      TextView plPatientAddress = (TextView) this.findViewById(R.id.plPatientAddress);
      plPatientAddress.setText(formatOrNA(patientHubDetail.getAddress()));

      setAllergies(patientHubDetail);
      TextView plPCP = (TextView) this.findViewById(R.id.plPCP);
      plPCP.setText(formatOrNA(patientHubDetail.getPcp()));

      TextView plPriInsur = (TextView) this.findViewById(R.id.plPriInsur);
      plPriInsur.setText(formatOrNA(patientHubDetail.getInsuranceName()));

      TextView plPharmacyAddress = (TextView) this.findViewById(R.id.plPharmacyAddress);
      plPharmacyAddress.setText(formatOrNA(patientHubDetail.getStrPharName()));

      // Only the exact value "1" (in any case) adds the coloured WebEnabled label and sets the
      // field; other values leave both untouched.
      if ("1".equalsIgnoreCase(patientHubDetail.getWebEnabled())) {
         TextView plHubWebEnable = (TextView) this.findViewById(R.id.plHubWebEnable);
         String coloredTxt = "<font color=#6d6d6d>WebEnabled: </font> <font color=#6fa408>Yes";
         plHubWebEnable.setText(ScheduleViewHelper.getInstance().toSpanned(coloredTxt));
         webEnabled = 1;
      }
      // Passing false hides the no-access panel and shows the hub scroll view.
      setPsacLastSyncDetail(AppUtils.defaultIfEmpty(patientHubDetail.getLastModified(), ""), false);

      // The last steps read the state set above: populateFeatureGrid uses the response's features,
      // updateSolteVanButton uses the hubFeatures field and webEnabled, and the vitals flags are
      // used on later feature taps.
      populateFeatureGrid(patientHubDetail);
      showH2HCallIcons(patientHubDetail.getH2hPtEnrollments());
      updateSolteVanButton();
      updateEpres2017Vitals(patientHubDetail);
   }

   /**
    * Set the allergies detail.
    * @param patientHubDetail
    */
   public final void setAllergies(PatientHub patientHubDetail) {
      try {
         TextView plAllergies = (TextView) this.findViewById(R.id.plAllergies);
         String jsonData = new Gson().toJson(patientHubDetail);
         JSONObject jsonObj = new JSONObject(jsonData);
         if (jsonObj.has("allergyList")) {
            ScheduleViewHelper.getInstance().setAllergies(plAllergies, AppUtils.formatAllergies(patientHubDetail.getAllergyList()));
         } else {
            plAllergies.setText(AppUtils.defaultIfEmpty(patientHubDetail.getAllergies(), "N/A"));
         }
      } catch (Exception e) {
         AppLogger.logException(e, tag, "Error occur in setAllergies method.");
      }
   }

   /**
    * Same "N/A" fallback that onClick checks for on the phone fields.
    */
   public String formatOrNA(String aValue) {
      return AppUtils.defaultIfEmpty(aValue, "N/A");
   }

   /**
    * Case-insensitive: "Female" gives "F", "UNKNOWN" or "undefined" give "U", and any other value,
    * including null, gives "", which callers treat as no usable gender.
    */
   public String mapGender(String gender) {
      String genderStr = AppUtils.defaultIfEmpty(gender, "");
      if ("male".equalsIgnoreCase(genderStr))
         genderStr = "M";
      else if ("female".equalsIgnoreCase(genderStr))
         genderStr = "F";
      else if ("undefined".equalsIgnoreCase(genderStr) || "unknown".equalsIgnoreCase(genderStr))
         genderStr = "U";
      else
         genderStr = "";
      return genderStr;
   }

   /**
    * Used on the no-access paths, where there is no hub data, so the identifier is built from the
    * cached patient; a gender that mapGender can't map falls back to the stored short form.
    */
   public final void setPatientDemographics() {
      AppLogger.log(tag, "setPatientDemographics method called.");
      String gender = mapGender(patient.getGender());
      if (gender.isEmpty()) {
         gender = AppUtils.defaultIfEmpty(patient.getGenderShortForm(), "");
      }
      patientIdentifier = PatientIdentifierUtils.createDetail(patient.getLname(), patient.getFname(), patient.getDob(), gender, patient.getAge());
      PatientIdentifierBinder.getInstance().bindView(findViewById(R.id.rlPtIdentifierMainView), patientIdentifier, false, null);
   }

   @Override
   public void onResume() {
      super.onResume();
      AppLogger.log(tag, "onResume call start...");
      // Shared data in AppState is cleared each time this screen comes back to the foreground.
      AppState.getInstance().setSharedData((Map) null);
   }

   /**
    * Builds the grid of hub features the user can open.
    */
   public final void populateFeatureGrid(PatientHub patientHubDetail) {
      ArrayList<ImageItem> featureList = new ArrayList<>();

      // This local shadows the field of the same name; the field is the one assigned in
      // handleHubResponse.
      HubFeatures hubFeatures = patientHubDetail.getHubFeatues();

      // All nine icons are decoded on each call, even for features that won't be shown.
      Bitmap encoutnerIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.tel_web_encounter_icon);
      Bitmap labsIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.labs_icon_ph);
      Bitmap medSummaryIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.medical_summary_icon);
      Bitmap eprescribeIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.eprescription_icon);
      Bitmap newCharge = BitmapFactory.decodeResource(this.getResources(), R.drawable.new_charge_icon);
      Bitmap newAppointment = BitmapFactory.decodeResource(this.getResources(), R.drawable.create_appointment_icon);
      Bitmap newOrder = BitmapFactory.decodeResource(this.getResources(), R.drawable.order_di_icon);
      Bitmap newTelEnc = BitmapFactory.decodeResource(this.getResources(), R.drawable.new_telephone_icon);
      Bitmap orderLap = BitmapFactory.decodeResource(this.getResources(), R.drawable.order_labs_icon);

      if (hubFeatures.getEncounters() != null) {
         featureList.add(new ImageItem(encoutnerIcon, hubFeatures.getEncounters(), 1));
      }

      if (hubFeatures.getLabs() != null) {
         featureList.add(new ImageItem(labsIcon, hubFeatures.getLabs(), 2));
      }

      if (hubFeatures.getMedicalSummary() != null) {
         featureList.add(new ImageItem(medSummaryIcon, hubFeatures.getMedicalSummary(), 3));
      }

      if (hubFeatures.getePrescription() != null) {
         featureList.add(new ImageItem(eprescribeIcon, hubFeatures.getePrescription(), 4));
      }

      if (hubFeatures.getNewBilling() != null) {
         featureList.add(new ImageItem(newCharge, hubFeatures.getNewBilling(), 6));
      }

      if (hubFeatures.getAppointments() != null) {
         featureList.add(new ImageItem(newAppointment, hubFeatures.getAppointments(), 7));
      }

      if (hubFeatures.getOrderDi() != null) {
         featureList.add(new ImageItem(newOrder, hubFeatures.getOrderDi(), 9));
      }

      // Grid order is not numeric: the telephone-encounter (5) and order-lab (8) items come last.
      if (hubFeatures.getNewTelEncounters() != null) {
         featureList.add(new ImageItem(newTelEnc, hubFeatures.getNewTelEncounters(), 5));
      }

      if (hubFeatures.getOrderLab() != null) {
         featureList.add(new ImageItem(orderLap, hubFeatures.getOrderLab(), 8));
      }

      ExpandableHeightGridView featureGrid = findViewById(R.id.gvHubFeatures);
      featureGrid.setOnItemClickListener(this);
      featureGrid.setExpanded(true);

      // The adapter picks the row height from the item count and writes each item's type onto its
      // title view.
      FeatureGridAdapter gridAdapter = new FeatureGridAdapter(this, R.layout.list_item_grid_hub_feature, featureList);
      featureGrid.setAdapter(gridAdapter);
   }

   /**
    * Opens the feature whose type is set as tag on the clicked item's title.
    */
   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      try {
         AppLogger.log(tag, "onItemClick method called.");
         TextView featureTitle = view.findViewById(R.id.featureTitle);
         int featureTag = (int) featureTitle.getTag();
         openFeatureScreen(this, AppState.getInstance().getAppUser(), featureTag);
      } catch (Exception e) {
         AppLogger.logException(e, tag, "Error occur in onItemClick method.");
         Log.e(tag, "Error occur in onItemClick method.", e);
      }
   }

   /**
    * Set the patient identifier detail.
    * @param patientHubDetail patient details.
    */
   public final void setPatientIdentifier(PatientHub patientHubDetail) {
      String[] ptNames = AppUtils.splitCommaPair(patientHubDetail.getPtName());
      patientIdentifier = PatientIdentifierUtils.createDetail(ptNames[0], ptNames[1], patientDob, patientSex, patientHubDetail.getAge());
      PatientIdentifierBinder.getInstance().bindView(findViewById(R.id.rlPtIdentifierMainView), patientIdentifier, false, null);
      if (PatientIdentifierUtils.isPatientIdentifierEnabled()) {
         PatientIdentifierDetail detail = patientHubDetail.getPatientIdentifierDetail();
         if (detail != null && !detail.getId().isEmpty()) {
            patientIdentifier = detail;
            PatientIdentifierBinder.getInstance().bindView(findViewById(R.id.rlPtIdentifierMainView), patientIdentifier, false, null);
         } else {
            Toast.makeText(this, R.string.failed_to_fetch_patient_details, Toast.LENGTH_LONG).show();
            exitScreen();
         }
      }
   }

   /**
    * Open reason dialog.
    */
   public final void showAccessReasonDialog() {
      AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AppCompatAlertDialogStyle));
      final AlertDialog alertDialog;
      builder.setCancelable(false);
      builder.setMessage(R.string.to_access_patient_record_provide_reason_and_click_ok);
      final EditText editText = new EditText(this);
      // Length and character limits are attached before the field is placed in the dialog.
      addDataTruncationWatchers(editText);
      builder.setView(editText);
      builder.setPositiveButton(R.string.dialog_ok, null);
      builder.setNegativeButton(R.string.cancel, null);
      alertDialog = builder.create();
      alertDialog.show();

      Button dialButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
      dialButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            String reason = editText.getText().toString().trim();
            if (!reason.isEmpty()) {
               alertDialog.dismiss();
               // A non-empty reason closes the dialog and sends it as the "securityReason" header
               // without the refresh flag; Cancel only closes it, leaving the no-access panel on
               // screen.
               fetchHubDetail(false, reason);
            } else {
               Toast.makeText(PatientHubHome.this, R.string.please_provide_reason, Toast.LENGTH_SHORT).show();
            }
         }
      });
      Button dialButton2 = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
      dialButton2.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            alertDialog.dismiss();
         }
      });
   }

   /**
    * Update the visibility of soltevan button.
    */
   public final void updateSolteVanButton() {
      boolean hasSolteVanPermissions = SolteVanSessionUtils.isSolteVanActivated() && SolteVanSessionUtils.isTelemedEnabledForUser();
      boolean hasAppointmentForPatient = hubFeatures != null && hubFeatures.getAppointments() != null;
      boolean soltevanShown = hasSolteVanPermissions && hasAppointmentForPatient && (1 == AppState.getInstance().getAppUser().getUser_type()) && (1 == webEnabled);
      if (!soltevanShown) {
         findViewById(R.id.ibStartSolteVanPtHub).setVisibility(View.GONE);
      } else {
         findViewById(R.id.ibStartSolteVanPtHub).setOnClickListener(this);
         findViewById(R.id.ibStartSolteVanPtHub).setVisibility(View.VISIBLE);
      }
   }

   public final void exitScreen() {
      // finish() only schedules the close, so callers keep running after exitScreen returns;
      // onCreate returns right after it for that reason.
      finish();
      ((EmobileApplication)getApplication()).resetShowPinDialog();
   }

   /******************************************* START SOLTEVAN MODULE LOGIC ****************************************/
   public final void openSolteVanAppointment() {
      AppLogger.log(tag, "openCreateAppointmentScreenForSolteVan method called.");
      Intent appointment = new Intent(this, PatientHubCreateAppointment.class);
      appointment.putExtra("tag_patient_sex", patientSex);
      appointment.putExtra("tag_patient_dob", patientDob);
      appointment.putExtra("tag_patient_identifier", patientIdentifier);
      appointment.putExtra("open_from_tv_pt_hub", true);
      startActivityForResult(appointment, 101);
   }
   /**************************************************** END SOLTEVAN MODULE LOGIC *****************************************************************************/

   /********************************************************* START H2H MODULE LOGIC ****************************************************************************/
   /**
    * Check whether all necessary steps are done for making a call, then show popup of enrollments if multiple else start the call.
    * @param callCategory call category like AUDIO/VIDEO.
    */
   public final void startH2hCallOrShowEnrollments(int callCategory, List<H2HPatientEnrollment> enrollmentList) {
      AppLogger.log(tag, "showPtEnrollmentPopUpOrStartH2hCall method called. CallType: " + callCategory);
      AppUser userPref = AppState.getInstance().getAppUser();
      int enrollmentFlag = userPref.getH2HProcessStatusFlag();
      if (2 != enrollmentFlag) {
         Toast.makeText(this, R.string.device_not_enroll_message, Toast.LENGTH_LONG).show();
         AppLogger.log(tag, "showPtEnrollmentPopUpOrStartH2hCall :: Device has not been enroll for H2H.");
         return;
      }
      if (enrollmentList == null) {
         return;
      }
      H2HHelper.setCallType(callCategory);
      // Exactly one enrollment starts the call at once; any other size opens EnrollmentDialog,
      // whose choice comes back through onEnrollmentSelected.
      if (1 == enrollmentList.size()) {
         AppLogger.log(tag, "showPtEnrollmentPopUpOrStartH2hCall :: Single enrollment found, make direct call.");
         openH2HAudioVideoCall(enrollmentList.get(0));
      } else {
         AppLogger.log(tag, "showPtEnrollmentPopUpOrStartH2hCall :: Multiple enrollments found, need to show enrolled patients list.");
         EnrollmentDialog dialog = new EnrollmentDialog(this, this, enrollmentList);
         dialog.show();
      }
   }

   @Override
   public void onEnrollmentSelected(H2HPatientEnrollment enrollment) {
      AppLogger.log(tag, "selectedItem method called.");
      openH2HAudioVideoCall(enrollment);
   }

   /**
    * Prepares the call parameters and opens the audio/video call screen.
    */
   public final void openH2HAudioVideoCall(H2HPatientEnrollment enrollment) {
      AppLogger.log(tag, "openH2HAudioVideoCallActivity method called.");
      String patientName = AppUtils.defaultIfEmpty(patient.getLname(), "") + ", " + AppUtils.defaultIfEmpty(patient.getFname(), "");
      H2HHelper.initCallParam(enrollment, 101, patientName);
      // Registers this screen so the call activity can later deliver onCallParamReady; onDestroy
      // clears the registration.
      H2HAudioVideoCallActivity.setCallLogListener(this);
      Intent audioVideoCallIntent = new Intent(this, H2HAudioVideoCallActivity.class);
      audioVideoCallIntent.putExtra("tag_patient_identifier", patientIdentifier);
      startActivity(audioVideoCallIntent);
   }

   /**
    * Open the call summary screen after each successful call made.
    *
    */
   @Override
   public void onCallParamReady(H2HCallParam callDetail) {
      AppLogger.log(tag, "onCallComplete method called.");
      openH2HCallSummary(callDetail);
   }

   /**
    * The two booleans tell the summary screen whether the hub offered the appointment and new
    * telephone encounter features; both are false while hubFeatures is null.
    */
   public final void openH2HCallSummary(H2HCallParam callDetail) {
      AppLogger.log(tag, "openH2HCallSummaryScreen method called.");
      Intent callSummaryIntent = new Intent(this, H2HCallSummaryActivity.class);
      callSummaryIntent.putExtra("tag_patient_sex", patientSex);
      callSummaryIntent.putExtra("tag_patient_dob", patientDob);
      callSummaryIntent.putExtra("hub_new_appointment_accessible", hubFeatures != null && hubFeatures.getAppointments() != null);
      callSummaryIntent.putExtra("hub_new_tel_enc_accessible", hubFeatures != null && hubFeatures.getNewTelEncounters() != null);
      callSummaryIntent.putExtra("call_details", callDetail);
      callSummaryIntent.putExtra("WebEnabled", webEnabled);
      callSummaryIntent.putExtra("tag_patient_identifier", patientIdentifier);
      startActivity(callSummaryIntent);
      overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
   }

   /**
    * Writes patientSex onto the current patient object and adds it to the recent list held in
    * AppState when the list doesn't already contain it (by Patient.equals).
    */
   public final void saveRecentPatient() {
      AppState state = AppState.getInstance();
      List<Patient> recentPatient = state.getRecentPatients();

      Patient newPatient = this.patient;
      newPatient.setGenderShortForm(patientSex);

      if (recentPatient == null) {
         recentPatient = new ArrayList<>();
      }
      if (!recentPatient.contains(newPatient)) {
         // The list is capped at ten: when it holds exactly ten, the oldest entry at index 0 is
         // removed before the new one is appended.
         if (recentPatient.size() == 10) {
            recentPatient.remove(0);
         }
         recentPatient.add(newPatient);
         // The list is handed back to AppState only when a patient was added.
         state.setRecentPatients(recentPatient);
      }

   }

   /**
    * Display the last sync detail view for PSAC patient.
    *
    * @param lastSyncDetail lastSyncDetail.
    * @param accessPermitted true to show the no-access message instead of the hub details.
    */
   public final void setPsacLastSyncDetail(String lastSyncDetail, boolean accessPermitted) {
      AppLogger.log(tag, "setPSACLastSyncDetail method called.");
      if (lastSyncView != null) {
         lastSyncView.setText(getString(R.string.psac_patient_hub_text, lastSyncDetail));
      }

      if (accessPermitted) {
         ((TextView)findViewById(R.id.tvPSACNoAccessMessage)).setText(getString(R.string.psac_progress_note_text, lastSyncDetail));
         findViewById(R.id.llPSACNoAccess).setVisibility(View.VISIBLE);
         findViewById(R.id.scrollViewHubHome).setVisibility(View.GONE);
      } else {
         findViewById(R.id.llPSACNoAccess).setVisibility(View.GONE);
         findViewById(R.id.scrollViewHubHome).setVisibility(View.VISIBLE);
      }
   }

   /**
    * Show the H2h call icons on strength of H2H is enabled and patient enrollments.
    * @param enrollments PatientEnrollments detail.
    */
   public final void showH2HCallIcons(List<H2HPatientEnrollment> enrollments) {
      AppLogger.log(tag, "showHideH2HCallIcons method called.");
      AppUser userPref = AppState.getInstance().getAppUser();
      boolean showH2HCallIcons = (1 == userPref.getH2hEnable()) && (!AppUtils.isNullOrEmpty(enrollments));
      if (showH2HCallIcons) {
         AppLogger.log(tag, "showHideH2HCallIcons :: H2H is enabled and patient enrollment list found.");
         findViewById(R.id.llH2HCallIconsView).setVisibility(View.VISIBLE);
         findViewById(R.id.ibAudioCall).setOnClickListener(this);
         findViewById(R.id.ibVideoCall).setOnClickListener(this);
         // Copies the list so that later changes to the response object don't change the stored
         // enrollments.
         this.enrollments = new ArrayList<>(enrollments);
      }
   }
   /********************************************************* END H2H MODULE LOGIC ****************************************************************************/

   /********************************************************* START AddData TRUNCATION LOGIC ****************************************************************************/
   /**
    * Add truncation watchers to editText if row data comes out to be invalid.
    *
    * @param editText target editText.
    */
   public final void addDataTruncationWatchers(final EditText editText) {
      AppState state = AppState.getInstance();
      if (!state.getPreferences().isDataTruncationEnable()) {
         return;
      }
      List<ValidationData> reasonValidation = state.getValidationConfig().getPSACReason();
      for (ValidationData data : reasonValidation) {
         if (FieldValidationHelper.matchesValidation("reason", data)) {
            editText.addTextChangedListener(new PatternTextWatcher(data.getMaxLength(), data.getSpecialCharPattern(), editText, this));
         }
      }
   }

   @Override
   public void showHintAt(EditText editText, int maxlength) {
      String hintAtMessage = getString(R.string.max_length_message, maxlength);
      FieldValidationHelper.showErrorToast(hintAtMessage, editText);
   }

   @Override
   public void showHint(EditText editText, String digitsAllowed) {
      String hintMessage = getString(R.string.invalid_char_message, digitsAllowed);
      FieldValidationHelper.showErrorToast(hintMessage, editText);
   }

   /********************************************************* END AddData TRUNCATION LOGIC ****************************************************************************/

   /******************************************* START ON CLICK EVENT LOGIC OF FEATURE **********************************************************************/

   /**
    * Open feature open on base of its type.
    *
    * @param context Context.
    * @param userPreferences userPreferences.
    * @param opType feature type.
    */
   public final void openFeatureScreen(Context context, AppUser userPreferences, int opType) {
      Intent intent = null;
      switch (opType) {
         case 1:
            intent = createFeatureIntent(context, userPreferences, hubFeatures, opType, PatientHubEncounters.class);
            break;
         case 2:
            intent = createFeatureIntent(context, userPreferences, hubFeatures, opType, PatientHubLabs.class);
            break;
         case 3:
            intent = createFeatureIntent(context, userPreferences, hubFeatures, opType, PatientHubMedicalSummary.class);
            break;
         case 4:
            intent = createFeatureIntent(context, userPreferences, hubFeatures, opType, PatientHubePrescription.class);
            // addEpresExtras adds the 2017 support flag, the pediatric flag and the vitals only
            // when support is on.
            addEpresExtras(intent);
            break;
         case 6:
            intent = createFeatureIntent(context, userPreferences, hubFeatures, opType, ChargeCaptureDetailActivity.class);
            if (intent != null) {
               // The charge screen gets the patient id and a "Last, First" name built directly
               // from the cached patient.
               intent.putExtra("cameFromWhere", 5);
               intent.putExtra("ptid", patient.getPatientid());
               intent.putExtra("patientName", patient.getLname()+", "+patient.getFname());
            }
            break;
         case 7:
            intent = createFeatureIntent(context, userPreferences, hubFeatures, opType, PatientHubCreateAppointment.class);
            break;
         case 5:
            intent = createFeatureIntent(context, userPreferences, hubFeatures, opType, PatientHubNewTelEncounters.class);
            if (intent != null) {
               intent.putExtra("WebEnabled", webEnabled);
            }
            break;
         case 8:
            intent = createFeatureIntent(context, userPreferences, hubFeatures, opType, PatientHubOrderDILab.class);
            if (intent != null) {
               // Types 8 and 9 open the same activity and differ only in this extra: 0 for order
               // lab, 1 for order DI.
               intent.putExtra("tag_lab_type_di_lab", 0);
            }
            break;
         case 9:
            intent = createFeatureIntent(context, userPreferences, hubFeatures, opType, PatientHubOrderDILab.class);
            if (intent != null) {
               intent.putExtra("tag_lab_type_di_lab", 1);
            }
            break;
      }
      if (intent != null) {
         // Extras shared by every feature screen are added only once an intent exists.
         intent.putExtra("tag_patient_sex", patientSex);
         intent.putExtra("tag_patient_dob", patientDob);
         intent.putExtra("tag_patient_identifier", patientIdentifier);
         startActivityForResult(intent, opType);
      }
   }

   /**
    * Create  the respective feature intent on access grant to an feature from hub.
    *
    * @param context Context of activity.
    * @param userPreferences User preference details.
    * @param hubFeatures Hub feature details.
    * @param opType feature type.
    * @param targetClass target classes.
    * @return the feature intent, or null when the feature is not accessible.
    */
   public final Intent createFeatureIntent(Context context, AppUser userPreferences, HubFeatures hubFeatures, int opType,
                                     Class<?> targetClass) {
      Intent intent = null;
      boolean fromtPatientBased = AppUtils.hasUserTypeTwo(userPreferences);
      if (fromtPatientBased) {
         if (!AppUtils.isNullOrEmpty(getFeatureValue(hubFeatures, opType))) {
            intent = new Intent(context, targetClass);
         }
      } else {
         intent = new Intent(context, targetClass);
      }
      return intent;
   }

   /**
    * Fetch the value from hubFeature params.
    *
    * @param hubFeatures hubFeature details.
    * @param featureId feature type.
    * @return feature value.
    */
   public String getFeatureValue(HubFeatures hubFeatures, int featureId) {
      String value = "";
      if (hubFeatures == null) {
         return value;
      }

      if (1 == featureId) {
         value = hubFeatures.getEncounters();
      } else if (2 == featureId) {
         value = hubFeatures.getLabs();
      } else if (3 == featureId) {
         value = hubFeatures.getMedicalSummary();
      } else if (4 == featureId) {
         value = hubFeatures.getePrescription();
      } else if (5 == featureId) {
         value = hubFeatures.getNewTelEncounters();
      } else if (6 == featureId) {
         value = hubFeatures.getNewBilling();
      } else if (7 == featureId) {
         value = hubFeatures.getAppointments();
      } else if (8 == featureId) {
         value = hubFeatures.getOrderLab();
      } else if (9 == featureId) {
         value = hubFeatures.getOrderDi();
      }
      return value;
   }

   /**
    * Represents the grid adapter for set of feature first is being shown on hub.
    */
   public class FeatureGridAdapter extends ArrayAdapter<ImageItem> {
      public int                    layoutResId;
      public ArrayList<ImageItem>   items;
      public int columnCount;

      public FeatureGridAdapter(Context context, int layoutResourceId, ArrayList<ImageItem> data) {
         super(context, layoutResourceId, data);
         this.layoutResId = layoutResourceId;
         this.items = data;
         // Up to 3 items give 1, 4 to 6 give 2, 7 or more give 3; getView divides the grid height
         // by this value.
         if (items.size() <= 3) {
            this.columnCount = 1;
         } else if (items.size() <= 6) {
            this.columnCount = 2;
         } else {
            this.columnCount = 3;
         }
      }

      /**
       * Reuses recycled rows through FeatureViewHolder. The row height is set only when a row is
       * first inflated and the parent has already been measured.
       */
      @NonNull
      @Override
      public View getView(int position, View convertView, @NonNull ViewGroup parent) {
         View row = convertView;
         FeatureViewHolder holder;

         if (row == null) {
            row = layoutInflater.inflate(layoutResId, parent, false);
            int parentHeight = parent.getHeight();
            if (parentHeight > 0) {
               AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) row.getLayoutParams();
               // For example, a 600 px grid with divisor 3 gives 200 px rows; any result at or
               // below the 90 dp threshold is replaced by 95 dp.
               int height = parentHeight / columnCount;
               int minHeight = AppUtils.dpToPx(90);
               layoutParams.height = (height <= minHeight) ? AppUtils.dpToPx(95) : height;
            }
            holder = new FeatureViewHolder();
            holder.titleView = row.findViewById(R.id.featureTitle);
            holder.iconView = row.findViewById(R.id.featureIcon);
            row.setTag(holder);
         } else {
            holder = (FeatureViewHolder) row.getTag();
         }

         ImageItem item = items.get(position);
         holder.titleView.setText(item.getLabel());
         holder.iconView.setImageBitmap(item.getBitmap());
         // The item's count holds the feature type, which onItemClick reads back from this tag.
         holder.titleView.setTag(item.getCount());
         return row;
      }

      public class FeatureViewHolder {
         public TextView titleView;
         public ImageView iconView;
      }
   }

   /**
    * Add extras for Epres2017 support.
    *
    * @param intent Intent.
    */
   public final Intent addEpresExtras(Intent intent) {
      if (intent != null && epres2017Supported) {
         intent.putExtra("is_epres_2017_support_in_emr", epres2017Supported);
         intent.putExtra("is_pediatric_patient", pediatricPatient);
         intent.putExtra("patient_vitals", patientVitalData);
      }
      return intent;
   }

   /**
    * Update epres2017 vitals fields with server data.
    *
    * @param patientHubDetail response object.
    */
   public final void updateEpres2017Vitals(PatientHub patientHubDetail) {
      epres2017Supported = patientHubDetail.isEpres2017SupportInEMR();
      if (epres2017Supported) {
         PatientVitalsResponse vitalsResponse = patientHubDetail.getPatientVitals();
         if (vitalsResponse != null) {
            pediatricPatient = vitalsResponse.isPediatricPatient();
            patientVitalData = vitalsResponse.getPatientVitalData();
         }
      }
   }
   /******************************************* END ON CLICK EVENT LOGIC OF FEATURE **********************************************************************/
}
