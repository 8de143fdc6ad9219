/*
 * Wraps an H2HCallLogs batch in response, together with status and message strings.
 */
package com.cynelix.emobile.pojo.h2h;

public class H2HCallLogsResponse {
	public String message;
	public String status;
	public H2HCallLogs response;

	public String getMessage() {
		return message;
	}

	public H2HCallLogs getResponse() {
		return response;
	}

	public String getStatus() {
		return status;
	}


}
