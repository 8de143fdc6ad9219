/*
 * Carries a list of ICDCPTFavorite entries together with a status string, both plain public fields
 * with matching getters and setters and no checks.
 */
package com.cynelix.emobile.pojo.settings;

import java.util.List;

public class FavoritesResponse {
    public List<ICDCPTFavorite> response;
    public String status;

    public List<ICDCPTFavorite> getResponse() {
        return response;
    }

    public String getStatus() {
        return status;
    }

    public void setResponse(List<ICDCPTFavorite> response) {
        this.response = response;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
