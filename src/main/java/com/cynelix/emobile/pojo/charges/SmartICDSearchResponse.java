package com.cynelix.emobile.pojo.charges;

import java.util.List;

/**
 * Status plus the list of SmartICDSearch groups. The response list is null until set.
 */
public class SmartICDSearchResponse
{
	public String	status;

	public List<SmartICDSearch> response;

	/**
	 * @return the status
	 */
	public String getStatus()
	{
		return status;
	}

	/**
	 * @return the response
	 */
	public List<SmartICDSearch> getResponse()
	{
		return response;
	}

	/**
	 * @param status
	 *            the status to set
	 */
	public void setStatus(String status)
	{
		this.status = status;
	}

	/**
	 * @param response
	 *            the response to set
	 */
	public void setResponse(List<SmartICDSearch> response)
	{
		this.response = response;
	}

}
