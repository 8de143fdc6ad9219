/*
 * Shows one month as a calendar grid with the days that have schedules highlighted, plus a list of
 * the events for one chosen day. showMonth works out the first and last day of the month, clears
 * the old events and highlights, and fetches up to 2000 schedules for that range behind a loading
 * dialog. On success onResult keeps the response grouped by date, passes the dates to the calendar
 * through refreshCalendar, and lists the events for currentMonth's day. Tapping a grid cell moves
 * currentMonth to that day and lists its events from the stored map. The previous and next buttons
 * shift currentMonth by one month, and the loading flag blocks further shifts until onResult or
 * onError2 clears it.
 */
package app.schedule.list;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.core.AppLogger;
import app.core.AppState;
import app.util.AppUtils;
import app.util.CalendarAdapter;
import app.util.DialogUtils;
import app.util.RequestTask;
import app.util.ServerConfig;
import app.util.TaskCallback;

import com.cynelix.emobile.R;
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
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Listens for the two month buttons and the grid cells, both wired in onViewCreated, and is the
 * TaskCallback for its own schedule request.
 */
public class ScheduleMonthFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener,TaskCallback {

	public static final String TAG = ScheduleMonthFragment.class.getSimpleName();
	public GridView monthGrid;
	public CalendarAdapter calendarAdapter;
	public ListView eventListView;
	public ArrayAdapter<Schedule> eventAdapter;
	/**
	 * Stays null until the first successful reply. refreshCalendar and showEventsForDate leave the
	 * screen unchanged while it is null.
	 */
	public Map<Date, List<Schedule>> schedulesByDate;
	/**
	 * The list behind eventAdapter. Only its contents are replaced, never the list itself, so the
	 * adapter keeps seeing changes.
	 */
	public List<Schedule> dayEvents;
	/**
	 * The same list instance is handed to the calendar as its highlighted dates; after each reply
	 * it holds the keys of schedulesByDate.
	 */
	public ArrayList<Date> dates;
	public TextView monthLabel;
	public ImageButton previousButton;
	public ImageButton nextButton;
	public Dialog loadingDialog;
	public int userId;

	/**
	 * Captured once in onCreateView. Month navigation uses it to pick today's day when it lands on
	 * the current month.
	 */
	public Calendar todayCalendar;
	/**
	 * Holds the Calendar passed to showMonth, not a copy. Navigation and grid taps change it in
	 * place, so the caller's object changes as well.
	 */
	public Calendar currentMonth;
	/**
	 * Set by the month buttons and cleared by onResult or onError2. A direct call to showMonth
	 * does not set it.
	 */
	public boolean loading = false;
	public View rootView;
	public int resourceSelection = 2;
	
	/**
	 * Fetches calendar data for the given month.
	 *	
	 * @param givenMonth
	 *            Month.
	 * @param userId
	 *            User Id
	 * @param resourceSelection
	 * 		  Resource selection sent with the request.
	 */
	public void showMonth(Calendar givenMonth,int userId,int resourceSelection) {
		// monthLabel is null before onCreateView and after onDetach; no request is sent then.
		if (this.monthLabel == null) {
			return;
		}
		this. currentMonth = givenMonth;
		this.userId = userId;
		this.resourceSelection = resourceSelection;
		// Works on a clone so that moving to the first and last day leaves currentMonth's chosen
		// day alone. For a 30-day month the range is day 1 to day 30.
		Calendar calendar = (Calendar) this.currentMonth.clone();
		calendar.set(Calendar.DAY_OF_MONTH,this.currentMonth.getActualMinimum(Calendar.DAY_OF_MONTH));
		String startDate = DateHelper.getInstance().formatDate(calendar.getTime(), ECWDATEFORMATS.FORMAT_1);
		calendar.set(Calendar.DAY_OF_MONTH,this.currentMonth.getActualMaximum(Calendar.DAY_OF_MONTH));
		String endDate = DateHelper.getInstance().formatDate(calendar.getTime(), ECWDATEFORMATS.FORMAT_1);
		this.monthLabel.setText(DateHelper.getInstance().formatDate(this.currentMonth.getTime(),ECWDATEFORMATS.FORMAT_11));
		// Old events and highlights are cleared before the fetch, so the previous month's marks do
		// not stay visible while loading.
		if (this.eventAdapter != null) {
			this.eventAdapter.clear();
		}
		this.dates.clear();
		if (this.calendarAdapter != null) {
			this.calendarAdapter.notifyDataSetChanged();
		}
		fetchScheduleData(startDate,endDate);
	}	

