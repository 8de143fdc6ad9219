/*
 * Loads one day's schedules from the server in pages of 15 and shows them as a date section row
 * followed by that date's sorted schedule rows. renderData resets the paging state and sends the
 * first request with a loading dialog. The fragment passes itself as the TaskCallback, so onResult
 * and onError2 handle each reply. onResult appends the page to the schedules list and rebuilds
 * every row through renderViewData, which then calls doneLoading to move offset and hasMore. When
 * the LoadMoreScrollListener reaches the end it calls onLoadMore, which adds a loading footer and
 * requests the next offset without a dialog.
 */
package app.schedule.list;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.core.AppLogger;
import app.core.AppState;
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
import com.cynelix.emobile.pojo.soltevan.PtConnectionStatusChangeEvent;
import com.cynelix.emobile.utilities.DateHelper;
import com.cynelix.emobile.utilities.DateHelper.ECWDATEFORMATS;
import com.cynelix.emobile.utilities.HTTPRequestWrapper;
import com.cynelix.emobile.utilities.HTTPRequestWrapper.RequestType;
import com.cynelix.emobile.utilities.HTTPRequestWrapper.ResponseType;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Shares offset, hasMore, lastPageSize, schedules and items across the request, callback and
 * scroll methods, and gets patient connection events from the app event bus between onStart and
 * onStop.
 */
@SuppressLint("ValidFragment")
public class ScheduleListFragment extends Fragment implements TaskCallback,OnLoadMoreListener {

	public static final String TAG = ScheduleListFragment.class.getSimpleName();
	public List<ViewFactory> items;
	public ListView listView;
	public BaseAdapter adapter;
	/**
	 * Holds every page loaded for the current date. clearLoadMoreSettings empties it, onDetach
	 * sets it to null, and onResult creates it again when needed.
	 */
	public List<Schedule> schedules = new ArrayList<Schedule>();
	public View footerView;
	/**
	 * Gates onLoadMore. It is true only while the last full page suggests that more rows may
	 * follow and no page request is running.
	 */
	public boolean hasMore;
	public LoadMoreScrollListener scrollListener;
	/**
	 * Sent as "start". Each page of 15 or more rows moves it forward by 15.
	 */
	public int offset = 0;
	/**
	 * Stays null until onCreateView and again after onDetach. renderData uses it to tell whether
	 * the view exists.
	 */
	public LayoutInflater inflater = null;
	public String currentDate;
	public View rootView;
	/**
	 * Size of the newest page only, not of all rows. renderViewData passes it to doneLoading.
	 */
	public int lastPageSize;
	public int selectedUid;
	public int resourceSelection = 2;

	/**
	 * Uses the same formatted day as both start and end date, so each request covers a single day.
	 */
	public void renderData(Calendar givenDate,int selectedUid,
			int resourceSelection) {
        AppLogger.log(TAG, "renderData method called.");
		try {
            if(inflater!=null){
                this.selectedUid = selectedUid;
                this.resourceSelection = resourceSelection;
                currentDate = DateHelper.getInstance().formatDate(givenDate.getTime(), ECWDATEFORMATS.FORMAT_1);
                // Must run before the fetch, because it puts offset back to 0 for the first page
                // and drops rows from the previously shown date, which would otherwise be merged
                // with the new ones.
                clearLoadMoreSettings();
                fetchScheduleData(currentDate,currentDate,offset,true);
            }
		} catch (RuntimeException e) {
            AppLogger.logException(e, TAG, "Error in renderData() method");
			Log.e(TAG, "Error in renderData() method", e);
		}
	}

