/*
 * Wraps status and message strings around one HubLabDIAdditionalContentResponse; its fields are
 * public and it has getters only, with no setters.
 */
package com.cynelix.emobile.pojo.patienthub;

public class HubLabDIAdditionalContent {
	public String status, message;
	public HubLabDIAdditionalContentResponse response;
	public String getMessage() {
		return message;
	}
	public HubLabDIAdditionalContentResponse getResponse() {
		return response;
	}
	public String getStatus() {
		return status;
	}
}
