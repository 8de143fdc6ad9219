/*
 * Holds a status string and a list of Labs, and can regroup that list into a map keyed by each
 * lab's date, newest date first.
 */
package com.cynelix.emobile.pojo.labs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class LabsResponse {
	public String status;
	public List<Labs> response;

	/**
	 * Groups the labs by their date, newest date first.
	 * */
	public Map<Date, List<Labs>> getGroupedByDate() {
		// The TreeMap with reverseOrder keeps keys sorted descending, and labs with equal dates
		// share one list in their original response order.
		Map<Date, List<Labs>> groupedLabsMap = new TreeMap<Date, List<Labs>>(Collections.reverseOrder());

		for (Labs labs : response) {
			if (groupedLabsMap.containsKey(labs.getDate())) {
				groupedLabsMap.get(labs.getDate()).add(labs);
			} else {
				List<Labs> labsList = new ArrayList<Labs>();
				labsList.add(labs);
				groupedLabsMap.put(labs.getDate(), labsList);
			}
		}
		return groupedLabsMap;
	}

	public List<Labs> getResponse() {
		return response;
	}

	public String getStatus() {
		return status;
	}

	public void setResponse(List<Labs> response) {
		this.response = response;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
