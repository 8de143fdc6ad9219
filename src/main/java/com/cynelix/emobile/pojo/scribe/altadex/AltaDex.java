/*
 * Holds one page of AltaDex log entries, plus a flag saying whether more exist, and sorts those
 * entries into buckets by calendar day. getGroupedByDate reads each entry's getDate value and
 * collects entries that share it into one list per key, keeping their input order within each
 * list.
 */
package com.cynelix.emobile.pojo.scribe.altadex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class AltaDex {
    public List<AltaDexLogs> altaDexLogs;
    public boolean hasMoreElements;

    public List<AltaDexLogs> getAltaDexLogs() {
        // A null field yields a new empty list on every call, so items added to the returned list
        // are lost until setAltaDexLogs stores a real list.
        return altaDexLogs == null ? new ArrayList<>() : altaDexLogs;
    }

    public void setAltaDexLogs(List<AltaDexLogs> altaDexLogs) {
        this.altaDexLogs = altaDexLogs;
    }

    public boolean hasMoreElements() {
        return hasMoreElements;
    }

    // Groups the logs by their formatted date; keys are kept in reverse order.
    public Map<String, List<AltaDexLogs>> getGroupedByDate() {
        Map<String, List<AltaDexLogs>> keyValuePair = new TreeMap<>(Collections.reverseOrder());
        for (AltaDexLogs logs : getAltaDexLogs()) {
            String date = logs.getDate();
            if (keyValuePair.containsKey(date)) {
                List<AltaDexLogs> listElements = keyValuePair.get(date);
                listElements.add(logs);
            } else {
                List<AltaDexLogs> listElements = new ArrayList<>();
                listElements.add(logs);
                keyValuePair.put(date, listElements);
            }
        }
        return keyValuePair;
    }
}
