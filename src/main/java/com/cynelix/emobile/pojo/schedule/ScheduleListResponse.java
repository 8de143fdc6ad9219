/*
 * Carries a schedule list reply, a status string plus a list of Schedule, and regroups that list
 * into per-Date buckets, newest first.
 */
package com.cynelix.emobile.pojo.schedule;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ScheduleListResponse {
    public String status;
    public List<Schedule> response;

    /**
     * Builds a new TreeMap on each call and appends each schedule to the bucket for its exact
     * Date, keeping input order inside a bucket; A(d1), B(d2), C(d1) with d1 before d2 gives
     * {d2:[B], d1:[A, C]}. A null response list or a null Date throws NullPointerException.
     */
    public Map<Date, List<Schedule>> getGroupedByDate() {
        TreeMap<Date, List<Schedule>> groupedList = new TreeMap<Date, List<Schedule>>();
        for (Schedule item : this.response) {
            if (groupedList.containsKey(item.getDate())) {
                groupedList.get(item.getDate()).add(item);
            } else {
                List<Schedule> subItemList = new ArrayList<Schedule>();
                subItemList.add(item);
                groupedList.put(item.getDate(), subItemList);
            }
        }

        // Returns a descending view of the new map, so iteration starts at the latest date.
        return groupedList.descendingMap();
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<Schedule> getResponse() {
        return response;
    }

    public void setResponse(List<Schedule> response) {
        this.response = response;
    }
}
