/*
 * Shows the scribe history logs of one patient encounter as a list that grows page by page, and
 * passes the note chosen on the detail screen back to the caller. onCreate reads the intent,
 * builds the views and requests the first page through RequestTask, whose callbacks onResult and
 * onError2 come back to this activity. Each successful page is appended to logs, and items is
 * rebuilt from all loaded logs grouped by date, with a section row before each group's rows. The
 * fields offset, hasMore and isLoadingMore carry the paging state between onPageCompleted,
 * onLoadMore and onError2. A row tap opens the detail screen with request code 1001, and only its
 * OK result is forwarded before this screen finishes.
 */
package com.cynelix.emobile.module.scribe.altadex;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import app.core.AppLogger;
import app.clinical.format.ScheduleViewHelper;
import app.altadex.rows.AltaDexAdapter;
import app.altadex.rows.AltaDexRow;
import app.patientidentifier.PatientIdentifierBinder;
import app.patientidentifier.PatientIdentifierUtils;
import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.RequestBuilder;
import app.util.RequestTask;
import app.util.ServerConfig;
import app.util.TaskCallback;
import app.util.ViewFactory;
import app.ui.widgets.LoadMoreScrollListener;
import app.ui.widgets.OnLoadMoreListener;
import app.ui.widgets.SectionRow;

import com.cynelix.emobile.EmobileApplication;
import com.cynelix.emobile.ParentActivity;
import com.cynelix.emobile.R;
import com.cynelix.emobile.pojo.patientidentifier.PatientIdentifierDetail;
import com.cynelix.emobile.pojo.scribe.altadex.AltaDex;
import com.cynelix.emobile.pojo.scribe.altadex.AltaDexLogs;
import com.cynelix.emobile.pojo.scribe.altadex.AltaDexResponse;
import com.cynelix.emobile.utilities.HTTPRequestWrapper;
import com.cynelix.emobile.view.CustomListView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Lists an encounter's scribe history logs, fetched in pages of 15 and grouped under date section
 * rows. Choosing a row opens AltaDexDetailActivity, and an OK result from it is passed back
 * to this activity's caller.
 */
