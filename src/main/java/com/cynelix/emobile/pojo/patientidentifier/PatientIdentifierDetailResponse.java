/*
 * Wraps one PatientIdentifierDetail with message and status strings; message and status go through
 * defaultIfEmpty, while getResponse returns the field unchanged.
 */
package com.cynelix.emobile.pojo.patientidentifier;

import app.util.AppUtils;

public class PatientIdentifierDetailResponse {
	public PatientIdentifierDetail response;
	public String message;
	public String status;
	
	public String getMessage() {
		return AppUtils.defaultIfEmpty(message, "");
	}
	public PatientIdentifierDetail getResponse() {
		return response;
	}
	

	public String getStatus() {
		return AppUtils.defaultIfEmpty(status, "");
	}

}
