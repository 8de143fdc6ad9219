/*
 * Wraps a single Message together with a status string, with plain getters and setters for both.
 */
package com.cynelix.emobile.pojo.messages;

public class MessageDetailResponse {

	public Message response;
	public String status;

	public Message getResponse() {
		return response;
	}

	public String getStatus() {
		return status;
	}

	public void setResponse(Message response) {
		this.response = response;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
