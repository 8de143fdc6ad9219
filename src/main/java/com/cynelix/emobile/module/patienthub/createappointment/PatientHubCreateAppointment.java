/*
 * Screen for choosing a facility, practice, provider, visit type, date and time for the current
 * patient, then either searching the server for open slots or booking one directly. Choosing a
 * provider requests that provider's visit types, and a facility under the enterprise directory
 * starts a background practice lookup that sets practiceId. All three server requests answer
 * through the same TaskCallback methods, and the responseClass field, set just before each
 * request, decides which handler reads the answer. A successful search opens the result screen and
 * a successful booking opens the confirmation screen, both under request code 5121; RESULT_OK from
 * either closes this screen with RESULT_OK.
 */
package com.cynelix.emobile.module.patienthub.createappointment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.core.AppLogger;
import app.core.AppState;
import app.core.ClearableDatePickerDialog;
import app.core.FacilityAutocompleteAdapter;
import app.core.TimePickerFragment;
import app.patientidentifier.PatientIdentifierBinder;
import app.mmodal.MModalSpeechHelper;
import app.patient.hub.visit.VisitTypeAdapter;
import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.FieldValidationHelper;
import app.util.HintDisplay;
import app.util.RequestExecutor;
import app.util.PatternTextWatcher;
import app.util.PreferenceUtilities;
import app.util.RequestBuilder;
import app.util.RequestTask;
import app.util.ServerConfig;
import app.util.TaskCallback;

import com.cynelix.emobile.EmobileApplication;
import com.cynelix.emobile.ParentActivity;
import com.cynelix.emobile.R;
import com.cynelix.emobile.pojo.datavalidation.ValidationData;
import com.cynelix.emobile.pojo.labs.AssignedTo;
import com.cynelix.emobile.pojo.patienthub.BookedAppointment;
import com.cynelix.emobile.pojo.patienthub.Facility;
import com.cynelix.emobile.pojo.patienthub.HubBookAppointmentResponse;
import com.cynelix.emobile.pojo.patienthub.HubProviderVisit;
import com.cynelix.emobile.pojo.patienthub.SearchApptResponse;
import com.cynelix.emobile.pojo.patientidentifier.PatientIdentifierDetail;
import com.cynelix.emobile.pojo.cylato.Patient;
import com.cynelix.emobile.pojo.schedule.Schedule;
import com.cynelix.emobile.pojo.settings.GeneralSettings;
import com.cynelix.emobile.utilities.DateHelper;
import com.cynelix.emobile.utilities.HTTPRequestWrapper;
import com.cynelix.emobile.utilities.SessionTimeoutException;
import com.cynelix.emobile.view.CustomSpinner;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talmezo.mobile.MMToolbar;
import com.ixnotec.speechanywhere.VuiController;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.stream.XMLStreamException;

import org.json.JSONException;
import org.json.JSONObject;
import org.simpleframework.xml.convert.ConvertException;
import org.simpleframework.xml.core.PersistenceException;
import org.simpleframework.xml.stream.NodeException;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The activity is itself the listener for clicks, item selection, time picks, spinner open events,
 * touches on the notes field, field-limit hints and request results, so each callback below tells
 * its sources apart by view id, item type or the responseClass tag.
 */
