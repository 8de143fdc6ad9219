/*
 * Holds a status and a list of HubLabDIAdditionalContentExistResponse entries, one id and flag
 * each; the getter returns the list itself, null if never assigned.
 */
package com.cynelix.emobile.pojo.patienthub;

import java.util.List;

public class HubLabDIAdditionalContentResponse {
	public String status;
	public List<HubLabDIAdditionalContentExistResponse> additionalContentExistRes;
	public List<HubLabDIAdditionalContentExistResponse> getAdditionalContentExistRes() {
		return additionalContentExistRes;
	}
	public String getStatus() {
		return status;
	}
}
