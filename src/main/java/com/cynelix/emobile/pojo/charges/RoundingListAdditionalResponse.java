/*
 * Holds per-facility patient counts and turns them into an int lookup keyed by facility id.
 */
package com.cynelix.emobile.pojo.charges;

import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.List;

public class RoundingListAdditionalResponse {

	public List<PatientCountBySelectedFacility> patientCountBySelFac=new ArrayList<PatientCountBySelectedFacility>();

	public List<PatientCountBySelectedFacility> getPatientCountBySelFac() {
		return patientCountBySelFac;
	}

	/**
	 * Builds a new SparseIntArray on each call. An empty list gives an empty array; for a
	 * duplicate id the later put wins, so (5,3) then (5,7) leaves 5 mapped to 7.
	 */
	public SparseIntArray getPatientCountGroupBySelectedFacility() 
	{
		SparseIntArray filteredPatientCountMap = new SparseIntArray();
		for (PatientCountBySelectedFacility filteredPatientCount : patientCountBySelFac) {
			filteredPatientCountMap.put(filteredPatientCount.getFacilityId(), filteredPatientCount.getPatientCount());
		}
		return filteredPatientCountMap;
	}
}
