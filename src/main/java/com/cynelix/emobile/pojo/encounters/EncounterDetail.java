/*
 * Carries the full record of one encounter as public fields with plain getters and setters and no
 * other logic. Several values appear twice under different names and types: STATUS and Status,
 * ENCID and EncounterId, ASSIGNEDTOID and AssignedToId, ACTTAKEN and ActionTaken, and PREVACTION
 * and previousaction. No method here copies between the two, so each must be filled on its own.
 * Unset int fields read as 0 and unset references as null. The enrollment list can only be
 * assigned through its public field, as it has no setter.
 */
package com.cynelix.emobile.pojo.encounters;

import com.cynelix.emobile.pojo.h2h.H2HPatientEnrollment;

import java.util.Date;
import java.util.List;

public class EncounterDetail {
    public String AssignedTo;
    /**
     * Independent of Status further down; setting one leaves the other as it was.
     */
    public String STATUS;
    /**
     * Kept apart from previousaction, which is declared near the end of the class.
     */
    public String PREVACTION;
    public String TIME;
    /**
     * Separate from ActionTaken; the two can hold different text.
     */
    public String ACTTAKEN;
    public String DOCNAME;
    /**
     * Held as a String, while AssignedToId is an int. A number in one is not parsed into or copied
     * to the other.
     */
    public String ASSIGNEDTOID;
    public String Caller;
    /**
     * String form of an id that EncounterId stores as a long. Nothing keeps the two equal, so read
     * the one that was set.
     */
    public String ENCID;
    /**
     * EncLock, TelEncLock and lock are three separate int fields, and their setters store any
     * value without a range check.
     */
    public int EncLock;
    /**
     * TelDeleteFlag and DeleteFlag are stored separately, so a caller that tests one does not see
     * the other.
     */
    public int TelDeleteFlag;
    public int DeleteFlag;
    public int TelEncType;
    public int TelEncLock;
    public String Message;

    public long EncounterId;
    /**
     * Named encDate here while Encounter calls its date field Date, so code moving values between
     * the two classes must map the names by hand.
     */
    public Date encDate;
    public String StartTime;
    /**
     * StartTime and EndTime stay as raw strings; unlike Encounter, this class offers no parsed or
     * cached form.
     */
    public String EndTime;
    public String FacilityName;
    public String PatientName;
    public int FacilityId;
    /**
     * An int here but a long in Encounter. Copying from Encounter needs a cast, and ids above
     * 2147483647 would not fit.
     */
    public int PatientId;
    public int EncType;
    public String VisitType;
    public String ArrivedTime;
    public String TimeIn;
    public String TimeOut;
    public String Reason;
    public int POS;
    public String Notes;
    public int DoctorId;
    /**
     * The mixed-case field that getStatus returns. getSTATUS returns the upper-case one instead,
     * so the getter name decides which value you get.
     */
    public String Status;
    public String GeneralNotes;
    public int Priority;
    public int Uid;
    public int VirtualFlag;
    public int PmcId;
    public String ProviderName;
    public String ActionTaken;
    public int AssignedToId;
    public int scribeNotesId;
    public int lock;

