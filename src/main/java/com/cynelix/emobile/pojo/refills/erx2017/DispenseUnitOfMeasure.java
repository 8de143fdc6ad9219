/*
 * Holds two lists of dispense-unit strings, one named for all units and one for viewable units,
 * returned by getters without copying or null checks.
 */
package com.cynelix.emobile.pojo.refills.erx2017;

import java.util.List;

public class DispenseUnitOfMeasure {
    public List<String> rxDispenseAllUnits;
    public List<String> rxDispenseViewableUnits;

    public List<String> getRxDispenseAllUnits() {
        return rxDispenseAllUnits;
    }

    public List<String> getRxDispenseViewableUnits() {
        return rxDispenseViewableUnits;
    }
}
