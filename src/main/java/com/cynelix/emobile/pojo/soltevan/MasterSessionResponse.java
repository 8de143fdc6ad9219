/*
 * Wraps a MasterSessionDetails payload with a status and a message, exposed through getters.
 */
package com.cynelix.emobile.pojo.soltevan;

public class MasterSessionResponse {

	public String status;
	public MasterSessionDetails response;
	public String message;

	public String getMessage() {
		return message;
	}

	public MasterSessionDetails getResponse() {
		return response;
	}

	public String getStatus() {
		return status;
	}

}
