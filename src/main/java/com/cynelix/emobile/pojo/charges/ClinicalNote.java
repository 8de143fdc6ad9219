/*
 * Holds one clinical note with the provider who wrote it. The data is exposed both as public
 * fields and through matching getters and setters that only read or assign a field, with no checks
 * or conversion.
 */
package com.cynelix.emobile.pojo.charges;

import java.util.Date;

public class ClinicalNote {
    public String noteId;
    public String notes;
    public int providerId;
    public String providerName;
    /**
     * The timestamp is kept in three separate parts: a Date plus two free strings for time and
     * zone. Nothing here keeps the three consistent with each other.
     */
    public Date timeStampDate;
    public String timeStampTime;
    public String timeStampZone;

    public String getNoteId() {
        return noteId;
    }

    public String getNotes() {
        return notes;
    }

    public int getProviderId() {
        return providerId;
    }

    public String getProviderName() {
        return providerName;
    }

    public Date getTimeStampDate() {
        return timeStampDate;
    }

    public String getTimeStampTime() {
        return timeStampTime;
    }

    public String getTimeStampZone() {
        return timeStampZone;
    }

    public void setNoteId(String noteId) {
        this.noteId = noteId;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setProviderId(int providerId) {
        this.providerId = providerId;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public void setTimeStampDate(Date timeStampDate) {
        this.timeStampDate = timeStampDate;
    }

    public void setTimeStampTime(String timeStampTime) {
        this.timeStampTime = timeStampTime;
    }

    public void setTimeStampZone(String timeStampZone) {
        this.timeStampZone = timeStampZone;
    }
}
