/*
 * Wraps a TelemedVitals payload with a status and a message, each returned unchanged by its
 * getter.
 */
package com.cynelix.emobile.pojo.soltevan;

public class TelemedVitalsDataResponse {

	public String status;
	public TelemedVitals response;
	public String message;

	public String getMessage() {
		return message;
	}

	public TelemedVitals getResponse() {
		return response;
	}

	public String getStatus() {
		return status;
	}

}
