/*
 * Pairs a status string with one LabsDetail. response is null until set, so check it before
 * reading detail fields.
 */
package com.cynelix.emobile.pojo.labs;

public class LabsDetailResponse {
	public LabsDetail response;
	public String status;
	public LabsDetail getResponse() {
		return response;
	}
	public String getStatus() {
		return status;
	}
	public void setResponse(LabsDetail response) {
		this.response = response;
	}
	public void setStatus(String status) {
		this.status = status;
	}
}
