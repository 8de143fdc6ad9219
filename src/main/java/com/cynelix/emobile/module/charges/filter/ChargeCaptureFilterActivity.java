/*
 * Lets the user pick providers, facilities and a room sort order across three tabs, then saves
 * that choice to the server and returns it to the caller. onCreate wires the views and calls
 * initFilterState, which seeds the selections from the BillingFilter and user held in AppState.
 * onSectionSelected then rebuilds one shared row list, filterItems, for the chosen tab. Provider
 * and order rows are built locally, while facility rows come from paged server requests whose
 * results arrive in onResult. The apply button builds a new BillingFilter and runs
 * BillingFilterTask, which posts it, re-reads the stored filters into AppState and finishes with
 * RESULT_OK.
 */
package com.cynelix.emobile.module.charges.filter;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;

import app.charges.filter.FilterAdapter;
import app.charges.filter.FilterRow;
import app.ui.widgets.LoadMoreScrollListener;
import app.ui.widgets.OnLoadMoreListener;
import app.ui.widgets.OnSectionSelectedListener;
import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.RequestExecutor;
import app.util.RequestBuilder;
import app.util.RequestTask;
import app.util.ServerConfig;
import app.util.TaskCallback;
import app.util.ViewFactory;
import app.core.AppLogger;
import app.core.AppState;

import com.cynelix.emobile.EmobileApplication;
import com.cynelix.emobile.ParentActivity;
import com.cynelix.emobile.R;
import com.cynelix.emobile.pojo.authentication.AppUser;
import com.cynelix.emobile.pojo.charges.OrderBy;
import com.cynelix.emobile.pojo.charges.filter.BillingFilter;
import com.cynelix.emobile.pojo.charges.filter.BillingFilterResponse;
import com.cynelix.emobile.pojo.charges.filter.SelectedFacility;
import com.cynelix.emobile.pojo.labs.AssignedTo;
import com.cynelix.emobile.pojo.patienthub.Facility;
import com.cynelix.emobile.utilities.HTTPRequestWrapper;
import com.cynelix.emobile.utilities.SessionTimeoutException;
import com.cynelix.emobile.view.CustomListView;
import com.cynelix.emobile.view.ThreeTabSelector;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Acts as its own callback for tab changes (onSectionSelected), network results (onResult,
 * onError2), row taps, the apply button and load-more paging, so most state lives in the public
 * fields below.
 */
