/*
 * Wraps a VideoSessionDetails payload with a status and a message, returned unchanged by its
 * getters.
 */
package com.cynelix.emobile.pojo.soltevan;

public class VideoSessionResponse {

	public String status;
	public VideoSessionDetails response;
	public String message;

	public String getMessage() {
		return message;
	}

	public VideoSessionDetails getResponse() {
		return response;
	}

	public String getStatus() {
		return status;
	}

}
