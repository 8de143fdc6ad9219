/*
 * Collects the values for a scribe note save: user, patient and encounter ids as int, the note
 * text, and a list of IMOAssestHelper entries.
 */
package com.cynelix.emobile.pojo.scribe;

import java.util.List;

public class SaveScribePost {
    public int uid;
    public int patientId;
    /**
     * An int, so a Schedule.EncounterId, which is a long, must be narrowed to fit.
     */
    public int encounterId;
    public String scribeNotes;
    /**
     * The setter stores the list reference as given, so later changes to the caller's list show
     * here too; null unless set.
     */
    public List<IMOAssestHelper> assessmentHelperList;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getPatientId() {
        return patientId;
    }

    public void setPatientId(int patientId) {
        this.patientId = patientId;
    }

    public int getEncounterId() {
        return encounterId;
    }

    public void setEncounterId(int encounterId) {
        this.encounterId = encounterId;
    }

    public String getScribeNotes() {
        return scribeNotes;
    }

    public void setScribeNotes(String scribeNotes) {
        this.scribeNotes = scribeNotes;
    }

    public List<IMOAssestHelper> getAssessmentHelperList() {
        return assessmentHelperList;
    }

    public void setAssessmentHelperList(List<IMOAssestHelper> assessmentHelperList) {
        this.assessmentHelperList = assessmentHelperList;
    }
}
