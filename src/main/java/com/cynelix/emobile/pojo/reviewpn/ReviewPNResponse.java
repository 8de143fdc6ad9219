/*
 * Holds a status string and a list of ReviewPN rows; getGroupedByDate rebuilds a date-keyed map
 * from that list on every call.
 */
package com.cynelix.emobile.pojo.reviewpn;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ReviewPNResponse {

	public String status;
	public List<ReviewPN> response;

	/**
	 * Buckets rows by exact Date in a TreeMap with reverse ordering, so the newest date comes
	 * first; within a bucket, rows keep their list order. For example, rows a(D2), b(D1), c(D2)
	 * with D2 later than D1 give {D2:[a,c], D1:[b]}. response must not be null, and each Date must
	 * be non-null because the reverse comparator calls compareTo on the keys.
	 */
	public Map<Date, List<ReviewPN>> getGroupedByDate() {

		Map<Date, List<ReviewPN>> groupedByDate = new TreeMap<Date, List<ReviewPN>>(
				Collections.reverseOrder() );
		for ( ReviewPN pnRecord : response ) {
			if ( groupedByDate.containsKey( pnRecord.getDate() ) ) {
				groupedByDate.get( pnRecord.getDate() ).add( pnRecord );
			} else {
				List<ReviewPN> records = new ArrayList<ReviewPN>();
				records.add( pnRecord );
				groupedByDate.put( pnRecord.getDate(), records );
			}
		}
		return groupedByDate;
	}

	/**
	 * @return the response
	 */
	public List<ReviewPN> getResponse() {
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
	public void setResponse( List<ReviewPN> response ) {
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
