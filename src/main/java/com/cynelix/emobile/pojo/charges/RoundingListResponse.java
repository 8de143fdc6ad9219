/*
 * Holds a rounding-list payload: ChargeInfo rows, an optional additional response with facility
 * counts, and a status. getGroupedByFacilityName groups any supplied list by facility name.
 */
package com.cynelix.emobile.pojo.charges;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class RoundingListResponse
{
	public List<ChargeInfo>			response			= new ArrayList<ChargeInfo>();

	public RoundingListAdditionalResponse	additionalResponse	= null;

	public String						status;

	public RoundingListAdditionalResponse getAdditionalResponse()
	{
		return additionalResponse;
	}

	/**
	 * Uses the list passed in, not response. The TreeMap sorts names in natural String order and
	 * each group keeps input order: names B, A, B give A=[second], B=[first, third]. A null
	 * facility name makes TreeMap throw NullPointerException.
	 */
	public Map<String, List<ChargeInfo>> getGroupedByFacilityName(List<ChargeInfo> patientsList) 
	{
		Map<String, List<ChargeInfo>> patientGroupByFacilityMap = new TreeMap<String, List<ChargeInfo>>();
		for (ChargeInfo chargeInfo : patientsList) 
		{
			if (patientGroupByFacilityMap.containsKey(chargeInfo.getFacName())) 
			{
				patientGroupByFacilityMap.get(chargeInfo.getFacName()).add(chargeInfo);
			} else {
				List<ChargeInfo> patientInfos = new ArrayList<ChargeInfo>();
				patientInfos.add(chargeInfo);
				patientGroupByFacilityMap.put(chargeInfo.getFacName(), patientInfos);
			}
		}
		return patientGroupByFacilityMap;
	}

	public List<ChargeInfo> getResponse()
	{
		return response;
	}

	public String getStatus()
	{
		return status;
	}

	public void setResponse(List<ChargeInfo> response)
	{
		this.response = response;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

}
