/*
 * Shows one day of appointments as a vertical timeline at 2 dp per minute. setDay, updateDate or
 * the next/previous buttons lead to fetchSchedule, which posts a getSchedule request for that
 * single date; the RequestTask reports back through onResult or onError2. On success, renderView
 * looks up the displayed date in the grouped map, and renderEvents places one clickable view per
 * appointment. Taps route through onClick to day navigation, the reused detail dialog, dialing,
 * the patient hub or a new telephone encounter; isRefreshing blocks another day change until a
 * response or error arrives.
 */
package app.schedule.list;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Layout;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.core.AppLogger;
import app.core.AppState;
import app.patientidentifier.PatientIdentifierBinder;
import app.patientidentifier.PatientIdentifierUtils;
import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.ServerConfig;
import app.util.RequestTask;
import app.util.TaskCallback;

import com.cynelix.emobile.R;
import com.cynelix.emobile.module.patienthub.newtelencounters.PatientHubNewTelEncounters;
import com.cynelix.emobile.module.cylato.PatientHubHome;
import com.cynelix.emobile.module.schedule.ScheduleFragment;
import com.cynelix.emobile.module.scribe.ScribeMainActivity;
import com.cynelix.emobile.pojo.patientidentifier.PatientIdentifierDetail;
import com.cynelix.emobile.pojo.cylato.Patient;
import com.cynelix.emobile.pojo.schedule.Schedule;
import com.cynelix.emobile.pojo.schedule.ScheduleListResponse;
import com.cynelix.emobile.utilities.DateHelper;
import com.cynelix.emobile.utilities.HTTPRequestWrapper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@SuppressLint("ValidFragment")
public class ScheduleDayFragment extends Fragment implements View.OnClickListener, TaskCallback {
	public static final String TAG = ScheduleDayFragment.class.getSimpleName();
	/**
	 * Server result keyed by day; renderView looks up the displayed date here.
	 */
	public Map<Date, List<Schedule>> groupedSchedules;
	public TextView dateTextView;
	public RelativeLayout eventsLayout;
	public Calendar calendar;
	public ViewGroup timeSlotGroup;
	public ViewGroup eventView;
	public LinearLayout.LayoutParams eventParams;
	public LayoutInflater inflater;
	public ScrollView scrollView;
	public String currentDateString;
	public TextView phoneTextView;
	public Dialog eventDialog;
	public Dialog loadingDialog;
	public ImageView currentTimeView;
	/**
	 * Appointments of the displayed day, in server order; renderEvents relies on that order for
	 * overlap detection, and the scribe button listener receives this list.
	 */
	public ArrayList<Schedule> daySchedules;
	/**
	 * Encounter last shown in the detail dialog, set after it opens; bindEvent compares against it
	 * to refresh the open dialog.
	 */
	public long lastEncounterId;
	/**
	 * Set before a next/previous fetch and cleared in onResult or onError2, so repeated taps
	 * during a request are ignored.
	 */
	public boolean isRefreshing = false;
	/**
	 * Sent unchanged as the resourceSelection request header.
	 */
	public int resourceSelection = 2;
	public int selectedUid;

	/**
	 * Stores the day and filters, then fetches; before onCreateView has run, fetchSchedule does
	 * nothing because dateTextView is still null.
	 */
	public void setDay(Calendar calendar, int selectedUid, int resourceSelection) {
		AppLogger.log(TAG, "renderData call");
		this.calendar = calendar;
		this.selectedUid = selectedUid;
		this.resourceSelection = resourceSelection;
		currentDateString = DateHelper.getInstance().formatDate(this.calendar.getTime(), DateHelper.ECWDATEFORMATS.FORMAT_1);
		if (eventsLayout != null) {
			eventsLayout.removeAllViews();
		}
		fetchSchedule(currentDateString, currentDateString);
	}

