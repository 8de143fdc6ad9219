package com.cynelix.emobile.pojo.reviewpn;

/**
 * Wraps one SaveReviewPN payload with a status string, unlike ReviewPNResponse, which carries a
 * list.
 */
public class SaveReviewPNResponse {

	public SaveReviewPN response;
	public String status;

	/**
	 * @return the response
	 */
	public SaveReviewPN getResponse() {
		return response;
	}

	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * @param response
	 *            the response to set
	 */
	public void setResponse( SaveReviewPN response ) {
		this.response = response;
	}

	/**
	 * @param status
	 *            the status to set
	 */
	public void setStatus( String status ) {
		this.status = status;
	}
}
