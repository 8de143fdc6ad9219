/*
 * Wraps a RefillResponse and a status, and regroups the wrapped refill list by sent date, newest
 * first.
 */
package com.cynelix.emobile.pojo.refills;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class RefillsResponse {
    public RefillResponse response;
    public String status;

    /**
     * Builds a fresh map on every call. Both response and its list must be non-null, and refills
     * that share a date keep their list order inside that date's bucket.
     */
    public Map<Date, List<Refill>> getGroupedByDate() {
        // Reverse order sorts keys descending, so a date of the 5th comes before the 3rd. A null
        // sent date throws, because the comparator calls compareTo on it.
        Map<Date, List<Refill>> result = new TreeMap<>(Collections.reverseOrder());
        for (Refill refill : response.getRefilllist()) {
            if (result.containsKey(refill.getSentDate())) {
                result.get(refill.getSentDate()).add(refill);
            } else {
                List<Refill> catalogItems = new ArrayList<>();
                catalogItems.add(refill);
                result.put(refill.getSentDate(), catalogItems);
            }
        }
        return result;
    }

    public RefillResponse getResponse() {
        return response;
    }

    public String getStatus() {
        return status;
    }

    public void setResponse(RefillResponse response) {
        this.response = response;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