	public final void updateDate() {
		// renderView later parses this displayed text back with the same FORMAT_11 to find the map
		// key, so the two must stay in the same format.
		dateTextView.setText(DateHelper.getInstance().formatDate(calendar.getTime(), DateHelper.ECWDATEFORMATS.FORMAT_11));
		currentDateString = DateHelper.getInstance().formatDate(calendar.getTime(), DateHelper.ECWDATEFORMATS.FORMAT_1);
		fetchSchedule(currentDateString, currentDateString);
	}

	/**
	 * Places each event at top = hour*120 + minute*2 + 1 dp; for example 09:30 gives 1080 + 60 + 1
	 * = 1141 dp. An event that starts before the previous one ends joins that previous row and
	 * shares its width.
	 */
	public final void renderEvents() {
		String startTime;
		String endTime;
		String previousEndTime = null;
		int firstRowheight = 0;
		String[] startTimeStrArray;
		RelativeLayout.LayoutParams params;
		int startMinute;
		int startHour;
		String[] endTimeStrArray;
		int endTimeHour;
		int endTimeMinute;
		int eventDuration;
		int eventHeight;
		int top;
		int pre;
		Schedule event;
		for (int i = 0, size = daySchedules.size(); i < size; i++) {
			event = daySchedules.get(i);
			startTime = event.getStartTime();
			endTime = event.getEndTime();
			// Start and end times must contain a colon, or the [1] index throws.
			startTimeStrArray = startTime.split(":");
			startHour = AppUtils.parseIntOrZero(startTimeStrArray[0], TAG);
			startMinute = AppUtils.parseIntOrZero(startTimeStrArray[1], TAG);
			top = (startHour * 120) + (startMinute * 2) + 1;
			// Only the first event sets this, since every computed top is at least 1; it drives
			// the initial scroll.
			if (firstRowheight == 0) {
				firstRowheight = top;
			}

			// Zero when either time fails to parse, which the short-event rule below then raises
			// to 30.
			eventDuration = (int) minutesBetween(startTime, endTime);
			params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.topMargin = AppUtils.dpToPx(top);

			// compare this start time with the previous event's end time
			if (previousEndTime != null) {
				endTimeStrArray = previousEndTime.split(":");
				endTimeHour = AppUtils.parseIntOrZero(endTimeStrArray[0], TAG);
				endTimeMinute = AppUtils.parseIntOrZero(endTimeStrArray[1], TAG);

				if (startHour < endTimeHour) {
					pre = -1;
				} else if (startHour == endTimeHour) {
					pre = startMinute - endTimeMinute;
				} else {
					pre = 1;
				}
			} else {
				// The first event always opens a new row, so timeSlotGroup is set before the first
				// addView below.
				pre = 1;
			}
			if (pre >= 0) {
				// time range bar
				timeSlotGroup = (ViewGroup) inflater.inflate(R.layout.schedule_day_include_first_view, null, false);
				eventsLayout.addView(timeSlotGroup, params);
			}
			// Events of 20 minutes or less get a fixed 30 dp height; longer ones get 2 dp per
			// minute, so 45 minutes gives 90 dp and the medium layout.
			if (eventDuration <= 20) {
				eventDuration = 30;
				eventHeight = 30;
			} else {
				eventHeight = eventDuration * 2;
			}
			// Zero width with weight 1 splits a row equally between overlapping events.
			eventParams = new LinearLayout.LayoutParams(0, AppUtils.dpToPx(eventHeight), 1);
			if (eventDuration <= 40) {
				eventView = (ViewGroup) inflater.inflate(R.layout.schedule_day_include_event_smallest, null, false);
			} else if (eventDuration <= 80) {
				eventView = (ViewGroup) inflater.inflate(R.layout.schedule_day_include_event_midium, null, false);
			} else {
				eventView = (ViewGroup) inflater.inflate(R.layout.schedule_day_include_event_bigest, null, false);
			}
			timeSlotGroup.addView(eventView, eventParams);
			bindEvent(eventView, event);
			eventView.setClickable(true);
			eventView.setOnClickListener(this);
			// onClick reads this tag back to open the detail dialog for the tapped event.
			eventView.setTag(event);
			previousEndTime = endTime;
		}
		showCurrentTime();
		scrollView.setSmoothScrollingEnabled(true);
		// Example: a first event top of 1141 is over 800, so the scroll goes to 2141; a top of 481
		// goes to 581. The value is passed to scrollTo without dpToPx.
		firstRowheight = firstRowheight > 800 ? firstRowheight + 1000 : (firstRowheight + 100);
		scrollView.scrollTo(0, firstRowheight);

	}

