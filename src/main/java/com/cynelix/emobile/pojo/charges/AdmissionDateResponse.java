package com.cynelix.emobile.pojo.charges;

/**
 * The patient's admission date on the rounding list; response holds the date in FORMAT_4.
 */
public class AdmissionDateResponse {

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
