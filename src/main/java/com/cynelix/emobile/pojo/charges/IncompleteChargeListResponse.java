/*
 * Wraps a status string and the list of incomplete charges, and regroups that list for display.
 * getGroupedByDate buckets the stored list by service date, newest first, and
 * getGroupedByFacilityName buckets any given list by facility name in alphabetical order; both
 * build new maps whose lists hold the same charge objects.
 */
package com.cynelix.emobile.pojo.charges;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class IncompleteChargeListResponse {
	public String status;
	/**
	 * Starts as an empty list, so grouping works before any response is set; setResponse can still
	 * replace it with null.
	 */
	public List<IncompleteChargeInfo> response = new ArrayList<IncompleteChargeInfo>();

	public String getStatus() {
		return status;
	}

	public List<IncompleteChargeInfo> getResponse() {
		return response;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setResponse(List<IncompleteChargeInfo> response) {
		this.response = response;
	}

	public Map<Date, List<IncompleteChargeInfo>> getGroupedByDate() {
		// Collections.reverseOrder makes the TreeMap iterate the latest date first; keys compare
		// to the millisecond, so two charges on the same day at different times land in separate
		// groups.
		Map<Date, List<IncompleteChargeInfo>> oGroupedChargeCollection = new TreeMap<Date, List<IncompleteChargeInfo>>(
				Collections.reverseOrder());
		for (IncompleteChargeInfo oIncompleteChargeInfo : response) {
			if (oGroupedChargeCollection
					.containsKey(oIncompleteChargeInfo.getServicedate())) {
				oGroupedChargeCollection.get(
						oIncompleteChargeInfo.getServicedate()).add(
						oIncompleteChargeInfo);
			} else {
				List<IncompleteChargeInfo> oNewDateCharges = new ArrayList<IncompleteChargeInfo>();
				oNewDateCharges.add(oIncompleteChargeInfo);
				oGroupedChargeCollection.put(
						oIncompleteChargeInfo.getServicedate(), oNewDateCharges);
			}
		}
		return oGroupedChargeCollection;
	}

	public Map<String, List<IncompleteChargeInfo>> getGroupedByFacilityName(
			List<IncompleteChargeInfo> oCharges) {
		// Natural String order is case-sensitive: names "b", "A" and "" come out as "", "A", "b".
		// Charges with a null facility name share the "" group because getFacName never returns
		// null.
		Map<String, List<IncompleteChargeInfo>> groupedFacCharges = new TreeMap<String, List<IncompleteChargeInfo>>();
		for (IncompleteChargeInfo oIncompleteChargeInfo : oCharges) {
			if (groupedFacCharges.containsKey(oIncompleteChargeInfo.getFacName())) {
				groupedFacCharges
						.get(oIncompleteChargeInfo.getFacName()).add(
								oIncompleteChargeInfo);
			} else {
				List<IncompleteChargeInfo> oNewSectionCharges = new ArrayList<IncompleteChargeInfo>();
				oNewSectionCharges.add(oIncompleteChargeInfo);
				groupedFacCharges.put(
						oIncompleteChargeInfo.getFacName(), oNewSectionCharges);
			}
		}
		return groupedFacCharges;
	}
}
