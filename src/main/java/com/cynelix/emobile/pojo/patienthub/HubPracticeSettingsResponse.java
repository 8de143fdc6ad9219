/*
 * Wraps a status and a PracticeSettings object, plus a map for extra named values.
 */
package com.cynelix.emobile.pojo.patienthub;

import com.cynelix.emobile.pojo.authentication.PracticeSettings;

import java.util.HashMap;
import java.util.Map;

public class HubPracticeSettingsResponse {

	public String status;
	public PracticeSettings response;
	/**
	 * Created as an empty HashMap so setAdditionalProperties can put into it at once; the getter
	 * returns this same map, so changes made through it are seen here.
	 */
	public Map<String, Object> additionalProperties = new HashMap<String, Object>();

	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	public PracticeSettings getResponse() {
		return response;
	}

	public String getStatus() {
		return status;
	}

	public void setAdditionalProperties(String name, Object value) {
		// A repeated name replaces the earlier value, as HashMap.put does.
		this.additionalProperties.put(name, value);
	}

	public void setResponse(PracticeSettings response) {
		this.response = response;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
