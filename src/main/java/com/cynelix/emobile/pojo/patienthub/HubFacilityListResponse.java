/*
 * Pairs a facility id with its name, both kept as strings exactly as set, with no checks or
 * conversion.
 */
package com.cynelix.emobile.pojo.patienthub;

public class HubFacilityListResponse {

    public String facid;

    public String name;

    public String getFacid() {
        return facid;
    }

    public void setFacid(String facid) {
        this.facid = facid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
