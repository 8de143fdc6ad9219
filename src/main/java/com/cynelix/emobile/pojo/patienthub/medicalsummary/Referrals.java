/*
 * Builds the referrals tab of a medical summary from a parsed element holding a view flag and
 * optional Incoming and Outgoing groups. isVisible requires view 1 and referrals on at least one
 * side. generateView then inflates one tab and calls generateIncomingAndOutgoingReferrals twice,
 * once per side, so incoming sections always precede outgoing ones. The finished tab is added to
 * the container and its header mapped to its content in the caller's map.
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
import org.simpleframework.xml.Root;

/**
 * POJO class for Referrals
 */
@Root(strict = false)
public class Referrals {
	@Element
	public int view;

	@Element
	public int display;

	/**
	 * Optional, so either group may be null; every read of it below checks for null first.
	 */
	@Element(name = "Incoming", required = false)
	public Incoming incoming;

	@Element(name = "Outgoing", required = false)
	public Outgoing outgoing;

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
	 * Getter method for Incoming
	 * 
	 * @return incoming
	 */
	private Incoming getIncoming() {
		return incoming;
	}

	/**
	 * Getter method for Outgoing
	 * 
	 * @return outgoing
	 */
	private Outgoing getOutgoing() {
		return outgoing;
	}

	/**
	 * Getter method for Visibility of Referrals
	 * 
	 * @return true or false the referrals visibility
	 */
	private boolean isVisible() {
		// Example: view 1, no Incoming element and one outgoing referral gives true; view 0 gives
		// false whatever the lists hold.
		return (view == 1) && ((getIncoming() != null && !AppUtils.isNullOrEmpty(getIncoming().getReferral()))
				|| (getOutgoing() != null && !AppUtils.isNullOrEmpty(getOutgoing().getReferral())));
	}

	/**
	 * This method will create incoming and outgoing referral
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
				// Inside this block the local name view hides the int field of the same name, so
				// it refers to the inflated tab, not the flag.
				View view = inflater.inflate(R.layout.medical_summary_tab, container, false);
				TextView tabHeader = (TextView) view.findViewById(R.id.tabHeader);
				tabHeader.setText(R.string.referrals);
				tabHeader.setOnClickListener(btnClickListener);
				tabHeader.setSelected(false);

				LinearLayout tabChild = (LinearLayout) view.findViewById(R.id.tabChild);

				// A missing group is passed as a null list, which the helper skips, so a tab can
				// show only one of the two sections.
				generateIncomingAndOutgoingReferrals(inflater, tabChild, getIncoming() != null ? getIncoming()
						.getReferral() : null, R.string.incoming_referrals);
				generateIncomingAndOutgoingReferrals(inflater, tabChild, getOutgoing() != null ? getOutgoing()
						.getReferral() : null, R.string.outgoing_referrals);
				// Attached only after both sections are filled; an exception before this point
				// leaves the container and map unchanged.
				container.addView(view);
				translationMap.put(tabHeader, tabChild);
			}
		} catch (Exception e) {
			AppLogger.logError(e, Referrals.class.getSimpleName(), "Error occur in generateView method.");
			Log.e(Referrals.class.getSimpleName(), "Error occur in generateView method.", e);
		}
	}

	/**
	 * This method will create incoming and outgoing referral
	 * 
	 * @param inflater
	 *            LayoutInflater
	 * @param tabChild
	 *            LinearLayout
	 * @param referralsList
	 *            List<Referral>
	 * @param labelResourceId
	 *            int label resource id
	 */
	private void generateIncomingAndOutgoingReferrals(LayoutInflater inflater, LinearLayout tabChild,
			List<Referral> referralsList, int labelResourceId) {
		// Skips null or empty lists entirely, so no section header without rows is added.
		if (!AppUtils.isNullOrEmpty(referralsList)) {
			View accordianHeader = inflater.inflate(R.layout.section_grey_bg, tabChild, false);
			TextView currentReferralHeader = (TextView) accordianHeader.findViewById(R.id.title);
			currentReferralHeader.setText(labelResourceId);
			tabChild.addView(accordianHeader);

			// Every field passes through AppUtils.defaultIfEmpty with an empty-string default
			// before display, and both dates are then converted by DateHelper from FORMAT_1 to
			// FORMAT_3.
			for (Referral referrals : referralsList) {
				// generating child view for referrals
				View referralsView = inflater.inflate(R.layout.list_item_patient_hub_medical_summary_referrals,
						tabChild, false);
				((TextView) referralsView.findViewById(R.id.tvReferralFromTxt)).setText(AppUtils.defaultIfEmpty(referrals
						.getReferralFrom(), ""));
				((TextView) referralsView.findViewById(R.id.tvReferralToTxt)).setText(AppUtils.defaultIfEmpty(referrals
						.getReferralTo(), ""));
				((TextView) referralsView.findViewById(R.id.tvStartDateTxt)).setText(DateHelper.getInstance()
						.convertDate(AppUtils.defaultIfEmpty(referrals.getStartDate(), ""),
								DateHelper.ECWDATEFORMATS.FORMAT_1,
								DateHelper.ECWDATEFORMATS.FORMAT_3));
				((TextView) referralsView.findViewById(R.id.tvEndDateTxt)).setText(DateHelper.getInstance()
						.convertDate(AppUtils.defaultIfEmpty(referrals.getEndDate(), ""), DateHelper.ECWDATEFORMATS.FORMAT_1,
								DateHelper.ECWDATEFORMATS.FORMAT_3));
				((TextView) referralsView.findViewById(R.id.tvReasonTxt)).setText(AppUtils.defaultIfEmpty(referrals
						.getReason(), ""));
				tabChild.addView(referralsView);
			}
		}
	}
}
