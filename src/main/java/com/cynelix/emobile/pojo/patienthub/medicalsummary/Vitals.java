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
 * POJO class for Vitals
 */
@Root(strict = false)
public class Vitals {

	/**
	 * Required element: parsing fails when it is missing. Only the value 1 allows the vitals tab
	 * to show.
	 */
	@Element
	public int view;

	@Element
	public int display;

	/**
	 * The field shares its name with the Vital element class. Entries appear inline, and the list
	 * is null when none are present.
	 */
	@ElementList(entry = "Vital", inline = true, required = false)
	public List<Vital> Vital;

	/**
	 * Getter method for Display
	 * 
	 * @return display
	 */
	public int getDisplay() {
		return display;
	}

	/**
	 * Getter method for Vitals
	 * 
	 * @return vitals
	 */
	public List<Vital> getVital() {
		return Vital;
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
	 * Getter method for Visibility of Vitals
	 * 
	 * @return true or false the vitals visibility
	 */
	public boolean isVisible() {
		// Needs view 1 and a non-null, non-empty list. For example, view 0 with three vitals still
		// gives false.
		if ((view == 1) && (Vital != null) && (Vital.size() > 0)) {
			return true;
		}
		return false;
	}

	public void setDisplay(int display) {
		this.display = display;
	}

	public void setView(int view) {
		this.view = view;
	}

	public void setVital(List<Vital> vital) {
		this.Vital = vital;
	}

	/**
	 * This method will create Vitals view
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
				tabHeader.setText("Vitals");
				tabHeader.setOnClickListener(btnClickListener);
				tabHeader.setSelected(false);

				LinearLayout tabChild = (LinearLayout) view.findViewById(R.id.tabChild);
				// The name and value are passed to setText as is, so a null name reaches the
				// TextView unchanged.
				for (Vital vital : getVital()) {
					// generating child view for vitals
					View vitalsView = inflater.inflate(
							R.layout.list_item_patient_hub_medical_summary_socialhistory_vitals, tabChild, false);
					((TextView) vitalsView.findViewById(R.id.name)).setText(vital.getVitalName());
					((TextView) vitalsView.findViewById(R.id.value)).setText(vital.getVitalValue());
					tabChild.addView(vitalsView);
				}
				// Attached only after all rows exist, so an exception leaves no partial tab.
				container.addView(view);
				// Maps header to body so the caller can find the body for a clicked header.
				translationMap.put(tabHeader, tabChild);
			}

		} catch (Exception e) {
			AppLogger.logError(e, Vitals.class.getSimpleName(), "Error generating vitals view");
			Log.e(Vitals.class.getSimpleName(), "Error generating vitals view", e);
		}
	}
}
