/*
 * Builds a month grid of day cells for an adapter view and styles each cell as it is drawn.
 * buildDays fills items with blank cells, one DATE cell per day and more blank cells, so the count
 * is a multiple of seven. getView colors each cell from its view type, marks today and the day
 * held in month, and adds a dot to days found in highlightedDates. The constructor runs buildDays
 * once, so a later change to month shows only after buildDays is called again.
 */
package app.util;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.core.AppLogger;

import com.cynelix.emobile.R;
import com.cynelix.emobile.utilities.CalendarItems;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CalendarAdapter extends BaseAdapter {
	public static final String TAG = CalendarAdapter.class.getSimpleName ();
	/**
	 * Turns the "Month d, yyyy" strings built in getView back into Dates at midnight in the
	 * default time zone; the English locale must match the English month names used there.
	 */
	public SimpleDateFormat dateFormat = new SimpleDateFormat ("MMMM d, yyyy",
			Locale.ENGLISH);
	public LayoutInflater inflater;
	/**
	 * The shown month; its day-of-month field also picks the day that gets the second background
	 * when highlightToday is set.
	 */
	public Calendar month;
	public Calendar today;
	public boolean highlightToday;
	public ArrayList<CalendarItems> items = new ArrayList<CalendarItems> ();
	/**
	 * Matched with Date.equals, so an entry must be exactly midnight of its day for a cell to find
	 * it; null means no dots.
	 */
	public ArrayList<Date> highlightedDates;

	public CalendarAdapter(Context context, Calendar month, boolean highlightToday) {
		inflater = (LayoutInflater) context
				.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
		this.month = month;
		this.today = Calendar.getInstance ();
		this.highlightToday = highlightToday;
		buildDays ();
	}

	public void setHighlightedDates(ArrayList<Date> highlightedDates){
		this.highlightedDates=highlightedDates;
	}

	public void buildDays() {
		// leading blanks, the month's days, then trailing blanks
		items.clear ();
		int monthMaxDay=month.getActualMaximum (Calendar.DAY_OF_MONTH);
		Calendar cal = (Calendar) month.clone ();
		cal.set (Calendar.DAY_OF_MONTH, 1);
		// DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so the leading blank count is this
		// value minus one, giving a Sunday-first week.
		int previousBlanks=cal.get (Calendar.DAY_OF_WEEK);
		int futureBlanks;
		
		if(previousBlanks==1){ //Sunday
			futureBlanks=(monthMaxDay) % 7;
		}else{
			futureBlanks=(monthMaxDay+previousBlanks-1) % 7;
		}
		// Example: 31 days starting on a Wednesday gives previousBlanks 4, so 3 leading blanks;
		// (31 + 4 - 1) % 7 = 6, so 1 trailing blank, 35 cells in five rows. A remainder of 0 adds
		// none.
		if(futureBlanks>0){
			futureBlanks=7-futureBlanks;
		}
		for (int i = 0; i < previousBlanks-1; i++) {
			CalendarItems item = new CalendarItems();
			item.setDay ("");
			item.setViewType (CalendarItems.VIEW_TYPE.EMPTY);
			items.add (item);
		}
		for (int i = 0; i < monthMaxDay; i++) {
			CalendarItems item=new CalendarItems();
			item.setDay(i + 1 + "");
			item.setViewType (CalendarItems.VIEW_TYPE.DATE);
			items.add(item);
		}
		for (int i = 0; i < futureBlanks; i++) {
			CalendarItems item = new CalendarItems();
			item.setDay ("");
			item.setViewType (CalendarItems.VIEW_TYPE.EMPTY);
			items.add (item);
		}
	}

	@Override
	public int getCount() {
		return items.size ();
	}

	@Override
	public Object getItem(int position) {
		return items.get (position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		if (v == null) {
			v = inflater.inflate (R.layout.list_item_calendar, null);
		}
		TextView day = (TextView) v.findViewById (R.id.date);
		// A recycled view may still carry the last cell's Date tag and dot, so both are cleared
		// first.
		v.setTag ("");
		day.setCompoundDrawablesWithIntrinsicBounds (0, 0, 0, 0);

		CalendarItems item = items.get (position);
		day.setTextColor (Color.parseColor (item.getViewType ()
				.getTextColor ()));
		day.setBackgroundColor (Color.parseColor (item.getViewType ()
				.getBackgroundColor ()));
		day.setClickable (false);

		if (item.getViewType () == CalendarItems.VIEW_TYPE.EMPTY) {
			day.setText ("");
		} else if (item.getViewType () == CalendarItems.VIEW_TYPE.DATE) {
			int dayInt=AppUtils.parseIntOrZero(item.getDay (), TAG);
			// Check Today
			if (month.get (Calendar.YEAR) == today.get (Calendar.YEAR)
					&& month.get (Calendar.MONTH) == today.get (Calendar.MONTH)
					&& today.get (Calendar.DATE) ==dayInt) {
				day.setBackgroundColor (Color.parseColor ("#fd6c6c"));
				day.setTextColor (Color.parseColor ("#ffffff"));
			}
			// Check Selected Date
			if (highlightToday && month.get (Calendar.DATE) == dayInt) {
				// Set after the today colors, so on that day this background wins while the today
				// text color stays.
				day.setBackgroundColor (Color.parseColor ("#0f9ee9"));
			}

			// The name is taken in English so that it matches the names dateFormat parses.
			String selectedDate = month.getDisplayName (Calendar.MONTH,
					Calendar.LONG, Locale.ENGLISH)
					+ " "
					+ item.getDay ()
					+ ", " + month.get (Calendar.YEAR);
			selectedDate = AppUtils.trimSafe(selectedDate);

			Date date = null;
			if (!selectedDate.isEmpty ()) {
				try {
					date = dateFormat.parse (selectedDate);
				} catch (ParseException e) {
					AppLogger.log (TAG, "Exception ocured while date parsing.");
					Log.e (TAG, "Exception ocured while date parsing.", e);
				}
			}

			// A failed parse leaves date null, and such a cell gets no dot unless the list holds
			// null.
			if (highlightedDates != null && highlightedDates.contains (date)) {
				day.setCompoundDrawablesWithIntrinsicBounds (0, 0, 0,
						R.drawable.green_dot);
				// Only dotted cells carry a Date tag; all others keep the empty string set above.
				v.setTag (date);
			}
		}
		day.setText (item.getDay ());
		return v;
	}
}
