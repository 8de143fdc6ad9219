/*
 * Wraps a status string together with a list of HubEncounter records; the getter returns the
 * stored list itself, which is null until set.
 */
package com.cynelix.emobile.pojo.patienthub;

import java.util.List;

public class HubEncResponse {
	public String status;
	
	public List<HubEncounter> response;

	public List<HubEncounter> getResponse() {
		return response;
	}

	public String getStatus() {
		return status;
	}

	public void setResponse(List<HubEncounter> response) {
		this.response = response;
	}

	public void setStatus(String status) {
		this.status = status;
	}
	
}
