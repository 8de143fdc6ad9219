/*
 * Holds one surgery date and reason parsed from optional Simple XML elements.
 */
package com.cynelix.emobile.pojo.patienthub.medicalsummary;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * POJO class for Surgical
 */
@Root(strict = false)
public class Surgical {

	/**
	 * Both fields start as empty strings, which remain when their element is absent, unless a
	 * setter later stores null.
	 */
	@Element(required = false)
	public String SurgicalDate = "";
	
	@Element(required = false)
	public String SurgicalReason = "";

	public String getSurgicalDate() {
		return SurgicalDate;
	}

	public String getSurgicalReason() {
		return SurgicalReason;
	}

	

	public void setSurgicalReason(String surgicalReason) {
		this.SurgicalReason = surgicalReason;
	}

	public void setSurgicalDate(String surgicalDate) {
		this.SurgicalDate = surgicalDate;
	}
}
