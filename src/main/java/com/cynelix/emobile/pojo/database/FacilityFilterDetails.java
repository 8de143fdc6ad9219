/*
 * Plain holder that pairs an int facility id and an int user id with one providerIds string,
 * exposed both as public fields and through getters and setters.
 */
package com.cynelix.emobile.pojo.database;

public class FacilityFilterDetails {
    public int facilityId;

    public String providerIds;

    public int userId;

    public int getFacilityId() {
        return facilityId;
    }

    public String getProviderIds() {
        return providerIds;
    }

    public int getUserId() {
        return userId;
    }

    public void setFacilityId(int facilityId) {
        this.facilityId = facilityId;
    }

    public void setProviderIds(String providerIds) {
        this.providerIds = providerIds;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
