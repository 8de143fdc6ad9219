/*
 * Holds a status string and a list of ResponseScenario entries through plain getters and setters;
 * the list stays null until set.
 */
package com.cynelix.emobile.pojo.charges;

import java.util.List;

public class PossibleICD10NonImoResponse {
	public String status;

	public String getStatus() {
		return status;
	}

	public List<ResponseScenario> getResponse() {
		return response;
	}

	public List<ResponseScenario> response;

	public void setStatus(String status) {
		this.status = status;
	}

	public void setResponse(List<ResponseScenario> response) {
		this.response = response;
	}
}
