package com.cynelix.emobile.pojo.patienthub;

/**
 * Answer to getEligibilityCov: response is the eligibility colour of the medication ("red",
 * "yellow", "orange", "white", ...; empty when unknown).
 */
public class HubEligibilityCoverageResponse {

	public String status;
	public String message;
	public String response;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public String getResponse() {
		return response;
	}
}
