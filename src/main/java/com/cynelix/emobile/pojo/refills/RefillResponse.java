/*
 * Holds a refill listing: a count kept as a string, the list of Refill items that RefillsResponse
 * groups by date, and an int flag that has a getter but no setter.
 */
package com.cynelix.emobile.pojo.refills;

import java.util.List;

public class RefillResponse {
    public String count;
    public List<Refill> refilllist;
    public int isErx2017xSupportInEMR;

    public String getCount() {
        return count;
    }

    public int getIsErx2017xSupportInEMR() {
        return isErx2017xSupportInEMR;
    }

    public List<Refill> getRefilllist() {
        return refilllist;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setRefilllist(List<Refill> refilllist) {
        this.refilllist = refilllist;
    }
}
