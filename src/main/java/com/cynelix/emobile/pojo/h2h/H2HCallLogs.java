/*
 * One batch of CallLogs records with a hasMoreRecords flag, both returned by getters exactly as
 * stored.
 */
package com.cynelix.emobile.pojo.h2h;

import java.util.List;

public class H2HCallLogs {
	public boolean hasMoreRecords;
	public List<CallLogs> callLogRecords;

	public List<CallLogs> getCallLogRecords() {
		return callLogRecords;
	}

	public boolean isHasMoreRecords() {
		return hasMoreRecords;
	}
}
