/*
 * Builds the medical history tab of a medical summary from a parsed ProblemList element.
 * generateView inflates one tab and fills it first with an Active Problem List section through
 * generateActiveProblemList, then with a Past Medical History section from a separate Histories
 * object. It then adds the tab to the container and records the header-to-content pair in the
 * caller's map. Either source alone is enough to produce the tab.
 */
package com.cynelix.emobile.pojo.patienthub.medicalsummary;

import android.content.Context;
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
 * POJO class for ProblemList.
 */
@Root(name = "ProblemList", strict = false)
public class Problems {

	@Element
	public int view;

	@Element
	public int display;

	/**
	 * Entries sit directly under ProblemList with no wrapper element; because the list is optional
	 * it stays null when no Problem element is present, which isVisible guards against.
	 */
	@ElementList(entry = "Problem", inline = true, required = false)
	public List<Problem> problem;

	public int getDisplay() {
		return display;
	}

	public List<Problem> getProblem() {
		return problem;
	}

	public int getView() {
		return view;
	}

	/**
	 * True only when view is exactly 1 and the problem list holds entries; for example view 1 with
	 * an empty list gives false, so no Active Problem List section is drawn.
	 */
	public boolean isVisible() {
		return getView() == 1 && !AppUtils.isNullOrEmpty(getProblem());
	}

	public void setDisplay(int display) {
		this.display = display;
	}

	public void setView(int view) {
		this.view = view;
	}

	public void generateView(Context context, ViewGroup container, LayoutInflater inflater, Histories medicalHistory,
			View.OnClickListener headerClickListener, Map<View, View> translationMap) {
		try {
			// The tab is built when either part has content, so view 1 with no problems but a
			// visible medicalHistory still yields a tab holding only the Past Medical History
			// section.
			if (isVisible() || (medicalHistory != null && medicalHistory.isVisible())) {
				// tabView will hold tabHeader and child views of current tab
				View tabView = inflater.inflate(R.layout.medical_summary_tab, container, false);
				TextView tabHeader = (TextView) tabView.findViewById(R.id.tabHeader);
				tabHeader.setText(R.string.medical_history_text);
				tabHeader.setOnClickListener(headerClickListener);
				tabHeader.setSelected(false);

				LinearLayout tabChild = (LinearLayout) tabView.findViewById(R.id.tabChild);
				// generating medical view
				generateActiveProblemList(context, inflater, tabChild);
				// Checked separately because the tab may exist only for the active problems; this
				// keeps a null or hidden history from adding an empty section.
				if (medicalHistory != null && medicalHistory.isVisible()) {
					// Past Medical History
					View accordianHeader = inflater.inflate(R.layout.section_grey_bg, tabChild, false);
					TextView currentMedicationHeader = (TextView) accordianHeader.findViewById(R.id.title);
					currentMedicationHeader.setText(R.string.past_medical_history_text);
					tabChild.addView(accordianHeader);

					for (History history : medicalHistory.getHistory()) {
						View surgicalHistoryView = inflater.inflate(
								R.layout.list_item_patient_hub_medical_summary_past_med_hospitalization, tabChild,
								false);
						((TextView) surgicalHistoryView.findViewById(R.id.surgeryName)).setText(history.getProblems());
						tabChild.addView(surgicalHistoryView);
					}
				}
				// The tab was inflated unattached, so it appears only here; an exception earlier
				// in the block skips this and the map entry, leaving the container unchanged.
				container.addView(tabView);
				// Pairs this header with the layout holding its sections in the caller's map; an
				// entry is made only for a tab that was actually added.
				translationMap.put(tabHeader, tabChild);
			}
		} catch (Exception e) {
			AppLogger.logError(e, Immunizations.class.getSimpleName(), "Error generating immunization view");
			Log.e(Immunizations.class.getSimpleName(), "Error generating immunization view", e);
		}
	}

	private void generateActiveProblemList(Context context, LayoutInflater inflater, LinearLayout tabChild) {
		// Repeats the visibility test because generateView also calls this when only the history
		// is visible; without it a null list would fail in the loop below.
		if (isVisible()) {
			View accordianHeader = inflater.inflate(R.layout.section_grey_bg, tabChild, false);
			TextView currentMedicationHeader = (TextView) accordianHeader.findViewById(R.id.title);
			currentMedicationHeader.setText(R.string.active_problem_list_text);
			tabChild.addView(accordianHeader);

			// Each problem gets its own freshly inflated row; the three dates go through
			// DateHelper from FORMAT_1 to FORMAT_3.
			for (Problem current_problem : getProblem()) {
				View problemView = inflater.inflate(R.layout.list_item_patient_hub_medical_summary_medical_history,
						tabChild, false);
				((TextView) problemView.findViewById(R.id.modifiedOnDate)).setText(DateHelper.getInstance()
						.convertDate(current_problem.getLogDate(), DateHelper.ECWDATEFORMATS.FORMAT_1,
								DateHelper.ECWDATEFORMATS.FORMAT_3));
				( (TextView) problemView.findViewById(R.id.modifiedByName)).setText(current_problem.getUserName());
				((TextView) problemView.findViewById(R.id.tvCode)).setText(
						context.getString(R.string.code_text, current_problem.getCode()));
				((TextView) problemView.findViewById(R.id.problemName)).setText(current_problem.getName());
				((TextView) problemView.findViewById(R.id.tvOnsetDate)).setText(DateHelper.getInstance()
						.convertDate(current_problem.getOnsetDate(), DateHelper.ECWDATEFORMATS.FORMAT_1,
								DateHelper.ECWDATEFORMATS.FORMAT_3));
				((TextView) problemView.findViewById(R.id.tvSpecify)).setText(current_problem.getSpecify());
				((TextView) problemView.findViewById(R.id.tvNotes)).setText(current_problem.getNotes());
				((TextView) problemView.findViewById(R.id.tvAddedOn)).setText(DateHelper.getInstance()
						.convertDate(current_problem.getAddedDate(), DateHelper.ECWDATEFORMATS.FORMAT_1,
								DateHelper.ECWDATEFORMATS.FORMAT_3));

				// Optional rows follow one rule: a non-empty value is written and its wrapper
				// shown, otherwise the wrapper is set to GONE so it takes no space.
				if (!current_problem.getRisk().isEmpty()) {
					((TextView) problemView.findViewById(R.id.tvRisk)).setText(current_problem.getRisk());
					problemView.findViewById(R.id.llRisk).setVisibility(View.VISIBLE);
				} else {
					problemView.findViewById(R.id.llRisk).setVisibility(View.GONE);
				}

				if (!current_problem.getWUStatus().isEmpty()) {
					((TextView) problemView.findViewById(R.id.tvWUStatus)).setText(current_problem.getWUStatus());
					problemView.findViewById(R.id.llWUStatus).setVisibility(View.VISIBLE);
				} else {
					problemView.findViewById(R.id.llWUStatus).setVisibility(View.GONE);
				}

				if (!current_problem.getClinicalStatus().isEmpty()) {
					((TextView) problemView.findViewById(R.id.tvClinicalStatus)).setText(current_problem.getClinicalStatus());
					problemView.findViewById(R.id.llClinicalStatus).setVisibility(View.VISIBLE);
				} else {
					problemView.findViewById(R.id.llClinicalStatus).setVisibility(View.GONE);
				}
				tabChild.addView(problemView);
			}
		}
	}
}