	/**
	 * Finds the key by parsing the date label, so a Date key only matches if it equals the parsed
	 * instant exactly. An empty list renders nothing. A missing day more than 30 days from now
	 * gets a dialog, and a nearer one gets a toast. The loading dialog is dismissed in every case.
	 */
	public final void renderView() {
		AppLogger.log(TAG, "renderView method called.");
		if (groupedSchedules != null && calendar != null) {
			String dateStr = this.dateTextView.getText().toString();
			Date currentDate = (DateHelper.getInstance().parseDate(dateStr, DateHelper.ECWDATEFORMATS.FORMAT_11));
			if (groupedSchedules.containsKey(currentDate)) {
				daySchedules = new ArrayList<>();
				daySchedules.clear();
				List<Schedule> schedules = groupedSchedules.get(currentDate);
				if (!AppUtils.isNullOrEmpty(schedules)) {
					daySchedules.addAll(schedules);
					renderEvents();
				}

			} else {
				if (AppUtils.getDaysBetween(new Date(), currentDate) > 30) {
					DialogUtils.createMessageDialog(getString(R.string.unable_to_display_appointments_on_this_day), getActivity()).show();
				} else {
					Toast.makeText(getActivity(), R.string.no_appointments_found_for_this_date, Toast.LENGTH_SHORT).show();
				}

			}
		}
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	/**
	 * Show  Current time line in the day schedule view
	 */
	public final void showCurrentTime () {

		// Same scale as renderEvents but without the +1 offset: 14:15 gives 1680 + 30 = 1710 dp,
		// placed 40 dp from the left.
		Calendar calendar = Calendar.getInstance();
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int min = calendar.get(Calendar.MINUTE);
		int top = (hour * 120) + (min * 2);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.setMargins(AppUtils.dpToPx(40), AppUtils.dpToPx(top), 0, 0);
		currentTimeView.setLayoutParams(params);
		currentTimeView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View view) {
		try {
			// Any exception in a branch is logged and finishes the host activity.
			switch (view.getId()) {
				case R.id.scheduleNextDate: {

					if (!isRefreshing) {
						isRefreshing = true;
						eventsLayout.removeAllViews();
						// This mutates the Calendar instance handed to setDay, not a copy.
						calendar.add(Calendar.DATE, 1);
						updateDate();
					}

					break;
				}
				case R.id.schedulePreviousDate: {
					if (!isRefreshing) {
						isRefreshing = true;
						eventsLayout.removeAllViews();
						calendar.add(Calendar.DATE, -1);
						updateDate();
					}
					break;
				}
				case R.id.eventViewDay: {
					// Open Alert Popup to show Detail About Event.
					Schedule schedule = (Schedule) view.getTag();
					showEventDialog(schedule);
					break;
				}
				case R.id.ivNewTelEncScheduleDay:
					Schedule schedule = (Schedule) view.getTag();
					openNewTelEncounter(schedule);
					break;
				case R.id.scheDialogPhone: {
					dialPhone();

					break;
				}
				// Last case, so reaching the end of the switch stands in for a break.
				case R.id.scheDialogNameText: {
					Schedule selectedSchedule = (Schedule) view.getTag();
					openPatientHub(selectedSchedule);
				}
			}
		} catch (Exception exception) {
			Log.e(TAG, "Error occur in onClick method.", exception);
			AppLogger.log(exception, TAG, "Error occur in onClick method.");
			if (getActivity() != null) {
				getActivity().finish();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		AppLogger.log(TAG, "onCreateView method called.");
		this.inflater = inflater;
		View view = inflater.inflate(R.layout.schedule_day_fragment, container, false);
		// Event views are added to eventsLayout later by renderEvents; these buttons are the only
		// listeners bound here.
		scrollView = (ScrollView) view.findViewById(R.id.day_container_scrollview);
		dateTextView = (TextView) view.findViewById(R.id.scheduleCalenderDate);
		eventsLayout = (RelativeLayout) view.findViewById(R.id.scheduleDEventAddMainLayout);
		currentTimeView = (ImageView)view.findViewById(R.id.currentTimeIV);
		view.findViewById(R.id.scheduleNextDate).setOnClickListener(this);
		view.findViewById(R.id.schedulePreviousDate).setOnClickListener(this);
		return view;
	}

	@Override
	public void onDetach() {
		// Releases view and data references and dismisses a pending loading dialog; the fields are
		// null afterwards, so later callbacks cannot use them.
		groupedSchedules = null;
		dateTextView = null;
		eventsLayout = null;
		calendar = null;
		timeSlotGroup = null;
		eventView = null;
		eventParams = null;
		inflater = null;
		scrollView = null;
		currentDateString = null;
		phoneTextView = null;
		eventDialog = null;
		currentTimeView = null;
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		super.onDetach();
	}

	/**
	 * Parses both times with FORMAT_6 and truncates the millisecond difference to whole minutes:
	 * 89,999 ms gives 1. The result is negative if the end precedes the start and 0 on any runtime
	 * failure, for example a null parse.
	 */
	public static long minutesBetween(String startTimeStr, String endTimeStr) {
		long minutesDiff = 0;
		try {
			Date startDate = DateHelper.getInstance().parseDate(startTimeStr, DateHelper.ECWDATEFORMATS.FORMAT_6);
			Date endDate = DateHelper.getInstance().parseDate(endTimeStr, DateHelper.ECWDATEFORMATS.FORMAT_6);
			long difference = endDate.getTime() - startDate.getTime();
			minutesDiff = TimeUnit.MINUTES.convert(difference, TimeUnit.MILLISECONDS);
		} catch (RuntimeException runtimeException) {
			AppLogger.log(runtimeException, TAG, "Error occured in date difference");
			Log.e(TAG, "Error occured in date difference", runtimeException);
		}
		return minutesDiff;
	}

	@Override
	public void onError2(String errorMessage) {
		// Clears the refresh lock and still draws the current-time line, then toasts the message,
		// or a default when it is null.
		isRefreshing = false;
		/* Show Current Time line even if not found any schedule */
		showCurrentTime();
		if (this.loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		if (errorMessage == null) {
			errorMessage = "No schedules found!";
		}
		Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
		AppLogger.log(TAG, "Fail to Fetching Schedule Data");
		Log.e(TAG, "Fail to Fetching Schedule Data");
	}

	/**
	 * Fills one timeline event view; the status text keeps its layout default when the schedule
	 * status is empty. A visit type of CON gets con_icon; everything else gets pen_icon.
	 */
	public final void bindEvent(ViewGroup viewGroup, Schedule schedule) {
		AppLogger.log(TAG, "renderEventData method called.");
		TextView nameTextView = (TextView) viewGroup.findViewById(R.id.scheduleDNameText);
		TextView statuTextView = (TextView) viewGroup.findViewById(R.id.scheduleDStatusText);
		TextView reasonTextView = (TextView) viewGroup.findViewById(R.id.scheduleDResonText);
		TextView tvVisitStatus = (TextView) viewGroup.findViewById(R.id.tvVisitStatusSchDayEvent);
		nameTextView.setText(schedule.getPatientName());
		statuTextView.setText(schedule.getVisitType());
		if ("CON".equalsIgnoreCase(statuTextView.getText().toString())) {
			statuTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.con_icon, 0, 0, 0);
		} else {
			statuTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pen_icon, 0, 0, 0);
		}
		reasonTextView.setText(schedule.getReason());
		if (!TextUtils.isEmpty(schedule.getStatus())) {
			tvVisitStatus.setText(schedule.getStatus());
		}
		//to show the scribe document icon
		if (schedule.getScribeNotesId() != 0)
			viewGroup.findViewById(R.id.scribeDocumentedBtn).setVisibility(View.VISIBLE);
		else
			viewGroup.findViewById(R.id.scribeDocumentedBtn).setVisibility(View.GONE);
		if (schedule.getEncLock() == 0)
			((ImageView) viewGroup.findViewById(R.id.lockUnlockIcon)).setBackgroundResource(R.drawable.unlocked_dark);
		else
			((ImageView) viewGroup.findViewById(R.id.lockUnlockIcon)).setBackgroundResource(R.drawable.locked_dark);

		// While the dialog is open, rebinding the encounter it last showed can turn on its scribe
		// badge.
		if (eventDialog != null && eventDialog.isShowing()) {
			if (schedule.getEncounterId() == lastEncounterId) {
				if (schedule.getScribeNotesId() != 0)
					eventDialog.findViewById(R.id.scribeDocumentedBtn).setVisibility(View.VISIBLE);
			}
			if (schedule.getEncLock() == 0)
				((ImageView) eventDialog.findViewById(R.id.lockUnlockIcon)).setBackgroundResource(R.drawable.unlocked_dark);
			else
				((ImageView) eventDialog.findViewById(R.id.lockUnlockIcon)).setBackgroundResource(R.drawable.locked_dark);
		}
	}

	/**
	 * Open PatientHubHome activity based on selected schedule item
	 */

	public final void openPatientHub(Schedule selectedSchedule) {
		// Sets the selected patient first, since the hub screen is started with no patient extra;
		// any failure shows a toast instead.
		try {
			selectPatient(selectedSchedule);
			Intent intent = new Intent(getActivity(), PatientHubHome.class);
			intent.putExtra("commingFrom", 5);
			this.startActivity(intent);
		} catch (Exception ex) {
			Toast.makeText(getActivity(), "Failed to get Patient Hub.", Toast.LENGTH_SHORT).show();
			AppLogger.log(ex, TAG, "Error occure while fetching Patient id!");
			Log.e(TAG, "Error occure while fetching Patient id!", ex);
		}
	}

	/**
	 * The dialog is built once and then rebound for each schedule; listeners and tags are reset
	 * each time. It needs the parent fragment to be a ScheduleFragment; otherwise the cast fails
	 * and is only logged.
	 */
	public void showEventDialog(final Schedule schedule) {
		try {
			AppLogger.log(TAG, "showEventDetailDialog method called.");
			if (eventDialog == null) {
				eventDialog = new Dialog(getActivity(), R.style.hidetitle);
				this.eventDialog.setContentView(R.layout.schedule_day_dialog_view);
			}
			TextView nameTextView = (TextView) this.eventDialog.findViewById(R.id.scheDialogNameText);
			TextView statuTextView = (TextView) this.eventDialog.findViewById(R.id.scheDialogStatusText);
			TextView reasonTextView = (TextView) this.eventDialog.findViewById(R.id.scheDialogResonText);
			TextView facilityTextView = (TextView) this.eventDialog.findViewById(R.id.scheDialogFacilityName);
			TextView noteTextView = (TextView) this.eventDialog.findViewById(R.id.scheDialogNote);
			ImageView btnTelEnc = (ImageView) eventDialog.findViewById(R.id.ivNewTelEncScheduleDay);
			TextView tvVisitStatus = (TextView) this.eventDialog.findViewById(R.id.tvVisitStatusSchDialog);
			/* Open PatientHubHome activity */
			nameTextView.setOnClickListener(this);
			nameTextView.setTag(schedule);
			/*Open New Tel encounter */
			btnTelEnc.setOnClickListener(this);
			btnTelEnc.setTag(schedule);
			ImageView scribeBtn = (ImageView) eventDialog.findViewById(R.id.scribeBtn);
			ScheduleFragment parentFrag = (ScheduleFragment) getParentFragment();
			int speechEnabled = parentFrag.getSpeechEnabled();
			int mModalEnabled = parentFrag.getMModalEnabled();
			// The scribe button shows only when scribe is enabled and at least one of the two
			// engines is positive; an unsaved note for this encounter shows the error icon.
			if (parentFrag.isScribeEnabled() && (speechEnabled > 0 || mModalEnabled > 0)) {
				//setting error icon if note is unsaved
				if (ScribeMainActivity.isNoteUnsaved(speechEnabled, mModalEnabled, schedule.getEncounterId()))
					scribeBtn.setBackgroundResource(R.drawable.ic_scribe_error);
				else
					scribeBtn.setBackgroundResource(R.drawable.scribe_landing_collapsible_mic);
				scribeBtn.setVisibility(View.VISIBLE);
				scribeBtn.setOnClickListener(parentFrag.new ScribeClickListener(schedule, daySchedules));
			} else
				scribeBtn.setVisibility(View.GONE);

			View cameraBtn = eventDialog.findViewById(R.id.scheDialogcameraBtn);
			if (parentFrag.isCameraEnabled()) {
				cameraBtn.setVisibility(View.VISIBLE);
				cameraBtn.setOnClickListener(parentFrag.new CameraOptionHandler(schedule.getEncounterId(), schedule.getPatientId()));
			} else
				cameraBtn.setVisibility(View.GONE);
			// Kept in a field because dialPhone reads the number from this view rather than from
			// the schedule.
			phoneTextView = (TextView) this.eventDialog.findViewById(R.id.scheDialogPhone);
			phoneTextView.setOnClickListener(this);
			String uphone = schedule.getuPhone();

			nameTextView.setText(schedule.getPatientName());
			statuTextView.setText(schedule.getVisitType());
			if ("CON".equalsIgnoreCase(statuTextView.getText().toString())) {
				statuTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.con_icon, 0, 0, 0);
			} else {
				statuTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pen_icon, 0, 0, 0);
			}
			reasonTextView.setText(schedule.getReason());
			phoneTextView.setText(uphone);
			facilityTextView.setText(schedule.getFacilityName());
			noteTextView.setText(schedule.getGeneralNotes());
			noteTextView.setSingleLine(true);
			noteTextView.setEllipsize(TextUtils.TruncateAt.END);
			if (!TextUtils.isEmpty(schedule.getStatus())) {
				tvVisitStatus.setText(schedule.getStatus());
			} else {
				tvVisitStatus.setText("");
			}
			if (schedule.getScribeNotesId() != 0)
				this.eventDialog.findViewById(R.id.scribeDocumentedBtn).setVisibility(View.VISIBLE);
			else
				this.eventDialog.findViewById(R.id.scribeDocumentedBtn).setVisibility(View.GONE);
			if (schedule.getEncLock() == 0)
				((ImageView) this.eventDialog.findViewById(R.id.lockUnlockIcon)).setBackgroundResource(R.drawable.unlocked_dark);
			else
				((ImageView) this.eventDialog.findViewById(R.id.lockUnlockIcon)).setBackgroundResource(R.drawable.locked_dark);
			// The reused dialog opens at its top, not where the last visit's was scrolled to.
			((ScrollView) this.eventDialog.findViewById(R.id.scheDialogScrollView)).scrollTo(0, 0);
			this.eventDialog.show();
			// Recorded only after show succeeds, for bindEvent's comparison.
			lastEncounterId = schedule.getEncounterId();
			ImageView moreTextView = (ImageView) this.eventDialog.findViewById(R.id.scheduleMoreText);
			// Runs after show because truncation can only be measured once the note is laid out.
			updateMoreButton(noteTextView, moreTextView);
		} catch (Exception ex) {
			Log.e(TAG, "Error occur in showEventDetailDialog method.", ex);
			AppLogger.log(ex, TAG, "Error occur in showEventDetailDialog method.");
		}

	}

