/*
 * A screen that faxes a patient document to a referring physician. onCreate reads the intent
 * extras, builds the action bar and input fields, and fills the sender and default facility from
 * AppState. Typing in the To box runs PhysicianAdapter's filter, which calls queryPhysicians off
 * the UI thread and swaps the shared physicians list that getCount, getItem and onItemClick all
 * read. Picking a physician stores it and fills the fax number. Tapping Send runs validateFax, and
 * then sendFax posts everything through RequestTask; the reply reaches onResult or onError2, and
 * both outcomes end by closing the screen.
 */
package com.cynelix.emobile.module.patienthub;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.core.AppLogger;
import app.core.AppState;
import app.core.FacilityAutocompleteAdapter;
import app.patientidentifier.PatientIdentifierBinder;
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.cynelix.emobile.EmobileApplication;
import com.cynelix.emobile.ParentActivity;
import com.cynelix.emobile.R;
import com.cynelix.emobile.pojo.datavalidation.ValidationData;
import com.cynelix.emobile.pojo.fax.Physician;
import com.cynelix.emobile.pojo.labs.AssignedTo;
import com.cynelix.emobile.pojo.patienthub.Facility;
import com.cynelix.emobile.pojo.patientidentifier.PatientIdentifierDetail;
import com.cynelix.emobile.pojo.cylato.Patient;
import com.cynelix.emobile.utilities.HTTPRequestWrapper;
import com.cynelix.emobile.utilities.SessionTimeoutException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own click, item-click, request-callback and hint listener. The Send text,
 * the To dropdown, RequestTask and the PatternTextWatchers all report back to this one object.
 */
