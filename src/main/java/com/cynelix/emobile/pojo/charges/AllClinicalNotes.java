/*
 * Groups a patient id, start and end strings, and a list of ClinicalNote entries into one mutable
 * holder. Every field is public and also has a plain getter and setter, so both paths read or
 * replace the same value.
 */
package com.cynelix.emobile.pojo.charges;

import java.util.List;

public class AllClinicalNotes {

    public String end;
    public String start;
    public String patientId;

    public List<ClinicalNote> clinicalNotes;

    public List<ClinicalNote> getClinicalNotes() {
        return clinicalNotes;
    }

    public String getEnd() {
        return end;
    }

    public String getPatientId() {
        return patientId;
    }

    public String getStart() {
        return start;
    }

    public void setClinicalNotes(List<ClinicalNote> clinicalNotes) {
        this.clinicalNotes = clinicalNotes;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public void setStart(String start) {
        this.start = start;
    }
}
