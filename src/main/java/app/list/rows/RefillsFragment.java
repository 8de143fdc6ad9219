/*
 * Shows refill requests in a paged list, grouped under date section rows, with a slide-in panel
 * for searching by start and end date. Pages of 50 are requested through RequestTask, and each
 * response comes back through onResult or onError2. The responseClass field records which kind of
 * request was last issued, so onError2 can pick its message and its paging recovery. Paging state
 * lives in startIndex and hasMore: onPageFetched advances it, onLoadMore consumes it, and
 * clearRefills resets it before each new search or reload. Tapping a refill either opens a patient
 * screen directly or first fetches detail data, depending on erxStatus.
 */
package app.list.rows;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import app.clinical.format.RxDispenseHelper;
import app.core.AppLogger;
import app.core.AppState;
import app.core.BaseFragment;
import app.core.ClearableDatePickerDialog;
import app.core.OnClearListener;
import app.ui.widgets.LoadMoreScrollListener;
import app.ui.widgets.OnLoadMoreListener;
import app.ui.widgets.SectionRow;
import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.RequestBuilder;
import app.util.RequestTask;
import app.util.ServerConfig;
import app.util.TaskCallback;
import app.util.ViewFactory;

import com.cynelix.emobile.R;
import com.cynelix.emobile.module.refills.EMR_ERX_2017X_STATUS;
import com.cynelix.emobile.module.refills.RefillPatientMatched;
import com.cynelix.emobile.module.refills.RefillPatientMatchedERx2017Activity;
import com.cynelix.emobile.module.refills.RefillPatientNotMatched;
import com.cynelix.emobile.pojo.authentication.PracticeSettings;
import com.cynelix.emobile.pojo.refills.Refill;
import com.cynelix.emobile.pojo.refills.RefillResponse;
import com.cynelix.emobile.pojo.refills.RefillsResponse;
import com.cynelix.emobile.pojo.refills.erx2017.RefillDetailInitFlowData;
import com.cynelix.emobile.pojo.refills.erx2017.RefillDetailInitFlowDataResponse;
import com.cynelix.emobile.utilities.DateHelper;
import com.cynelix.emobile.utilities.HTTPRequestWrapper;
import com.cynelix.emobile.utilities.ListRowType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment is its own listener for list taps, clicks, scroll paging, request callbacks and the
 * date picker's set and clear events, so all of these work on the fragment's fields.
 */
