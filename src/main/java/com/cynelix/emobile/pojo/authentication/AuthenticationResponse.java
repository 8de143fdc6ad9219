package com.cynelix.emobile.pojo.authentication;

/**
 * Authentication response 
 */
public class AuthenticationResponse{

	public String status;
	/**
	 * Only status, response and auth_error have setters. message and additional_response are
	 * filled by direct field access.
	 */
	public AppUser response;
	public String message;
	public String auth_error;
	public AuthenticationAdditionalResponse additional_response;


	/**
	 * Additional authentication response 
	 */
	public class AuthenticationAdditionalResponse{
		public String flag;

		/**
		 * get the flag
		 * @return flag
		 */
		public String getFlag() {
			return flag;
		}
	
	}

	/**
	 * Method to return object of AuthenticationAdditionalResponse.
	 * 
	 * @return Object of AuthenticationAdditionalResponse
	 */
	public AuthenticationAdditionalResponse getAdditionalResponse() {
		// Null unless additional_response was assigned.
		return additional_response;
	}

	/**
	 * Method to return message from api response.
	 * 
	 * @return Api message
	 */
	public String getMessage() {
		return message;
	}


	/**
	 * get the status
	 * @return status
	 */
	public String getStatus() {
		return status;
	}
	
	/**
	 * get the user object
	 * @return user object
	 */
	public AppUser getResponse() {
		return response;
	}
	/**
	 * set the user object
	 * @param response
	 */
	public void setResponse(AppUser response) {
		this.response = response;
	}
	/**
	 * set the status
	 * @param status
	 */
	public void setStatus(String status) {
		this.status = status;
	}
	
	/**
	 * Method to get the authentication error.
	 * @return authentication error
	 */	
	public String getAuth_error(){
		return auth_error;
	}
	
	/**
	 * Method to set authentication error.
	 * @param auth_error authentication error
	 * @return void
	 */		
	public void setAuth_error(String auth_error){
		this.auth_error=auth_error;
	}

}
