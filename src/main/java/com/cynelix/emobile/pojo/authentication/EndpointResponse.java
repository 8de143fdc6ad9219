package com.cynelix.emobile.pojo.authentication;

/**
 * Endpoint response
 */
public class EndpointResponse {

	/**
	 * These share names with the AppUser endpoint fields, but nothing in this class copies values
	 * between the two.
	 */
	public String appendpoint;
	public String authenticationendpoint;
	public String message;
	
	
	/**
	 * get the message
	 * @return message
	 */
	public String getMessage() {
		return message;
	}
	
	/**
	 * set the message
	 * @param message
	 */
	public void setMessage(String message) {
		this.message = message;
	}
	/**
	 * get the app endpoint
	 * @return appendpoint
	 */
	public String getAppendpoint() {
		return appendpoint;
	}
	/**
	 * get the authentication endpoint
	 * @return authentication endpoint
	 */
	public String getAuthenticationendpoint() {
		return authenticationendpoint;
	}
	/**
	 * set the app endpoint
	 * @param appendpoint
	 */
	public void setAppendpoint(String appendpoint) {
		this.appendpoint = appendpoint;
	}
	/**
	 * set the authenticate endpoint
	 * @param authenticationendpoint
	 */
	public void setAuthenticationendpoint(String authenticationendpoint) {
		this.authenticationendpoint = authenticationendpoint;
	}
	
	

}
