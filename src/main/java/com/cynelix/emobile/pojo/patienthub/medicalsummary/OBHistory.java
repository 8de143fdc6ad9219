/*
 * Maps one OB history entry; every field defaults to "", so absent elements read as empty strings.
 * The field date is bound to the XML element named Date.
 */
package com.cynelix.emobile.pojo.patienthub.medicalsummary;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class OBHistory {


    @Element(required = false)
    public String Symptom = "";
    @Element(required = false, name = "Date")
    public String date = "";
    @Element(required = false)
    public String Notes = "";

    public String getDate() {
        return date;
    }

    public String getNotes() {
        return Notes;
    }

    public String getSymptom() {
        return Symptom;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setNotes(String notes) {
        this.Notes = notes;
    }

    public void setSymptom(String symptom) {
        this.Symptom = symptom;
    }
}
