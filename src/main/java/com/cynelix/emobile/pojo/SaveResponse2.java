package com.cynelix.emobile.pojo;

/**
 * Save response
 *
 */
public class SaveResponse2 {
	
	/**
	 * A new instance holds a null status and a false response until one is set.
	 */
	public String status;
	public boolean response;


	/**
	 * get the status
	 * @return status
	 */
	public String getStatus() {
		return status;
	}
	/**
	 * get the save response
	 * @return get save response
	 */
	public boolean isResponse() {
		return response;
	}
	
	/**
	 * set the save response
	 * @param response save-response
	 */
	public void setResponse(boolean response) {
		this.response = response;
	}
	
	/**
	 * set the status
	 * @param status status
	 */
	public void setStatus(String status) {
		this.status = status;
	}


}
