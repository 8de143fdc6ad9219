/*
 * Wraps a status with a map from string keys to lists of FavoritesLabs, so each key groups its own
 * entries; the map is returned as stored and is null until set.
 */
package com.cynelix.emobile.pojo.patienthub;

import java.util.List;
import java.util.Map;

public class HubOrderLabDIResponse {

	public String status;

	public Map<String, List<FavoritesLabs>> response;

	public Map<String, List<FavoritesLabs>> getResponse() {
		return response;
	}

	public String getStatus() {
		return status;
	}

	public void setResponse(Map<String, List<FavoritesLabs>> response) {
		this.response = response;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
