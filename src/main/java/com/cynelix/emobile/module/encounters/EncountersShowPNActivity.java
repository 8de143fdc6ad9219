/*
 * Fetches one encounter's progress note from the server and shows its HTML in a WebView, with a
 * header, a lock icon and a patient identifier. onCreate builds the action bar and fills the
 * header from the intent extras, and each onResume calls fetchVellaLin, which posts a request
 * whose reply comes back through the TaskCallback methods onResult and onError2. A usable reply
 * goes from onResult to parseVellaLin, which stores the note with setProgressNote before
 * displayProgressNote reads it back. The showOb flag is shared by the fetch and the click handler:
 * it is sent as the pgnotes header, and the OB button flips it and fetches again.
 */
package com.cynelix.emobile.module.encounters;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.patientidentifier.PatientIdentifierBinder;
import app.patientidentifier.PatientIdentifierUtils;
import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.TaskCallback;
import app.util.RequestTask;
import app.util.ServerConfig;
import app.core.AppLogger;
import com.google.gson.Gson;

import com.cynelix.emobile.EmobileApplication;
import com.cynelix.emobile.ParentActivity;
import com.cynelix.emobile.R;
import com.cynelix.emobile.pojo.patienthub.HubProgressNote;
import com.cynelix.emobile.pojo.patienthub.HubVellaLinResponse;
import com.cynelix.emobile.pojo.patientidentifier.PatientIdentifierDetail;
import com.cynelix.emobile.utilities.HTTPRequestWrapper;

/**
 * Acts as its own network callback and as the click listener for both the sync layout and the
 * OB/PN toggle button.
 */
public class EncountersShowPNActivity extends ParentActivity implements TaskCallback, View.OnClickListener {

    public static final String TAG = EncountersShowPNActivity.class.getSimpleName();
    /**
     * Read from the "encId" extra; it stays 0 when the activity starts without extras, and that 0
     * is still sent to the server.
     */
    public long encounterId;
    public int patientId;
    public WebView documentWebView;
    public TextView noAccessTextView;
    /**
     * Last successfully parsed note, set only in parseVellaLin and read back by
     * displayProgressNote.
     */
    public HubProgressNote progressNote;
    public Button obButton;
    /**
     * Comes from the server note, or is rebuilt from patientName when the patient identifier
     * feature is off.
     */
    public PatientIdentifierDetail patientIdentifierDetail;
    public String patientName;

