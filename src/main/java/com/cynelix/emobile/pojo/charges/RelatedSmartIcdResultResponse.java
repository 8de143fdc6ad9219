/*
 * Wraps a status string and a list of related code results; both start null until they are
 * assigned directly or through the setters.
 */
package com.cynelix.emobile.pojo.charges;

import java.util.List;

public class RelatedSmartIcdResultResponse {
	public List<RelatedSmartIcdResult> response;
	public String status;

	public List<RelatedSmartIcdResult> getResponse() {
		return response;
	}

	public String getStatus() {
		return status;
	}

	public void setResponse(List<RelatedSmartIcdResult> response) {
		this.response = response;
	}

	public void setStatus(String status) {
		this.status = status;
	}


}
