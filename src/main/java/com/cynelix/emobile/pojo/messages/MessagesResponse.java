/*
 * Pairs a status string with a list of Message objects; the getters and setters read and replace
 * the list reference as given.
 */
package com.cynelix.emobile.pojo.messages;

import java.util.List;

public class MessagesResponse {
	public String status;
	public List<Message> response;

	public List<Message> getResponse() {
		return response;
	}

	public String getStatus() {
		return status;
	}

	public void setResponse(List<Message> response) {
		this.response = response;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
