/*
 * Holds a list of VitalData entries; the getter returns the stored list itself.
 */
package com.cynelix.emobile.pojo.soltevan;

import java.util.List;

public class TelemedVitals {

	public List<VitalData> vitals;

	public List<VitalData> getVitals() {
		return vitals;
	}
}
