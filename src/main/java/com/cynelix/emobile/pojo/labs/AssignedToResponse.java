/*
 * Pairs a status string with a list of AssignedTo entries, each compared by Id alone. Both fields
 * are null until set.
 */
package com.cynelix.emobile.pojo.labs;

import java.util.List;

public class AssignedToResponse {
	public List<AssignedTo> response;
	public String status;
	public List<AssignedTo> getResponse() {
		return response;
	}
	public String getStatus() {
		return status;
	}
	public void setResponse(List<AssignedTo> response) {
		this.response = response;
	}
	public void setStatus(String status) {
		this.status = status;
	}
}
