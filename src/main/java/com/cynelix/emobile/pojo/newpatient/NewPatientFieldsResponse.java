/*
 * Pairs a status string with a map from string keys to lists of NewPatientField; the getter and
 * setter pass the same map reference in and out.
 */
package com.cynelix.emobile.pojo.newpatient;

import java.util.List;
import java.util.Map;

public class NewPatientFieldsResponse {
	public String status;
	public Map<String, List<NewPatientField>> response;

	
	public Map<String, List<NewPatientField>> getResponse() {
		return response;
	}
	public String getStatus() {
		return status;
	}
	public void setResponse(Map<String, List<NewPatientField>> response) {
		this.response = response;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	
}