public class RefillsFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        View.OnClickListener, OnLoadMoreListener, TaskCallback, DatePickerDialog.OnDateSetListener,
        OnClearListener {

    public final String logTag = RefillsFragment.class.getSimpleName();
    /**
     * Every refill fetched since the last clearRefills, accumulated page by page.
     */
    public List<Refill> refills;
    /**
     * Section and refill rows drawn by the adapter; cleared and rebuilt in full on each page
     * response.
     */
    public List<ViewFactory> listItems;
    public BaseAdapter adapter;
    public LayoutInflater inflater;
    public ListView listView;
    public TextView calendarDateStartView;
    public TextView calendarDateEndView;
    public ToggleButton toggleDateRange;
    public ImageButton rightBtn;
    public LinearLayout openSearchOptRefills;
    public RelativeLayout searchResultTopRefills;
    public TextView tvSearchResultRange;
    /**
     * The search range, in DateHelper FORMAT_1, is sent with every list request. It is set to a
     * default in onViewCreated and replaced by a search.
     */
    public String startDate;
    public String endDate;
    public Animation animShow;
    public Animation animHide;
    /**
     * True only after a full page of 50 or after a failed page request; it lets onLoadMore ask for
     * the next page.
     */
    public boolean hasMore;
    public LoadMoreScrollListener scrollListener;
    public View loadingView;
    public boolean searchOpen = false;
    /**
     * Sent as 1 or 0 with each list request. It stays true until the first search with an accepted
     * range; after that, reloads and later pages keep the searched range.
     */
    public boolean ignoreDateRange;
    public Refill selectedRefill;
    public Calendar calendar;
    /**
     * Offset of the next page; it advances by 50 per full page and returns to 0 in clearRefills.
     */
    public int startIndex = 0;
    public LinearLayout llInfoIcon;
    /**
     * Type of the response last requested, read by onError2 to choose its message and whether to
     * restore paging.
     */
    public Class<?> responseClass;
    /**
     * Holds 11 or 22 to mark whether the open date picker fills the start field or the end field,
     * for use by onDateSet and onClear.
     */
    public int pickerTarget = 0;
    /**
     * Compared with EMR_ERX_2017X_STATUS ordinals in onRefillSelected. It is taken from the
     * practice settings at start and overwritten by each list response.
     */
    public int erxStatus;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        AppLogger.log(logTag, "onCreateView call.");
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.refills_fragment, container, false);
        calendarDateStartView = (TextView) view.findViewById(R.id.calendarDateStart);
        calendarDateEndView = (TextView) view.findViewById(R.id.calendarDateEnd);
        toggleDateRange = (ToggleButton) view.findViewById(R.id.toggleDateRange);
        listView = (ListView) view.findViewById(R.id.refillsListView);
        listView.setOnItemClickListener(this);
        // The loading footer is created once and is added or removed around page requests; it is
        // not attached here.
        loadingView = this.inflater.inflate(R.layout.loading_view, null);
        calendarDateStartView.setOnClickListener(this);
        calendarDateEndView.setOnClickListener(this);
        view.findViewById(R.id.searchBtn).setOnClickListener(this);
        // The info icon and its button live in the activity layout, not the fragment's, so they
        // must already be inflated when this runs.
        llInfoIcon = (LinearLayout)getActivity().findViewById(R.id.llInfoIcon);
        getActivity().findViewById(R.id.iBtnInfoIcon).setOnClickListener(this);
        // bindViews must run after toggleDateRange is assigned, because it registers this fragment
        // as that button's click listener.
        bindViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        AppLogger.log(logTag, "onViewCreated call.");
        // This shared calendar only seeds the date pickers in onClick; the default range below
        // uses its own instance.
        calendar = Calendar.getInstance();
        Calendar cal = Calendar.getInstance();
        // The default range starts on day 1 of the current month one year back. The end is the
        // last day of the current month.
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMinimum(Calendar.DAY_OF_MONTH));
        cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) - 1);
        startDate = DateHelper.getInstance().formatDate(cal.getTime(), DateHelper.ECWDATEFORMATS.FORMAT_1);
        // The year is restored before the month's maximum day is taken, so a February in a leap
        // year ends on the 29th.
        cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) + 1);
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        endDate = DateHelper.getInstance().formatDate(cal.getTime(), DateHelper.ECWDATEFORMATS.FORMAT_1);
        refills = new ArrayList<>();
        listItems = new ArrayList<>();
        adapter = new ListRowAdapter(inflater, listItems);
        // Adding a footer before setAdapter makes the list wrap the adapter so that footers can be
        // added later. The placeholder is then removed, and loadingView can be attached as a
        // footer after the adapter is set, which older platform versions do not support.
        View dummyFooter = new View(getActivity());
        listView.addFooterView(dummyFooter);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(scrollListener = new LoadMoreScrollListener(this));
        listView.removeFooterView(dummyFooter);
        // The first load sends ignore_date_range as 1 together with the default range.
        ignoreDateRange = true;
        startIndex = 0;
        PracticeSettings preferencesSynopsis = AppState.I().getPracticeSettings();
        erxStatus=0;
        if(preferencesSynopsis != null){
            erxStatus = preferencesSynopsis.isErx2017xSupportInEMR();
        }
        // Requests the first page of 50 from offset 0, with a progress dialog.
        fetchRefillData(startIndex, 50, true, 1);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; a cancelled child screen leaves the list as it is.
        if (resultCode == Activity.RESULT_OK) {
            // Codes 11 and 22 fill the start field and the end field, the same values that
            // pickerTarget uses.
            if (requestCode == 11) {
                // calendarDateStart
                String value = data.getStringExtra("date");
                calendarDateStartView.setText(value);
            } else if (requestCode == 22) {
                // calendarDateEnd
                String value = data.getStringExtra("date");
                calendarDateEndView.setText(value);
            }else if(requestCode == 101){
                clearRefills();
                fetchRefillData(startIndex, 50, false, ignoreDateRange ? 1 : 0);

            }else if(requestCode == 105){
                clearRefills();
                fetchRefillData(startIndex, 50, false, ignoreDateRange ? 1 : 0);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            int viewType = parent.getAdapter().getItemViewType(position);
            // Section rows are skipped; only data rows holding a Refill become the selection.
            if (ListRowType.DATA_ROW.ordinal() == viewType) {
                Object item = parent.getItemAtPosition(position);
                if (item instanceof Refill) {
                    selectedRefill = (Refill) item;
                    onRefillSelected();
                }
            }
        } catch (Exception e) {
            AppLogger.logError(e, logTag, "Error occur in onItemClick method");
            Log.e(logTag, "Error occur in onItemClick method", e);
        }
    }

    @Override
    public void onDetach() {
        // Releases views, data and the adapter as the fragment leaves its activity; callbacks that
        // arrive afterwards find these fields null.
        refills = null;
        listItems = null;
        adapter = null;
        inflater = null;
        listView = null;
        calendarDateStartView = null;
        calendarDateEndView = null;
        toggleDateRange = null;
        rightBtn = null;
        openSearchOptRefills = null;
        searchResultTopRefills = null;
        tvSearchResultRange = null;
        startDate = null;
        endDate = null;
        animShow = null;
        animHide = null;
        loadingView = null;
        selectedRefill = null;
        calendar = null;
        llInfoIcon = null;
        responseClass = null;
        super.onDetach();
    }

    public final void bindViews(View view) {
        rightBtn = (ImageButton) getActivity().findViewById(R.id.rightBtn);

        // The panel starts closed, matching the GONE visibility set below, so the first rightBtn
        // click opens it.
        searchOpen = false;

        openSearchOptRefills = (LinearLayout) view.findViewById(R.id.openSearchOptRefills);
        searchResultTopRefills = (RelativeLayout) view.findViewById(R.id.searchResultTopRefills);
        tvSearchResultRange = (TextView) view.findViewById(R.id.searchResultRange);
        searchResultTopRefills.setVisibility(View.GONE);
        openSearchOptRefills.setVisibility(View.GONE);
        animShow = AnimationUtils.loadAnimation(getActivity(), R.anim.popup_show);
        animHide = AnimationUtils.loadAnimation(getActivity(), R.anim.popup_hide);
        rightBtn.setOnClickListener(this);
        toggleDateRange.setOnClickListener(this);
        view.findViewById(R.id.editSearchDeta).setOnClickListener(this);
    }

    public final void updateDateRangeVisibility() {
        try {
            // A checked toggle hides the end field, which makes the search a single day;
            // resolveDateText then takes the end date from the start field.
            if (toggleDateRange.isChecked()) {
                calendarDateEndView.setVisibility(View.GONE);
            } else if (!toggleDateRange.isChecked()) {
                calendarDateEndView.setVisibility(View.VISIBLE);
            }
        } catch (RuntimeException e) {
            AppLogger.logError(e, logTag, "Error occur in checkToggleButtonDateRange method");
            Log.e(logTag, "Error occur in checkToggleButtonDateRange method", e);
        }
    }

    /**
     * Picks the end date for a search. With the end field visible, an empty end text falls back to
     * startDate, which onSearchClicked has just set from the start field, so the range covers one
     * day. With the end field gone, the start field's text is used, so start "X" with the toggle
     * checked gives the range X to X.
     */
    public final String resolveDateText(String endDateText) {
        String dateText;
        if (calendarDateEndView.getVisibility() == View.VISIBLE) {
            if ("".equals(endDateText)) {
                dateText = startDate;
            } else {
                dateText = endDateText;
            }
        } else {
            if (calendarDateEndView.getVisibility() == View.GONE) {
                dateText = calendarDateStartView.getText().toString();
            } else {
                dateText = startDate;
            }
        }
        return dateText;
    }

    public final void onSearchClicked() {
        // An empty start date keeps the panel open and stops the search.
        if ("".equals(calendarDateStartView.getText().toString())) {
            Toast.makeText(getActivity(), R.string.please_select_start_date, Toast.LENGTH_SHORT)
                    .show();
            openSearchOptRefills.setVisibility(View.VISIBLE);
        } else {
            startDate = calendarDateStartView.getText().toString();
            endDate = resolveDateText(calendarDateEndView.getText().toString());
            // The list is cleared before the range is checked, so a rejected range leaves an empty
            // list showing the message below.
            clearRefills();
            rightBtn.setVisibility(View.GONE);
            openSearchOptRefills.startAnimation(animHide);
            openSearchOptRefills.setVisibility(View.GONE);
            if( llInfoIcon != null){
                // Pins the info icon to the parent's end while the range banner is shown; the
                // editSearchDeta click removes this rule again.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llInfoIcon.getLayoutParams();
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
                llInfoIcon.setLayoutParams(layoutParams);
            }
            // A range is fetched only if AppUtils.isSameOrAfterDay accepts it. An accepted range
            // switches the fragment to date-bound mode, so later pages send ignore_date_range 0.
            if (AppUtils.isSameOrAfterDay(DateHelper.getInstance().parseDate(startDate, DateHelper.ECWDATEFORMATS.FORMAT_1),
                    DateHelper.getInstance().parseDate(endDate, DateHelper.ECWDATEFORMATS.FORMAT_1))) {
                ignoreDateRange = false;
                fetchRefillData(startIndex, 50, true, 0);
            } else {
                ((TextView) getActivity().findViewById(android.R.id.empty)).setText(
                        R.string.please_enter_valid_date_range);
            }
            // The banner shows the range text even when the range was rejected.
            showSearchRange(startDate, endDate);
        }
    }

    public final void showSearchRange(String startDate, String endDate) {
        tvSearchResultRange.setText(startDate + " to " + endDate);
        searchResultTopRefills.setVisibility(View.VISIBLE);
    }

    public final void handleRefillsResponse(RefillsResponse result) {
        AppLogger.log(logTag, "handleGetRefillsAPISuccessScenario method called.");
        // erxStatus follows the latest list response, so the branch taken on a tap reflects the
        // server's current setting.
        RefillResponse response = result.getResponse();
        this.erxStatus = response.getIsErx2017xSupportInEMR();
        if (refills == null) {
            refills = new ArrayList<>();
        }
        List<Refill> filteredList = response.getRefilllist();
        refills.addAll(filteredList);
        // The count is taken before the response list is replaced, so onPageFetched sees only this
        // page's size, not the running total.
        int fetchedCount = filteredList.size();
        // The response now holds the accumulated list, and listItems is cleared and rebuilt from
        // the response's date grouping rather than appended to.
        response.setRefilllist(refills);
        Map<Date, List<Refill>> groupedByDate = result.getGroupedByDate();
        listItems.clear();
        for (Date date : groupedByDate.keySet()) {
            List<Refill> dayData = groupedByDate.get(date);
            // Empty or null day groups produce no header; each header takes its text from the
            // first refill of its day.
            if (!AppUtils.isNullOrEmpty(dayData)) {
                SectionRow sectionRow = new SectionRow(dayData.get(0).getHeaderDate(), inflater);
                listItems.add(sectionRow);
                for (Refill refill: dayData) {
                    RefillRow row = new RefillRow(refill, inflater, erxStatus);
                    listItems.add(row);
                }
            }
        }
        // The empty-view message depends on the accumulated total, not on this page.
        if (refills.size() == 0) {
            ((TextView) getActivity().findViewById(android.R.id.empty)).setText(
                    R.string.no_refills_found);
        } else {
            ((TextView) getActivity().findViewById(android.R.id.empty)).setText("");
        }
        adapter.notifyDataSetChanged();
        onPageFetched(fetchedCount);
    }

    public void onPageFetched(int fetchResponseSize) {
        // A full page means more rows may exist. After a first page of 50, startIndex becomes 50
        // and hasMore is true; a following page of 20 sets hasMore false and leaves startIndex at
        // 50.
        if (fetchResponseSize >= 50) {
            hasMore = true;
            startIndex += 50;
        } else {
            hasMore = false;
        }
        // Drops the loading footer added by onLoadMore; when the footer is not attached this has
        // no effect.
        listView.removeFooterView(loadingView);
    }

    /**
     * Resets the list and the paging state, including the scroll listener's failure flag, so the
     * next fetch starts at offset 0.
     */
    public final void clearRefills() {
        refills.clear();
        hasMore = false;
        scrollListener.pageFailed = false;
        startIndex = 0;
        listView.removeFooterView(loadingView);
        listItems.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.editSearchDeta:
                    // Forces searchOpen to false and then clicks rightBtn, so the rightBtn case
                    // below always opens the panel here. The banner is hidden, and the info icon
                    // loses the end alignment set in onSearchClicked.
                    searchOpen = false;
                    rightBtn.setVisibility(View.VISIBLE);
                    rightBtn.performClick();
                    searchResultTopRefills.setVisibility(View.GONE);
                    if( llInfoIcon != null){
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llInfoIcon.getLayoutParams();
                        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        llInfoIcon.setLayoutParams(layoutParams);
                    }
                    break;
                case R.id.rightBtn:
                    // The end field's visibility is matched to the toggle each time the panel
                    // opens or closes.
                    updateDateRangeVisibility();
                    if (searchOpen == false) {
                        searchOpen = true;
                        openSearchOptRefills.setVisibility(View.VISIBLE);
                        openSearchOptRefills.startAnimation(animShow);
                    } else {
                        searchOpen = false;
                        openSearchOptRefills.startAnimation(animHide);
                        openSearchOptRefills.setVisibility(View.GONE);
                    }
                    break;
                case R.id.toggleDateRange:
                    updateDateRangeVisibility();
                    break;
                case R.id.calendarDateStart:
                    // pickerTarget tells onDateSet and onClear which field to fill. The picker
                    // starts on the field's current date, or on today when the field is empty.
                    pickerTarget = 11;
                    if (!calendarDateStartView.getText().toString().isEmpty()) {
                        calendar.setTime(DateHelper.getInstance().parseDate(
                                calendarDateStartView.getText().toString(),
                                DateHelper.ECWDATEFORMATS.FORMAT_1));
                        showDatePicker(calendar.getTime());
                    } else {
                        showDatePicker(new Date());
                    }
                    break;
                case R.id.calendarDateEnd:
                    pickerTarget = 22;
                    if (!calendarDateEndView.getText().toString().isEmpty()) {
                        calendar.setTime(DateHelper.getInstance().parseDate(
                                calendarDateEndView.getText().toString(),
                                DateHelper.ECWDATEFORMATS.FORMAT_1));
                        showDatePicker(calendar.getTime());
                    } else {
                        showDatePicker(new Date());
                    }
                    break;

                case R.id.searchBtn:
                    onSearchClicked();
                    break;

                case R.id.iBtnInfoIcon:
                    DialogUtils.showDialog(DialogUtils.createConfirmDialog(getActivity(),
                            getActivity().getString(R.string.refill_request_screen_information_icon_verbiage), null));
                    break;
            }
        } catch (Exception e) {
            AppLogger.logError(e, logTag, "Error in onClick method.");
            Log.e(logTag, "Error in onClick method.", e);
        }
    }

    public final void onRefillSelected() {
        // An erxStatus that matches none of these three ordinals makes a tap do nothing. In the NO
        // case a patient screen opens directly; in the YES case the detail response chooses the
        // screen in handleDetailInitResponse.
        if ((EMR_ERX_2017X_STATUS.EMR_STATUS_NO.ordinal() == erxStatus)) {
            showPatientName();
        } else if ((EMR_ERX_2017X_STATUS.EMR_STATUS_YES.ordinal() == erxStatus)) {
            fetchRefillDetail(selectedRefill.getSPatientId(), selectedRefill.getSRefillId());
        }else if((EMR_ERX_2017X_STATUS.NO_INFO_FROM_EMR.ordinal() == erxStatus)) {
            String mLogin = getString(R.string.eclinical_mobile_not_sync_with_your_emr_please_try_again);
            showToast(mLogin);
        }
    }

    public final void fetchRefillDetail(String patientId, String refillId) {
        try {
            AppLogger.log(logTag, "callGetRefillDetailInitFlowDataAPI method called.");
            Map<String, String> requestParams = new HashMap<>();
            requestParams.put("request_url", ServerConfig.getSessionKey());
            requestParams.put("uid", ServerConfig.getUserName());
            requestParams.put("access_token", ServerConfig.getDeviceToken());
            requestParams.put("patientId", patientId);
            requestParams.put("refillId", refillId);
            HTTPRequestWrapper request = RequestBuilder.buildRefillDetailInitRequest(requestParams,
                    HTTPRequestWrapper.RequestType.POST, HTTPRequestWrapper.ResponseType.JSON);
            // Set before the request runs, so a failure reports the detail message; this request
            // always shows a progress dialog.
            responseClass = RefillDetailInitFlowDataResponse.class;
            Dialog progressDialog = DialogUtils.createLoadingDialog(getActivity(),
                    null);
            new RequestTask(getActivity(), this, progressDialog, request).execute(
                    RefillDetailInitFlowDataResponse.class);
        } catch (RuntimeException e) {
            AppLogger.logError(e, logTag, "Error occur in callGetRefillDetailInitFlowDataAPI method.");
        }
    }

    public final void showPatientName() {
        // A patient id of "0" or an empty id means the refill is not matched to a patient.
        if (!"0".equalsIgnoreCase(selectedRefill.getSPatientId()) && !selectedRefill.getSPatientId().isEmpty()) {
            openPatientMatched(selectedRefill.getSPtLname() + ", " + selectedRefill.getSPtFname(), false);
        } else {
            openPatientNotMatched(
                    selectedRefill.getSPtLname() + ", " + selectedRefill.getSPtFname(), false);
        }


    }

    public final void openPatientNotMatched(String patientName, boolean onRefillPatientSelection) {
        Intent intent = null;
        intent = new Intent(getActivity(), RefillPatientNotMatched.class);
        intent.putExtra("refillID", selectedRefill.getSRefillId());
        intent.putExtra("tag_patient_name", patientName);
        intent.putExtra("drugDesc", selectedRefill.getSDrugDesc());
        intent.putExtra("tag_patient_sex", selectedRefill.getSGender());
        intent.putExtra("tag_patient_dob", selectedRefill.getSDob());
        // patient_id is passed only from the 2017x detail flow; the direct flow sends only the
        // name and demographics.
        if( onRefillPatientSelection ) {
            intent.putExtra("patient_id", selectedRefill.getSPatientId());
        }
        intent.putExtra("new_refill_detail_screen", onRefillPatientSelection);
        intent.putExtra("tag_patient_address", RxDispenseHelper.getInstance()
                .createAddress(selectedRefill.getSAddress1(), selectedRefill.getSAddress2(),
                        selectedRefill.getSCity(), selectedRefill.getSState(),
                        selectedRefill.getSZip()));
        // Request code 105 triggers a reload through onActivityResult.
        startActivityForResult(intent, 105);
        getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public final void openPatientMatched(String patientName, boolean erx2017) {
        Class<?> intent;
        // erx2017 chooses the 2017x matched screen; both variants get the same extras and request
        // code 101.
        if (erx2017) {
            intent = RefillPatientMatchedERx2017Activity.class;
        } else {
            intent = RefillPatientMatched.class;
        }
        Intent nextIntent = new Intent(getActivity(), intent);
        nextIntent.putExtra("refillID", selectedRefill.getSRefillId());
        nextIntent.putExtra("tag_patient_name", patientName);
        nextIntent.putExtra("patient_id", selectedRefill.getSPatientId());
        nextIntent.putExtra("tag_patient_sex", selectedRefill.getSGender());
        nextIntent.putExtra("tag_patient_dob", selectedRefill.getSDob());
        nextIntent.putExtra("tag_patient_address", RxDispenseHelper.getInstance()
                .createAddress(selectedRefill.getSAddress1(), selectedRefill.getSAddress2(),
                        selectedRefill.getSCity(), selectedRefill.getSState(),
                        selectedRefill.getSZip()));
        startActivityForResult(nextIntent, 101);
        getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * The int ignoreDateRange (1 or 0) shadows the boolean field. loading decides whether a
     * progress dialog is shown: true for the first load and for searches, false for scroll paging
     * and reloads.
     */
    public final void fetchRefillData(int start, int max, boolean loading, int ignoreDateRange) {
        AppLogger.log(logTag, "fetchRefillData call.");
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("request_url", ServerConfig.getSessionKey());
        requestParams.put("uid", ServerConfig.getUserName());
        requestParams.put("access_token", ServerConfig.getDeviceToken());
        requestParams.put("start", String.valueOf(start));
        requestParams.put("max", String.valueOf(max));
        requestParams.put("start_date", startDate);
        requestParams.put("end_date", endDate);
        requestParams.put("ignore_date_range", String.valueOf(ignoreDateRange));
        HTTPRequestWrapper request = buildRefillRequest(requestParams, HTTPRequestWrapper.ResponseType.JSON);
        Dialog progressDialog = loading ? DialogUtils.createLoadingDialog(getActivity(), null) : null;
        // Set before the request runs, so onError2 can tell a list failure from a detail failure.
        responseClass = RefillsResponse.class;
        new RequestTask(getActivity(), this, progressDialog, request).execute(RefillsResponse.class);
    }

    /**
     * Every search parameter travels as a request header on a POST, and missing values are sent as
     * empty strings; the action header selects getRefills.
     */
    public HTTPRequestWrapper buildRefillRequest(Map<String, String> params,
            HTTPRequestWrapper.ResponseType responseType) {
        HTTPRequestWrapper request = new HTTPRequestWrapper(AppUtils.defaultIfEmpty(params.get("request_url"), ""),
                HTTPRequestWrapper.RequestType.POST, responseType);
        request.setHeader("uid", AppUtils.defaultIfEmpty(params.get("uid"), ""));
        request.setHeader("access_token", AppUtils.defaultIfEmpty(params.get("access_token"), ""));
        request.setHeader("action", "getRefills");
        request.setHeader("start", AppUtils.defaultIfEmpty(params.get("start"), ""));
        request.setHeader("max", AppUtils.defaultIfEmpty(params.get("max"), ""));
        request.setHeader("startDate", AppUtils.defaultIfEmpty(params.get("start_date"), ""));
        request.setHeader("endDate", AppUtils.defaultIfEmpty(params.get("end_date"), ""));
        request.setHeader("ignoreDateRange", AppUtils.defaultIfEmpty(params.get("ignore_date_range"), ""));
        return request;
    }

    @Override
    public void onResult(Object result) {
        try {
            // Results are dispatched by type; any other result is ignored.
            if (result instanceof RefillsResponse) {
                onRefillsResponse((RefillsResponse) result);
            } else if (result instanceof RefillDetailInitFlowDataResponse) {
                handleDetailInitResponse((RefillDetailInitFlowDataResponse) result);
            }
        } catch (RuntimeException e) {
            AppLogger.logError(e, logTag, "Error occurred in onSuccess method.");
        }
    }

    public final void handleDetailInitResponse(RefillDetailInitFlowDataResponse response) {
        AppLogger.log(logTag, "handleGetRefillDetailInitFlowDataAPIResponse method called.");
        // Only a success status with script version 2017x continues to a patient screen, with
        // erx2017 true. Any other script version gets an error dialog, and a failed status shows
        // the server's message or a generic fallback.
        if ("success".equalsIgnoreCase(response.getStatus())) {
            AppLogger.log(logTag,
                    "handleGetRefillDetailInitFlowDataAPIResponse API status success found.");
            RefillDetailInitFlowData refillDetailInitFlowData = response.getResponse();
            if ("2017x".equalsIgnoreCase(
                    AppUtils.defaultIfEmpty(refillDetailInitFlowData.getScriptVersion(), ""))) {
                if (refillDetailInitFlowData.isPatientMatched()) {
                    openPatientMatched(
                            selectedRefill.getSPtLname() + ", " + selectedRefill.getSPtFname(),
                            true);
                } else {
                    openPatientNotMatched(
                            selectedRefill.getSPtLname() + ", " + selectedRefill.getSPtFname(),
                            true);
                }
            } else {
                DialogUtils.showActivityDialog(getActivity(), DialogUtils.createTitledConfirmDialog(getActivity(),
                        getString(R.string.script_10_6_standard_no_longer_supported_verbiage),
                        getString(R.string.error), null));
            }
        } else {
            AppLogger.log(logTag,
                    "handleGetRefillDetailInitFlowDataAPIResponse API status other then success found.");
            String message = response.getMessage();
            message = AppUtils.defaultIfEmpty(message, "");
            String mMessage = !message.isEmpty() ? message
                    : getString(R.string.something_went_wrong_please_try_again);
            showToast(mMessage);
        }
    }

    public final void onRefillsResponse(RefillsResponse result) {
        String status = result.getStatus();
        // A non-success status goes to onError2 with no message, so the text is chosen from
        // responseClass.
        if ("success".equalsIgnoreCase(status)) {
            handleRefillsResponse(result);
        } else {
            onError2(null);
        }
    }

    @Override
    public void onError2(String message) {
        try {
            String errMsg;
            // An explicit message takes precedence; otherwise the text follows responseClass, and
            // any other class gives a null message.
            if (message != null) {
                errMsg = message;
            } else if( responseClass == RefillsResponse.class ) {
                errMsg = "Failed to fetch Refills.";
            } else if( responseClass == RefillDetailInitFlowDataResponse.class ){
                errMsg = "Failed to fetch Refill init-flow details.";
            } else {
                errMsg = null;
            }
            showToast(errMsg);
            AppLogger.log(logTag, errMsg);
            // removeFooterView returns true only when the loading footer was attached, which means
            // a scroll page failed. Paging is then re-enabled and pageFailed is set on the scroll
            // listener.
            if (responseClass == RefillsResponse.class && listView.removeFooterView(loadingView)) {
                hasMore = true;
                scrollListener.pageFailed = true;
            }
        } catch (RuntimeException e) {
            AppLogger.logError(e, logTag, "Error occurred in onFailure method.");
        }
    }

    public final void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onLoadMore() {
        if (hasMore) {
            // hasMore is cleared before the request so repeated scroll callbacks start no
            // duplicate load. It is set again when a full page arrives in onPageFetched, or when
            // the page request fails.
            hasMore = false;
            // The footer shows while the page loads and is removed in onPageFetched or onError2.
            // The request has no dialog and keeps the current date-range mode.
            listView.addFooterView(loadingView);
            fetchRefillData(startIndex, 50, false, ignoreDateRange ? 1 : 0);
        }
    }

    public final void showDatePicker(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // The fragment serves as both the date-set listener and the clear listener of the dialog.
        ClearableDatePickerDialog datePickerDialog = new ClearableDatePickerDialog(calendar, getActivity(), RefillsFragment.this, RefillsFragment.this);
        datePickerDialog.show();
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        // DatePicker months are zero-based like Calendar's, so month passes through unchanged. The
        // time of day stays at the current time, and only the formatted date is kept.
        calendar.set(year, month, dayOfMonth);
        String formatDate = DateHelper.getInstance().formatDate(calendar.getTime(),
                DateHelper.ECWDATEFORMATS.FORMAT_1);
        // A pickerTarget other than 11 or 22 leaves both fields unchanged.
        switch (pickerTarget) {
            case 11:
                calendarDateStartView.setText(formatDate);
                break;
            case 22:
                calendarDateEndView.setText(formatDate);
                break;
        }
    }

    @Override
    public void onClear() {
        // Clearing the start field makes the next search stop for a missing start date; clearing
        // the end field makes resolveDateText fall back to startDate.
        switch (pickerTarget) {
            case 11:
                calendarDateStartView.setText("");
                break;
            case 22:
                calendarDateEndView.setText("");
                break;
        }
    }

}