    /**
     * 0 asks for the normal progress note and 1 for the OB notes; it is sent as the pgnotes header
     * on every fetch.
     */
    public int showOb = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.encounters_show_pn_view);

        //region :: Custom Action Bar
        View actionBarView = getLayoutInflater().inflate(R.layout.custom_actionbar_charge_detail_save,
                                                         null);
        TextView sherlockTitle = (TextView) actionBarView.findViewById(R.id.sherlockTitle);
        sherlockTitle.setText(R.string.progress_note);
        // This layout shows the sync icon, so tapping it forces a new fetch instead of saving.
        LinearLayout saveLayout = (LinearLayout) actionBarView.findViewById(R.id.saveLayout);
        saveLayout.setVisibility(View.VISIBLE);
        ImageView dividerLineLeft = (ImageView) actionBarView.findViewById(R.id.dividerLineLeft);
        dividerLineLeft.setVisibility(View.VISIBLE);
        ImageView saveIcon = (ImageView) actionBarView.findViewById(R.id.rightSaveIcon);
        saveIcon.setBackgroundResource(R.drawable.sync_white);
        saveLayout.setOnClickListener(this);

        LinearLayout fxIcon = (LinearLayout) actionBarView.findViewById(R.id.faxIconView);
        fxIcon.setVisibility(View.GONE);

        AppUtils.setCustomDetailActionBar(actionBarView, this);
        //endregion

        Bundle extras = getIntent().getExtras();
        // Without extras the header views keep their layout defaults and the ids stay 0.
        if (null != extras) {

            encounterId = extras.getLong("encId");
            patientId = extras.getInt("patientID");
            patientName = extras.getString("patientName");

            String reason = extras.getString("encReason");
            String date = extras.getString("encDate");
            String visitType = extras.getString("encVisitType");
            int lockStatus = extras.getInt("encLockStatus");

            TextView reasonTV = (TextView) findViewById(R.id.reasonTV);
            reasonTV.setText(reason);

            TextView dateTV = (TextView) findViewById(R.id.dateTV);
            dateTV.setText(date);

            TextView visitTypeTV = (TextView) findViewById(R.id.visit_typeTV);
            visitTypeTV.setText(visitType);

            // Only 1 shows the locked icon; any other value, including 0 from a missing extra,
            // shows unlocked. displayProgressNote later replaces this icon using the server's
            // encounter status.
            if (1 == lockStatus) {
                findViewById(R.id.lockIV).setBackgroundResource(R.drawable.lock_icon_pn);
            } else {
                findViewById(R.id.lockIV).setBackgroundResource(R.drawable.unlock_icon);
            }

        }

        documentWebView = (WebView) findViewById(R.id.documentWebView);
        noAccessTextView = (TextView) findViewById(R.id.noAccessTextView);
        documentWebView.getSettings().setBuiltInZoomControls(true);

        obButton = (Button) findViewById(R.id.pnOBButton);
        // Each new creation starts in progress-note mode, matching the button label set just
        // below.
        showOb = 0;
        obButton.setText(R.string.show_pn);
        obButton.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate reloads the note, with a loading dialog, every
        // time the activity returns to the foreground.
        fetchVellaLin();
    }

    @Override
    public void onDestroy() {
        patientIdentifierDetail = null;
        patientName = null;
        super.onDestroy();
    }

    public void fetchVellaLin() {
        Dialog loadingDialog = DialogUtils.createLoadingDialog(this, null);
        HTTPRequestWrapper contactRequest = new HTTPRequestWrapper(ServerConfig.getSessionKey(),
                                                                   HTTPRequestWrapper.RequestType.POST,
                                                                   HTTPRequestWrapper.ResponseType.STRING);

        contactRequest.setHeader("uid", ServerConfig.getUserName());
        contactRequest.setHeader("access_token", ServerConfig.getDeviceToken());
        contactRequest.setHeader("action", "getVellaLin");

        // patientId is an int and is widened to long for the long header.
        contactRequest.setLongHeader("encounterid", encounterId);
        contactRequest.setLongHeader("patientid", patientId);
        // refresh and getSyncDate are sent as 1 on every fetch; only pgnotes changes between
        // calls.
        contactRequest.setLongHeader("refresh", 1L);

        // pgnotes = 1 (i.e. true) = OB
        // pgnotes = 0 (i.e. false) = PN
        contactRequest.setLongHeader("pgnotes", showOb);
        contactRequest.setLongHeader("getSyncDate", 1L);


        // The activity is passed as both context and callback, together with the dialog and the
        // request; String.class matches the STRING response type set on the wrapper.
        RequestTask requestTask = new RequestTask(this, this, loadingDialog, contactRequest);
        requestTask.execute(String.class);
    }

    @Override
    public void onResult(final Object result) {
        try {

            if (result instanceof String) {
                String strResult = (String) result;

                // Plain-string replies are checked before any parsing; only a result that is
                // neither "noaccess", empty nor "failed" reaches parseVellaLin. A non-String
                // result is ignored and leaves the screen as it was.
                if ("noaccess".equalsIgnoreCase(strResult)) {
                    documentWebView.setVisibility(View.GONE);
                    noAccessTextView.setVisibility(View.VISIBLE);
                    noAccessTextView.setText(R.string.patient_information_classified_contact_administrator);
                } else if ("".equals(strResult) || "failed".equalsIgnoreCase(strResult)){
                    documentWebView.setVisibility(View.GONE);
                    noAccessTextView.setVisibility(View.VISIBLE);
                    noAccessTextView.setText(R.string.patient_information_currently_unavailable_on_eclinicalmobile);
                } else {
                    parseVellaLin(strResult);
                }
            }

        } catch (Exception e) {

            // Any exception thrown while parsing lands here, for example malformed JSON or a
            // success reply without a note body. The user then sees two toasts, this one and the
            // one from onError2, and the activity closes.
            AppLogger.log(e, TAG, "Error occur in onSuccess method.");
            Log.e(TAG, "Error occur in onSuccess method.", e);
            Toast.makeText(this, R.string.try_again_message, Toast.LENGTH_SHORT).show();
            onError2(null);

        }
    }

    @Override
    public void onError2(String message) {
        // A null message, as passed from onResult and handleFailedResponse, is replaced with a
        // fixed default text.
        if (message == null) {
            message = "Fail to progress note. Please try again.";
        }

        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        AppLogger.log(TAG, "Fail to fetch encounter detail from server");
        Log.e(TAG, "Fail to fetch encounter detail from server");
        // Every error path ends the activity, so the user returns to the previous screen instead
        // of an empty WebView.
        finish();
        ((EmobileApplication) getApplication()).resetShowPinDialog();
    }

    /**
     * Only a non-null reply whose status is "success" (case-insensitive) is displayed; anything
     * else goes to handleFailedResponse.
     */
    public final void parseVellaLin(String strResult) {

        // parse the JSON response
        HubVellaLinResponse vellaLinResponse = new Gson().fromJson(strResult, HubVellaLinResponse.class);

        // firstly check whether the result is valid or not
        if (vellaLinResponse != null && "success".equalsIgnoreCase(vellaLinResponse.getStatus())) {
            AppLogger.log(TAG, "onSuccess :: status SUCCESS found.");

            documentWebView.setVisibility(View.VISIBLE);
            noAccessTextView.setVisibility(View.GONE);

            HubProgressNote progNote = vellaLinResponse.getResponse();
            // A null note body throws here, and onResult's catch handles it.
            boolean isExternallyMapped = "0".equalsIgnoreCase(progNote.getIsOBVisit());
            // This equals isExternallyMapped || showOb != 0. For example, isOBVisit "0" gives true
            // whatever showOb is, while isOBVisit "1" gives true only when showOb is 1.
            final boolean isOBVisit = isExternallyMapped ? isExternallyMapped : showOb != 0;//showOb is 0 for normalPN and 1 for OB.

            // update the boolean property before storing it in local-instance.
            progNote.setVellaLin(isOBVisit);
            // Must come before displayProgressNote, which reads the note through getProgressNote.
            setProgressNote(progNote);
            displayProgressNote();

        } else {
            handleFailedResponse(vellaLinResponse);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Clicks on any other id match no case and are ignored.
            int vid = v.getId();
            switch (vid) {
                case R.id.saveLayout:
                    // force sync
                    fetchVellaLin();
                    break;

                case R.id.pnOBButton:
                    // update the button text and then re-fetch progress-notes
                    if (showOb == 0) {
                        showOb = 1;
                        obButton.setText(R.string.show_ob);
                    } else {
                        showOb = 0;
                        obButton.setText(R.string.show_pn);
                    }

                    fetchVellaLin();
                    break;
            }


        } catch (Exception e) {
            Log.e(TAG, "Error occur in onClick method.", e);
            AppLogger.log(e, TAG, "Error occur in onClick method.");
        }
    }

    public final void displayProgressNote() {

        // refreshPatientIdentifier may overwrite this with a detail built from patientName.
        patientIdentifierDetail = getProgressNote().getPatientIdentifierDetail();

        // need to bind the identifier.
        refreshPatientIdentifier();

        // let this WebView load data
        documentWebView.loadDataWithBaseURL(null, getProgressNote().getHtml(), "text/html; charset=utf-8", "UTF-8", null);

        // An encStatus of "0" shows unlocked and any other value shows locked, replacing the icon
        // chosen from the intent extras.
        if("0".equalsIgnoreCase(getProgressNote().getEncStatus())){
            ((ImageView)findViewById(R.id.lockIV)).setBackgroundResource(R.drawable.unlock_icon);
        } else {
            ((ImageView)findViewById(R.id.lockIV)).setBackgroundResource(R.drawable.lock_icon_pn);
        }

        // The toggle is shown only when the server marks the visit as OB with "1"; for any other
        // value it is hidden.
        if ("1".equalsIgnoreCase(getProgressNote().getIsOBVisit())){
            obButton.setVisibility(View.VISIBLE);
        } else {
            obButton.setVisibility(View.GONE);
        }

    }

    public HubProgressNote getProgressNote() {
        return progressNote;
    }

    public void setProgressNote(HubProgressNote progressNote) {
        this.progressNote = progressNote;
    }

    /**
     * Leads to one of three outcomes: a no-access message, an unavailable message, or closing the
     * activity.
     */
    public final void handleFailedResponse(HubVellaLinResponse vellaLinResponse) {
        AppLogger.log(TAG, "handleFailedResponseScenario method called.");

        if (vellaLinResponse != null && "failed".equalsIgnoreCase(vellaLinResponse.getStatus())) {

            // so we've FAILED response.
            HubProgressNote progressNote = vellaLinResponse.getResponse();

            // defaultIfEmpty guards against a null reason, and a missing last-modified value is
            // formatted into the message as an empty string.
            if (progressNote != null &&
                    "noaccess".equalsIgnoreCase(AppUtils.defaultIfEmpty(progressNote.getReason(), ""))) {
                AppLogger.log(TAG, "handleFailedResponseScenario :: status FAILED :: NOACCESS response");
                noAccessTextView.setText(getString(R.string.psac_progress_note_text, AppUtils.defaultIfEmpty(progressNote.getLastModified(), "")));
                // The no-access text is top-aligned, while the unavailable text below is centered.
                noAccessTextView.setGravity(Gravity.TOP | Gravity.START);
                noAccessTextView.setVisibility(View.VISIBLE);
                documentWebView.setVisibility(View.GONE);
            } else {
                // failed and EMPTY response, in this case just ask to try again later.
                AppLogger.log(TAG, "handleFailedResponseScenario :: status FAILED :: EMPTY response.");
                // Covers a "failed" status whose body is missing or gives a reason other than
                // "noaccess".
                noAccessTextView.setText(R.string.patient_information_currently_unavailable_on_eclinicalmobile);
                noAccessTextView.setGravity(Gravity.CENTER);
                noAccessTextView.setVisibility(View.VISIBLE);
                documentWebView.setVisibility(View.GONE);
            }

        } else {

            // Reached for a null reply and also for any status other than "success" or "failed".
            AppLogger.log(TAG, "handleFailedResponseScenario :: NULL response.");
            // NULL response. weird case.
            onError2(null);
        }
    }

    /**
     * When the identifier feature is off, the detail is rebuilt from the comma-separated
     * patientName, and a null name is first replaced with an empty string. The view is bound in
     * both cases, with either the server's detail or the rebuilt one.
     */
    public final void refreshPatientIdentifier() {
        if (!PatientIdentifierUtils.isPatientIdentifierEnabled()) {
            String[] names = AppUtils.splitCommaPair(AppUtils.defaultIfEmpty(patientName, ""));
            patientIdentifierDetail = PatientIdentifierUtils.createDetail(names[0], names[1], "", "");
        }

        PatientIdentifierBinder.getInstance().bindView(findViewById(R.id.viewPtIdentifierEncPN),
                                                       patientIdentifierDetail, false, null);
    }
}
