/*
 * A non-cancelable dialog that searches schedules for one date or a date range and lists them in
 * pages of 15, grouped under date headers. Dates come from ClearableDatePickerDialog, whose
 * onDateSet and onClear callbacks write to the field named by selectedDateField. The search button
 * or a change of resource radio clears the list and calls fetchSchedules, which posts a
 * getSchedule request through RequestTask with this dialog as callback. onResult merges each page
 * into schedules and rebuilds the rows, updatePaging decides whether more pages exist, and
 * scrolling calls onLoadMore for the next page. resetList marks a page request that is still in
 * flight as stale, so consumeStaleResult drops its late result or error.
 */
package app.schedule.list;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.IdRes;

import app.list.rows.ListRowAdapter;
import app.core.AppLogger;
import app.core.ClearableDatePickerDialog;
import app.core.OnClearListener;
import app.ui.widgets.LoadMoreScrollListener;
import app.ui.widgets.OnLoadMoreListener;
import app.ui.widgets.SectionRow;
import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.RequestTask;
import app.util.ServerConfig;
import app.util.TaskCallback;
import app.util.ViewFactory;

import com.cynelix.emobile.R;
import com.cynelix.emobile.module.schedule.ScheduleFragment;
import com.cynelix.emobile.pojo.schedule.Schedule;
import com.cynelix.emobile.pojo.schedule.ScheduleListResponse;
import com.cynelix.emobile.utilities.DateHelper;
import com.cynelix.emobile.utilities.HTTPRequestWrapper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ScheduleSearchDialog extends Dialog implements View.OnClickListener, OnLoadMoreListener, TaskCallback,
        DatePickerDialog.OnDateSetListener, OnClearListener, RadioGroup.OnCheckedChangeListener {
    public static final String TAG = ScheduleSearchDialog.class.getSimpleName();
    public ListView listView;
    /**
     * Accumulates every page of the current search; resetList empties it.
     */
    public List<Schedule> schedules;
    /**
     * Section headers and schedule rows shown by the adapter, rebuilt in full from the grouped
     * data after each page.
     */
    public List<ViewFactory> rows;
    public ListRowAdapter adapter;
    public View loadingFooter;
    /**
     * Set by updatePaging after a full page. onLoadMore clears it before fetching, so repeated
     * scroll callbacks start only one request.
     */
    public boolean hasMore;
    /**
     * Size of the most recent page. onResult records it and populateList passes it to
     * updatePaging.
     */
    public int lastPageSize;
    public TextView startDateText;
    public TextView endDateText;
    public ToggleButton dateRangeToggle;
    /**
     * Tracks whether the search options panel is open. The edit button flips it and the search
     * button closes it.
     */
    public boolean searchOptionsVisible;
    public LinearLayout searchOptionsLayout;
    public RelativeLayout searchResultTop;
    public TextView searchResultRange;
    public Animation showAnimation;
    public Animation hideAnimation;
    public Calendar calendar;
    public String endDate;
    public String startDate;
    /**
     * Offset sent as "start" in the request, reset to 0 by resetList and advanced by 15 after each
     * full page.
     */
    public int startIndex = 0;
    // 1 while the start date is being picked, 2 while the end date is being picked
    public int selectedDateField = 0;
    /**
     * Sent as "resourceSelection" and compared with the numeric tag of the checked radio button;
     * starts at 2.
     */
    public int resourceSelection = 2;
    public ScheduleFragment scheduleFragment;
    public LayoutInflater inflater;
    public int selectedUid;
    /**
     * True from onLoadMore until that page's result or error arrives, unless resetList first marks
     * it stale.
     */
    private boolean loadMorePending;
    /**
     * Number of pending responses to drop. Each result or error callback consumes one count, so a
     * count of 1 discards the next callback to arrive.
     */
    private int staleResults;

    public ScheduleSearchDialog(Context context, ScheduleFragment scheduleFragment, int selectedUid) {
        super(context, R.style.AppCompatAlertDialogNoActionBar);
        // The back key does not dismiss the dialog.
        setCancelable(false);
        this.scheduleFragment = scheduleFragment;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.selectedUid = selectedUid;
    }

    /**
     * A checked range toggle hides the end date, which makes resolveEndDate fall back to the start
     * date so a single day is searched.
     */
    public final void updateEndDateVisibility() {
        if (dateRangeToggle.isChecked()) {
            endDateText.setVisibility(View.GONE);
        } else if (!dateRangeToggle.isChecked()) {
            endDateText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Paging state is reset here, so the fetch that follows a search starts again at offset 0.
     */
    public final void resetList() {
        schedules.clear();
        hasMore = false;
        startIndex = 0;
        // A page request still in flight is counted as stale so its response cannot append to the
        // new search's list.
        if (loadMorePending) {
            staleResults++;
            loadMorePending = false;
        }
        listView.removeFooterView(loadingFooter);
        rows.clear();
        adapter.notifyDataSetChanged();
    }

    private boolean consumeStaleResult() {
        if (staleResults > 0) {
            staleResults--;
            return true;
        }
        // A fresh (non-stale) callback ends the pending page request.
        loadMorePending = false;
        return false;
    }

    /**
     * Same validation and reset as the search button, but it leaves the options panel and the
     * range header as they are. Radio changes call it.
     */
    public final void search() {
        if ("".equals(startDateText.getText().toString())) {
            Toast.makeText(getContext(), R.string.please_select_start_date, Toast.LENGTH_SHORT).show();
            return;
        }
        startDate = startDateText.getText().toString();
        endDate = resolveEndDate(endDateText.getText().toString());
        resetList();
        fetchSchedules(startDate, endDate, startIndex, true);
    }

    /**
     * Must run after setContentView in onCreate, because every field it sets comes from
     * findViewById on that layout.
     */
    public final void initViews() {
        startDateText = (TextView) findViewById(R.id.calendarDateStart);
        endDateText = (TextView) findViewById(R.id.calendarDateEnd);
        dateRangeToggle = (ToggleButton) findViewById(R.id.toggleDateRange);
        ImageButton searchButton = (ImageButton) findViewById(R.id.searchBtn);
        startDateText.setOnClickListener(this);
        endDateText.setOnClickListener(this);
        searchOptionsVisible = true;
        searchOptionsLayout = (LinearLayout) findViewById(R.id.openSearchOptForScheduleList);
        searchResultTop = (RelativeLayout) findViewById(R.id.searchResultTop);
        searchResultRange = (TextView) findViewById(R.id.searchResultRange);
        ImageButton editSearchButton = (ImageButton) findViewById(R.id.editSearchDeta);
        searchResultTop.setVisibility(View.GONE);
        searchOptionsLayout.setVisibility(View.VISIBLE);
        showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.popup_show);
        hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.popup_hide);
        findViewById(R.id.layoutSchResSelectSearchDialog).setVisibility(View.VISIBLE);
        ((RadioGroup) findViewById(R.id.rgpResourceSelection)).setOnCheckedChangeListener(this);
        searchButton.setOnClickListener(this);
        dateRangeToggle.setOnClickListener(this);
        editSearchButton.setOnClickListener(this);
    }

    @Override
    public void onError2(String message) {
        // Errors are dropped for stale requests just like results.
        if (consumeStaleResult()) {
            return;
        }
        listView.removeFooterView(loadingFooter);
        // A null message falls back to the no-appointments text.
        String text = message == null ? getContext().getString(R.string.no_appointments_found) : message;
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
        AppLogger.log(TAG, "Fail to Fetching Schedule Data");
        Log.e(TAG, "Fail to Fetching Schedule Data");
    }

    public final void pickStartDate() {
        // Recorded before the picker opens so onDateSet and onClear know to write to the start
        // field.
        selectedDateField = 1;
        if (!startDateText.getText().toString().isEmpty()) {
            // Existing text is parsed with FORMAT_1, the same format setSelectedDate writes, so
            // the picker reopens on the chosen date; with no text it opens on today.
            calendar.setTime(DateHelper.getInstance().parseDate(startDateText.getText().toString(), DateHelper.ECWDATEFORMATS.FORMAT_1));
            showDatePicker(calendar.getTime());
        } else {
            showDatePicker(new Date());
        }
    }

    @Override
    public void onClear() {
        // Field 1 clears the start text and field 2 the end text. The initial value 0 clears
        // nothing.
        int field = selectedDateField;
        if (field != 1) {
            if (field == 2) {
                endDateText.setText("");
            }
        } else {
            startDateText.setText("");
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // The checked radio button's tag must be a numeric string, because Integer.parseInt throws
        // otherwise. Re-checking the current value does nothing, and a new value searches again
        // with the current dates.
        int selection = Integer.parseInt(((RadioButton) findViewById(checkedId)).getTag().toString());
        if (selection != resourceSelection) {
            resourceSelection = selection;
            search();
        }
    }

    @Override
    public void onClick(View view) {
        // Exceptions from any click branch are logged and not rethrown, so a failed click leaves
        // the dialog open.
        try {
            switch (view.getId()) {
                case R.id.calendarDateEnd:
                    pickEndDate();
                    break;
                case R.id.calendarDateStart:
                    pickStartDate();
                    break;
                case R.id.editSearchDeta:
                    if (!searchOptionsVisible) {
                        searchOptionsVisible = true;
                        searchOptionsLayout.setVisibility(View.VISIBLE);
                        searchOptionsLayout.startAnimation(showAnimation);
                    } else {
                        searchOptionsVisible = false;
                        searchOptionsLayout.startAnimation(hideAnimation);
                        searchOptionsLayout.setVisibility(View.GONE);
                    }
                    searchResultTop.setVisibility(View.GONE);
                    break;
                case R.id.rightBtn:
                    updateEndDateVisibility();
                    // Opening the panel breaks out of the switch here. Otherwise execution falls
                    // through to the closing steps below.
                    if (!searchOptionsVisible) {
                        searchOptionsVisible = true;
                        searchOptionsLayout.setVisibility(View.VISIBLE);
                        searchOptionsLayout.startAnimation(showAnimation);
                        break;
                    }
                    searchOptionsVisible = false;
                    searchOptionsLayout.startAnimation(hideAnimation);
                    searchOptionsLayout.setVisibility(View.GONE);
                    break;
                case R.id.searchBtn:
                    // Needs a start date; a missing one shows a toast and sends no request.
                    if ("".equals(startDateText.getText().toString())) {
                        Toast.makeText(getContext(), R.string.please_select_start_date, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    startDate = startDateText.getText().toString();
                    endDate = resolveEndDate(endDateText.getText().toString());
                    resetList();
                    searchOptionsVisible = false;
                    searchOptionsLayout.startAnimation(hideAnimation);
                    searchOptionsLayout.setVisibility(View.GONE);
                    fetchSchedules(startDate, endDate, startIndex, true);
                    // The range header shows the resolved end date, which equals the start date
                    // for a single-day search.
                    showSearchRange(startDate, endDate);
                    break;
                case R.id.toggleDateRange:
                    updateEndDateVisibility();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Log.e(TAG, "Error occur in onClick method.", e);
            AppLogger.logError(e, TAG, "Error occur in onClick method.");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Done before setContentView so the window is protected before any content shows.
        AppUtils.disableScreenshotCapture(getWindow());
        setContentView(R.layout.schedule_search_dialog);
        // One loading footer is inflated and then added and removed as page requests start and
        // finish.
        loadingFooter = inflater.inflate(R.layout.loading_view, null);
        listView = (ListView) findViewById(R.id.scheduleListView);
        schedules = new ArrayList<>();
        rows = new ArrayList<>();
        adapter = new ListRowAdapter(inflater, rows);
        listView.setOnScrollListener(new LoadMoreScrollListener(this));
        // A temporary footer is added before setAdapter so footers can be added later
        View placeholderFooter = new View(getContext());
        listView.addFooterView(placeholderFooter);
        listView.setAdapter(adapter);
        listView.removeFooterView(placeholderFooter);
        // Shared by both date pickers to parse the existing text before opening.
        calendar = Calendar.getInstance();
        initViews();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        setSelectedDate(year, month, dayOfMonth);
    }

    @Override
    public void onLoadMore() {
        // Only acts after a full page has set hasMore. Later pages show the footer instead of a
        // progress dialog.
        if (hasMore) {
            hasMore = false;
            loadMorePending = true;
            listView.addFooterView(loadingFooter);
            fetchSchedules(startDate, endDate, startIndex, false);
        }
    }

    /**
     * A hidden end date, or a visible but empty one, falls back to a start date. When the end
     * field is GONE the start text is used; in the other case the startDate field is used. A
     * visible non-empty value is returned unchanged.
     */
    public final String resolveEndDate(String endDateValue) {
        if (endDateText.getVisibility() != View.VISIBLE || "".equals(endDateValue)) {
            if (endDateText.getVisibility() == View.GONE) {
                endDateValue = startDateText.getText().toString();
            } else {
                endDateValue = startDate;
            }
        }
        return endDateValue;
    }

    public final void pickEndDate() {
        selectedDateField = 2;
        if (!endDateText.getText().toString().isEmpty()) {
            calendar.setTime(DateHelper.getInstance().parseDate(endDateText.getText().toString(), DateHelper.ECWDATEFORMATS.FORMAT_1));
            showDatePicker(calendar.getTime());
        } else {
            showDatePicker(new Date());
        }
    }

    public final void showEmptyMessage(String dateValue) {
        // The date is parsed with FORMAT_1, as written by setSelectedDate.
        Date date = DateHelper.getInstance().parseDate(dateValue, DateHelper.ECWDATEFORMATS.FORMAT_1);
        // A gap over 30 days from AppUtils.getDaysBetween(today, date) shows an alert instead
        // of the no-appointments text.
        if (AppUtils.getDaysBetween(new Date(), date) > 30) {
            ((TextView) findViewById(android.R.id.empty)).setText("");
            DialogUtils.createMessageDialog(getContext().getString(R.string.unable_to_display_appointments_on_this_day), getContext()).show();
        } else {
            ((TextView) findViewById(android.R.id.empty)).setText(R.string.no_appointments_found);
        }
    }

    /**
     * Every call asks for at most 15 rows from offset start. The 15 here matches the full-page
     * test in updatePaging.
     */
    public final void fetchSchedules(String fromDate, String toDate, int start, boolean showProgress) {
        HTTPRequestWrapper wrapper = new HTTPRequestWrapper(ServerConfig.getSessionKey(), HTTPRequestWrapper.RequestType.POST,
                HTTPRequestWrapper.ResponseType.JSON);
        wrapper.addParam("uid", ServerConfig.getUserName());
        wrapper.addParam("access_token", ServerConfig.getDeviceToken());
        wrapper.addParam("action", "getSchedule");
        wrapper.addParam("start", (long) start);
        wrapper.addParam("max", 15L);
        wrapper.addParam("selecteduid", (long) selectedUid);
        wrapper.addParam("startDate", fromDate);
        wrapper.addParam("endDate", toDate);
        wrapper.addParam("resourceSelection", (long) resourceSelection);
        // Only a first-page search passes showProgress as true. Later pages rely on the list
        // footer instead.
        Dialog progressDialog = showProgress ? DialogUtils.createLoadingDialog(getContext(), null) : null;
        new RequestTask(getContext(), this, progressDialog, wrapper).execute(new Class[]{ScheduleListResponse.class});
    }

    @Override
    public void onResult(Object result) {
        // A stale response is dropped before anything is parsed or shown.
        if (consumeStaleResult()) {
            return;
        }
        try {
            ScheduleListResponse response = (ScheduleListResponse) result;
            if ("success".equalsIgnoreCase(response.getStatus())) {
                schedules.addAll(response.getResponse());
                lastPageSize = response.getResponse().size();
                // The response's list is replaced with the accumulated list before
                // getGroupedByDate is called on it.
                response.setResponse(schedules);
                if (!AppUtils.isNullOrEmpty((Collection) schedules)) {
                    ((TextView) findViewById(android.R.id.empty)).setText("");
                    populateList(response.getGroupedByDate());
                } else {
                    showEmptyMessage(startDate);
                }
            } else {
                listView.removeFooterView(loadingFooter);
                showEmptyMessage(startDate);
            }
        } catch (Exception e) {
            AppLogger.logError(e, TAG, "Error in schedule list");
            Log.e(TAG, "Error in schedule list", e);
        }
    }

    // A full page of 15 means more results may follow
    public void updatePaging(int pageSize) {
        if (pageSize >= 15) {
            startIndex += 15;
            hasMore = true;
        } else {
            hasMore = false;
        }
        listView.removeFooterView(loadingFooter);
    }

    /**
     * Clears and rebuilds the rows for every group on each page. Each group gets a header taken
     * from its first schedule's display date, and the group list is sorted in place before its
     * rows are built. Each ScheduleRow receives its whole group list. updatePaging runs even when
     * the map is null.
     */
    public final void populateList(Map<Date, List<Schedule>> groupedSchedules) {
        if (groupedSchedules != null) {
            try {
                rows.clear();
                for (Date date : groupedSchedules.keySet()) {
                    SectionRow header = new SectionRow(groupedSchedules.get(date).get(0).getDisplayDate(), inflater);
                    rows.add(header);
                    List list = groupedSchedules.get(date);
                    Collections.sort(list);
                    for (Schedule schedule : (List<Schedule>) list) {
                        ScheduleRow row = new ScheduleRow(schedule, inflater, true, scheduleFragment, list);
                        rows.add(row);
                    }
                }
                adapter.notifyDataSetChanged();
                // Rows stay empty only when the map had no groups, and in that case the empty
                // message is shown.
                if (AppUtils.isNullOrEmpty((Collection) rows)) {
                    showEmptyMessage(startDate);
                } else {
                    ((TextView) findViewById(android.R.id.empty)).setText("");
                }
            } catch (Exception e) {
                AppLogger.logError(e, TAG, "Error in Schedule list");
                Log.e(TAG, "Error in Schedule list", e);
            }
        }
        updatePaging(lastPageSize);
    }

    public final void showSearchRange(String fromDate, String toDate) {
        // A null end date drops the " to " part, and a null start date becomes an empty string.
        searchResultRange.setText((fromDate == null ? "" : fromDate) + (toDate != null ? " to " + toDate : ""));
        searchResultTop.setVisibility(View.VISIBLE);
    }

    public final void showDatePicker(Date date) {
        Calendar instance = Calendar.getInstance();
        instance.setTime(date);
        // The picker is shown in the fragment's activity, and this dialog handles both its
        // date-set and clear callbacks.
        new ClearableDatePickerDialog(instance, scheduleFragment.getActivity(), this, this).show();
    }

    public final void setSelectedDate(int year, int month, int dayOfMonth) {
        Calendar instance = Calendar.getInstance();
        // The month is zero-based, as the DatePicker reports it, which matches Calendar.set.
        instance.set(year, month, dayOfMonth);
        // Writes FORMAT_1 text, which pickStartDate, pickEndDate and showEmptyMessage parse back.
        String formatted = DateHelper.getInstance().formatDate(instance.getTime(), DateHelper.ECWDATEFORMATS.FORMAT_1);
        int field = selectedDateField;
        if (field != 1) {
            if (field == 2) {
                endDateText.setText(formatted);
            }
        } else {
            startDateText.setText(formatted);
        }
    }
}