public class HubFaxActivity extends ParentActivity implements View.OnClickListener,
        TaskCallback, AdapterView.OnItemClickListener, HintDisplay {

    public LayoutInflater inflater;
    public AutoCompleteTextView autoCompleteTo;
    public EditText faxPrefixEdit;
    public EditText faxNumberEdit;
    public TextView fromName;
    public AutoCompleteTextView facilityAutocomplete;
    /**
     * holds the patient
     */
    public Patient patient;
    /**
     * Holds selected physician.
     */
    public Physician selectedPhysician;
    /**
     * it contain the Physician list.
     */
    public List<Physician> physicians;
    /**
     * it holds Physician adapter.
     */
    public PhysicianAdapter physicianAdapter;

    /**
     * Read from the portalfaxtype extra and sent unchanged as the portalfaxtype header. The value
     * "-1" also decides whether the medical-summary note section is shown.
     */
    public String portalFaxType;

    /**
     * The facility the fax is sent from. It starts as the user's own facility and is replaced when
     * one is picked from the dropdown; validateFax requires its name to still match the facility
     * box text.
     */
    public Facility facility;

    /**
     * Set by parsing ServerConfig's user name with parseIntOrZero, and sent as the MainPhyId
     * header.
     */
    public int mainPhysicianId;

    public String encounterId;

    public final String tag = HubFaxActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            AppLogger.logDebug(tag, "onCreate call.");
            setContentView(R.layout.patient_hub_medical_summary_fax);

            inflater = LayoutInflater.from(this);

            // Without extras there is no fax type or encounter to send, so the screen reports the
            // problem and closes before any view is touched.
            Bundle intentBundle = getIntent().getExtras();
            if (intentBundle == null) {
                Toast.makeText(this, R.string.try_again_message, Toast.LENGTH_SHORT).show();
                closeScreen();
                return;
            }
            portalFaxType = intentBundle.getString("portalfaxtype");
            encounterId = intentBundle.getString("enc_id");

            String header = intentBundle.getString("activity_title");
            // setupActionBar inflates with the inflater field, so this call must come after that
            // field is assigned.
            setupActionBar(header);

            // binding to patient identifier view
            PatientIdentifierDetail patientIdentifierDetail = intentBundle.getParcelable("tag_patient_identifier");
            PatientIdentifierBinder.getInstance().bindView(findViewById(R.id.viewPtIdentifierHubFax),
                    patientIdentifierDetail, false, null);

            autoCompleteTo = (AutoCompleteTextView) findViewById(R.id.autoCompleteTo);
            autoCompleteTo.setOnItemClickListener(this);
            faxPrefixEdit = (EditText) findViewById(R.id.edExtFax);
            // The prefix box is prefilled from the ms_faxprefix extra, while the number box starts
            // empty until a physician is picked.
            faxPrefixEdit.setText(intentBundle.getString("ms_faxprefix"));
            faxNumberEdit = (EditText) findViewById(R.id.edNumFax);
            fromName = (TextView) this.findViewById(R.id.fromName);
            facilityAutocomplete = (AutoCompleteTextView) findViewById(R.id.facilityAutocomplete);

            // The adapter has no items of its own and reads the physicians field for its count and
            // items, so the list must exist before the adapter is attached.
            physicians = new ArrayList<Physician>();
            physicianAdapter = new PhysicianAdapter(this, android.R.layout.simple_dropdown_item_1line);
            autoCompleteTo.setAdapter(physicianAdapter);

            initializeView();
            // This must run after the two fax EditTexts are found, because it attaches watchers or
            // length filters to them.
            setupInputFilters();
            // set faxmedicalsummarynote visiblity
            setFaxNotesVisible("-1".equals(portalFaxType));
        } catch (Exception e) {
            Log.e(tag, "Error occur in onCreate method.", e);
            AppLogger.logException(e, tag, "Error occur in onCreate method.");
            Toast.makeText(HubFaxActivity.this, R.string.try_again_message, Toast.LENGTH_SHORT).show();
            closeScreen();
        }
    }

    public final void initializeView() {
        try {
            AppState appState = AppState.getInstance();
            // get patient
            patient = appState.getPatient();
            mainPhysicianId = AppUtils.parseIntOrZero(ServerConfig.getUserName(), tag);
            // The sender name shown is the AssignedTo entry that AppState's map holds under its
            // current index.
            AssignedTo assignedTo = appState.getAssignedToMap().get(appState.getCurrentIndex());
            fromName.setText(assignedTo.getName());
            String facName = AppUtils.trimSafe(appState.getUser().getS_fac_name());
            int facId = appState.getUser().getFacility_id();
            // The default facility is the logged-in user's own, with its numeric id stored as a
            // string. Its name is also the text placed in the facility box, so validation passes
            // if the user leaves the box alone.
            if (facility == null) {
                facility = new Facility();
            }
            facility.setFacid(Integer.toString(facId));
            facility.setName(facName);
            FacilityAutocompleteAdapter facilityAutocompleteAdapter = new FacilityAutocompleteAdapter(this, R.layout.facilityautocomplete_textview);
            facilityAutocomplete.setAdapter(facilityAutocompleteAdapter);
            facilityAutocomplete.setText(facName);
            facilityAutocomplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A dropdown pick replaces facility with the adapter's Facility object, so the
                    // facility's name matches the text the box now shows.
                    facility = (Facility) parent.getAdapter().getItem(position);
                }
            });
        } catch (Exception e) {
            Log.e(tag, "Error occur in initializeView method.", e);
            AppLogger.logException(e, tag, "Error occur in initializeView method.");
            Toast.makeText(this, R.string.try_again_message, Toast.LENGTH_SHORT).show();
            closeScreen();
        }
    }

    /**
     * The missing-extras case, the setup failures and both fax outcomes all end here, so the
     * application's pin-dialog flag is reset whenever the screen closes that way.
     */
    public final void closeScreen() {
        finish();
        ((EmobileApplication) getApplication()).resetShowPinDialog();
    }

    /**
     * Send the fax.
     */
    public void sendFax() {
        // All fax data goes as headers on a POST whose response is read as a string; no request
        // body is built.
        HTTPRequestWrapper httpRequestWrapper = new HTTPRequestWrapper(ServerConfig.getSessionKey(),
                HTTPRequestWrapper.RequestType.POST, HTTPRequestWrapper.ResponseType.STRING);

        httpRequestWrapper.setHeader("uid", ServerConfig.getUserName());
        httpRequestWrapper.setHeader("access_token", ServerConfig.getDeviceToken());
        httpRequestWrapper.setHeader("action", "faxVellaLin");
        httpRequestWrapper.setLongHeader("patientid", patient.getPatientid());
        httpRequestWrapper.setHeader("encounterid", encounterId);

        // selectedPhysician is not null here because onClick puts in a placeholder (id "0", empty
        // name) when no physician was picked.
        httpRequestWrapper.setHeader("refPhy", selectedPhysician.getName());
        httpRequestWrapper.setHeader("refPhyId", selectedPhysician.getId());
        httpRequestWrapper.setHeader("MainPhy", AppState.getInstance().getUser().getUsername());
        httpRequestWrapper.setLongHeader("MainPhyId", mainPhysicianId);
        httpRequestWrapper.setHeader("fromfacility", facility.getName());
        httpRequestWrapper.setHeader("fromfacilityid", facility.getFacid());
        httpRequestWrapper.setHeader("faxprefix", faxPrefixEdit.getText().toString());
        // Dashes are stripped, so "555-123-4567" is sent as "5551234567". The prefix is sent
        // exactly as typed.
        String faxNumber = AppUtils.trimSafe(faxNumberEdit.getText().toString());
        faxNumber = faxNumber.replace("-", "");
        httpRequestWrapper.setHeader("faxnumber", faxNumber);
        httpRequestWrapper.setHeader("portalfaxtype", portalFaxType);

        // The activity is passed as the callback, so the outcome comes back through its
        // TaskCallback methods while the loading dialog is shown.
        new RequestTask(this, this, DialogUtils.createLoadingDialog(this, null), httpRequestWrapper)
                .execute(new Class[]{String.class});
    }

    /**
     * Validate the fax.
     *
     * @return the true if valid/false otherwise.
     */
    public final boolean validateFax() {
        // Checks run in order and only the first problem is toasted. The facility must exist and
        // its trimmed name must equal the trimmed box text, ignoring case: "main clinic " matches
        // "Main Clinic". After that, the fax number must not be empty.
        boolean valid = false;

        if (facility == null || !AppUtils.trimSafe(facility.getName()).equalsIgnoreCase(facilityAutocomplete.getText().toString().trim())) {
            Toast.makeText(this, R.string.please_select_facility, Toast.LENGTH_SHORT).show();
        } else if (faxNumberEdit.getText().toString().isEmpty()) {
            Toast.makeText(this, R.string.please_enter_the_fax_number, Toast.LENGTH_SHORT).show();
        } else {
            valid = true;
        }

        return valid;
    }

    @Override
    public void onClick(View v) {
        try {
            // Only the Send text in the action bar has this listener. A physician is optional;
            // without one, the placeholder is sent with id "0" and an empty name.
            if (v.getId() == R.id.rightIconText && validateFax()) {
                if (selectedPhysician == null) {
                    selectedPhysician = new Physician();
                    selectedPhysician.setId("0");
                    selectedPhysician.setName("");
                }
                sendFax();
            }
        } catch (RuntimeException e) {
            Log.e(tag, "Error occur in onClick method.", e);
            AppLogger.logException(e, tag, "Error occur in onClick method.");
            Toast.makeText(this, R.string.try_again_message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    @SuppressWarnings("unchecked")
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        try {
            // The position is checked against the list as it is now, since publishResults can
            // replace it between showing the dropdown and the click.
            if (physicians.size() > position) {
                selectedPhysician = physicians.get(position);
                // The chosen physician's fax number, with dashes removed, overwrites whatever the
                // user had typed in the number box.
                String faxNumber = AppUtils.trimSafe(selectedPhysician.getFaxno());
                faxNumber = faxNumber.replace("-", "");
                faxNumberEdit.setText(faxNumber);
            }
        } catch (RuntimeException e) {
            AppLogger.logException(e, tag, "Error occur in onItemClick method.");
            Log.e(tag, "Error occur in onItemClick method.", e);
        }
    }

    /**
     * The auto-complete adapter that handle the event.
     */
    public class PhysicianAdapter extends ArrayAdapter<Physician> implements Filterable {
        /**
         * No items are handed to the superclass; getCount and getItem below go straight to the
         * outer physicians field instead.
         */
        public PhysicianAdapter(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
        }

        @Override
        public int getCount() {
            return physicians.size();
        }

        @Override
        public Physician getItem(int position) {
            if (physicians.size() > position) {
                return physicians.get(position);
            }
            // we can not return null so return empty object
            return new Physician();
        }

        @NonNull
        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                @SuppressWarnings("unchecked")
                public FilterResults performFiltering(CharSequence constraint) {
                    FilterResults filterResults = new FilterResults();

                    // A null constraint leaves values null and count 0. publishResults then keeps
                    // the old list and invalidates the data set.
                    if (constraint != null) {
                        if (physicians == null) {
                            physicians = new ArrayList<Physician>();
                        }
                        // performFiltering runs on the filter's worker thread, so the blocking
                        // network call in queryPhysicians is made off the UI thread. The new list
                        // goes into the field that getCount and getItem read in publishResults.
                        List<Physician> foundPhysicians = queryPhysicians(constraint.toString());
                        filterResults.values = foundPhysicians;
                        filterResults.count = foundPhysicians.size();
                    }

                    return filterResults;
                }

                @Override
                @SuppressWarnings("unchecked")
                public void publishResults(CharSequence constraint, FilterResults results) {
                    // An empty search result still replaces the list, because values is a non-null
                    // empty list. With a count of 0 it invalidates the data set instead of
                    // refreshing it.
                    if (results != null && results.values != null) {
                        physicians = (List<Physician>) results.values;
                    }
                    if (results != null && results.count > 0) {
                        notifyDataSetChanged();
                    } else {
                        notifyDataSetInvalidated();
                    }
                }
            };
        }
    }

    /**
     * callingThreadName receives the constraint text from performFiltering and is sent as the name
     * parameter. The local list shadows the physicians field, so the field changes only in
     * publishResults.
     */
    public final List<Physician> queryPhysicians(String callingThreadName) {
        HTTPRequestWrapper httpWrapper = null;
        List<Physician> physicians = new ArrayList<Physician>();

        Map<String, String> params = new HashMap<String, String>();
        params.put("request_url", ServerConfig.getSessionKey());
        params.put("uid", ServerConfig.getUserName());
        params.put("access_token", ServerConfig.getDeviceToken());
        params.put("name", callingThreadName);

        httpWrapper = RequestBuilder.buildReferringProvidersRequest(params, HTTPRequestWrapper.RequestType.POST,
                HTTPRequestWrapper.ResponseType.STRING);

        try {
            String response = RequestExecutor.getInstance().getResponse(String.class, httpWrapper, this);

            // A reply of "0" (in any case) means no matches and leaves the empty list. Any other
            // reply is parsed as a JSON array of Physician.
            if (!"0".equalsIgnoreCase(response)) {
                Type listType = new TypeToken<List<Physician>>() {}.getType();
                physicians = new Gson().fromJson(response, listType);
            }
        } catch (SessionTimeoutException e) {
            Log.e(tag, "Session time-out occur in loadAutoCompleteTo method.", e);
            AppLogger.logDebug(tag, "Session time-out occur in loadAutoCompleteTo method.");
            AppUtils.handleSessionTimeOut(this);
        } catch (Exception e) {
            AppLogger.logException(e, tag, "Error occur in loadAutoCompleteTo method.");
            Log.e(tag, "Error occur in loadAutoCompleteTo method.", e);
        }

        // Gson returns null for an empty reply, so this guard makes the result never null whatever
        // the server sends or if the request fails.
        return physicians == null ? new ArrayList<Physician>() : physicians;
    }

    @Override
    public void onResult(Object result) {
        try {
            AppLogger.logDebug(tag, "onSuccess method called.");
            // Only String results are handled; any other result type is ignored, and the screen
            // stays open.
            if (result instanceof String) {
                handleFaxResult((String) result);
            }
        } catch (RuntimeException e) {
            AppLogger.logException(e, tag, "Error occur in onSuccess method.");
            Log.e(tag, "Error occur in onSuccess method.", e);
            // A runtime error while handling the reply is treated like a failed fax: the default
            // failure message is shown and the screen closes.
            onError2(null);
        }
    }

    public final void handleFaxResult(String result) {
        // Only a reply of "success", in any letter case, counts. The caller then gets RESULT_OK
        // before the screen closes, and any other text goes to the failure path.
        if ("success".equalsIgnoreCase(result)) {
            setResult(RESULT_OK);
            Toast.makeText(this, R.string.fax_sent_successfully, Toast.LENGTH_SHORT).show();
            closeScreen();
        } else {
            onError2(null);
        }
    }

    @Override
    public void onError2(String error) {
        AppLogger.logDebug(tag, "onFailure method called.");
        // A null error means the default fail_to_send_fax text is used. Every call then closes the
        // screen, so a failed fax cannot be retried here.
        if (error == null) {
            error = getString(R.string.fail_to_send_fax);
        }
        Toast.makeText(HubFaxActivity.this, error, Toast.LENGTH_SHORT).show();
        AppLogger.logDebug(tag, error);
        Log.e(tag, error);
        closeScreen();
    }

    @Override
    public void onDestroy() {
        // The view, adapter and data references are released before the superclass teardown runs.
        inflater = null;
        autoCompleteTo = null;
        faxPrefixEdit = null;
        faxNumberEdit = null;
        fromName = null;
        facilityAutocomplete = null;
        patient = null;
        selectedPhysician = null;
        physicians = null;
        physicianAdapter = null;
        portalFaxType = null;
        facility = null;
        encounterId = null;
        super.onDestroy();
    }

    @Override
    public void showHintAt(EditText editText, int length) {
        // The length is formatted into the max_length_message string before it is shown on the
        // field.
        String message = getString(R.string.max_length_message, length);
        showValidationError(message, editText);
    }

    @Override
    public void showHint(EditText editText, String invalidChars) {
        String message = getString(R.string.invalid_char_message, invalidChars);
        showValidationError(message, editText);
    }

    /**
     * The prefix field shows errors as a toast and the number field as an inline hint. Any other
     * EditText gets no message.
     */
    public final void showValidationError(String message, EditText editText) {
        if (R.id.edExtFax == editText.getId()) {
            FieldValidationHelper.showErrorToast(message, editText);
        } else if (R.id.edNumFax == editText.getId()) {
            FieldValidationHelper.showErrorHint(message, editText);
        }
    }

    public final void setupInputFilters() {
        AppState appState = AppState.getInstance();

        // With data truncation on, each server fax validation entry matched by field name gives a
        // length limit and character pattern. Otherwise fixed caps apply: 3 characters for the
        // prefix and 12 for the number, and "555-123-4567" is exactly 12.
        if (appState.getConfig().isDataTruncationEnable()) {
            for (ValidationData validation : appState.getValidation().getFax()) {
                if (FieldValidationHelper.matchesValidation("faxprefix", validation)) {
                    faxPrefixEdit.addTextChangedListener(new PatternTextWatcher(validation.getMaxLength(),
                            validation.getSpecialCharPattern(), faxPrefixEdit, this));
                } else if (FieldValidationHelper.matchesValidation("faxnumber", validation)) {
                    faxNumberEdit.addTextChangedListener(new PatternTextWatcher(validation.getMaxLength(),
                            validation.getSpecialCharPattern(), faxNumberEdit, this));
                    // The number field's tag is set to the tvFaxNumberFaxEV view; the prefix field
                    // gets no tag.
                    faxNumberEdit.setTag(findViewById(R.id.tvFaxNumberFaxEV));
                }
            }
        } else {
            faxPrefixEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
            faxNumberEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
        }
    }
    
    public final void setFaxNotesVisible(boolean isVisble) {
    	// Called from onCreate with true only when portalFaxType is "-1"; otherwise the note
    	// section is removed from the layout.
    	findViewById(R.id.llFaxMedicalSummaryNote).setVisibility( isVisble ? View.VISIBLE : View.GONE);
    }

    /**
     * Setup the action bar.
     *
     * @param title
     *         the title to set.
     */
    public final void setupActionBar(String title) {
        // The custom bar hides its left section and turns the right text into the Send button,
        // whose click goes to onClick.
        View actionBarLayout = inflater.inflate(R.layout.custom_actionbar_for_detail, null);
        actionBarLayout.findViewById(R.id.leftLayout).setVisibility(View.GONE);
        TextView heading = (TextView) actionBarLayout.findViewById(R.id.sherlockTitleDetail);
        heading.setText(title);
        actionBarLayout.findViewById(R.id.dividerLine111).setVisibility(View.VISIBLE);

        TextView rightLayout = (TextView) actionBarLayout.findViewById(R.id.rightIconText);
        rightLayout.setVisibility(View.VISIBLE);
        rightLayout.setText(R.string.send);
        rightLayout.setCompoundDrawablesWithIntrinsicBounds(R.drawable.save_white, 0, 0, 0);
        rightLayout.setOnClickListener(this);

        AppUtils.setCustomDetailActionBar(actionBarLayout, this);
    }
}
