package com.cynelix.emobile.pojo.patienthub.medicalsummary;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.AppLogger;

import com.cynelix.emobile.R;

import java.util.List;
import java.util.Map;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * POJO class for Surgicals
 */
@Root(strict = false)
public class Surgicals {

	/**
	 * Required element: parsing fails when it is missing. Only the value 1 allows the surgical
	 * history tab to show.
	 */
	@Element
	public int view;

	@Element
	public int display;

	/**
	 * The field shares its name with the Surgical element class. Entries appear inline, and the
	 * list is null when none are present.
	 */
	@ElementList(entry = "Surgical", inline = true, required = false)
	public List<Surgical> Surgical;

	/**
	 * Getter method for Display
	 * 
	 * @return display
	 */
	public int getDisplay() {
		return display;
	}

	/**
	 * Getter method for Surgical
	 * 
	 * @return Surgical
	 */
	public List<Surgical> getSurgical() {
		return Surgical;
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
	 * Getter method for Visibility of Surgical
	 * 
	 * @return true or false the Surgical visibility
	 */
	public boolean isVisible() {
		// Needs view 1 and a non-null, non-empty list. For example, view 1 with no Surgical
		// entries gives false.
		if ((view == 1) && (Surgical != null) && (Surgical.size() > 0)) {
			return true;
		}
		return false;
	}

	public void setDisplay(int display) {
		this.display = display;
	}

	public void setSurgical(List<Surgical> vital) {
		this.Surgical = vital;
	}

	public void setView(int view) {
		this.view = view;
	}

	/**
	 * This method will create Surgical view
	 * 
	 * @param context
	 *            Context
	 * @param container
	 *            ViewGroup
	 * @param inflater
	 *            LayoutInflater
	 * @param btnClickListener
	 *            OnClickListener
	 * @param translationMap
	 *            Map<View,View>
	 */
	public void generateView(Context context, ViewGroup container, LayoutInflater inflater,
			View.OnClickListener btnClickListener, Map<View, View> translationMap) {
		try {
			if (isVisible()) {
				View view = inflater.inflate(R.layout.medical_summary_tab, container, false);
				TextView tabHeader = (TextView) view.findViewById(R.id.tabHeader);
				// The header is a literal string rather than a string resource.
				tabHeader.setText("Surgical History");
				tabHeader.setOnClickListener(btnClickListener);
				tabHeader.setSelected(false);

				LinearLayout tabChild = (LinearLayout) view.findViewById(R.id.tabChild);
				// Inside the loop, the name Surgical refers to the current entry, shadowing both
				// the field and the class.
				for (Surgical Surgical : getSurgical()) {
					// generating child view for surgical history
					View vitalsView = inflater.inflate(R.layout.list_item_patient_hub_medical_summary_surgericalhistory,
							tabChild, false);
					// A null date is shown as an empty string. The reason is passed to setText
					// unchanged.
					String surgicalDate =Surgical.getSurgicalDate();
					((TextView) vitalsView.findViewById(R.id.surgeryDate)).setText(surgicalDate != null ? surgicalDate : "");
					((TextView) vitalsView.findViewById(R.id.surgeryName)).setText(Surgical.getSurgicalReason());
					tabChild.addView(vitalsView);
				}
				// Attached after all rows are built, so an exception leaves no partial tab.
				container.addView(view);
				translationMap.put(tabHeader, tabChild);
			}

		} catch (Exception e) {
			AppLogger.logError(e, Vitals.class.getSimpleName(), "Error generating vitals view");
			Log.e(Vitals.class.getSimpleName(), "Error generating vitals view", e);
		}
	}
}
