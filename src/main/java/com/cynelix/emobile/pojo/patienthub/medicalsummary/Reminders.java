/*
 * Builds the health maintenance tab of a medical summary from a parsed list of Reminder entries.
 * generateView shows the tab only when isVisible finds view equal to 1 and a non-empty list. It
 * then adds one row per reminder directly under the tab with no section header, and registers the
 * header and its content in the caller's map.
 */
package com.cynelix.emobile.pojo.patienthub.medicalsummary;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.AppLogger;
import app.util.AppUtils;

import com.cynelix.emobile.R;
import com.cynelix.emobile.utilities.DateHelper;

import java.util.List;
import java.util.Map;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * POJO class for Reminders
 */
@Root(strict = false)
public class Reminders {
	@Element
	public int view;

	@Element
	public int display;

	/**
	 * Inline and optional, so the list is null when no Reminder element exists; isVisible checks
	 * this before generateView iterates.
	 */
	@ElementList(entry = "Reminder", inline = true, required = false)
	public List<Reminder> reminder;

	/**
	 * Getter method for Reminder
	 * 
	 * @return Reminder
	 */
	private List<Reminder> getReminder() {
		return reminder;
	}

	/**
	 * Getter method for Display
	 * 
	 * @return display
	 */
	public int getDisplay() {
		return display;
	}

	/**
	 * Getter method for View
	 * 
	 * @return view
	 */
	public int getView() {
		return view;
	}

	/**
	 * Getter method for Visibility of Reminder
	 * 
	 * @return true or false the reminder visibility
	 */
	private boolean isVisible() {
		return view == 1 && !AppUtils.isNullOrEmpty(reminder);
	}

	/**
	 * This method will create the health maintenance view
	 * 
	 * @param container
	 *            ViewGroup
	 * @param inflater
	 *            LayoutInflater
	 * @param btnClickListener
	 *            OnClickListener
	 * @param translationMap
	 *            Map<View,View>
	 */
	public void generateView(ViewGroup container, LayoutInflater inflater, View.OnClickListener btnClickListener,
			Map<View, View> translationMap) {
		try {
			if (isVisible()) {
				// The local view and the loop variable reminder shadow the fields of the same
				// names; the field list is read through getReminder.
				View view = inflater.inflate(R.layout.medical_summary_tab, container, false);
				TextView tabHeader = (TextView) view.findViewById(R.id.tabHeader);
				tabHeader.setText(R.string.health_maintenance);
				tabHeader.setOnClickListener(btnClickListener);
				tabHeader.setSelected(false);
				LinearLayout tabChild = (LinearLayout) view.findViewById(R.id.tabChild);

				// Name and result get an empty-string default, and the last-done and due dates are
				// converted by DateHelper from FORMAT_1 to FORMAT_3.
				for (Reminder reminder : getReminder()) {
					// generating child view for reminders
					View reminderView = inflater.inflate(R.layout.list_item_patient_hub_medical_summary_reminder,
							tabChild, false);
					((TextView) reminderView.findViewById(R.id.tvReminderTxt)).setText(AppUtils.defaultIfEmpty(reminder
							.getName(), ""));
					((TextView) reminderView.findViewById(R.id.tvLastDoneDate)).setText(DateHelper.getInstance()
							.convertDate(
									AppUtils.defaultIfEmpty(reminder.getLastDate(), ""),
									DateHelper.ECWDATEFORMATS.FORMAT_1,
									DateHelper.ECWDATEFORMATS.FORMAT_3));
					((TextView) reminderView.findViewById(R.id.tvDueDate)).setText(DateHelper.getInstance()
							.convertDate(AppUtils.defaultIfEmpty(reminder.getDueDate(), ""),
									DateHelper.ECWDATEFORMATS.FORMAT_1,
									DateHelper.ECWDATEFORMATS.FORMAT_3));
					((TextView) reminderView.findViewById(R.id.tvResultTxt)).setText(AppUtils.defaultIfEmpty(reminder
							.getResult(), ""));
					tabChild.addView(reminderView);
				}
				// Attached only after all rows exist; a failure in any row is caught below and
				// leaves the container and map untouched.
				container.addView(view);
				translationMap.put(tabHeader, tabChild);
			}

		} catch (Exception e) {
			AppLogger.logError(e, Reminders.class.getSimpleName(), "Error occur in generateView method.");
			Log.e(Reminders.class.getSimpleName(), "Error occur in generateView method.", e);
		}
	}
}
