/*
 * Wraps a status string and a list of MedDetail entries, stored and returned as given; the list is
 * null until set.
 */
package com.cynelix.emobile.pojo.patienthub;

import java.util.List;

public class HubMedDetailsResponse {
	public String status;
	public List<MedDetail> response;

	public List<MedDetail> getResponse() {
		return response;
	}

	public String getStatus() {
		return status;
	}

	public void setResponse(List<MedDetail> response) {
		this.response = response;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
