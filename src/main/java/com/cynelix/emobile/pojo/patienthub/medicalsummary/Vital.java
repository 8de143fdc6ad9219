/*
 * Holds one vital's date, name and value parsed from optional Simple XML elements.
 */
package com.cynelix.emobile.pojo.patienthub.medicalsummary;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * POJO class for Vital
 */
@Root(strict = false)
public class Vital {

	/**
	 * Unlike VitalValue, which starts as an empty string, VitalDate and VitalName have no
	 * initializer and stay null when their element is absent.
	 */
	@Element(required = false)
	public String VitalDate;
	
	@Element(required = false)
	public String VitalValue = "";

	@Element(required = false)
	public String VitalName;

	public String getVitalDate() {
		return VitalDate;
	}

	public String getVitalName() {
		return VitalName;
	}

	public String getVitalValue() {
		return VitalValue;
	}

	public void setVitalDate(String VitalDate) {
		this.VitalDate = VitalDate;
	}

	public void setVitalName(String VitalName) {
		this.VitalName = VitalName;
	}

	public void setVitalValue(String VitalValue) {
		this.VitalValue = VitalValue;
	}

}
