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
 * POJO class for Socials
 */
@Root(strict = false)
public class Socials {

	/**
	 * Required element: parsing fails when it is missing. Only the value 1 allows the social
	 * history tab to show.
	 */
	@Element
	public int view;

	@Element
	public int display;

	/**
	 * The field shares its name with the Social element class. Entries appear inline, and the list
	 * is null when none are present.
	 */
	@ElementList(entry = "Social", inline = true, required = false)
	public List<Social> Social;

	/**
	 * Getter method for Display
	 * 
	 * @return display
	 */
	public int getDisplay() {
		return display;
	}

	/**
	 * Getter method for Socials
	 * 
	 * @return Social
	 */
	public List<Social> getSocial() {
		return Social;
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
	 * Getter method for Visibility of Social
	 * 
	 * @return true or false the Socials visibility
	 */
	public boolean isVisible() {
		// Needs view 1 and a non-null, non-empty list. For example, view 1 with zero entries gives
		// false.
		if ((view == 1) && (Social != null) && (Social.size() > 0)) {
			return true;
		}
		return false;
	}

	public void setDisplay(int display) {
		this.display = display;
	}

	public void setSocial(List<Social> vital) {
		this.Social = vital;
	}

	public void setView(int view) {
		this.view = view;
	}

	/**
	 * This method will create Social view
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
				// The header is a literal string here, while the Referrals and Reminders tabs use
				// string resources.
				tabHeader.setText("Social History");
				tabHeader.setOnClickListener(btnClickListener);
				tabHeader.setSelected(false);

				LinearLayout tabChild = (LinearLayout) view.findViewById(R.id.tabChild);
				// Inside the loop, the name Social refers to the current entry, shadowing both the
				// field and the class.
				for (Social Social : getSocial()) {
					// generating child view for social history
					View vitalsView = inflater.inflate(R.layout.list_item_patient_hub_medical_summary_socialhistory,
							tabChild, false);
					((TextView) vitalsView.findViewById(R.id.name)).setText(Social.getSocialName());
					((TextView) vitalsView.findViewById(R.id.value)).setText(Social.getSocialValue());
					tabChild.addView(vitalsView);
				}
				// The tab is attached only after all rows are built, so an exception leaves no
				// partial tab.
				container.addView(view);
				// Maps header to body so the caller can find the body for a clicked header.
				translationMap.put(tabHeader, tabChild);
			}

		} catch (Exception e) {
			AppLogger.logError(e, Socials.class.getSimpleName(), "Error generating vitals view");
			Log.e(Socials.class.getSimpleName(), "Error generating vitals view", e);
		}
	}
}
