/*
 * Holds a facility id and its patient count, exposed through getters.
 */
package com.cynelix.emobile.pojo.charges;

public class PatientCountBySelectedFacility {
	public int FacilityId;
	public int PatientCount;

	public int getFacilityId() {
		return FacilityId;
	}
	public int getPatientCount() {
		return PatientCount;
	}
}