public class AltaDexActivity extends ParentActivity implements TaskCallback,
        AdapterView.OnItemClickListener, OnLoadMoreListener {

    public final String TAG = AltaDexActivity.class.getSimpleName();

    public LayoutInflater layoutInflater;
    public CustomListView listView;
    public AltaDexAdapter adapter;
    /**
     * Footer shown under the list while a further page loads; it is inflated without a parent so
     * it can be added and removed as a list footer.
     */
    public View loadingView;

    public String patientEncounterId, patientName;
    public PatientIdentifierDetail patientIdentifier;

    /**
     * Every log received so far across all pages; populateHistory appends each page here and
     * regroups the whole list, so earlier rows stay when a later page arrives.
     */
    public List<AltaDexLogs> logs = new ArrayList<AltaDexLogs>();
    /**
     * Rows the adapter shows, with section rows and log rows mixed; populateHistory clears and
     * refills this same list before calling notifyDataSetChanged on the adapter built over it.
     */
    public List<ViewFactory> items = new ArrayList<ViewFactory>();

    /**
     * True while another page may be requested; onLoadMore acts only when it is set and clears it
     * before sending the request.
     */
    public boolean isLoadingMore;
    /**
     * Taken from the last successful response, and set to false while a page is loading.
     */
    public boolean hasMore;
    /**
     * Start index sent as the "start" parameter; it grows by 15, the page size, after each page
     * that reports more.
     */
    public int offset = 0;
    /**
     * Kept so onError2 can set its pageFailed flag after a failed load-more.
     */
    public LoadMoreScrollListener scrollListener;

    /**
     * Finishes the activity and notifies the application.
     */
    public final void finishActivity() {
        // finish only schedules the close, so the next line still runs; callers return after this
        // call where later code must not run.
        finish();
        ((EmobileApplication) getApplication()).resetShowPinDialog();
    }

    /**
     * Method to initialize action bar.
     */
    public final void initializeActionBar() {
        try {
            AppLogger.debug(TAG, "initializeActionBar method called.");
            // Setting Action Bar
            View actionBar = layoutInflater
                    .inflate(R.layout.custom_actionbar_for_detail, null);
            // The left part of the shared detail action bar layout is hidden on this screen.
            actionBar.findViewById(R.id.leftLayout).setVisibility(View.GONE);
            ((TextView) actionBar.findViewById(R.id.sherlockTitleDetail))
                    .setText(R.string.scribe_history);
            AppUtils.setCustomDetailActionBar(actionBar, this);
        } catch (Exception e) {
            Log.e(TAG, "Error occur in initializeActionBar method", e);
            AppLogger.logException(e, TAG, "Error occur in initializeActionBar method");

        }
    }

    /**
     * Initializing views.
     */
    public final void initializeViews() {
        try {
            AppLogger.debug(TAG, "initializeViews method called.");
            initializePatientView();
            listView = (CustomListView) findViewById(R.id.lvAltaDex);
            adapter = new AltaDexAdapter(items);
            loadingView = layoutInflater.inflate(R.layout.loading_view, null);
            listView.setOnItemClickListener(this);
            // The listener is kept in scrollListener and is built with this activity as its
            // OnLoadMoreListener.
            listView.setOnScrollListener(scrollListener = new LoadMoreScrollListener(this));
            // A throwaway footer is added before setAdapter and removed right after; on older
            // platform versions a ListView only takes footers such as loadingView later if one was
            // present when the adapter was set.
            View v = new View(this);
            listView.addFooterView(v);
            listView.setAdapter(adapter);
            listView.removeFooterView(v);
        } catch (Exception e) {
            Log.e(TAG, "Error occur in initializeViews method", e);
            AppLogger.logException(e, TAG, "Error occur in initializeViews method");
        }
    }

    /**
     * Binds the patient identifier view, building the identifier from the patient name if needed.
     */
    public final void initializePatientView() {
        // When the identifier feature is off, the intent's identifier is replaced by one built
        // from the first two values AppUtils.splitCommaPair returns for the trimmed patientName,
        // with the other two fields empty; when it is on, the intent's value is used as is and may
        // be null.
        if (!PatientIdentifierUtils.isPatientIdentifierEnabled()) {
            String[] name = AppUtils.splitCommaPair(AppUtils.trimSafe(patientName));
            patientIdentifier = PatientIdentifierUtils.createDetail(
                    name[0],
                    name[1],
                    "",
                    ""
            );
        }

        PatientIdentifierBinder.getInstance()
                .bindView(findViewById(R.id.viewPtIdentifierAltaDex), patientIdentifier, false, null);
    }

    /**
     * Method to get values from intent.
     *
     * @param intent Instance of Intent.
     * @return Value true if capable to read data from intent otherwise false.
     */
    public final boolean getValuesFromIntent(Intent intent) {
        try {
            AppLogger.debug(TAG, "getValuesFromIntent method called.");
            if (intent == null) {
                return false;
            }

            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                return false;
            }
            // Missing extras fall back to "0" for the encounter id and "" for the name; a missing
            // identifier stays null and still counts as success.
            patientEncounterId = bundle.getString("patientEncounterId", "0");
            patientName = bundle.getString("patientName", "");
            patientIdentifier = bundle.getParcelable("tag_patient_identifier");

            return true;
        } catch (RuntimeException e) {
            Log.e(TAG, "Error occur in getValuesFromIntent method", e);
            AppLogger.logException(e, TAG, "Error occur in getValuesFromIntent method");
            return false;
        }
    }

    @Override
    public void onLoadMore() {
        // The gate is cleared before the request so scroll events during the load don't send
        // duplicate requests. onPageCompleted opens it again when the server reports more, and
        // onError2 when a load-more fails.
        if (isLoadingMore) {
            isLoadingMore = false;
            hasMore = false;
            if (listView != null && loadingView != null) {
                // The footer shows that loading is in progress until onPageCompleted or onError2
                // removes it.
                listView.addFooterView(loadingView);
            }
            // false means no blocking dialog, so later pages load behind the visible list.
            loadAltaDex(false);
        }
    }

    /**
     * Method to call Get Scribe History Logs Web API.
     */
    public final void loadAltaDex(boolean isProgress) {
        try {
            AppLogger.debug(TAG, "callGetAltaDexLogsWebAPI method called.");
            // The server is asked for up to 15 logs starting at offset; for example, the third
            // page, after two pages that reported more, is sent with start 30 and max 15.
            Map<String, String> parameters = new HashMap<String, String>();
            parameters.put("request_url", ServerConfig.getAppCentralUrl());
            parameters.put("uid", ServerConfig.getUserName());
            parameters.put("access_token", ServerConfig.getDeviceToken());
            parameters.put("encId", patientEncounterId);
            parameters.put("start", Integer.toString(offset));
            parameters.put("max", Integer.toString(15));

            /**
             * creates and shows dialog
             * */
            Dialog dialog = isProgress
                    ? DialogUtils.createLoadingDialog(AltaDexActivity.this, null)
                    : null;

            HTTPRequestWrapper request = RequestBuilder.buildAltaDexLogsRequest(parameters,
                    HTTPRequestWrapper.RequestType.POST, HTTPRequestWrapper.ResponseType.JSON);

            // Calling new TaskCall
            RequestTask requestTask = new RequestTask(this, this, dialog, request);
            // Only the first load, called with true, gets a loading dialog; onResult acts only on
            // results of the AltaDexResponse type passed to execute.
            requestTask.execute(AltaDexResponse.class);
        } catch (RuntimeException e) {
            Log.e(TAG, "Error occur in callGetAltaDexLogsWebAPI method.", e);
            AppLogger.logException(e, TAG,
                    "Error occur in callGetAltaDexLogsWebAPI method.");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_scribe_history);
            // Without usable intent values the activity finishes and onCreate returns at once.
            if (!getValuesFromIntent(getIntent())) {
                Toast.makeText(this, R.string.try_again_message, Toast.LENGTH_SHORT).show();
                finishActivity();
                return;
            }
            // The inflater must be set before initializeActionBar and initializeViews, which both
            // inflate with it, and before any response arrives, since populateHistory builds rows
            // with it.
            layoutInflater = LayoutInflater.from(this);
            initializeActionBar();
            initializeViews();
            loadAltaDex(true);
            // CANCELED is the default result; only onActivityResult replaces it with OK.
            setResult(RESULT_CANCELED);
        } catch (Exception e) {
            AppLogger.logException(e, TAG, "Error occur in onCreate method.");
            Log.e(TAG, "Error occur in onCreate method.", e);
            Toast.makeText(this, R.string.try_again_message, Toast.LENGTH_SHORT).show();
            finishActivity();
        }
    }

    @Override
    public void onDestroy() {
        // Later callbacks see null views; onLoadMore, onError2 and onPageCompleted skip footer
        // changes when listView or loadingView is null.
        layoutInflater = null;
        listView = null;
        adapter = null;
        logs = null;
        items = null;
        loadingView = null;
        patientName = null;
        patientEncounterId = null;
        patientIdentifier = null;
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            AppLogger.debug(TAG, "onItemClick method called.");
            // If the tapped item is not an AltaDexLogs, the cast throws and the catch below only
            // logs it, so no detail screen opens.
            openDetail((AltaDexLogs) parent.getAdapter().getItem(position));
        } catch (Exception e) {
            Log.e(TAG, "Error occur in onItemClick method.", e);
            AppLogger.logException(e, TAG, "Error occur in onnItemClick method.");
        }
    }

    @Override
    public void onResult(Object result) {
        AppLogger.debug(TAG, "onSuccess called");
        // Results of any other type are ignored.
        if (result instanceof AltaDexResponse) {
            AltaDexResponse response = (AltaDexResponse) result;
            handleResponse(response);
        }
    }

    @Override
    public void onError2(String error) {
        AppLogger.debug(TAG, "onFailure called");
        // onPageCompleted is not called on failure. After a failed load-more the footer is
        // removed, and the page is requested again after the list is scrolled away and back.
        if (listView != null && loadingView != null && listView.removeFooterView(loadingView)) {
            isLoadingMore = true;
            scrollListener.pageFailed = true;
        }
        // A null message is replaced with a fixed text before it is logged and shown.
        if (error == null) {
            error = "Error while getting scribe history data.";
        }
        AppLogger.debug(TAG, error);
        Log.e(TAG, error);
        Toast.makeText(AltaDexActivity.this, error, Toast.LENGTH_LONG).show();
    }

    /**
     * Method to handle response for Get Scribe History Logs Web API.
     *
     * @param response Instance of AltaDexResponse.
     */
    public final void handleResponse(AltaDexResponse response) {
        AppLogger.debug(TAG, "handleGetAltaDexLogsResponse method called.");
        String status = response.getStatus();
        // The status check ignores case, so "SUCCESS" also counts.
        if ("success".equalsIgnoreCase(status)) {
            AppLogger.debug(TAG,
                    "handleGetAltaDexLogsResponse API status success found.");
            AltaDex history = response.getResponse();
            populateHistory(history);
        } else {
            AppLogger
                    .debug(TAG,
                            "handleGetAltaDexLogsResponse API status other then success found.");
            // Any other status shows the server message, or a generic text when the message is an
            // empty string, and closes the screen, even if earlier pages are already listed.
            String message = response.getMessage();
            Toast.makeText(
                            AltaDexActivity.this,
                            ("".equalsIgnoreCase(message)) ? getString(R.string.something_went_wrong_please_try_again) : message,
                            Toast.LENGTH_LONG).show();
            finishActivity();
        }
    }

    /**
     * Set view for scribe history data.
     *
     * @param history Instance of AltaDex.
     */
    public final void populateHistory(AltaDex history) {
        try {
            AppLogger
                    .debug(TAG, "handleGetAltaDexLogsSuccessResponse method called.");
            // hasMore must be set before onPageCompleted below, which reads it to decide whether
            // to advance offset.
            hasMore = history.hasMoreElements();
            // The new page is appended to all earlier logs, while size counts only this page.
            logs.addAll(history.getAltaDexLogs());
            int size = AppUtils.collectionSize((Collection) history.getAltaDexLogs());
            // history is made to hold every log loaded so far before it is grouped, so the rebuilt
            // list covers all pages and not just the newest one.
            history.setAltaDexLogs(logs);
            if (items == null) {
                items = new ArrayList<ViewFactory>();
            }
            // items is cleared and rebuilt in full for every page rather than extended.
            items.clear();
            Map<String, List<AltaDexLogs>> grouped = history.getGroupedByDate();
            Set<String> keys = grouped.keySet();
            String label;
            // This local logs hides the field of the same name inside the loop and holds one date
            // group.
            List<AltaDexLogs> logs;
            SectionRow item;
            AltaDexRow row;
            // Groups appear in the iteration order of the map from getGroupedByDate; a null or
            // empty group adds no section row.
            for (String key : keys) {
                logs = grouped.get(key);
                if (!AppUtils.isNullOrEmpty((Collection) logs)) {
                    // The section label comes from the group's first log before sorting, so it
                    // uses whichever log the map listed first.
                    label = ScheduleViewHelper.getInstance().getVisitDateLabel(this, logs.get(0).getTime());
                    item = new SectionRow(label, layoutInflater);
                    items.add(item);
                    // Rows within a group are put in ascending order of getTime before their rows
                    // are built.
                    Collections.sort(logs, (log1, log2) -> log1.getTime().compareTo(log2.getTime()));
                    for (AltaDexLogs log : logs) {
                        row = new AltaDexRow(log, layoutInflater);
                        items.add(row);
                    }
                }
            }

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            // Paging state and the footer are updated only after the adapter has been told of the
            // new rows; afterwards the empty view shows the no-data text only when no rows were
            // built.
            onPageCompleted(size);

            ((TextView) findViewById(android.R.id.empty)).setText(
                    ((AppUtils.isNullOrEmpty((Collection) items))
                            ? getString(R.string.no_historical_scribe_data_exists)
                            : ""));
        } catch (Exception e) {
            Log.e(TAG, "Error occur in handleGetAltaDexLogsSuccessResponse method.", e);
            AppLogger.logException(e, TAG,
                    "Error occur in handleGetAltaDexLogsSuccessResponse method.");
        }
    }

    /**
     * Open Scribe History detail.
     *
     * @param selected Instance of selected AltaDexLogs.
     */
    public final void openDetail(AltaDexLogs selected) {
        // The detail screen gets the encounter id, the chosen log, the visit type copied from this
        // activity's own intent, and the patient identifier, which may be null.
        Intent altaDexDetailIntent = new Intent(AltaDexActivity.this,
                AltaDexDetailActivity.class);
        altaDexDetailIntent.putExtra("patientEncounterId", patientEncounterId);
        altaDexDetailIntent.putExtra("selected_scribe_history", selected);
        altaDexDetailIntent.putExtra("encounter_visit_type", getIntent().getStringExtra("encounter_visit_type"));
        altaDexDetailIntent.putExtra("tag_patient_identifier", patientIdentifier);
        // Request code 1001 is the one onActivityResult checks before forwarding the result.
        startActivityForResult(altaDexDetailIntent, 1001);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for 1001 is passed on, with the detail's data intent unchanged;
        // anything else leaves this screen open with the CANCELED result set in onCreate.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1001) {
                setResult(RESULT_OK, data);
                finishActivity();
            }
        }
    }

    /**
     * Updates the paging state after a page of logs has been loaded.
     */
    public void onPageCompleted(int added) {
        // For example, after a first page that reports more, offset goes from 0 to 15 and the gate
        // reopens; once a page reports no more, the gate stays closed and no further request is
        // made.
        if (hasMore) {
            offset += 15;
            isLoadingMore = true;
        } else {
            isLoadingMore = false;
        }

        // The footer is removed in both cases; a first load never added it, so removal then does
        // nothing.
        if (listView != null && loadingView != null) {
            listView.removeFooterView(loadingView);
        }
    }
}