public class PatientHubCreateAppointment extends ParentActivity
        implements View.OnClickListener,
        TaskCallback,
        AdapterView.OnItemClickListener,
        AdapterView.OnItemSelectedListener,
        TimePickerDialog.OnTimeSetListener, HintDisplay, View.OnTouchListener, CustomSpinner.SpinnerEventsListener {
    //To displays log
    private static final String TAG = PatientHubCreateAppointment.class.getSimpleName();
    /**
     * Each flag is set when the user opens the matching control (a spinner, the date picker or the
     * time picker) or picks a facility from the list, whether or not a value then changes;
     * collectUpdatedFields turns them into the map used on back press.
     */
    private boolean practiceUpdated, providerUpdated, dateUpdated,
            timeUpdated, preferredTimeUpdated, visitTypeUpdated, facilityChanged;
    /**
     * 0 when no practice applies (enterprise directory off, no practices found, or a failed
     * lookup), -1 while a multi-practice list still shows its placeholder, otherwise the chosen or
     * sole practice id. validateFacilitySelection blocks -1, and bookings send PracticeId only
     * when it is not 0. fetchPractices assigns it while running on the PracticeListTask background
     * thread.
     */
    private int practiceId;
    private TextView dateText;
    private Button findButton;
    private EditText reasonEditText;
    private EditText notesEditText;
    /**
     * Built in initViews on today's date; its listener writes the picked date into dateText in
     * FORMAT_1.
     */
    private ClearableDatePickerDialog datePickerDialog;
    private AutoCompleteTextView facilityAutoComplete;
    private CustomSpinner providerSpinner, preferredTimeSpinner, visitTypeSpinner;
    /**
     * selectedVisitType and assignedProvider are read from their spinners each time a search or
     * booking starts, and the response handlers read these fields again, so they describe the
     * request that was sent rather than the spinners' current state.
     */
    private HubProviderVisit selectedVisitType;
    //This Field need to set patient name, Id and all other detail

    private Patient patient; //need to set initially
    /**
     * Starts empty, then applyDefaultFacility fills it, a pick from the autocomplete list replaces
     * it, and a saved instance state restores it. Its id and name become the FacilityId and
     * FacilityName headers and extras.
     */
    private Facility facility = new Facility();
    private AssignedTo assignedProvider;
    /**
     * The picker delivers a zero-based month, which is what Calendar.set in setDate expects.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = (view, year, month, day) -> setDate(year, month, day);
    /**
     * True when the configuration's enterprise directory value is "yes"; only then are practices
     * loaded from the server, otherwise the practice row is hidden.
     */
    private boolean enterpriseDirectory = false;
    private RelativeLayout modalToolbarLayout = null;
    /**
     * The "Select" placeholder kept at index 0 of the visit type list; a selection equal to it
     * counts as no visit type.
     */
    private HubProviderVisit defaultVisitType;
    /**
     * Records which request is in flight: String.class for provider visits, SearchApptResponse for
     * a search, HubBookAppointmentResponse for a booking. onResult and onError2 choose their
     * handler and default message from it, so it must be set before each RequestTask starts, and a
     * newer request replaces the tag of an older one.
     */
    private Class<?> responseClass;
    /**
     * Found only in h2h and soltevan modes; its tag holds the start time as HH:mm:00 for the
     * server and its text shows the 12-hour form.
     */
    private TextView startTimeText;
    private TimePickerFragment timePickerFragment;
    /**
     * Both mode flags come from the intent extras in onCreate before initViews, which branches on
     * them; either one switches the screen to start-time entry and direct booking.
     */
    private boolean openFromH2hCallSummary;
    private boolean openFromTvPtHub;
    /**
     * Bound into the identifier view in onCreate and passed on to the search result and
     * confirmation screens.
     */
    private PatientIdentifierDetail patientIdentifier;

    /**
     * The layout depends on two application settings: the speech bar setting selects a separate
     * layout and registers its VuiController; otherwise the modal speech setting adds the toolbar
     * and wires the reason and notes fields to it. Any exception during setup cancels with
     * RESULT_CANCELED and closes the screen, the same outcome as missing extras.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            AppLogger.log(TAG, "onCreate call.");
            //checking speech bar value
            String speechBarValue = ((EmobileApplication) this.getApplication()).getSpeechBarValue();
            String mModalSetting = ((EmobileApplication) this.getApplication()).getMModalSetting();
            if ("yes".equalsIgnoreCase(speechBarValue)) {
                //speech bar uses a separate layout
                setContentView(R.layout.patient_hub_create_appointment_speechbar_view);
                ((EmobileApplication) this.getApplication()).setVuiController(findViewById(R.id.vuiControllerCreateAppointment));
            } else if ("yes".equalsIgnoreCase(mModalSetting)) {
                setContentView(R.layout.patient_hub_create_appointment_view);
                // addModalToolbar must run before connectSpeechBar, which looks up the toolbar
                // view inside modalToolbarLayout.
                addModalToolbar();
                //connect speech bar with view
                connectSpeechBar();
            } else {
                setContentView(R.layout.patient_hub_create_appointment_view);
            }
            Bundle extras = getIntent().getExtras();
            // Without extras neither mode flag can be read, so the screen cancels instead of
            // guessing a mode.
            if (extras == null) {
                showToast(getString(R.string.try_again_message));
                setResult(RESULT_CANCELED);
                closeScreen();
                return;
            }
            // Read before setupActionBar, which picks the title from it.
            openFromTvPtHub = extras.getBoolean("open_from_tv_pt_hub", false);
            setupActionBar();
            AppState appState = AppState.getInstance();
            // The patient from shared app state supplies the id and name sent with bookings and
            // passed to the next screens.
            patient = appState.getPatient();
            // check enterprise directory value
            if ("yes".equalsIgnoreCase(appState.getConfiguration().getEnterpriseDirectory())) {
                enterpriseDirectory = true; // need to call webservice
            }
            openFromH2hCallSummary = extras.getBoolean("open_from_h2h_call_summary", false);
            patientIdentifier = extras.getParcelable("tag_patient_identifier");
            //Setup Patient Identifier
            PatientIdentifierBinder.getInstance().bindView(findViewById(R.id.viewPtIdentifierHubCreateAppt),
                    patientIdentifier, false, null);
            // initViews runs last because it branches on both mode flags read above.
            initViews(savedInstanceState);
        } catch (Exception e) {
            AppLogger.logException(e, TAG, "Error occur in onCreate method.");
            showToast(getString(R.string.try_again_message));
            setResult(RESULT_CANCELED);
            closeScreen();
        }
    }

    /**
     * Used on the cancel paths of onCreate and after a child screen returns RESULT_OK.
     */
    private void closeScreen() {
        finish();
        //reset show pin dialog variable
        ((EmobileApplication) getApplication()).resetShowPinDialog();
    }

    /**
     * Gives the scroll view zero height and weight 1 so it fills the space left after the toolbar,
     * which is appended at the end of the main view with the height the helper reports. A view can
     * have only one parent, so the toolbar is first detached from any earlier one. Failures are
     * logged and the screen continues without the toolbar.
     */
    private void addModalToolbar() {
        try {
            //set layout params of the scroll view
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
            findViewById(R.id.svCreateAppointment).setLayoutParams(params);
            //get modal toolbar view
            modalToolbarLayout = (RelativeLayout) MModalSpeechHelper.getToolbarView(this);
            //set modal toolbar view parameter
            modalToolbarLayout.setLayoutParams(
                    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MModalSpeechHelper.getToolbarHeight(this)));
            //remove the modal toolbar from it last parent
            ViewGroup modalToolbarParentView = (ViewGroup) modalToolbarLayout.getParent();
            if (modalToolbarParentView != null) {
                modalToolbarParentView.removeView(modalToolbarLayout);
            }
            //add modal toolbar to main view
            ViewGroup layout = findViewById(R.id.llCreateAppointmentMainView);
            layout.addView(modalToolbarLayout);
        } catch (Exception e) {
            AppLogger.logException(e, TAG, "Error in addMModalToolBarIntoLayout Method");
            Log.e(TAG, "Error in addMModalToolBarIntoLayout method.", e);
        }
    }

    /**
     * Attaches the reason and notes fields to the modal toolbar; if addModalToolbar failed,
     * modalToolbarLayout is null and the resulting exception is only logged.
     */
    private void connectSpeechBar() {
        try {
            EditText[] editTexts = new EditText[2];
            editTexts[0] = findViewById(R.id.reasonET);
            editTexts[1] = findViewById(R.id.notesET);
            MModalSpeechHelper.attachSpeechEditMulti((MMToolbar) modalToolbarLayout.findViewById(R.id.mmModalToolbarView), editTexts, true, this.getApplicationContext());
        } catch (Exception e) {
            AppLogger.logException(e, TAG, "Error in connectWithMModalSpeechBar Method");
            Log.e(TAG, "Error in connectWithMModalSpeechBar method.", e);
        }
    }

    /**
     * The title is the soltevan text when openFromTvPtHub is set and the ordinary create text
     * otherwise; the left part of the custom bar is hidden.
     */
    private void setupActionBar() {
        View view = LayoutInflater.from(this).inflate(R.layout.custom_actionbar_for_detail, null);
        view.findViewById(R.id.leftLayout).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.sherlockTitleDetail))
                .setText(openFromTvPtHub ? R.string.create_soltevan_appointment : R.string.create_appointment);
        view.findViewById(R.id.dividerLine111).setVisibility(View.VISIBLE);
        AppUtils.setCustomDetailActionBar(view, this);
    }

    /**
     * Closes the application's VuiController and drops view and data references before the parent
     * teardown; the delayed facility adapter setup checks for the nulled field.
     */
    @Override
    public void onDestroy() {
        ((EmobileApplication) this.getApplication()).closeVuiController();
        patient = null;
        providerSpinner = null;
        visitTypeSpinner = null;
        facilityAutoComplete = null;
        reasonEditText = null;
        notesEditText = null;
        dateText = null;
        datePickerDialog = null;
        facility = null;
        assignedProvider = null;
        selectedVisitType = null;
        defaultVisitType = null;
        responseClass = null;
        modalToolbarLayout = null;
        findButton = null;
        startTimeText = null;
        timePickerFragment = null;
        preferredTimeSpinner = null;
        super.onDestroy();
    }

    /**
     * Sends the bookAppt request with every booking field as a header. The date is converted from
     * the on-screen FORMAT_1 to FORMAT_4, OverrideConflict is always 1, h2hScribeEncFlag is 1 or
     * 0, and solteVanAppt is added only in soltevan mode. Setting responseClass right before the
     * task starts routes the answer to handleBookApptResponse.
     */
    private void createAppointment() {
        assignedProvider = (AssignedTo) providerSpinner.getSelectedItem();
        selectedVisitType = (HubProviderVisit) visitTypeSpinner.getSelectedItem();
        // No selection or the "Select" placeholder stops here with a toast and no request.
        if (selectedVisitType == null || selectedVisitType.equals(defaultVisitType)) {
            Toast.makeText(this, R.string.please_select_visit_type, Toast.LENGTH_SHORT).show();
        } else {
            // Only the create button calls this, and that button is shown only in h2h and
            // soltevan modes. In those modes startTimeText exists and carries the 24-hour tag
            // that setStartTime writes for the Time header.
            HTTPRequestWrapper wrapper = new HTTPRequestWrapper(ServerConfig.getSessionKey(),
                    HTTPRequestWrapper.RequestType.POST,
                    HTTPRequestWrapper.ResponseType.STRING);
            wrapper.setHeader("uid", ServerConfig.getUserName());
            wrapper.setHeader("access_token",
                    ServerConfig.getDeviceToken());
            wrapper.setHeader("action", "bookAppt");
            wrapper.setHeader("FacilityId", facility.getFacid());
            wrapper.setHeader("FacilityName",
                    facility.getName());
            // A practiceId of 0 means no practice applies, so the header is left out; -1 was
            // already rejected by validateFacilitySelection.
            if (practiceId != 0) {
                wrapper.setLongHeader("PracticeId", practiceId);
            }
            wrapper.setLongHeader("ProviderId",
                    assignedProvider.getId());
            wrapper.setLongHeader("PatientId",
                    patient.getPatientid());
            wrapper.setHeader("PatientName",
                    patient.getLname() + ", " + patient.getFname());
            wrapper.setHeader("VisitType",
                    selectedVisitType.getName());
            wrapper.setHeader("VisitTypeName",
                    selectedVisitType.getDescription());

            //for start time
            wrapper.setHeader("Time",
                    startTimeText.getTag() != null ? AppUtils.defaultIfEmpty((String)
                            startTimeText.getTag(), "") : "");
            //for date
            wrapper.setHeader("Date",
                    DateHelper.getInstance().convertDate(dateText.getText().
                            toString(), DateHelper.ECWDATEFORMATS.FORMAT_1,
                            DateHelper.ECWDATEFORMATS.FORMAT_4));

            wrapper.setHeader("ProviderName",
                    assignedProvider.getName());
            wrapper.setHeader("Reason",
                    reasonEditText.getText().toString());
            wrapper.setHeader("Notes",
                    notesEditText.getText().toString());
            //to check whether appointment happen from h2h
            wrapper.setLongHeader("h2hScribeEncFlag",
                    openFromH2hCallSummary ? 1 : 0);
            //to save appointment even after appointment conflict
            wrapper.setLongHeader("OverrideConflict", 1);
            //When OV book appointment via tv Pt Hub
            if (openFromTvPtHub) {
                wrapper.setLongHeader("solteVanAppt", 1);
            }
            // The loading dialog and this activity as callback go to RequestTask, so the answer
            // arrives through onResult or onError2.
            Dialog progressDialog = DialogUtils.createLoadingDialog(this, null);
            responseClass = HubBookAppointmentResponse.class;
            new RequestTask(this, this, progressDialog, wrapper).execute(String.class);
        }
    }

    /**
     * Clicks from the date text, the find and create buttons and the start time text land here.
     * Showing a picker marks its field as updated right away, even if the user then cancels. The
     * date text is disabled in h2h and soltevan modes, so it sends no clicks there.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dateValueTV:
                if (datePickerDialog != null) {
                    datePickerDialog.show();
                    dateUpdated = true;
                }
                break;

            case R.id.btnFindAppt:
                tryFindAppointments();
                break;

            case R.id.btnCreateApptAndDocument:
                tryCreateAppointment();
                break;

            case R.id.tvStartTimeValue:
                if (timePickerFragment != null) {
                    timePickerFragment.show(getSupportFragmentManager(), "time_picker");
                    timeUpdated = true;
                }
                break;
        }
    }

    /**
     * Validation runs first; runtime errors while building the request are logged, and nothing is
     * sent if one occurs before the task starts.
     */
    private void tryCreateAppointment() {
        try {
            if (validateFacilitySelection()) {
                createAppointment();
            }
        } catch (RuntimeException e) {
            AppLogger.logException(e, TAG, "Error occur in createAppointments method.");
        }
    }

    /**
     * Runs once at the end of initViews, after the default facility is in place. Without the
     * enterprise directory or a facility id, the practice row is hidden and practiceId stays 0, so
     * no PracticeId header is sent.
     */
    private void loadPractices() {
        if (enterpriseDirectory && facility != null && !TextUtils.isEmpty(facility.getFacid())) {
            int id = AppUtils.parseIntOrZero(facility.getFacid(), TAG);
            PracticeListTask practiceInfoListTask = new PracticeListTask(id);
            practiceInfoListTask.execute();
        } else {
            findViewById(R.id.llPracticeLayout).setVisibility(View.GONE);
        }

    }

    /**
     * Same guard as tryCreateAppointment, ending in a search instead of a booking.
     */
    private void tryFindAppointments() {
        try {
            if (validateFacilitySelection()) {
                searchAppointments();
            }
        } catch (RuntimeException e) {
            AppLogger.logException(e, TAG, "Error occur in findAppointments method.");
        }
    }

    // checking whether changes have been made in page
    private Map<String, String> collectUpdatedFields() {
        // Flags are added as "yes" entries only when set, while the reason and notes texts are
        // always added, whether or not they were edited.
        Map<String, String> updatedFields = new HashMap<>(10);
        // The facility counts as changed when picked from the list, when missing, or when the
        // typed text differs from its name ignoring case; name "North Clinic" with text "north
        // clinic" counts as unchanged.
        if (facilityChanged || facility == null || !AppUtils.defaultIfEmpty(facility.getName(), "").equalsIgnoreCase(AppUtils.defaultIfEmpty(facilityAutoComplete.getText().toString(), ""))) {
            updatedFields.put("facilityUpdated", "yes");
        }
        if (practiceUpdated) {
            updatedFields.put("practiceUpdated", "yes");
        }
        if (providerUpdated) {
            updatedFields.put("providerUpdated", "yes");
        }
        if (dateUpdated) {
            updatedFields.put("dateUpdated", "yes");
        }
        // Only the time control shown in the current mode is reported: start time in h2h and
        // soltevan modes, preferred time otherwise.
        if (openFromH2hCallSummary || openFromTvPtHub) {
            if (timeUpdated) {
                updatedFields.put("timeUpdated", "yes");
            }
        } else {
            if (preferredTimeUpdated) {
                updatedFields.put("preferredTimeUpdated", "yes");
            }
        }
        if (visitTypeUpdated) {
            updatedFields.put("visitTypeUpdated", "yes");
        }
        updatedFields.put("reasonET", getViewText(R.id.reasonET));
        updatedFields.put("notesET", getViewText(R.id.notesET));
        return updatedFields;
    }


    /**
     * Passes the map from collectUpdatedFields to the parent's onBackPressed overload.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed(collectUpdatedFields());
    }

    /**
     * The null check covers a delayed call arriving after onDestroy has nulled
     * facilityAutoComplete; item clicks on the list go to onItemClick.
     */
    private void setupFacilityAutoComplete() {
        FacilityAutocompleteAdapter autoCompleteAdapter =
                new FacilityAutocompleteAdapter(this, R.layout.facilityautocomplete_textview_new);
        if (facilityAutoComplete != null) {
            facilityAutoComplete.setAdapter(autoCompleteAdapter);
            facilityAutoComplete.setOnItemClickListener(this);
        }
    }

    /**
     * Seeds the start time with the current hour and minute, so the Time header has a value even
     * if the picker is never opened; the fragment starts at the same time and reports picks to
     * onTimeSet.
     */
    private void initTimePicker() {
        Calendar calendar = Calendar.getInstance();
        int startHour = calendar.get(Calendar.HOUR_OF_DAY);
        int startMinute = calendar.get(Calendar.MINUTE);
        //to set default start time
        setStartTime(startHour, startMinute);
        timePickerFragment = TimePickerFragment.newInstance(startHour, startMinute, false);
        timePickerFragment.setOnTimeSetListener(this);
    }

    /**
     * Sends searchAppt with facility, provider, visit type, preferred time and date. Unlike a
     * booking, the date goes out in its on-screen FORMAT_1 form, and no practice, patient, reason
     * or notes header is sent; those travel to the result screen as extras once the search
     * succeeds.
     */
    private void searchAppointments() {
        assignedProvider = (AssignedTo) providerSpinner.getSelectedItem();
        selectedVisitType = (HubProviderVisit) visitTypeSpinner.getSelectedItem();
        if (selectedVisitType == null || selectedVisitType.equals(defaultVisitType)) {
            Toast.makeText(this, R.string.please_select_visit_type, Toast.LENGTH_SHORT).show();
        } else {
            HTTPRequestWrapper wrapper = new HTTPRequestWrapper(ServerConfig.getSessionKey(),
                    HTTPRequestWrapper.RequestType.POST,
                    HTTPRequestWrapper.ResponseType.STRING);
            wrapper.setHeader("uid", ServerConfig.getUserName());
            wrapper.setHeader("access_token",
                    ServerConfig.getDeviceToken());
            wrapper.setHeader("action", "searchAppt");
            wrapper.setHeader("FacilityId", facility.getFacid());
            wrapper.setHeader("FacilityName",
                    facility.getName());
            wrapper.setLongHeader("ProviderId",
                    assignedProvider.getId());
            wrapper.setHeader("VisitType",
                    selectedVisitType.getName());
            // The value is empty when opened from the h2h call summary, or when the preferred time
            // spinner was never set up (h2h and soltevan modes). getPreferredTimeParam then sends
            // "Anytime".
            String preferredTime = (!openFromH2hCallSummary && preferredTimeSpinner != null) ?
                    (String) preferredTimeSpinner.getSelectedItem() : "";
            wrapper.setHeader("PreferredTime",
                    getPreferredTimeParam(preferredTime));
            wrapper.setHeader("PreferredDate",
                    dateText.getText().toString());
            wrapper.setHeader("ProviderName",
                    assignedProvider.getName());
            Dialog progressDialog = DialogUtils.createLoadingDialog(this, null);
            responseClass = SearchApptResponse.class;
            new RequestTask(this, this, progressDialog, wrapper).execute(String.class);
        }
    }

    /**
     * The stored facility must have a name equal, ignoring case and outer spaces, to the field's
     * trimmed text, so typing over a picked facility fails: picked "North Clinic" but text "North
     * Clin" gives the facility toast. Only when that passes does a practiceId of -1, the
     * placeholder still selected, give the practice toast.
     */
    private boolean validateFacilitySelection() {
        boolean result = true;
        String selectedFacilityName = facilityAutoComplete.getText().toString().trim();
        if (facility.getName().isEmpty() || !AppUtils.trimSafe(facility.getName()).equalsIgnoreCase(selectedFacilityName)) {
            result = false;
            Toast.makeText(this, R.string.please_select_facility, Toast.LENGTH_SHORT).show();
        } else if (practiceId == -1) {
            result = false;
            Toast.makeText(this, R.string.please_select_practice, Toast.LENGTH_SHORT).show();
        }
        return result;
    }

    /**
     * Shows today's date; initViews calls it once.
     */
    public void setDefaultDate() {
        Calendar cal = Calendar.getInstance();
        int mYear = cal.get(Calendar.YEAR);
        int mMonth = cal.get(Calendar.MONTH);
        int mDay = cal.get(Calendar.DAY_OF_MONTH);
        setDate(mYear, mMonth, mDay);
    }

    /**
     * Splits minutes into hours and remainder: 150 gives 2 and 30, so "2 Hours 30 Minutes"; 120
     * gives "2 Hours " with the zero minutes left out; 45 gives "45 Minutes"; 1 gives "1 Minute".
     * A runtime error returns the text built so far.
     */
    private String getFormattedDuration(int totalDuration) {
        String formatedDuration = "";
        try {
            int hours = totalDuration / 60;
            int min = totalDuration % 60;
            if (hours == 0) {
                formatedDuration += min + ((min <= 1) ? " Minute" : " Minutes");
            } else {
                formatedDuration += hours + " Hours ";
                if (min != 0) {
                    formatedDuration += min + ((min <= 1) ? " Minute" : " Minutes");
                }
            }
        } catch (RuntimeException e) {
            AppLogger.logException(e, TAG, "Error occur in getFormattedDuration method.");
        }
        return formatedDuration;
    }

    /**
     * Stores the picked Facility, hides the keyboard and, with the enterprise directory, starts a
     * practice lookup for its id; the practice spinner is refilled when that task finishes.
     * facilityChanged feeds the back-press check.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        facility = (Facility) adapterView.getAdapter().getItem(position);
        InputMethodManager input = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        input.hideSoftInputFromWindow(facilityAutoComplete.getWindowToken(), 0);
        if (enterpriseDirectory) {
            int id = AppUtils.parseIntOrZero(facility.getFacid(), TAG);
            PracticeListTask practiceInfoListTask = new PracticeListTask(id);
            practiceInfoListTask.execute();
        } else {
            findViewById(R.id.llPracticeLayout).setVisibility(View.GONE);
        }
        facilityChanged = true;
    }

    /**
     * In h2h and soltevan modes the screen shows the start time and the create button and hides
     * the preferred time; otherwise it shows the preferred time spinner and hides both. Later
     * steps depend on order: the provider spinner's default selection starts the visit type
     * request, the default facility is set before loadPractices reads it, and field limits come
     * after the views exist.
     */
    private void initViews(Bundle savedInstanceState) {
        reasonEditText = findViewById(R.id.reasonET);
        notesEditText = findViewById(R.id.notesET);
        dateText = findViewById(R.id.dateValueTV);
        findButton = findViewById(R.id.btnFindAppt);
        findButton.setOnClickListener(this);
        providerSpinner = findViewById(R.id.assignToSpinner);
        if (openFromH2hCallSummary || openFromTvPtHub) {
            //support for h2h create appointment
            //used for changes visibility of card view
            if (openFromTvPtHub) {
                // In soltevan mode, the create button takes the find button's place. The provider
                // stays fixed at the default.
                LinearLayout.LayoutParams layoutParams =
                        new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.75f);
                findViewById(R.id.btnCreateApptAndDocument).setLayoutParams(layoutParams);
                ((TextView) findViewById(R.id.btnCreateApptAndDocument)).setText(R.string.create_soltevan_appointment);
                findButton.setVisibility(View.GONE);
                providerSpinner.setEnabled(false);
            }

            findViewById(R.id.llStartTime).setVisibility(View.VISIBLE);
            findViewById(R.id.btnCreateApptAndDocument).setVisibility(View.VISIBLE);
            //add on click listener to button
            findViewById(R.id.btnCreateApptAndDocument).setOnClickListener(this);
            findViewById(R.id.llPreferredTime).setVisibility(View.GONE);
            // In h2h and soltevan modes the date stays at today and only the start time is
            // chosen.
            dateText.setEnabled(false);
            //find start time value veiw
            startTimeText = findViewById(R.id.tvStartTimeValue);
            //add on click listener to start time view
            startTimeText.setOnClickListener(this);
            initTimePicker();
        } else {
            findViewById(R.id.llStartTime).setVisibility(View.GONE);
            findViewById(R.id.btnCreateApptAndDocument).setVisibility(View.GONE);
            //init preferred spinner
            preferredTimeSpinner = findViewById(R.id.spinnerPreferredTime);
            // Entries come from the preferred_appointment_slot array; the selected string becomes
            // the PreferredTime header.
            preferredTimeSpinner.setAdapter(new ArrayAdapter<>(this, R.layout.list_item_create_app_enc_spinner,
                    getResources().getStringArray(R.array.preferred_appointment_slot)));
            preferredTimeSpinner.setSpinnerEventsListener(this);
            findViewById(R.id.llPreferredTime).setVisibility(View.VISIBLE);
        }
        facilityAutoComplete = findViewById(R.id.facilityAutoComplete);
        visitTypeSpinner = findViewById(R.id.visitTypeSpinner);
        // Visit type choices go to the activity's onItemSelected, the same handler the practice
        // spinner uses.
        visitTypeSpinner.setOnItemSelectedListener(this);
        //to check whether event occur or not
        visitTypeSpinner.setSpinnerEventsListener(this);
        AppState appState = AppState.getInstance();

        setupProviderSpinner(appState);
        applyDefaultFacility(appState, openFromTvPtHub);
        VuiController controller = ((EmobileApplication) this.getApplication()).getVuiController();
        // When a VuiController is registered, the facility field is passed to its enableView with
        // false.
        if (controller != null) {
            controller.enableView(facilityAutoComplete, false);
        }
        dateText.setOnClickListener(this);
        setDefaultDate();
        //Create and attach event listener for date text field
        Calendar curCalendar = Calendar.getInstance();
        // The picker opens on today's date and writes picks back through setDate.
        datePickerDialog = new ClearableDatePickerDialog(curCalendar, this, dateSetListener, null);
        dateText.setCursorVisible(false);

        // On restore the saved facility replaces the default applied above, and the autocomplete
        // adapter is attached one second later instead of at once.
        if (savedInstanceState != null && savedInstanceState.containsKey("selectedFacility")) {
            //restore the saved facility and set up the adapter after a delay
            facility = savedInstanceState.getParcelable("selectedFacility");
            new Handler().postDelayed(this::setupFacilityAutoComplete, 1000);
        } else {
            setupFacilityAutoComplete();
        }

        // Next on the facility field hides the keyboard and opens the visit type spinner 300 ms
        // later; returning false for other actions leaves them to the system.
        facilityAutoComplete.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                Handler handler = new Handler();
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(facilityAutoComplete.getWindowToken(), 0);
                handler.postDelayed(() -> visitTypeSpinner.performClick(), 300);
                handled = true;
            }
            return handled;
        });


        // Next on the reason field moves focus to notes.
        reasonEditText.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                notesEditText.requestFocus();
                handled = true;
            }
            return handled;
        });
        // Runs after applyDefaultFacility so the practice lookup uses the default facility id.
        loadPractices();
        setupFieldLimits();
        //To allow scrolling of EditText without parent(ScrollView of layout) intercepting it.
        findViewById(R.id.notesET).setOnTouchListener(this);
    }

    /**
     * Fills facility and the text field with the resolved id and name, so an untouched default
     * passes validateFacilitySelection without a pick from the list.
     */
    private void applyDefaultFacility(AppState appState, boolean openFromTvPtHub) {
        try {
            String[] facilityDetails = resolveFacility(appState, openFromTvPtHub);
            facility.setFacid(facilityDetails[0]);
            facility.setName(facilityDetails[1]);
            facilityAutoComplete.setText(facilityDetails[1]);
        } catch (RuntimeException e) {
            AppLogger.logException(e, TAG, "Error occur in callGetProviderVisitsWebAPI method.");
        }
    }

    /**
     * Starts from the current facility in app state. In soltevan mode the telemed facility from
     * general settings replaces it only when its id is non-empty and not "0" and its name is
     * non-empty; an id of "0" keeps the current facility. Returns the id first, then the name.
     */
    public String[] resolveFacility(AppState appState, boolean openFromTvPtHub) {
        String facilityId = Integer.toString(appState.getFacilityInfo().getFacility_id());
        String facilityName = AppUtils.defaultIfEmpty(appState.getFacilityInfo().getS_fac_name(), "");
        if (openFromTvPtHub) {
            GeneralSettings generalSettings = appState.getProviderSettings().getGeneralSettings();
            String telemedFacilityId = AppUtils.defaultIfEmpty(generalSettings.getTelemedFacilityId(), "");
            String telemedFacilityName = AppUtils.defaultIfEmpty(generalSettings.getTelemedFacilityName(), "");
            if (!(telemedFacilityId.isEmpty() || "0".equalsIgnoreCase(telemedFacilityId) || telemedFacilityName.isEmpty())) {
                facilityId = telemedFacilityId;
                facilityName = telemedFacilityName;
            }
        }
        return new String[]{facilityId, facilityName};
    }

    /**
     * Lists every provider from app state and preselects the default index. Each selection, the
     * initial one included, calls fetchPracticesForProvider, which requests that provider's visit
     * types for handleProviderVisitsResponse. In soltevan mode the spinner is disabled, so only
     * the default provider is used.
     */
    private void setupProviderSpinner(AppState appState) {
        List<AssignedTo> providerList = appState.getProviderList();
        ArrayAdapter<Object> adapter = new ArrayAdapter<>(this, R.layout.list_item_create_app_enc_spinner, providerList.toArray());
        providerSpinner.setAdapter(adapter);
        //select the default provider
        providerSpinner.setSelection(appState.getDefaultProviderIndex());
        providerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    AssignedTo doctor = (AssignedTo) parent.getAdapter().getItem(position);
                    fetchPracticesForProvider(doctor.getId());
                } catch (Exception e) {
                    AppLogger.logException(e, TAG, "Error occur in setProviderListToSpinner$onItemSelected method.");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                //no action - bcoz mandatory override method
            }
        });
        providerSpinner.setSpinnerEventsListener(this);
    }

    /**
     * Loads the practices of a facility from the server.
     */
    public class PracticeListTask extends AsyncTask<String, Void, Boolean> {
        /**
         * practices becomes the spinner content: the single result as it is, or a "Select
         * Practice" entry with id -1 followed by the results; noPracticesFound and sessionExpired
         * choose the branch in onPostExecute.
         */
        private List<AssignedTo> practices;
        private int facilityId;
        private boolean noPracticesFound, sessionExpired;

        public PracticeListTask(int facilityId) {
            this.facilityId = facilityId;
            this.practices = new ArrayList<>();
            this.noPracticesFound = false;
            this.sessionExpired = false;
        }

        /**
         * Returns true only when practices were parsed; a session timeout is flagged for
         * onPostExecute and every other exception just yields false.
         */
        @Override
        protected Boolean doInBackground(String... args) {
            boolean requestStatus = false;
            try {
                requestStatus = fetchPractices(facilityId);

            } catch (SessionTimeoutException e) {
                this.sessionExpired = true;
                AppLogger.logException(e, TAG, "SessionTimeoutException occur in PracticeListTask$doInBackground method.");

            } catch (Exception e) {
                AppLogger.logException(e, TAG, "Exception occurred while fetching practice info list from server.");
            }
            return requestStatus;

        }

        /**
         * Posts the facility id and reads a JSON object with "status" and "response" fields, where
         * "response" holds a JSON array of practices parsed with Gson. With two or more practices
         * the placeholder goes in front and practiceId becomes -1, so three practices make a
         * spinner of four entries. An empty response, a non-success status or an empty list marks
         * noPracticesFound.
         */
        private boolean fetchPractices(int facilityId) throws IOException, ClassNotFoundException,
                IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException,
                ParseException, ParserConfigurationException, XMLStreamException, JSONException, ConvertException,
                PersistenceException, NodeException, SAXException, XmlPullParserException {
            boolean result = false;
            Map<String, String> param = new HashMap<>();
            param.put("request_url", ServerConfig.getSessionKey());
            param.put("uid", ServerConfig.getUserName());
            param.put("access_token", ServerConfig.getDeviceToken());
            param.put("facilityid", Integer.toString(facilityId));
            HTTPRequestWrapper request =
                    RequestBuilder.buildPracticeInfoRequest(param,
                            HTTPRequestWrapper.RequestType.POST,
                            HTTPRequestWrapper.ResponseType.STRING);
            String response = RequestExecutor.getInstance().getResponse(String.class, request, PatientHubCreateAppointment.this);

            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.has("status") ?
                    jsonObject.getString("status") : "";
            String responseValue;
            responseValue = (jsonObject.has("response")) ?
                    jsonObject.getString("response") : "";
            if (AppUtils.defaultIfEmpty(responseValue, "").isEmpty()) {
                //no practices found for a particular facility
                this.noPracticesFound = true;
            } else {
                List<AssignedTo> practiceList = new Gson()
                        .fromJson(responseValue, new TypeToken<ArrayList<AssignedTo>>() {
                        }.getType());
                if ("success".equalsIgnoreCase(status) && !AppUtils.isNullOrEmpty(practiceList)) {
                    // A single practice gets no placeholder and is taken as chosen without the
                    // user opening the spinner.
                    if (practiceList.size() == 1) {
                        this.practices = practiceList;
                        practiceId = practiceList.get(0).getId();
                    } else {
                        AssignedTo practice = new AssignedTo();
                        practice.setName("Select Practice");
                        //setting practice id -1 here so when we check id we can get if practice not selected
                        practice.setId(-1);
                        this.practices.add(practice);
                        this.practices.addAll(practiceList);
                        practiceId = -1;
                    }
                    result = true;
                } else {
                    //fail to fetch practices
                    AppLogger.log(TAG, "Fail to fetch practice info from server");
                    this.noPracticesFound = true;
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The no-practices path resets practiceId to 0, clears the spinner and shows a
            // message. A session timeout goes to the timeout handler. Any other failure resets
            // practiceId to 0, shows a retry message and fills the spinner with the still-empty
            // list.
            if (!result && this.noPracticesFound) {
                //setting practiceId to 0 and clearing the practice spinner
                practiceId = 0;
                practices.clear();
                populatePracticeSpinner(practices);
                Toast.makeText(PatientHubCreateAppointment.this, R.string.no_practice_found, Toast.LENGTH_SHORT).show();
            } else if (this.sessionExpired) {
                //session expired
                AppUtils.handleSessionTimeOut(getApplicationContext());
            } else {
                if (!result) {
                    practiceId = 0;
                    Toast.makeText(PatientHubCreateAppointment.this, R.string.try_again_message, Toast.LENGTH_SHORT).show();
                }
                populatePracticeSpinner(practices);
            }
            // An AsyncTask instance runs only once, so the list is not needed after the spinner
            // has it.
            practices = null;
            super.onPostExecute(result);
        }

        /*This method is used for populating practices to practices spinner*/
        private void populatePracticeSpinner(List<AssignedTo> practiceList) {
            // Each call replaces the adapter. Selections go to the activity's onItemSelected,
            // which sets practiceId from the AssignedTo, so the initial selection gives -1 for the
            // placeholder or the sole practice id; opening the spinner sets practiceUpdated.
            CustomSpinner practiceSpinner = PatientHubCreateAppointment.this.findViewById(R.id.practiceSpinner);
            ArrayAdapter<AssignedTo> practiceAdapter = new ArrayAdapter<>(PatientHubCreateAppointment.this, R.layout.list_item_create_app_enc_spinner, practiceList);
            practiceSpinner.setAdapter(practiceAdapter);
            practiceSpinner.setOnItemSelectedListener(PatientHubCreateAppointment.this);
            //to check event occur or not
            practiceSpinner.setSpinnerEventsListener(PatientHubCreateAppointment.this);
        }
    }

    /**
     * Posts a provider visits request for the given provider id; responseClass String.class sends
     * the answer to handleProviderVisitsResponse.
     */
    private void fetchPracticesForProvider(int pId) {
        Map<String, String> param = new HashMap<>();
        param.put("request_url", ServerConfig.getSessionKey());
        param.put("uid", ServerConfig.getUserName());
        param.put("access_token", ServerConfig.getDeviceToken());
        param.put("providerId", Integer.toString(pId));

        HTTPRequestWrapper requestWrapper = RequestBuilder.buildProviderVisitsRequest(param,
                HTTPRequestWrapper.RequestType.POST,
                HTTPRequestWrapper.ResponseType.STRING);
        Dialog progressDialog = DialogUtils.createLoadingDialog(this, null);
        responseClass = String.class;
        //instantiate the task with listener
        new RequestTask(this, this, progressDialog, requestWrapper).execute(String.class);
    }

    /**
     * The month is zero-based as Calendar uses it. FORMAT_1 is the form createAppointment converts
     * from and searchAppointments sends as it is.
     */
    private void setDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        dateText.setText(DateHelper.getInstance().formatDate(calendar.getTime(),
                DateHelper.ECWDATEFORMATS.FORMAT_1));
    }

    /**
     * Serves the practice and visit type spinners, told apart by item type: an AssignedTo comes
     * from the practice spinner and sets practiceId, so its placeholder gives -1. Any other item
     * is a visit type, and one past the "Select" entry at position 0 moves focus to the reason
     * field and asks for the keyboard.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Object selectedItem = parent.getAdapter().getItem(position);
        if (selectedItem instanceof AssignedTo) {
            AssignedTo assignedTo = (AssignedTo) selectedItem;
            this.practiceId = assignedTo.getId();
        } else {
            //this is to focus the cursor in reason text field when user selects default visit type
            if (position != 0) {
                reasonEditText.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(reasonEditText, 1);
            }

        }
    }

    /**
     * Chooses a handler from responseClass; every response arrives as a String. Parsing or runtime
     * errors fall back to onError2 with no message, which picks a default by the same tag.
     */
    @Override
    public void onResult(Object returnValue) {
        try {
            AppLogger.log(TAG, "onSuccess method called.");
            if (responseClass == String.class) {
                handleProviderVisitsResponse((String) returnValue);
            } else if (responseClass == SearchApptResponse.class) {
                handleSearchApptResponse((String) returnValue);
            } else if (responseClass == HubBookAppointmentResponse.class) {
                handleBookApptResponse((String) returnValue);
            }
        } catch (RuntimeException | JSONException e) {
            AppLogger.logException(e, TAG, "Error occur in onSuccess method.");
            onError2(null);
        }
    }

    /**
     * Puts the "Select" placeholder at index 0, then the parsed visits sorted by name with
     * case-sensitive compareTo; "Follow Up", "New Patient", "Annual" become Select, Annual, Follow
     * Up, New Patient. Soltevan mode keeps only what AppUtils.filterTelemedVisits returns. The
     * remembered or telemed default is selected 200 ms after the adapter is set, which fires
     * onItemSelected in turn.
     */
    private void handleProviderVisitsResponse(String response) {
        AppLogger.log(TAG, "handleGetProviderVisitsAPIResponse method called.");
        Type type = new TypeToken<List<HubProviderVisit>>() {}.getType();
        List<HubProviderVisit> displayList = new ArrayList<>();
        // A new placeholder is made for each response, and the guards in searchAppointments and
        // createAppointment compare against this latest one.
        defaultVisitType = new HubProviderVisit();
        defaultVisitType.setName("Select");
        defaultVisitType.setDescription("Select");
        displayList.add(defaultVisitType);
        List<HubProviderVisit> visitList = new Gson().fromJson(response, type);
        Collections.sort(visitList, (lhs, rhs) -> lhs.getName().compareTo(rhs.getName()));
        // When OV book appointment via tv pt hub only display telemed visit type
        if (openFromTvPtHub) {
            displayList.clear();
            displayList.add(defaultVisitType); // add default "Select" option to first position
            displayList.addAll(AppUtils.filterTelemedVisits(visitList));
        } else {
            displayList.addAll(visitList);
        }
        VisitTypeAdapter adapter = new VisitTypeAdapter(LayoutInflater.from(this), displayList);
        visitTypeSpinner.setAdapter(adapter);
        //Used to set the visit type selected by the user in previous appointment booking
        int selectedPosition = getPreviousVisitTypeIndex(displayList);
        if (-1 != selectedPosition) {
            //select the visit type after a short delay
            new Handler().postDelayed(() -> visitTypeSpinner.setSelection(selectedPosition), 200);
        }
    }

    /**
     * This method is used to return PreferredTimeParam
     *
     * @return preferred time value
     */
    public String getPreferredTimeParam(@NonNull String preferredAppTime) {
        // An empty value, as in h2h and soltevan modes, maps to "Anytime"; any other text is
        // returned as it is.
        if ("".equalsIgnoreCase(AppUtils.defaultIfEmpty(preferredAppTime, ""))) {
            //default time
            return "Anytime";
        }
        return AppUtils.defaultIfEmpty(preferredAppTime, "");
    }

    /**
     * An empty body or the literal "failed" means no appointments. A body whose "response" field
     * is empty gives the no-results-for-criteria message; otherwise Gson parses it, and only a
     * "success" status with a non-empty list opens the result screen.
     */
    private void handleSearchApptResponse(String response) throws JSONException {
        AppLogger.log(TAG, "handleSearchApptAPIResponse method called.");
        response = AppUtils.defaultIfEmpty(response, "");
        if (!response.isEmpty() && !"failed".equalsIgnoreCase(response)) {
            JSONObject jObject = new JSONObject(response);
            String searchValue = jObject.has("response") ? jObject.getString("response") : "";
            if (AppUtils.isNullOrEmpty(searchValue)) {
                Toast.makeText(this, R.string.no_appointments_found_for_selected_search_criteria, Toast.LENGTH_SHORT).show();
            } else {
                Gson gson = new Gson();
                SearchApptResponse searchApptResponse = gson.fromJson(response, SearchApptResponse.class);
                if ("success".equalsIgnoreCase(searchApptResponse.getStatus())) {
                    if (!AppUtils.isNullOrEmpty(searchApptResponse.getResponse())) {
                        // Only a search with results stores the visit type name, which
                        // getPreviousVisitTypeIndex preselects next time.
                        PreferenceUtilities.putSecureString(this, "last_visit_type", selectedVisitType.getName());
                        // The grouped slots travel through shared app state, while every value the
                        // result screen needs to repeat the search and book is sent as extras.
                        AppState.getInstance().setGroupedAppointments(searchApptResponse.getGroupedByDate());
                        Intent intent = new Intent(this, PatientHubCreateAppointmentSearchResultActivity.class);
                        //header for repeat web api request
                        intent.putExtra("FacilityId", facility.getFacid());
                        intent.putExtra("FacilityName", facility.getName());
                        intent.putExtra("PracticeId", practiceId);
                        intent.putExtra("ProviderId", assignedProvider.getId());
                        intent.putExtra("PatientId", patient.getPatientid());
                        intent.putExtra("PatientName", patient.getLname() + ", " + patient.getFname());
                        intent.putExtra("VisitType", selectedVisitType.getName());
                        intent.putExtra("VisitTypeName", selectedVisitType.getDescription());
                        intent.putExtra("ProviderName", assignedProvider.getName());
                        intent.putExtra("Reason", reasonEditText.getText().toString());
                        intent.putExtra("Notes", notesEditText.getText().toString());
                        //to repeat appointment search
                        intent.putExtra("PreferredDate", dateText.getText().toString());
                        intent.putExtra("open_from_h2h_call_summary", openFromH2hCallSummary);
                        intent.putExtra("tag_patient_sex", getIntent().getStringExtra("tag_patient_sex"));
                        intent.putExtra("tag_patient_dob", getIntent().getStringExtra("tag_patient_dob"));
                        intent.putExtra("tag_patient_identifier", patientIdentifier);
                        // Request code 5121 is shared with the confirmation screen;
                        // onActivityResult treats both alike.
                        startActivityForResult(intent, 5121);
                    } else {
                        Toast.makeText(this, R.string.no_appointments_found, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    //from service we get that data not found so send no appointment found
                    Toast.makeText(this, R.string.no_appointments_found, Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Toast.makeText(this, R.string.no_appointments_found, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Empty or "failed" bodies and a non-success status give the booking failure toast. On success
     * only the first booked appointment is read; if its message status is not "success", the
     * server's message text itself is shown. Otherwise the confirmation screen gets the duration,
     * the date converted from FORMAT_1 to FORMAT_3, the start time, visit type description, reason
     * and a Schedule for the new encounter.
     */
    private void handleBookApptResponse(String response) {
        AppLogger.log(TAG, "handleBookApptAPIResponse method called.");
        response = AppUtils.defaultIfEmpty(response, "");
        if (response.isEmpty() || "failed".equalsIgnoreCase(response)) {
            Toast.makeText(this, R.string.fail_to_book_appointment, Toast.LENGTH_SHORT).show();
        } else {
            Gson gson = new Gson();
            HubBookAppointmentResponse bookAppointmentResponse = gson.fromJson(response, HubBookAppointmentResponse.class);
            if ("success".equalsIgnoreCase(bookAppointmentResponse.getStatus())) {
                // Type comes from the visit type saved when the request started, while reason is
                // read from the field as it stands when the response arrives.
                String type = selectedVisitType.getDescription();
                String reason = reasonEditText.getText().toString();
                //Get first element from selected list
                BookedAppointment bookedAppt = bookAppointmentResponse.getResponse().get(0);
                Intent intent = new Intent(this, PatientHubCreateAppointmentConfirmationActivity.class);

                if ("success".equalsIgnoreCase(bookedAppt.getMessageStatus())) {
                    PreferenceUtilities.putSecureString(this, "last_visit_type", selectedVisitType.getName());
                    intent.putExtra("Duration", computeDurationText(bookedAppt.getTime(), bookedAppt.getEndTime()));
                    intent.putExtra("Date", DateHelper.getInstance().
                            convertDate(bookedAppt.getDate(),
                                    DateHelper.ECWDATEFORMATS.FORMAT_1,
                                    DateHelper.ECWDATEFORMATS.FORMAT_3));
                    intent.putExtra("Type", type);
                    intent.putExtra("Time", bookedAppt.getTime());
                    intent.putExtra("Reason", reason);
                    intent.putExtra("FacilityName", facility.getName());
                    intent.putExtra("open_from_h2h_call_summary", openFromH2hCallSummary);
                    intent.putExtra("encounter_details", buildSchedule(patient.getPatientid(), patient.getLname() + ", " +
                            patient.getFname(), bookedAppt.getEncounterId(), bookedAppt.getVisitTypeOVorOP(), assignedProvider.getId(),
                            selectedVisitType.getTelemedVisit()));

                    intent.putExtra("tag_patient_sex", getIntent().getStringExtra("tag_patient_sex"));
                    intent.putExtra("tag_patient_dob", getIntent().getStringExtra("tag_patient_dob"));
                    // to determine if call is originating from tv pt hub
                    // to override or cancel appt
                    intent.putExtra("open_from_tv_pt_hub", openFromTvPtHub);
                    intent.putExtra("tag_patient_identifier", patientIdentifier);
                    startActivityForResult(intent, 5121);
                } else {
                    Toast.makeText(this, bookedAppt.getMessageStatus(), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, R.string.fail_to_book_appointment, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * This method is used to calculate duration in between start time and end time and return string.
     */
    private String computeDurationText(String startTime, String endTime) {
        // A blank start or end time is taken as now, and if a parse yields null the difference
        // stays 0. The gap is truncated to whole minutes: 2,700,000 ms gives 45 and the text "45
        // Minutes".
        Date startDate, endDate;
        if (!TextUtils.isEmpty(startTime)) {
            //to parse string date to date format
            startDate = DateHelper.getInstance().parseDate(startTime, DateHelper.ECWDATEFORMATS.FORMAT_7);
        } else {
            startDate = new Date();
        }
        if (!TextUtils.isEmpty(endTime)) {
            //to parse end date
            endDate = DateHelper.getInstance().parseDate(endTime, DateHelper.ECWDATEFORMATS.FORMAT_7);
        } else {
            endDate = new Date();
        }

        long diffInMilliSeconds = 0;
        if (endDate != null && startDate != null) {
            //compute difference in milliseconds ful date time
            diffInMilliSeconds = endDate.getTime() - startDate.getTime();
        }
        //convert milliseconds to minutes
        int diffInMinutes = (int) TimeUnit.MILLISECONDS.toMinutes(diffInMilliSeconds);
        //get formatted duration and returns
        return getFormattedDuration(diffInMinutes);
    }

    /**
     * The tag keeps 24-hour HH:mm:00 for the Time header while the text shows 12-hour time: 14:05
     * gives "14:05:00" and "02:05 PM", 0:30 gives "12:30 AM", 12:15 gives "12:15 PM", 9:00 gives
     * "09:00 AM". It needs startTimeText, which exists only in h2h and soltevan modes.
     */
    private void setStartTime(int hours, int minute) {
        //24 hour format
        String dateFormat = "%02d:%02d:00";
        String meredian = "AM";
        //set start time tag for web service hit call
        startTimeText.setTag(String.format(Locale.getDefault(), dateFormat, hours, minute));
        if (hours > 12) {
            hours -= 12;
            meredian = "PM";
        } else if (hours == 0) {
            hours += 12;
        } else if (hours == 12) {
            meredian = "PM";
        }
        //to set start time value
        startTimeText.setText(String.format(Locale.getDefault(), "%02d:%02d %s", hours, minute, meredian));
    }

    /**
     * Only the facility is saved; initViews restores it and attaches the autocomplete adapter
     * after a delay.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (facility != null) {
            outState.putParcelable("selectedFacility", facility);
        }
    }

    /*
     * When user update the time picker value.
     * */
    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        setStartTime(hourOfDay, minute);
        // Keeps the fragment's time in step so reopening the picker starts at the chosen time.
        if (timePickerFragment != null) {
            timePickerFragment.updateTime(hourOfDay, minute, false);
        }
    }

    /**
     * This method is used to convert this object to Schedule object
     *
     * @return Schedule object
     */
    private Schedule buildSchedule(int patientId, String patientName, String encounterId, String opOrOvVisit, int doctorId, String telemedVisit) {
        // A missing encounter id becomes 0 and a missing telemed flag "0". A non-numeric value
        // throws NumberFormatException, which is logged, and the Schedule is returned with the
        // fields set before the failure.
        Schedule schedule = new Schedule();
        try {
            schedule.setOpOrovVisit(opOrOvVisit);
            schedule.setPatientId(patientId);
            schedule.setPatientName(patientName);
            schedule.setScribeNotesId(0);
            schedule.setEncLock(0);
            if (encounterId == null || encounterId.isEmpty()) {
                encounterId = "0";
            }
            schedule.setEncounterId(Long.parseLong(encounterId));
            schedule.setDoctorId(doctorId);
            telemedVisit = !AppUtils.defaultIfEmpty(telemedVisit, "").isEmpty() ? AppUtils.defaultIfEmpty(telemedVisit, "") : "0";
            schedule.setTelemedVisit(Integer.parseInt(telemedVisit));
        } catch (RuntimeException e) {
            Log.e(TAG, "Error occur in getPatientEncounterDetailsForScribe method.", e);
            AppLogger.logException(e, TAG, "Error occur in getPatientEncounterDetailsForScribe method.");
        }
        return schedule;
    }

    /**
     * Returns an index into the display list or -1. Soltevan mode looks up the telemed visit code
     * id from general settings; otherwise the last visit type name stored after a successful
     * search or booking is found with indexOf on a probe object holding only that name.
     */
    private int getPreviousVisitTypeIndex(List<HubProviderVisit> hubProviderVisits) {
        int previousVisitTypePosition = -1;
        try {
            AppLogger.log(TAG, "getPreviousSelectedVisitTypeIndex method called.");
            if (openFromTvPtHub) {
                // When OV book appointment via tv pt hub only display telemed visit type
                // Get the Telemed Visit Code ID from the settings and find its Index from visitTypes.
                AppState appState = AppState.getInstance();
                String telemedVisitCodeId = appState.getProviderSettings().getGeneralSettings().getTelemedVisitCodeId();
                return findVisitTypeIndex(hubProviderVisits, AppUtils.defaultIfEmpty(telemedVisitCodeId, ""));
            } else {
                String lastVisitType = PreferenceUtilities.getSecurePrivateString(this, "last_visit_type", "");

                if (!TextUtils.isEmpty(lastVisitType)) {
                    HubProviderVisit tempObj = new HubProviderVisit();
                    tempObj.setName(lastVisitType);
                    previousVisitTypePosition = hubProviderVisits.indexOf(tempObj);
                }
            }
        } catch (RuntimeException e) {
            AppLogger.logException(e, TAG, "Error occur in getPreviousSelectedVisitTypeIndex method.");
        }
        return previousVisitTypePosition;
    }

    /*
     * Get the index of the visitType from actual visitType list.
     * If there is no telemedCodeId loop through the visit type and select first visit type whose name
     * contains 'tele'
     * */
    public int findVisitTypeIndex(List<HubProviderVisit> visitTypeList, String telemedCodeId) {
        try {
            // An empty list gives -1. When AppUtils.hasNonZeroValue accepts the code id, the first
            // entry with that code id and telemed flag "1" wins, and no match gives -1 without
            // trying names.
            int totalVisitType = AppUtils.collectionSize(visitTypeList);
            if (totalVisitType == 0) {
                return -1;
            } else if (AppUtils.hasNonZeroValue(telemedCodeId)) {
                for (int i = 0; i < totalVisitType; i++) {
                    HubProviderVisit hubProviderVisit = visitTypeList.get(i);
                    if (telemedCodeId.equals(hubProviderVisit.getCodeId())
                            && "1".equals(hubProviderVisit.getTelemedVisit())) {
                        return i;
                    }
                }
            } else {
                // Without a code id, the first visit whose name contains "tele" in any case is
                // chosen, for example "Soltevan". Indexes refer to the display list, where 0 is
                // "Select".
                for (int i = 0; i < totalVisitType; i++) {
                    HubProviderVisit hubProviderVisit = visitTypeList.get(i);
                    String visitName = AppUtils.defaultIfEmpty(hubProviderVisit.getName(), "").toLowerCase();
                    if (visitName.contains("tele")) {
                        return i;
                    }
                }
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "Error occur in getVisitTypeIndex method.", e);
            AppLogger.logException(e, TAG, "Error occur in getVisitTypeIndex method.");
        }
        return -1;
    }

    /**
     * A null message, from RequestTask or from onResult's catch, is replaced by a default chosen
     * from responseClass; the message is then both shown and logged.
     */
    @Override
    public void onError2(String msg) {
        AppLogger.log(TAG, "onFailure method called.");
        if (msg == null) {
            if (responseClass == String.class) {
                msg = "Fail to fetch provider visits";
            } else if (responseClass == SearchApptResponse.class) {
                msg = "Fail to search appointments";
            } else if (responseClass == HubBookAppointmentResponse.class) {
                msg = getString(R.string.fail_to_book_appointment);
            }
        }
        showToast(msg);
        AppLogger.log(TAG, msg);
    }

    /**
     * A long toast, unlike the short ones shown directly elsewhere in this screen.
     */
    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Both child screens use 5121; RESULT_OK passes the result up and closes this screen, while
     * any other result leaves it open for another try.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5121) {
            if (RESULT_OK == resultCode) {
                setResult(RESULT_OK);
                closeScreen();
            }
        }
    }

    /**
     * Callback for the PatternTextWatcher instances from setupFieldLimits, which receive this
     * activity as their HintDisplay; shows the maximum-length message with the limit on the given
     * field.
     */
    @Override
    public void showHintAt(EditText editText, int maxLength) {
        FieldValidationHelper.showErrorHint(getString(R.string.max_length_message, maxLength), editText);
    }

    /**
     * Same callback path, showing the invalid-characters message with the characters passed in.
     */
    @Override
    public void showHint(EditText editText, String invalidChars) {
        FieldValidationHelper.showErrorHint(getString(R.string.invalid_char_message, invalidChars), editText);
    }

    /**
     * Applies only when the configuration enables data truncation. Rules matching "AppReason" and
     * "AppNotes" attach a PatternTextWatcher with the rule's maximum length and character pattern
     * to the reason or notes field, and set that field's tag to its companion view, tvCAReasonEV
     * or tvCANotesEV; other rules are ignored.
     */
    private void setupFieldLimits() {
        AppState appState = AppState.getInstance();
        boolean isDataTruncationEnable = appState.getConfiguration().isDataTruncationEnable();
        if (isDataTruncationEnable) {
            List<ValidationData> validationDatalist = appState.getValidationRules().getCreateAppointment();
            EditText editText;
            for (ValidationData validationData : validationDatalist) {
                if (FieldValidationHelper.matchesValidation("AppReason", validationData)) {
                    editText = findViewById(R.id.reasonET);
                    editText.addTextChangedListener(new PatternTextWatcher(
                            validationData.getMaxLength(), validationData.getSpecialCharPattern(),
                            editText, this));
                    editText.setTag(findViewById(R.id.tvCAReasonEV));
                } else if (FieldValidationHelper.matchesValidation("AppNotes", validationData)) {
                    editText = findViewById(R.id.notesET);
                    editText.addTextChangedListener(new PatternTextWatcher(
                            validationData.getMaxLength(), validationData.getSpecialCharPattern(),
                            editText, this));
                    editText.setTag(findViewById(R.id.tvCANotesEV));
                }
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        //no action - bcoz mandatory override method
    }

    /**
     * If we dont handle the below scroll-ability of EditText the parent ScrollView intercepts the
     * events to itself making the EditText unscrollable.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int editTextId = R.id.notesET;
        switch (v.getId()) {
            case R.id.notesET:
                if (editTextId == v.getId()) {
                    // Stops the parent scroll view from taking the gesture, so the notes field can
                    // scroll itself. Lifting the finger hands it back.
                    // Returning false leaves normal text handling to the EditText.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_UP:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                break;
        }
        return false;
    }

    /**
     * Opening a spinner marks its field as updated for collectUpdatedFields, whether or not a new
     * item is then chosen. The practice spinner registers this listener in
     * populatePracticeSpinner.
     */
    @Override
    public void onSpinnerOpened(Spinner spinner) {
        if (R.id.assignToSpinner == spinner.getId()) {
            providerUpdated = true;
        } else if (R.id.spinnerPreferredTime == spinner.getId()) {
            preferredTimeUpdated = true;
        } else if (R.id.visitTypeSpinner == spinner.getId()) {
            visitTypeUpdated = true;
        } else if (R.id.practiceSpinner == spinner.getId()) {
            practiceUpdated = true;
        }
    }

    @Override
    public void onSpinnerClosed(Spinner spinner) {
        //No implementation required
    }
}
