/*
 * Holds one scribe note with its encounter details: ids, patient and doctor, visit times, status,
 * facility, lock state and note text. Every field is public and its getter and setter only read or
 * store it, so any field never assigned stays 0 or null. GetScribeNotesResponse carries it as its
 * payload.
 */
package com.cynelix.emobile.pojo.scribe;

public class GetScribeNote {
    /**
     * Same name and int type as Schedule.scribeNotesId, so values copy across without conversion.
     */
    public int scribeNotesId;
    /**
     * An int here, while GetAllScribeNote holds loginUserId as a String, so moving the value
     * between the two needs parsing or formatting.
     */
    public int loginUserId;
    public int patientId;
    public int doctorId;
    /**
     * Narrower than Schedule.EncounterId, which is a long, so a value taken from Schedule must be
     * cast to fit.
     */
    public int encounterId;
    public int encounterType;
    public String patientName;
    public String status;
    public String reason;
    /**
     * Raw String like Schedule.StartTime; this class has no display conversion, so any formatting
     * stays with the caller.
     */
    public String startTime;
    public String endTime;
    public String scribeNotes;
    public String timeIn;
    public String timeOut;
    public String arrivedTime;
    public String visitType;
    public String deleteFlag;
    public String encGeneralNotes;
    public String facilityId;
    public String facilityName;
    /**
     * Kept as a String, unlike the java.util.Date in Schedule, so it cannot be sorted or grouped
     * as a date without parsing first.
     */
    public String encounterDate;
    /**
     * Same name and int type as Schedule.EncLock.
     */
    public int encLock;
    public String encNotes;
    /**
     * The same int name appears in Schedule and ScribeNote, so the value moves between the three
     * without conversion.
     */
    public int scribeNotesWebsync;
    /**
     * Same int type as Schedule.webenabled but capitalized differently, so the accessors are
     * getWebEnabled here and getWebenabled there.
     */
    public int webEnabled;
    /**
     * ScribeNote also has a remarks String under this name.
     */
    public String remarks;

    public int getScribeNotesId() {
        return scribeNotesId;
    }

    public void setScribeNotesId(int scribeNotesId) {
        this.scribeNotesId = scribeNotesId;
    }

    public int getLoginUserId() {
        return loginUserId;
    }

    public void setLoginUserId(int loginUserId) {
        this.loginUserId = loginUserId;
    }

    public int getPatientId() {
        return patientId;
    }

    public void setPatientId(int patientId) {
        this.patientId = patientId;
    }

    public int getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    public int getEncounterId() {
        return encounterId;
    }

    public void setEncounterId(int encounterId) {
        this.encounterId = encounterId;
    }

    public int getEncounterType() {
        return encounterType;
    }

    public void setEncounterType(int encounterType) {
        this.encounterType = encounterType;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getScribeNotes() {
        return scribeNotes;
    }

    public void setScribeNotes(String scribeNotes) {
        this.scribeNotes = scribeNotes;
    }

    public String getTimeIn() {
        return timeIn;
    }

    public void setTimeIn(String timeIn) {
        this.timeIn = timeIn;
    }

    public String getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(String timeOut) {
        this.timeOut = timeOut;
    }

    public String getArrivedTime() {
        return arrivedTime;
    }

    public void setArrivedTime(String arrivedTime) {
        this.arrivedTime = arrivedTime;
    }

    public String getVisitType() {
        return visitType;
    }

    public void setVisitType(String visitType) {
        this.visitType = visitType;
    }

    public String getDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(String deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public String getEncGeneralNotes() {
        return encGeneralNotes;
    }

    public void setEncGeneralNotes(String encGeneralNotes) {
        this.encGeneralNotes = encGeneralNotes;
    }

    public String getFacilityId() {
        return facilityId;
    }

    public void setFacilityId(String facilityId) {
        this.facilityId = facilityId;
    }

    public String getFacilityName() {
        return facilityName;
    }

    public void setFacilityName(String facilityName) {
        this.facilityName = facilityName;
    }

    public String getEncounterDate() {
        return encounterDate;
    }

    public void setEncounterDate(String encounterDate) {
        this.encounterDate = encounterDate;
    }

    public int getEncLock() {
        return encLock;
    }

    public void setEncLock(int encLock) {
        this.encLock = encLock;
    }

    public String getEncNotes() {
        return encNotes;
    }

    public void setEncNotes(String encNotes) {
        this.encNotes = encNotes;
    }

    public int getScribeNotesWebsync() {
        return scribeNotesWebsync;
    }

    public void setScribeNotesWebsync(int scribeNotesWebsync) {
        this.scribeNotesWebsync = scribeNotesWebsync;
    }

    public int getWebEnabled() {
        return webEnabled;
    }

    public void setWebEnabled(int webEnabled) {
        this.webEnabled = webEnabled;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