	/**
	 * set selected patient
	 */
	public final void selectPatient(final Schedule schedule) {
		// A null schedule yields an empty name and patient id 0; splitName gives last name first,
		// so "Doe, Ann" sets lname "Doe" and fname " Ann".
		String name = schedule != null ? schedule.getPatientName() : "";
		String[] displayNameArray = splitName(name);
		Patient patient = new Patient();
		patient.setPatientid(schedule != null ? schedule.getPatientId() : 0);
		patient.setLname(displayNameArray[0]);
		patient.setFname(displayNameArray[1]);
		/*Set selected patient */
		AppState.getInstance().setSelectedPatient(patient);
	}

	/**
	 * Call to selected phone number
	 */
	public void dialPhone() {
		try {
			// Empty or "0" skips dialing; otherwise all non-digits are stripped, so "(12) 345-678"
			// becomes "12345678". ACTION_DIAL opens the dialer without placing the call.
			String phoneText = AppUtils.defaultIfEmpty(phoneTextView.getText().toString(), "");
			if (!"".equals(phoneText) && !"0".equals(phoneText)) {
				phoneText = phoneText.replaceAll("[^\\d]", "");
				Intent intent = new Intent(Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:" + phoneText));
				startActivity(intent);
			}
		} catch (Exception e) {
			AppLogger.log(e, TAG, "Error occured while calling practice" + phoneTextView.getText().toString());
			Log.e(TAG, "Error occured while calling practice", e);
		}
	}

	public final void updateMoreButton(final TextView textView, final ImageView moreButton) {
		Handler handler = new Handler();
		// Waits 300 ms for the single-line note to be laid out; a null layout at that point leaves
		// the button unchanged.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Layout layout = textView.getLayout();
				if (layout != null) {
					int lines = layout.getLineCount();
					if (lines > 0) {
						// Ellipsis on the last line means the note was cut off, so the more button
						// gets an ExpandTextListener with the full text.
						if (layout.getEllipsisCount(lines - 1) > 0) {
							moreButton.setClickable(true);
							moreButton.setOnClickListener(((ScheduleFragment) getParentFragment()).new ExpandTextListener(textView.getText().toString(), true));
							moreButton.setVisibility(View.VISIBLE);
							textView.setMovementMethod(new ScrollingMovementMethod());
							moreButton.setTag(textView);
						} else {
							moreButton.setVisibility(View.GONE);
						}
					}
				}
			}
		}, 300);
	}

	public final void fetchSchedule(String startDate, String endDate) {
		// Skipped until onCreateView has bound the views, so the date label, loading dialog and
		// request all need the view.
		if (dateTextView != null) {
			dateTextView.setText(DateHelper.getInstance().formatDate(calendar.getTime(), DateHelper.ECWDATEFORMATS.FORMAT_11));
			loadingDialog = DialogUtils.createLoadingDialog(getActivity(), null);
			loadingDialog.show();
			HTTPRequestWrapper request = new HTTPRequestWrapper(ServerConfig.getSessionKey(), HTTPRequestWrapper.RequestType.POST, HTTPRequestWrapper.ResponseType.JSON);
			request.setHeader("uid", ServerConfig.getUserName());
			request.setHeader("access_token", ServerConfig.getDeviceToken());
			request.setHeader("action", "getSchedule");
			request.setLongHeader("selecteduid", selectedUid);
			// One page of at most 1000 schedules starting at offset 0, for a single day, because
			// setDay and updateDate pass the same start and end date.
			request.setHeader("start", "0");
			request.setHeader("max", "1000");
			request.setHeader("startDate", startDate);
			request.setHeader("endDate", endDate);
			request.setLongHeader("resourceSelection", resourceSelection);
			RequestTask requestTask = new RequestTask(getActivity(), this, null, request);
			requestTask.execute(ScheduleListResponse.class);
		}
	}


	@Override
	public void onResult(Object response) {
		try {
			AppLogger.log(TAG, "onSuccess method called.");
			if (response instanceof ScheduleListResponse) {
				ScheduleListResponse responseData = (ScheduleListResponse) response;
				// A status other than success goes to onError2 with null, which shows the default
				// "No schedules found!" toast.
				if ("success".equalsIgnoreCase(responseData.getStatus())) {
					this.groupedSchedules = responseData.getGroupedByDate();
					renderView();
					isRefreshing = false;
				} else {
					onError2(null);
				}
			} else {
				// Any other response type only releases the refresh lock and the loading dialog.
				isRefreshing = false;
				/* if didn't get scheduleResponse again dismiss the progress dialog */
				if (this.loadingDialog != null) {
					loadingDialog.dismiss();
					loadingDialog = null;
				}
			}
		} catch (Exception exception) {
			// Exceptions from rendering also land here, so the lock and the dialog are released.
			isRefreshing = false;
			if (this.loadingDialog != null) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
			AppLogger.log(exception, TAG, "Error occur in onSuccess method.");
			Log.e(TAG, "Error occur in onSuccess method.", exception);
		}
	}


	/**
	 *
	 * Open screen for new 'New Tel Encounter'
	 *
	 */
	public final void openNewTelEncounter(final Schedule schedule) {
		try {
			selectPatient(schedule);
			// With identifiers enabled, the details come from an asynchronous fetch, and the
			// screen opens only when the result status is "1". Otherwise they are built locally
			// from the comma-split name.
			if (PatientIdentifierUtils.isPatientIdentifierEnabled()) {
				PatientIdentifierBinder.getInstance().fetchPatientIdentifier(getActivity(), String.valueOf(schedule.getPatientId()),
						resultsSuccess -> {
							if (!AppUtils.isNullOrEmpty(resultsSuccess)) {
								if ("1".equalsIgnoreCase(((String) resultsSuccess.get("status")))) {
									Intent intent = new Intent(getActivity(), PatientHubNewTelEncounters.class);
									intent.putExtra("WebEnabled", 0);
									intent.putExtra("tag_patient_identifier",
											(PatientIdentifierDetail) resultsSuccess.get("response"));
									startActivity(intent);
								}
							}
						});
			} else {
				String[] name = AppUtils.splitCommaPair(AppUtils.defaultIfEmpty(schedule.getPatientName(), ""));
				PatientIdentifierDetail mPatientDetails = PatientIdentifierUtils.createDetail(name[0], name[1], "", "");
				Intent intent = new Intent(getActivity(), PatientHubNewTelEncounters.class);
				intent.putExtra("WebEnabled", 0);
				intent.putExtra("tag_patient_identifier", mPatientDetails);
				startActivity(intent);
			}
		} catch (RuntimeException exception) {
			AppLogger.log(exception, TAG, "Error while call openNewTelephoneEncounter method.");
			Log.e(TAG, "Error while call openNewTelephoneEncounter method.", exception);
		}
	}


	/**
	 * get the name as string array        
	 */

	public final String[] splitName(String name) {
		// Input without a comma becomes the first element with an empty second element; "Doe,"
		// splits with limit -1 to {"Doe", ""}. More than one comma gives extra elements that
		// callers ignore.
		String nameArray[] = new String[]{"", ""};
		if (!TextUtils.isEmpty(name) && name.contains(",")) {
			nameArray = name.split(",", -1);
		} else {
			nameArray[0] = name;
		}
		return nameArray;
	}

}