    public String getAssignedTo() {
        return AssignedTo;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public String getPREVACTION() {
        return PREVACTION;
    }

    public String getTIME() {
        return TIME;
    }

    public String getACTTAKEN() {
        return ACTTAKEN;
    }

    public String getDOCNAME() {
        return DOCNAME;
    }

    public String getASSIGNEDTOID() {
        return ASSIGNEDTOID;
    }

    public String getCaller() {
        return Caller;
    }

    public String getENCID() {
        return ENCID;
    }

    public int getEncLock() {
        return EncLock;
    }

    public int getTelDeleteFlag() {
        return TelDeleteFlag;
    }

    public int getDeleteFlag() {
        return DeleteFlag;
    }

    public int getTelEncType() {
        return TelEncType;
    }

    public int getTelEncLock() {
        return TelEncLock;
    }

    public String getMessage() {
        return Message;
    }

    public long getEncounterId() {
        return EncounterId;
    }

    public String getStartTime() {
        return StartTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public String getFacilityName() {
        return FacilityName;
    }

    public String getPatientName() {
        return PatientName;
    }

    public int getFacilityId() {
        return FacilityId;
    }

    public int getPatientId() {
        return PatientId;
    }

    public int getEncType() {
        return EncType;
    }

    public String getVisitType() {
        return VisitType;
    }

    public String getArrivedTime() {
        return ArrivedTime;
    }

    public String getTimeIn() {
        return TimeIn;
    }

    public String getTimeOut() {
        return TimeOut;
    }

    public String getReason() {
        return Reason;
    }

    public int getPOS() {
        return POS;
    }

    public String getNotes() {
        return Notes;
    }

    public int getDoctorId() {
        return DoctorId;
    }

    public String getStatus() {
        return Status;
    }

    public String getGeneralNotes() {
        return GeneralNotes;
    }

    public int getPriority() {
        return Priority;
    }

    public int getUid() {
        return Uid;
    }

    public int getVirtualFlag() {
        return VirtualFlag;
    }

    public int getPmcId() {
        return PmcId;
    }

    public String getProviderName() {
        return ProviderName;
    }

    public String getActionTaken() {
        return ActionTaken;
    }

    public int getAssignedToId() {
        return AssignedToId;
    }

    public int getScribeNotesId() {
        return scribeNotesId;
    }

    public int getLock() {
        return lock;
    }

    public void setAssignedTo(String assignedTo) {
        AssignedTo = assignedTo;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public void setPREVACTION(String PREVACTION) {
        this.PREVACTION = PREVACTION;
    }

    public void setTIME(String TIME) {
        this.TIME = TIME;
    }

    public void setACTTAKEN(String ACTTAKEN) {
        this.ACTTAKEN = ACTTAKEN;
    }

    public void setDOCNAME(String DOCNAME) {
        this.DOCNAME = DOCNAME;
    }

    public void setASSIGNEDTOID(String ASSIGNEDTOID) {
        this.ASSIGNEDTOID = ASSIGNEDTOID;
    }

    public void setCaller(String caller) {
        Caller = caller;
    }

    public void setENCID(String ENCID) {
        this.ENCID = ENCID;
    }

    public void setEncLock(int encLock) {
        EncLock = encLock;
    }

    public void setTelDeleteFlag(int telDeleteFlag) {
        TelDeleteFlag = telDeleteFlag;
    }

    public void setDeleteFlag(int deleteFlag) {
        DeleteFlag = deleteFlag;
    }

    public void setTelEncType(int telEncType) {
        TelEncType = telEncType;
    }

    public void setTelEncLock(int telEncLock) {
        TelEncLock = telEncLock;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public void setEncounterId(long encounterId) {
        EncounterId = encounterId;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public void setFacilityName(String facilityName) {
        FacilityName = facilityName;
    }

    public void setPatientName(String patientName) {
        PatientName = patientName;
    }

    public void setFacilityId(int facilityId) {
        FacilityId = facilityId;
    }

    public void setPatientId(int patientId) {
        PatientId = patientId;
    }

    public void setEncType(int encType) {
        EncType = encType;
    }

    public void setVisitType(String visitType) {
        VisitType = visitType;
    }

    public void setArrivedTime(String arrivedTime) {
        ArrivedTime = arrivedTime;
    }

    public void setTimeIn(String timeIn) {
        TimeIn = timeIn;
    }

    public void setTimeOut(String timeOut) {
        TimeOut = timeOut;
    }

    public void setReason(String reason) {
        Reason = reason;
    }

    public void setPOS(int POS) {
        this.POS = POS;
    }

    public void setNotes(String notes) {
        Notes = notes;
    }

    public void setDoctorId(int doctorId) {
        DoctorId = doctorId;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public void setGeneralNotes(String generalNotes) {
        GeneralNotes = generalNotes;
    }

    public void setPriority(int priority) {
        Priority = priority;
    }

    public void setUid(int uid) {
        Uid = uid;
    }

    public void setVirtualFlag(int virtualFlag) {
        VirtualFlag = virtualFlag;
    }

    public void setPmcId(int pmcId) {
        PmcId = pmcId;
    }

    public void setProviderName(String providerName) {
        ProviderName = providerName;
    }

    public void setActionTaken(String actionTaken) {
        ActionTaken = actionTaken;
    }

    public void setAssignedToId(int assignedToId) {
        AssignedToId = assignedToId;
    }

    public void setScribeNotesId(int scribeNotesId) {
        this.scribeNotesId = scribeNotesId;
    }

    public void setLock(int lock) {
        this.lock = lock;
    }

    /**
     * Declared after the methods but still plain instance fields, defaulting to 0 or null like the
     * rest.
     */
    public int webenabled;
    /**
     * Any rename must cover the public field as well as getTickedid and setTickedid, since callers
     * can use either.
     */
    public int tickedid;
    public String previousaction;

    public int getWebenabled() {
        return webenabled;
    }

    public int getTickedid() {
        return tickedid;
    }

    public String getPreviousaction() {
        return previousaction;
    }

    public void setWebenabled(int webenabled) {
        this.webenabled = webenabled;
    }

    public void setTickedid(int tickedid) {
        this.tickedid = tickedid;
    }

    public void setPreviousaction(String previousaction) {
        this.previousaction = previousaction;
    }

    /**
     * Null until code assigns this public field directly, so callers of getH2hPtEnrollments must
     * handle null.
     */
    public List<H2HPatientEnrollment> h2hPtEnrollments;

    /**
     * Returns the field's own list, so adding or removing through the result changes this object's
     * enrollments.
     */
    public List<H2HPatientEnrollment> getH2hPtEnrollments() {
        return h2hPtEnrollments;
    }

    public Date getEncDate() {
        return encDate;
    }

    public void setEncDate(Date encDate) {
        this.encDate = encDate;
    }
}
