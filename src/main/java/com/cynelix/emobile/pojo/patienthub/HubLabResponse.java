/*
 * Wraps a status string and a list of HubLab records, stored and returned as given; the list is
 * null until set.
 */
package com.cynelix.emobile.pojo.patienthub;

import java.util.List;

public class HubLabResponse {

	public String status;

	public List<HubLab> response;

	public List<HubLab> getResponse() {
		return response;
	}

	public String getStatus() {
		return status;
	}

	public void setResponse(List<HubLab> response) {
		this.response = response;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
