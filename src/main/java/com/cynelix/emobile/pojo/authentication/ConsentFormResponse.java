package com.cynelix.emobile.pojo.authentication;

/**
 * Get the Consent Form
 */
public class ConsentFormResponse{
	
	public String status;
	public ConsentForm response;
	

	/**
	 * get the status
	 * @return status
	 */
	public String getStatus() {
		return status;
	}
	
	/**
	 * get the consent form
	 * @return consent form
	 */
	public ConsentForm getResponse() {
		return response;
	}
	/**
	 * set the consent form
	 * @param response
	 */
	public void setResponse(ConsentForm response) {
		this.response = response;
	}
	/**
	 * set the status
	 * @param status
	 */
	public void setStatus(String status) {
		this.status = status;
	}
}
