/*
 * Holds a status string and the list of encounters, and regroups that list into a date-keyed map
 * on request.
 */
package com.cynelix.emobile.pojo.encounters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class EncountersResponse {
    public List<Encounter> response;
    public String status;

    public Map<Date, List<Encounter>> getGroupedByDate() {
        // A reverse-ordered TreeMap keeps the newest date first. Keys match by exact Date value to
        // the millisecond, so two times on one day form separate groups, and a null date throws.
        Map<Date, List<Encounter>> groupedEncounters = new TreeMap<>(Collections.reverseOrder());
        // A null list throws here; each group keeps the list's order.
        for (Encounter encounter : response) {
            if (groupedEncounters.containsKey(encounter.getDate())) {
                groupedEncounters.get(encounter.getDate()).add(encounter);
            } else {
                List<Encounter> encounters = new ArrayList<>();
                encounters.add(encounter);
                groupedEncounters.put(encounter.getDate(), encounters);
            }
        }
        return groupedEncounters;
    }

    public List<Encounter> getResponse() {
        return response;
    }

    public String getStatus() {
        return status;
    }

    public void setResponse(List<Encounter> response) {
        this.response = response;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
