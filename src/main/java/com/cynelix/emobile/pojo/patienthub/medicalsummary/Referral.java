package com.cynelix.emobile.pojo.patienthub.medicalsummary;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * POJO class for Referral.
 */
@Root(strict = false)
public class Referral {

	/**
	 * Every field is optional and is null when its element is absent. Referrals wraps each value
	 * in nullToEmpty before showing it.
	 */
	@Element(name = "StartDate", required = false)
	public String startDate;

	@Element(name = "EndDate", required = false)
	public String endDate;

	@Element(name = "Reason", required = false)
	public String reason;

	@Element(name = "ReferralFrom", required = false)
	public String referralFrom;

	@Element(name = "ReferralTo", required = false)
	public String referralTo;

	/**
	 * Getter method for EndDate
	 * 
	 * @return endDate
	 */
	public String getEndDate() {
		// Dates are kept as the raw strings from the XML. Conversion to display format happens in
		// Referrals.
		return endDate;
	}

	/**
	 * Getter method for Reason
	 * 
	 * @return reason
	 */
	public String getReason() {
		return reason;
	}

	/**
	 * Getter method for ReferralFrom
	 * 
	 * @return referralFrom
	 */
	public String getReferralFrom() {
		return referralFrom;
	}

	/**
	 * Getter method for ReferralTo
	 * 
	 * @return referralTo
	 */
	public String getReferralTo() {
		return referralTo;
	}

	/**
	 * Getter method for StartDate
	 * 
	 * @return startDate
	 */
	public String getStartDate() {
		return startDate;
	}
}
