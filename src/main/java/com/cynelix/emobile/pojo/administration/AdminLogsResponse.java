/*
 * Wraps a status and a list of admin log entries, and groups those entries by parsed log date.
 */
package com.cynelix.emobile.pojo.administration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class AdminLogsResponse {

	public String status;
	public List<AdminLog> response = new ArrayList<AdminLog>();
	
	/**
	 * Rebuilds the map on each call, with newest keys first and each list in response order.
	 * Example: entries dated D1, D2, D1, where D2 is later, give {D2: [second], D1: [first,
	 * third]}.
	 */
	public Map<Date, List<AdminLog>> getGroupedByDate() {
		Map<Date, List<AdminLog>> map = new TreeMap<Date, List<AdminLog>>(Collections.reverseOrder());
		for (AdminLog log : response) {
			if (map.containsKey(log.getLogDate())) {
				map.get(log.getLogDate()).add(log);
			} else {
				List<AdminLog> list = new ArrayList<AdminLog>();
				list.add(log);
				map.put(log.getLogDate(), list);
			}
		}
		return map;
	}
	
	public List<AdminLog> getResponse() {
		return response;
	}
	public String getStatus() {
		return status;
	}
	public void setResponse(List<AdminLog> response) {
		this.response = response;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	
}
