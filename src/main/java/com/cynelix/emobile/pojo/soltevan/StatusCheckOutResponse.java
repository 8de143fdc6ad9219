/*
 * Holds only a status and a message, each returned as stored.
 */
package com.cynelix.emobile.pojo.soltevan;

public class StatusCheckOutResponse {

	public String status;
	public String message;

	public String getMessage() {
		return message;
	}

	public String getStatus() {
		return status;
	}

}