	/**
	 * This method will be used for when user click on selected date and not
	 * found any appointment on that date.
	 * 
	 * @param chosenDate
	 */
	public final void showNoEventsToast(Date chosenDate) {
		// Picks one of three messages from getDaysBetween(now, chosenDate): above 30 gives the
		// first message, -7 or lower gives the second, and anything in between, such as 0, gives
		// the plain no-appointments text.
		if (AppUtils.getDaysBetween(new Date(), chosenDate) > 30) {
			Toast.makeText(
					getActivity(),
					R.string.unable_to_display_appointments_on_this_day,
					Toast.LENGTH_LONG).show();
		} else if (AppUtils.getDaysBetween(new Date(), chosenDate) <= -7) {
			Toast.makeText(
					getActivity(),
					R.string.unable_to_display_appointment_created_seven_days_in_past,
					Toast.LENGTH_LONG).show();
			
		} else {
			Toast.makeText(getActivity(),R.string.no_appointments_found_for_this_date, Toast.LENGTH_SHORT).show();
		}
	}	

	/**
	 * Update the month calendar display.
	 */
	public final void refreshCalendar() {
	
		// The first successful load creates the adapter for currentMonth. Later loads only update
		// the highlights, call buildDays and notify.
		if (this.schedulesByDate != null) {
			if (this.calendarAdapter == null) {
				this.calendarAdapter = new CalendarAdapter(getActivity(), currentMonth,true);
				calendarAdapter.setHighlightedDates(this.dates);
				this.monthGrid.setAdapter(calendarAdapter);
			} else {
				this.calendarAdapter.setHighlightedDates(this.dates);
				this.calendarAdapter.buildDays();
				this.calendarAdapter.notifyDataSetChanged();
			}
			this.monthLabel.setText(DateHelper.getInstance().formatDate(currentMonth.getTime(),ECWDATEFORMATS.FORMAT_11));
		}
		// Dismisses the dialog that fetchScheduleData showed, whether or not any data arrived.
		if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
			this.loadingDialog.dismiss();
		}
	}
	
	/**
	 * Callback method when error occurs.
	 */
	@Override
	public void onError2(String msg) {
		// Cleared so the month buttons work again after a failure.
		this.loading = false;
		if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
			this.loadingDialog.dismiss();
		}
		String mss = msg;
		if (msg == null) {
			mss = getString(R.string.no_appointments_found);
		}
		// getActivity is null once the fragment is detached, so no toast is shown then.
		if(getActivity()!=null){
		Toast.makeText(getActivity(), mss, Toast.LENGTH_SHORT).show();
		}
	
		AppLogger.log(TAG, "Fail to Fetching Schedule Data");
		Log.e(TAG, "Fail to Fetching Schedule Data");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.scheduleMonthNextDate:
			showNextMonth();
			break;
		case R.id.scheduleMonthPreviousDate:
			showPreviousMonth();
			break;
		
		default:
			break;
		}

	}	

	/**
	 * It is used for show previous month according the given date
	 */
	public final void showPreviousMonth() {
		try {
			// Ignored while a month request is running.
			if (!this.loading) {
				this. loading = true;
				if (this.eventAdapter != null) {
					if (!this.eventAdapter.isEmpty()) {
						this.eventAdapter.clear();
						this.eventAdapter.notifyDataSetChanged();
					}
				}
				// Calendar.add clamps the day, so the 31st moved back into a 30-day month becomes
				// the 30th before the day is reset below.
				this.currentMonth.add(Calendar.MONTH, -1);
				// Landing on today's month selects today's day, and any other month selects day 1.
				// onResult later lists the events for that day.
				if (this.currentMonth.get(Calendar.YEAR) == this.todayCalendar
						.get(Calendar.YEAR)
						&& this.currentMonth.get(Calendar.MONTH) == this.todayCalendar
								.get(Calendar.MONTH)) {
					this.currentMonth.set(Calendar.DAY_OF_MONTH,this.todayCalendar.get(Calendar.DAY_OF_MONTH));
				} else {
					this.currentMonth.set(Calendar.DAY_OF_MONTH,1);
				}
				showMonth(this.currentMonth,userId,resourceSelection);
				
			}
		} catch (RuntimeException e) {
			Log.e(TAG, "Error occur in clickOnPreviousDate method.", e);
            AppLogger.logException(e, TAG, "Error occur in clickOnPreviousDate method.");
		}

	}	

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		this.rootView = inflater.inflate(R.layout.schedule_month_fragment, container, false);
		this.monthLabel = (TextView) this.rootView.findViewById(R.id.scheduleCalenderMonth);
		this.eventListView = (ListView) this.rootView.findViewById(R.id.scheduleMonthEventView);
		this.previousButton = (ImageButton) this.rootView.findViewById(R.id.scheduleMonthPreviousDate);
		this.nextButton = (ImageButton) this.rootView.findViewById(R.id.scheduleMonthNextDate);
		this.monthGrid =(GridView)this.rootView.findViewById(R.id.scheduleMonthGV);
		// Reattaches an adapter kept from an earlier view of this same instance.
		if (this.calendarAdapter != null) {
			this.monthGrid.setAdapter(this.calendarAdapter);
		}
		this.todayCalendar = Calendar.getInstance();
		this.dates = new ArrayList<Date>();
		this.dayEvents = new ArrayList<Schedule>();
		// eventAdapter shows dayEvents, so the day lists are changed through that list.
		this.eventAdapter = new ScheduleListAdapter(getActivity(),dayEvents,this);
		this.eventListView.setAdapter(this.eventAdapter);
		return this.rootView;
	}

	@Override
	public void onDetach() {
		this.monthGrid = null;
		this.calendarAdapter = null;
		this.eventListView = null;
		this.eventAdapter = null;
		this.schedulesByDate = null;
		this.dayEvents = null;
		this.dates = null;
		this.monthLabel = null;
		this.previousButton = null;
		this.nextButton = null;
		// The loading dialog is dismissed here so it does not outlive the fragment.
		if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
			this.loadingDialog.dismiss();
		}
		this.loadingDialog = null;
		this.currentMonth = null;
		this.todayCalendar = null;
		this.rootView = null;
		super.onDetach();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Cells with blank date text are ignored. Any other cell moves currentMonth to the day
		// number parsed from its text.
		TextView textView = (TextView) view.findViewById(R.id.date);
		if (!"".equals(AppUtils.trimSafe(textView.getText().toString()))) {
			this.currentMonth.set(Calendar.DAY_OF_MONTH,AppUtils.parseIntOrZero(textView.getText().toString(),TAG));
			this.monthLabel.setText(DateHelper.getInstance().formatDate(currentMonth.getTime(), ECWDATEFORMATS.FORMAT_11));
			if (this.calendarAdapter != null) {
				this.calendarAdapter.notifyDataSetChanged();
			}
			// A tag equal to the empty string takes the no-events path. Any other tag is cast to
			// Date and used as the key for the lookup.
			if (!"".equals(view.getTag())) {
				Date chosenDate = (Date) view.getTag();
				showEventsForDate(chosenDate);
			} else {
				// The toast is worked out from currentMonth, which now holds the tapped day.
				showNoEventsToast(this.currentMonth.getTime());
				if (this.eventAdapter != null) {
					if (!this.eventAdapter.isEmpty()) {
						this.eventAdapter.clear();
						this.eventAdapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

	/**
	 * Update patient connection status change in list.
	 */
	@Subscribe
	public void onPatientConnectionStatusChange(PtConnectionStatusChangeEvent event) {
		try{
			if(this.eventAdapter!=null){
				eventAdapter.notifyDataSetChanged();
			}
		} catch (RuntimeException e) {
			AppLogger.logException(e, TAG, "Error occur in onPatientConnectionStatusChange method.");
			Log.e(TAG,"Error occur in onPatientConnectionStatusChange method.",e);
		}
	}

	@Override
	public void onStart() {
		try{
			AppState.getEventBus().register(this);
		}catch (RuntimeException e) {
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
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The buttons and grid exist only once onCreateView has inflated them, so the listeners
		// are attached here.
		this.previousButton.setOnClickListener(this);
		this.nextButton.setOnClickListener(this);
		this.monthGrid.setOnItemClickListener(this);
		
	}

	/**
	 * It is used for show next month and specific month by given date.
	 */
	public final void showNextMonth() {
		try {
			if (!this.loading) {
				this.loading = true;
				if (this.eventAdapter != null) {
					if (!this.eventAdapter.isEmpty()) {
						this.eventAdapter.clear();
						this.eventAdapter.notifyDataSetChanged();
					}
				}
				this.currentMonth.add(Calendar.MONTH, 1);
				if (this.currentMonth.get(Calendar.YEAR) == this.todayCalendar
						.get(Calendar.YEAR)
						&& this.currentMonth.get(Calendar.MONTH) == this.todayCalendar
								.get(Calendar.MONTH)) {
					this.currentMonth.set(Calendar.DAY_OF_MONTH,this.todayCalendar.get(Calendar.DAY_OF_MONTH));
				} else {
					this.currentMonth.set(Calendar.DAY_OF_MONTH,1);
				}
				// Redraws the grid for the moved month before showMonth clears the highlights and
				// fetches again.
				if (this.calendarAdapter != null) {
					this.calendarAdapter.notifyDataSetChanged();
				}
				showMonth(this.currentMonth,userId,resourceSelection);
			}
		} catch (RuntimeException e) {
			Log.e(TAG, "Error occur in clickOnNextDate method.", e);
			AppLogger.logException(e, TAG, "Error occur in clickOnNextDate method.");
		}
	}

	/**
	 * Show the events for selected date and update the adapter list.
	 * 
	 * @param chosenDate
	 */
	public final void showEventsForDate(Date chosenDate) {
		if (this.schedulesByDate != null) {
			this.dayEvents.clear();
			// Map lookup uses Date.equals, so chosenDate must match a key exactly, time fields
			// included.
			List<Schedule> schedules = this.schedulesByDate.get(chosenDate);
			if (!AppUtils.isNullOrEmpty((Collection<?>) schedules)) {
				this.dayEvents.addAll(schedules);
			} else {
				// With no events the list is still emptied and redrawn after the toast.
				showNoEventsToast(chosenDate);
			}
			this.eventAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Fetches Schedule data of selected month.
	 * 
	 * @param startDate
	 *            Start date of month.
	 * @param endDate
	 *            End date of month.
	 */
	public final void fetchScheduleData(String startDate,String endDate) {
		// The dialog is shown here and dismissed by refreshCalendar or onError2. It is not passed
		// to RequestTask, which gets null instead.
		this.loadingDialog = DialogUtils.createLoadingDialog(getActivity(),null);
		this.loadingDialog.show();
		HTTPRequestWrapper parms = new HTTPRequestWrapper(ServerConfig.getSessionKey(),
				RequestType.POST, ResponseType.JSON);
		parms.addParam("uid", ServerConfig.getUserName());
		parms.addParam("access_token", ServerConfig.getDeviceToken());
		parms.addParam("action","getSchedule");
		// Start 0 and max 2000 fetch the whole month in one request, with no paging.
		parms.addParam("start", "0");
		parms.addParam("max", "2000");
		parms.addParam("selecteduid", userId);
		parms.addParam("startDate", startDate);
		parms.addParam("endDate", endDate);
		parms.addParam("resourceSelection",resourceSelection);
		RequestTask task = new RequestTask(getActivity(), this, null, parms);
		task.execute(ScheduleListResponse.class);

	}	

	/**
	 * Callback for successful server request.Invoke when server get response
	 * form server.
	 * 
	 * @param response
	 */
	@Override
	public void onResult(Object response) {
		try {
			ScheduleListResponse scheduleListResponse = (ScheduleListResponse) response;
			if ("success".equalsIgnoreCase(scheduleListResponse.getStatus())) {
				this.schedulesByDate = scheduleListResponse.getGroupedByDate();
				this.dates.clear();
				// Each date that has schedules becomes a highlighted calendar day.
				this.dates.addAll(this.schedulesByDate.keySet());
				refreshCalendar();
				// Formatting currentMonth with FORMAT_4 and parsing it back gives a Date that
				// holds only the fields FORMAT_4 keeps, and that Date is what showEventsForDate
				// looks up.
				String val = DateHelper.getInstance().formatDate(currentMonth.getTime(), ECWDATEFORMATS.FORMAT_4);
				Date date = DateHelper.getInstance().parseDate(val,ECWDATEFORMATS.FORMAT_4);
				showEventsForDate(date);
				this.loading = false;
			} else {
				// A non-success status is reported like a failed request, with the generic
				// message.
				this.onError2(null);
			}
		}catch(Exception e){
			// Cleared here as well, so a failed reply does not leave the month buttons blocked.
			this.loading = false;
			AppLogger.logException(e, TAG, "Error occur in onSuccess method.");
			Log.e(TAG, "Error occur in onSuccess method.",e);
		}
	}	
}