public class ChargeCaptureFilterActivity extends ParentActivity implements
        OnSectionSelectedListener, TaskCallback, AdapterView.OnItemClickListener,
        View.OnClickListener, OnLoadMoreListener {
    /**
     * Log tag used by every log call in the activity and, through getTag, by the background task.
     */
    public static final String TAG = ChargeCaptureFilterActivity.class.getSimpleName();

    /**
     * Labels of the three tabs, filled in setupTabs; tabOrderView is also clicked at the end of
     * onCreate.
     */
    public TextView tabProviderView, tabFacilityView, tabOrderView;
    public SearchView searchView;
    /**
     * Upper list showing the rows of the current tab; its adapter is built over filterItems.
     */
    public CustomListView filterListView;
    /**
     * Lower list showing the current selections, driven by SelectedProviderListAdapter.
     */
    public CustomListView selectionListView;
    public LinearLayout selectionLayout;
    public FilterAdapter filterAdapter;
    public SelectedProviderListAdapter selectionAdapter;
    /**
     * Footer view added while a further facility page loads and removed in doneLoading or
     * onError2.
     */
    public View loadingView;
    public AppState sessionManager;
    /**
     * One row list shared by all three tabs. Each tab setup clears and refills it with FilterRow
     * objects wrapping AssignedTo, Facility or OrderBy items. The casts elsewhere assume the rows
     * match the current tab.
     */
    public List<ViewFactory> filterItems = new ArrayList<ViewFactory>();
    /**
     * Kept in step with selectedProviderMap: this list gives the display order for the selection
     * adapter, and the map gives lookup by provider id.
     */
    public List<AssignedTo> selectedProviders = new ArrayList<AssignedTo>();
    /**
     * Facilities currently chosen. The toggle and delete paths refuse to remove the last one.
     */
    public List<Facility> selectedFacilities = new ArrayList<Facility>();
    /**
     * Synthetic "all facilities" row, created lazily by getAllFacilityEntry and reused so list
     * lookups find the same instance.
     */
    public Facility allFacilityEntry = null;
    /**
     * Provider choices. When AppState has a provider list, index 0 holds a synthetic entry with id
     * -1 for all providers, followed by the stored providers.
     */
    public List<AssignedTo> providers;
    public List<Facility> facilities;
    /**
     * Accumulates every facility page received. As a TreeSet, it orders and deduplicates entries
     * by Facility's natural ordering before they are copied into facilities.
     */
    public Set<Facility> facilitySet;
    /**
     * Sort choices: index 0 is Ascending and index 1 is Descending, matching orderIndex.
     */
    public List<OrderBy> orderByList;
    /**
     * Start offset sent with the next facility request; it grows by 15 after each full page.
     */
    public int pageOffset;
    /**
     * True only after a full page arrived, so onLoadMore knows another page may exist.
     */
    public boolean hasMore;
    /**
     * Created in setupFilterList with this activity as its load-more listener; its pageFailed flag
     * is set when a page request fails.
     */
    public LoadMoreScrollListener scrollListener;
    /**
     * Current tab: 0 is providers, 1 is facilities and 2 is room order.
     */
    public int tabIndex = 0;
    /**
     * Latest search text, reused by onLoadMore so later pages use the same name filter.
     */
    public String searchQuery = "";
    /**
     * providerMap holds every provider keyed by id, and selectedProviderMap holds the chosen ones.
     * A key of -1 means all providers.
     */
    public SparseArray<AssignedTo> providerMap, selectedProviderMap;
    /**
     * Filter previously stored in AppState, read once in initFilterState to seed the selections.
     */
    public BillingFilter billingFilter;

    // Default values
    public int selectedIndex = -1, providerIndex = -1, facilityIndex = -1, orderIndex = -1;

    /**
     * User's own facility id from loadUserFacility, or -1 when the user has no facility, meaning
     * all facilities.
     */
    public int facilityId = -1;

    /**
     * Name paired with facilityId, or the all-facilities label.
     */
    public String facilityName = "";

    /**
     * Given to FilterAdapter through setFilterListener; when the adapter reports its data ready,
     * provider rows are re-marked from the current selection.
     */
    public FilterDataListener filterDataListener = new FilterDataListener() {
        @Override
        public void onDataReady() {
            initializeFilterList();
        }

        @SuppressWarnings("boxing")
        private void initializeFilterList() {
            if (selectedProviderMap == null || selectedProviderMap.size() <= 0) {
                return;
            }
            // The synthetic row is inserted before marking, so a stored selection of -1 also ticks
            // that row.
            addAllProviderEntry();
            int index = -1;
            for (int i = 0; i < filterItems.size(); i++) {
                AssignedTo assignedTo = (AssignedTo) ((FilterRow) filterItems.get(i)).getItem();
                AssignedTo selectedProvider = selectedProviderMap.get(assignedTo
                        .getId());
                if (selectedProvider != null && assignedTo.getId() == selectedProvider.getId()) {
                    ((FilterRow) filterItems.get(i)).setSelected(true);
                    // Remembers that at least one row matched; only that decides whether to scroll
                    // and refresh below.
                    index = i;
                } else {
                    ((FilterRow) filterItems.get(i)).setSelected(false);
                }
            }

            // Scrolls back to the top and redraws only when some row was marked selected.
            if (index > -1) {
                scrollListTo(filterListView, 0);
                if (filterAdapter != null) {
                    filterAdapter.notifyDataSetChanged();
                }
            }
        }

        // Puts a synthetic id -1 row at position 0 when the list is empty or its first row has
        // another id. For example, if the first row has id 7, a new row goes in front; if it is
        // already -1, nothing is added. Only the first row is checked.
        private void addAllProviderEntry() {
            try {
                // Add All Providers data at 0.
                if (filterItems == null) {
                    filterItems = new ArrayList<ViewFactory>();
                }
                if (AppUtils.isNullOrEmpty(filterItems)) {
                    AssignedTo assignedTo = new AssignedTo();
                    assignedTo.setId(-1);
                    assignedTo.setName(getString(R.string.all_providers));
                    filterItems.add(new FilterRow(assignedTo, getLayoutInflater()));
                } else {
                    if (-1 != ((AssignedTo) ((FilterRow) filterItems.get(0))
                            .getItem()).getId()) {
                        AssignedTo assignedTo = new AssignedTo();
                        assignedTo.setId(-1);
                        assignedTo.setName(getString(R.string.all_providers));
                        filterItems.add(0, new FilterRow(assignedTo, getLayoutInflater()));
                    }
                }
            } catch (Exception exception) {
                Log.e(getTag(),
                        "Error occur in addAllProviderEntryIntoFilterList method.", exception);
                AppLogger.logError(exception, getTag(),
                        "Error occur in addAllProviderEntryIntoFilterList method.");
            }
        }
    };

    /**
     * Runs the apply step off the main thread. It posts the new filter, fetches the stored filters
     * back into AppState, and then returns the selection to the caller. A progress dialog covers
     * the whole call.
     */
    public class BillingFilterTask extends AsyncTask<BillingFilter, Void, Boolean> {
        /**
         * Built in the constructor with the activity as context, shown in onPreExecute and
         * dismissed in onPostExecute.
         */
        public Dialog progressDialog;
        /**
         * Written on the worker thread and read in onPostExecute to decide whether session-timeout
         * handling runs.
         */
        public boolean sessionExpired = false;

        public BillingFilterTask() {
            progressDialog = DialogUtils.createLoadingDialog(ChargeCaptureFilterActivity.this,
                    null);
        }

        @Override
        public Boolean doInBackground(BillingFilter... bFilter) {
            try {
                this.sessionExpired = false;
                // Only the first argument is used; onClick passes exactly one filter.
                saveBillingFilters(bFilter[0]);
                getBillingFilters();
                return true;
            } catch (SessionTimeoutException exp) {
                sessionExpired = true;
                String error = "SessionTimeout exception occurred in BillingFilterTask$doInBackground() method.";
                AppLogger.logError(exp, getTag(), error);
                Log.e(getTag(), error, exp);
            } catch (RuntimeException exp) {
                sessionExpired = false;
                String error = "Error occurred in BillingFilterTask$doInBackground() method.";
                AppLogger.logError(exp, getTag(), error);
                Log.e(getTag(), error, exp);
            }

            return false;
        }

        @Override
        public void onPreExecute() {
            if (null != progressDialog && !progressDialog.isShowing()) {
                progressDialog.show();
            }

            super.onPreExecute();
        }

        @Override
        public void onPostExecute(Boolean result) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if (result) {
                AssignedTo selProvider = getSelectedProvider(providers,
                        providerIndex);
                // getSelectedFacility returns element 0 whenever the index is below the list size.
                // For example, with facilityIndex -1 and facilities [All, X], it returns the All
                // entry.
                Facility selFacility = getSelectedFacility(facilities,
                        facilityIndex);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putParcelable("selected_provider",
                        selProvider);
                bundle.putParcelable("selected_facility",
                        selFacility);
                intent.putExtra("filter_data", bundle);

                setResult(RESULT_OK, intent);
                finish();
                ((EmobileApplication) getApplication()).resetShowPinDialog();
            } else if (sessionExpired) {
                // Uses the application context because the task may finish while the activity is
                // going away.
                AppUtils.handleSessionTimeOut(getApplicationContext());
            }
            super.onPostExecute(result);
        }

        /**
         * Sends the chosen provider ids, facility ids and sort settings, and shows the server's
         * message when the status is "success" in any letter case.
         */
        public void saveBillingFilters(BillingFilter bFilter) {
            try {
                AppLogger.logInfo(getTag(), "saveBillingFilters called.");
                // Create params.
                Map<String, String> params = new HashMap<String, String>();
                // The same three values (session key, user name and device token) head every
                // request built in this activity.
                params.put("request_url", ServerConfig.getSessionKey());
                params.put("uid", ServerConfig.getUserName());
                params.put("access_token", ServerConfig.getDeviceToken());
                params.put("sel_provider_id", bFilter.getSelPrId());
                params.put("facility_id", bFilter.getFacilityid());
                params.put("sort_by", bFilter.getSortBy());
                params.put("sort_order", bFilter.getSortOrder());

                // Create request
                HTTPRequestWrapper request = RequestBuilder.buildSaveBillingFiltersRequest(params,
                        HTTPRequestWrapper.RequestType.POST,
                        HTTPRequestWrapper.ResponseType.JSON);
                BillingFilterResponse response = RequestExecutor.getInstance().getResponse(
                        BillingFilterResponse.class, request, ChargeCaptureFilterActivity.this);

                // Handle response
                if ("success".equalsIgnoreCase(response.getStatus())) {
                    final String message = response.getResponse().getMessage();
                    // This runs on the AsyncTask worker thread, so the toast is posted to the main
                    // looper, where UI calls must run.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT)
                                    .show();
                        }
                    });
                }
            } catch (Exception exception) {
                AppLogger.logError(exception, getTag(),
                        "Error occurred in saveBillingFilters() method.");
                Log.e(getTag(), "Error occurred in saveBillingFilters() method.", exception);
            }
        }

        @SuppressWarnings("hiding")
        public void getBillingFilters() {
            try {
                AppLogger.logInfo(getTag(), "getBillingFilters called.");
                // Create params.
                Map<String, String> params = new HashMap<String, String>();
                params.put("request_url", ServerConfig.getSessionKey());
                params.put("uid", ServerConfig.getUserName());
                params.put("access_token", ServerConfig.getDeviceToken());

                // Create request
                HTTPRequestWrapper request = RequestBuilder.buildBillingFiltersRequest(params,
                        HTTPRequestWrapper.RequestType.POST,
                        HTTPRequestWrapper.ResponseType.JSON);
                BillingFilterResponse response = RequestExecutor.getInstance().getResponse(
                        BillingFilterResponse.class, request, ChargeCaptureFilterActivity.this);

                // Handle response

                if ("success".equalsIgnoreCase(response.getStatus())) {
                    getSessionManager(ChargeCaptureFilterActivity.this).setBillingFilter(response.getResponse());
                }
            } catch (Exception exception) {
                AppLogger.logError(exception, getTag(),
                        "Error occurred in getBillingFilters() method.");
                Log.e(getTag(), "Error occurred in getBillingFilters() method.", exception);
            }
        }
    }

    /**
     * Static accessors give the inner adapter, listeners and search callback access to activity
     * state; several return raw types, so callers cast the elements themselves.
     */
    public static String getTag() {
        return TAG;
    }

    public static SparseArray getSelectedProviderMap(ChargeCaptureFilterActivity activity) {
        return activity.selectedProviderMap;
    }

    public static List getFilterItems(ChargeCaptureFilterActivity activity) {
        return activity.filterItems;
    }

    public static List getSelectedProviders(ChargeCaptureFilterActivity activity) {
        return activity.selectedProviders;
    }

    public static List getSelectedFacilities(ChargeCaptureFilterActivity activity) {
        return activity.selectedFacilities;
    }

    public static CustomListView getFilterListView(ChargeCaptureFilterActivity activity) {
        return activity.filterListView;
    }

    public static SelectedProviderListAdapter getSelectionAdapter(ChargeCaptureFilterActivity activity) {
        return activity.selectionAdapter;
    }

    public static List getProviders(ChargeCaptureFilterActivity activity) {
        return activity.providers;
    }

    public static List getFacilities(ChargeCaptureFilterActivity activity) {
        return activity.facilities;
    }

    public static int getProviderIndex(ChargeCaptureFilterActivity activity) {
        return activity.providerIndex;
    }

    public static int getFacilityIndex(ChargeCaptureFilterActivity activity) {
        return activity.facilityIndex;
    }

    public static AppState getSessionManager(ChargeCaptureFilterActivity activity) {
        return activity.sessionManager;
    }

    public static FilterAdapter getFilterAdapter(ChargeCaptureFilterActivity activity) {
        return activity.filterAdapter;
    }

    public static int getTabIndex(ChargeCaptureFilterActivity activity) {
        return activity.tabIndex;
    }

    /**
     * Restarts facility paging for the given activity, used when the search text changes on the
     * facility tab.
     */
    public static void resetLoadMoreOf(ChargeCaptureFilterActivity activity) {
        activity.resetLoadMoreSettings();
    }

    /**
     * Empties the shared rows and redraws. The null checks matter because onDestroy sets both
     * fields to null.
     */
    public void clearFilterItems() {
        if (filterItems != null) {
            filterItems.clear();
        }
        if (filterAdapter != null) {
            filterAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns paging to the first page: offset 0, no more pages, failure flag cleared, and every
     * accumulated facility dropped so results from an earlier query are not merged into a new one.
     * If scrollListener is still null, the resulting RuntimeException is caught and logged, and
     * the clearing below is skipped.
     */
    public void resetLoadMoreSettings() {
        try {
            this.pageOffset = 0;
            this.hasMore = false;
            this.scrollListener.pageFailed = false;
            if (facilities != null) {
                facilities.clear();
            }

            if (facilitySet != null) {
                facilitySet.clear();
            }
            clearFilterItems();

        } catch (RuntimeException exception) {
            Log.e(TAG, "Error occur in clearLoadMoreSettings method.", exception);
            AppLogger.logError(exception, TAG,
                    "Error occur in clearLoadMoreSettings method.");
        }
    }

    /**
     * Fills providerMap from providers only when their sizes differ, so repeated tab switches skip
     * the loop. For example, 5 providers with distinct ids fill an empty map to 5, and the next
     * call does nothing. Equal ids collapse into one key, with the later entry kept.
     */
    public void buildProviderMap() {
        if (providerMap.size() != providers.size()) {
            for (AssignedTo assignedTo : providers) {
                providerMap.put(assignedTo.getId(), assignedTo);
            }
        }
    }

    /**
     * Replaces the activity's row list with the given one and returns it.
     */
    public static List setFilterItems(ChargeCaptureFilterActivity activity,
                                      List items) {
        activity.filterItems = items;
        return items;
    }

    public static void fetchFacilitiesWithQuery(ChargeCaptureFilterActivity activity, String query) {
        activity.fetchFacilityList(query);
    }

    /**
     * Returns the one cached instance with facid "-1" and the all-facilities label, reapplied on
     * each call. Keeping a single object lets indexOf calls in selectFacility and
     * handleFacilityListResponse find the entry that was inserted into facilities.
     */
    public Facility getAllFacilityEntry() {
        if (allFacilityEntry == null) {
            allFacilityEntry = new Facility();
        }

        allFacilityEntry.setFacid(String.valueOf(-1));
        allFacilityEntry.setName(getString(R.string.all_facilities));

        return allFacilityEntry;
    }

    /**
     * Joins the facids of the chosen facilities with commas, skipping null entries and empty ids.
     * For example, facids "12", "" and "30" give "12,30", and an empty selection gives "".
     */
    public String getSelectedFacilityIds() {
        StringBuilder builder = new StringBuilder();
        try {
            for (Facility facility : selectedFacilities) {
                if (null != facility && !TextUtils.isEmpty(facility.getFacid())) {
                    if (!TextUtils.isEmpty(builder)) {
                        builder.append(",");
                    }
                    builder.append(facility.getFacid());
                }
            }
        } catch (Exception exception) {
            Log.e(TAG, "Error occur in getSelectedFacilityIds method.", exception);
            AppLogger.logError(exception, TAG,
                    "Error occur in getSelectedFacilityIds method.");
        }
        return builder.toString();
    }

    /**
     * Joins the keys of selectedProviderMap with commas. SparseArray keeps keys in ascending
     * order, so selections 9 and 4 give "4,9", and the all-providers choice gives "-1".
     */
    public String getSelectedProviderIds() {
        StringBuilder builder = new StringBuilder();
        for (int index = 0; index < selectedProviderMap.size(); index++) {
            int key = selectedProviderMap.keyAt(index);
            if (!TextUtils.isEmpty(builder)) {
                builder.append(",");
            }
            builder.append(key);
        }
        return builder.toString();
    }

    /**
     * Rebuilds the provider selection from the stored filter's comma-separated ids, keeping only
     * ids found in providerMap. So providerMap must be filled first. It returns the raw id string
     * from the filter: for "3,8" where only 3 is known, the map holds 3 and "3,8" is returned.
     * When nothing matches, it falls back to one default provider and returns that id.
     */
    public String initSelectedProviders() {
        String providerIds = "";

        try {
            // Initialize selectedProviderMap and selectedProviders
            if (selectedProviderMap == null) {
                selectedProviderMap = new SparseArray<AssignedTo>();
            }

            if (selectedProviders == null) {
                selectedProviders = new ArrayList<AssignedTo>();
            }

            // Get selected provider ids
            if (billingFilter != null) {
                providerIds = billingFilter.getSelPrId();
            }

            // If server associated with selected providers, generate them
            if (!TextUtils.isEmpty(providerIds)) {
                String[] ids = providerIds.split(",");

                for (String id : ids) {
                    AssignedTo selectedProvider = providerMap.get(AppUtils.parseIntOrZero(id, TAG));

                    if (selectedProvider != null) {
                        selectedProviderMap.put(selectedProvider.getId(), selectedProvider);
                        selectedProviders.add(selectedProvider);
                    }
                }
            }

            // Select default provider
            // if no provider selected
            if (selectedProviderMap.size() == 0) {
                // providerIndex comes from initFilterState and already counts the all-providers
                // row at 0. An index past the end throws, the exception is caught below, and the
                // method returns whatever was gathered so far.
                AssignedTo selectedProvider = !providers.isEmpty()
                        ? providers.get(providerIndex) : null;

                // Without any providers, the synthetic all-providers entry with id -1 becomes the
                // default selection.
                if (selectedProvider == null) {
                    selectedProvider = new AssignedTo();
                    selectedProvider.setId(-1);
                    selectedProvider.setName(getString(R.string.all_providers));
                }

                selectedProviderMap.put(selectedProvider.getId(),
                        selectedProvider);
                selectedProviders.add(selectedProvider);
                providerIds = String.valueOf(selectedProvider.getId());
            }
        } catch (Exception exp) {
            Log.e(TAG, "Error occur in getSelectedProviderIdsFromServer method.", exp);
            AppLogger.logError(exp, TAG,
                    "Error occur in getSelectedProviderIdsFromServer method.");
        }

        return providerIds;
    }

    /**
     * Custom action bar whose left text acts as the apply button; its clicks arrive in onClick.
     */
    public void setupActionBar() {
        View actionBarView = getLayoutInflater()
                .inflate(R.layout.custom_actionbar_detail_save, null);
        ((TextView) actionBarView.findViewById(R.id.sherlockTitleDetail))
                .setText(R.string.charge_capture_filter);
        ((TextView) actionBarView.findViewById(R.id.leftDetailText)).setText(R.string.apply);
        actionBarView.findViewById(R.id.leftDetailText).setOnClickListener(this);
        AppUtils.setCustomDetailActionBar(actionBarView, this);
    }

    /**
     * FilterAdapter is constructed with the current filterItems list. The tab setup methods refill
     * that same list with clear and add and then notify the adapter.
     */
    public void setupFilterList() {
        filterListView = (CustomListView) findViewById(R.id.lvFilterList);
        filterAdapter = new FilterAdapter(filterItems);
        filterAdapter.setFilterListener(filterDataListener);
        filterListView.setAdapter(filterAdapter);
        filterListView.setOnItemClickListener(this);
        // The scroll listener calls back into onLoadMore, which only fetches on the facility tab.
        filterListView.setOnScrollListener(scrollListener = new LoadMoreScrollListener(this));
        View tempView = new View(this);
        filterListView.addFooterView(tempView);
        filterListView.removeFooterView(tempView);
    }

    /**
     * On the provider tab, typing filters the loaded rows locally through the adapter. On the
     * facility tab, each change restarts paging and asks the server for the first page matching
     * the text. On the order tab, typing does nothing. Returning false leaves the SearchView's own
     * handling in place.
     */
    public void setupSearchView() {
        searchView = (SearchView) findViewById(R.id.svFilterList);
        searchView.setIconified(false);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                searchQuery = newText;
                if (getTabIndex(ChargeCaptureFilterActivity.this) == 0) {
                    if (getFilterAdapter(ChargeCaptureFilterActivity.this) != null) {
                        getFilterAdapter(ChargeCaptureFilterActivity.this).applyFilter(newText);
                    }
                } else if (getTabIndex(ChargeCaptureFilterActivity.this) == 1) {
                    resetLoadMoreOf(ChargeCaptureFilterActivity.this);
                    fetchFacilitiesWithQuery(ChargeCaptureFilterActivity.this, newText);
                }
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });
    }

    /**
     * Hooks this activity to the three-tab selector and sets the provider, facility and room-order
     * labels.
     */
    public void setupTabs() {
        ThreeTabSelector threeTabSelector = (ThreeTabSelector) findViewById(R.id.chargeCaptureFilterThreeTabSelector);
        threeTabSelector.setOnTabSelectorChangeListener(this);
        tabProviderView = threeTabSelector.findViewById(R.id.tvTab1);
        tabFacilityView = threeTabSelector.findViewById(R.id.tvTab2);
        tabOrderView = threeTabSelector.findViewById(R.id.tvTab3);
        tabProviderView.setText(R.string.provider);
        tabFacilityView.setText(R.string.facility);
        tabOrderView.setText(R.string.room_order);
    }

    /**
     * The selection adapter reads its rows from selectedProviders or selectedFacilities depending
     * on its mode, set when a tab is shown.
     */
    public void setupSelectionList() {
        selectionLayout = (LinearLayout) findViewById(R.id.llYourSelection);
        selectionListView = (CustomListView) findViewById(R.id.lvYourSelectionList);
        selectionAdapter = new SelectedProviderListAdapter();
        selectionListView.setAdapter(selectionAdapter);
    }

    /**
     * Uses the logged-in user's facility when both its id and name are present, and otherwise
     * falls back to -1 with the all-facilities label. For example, with no user in AppState both
     * strings are empty, so the fallback applies.
     */
    public void loadUserFacility() {
        // Set facility id & name
        AppUser user = sessionManager != null ? sessionManager.getUser() : null;
        String facIdAsStr = user != null ? String.valueOf(user.getFacility_id()) : "";
        String name = user != null ? user.getS_fac_name() : "";

        if (TextUtils.isEmpty(facIdAsStr) || TextUtils.isEmpty(name)) {
            facilityId = -1;
            facilityName = getString(R.string.all_facilities);
        } else {
            facilityId = AppUtils.parseIntOrZero(facIdAsStr, TAG);
            facilityName = name;
        }
    }

    /**
     * Switches the selection list to facilities, clears the rows and paging state, and requests
     * the first unfiltered page. Rows appear only later, when onResult delivers the response.
     */
    public void setupFacilityTab() {
        if (facilities == null) {
            facilities = new ArrayList<Facility>();
        }

        if (selectedFacilities == null) {
            selectedFacilities = new ArrayList<Facility>();
        }

        if (selectionAdapter != null) {
            selectionAdapter.setMode(1);
        }

        selectedIndex = -1;
        clearFilterItems();
        resetLoadMoreSettings();

        fetchFacilityList("");

    }

    /**
     * Builds the two sort rows in the same order as orderByList and ticks the one at orderIndex
     * when it is in range. With orderIndex -1, no row is ticked.
     */
    public void setupOrderTab() {
        if (orderByList == null) {
            orderByList = new ArrayList<OrderBy>();
        }

        if (orderByList.isEmpty()) {
            orderByList.add(new OrderBy(1, "Ascending"));
            orderByList.add(new OrderBy(2, "Descending"));
        }

        selectedIndex = -1;
        filterItems.clear();
        for (OrderBy orderBy : orderByList) {
            FilterRow filterRow = new FilterRow(orderBy, getLayoutInflater());
            filterItems.add(filterRow);
        }

        if (!filterItems.isEmpty() && orderIndex >= 0
                && orderIndex < filterItems.size()) {
            ((FilterRow) filterItems.get(orderIndex)).setSelected(true);
        }

        if (filterAdapter != null) {
            filterAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Seeds all selections from AppState when the screen opens. The user facility is loaded before
     * the facility defaults that use it. providers and providerMap are filled before
     * initSelectedProviders looks ids up in them. Finally, the summary line of the previous filter
     * is written.
     */
    public void initFilterState() {
        billingFilter = sessionManager.getBillingFilter();

        // Set facility id & name
        loadUserFacility();

        // Set index values
        providerIndex = sessionManager.getSelectedProviderIndex()
                + ((!sessionManager.getProviderList().isEmpty()) ? 1 : 0);

        // Initialize provider map & list
        providers = new ArrayList<AssignedTo>();
        selectedProviders = new ArrayList<AssignedTo>();
        selectedProviderMap = new SparseArray<AssignedTo>();
        providerMap = new SparseArray<AssignedTo>();

        // Set providers
        if (sessionManager.getProviderList() != null) {
            AssignedTo assignedTo = new AssignedTo();
            assignedTo.setId(-1);
            assignedTo.setName(getString(R.string.all_providers));
            providers.add(assignedTo);
            providers.addAll(sessionManager.getProviderList());
        }

        buildProviderMap();
        String selectedProviderIds = initSelectedProviders();

        // Set facilities
        facilityIndex = facilityId;
        facilities = new ArrayList<Facility>();
        selectedFacilities = new ArrayList<Facility>();
        // The stored facility ids feed the summary line; without a stored filter, the user's
        // facility id is used.
        String facilityIds = billingFilter != null ? billingFilter.getFacilityid()
                : String.valueOf(facilityId);
        List<SelectedFacility> selectedFacilityList = billingFilter == null
                ? new ArrayList<SelectedFacility>() : billingFilter.getSelectedFacility();

        // Initialize selected facilities
        if (AppUtils.isNullOrEmpty(selectedFacilityList)) {
            Facility facility = new Facility();
            facility.setFacid(String.valueOf(facilityId));
            facility.setName(facilityName);
            selectedFacilities.add(facility);
        } else {
            for (SelectedFacility selectedFacility : selectedFacilityList) {
                Facility facility = new Facility();
                facility.setFacid(selectedFacility.getId());
                facility.setName(selectedFacility.getName());
                selectedFacilities.add(facility);
            }
        }

        // Set order by list
        orderByList = new ArrayList<OrderBy>();
        orderByList.add(new OrderBy(1, "Ascending"));
        orderByList.add(new OrderBy(2, "Descending"));

        // Set order by index
        selectedIndex = -1;
        orderIndex = -1;
        String sortingOrder = billingFilter != null ? billingFilter.getSortOrder() : "";

        // "Ascending" in any letter case maps to row 0, and any other non-empty value maps to row
        // 1. An empty value leaves orderIndex at -1, so no sort row is ticked.
        if (!TextUtils.isEmpty(sortingOrder)) {
            orderIndex = (sortingOrder.equalsIgnoreCase("Ascending")) ? 0 : 1;
        } else {
            sortingOrder = "";
        }

        // Set filter details in view
        setFilterDetails(selectedProviderIds, facilityIds, sortingOrder);
    }

    /**
     * Rebuilds the provider rows from providers and ticks those whose id is in
     * selectedProviderMap. Both lists are then scrolled to the top and redrawn. The lazy creation
     * covers calls made before initFilterState or after the fields were cleared.
     */
    public void setupProviderTab() {
        if (providers == null) {
            providers = new ArrayList<AssignedTo>();
        }

        if (selectedProviders == null) {
            selectedProviders = new ArrayList<AssignedTo>();
        }

        if (selectedProviderMap == null) {
            selectedProviderMap = new SparseArray<AssignedTo>();
        }

        if (selectionAdapter != null) {
            selectionAdapter.setMode(0);
        }

        // setup details
        if (providers.isEmpty() && sessionManager.getProviderList() != null) {
            AssignedTo assignedTo = new AssignedTo();
            assignedTo.setId(-1);
            assignedTo.setName(getString(R.string.all_providers));
            providers.add(assignedTo);
            providers.addAll(sessionManager.getProviderList());
        }

        buildProviderMap();

        selectedIndex = -1;
        filterItems.clear();
        for (AssignedTo provider : providers) {
            FilterRow filterRow = new FilterRow(provider, getLayoutInflater());
            AssignedTo selectedProvider = selectedProviderMap.get(provider.getId());
            if (selectedProvider != null && provider.getId() == selectedProvider.getId()) {
                filterRow.setSelected(true);
            }
            filterItems.add(filterRow);
        }

        scrollListTo(filterListView, 0);
        scrollListTo(selectionListView, 0);

        if (filterAdapter != null) {
            filterAdapter.notifyDataSetChanged();
        }

        if (selectionAdapter != null) {
            selectionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Splits the height between the two lists with weights 6 and 4 on zero-height layout params,
     * so the row list gets 60% and the selection list 40%.
     */
    public void showSelectionListView() {
        try {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    0, 6);
            filterListView.setLayoutParams(params);
            selectionListView.setVisibility(View.VISIBLE);

            params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    0, 4);
            selectionListView.setLayoutParams(params);
            selectionLayout.setVisibility(View.VISIBLE);
        } catch (Exception exception) {
            AppLogger.logError(exception, TAG,
                    "Error occurred in showYourSelectionListView() method.");
            Log.e(TAG, "Error occurred in showYourSelectionListView() method.", exception);
        }
    }

    @Override
    public void onClick(View currentView) {
        try {
            AppLogger.logInfo(TAG, "onClick called.");

            // If left button clicked, apply the selected filters
            if (R.id.leftDetailText == currentView.getId()) {
                // Get selected data
                AssignedTo selectedProvider = getSelectedProvider(providers,
                        providerIndex);
                Facility selectedFacility = getSelectedFacility(
                        facilities, facilityIndex);
                String orderByName = getOrderByName(orderByList,
                        orderIndex);

                // Prepare filter details
                String selectedProviderIds = getSelectedProviderIds();
                selectedProviderIds = TextUtils.isEmpty(selectedProviderIds)
                        ? (selectedProvider != null)
                        ? String.valueOf(selectedProvider.getId())
                        : "-1" : selectedProviderIds;
                String selectedFacilityIds = getSelectedFacilityIds();
                selectedFacilityIds = TextUtils.isEmpty(selectedFacilityIds)
                        ? (selectedFacility != null)
                        ? selectedFacility.getFacid() : String.valueOf(facilityId)
                        : selectedFacilityIds;

                // Save billing filters
                BillingFilter newFilters = new BillingFilter();
                newFilters.setUid(ServerConfig.getUserName());
                newFilters.setSelPrId(selectedProviderIds);
                newFilters.setFacilityid(selectedFacilityIds);

                if (TextUtils.isEmpty(orderByName)) {
                    newFilters.setSortBy("");
                    newFilters.setSortOrder("");
                } else {
                    newFilters.setSortBy("roomno");
                    newFilters.setSortOrder(orderByName);
                }

                // The screen closes from the task's onPostExecute, and only on success.
                new BillingFilterTask().execute(newFilters);
            }
        } catch (Exception exception) {
            Log.e(TAG, "Error occur in onClick method.", exception);
            AppLogger.logError(exception, TAG, "Error occur in onClick method.");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            AppLogger.logInfo(TAG, "onCreate called.");
            setContentView(R.layout.activity_charge_capture_filter);
            sessionManager = AppState.getInstance();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            setupActionBar();
            setupTabs();
            setupFilterList();
            setupSelectionList();
            setupSearchView();
            initFilterState();
            loadingView = getLayoutInflater().inflate(R.layout.loading_view, null);
            // Opens with a click on the room-order tab view.
            tabOrderView.performClick();

        } catch (Exception exception) {
            Log.e(TAG, "Error occur in onCreate method.", exception);
            AppLogger.logError(exception, TAG, "Error occur in onCreate method.");
        }
    }

    @Override
    public void onDestroy() {
        tabProviderView = null;
        tabFacilityView = null;
        tabOrderView = null;
        searchView = null;
        filterListView = null;
        filterAdapter = null;
        providers = null;
        facilities = null;
        facilitySet = null;
        orderByList = null;
        filterItems = null;
        facilityName = null;
        loadingView = null;
        searchQuery = null;
        filterDataListener = null;
        selectedProviderMap = null;
        providerMap = null;
        selectionListView = null;
        selectionAdapter = null;
        selectedProviders = null;
        selectionLayout = null;
        selectedFacilities = null;
        billingFilter = null;
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View selectedView, int index,
                            long id) {
        try {
            // Validate params
            if (!(adapterView.getAdapter().getItem(index) instanceof FilterRow)
                    || selectedIndex == index || selectedIndex > filterItems.size()) {
                return;
            }

            // Handle item click
            FilterRow filterRow = (FilterRow) filterItems.get(index);

            if (filterRow.getItem() instanceof AssignedTo) {
                toggleProviderSelection(filterRow);
            } else if (filterRow.getItem() instanceof Facility) {
                toggleFacilitySelection(filterRow);
            } else if (filterRow.getItem() instanceof OrderBy) {
                selectOrderBy(index);
            }

            if (filterAdapter != null) {
                filterAdapter.notifyDataSetChanged();
            }

            if (selectionAdapter != null) {
                selectionAdapter.notifyDataSetChanged();
            }
        } catch (Exception exception) {
            Log.e(TAG, "Error occur in onItemClick method.", exception);
            AppLogger.logError(exception, TAG, "Error occur in onItemClick method.");
        }
    }

    @Override
    public void onLoadMore() {
        try {
            if (hasMore && 1 == tabIndex) {
                hasMore = false;
                if (filterListView != null) {
                    filterListView.addFooterView(loadingView);
                }
                fetchFacilityList(searchQuery);
            }
        } catch (Exception exception) {
            Log.e(TAG, "Error occur in loadMore method.", exception);
            AppLogger.logError(exception, TAG, "Error occur in loadMore method.");
        }
    }

    /**
     * Treats a full page of 15 as a sign that more may follow. For example, 15 items move
     * pageOffset from 0 to 15 and set hasMore, while 9 items leave the offset unchanged and stop
     * paging. The loading footer is removed in both cases.
     */
    public void doneLoading(int numLoadedItems) {
        try {
            if (numLoadedItems >= 15) {
                pageOffset += 15;
                hasMore = true;
            } else {
                hasMore = false;
            }
            if (filterListView != null) {
                filterListView.removeFooterView(loadingView);
            }
        } catch (Exception exception) {
            Log.e(TAG, "Error occur in doneLoading method.", exception);
            AppLogger.logError(exception, TAG, "Error occur in doneLoading method.");
        }
    }

    /**
     * Returns the provider at the index, or null for an empty list, an index of -1 or an index
     * past the end.
     */
    public AssignedTo getSelectedProvider(List<AssignedTo> selectedList, int index) {
        return !AppUtils.isNullOrEmpty(selectedList)
                && -1 != index && index < selectedList.size()
                ? selectedList.get(index) : null;
    }

    /**
     * Whatever the index, this returns the first facility once the index is below the list size;
     * otherwise it returns null.
     */
    public Facility getSelectedFacility(List<Facility> selectedList, int index) {
        return !AppUtils.isNullOrEmpty(selectedList)
                && index < selectedList.size()
                ? selectedList.get(0) : null;
    }

    /**
     * The provider and facility tabs show the selection list below the rows. The order tab hides
     * it and gives the row list the full height.
     */
    public void showHideYourSelectionList(int index) {
        try {
            if (0 == index || 1 == index) {
                showSelectionListView();
            } else {
                filterListView.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
                selectionLayout.setVisibility(View.GONE);
                selectionListView.setVisibility(View.GONE);
            }
        } catch (Exception exception) {
            Log.e(TAG, "Error occur in showHideYourSelectionListView method.", exception);
            AppLogger.logError(exception, TAG,
                    "Error occur in showHideYourSelectionListView method.");
        }
    }

    @Override
    public void onError2(String errorMsg) {
        if (errorMsg == null) {
            errorMsg = "Fail to fetch facility list from server";
        }
        Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
        AppLogger.logInfo(TAG, errorMsg);
        Log.e(TAG, errorMsg);
        if (filterListView != null && filterListView.removeFooterView(loadingView)) {
            hasMore = true;
            scrollListener.pageFailed = true;
        }
    }

    /**
     * Asks for up to 15 facilities whose name matches the query, starting at pageOffset. The
     * request runs asynchronously through RequestTask with this activity as callback, so the
     * result arrives in onResult or onError2, not here.
     */
    public void fetchFacilityList(String query) {
        try {
            // Create params.
            Map<String, String> params = new HashMap<String, String>();
            params.put("request_url", ServerConfig.getSessionKey());
            params.put("uid", ServerConfig.getUserName());
            params.put("access_token", ServerConfig.getDeviceToken());
            params.put("name", query);
            params.put("start", Integer.toString(pageOffset));
            params.put("max", Integer.toString(15));

            // Create request
            HTTPRequestWrapper request = RequestBuilder.buildFacilityListRequest(params,
                    HTTPRequestWrapper.RequestType.POST, HTTPRequestWrapper.ResponseType.STRING);

            // Execute request
            new RequestTask(this, this, null, request).execute(String.class);
        } catch (Exception exception) {
            Log.e(TAG, "Error occur in fetchFacilityList method.", exception);
            AppLogger.logError(exception, TAG, "Error occur in fetchFacilityList method.");
        }
    }

    /**
     * Parses the JSON array, merges it into facilitySet, rebuilds facilities from the set with the
     * all-facilities entry in front, and updates paging from this page's size. It then rebuilds
     * every row, ticking those found in selectedFacilities. For example, a first page of 15 gives
     * 16 rows, hasMore true and pageOffset 15.
     */
    public void handleFacilityListResponse(String response) {
        AppLogger.logInfo(TAG, "handleGetFacilityListAPIResponse called.");
        List<Facility> tempList = null;
        Gson gson = new Gson();
        // The TypeToken carries the generic List<Facility> type to Gson, which a plain class
        // literal cannot express.
        Type type = new TypeToken<List<Facility>>() {
        }.getType();

        if (!TextUtils.isEmpty(response)) {
            tempList = gson.fromJson(response, type);
            // Adding to the set before copying keeps earlier pages and drops duplicates across
            // pages.
            facilitySet.addAll(tempList);
            facilities.clear();
            facilities.addAll(facilitySet);
        }

        // Add all facility entry
        facilities.add(0, getAllFacilityEntry());

        // Update paging state
        doneLoading(tempList != null ? tempList.size() : 0);

        // All rows are rebuilt from facilities, not appended, because the set's ordering can place
        // new entries between old ones.
        filterItems.clear();

        for (int index = 0; index < facilities.size(); index++) {
            Facility facility = facilities.get(index);
            FilterRow filterRow = new FilterRow(facility, getLayoutInflater());

            // List.indexOf relies on Facility's equals, so a stored selection built in
            // initFilterState only ticks a loaded row if equals matches them.
            if (-1 != selectedFacilities.indexOf(facility)) {
                filterRow.setSelected(true);
            } else {
                filterRow.setSelected(false);
            }

            filterItems.add(filterRow);
        }

        if (filterAdapter != null) {
            filterAdapter.notifyDataSetChanged();
        }

        if (selectionAdapter != null) {
            selectionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Posts the scroll 50 ms later on the calling thread's looper, so it runs after the calling
     * method, including any later notifyDataSetChanged calls in it, has returned.
     */
    public void scrollListTo(final CustomListView listView, final int position) {
        // scroll listView to selected index
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.setSelection(position);
            }
        }, 50);
    }

    /**
     * Builds the line describing the previous filter. Provider ids of exactly "-1" add the
     * all-providers label; ids containing a comma add the multi-providers label; a single id adds
     * nothing. Facility ids are handled the same way. The room-order label and the sort name,
     * empty when none was stored, always end the line.
     */
    public void setFilterDetails(String autoSuggestedProviderIds,
                                 String autoSuggestedFacilityIds, String autoSuggestedOrderBy) {
        try {
            TextView tvPreviousFilterDetails = (TextView) findViewById(R.id.tvPreviousFilterDetails);
            StringBuilder filterDetails = new StringBuilder();
            if (!TextUtils.isEmpty(autoSuggestedProviderIds) && autoSuggestedProviderIds
                    .equalsIgnoreCase(String.valueOf(-1))) {
                filterDetails.append(getString(R.string.all_providers));
                filterDetails.append(", ");
            } else if (!TextUtils.isEmpty(autoSuggestedProviderIds)
                    && autoSuggestedProviderIds.contains(",")) {
                filterDetails.append(getString(R.string.multi_providers));
                filterDetails.append(", ");
            }

            if (!TextUtils.isEmpty(autoSuggestedFacilityIds)
                    && autoSuggestedFacilityIds.equalsIgnoreCase(String.valueOf(-1))) {
                filterDetails.append(getString(R.string.all_facilities));
                filterDetails.append(", ");
            } else if (!TextUtils.isEmpty(autoSuggestedFacilityIds)
                    && autoSuggestedFacilityIds.contains(",")) {
                filterDetails.append(getString(R.string.multi_facilities));
                filterDetails.append(", ");
            }

            filterDetails.append(getString(R.string.room_order))
                    .append(" ").append(autoSuggestedOrderBy);

            if (tvPreviousFilterDetails != null) {
                tvPreviousFilterDetails.setText(filterDetails.toString());
            }
        } catch (Exception exception) {
            Log.e(TAG, "Error occur in setFilterDetailsInView method.", exception);
            AppLogger.logError(exception, TAG,
                    "Error occur in setFilterDetailsInView method.");
        }
    }

    /**
     * Maps the order index to its name: 0 gives "Ascending", 1 gives "Descending", and -1 or an
     * out-of-range index gives "".
     */
    public String getOrderByName(List<OrderBy> selectedList,
                                 int index) {
        OrderBy orderBy = !AppUtils.isNullOrEmpty(selectedList)
                && index != -1 && index < selectedList.size()
                ? selectedList.get(index) : null;
        return (orderBy != null ? orderBy.getName() : "");
    }

    /**
     * Flips the tapped provider row. A row turned on goes through selectProvider. A row turned off
     * is removed from both the map and the list, unless it was the only selection. In that case it
     * is ticked again and a toast explains that one provider is required. For example, with only
     * provider 5 selected, tapping 5 leaves it selected.
     */
    public void toggleProviderSelection(FilterRow filterRow) {
        AssignedTo provider = (AssignedTo) filterRow.getItem();
        filterRow.setSelected(!filterRow.isSelected());

        if (filterRow.isSelected()) {
            selectProvider(filterRow, provider);
        } else {
            // Check selected provider count
            if (1 == selectedProviderMap.size()) {
                // Atleast one provider selection is required
                filterRow.setSelected(true);
                Toast.makeText(this,
                        R.string.charge_capture_at_least_provider_required_message,
                        Toast.LENGTH_SHORT).show();
            } else {
                selectedProviderMap.remove(provider.getId());
                selectedProviders.remove(provider);
            }
        }
    }

    /**
     * Same rule as for providers: turning off the only selected facility re-ticks it and shows a
     * toast; otherwise the facility leaves selectedFacilities.
     */
    public void toggleFacilitySelection(FilterRow filterRow) {
        Facility facility = (Facility) filterRow.getItem();
        filterRow.setSelected(!filterRow.isSelected());

        if (filterRow.isSelected()) {
            selectFacility(filterRow, facility);
        } else {
            // Check selected facility size
            if (1 == selectedFacilities.size()) {
                filterRow.setSelected(true);
                Toast.makeText(this,
                        R.string.charge_capture_at_least_one_facility_required_message,
                        Toast.LENGTH_SHORT).show();
            } else {
                selectedFacilities.remove(facility);
            }
        }
    }

    /**
     * Makes the two sort rows exclusive, but lets a tap on the ticked row clear it. orderIndex
     * then follows the tapped row's new state, becoming -1 when neither row is ticked. It expects
     * rows 0 and 1 to exist.
     */
    public void selectOrderBy(int index) {
        if (index == 0) {
            ((FilterRow) filterItems.get(0)).setSelected(
                    !((FilterRow) filterItems.get(0)).isSelected());
            ((FilterRow) filterItems.get(1)).setSelected(false);
        } else if (index == 1) {
            ((FilterRow) filterItems.get(0)).setSelected(false);
            ((FilterRow) filterItems.get(1)).setSelected(
                    !((FilterRow) filterItems.get(1)).isSelected());
        }

        if (((FilterRow) filterItems.get(index)).isSelected()) {
            orderIndex = index;
        } else {
            orderIndex = -1;
        }
    }

    /**
     * Choosing all providers (id -1) unticks every row, clears both selection stores and ticks
     * only that row. Choosing a specific provider while all providers is selected unticks the -1
     * row and removes it from the map and list first. For example, a selection of {-1} followed by
     * a tap on 7 becomes {7}.
     */
    public void selectProvider(FilterRow filterRow, AssignedTo provider) {
        // If all provider selected, de-activate all selected
        if (-1 == provider.getId()) {
            for (ViewFactory temp : filterItems) {
                ((FilterRow) temp).setSelected(false);
            }

            filterRow.setSelected(true);
            selectedProviderMap.clear();
            selectedProviders.clear();
        }

        // If provider is not all provider,
        // Then de-select all provider
        // And select current provider
        if (selectedProviderMap.get(-1) != null) {
            for (ViewFactory temp : filterItems) {
                AssignedTo tempProvider = (AssignedTo) ((FilterRow) temp).getItem();

                if (-1 == tempProvider.getId()) {
                    ((FilterRow) temp).setSelected(false);
                    selectedProviderMap.remove(-1);
                    selectedProviders.remove(((FilterRow) temp).getItem());
                    break;
                }
            }
        }

        selectedProviderMap.put(provider.getId(), provider);
        selectedProviders.add(provider);
    }

    /**
     * Mirrors selectProvider for facilities. An item with id -1 clears every row and selection.
     * Any other choice removes the all-facilities entry from selectedFacilities, when present,
     * before adding the new facility.
     */
    public void selectFacility(FilterRow filterRow, Facility facility) {
        // If all facility selected, de-activate all selected
        if (-1 == facility.getId()) {
            for (ViewFactory temp : filterItems) {
                ((FilterRow) temp).setSelected(false);
            }

            filterRow.setSelected(true);
            selectedFacilities.clear();
        }

        // If facility is not all facility,
        // Then de-select all facility
        // And select current facility
        if (-1 != selectedFacilities.indexOf(getAllFacilityEntry())) {
            for (ViewFactory temp : filterItems) {
                Facility tempFacility = (Facility) ((FilterRow) temp).getItem();

                if (-1 == tempFacility.getId()) {
                    ((FilterRow) temp).setSelected(false);
                    selectedFacilities.remove(tempFacility);
                    break;
                }
            }
        }

        selectedFacilities.add(facility);
    }

    @Override
    public void onSectionSelected(int index) {
        try {
            this.tabIndex = index;

            if (filterAdapter != null) {
                filterAdapter.setMode(tabIndex);
            }

            if (filterItems == null) {
                filterItems = new ArrayList<ViewFactory>();
            }

            searchQuery = "";
            searchView.setVisibility(View.VISIBLE);
            showHideYourSelectionList(tabIndex);
            findViewById(R.id.viewSearchViewDivider).setVisibility(View.VISIBLE);
            AppUtils.hideSoftKeyboard(getCurrentFocus());

            switch (tabIndex) {
                case 0: // case for Provider Tab Selection
                    searchView.setQueryHint(getString(R.string.search_for_provider));
                    searchView.setQuery("", false);
                    setupProviderTab();
                    break;
                case 1: // case for Facility Tab Selection
                    searchView.setQueryHint(getString(R.string.search_for_facility));
                    searchView.setQuery("", true);
                    setupFacilityTab();
                    break;
                case 2: // case for Order In Room Tab Selection
                    searchView.setVisibility(View.GONE);
                    findViewById(R.id.viewSearchViewDivider).setVisibility(View.GONE);
                    setupOrderTab();
                    break;

                default:
                    break;
            }
        } catch (Exception exception) {
            Log.e(TAG, "Error occur in tabSelectedAtIndex method.", exception);
            AppLogger.logError(exception, TAG,
                    "Error occur in tabSelectedAtIndex method.");
        }
    }

    @Override
    public void onResult(Object resultObject) {
        try {
            AppLogger.logInfo(TAG, "onSuccess called.");

            if (resultObject instanceof String) {
                String responseJsonStr = (String) resultObject;

                if (1 != tabIndex) {
                    return;
                }

                if (facilitySet == null) {
                    facilitySet = new TreeSet<Facility>();
                }

                if (facilities == null) {
                    facilities = new ArrayList<Facility>();
                }

                if (filterItems == null) {
                    filterItems = new ArrayList<ViewFactory>();
                }

                this.handleFacilityListResponse(responseJsonStr);
            }
        } catch (RuntimeException exception) {
            Log.e(TAG, "Error occur in onSuccess method.", exception);
            AppLogger.logError(exception, TAG, "Error occur in onSuccess method.");
            onError2(null);
        }
    }

    /**
     * Callback through which FilterAdapter tells the activity that its data is ready.
     */
    public interface FilterDataListener {
        void onDataReady();
    }

    /**
     * Backs the lower selection list. Mode 0 shows selectedProviders, and any other mode shows
     * selectedFacilities. The activity's lists are read again on every call, so
     * notifyDataSetChanged after a change is enough to redraw.
     */
    public class SelectedProviderListAdapter extends BaseAdapter {
        public final String tag = SelectedProviderListAdapter.class.getSimpleName();
        public int mode;

        public SelectedProviderListAdapter() {
        }

        @Override
        public int getCount() {
            return (mode == 0 ? getSelectedProviders(ChargeCaptureFilterActivity.this)
                    : getSelectedFacilities(ChargeCaptureFilterActivity.this)).size();
        }

        @Override
        public Object getItem(int position) {
            return (mode == 0 ? getSelectedProviders(ChargeCaptureFilterActivity.this)
                    : getSelectedFacilities(ChargeCaptureFilterActivity.this)).get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows are addressed by position only; no stable ids are provided.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            try {
                ViewHolder holder = null;

                if (view == null) {
                    view = getLayoutInflater().inflate(
                            R.layout.list_item_your_selection_details, null);
                    holder = new ViewHolder();
                    holder.setNameView((TextView) view
                            .findViewById(R.id.tvSelectedItemName));
                    holder.setDeleteButton((ImageButton) view
                            .findViewById(R.id.iBtnDeleteSelectedItem));
                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) view.getTag();
                }

                TextView nameText = holder.getNameView();
                nameText.setText(mode == 0
                        ? ((AssignedTo) getSelectedProviders(ChargeCaptureFilterActivity.this)
                        .get(position))
                        .getName()
                        : ((Facility) getSelectedFacilities(ChargeCaptureFilterActivity.this)
                        .get(position)).getName());

                holder.getDeleteButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View currentView) {
                        if (mode == 0) {
                            deleteSelectedProvider(position,
                                    (AssignedTo) getSelectedProviders(ChargeCaptureFilterActivity.this)
                                            .get(position));
                        } else {
                            deleteSelectedFacility(position,
                                    (Facility) getSelectedFacilities(ChargeCaptureFilterActivity.this)
                                            .get(position));
                        }
                    }
                });
            } catch (Exception exception) {
                AppLogger.logError(exception, this.tag,
                        "Error occurred in SelectedProviderListAdapter$getView() method.");
                Log.e(this.tag, "Error occurred in SelectedProviderListAdapter$getView() method.",
                        exception);
            }
            return view;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        @SuppressWarnings("boxing")
        public void deleteSelectedProvider(int position, AssignedTo selectedProvider) {
            try {
                if (1 == selectedProviderMap.size()) {
                    Toast.makeText(ChargeCaptureFilterActivity.this,
                            R.string.charge_capture_at_least_provider_required_message,
                            Toast.LENGTH_SHORT)
                            .show();
                } else {
                    selectedProviderMap.remove(selectedProvider.getId());
                    selectedProviders.remove(position);
                    getSelectionAdapter(ChargeCaptureFilterActivity.this).notifyDataSetChanged();

                    // Try to unselect from filterList
                    int index = providers.indexOf(selectedProvider);
                    if (-1 != index && index < filterItems.size()) {
                        ((FilterRow) filterItems.get(index)).setSelected(false);
                        getFilterAdapter(ChargeCaptureFilterActivity.this).notifyDataSetChanged();
                    } else {
                        for (int i = 0; i < filterItems.size(); i++) {
                            AssignedTo filterRowItem = (AssignedTo) ((FilterRow) filterItems.get(i))
                                    .getItem();
                            if (filterRowItem.getId() == selectedProvider.getId()) {
                                ((FilterRow) filterItems.get(i)).setSelected(false);
                                getFilterAdapter(ChargeCaptureFilterActivity.this).notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                }
            } catch (Exception exception) {
                AppLogger.logError(exception, tag,
                        "Error occurred in SelectedProviderListAdapter$deleteSelectedProvider() method.");
                Log.e(tag,
                        "Error occurred in SelectedProviderListAdapter$deleteSelectedProvider() method.",
                        exception);
            }
        }

        /**
         * Refuses to remove the last selected facility. Otherwise it removes the facility by
         * position and unticks the row at its index in facilities, which matches the row order
         * built in handleFacilityListResponse.
         */
        public void deleteSelectedFacility(int position, Facility selectedFacility) {
            try {
                if (1 == selectedFacilities.size()) {
                    Toast.makeText(ChargeCaptureFilterActivity.this,
                            R.string.charge_capture_at_least_one_facility_required_message,
                            Toast.LENGTH_SHORT).show();
                } else {
                    selectedFacilities.remove(position);
                    getSelectionAdapter(ChargeCaptureFilterActivity.this).notifyDataSetChanged();

                    // Try to unselect from filterList
                    int index = getFacilities(
                            ChargeCaptureFilterActivity.this)
                            .indexOf(selectedFacility);

                    if (-1 != index) {
                        ((FilterRow) filterItems.get(index)).setSelected(false);
                        getFilterAdapter(ChargeCaptureFilterActivity.this).notifyDataSetChanged();
                    }
                }
            } catch (Exception exception) {
                AppLogger.logError(exception, tag,
                        "Error occurred in SelectedProviderListAdapter$deleteSelectedFacility() method.");
                Log.e(tag,
                        "Error occurred in SelectedProviderListAdapter$deleteSelectedFacility() method.",
                        exception);
            }
        }

        /**
         * Caches the name text and delete button found once per inflated row, so rebinding skips
         * findViewById.
         */
        public class ViewHolder {
            public TextView nameView;
            public ImageButton deleteButton;

            public ViewHolder() {
            }

            public TextView getNameView() {
                return nameView;
            }

            public ImageButton getDeleteButton() {
                return deleteButton;
            }

            public void setNameView(TextView nameView) {
                this.nameView = nameView;
            }

            public void setDeleteButton(ImageButton deleteButton) {
                this.deleteButton = deleteButton;
            }
        }
    }
}