	/**
	 * Updates the paging state after a page of the given size has been loaded.
	 */
	public void doneLoading(int lastPageSize) {
        AppLogger.log(TAG, "doneLoading method called.");
		try {
			// A full page may have a successor. For example, 15 rows at offset 0 give offset 15
			// and hasMore true. A page of 9 rows sets hasMore to false and leaves offset
			// unchanged.
			if (lastPageSize >= 15) {
				offset += 15;
				hasMore = true;
			} else {
				hasMore = false;
			}
            // Takes away the footer added by onLoadMore. On the first page there is none, so the
            // call changes nothing.
            if(listView!=null&&footerView!=null){
                listView.removeFooterView(footerView);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error in doneLoading method.", e);
            AppLogger.logException(e, TAG, "Error in doneLoading method.");
        }
	}	

	/**
	 * Callback method when error occurs.
	 */
	@Override
	public void onError2(String msg) {
        AppLogger.log(TAG, "onFailure method called.");
        try{
            String mss = msg;
            // A null message falls back to the no-appointments text.
            if (msg == null) {
                mss = getString(R.string.no_appointments_found);
            }
            Toast.makeText(getActivity(), mss, Toast.LENGTH_SHORT).show();
            // removeFooterView returns true only when a footer was showing, which means a later
            // page failed. hasMore is restored and the failure is flagged on the scroll listener
            // so the page can be asked for again. A failed first page leaves hasMore false.
            if (listView != null && footerView != null && listView.removeFooterView(footerView)) {
                hasMore = true;
                scrollListener.pageFailed = true;
            }
            AppLogger.log(TAG, "Fail to Fetching Schedule Data");
            Log.e(TAG, "Fail to Fetching Schedule Data");
        } catch (Exception e) {
            Log.e(TAG, "Error in onFailure method.", e);
            AppLogger.logException(e, TAG, "Error in onFailure method.");
        }
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        AppLogger.log(TAG, "onCreateView method called.");
		this.inflater = inflater;
		this.rootView = inflater.inflate(R.layout.schedule_list_fragment,
				container, false);
		// Inflated with no parent, because it is attached to the list later as a footer.
		footerView = inflater.inflate(R.layout.loading_view, null);
		listView = (ListView) rootView.findViewById(R.id.scheduleListView);
		items = new ArrayList<ViewFactory>();
		adapter = new ScheduleDayAdapter(items);
		// scrollListener is set only here, and clearLoadMoreSettings uses it without a null check,
		// so renderData must not reach it before this method has run.
		listView.setOnScrollListener(scrollListener = new LoadMoreScrollListener(this));
		// Adding a footer before setAdapter makes ListView wrap the adapter, so footers can still
		// be added and removed after setAdapter on older ListView versions. The placeholder is
		// removed right away.
		View emptyView = new View(getActivity());
		listView.addFooterView(emptyView);
		listView.setAdapter(adapter);
		listView.removeFooterView(emptyView);
		return rootView;
	}

	@Override
	public void onDetach() {
        AppLogger.log(TAG, "onDetach method called.");
		// After this, renderData returns early because inflater is null.
		adapter = null;
		schedules = null;
		listView = null;
		inflater = null;
		footerView = null;
		items = null;
		currentDate = null;
		rootView = null;
		super.onDetach();
	}

	@Subscribe
	public void onPatientConnectionStatusChange(
			PtConnectionStatusChangeEvent event) {
		try {
			// Redraws the existing rows so they pick up the changed connection status. No data is
			// fetched again.
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		} catch (RuntimeException e) {
            AppLogger.logException(e, TAG, "Error occur in onPatientConnectionStatusChange method.");
			Log.e(TAG, "Error occur in onPatientConnectionStatusChange method.", e);
		}
	}

	@Override
	public void onStart() {
		try{
			AppState.getEventBus().register(this);		
		} catch (RuntimeException e) {
            AppLogger.logException(e, TAG, "Error occur while register for bus event in onStart method.");
			Log.e(TAG, "Error occur while register for bus event in onStart method.",e);
		}
		super.onStart();
	}

	@Override
	public void onStop() {
		try{
			AppState.getEventBus().unregister(this);
		}catch (RuntimeException e) {
            AppLogger.logException(e, TAG, "Error occur while unregister for bus event in onStop method.");
			Log.e(TAG, "Error occur while unregister for bus event in onStop method.",e);
		}
		super.onStop();
	}

	@Override
	public void onLoadMore() {
        AppLogger.log(TAG, "loadMore method called.");
		if (hasMore) {
			// Cleared before the request so repeated scroll callbacks cannot send the same page
			// twice. Only doneLoading or a failed page request sets it back to true.
			hasMore = false;
			// The footer shows a loading row until doneLoading or onError2 removes it. Pages after
			// the first are fetched without a dialog.
			listView.addFooterView(footerView);
            fetchScheduleData(currentDate,currentDate,offset,false);
		}
	}

	/**
	 * Builds a section row per date followed by the sorted schedule rows of that date.
	 */
	public final void renderViewData(Map<Date, List<Schedule>> groupByDate) {
        AppLogger.log(TAG, "renderViewData method called.");
		// Rebuilds the whole row list from scratch. onResult passes the grouping of all pages
		// loaded so far, so clearing items first keeps rows from appearing twice.
		if (groupByDate != null) {
			try {
				items.clear();
				Set<Date> keys = groupByDate.keySet();
                for (Date key : keys) {
                    List<Schedule> schedules = groupByDate.get(key);
                    // Dates with a null or empty list get no section row.
                    if (AppUtils.isNullOrEmpty((Collection<?>) schedules)) {
                        continue;
                    }
                    // The section title comes from the first schedule of the date.
                    SectionRow sectionRow = new SectionRow(schedules.get(0).getDisplayDate(), inflater);
                    items.add(sectionRow);
                    // Sorts the grouped list in place by Schedule's natural order before the rows
                    // are built.
                    Collections.sort(schedules);
                    for (Schedule schedule : schedules) {
                        // The parent fragment is cast to ScheduleFragment; any other parent throws
                        // ClassCastException, which the catch below logs.
                        ScheduleRow scheduleRow = new ScheduleRow(schedule, inflater, true, (ScheduleFragment) this.getParentFragment(), schedules);
                        items.add(scheduleRow);
                    }
                }
				adapter.notifyDataSetChanged();
				// If every group was skipped, the empty state is shown instead of a blank list.
				if (AppUtils.isNullOrEmpty((Collection<?>) items)) {
					showEmptyState(currentDate);
				} else {
					((TextView) rootView.findViewById(android.R.id.empty)).setText("");
				}
			} catch (Exception e) {
                AppLogger.logException(e, TAG, "Error in renderViewData() method");
				Log.e(TAG, "Error in renderViewData() method", e);
			}
		}
        // Runs whether or not the rendering succeeded, so offset and hasMore are updated after
        // every page that reached this method.
        doneLoading(lastPageSize);
	}

    /**
     * This method will used for fetch schedule data according the parameter which are given.
     *
     * @param startDate     Start Date
     * @param endDate       End date
     * @param offset        Start point for response data
     * @param isFirstTime Whether a loading dialog is shown while the request runs.
     */
	public final void fetchScheduleData(String startDate,String endDate,int offset,boolean isFirstTime) {
        AppLogger.log(TAG, "fetchScheduleData method called.");
		HTTPRequestWrapper requestParams = new HTTPRequestWrapper(
				ServerConfig.getSessionKey(), RequestType.POST,
				ResponseType.JSON);
		requestParams.addParam("uid", ServerConfig.getUserName());
		requestParams.addParam("access_token", ServerConfig.getDeviceToken());
		requestParams.addParam("action","getSchedule");
		// The page start index; "max" below is 15, the same threshold doneLoading uses to decide
		// whether more pages may follow.
		requestParams.addParam("start", offset);
		requestParams.addParam("max", 15);
		requestParams.addParam("selecteduid", selectedUid);
		requestParams.addParam("startDate", startDate);
		requestParams.addParam("endDate", endDate);
		requestParams.addParam("resourceSelection", resourceSelection);
		Dialog dialog = null;
		// Only the first request of a day shows a dialog; later pages rely on the list footer.
		if(isFirstTime){
			dialog = DialogUtils.createLoadingDialog(getActivity(),null);
		}
		RequestTask schRequest = new RequestTask(getActivity(), this, dialog,
				requestParams);
		schRequest.execute(ScheduleListResponse.class);
	}

	/**
	 * Callback for successful server request.Invoke when server get response
	 * form server.
	 * 
	 * @param response
	 */
	@Override
	public void onResult(Object response) {
        AppLogger.log(TAG, "onSuccess method called.");
		try {
			// Any other response type throws ClassCastException, which the catch below logs.
			ScheduleListResponse schRes = (ScheduleListResponse) response;
			if ("success".equalsIgnoreCase(schRes.getStatus())) {
                // Both lists are null after onDetach, so they are created again before a late
                // reply is merged.
                if(this.schedules==null)
                    this.schedules = new ArrayList<Schedule>();
                if(this.items==null)
                    items = new ArrayList<ViewFactory>();
                this.schedules.addAll(schRes.getResponse());
                // For example, 15 rows already held plus a new page of 7 give 22 schedules but a
                // lastPageSize of 7, so doneLoading stops paging.
                this.lastPageSize = schRes.getResponse().size();
                // Puts the accumulated list into the response, so getGroupedByDate is asked on an
                // object holding every page loaded so far, not only the new one.
                schRes.setResponse(this.schedules);
				// An empty result on the first page shows the empty state without calling
				// doneLoading, so hasMore stays false.
				if (!AppUtils.isNullOrEmpty((Collection<?>) this.schedules)) {
					renderViewData(schRes.getGroupedByDate());
					((TextView) this.rootView.findViewById(android.R.id.empty)).setText("");
				} else {
					showEmptyState(currentDate);
				}
			} else {
				// On a non-success status doneLoading is not called, so hasMore stays false and no
				// further pages are requested. A failed page's loading footer is taken away.
				if (listView != null && footerView != null) {
					listView.removeFooterView(footerView);
				}
				showEmptyState(currentDate);
			}

		} catch (Exception e) {
            AppLogger.logException(e, TAG, "Error in onSuccess() method");
			Log.e(TAG, "Error in onSuccess() method", e);
		}
	}

	/**
	 * This method is used for cleanup previous data of adapter and
	 * ScheduleList data.
	 */
	public final void clearLoadMoreSettings() {
        AppLogger.log(TAG, "clearLoadMoreSettings method called.");
		if (this.schedules != null) {
			this.schedules.clear();
		}
		this.hasMore = false;
		// Needs onCreateView to have run, since scrollListener is only set there.
		this.scrollListener.pageFailed = false;
		this.offset = 0;
		if (this.listView != null) {
			if (this.footerView != null) {
				this.listView.removeFooterView(this.footerView);
			}
		}
		if (items != null) {
			items.clear();
		}
		if (this.adapter != null) {
			this.adapter.notifyDataSetChanged();
		}
	}	

	/**
	 * This method will be used for show no appointment found message as per
	 * selected date.
	 * 
	 * @param date
	 */
	public final void showEmptyState(String date) {
		Date todayDate = new Date();
		// The date string is parsed in FORMAT_1, the same format renderData produces.
		Date dateInString = DateHelper.getInstance().parseDate(date, ECWDATEFORMATS.FORMAT_1);
		int daysIn = AppUtils.getDaysBetween(todayDate, dateInString);
		// When AppUtils.getDaysBetween(today, date) exceeds 30, an alert replaces the empty text.
		if (daysIn > 30) {
			((TextView) rootView.findViewById(android.R.id.empty)).setText("");
			DialogUtils.createMessageDialog(
					getString(R.string.unable_to_display_appointments_on_this_day),
					getActivity()).show();
		} else {
			((TextView) rootView.findViewById(android.R.id.empty))
					.setText(R.string.no_appointments_found);
		}
	}



}
