/*
 * Holds the family history content parsed by Simple XML: optional notes text and a list of history
 * strings. Families renders only the strings in itemValue; the notes are kept but not drawn by
 * that class.
 */
package com.cynelix.emobile.pojo.patienthub.medicalsummary;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class Family {

    @Element( required = false )
    public String familyNotes;

    public String getFamilyNotes() {
        return familyNotes;
    }

    public List<String> getItemValue() {
        return itemValue;
    }

    public void setFamilyNotes(String familyNotes) {
        this.familyNotes = familyNotes;
    }

    public void setItemValue(List<String> itemValue) {
        this.itemValue = itemValue;
    }

    /**
     * Inline list of itemValue elements, each read as plain text; it stays null when no such
     * element appears.
     */
    @ElementList( entry="itemValue", inline = true, required = false)
    public List<String> itemValue;

}
