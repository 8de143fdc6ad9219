/*
 * Pairs a status string with one NewPatient object, exposed through plain getters and setters.
 */
package com.cynelix.emobile.pojo.newpatient;

public class CreateNewPatientResponse {
	public String status;
	public NewPatient response;

	public NewPatient getResponse() {
		return response;
	}

	public String getStatus() {
		return status;
	}

	public void setResponse(NewPatient response) {
		this.response = response;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
