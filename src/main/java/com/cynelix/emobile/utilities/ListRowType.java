/*
 * Enumerates two row kinds, SECTION_ROW and DATA_ROW.
 */
package com.cynelix.emobile.utilities;

public enum ListRowType {
    SECTION_ROW,
    DATA_ROW
}
