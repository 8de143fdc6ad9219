/*
 * Holds one scheduled encounter for a list row: ids, visit times, status, facility and note fields
 * as public fields with matching accessors, plus two display strings built lazily from StartTime
 * and Date through DateHelper. Instances sort by Date through compareTo, and ScheduleListResponse
 * groups them by that same Date, so a Schedule without a Date can be neither sorted nor grouped.
 * As a RowItem each instance reports itself as a non-section row, and being Serializable it can be
 * passed whole, cached display strings included.
 */
package com.cynelix.emobile.pojo.schedule;

import app.ui.widgets.RowItem;

import com.cynelix.emobile.utilities.DateHelper;

import java.io.Serializable;
import java.util.Date;

/**
 * @see com.cynelix.emobile.pojo.schedule.ScheduleListResponse
 */
public class Schedule implements RowItem, Comparable<Schedule>, Serializable {

    /**
     * Fixed serialization identifier that Java checks on deserialization; a stream written with a
     * different value is rejected with InvalidClassException.
     */
    public static final long serialVersionUID = -82968041903661927L;
    public int ResourceId;
    /**
     * Kept as a long, while GetScribeNote, SaveScribePost and ScribeNote hold encounter ids as
     * int, so copying this value into them needs a narrowing cast.
     */
    public long EncounterId;

    public long getEncounterId() {
        return EncounterId;
    }

    public void setEncounterId(long encounterId) {
        EncounterId = encounterId;
    }

    public String VisitType;
    /**
     * Raw start time text; getDisplayStartTime reads it as DateHelper FORMAT_6.
     */
    public String StartTime;
    public String EndTime;
    /**
     * Sort key, grouping key and source of displayDate; a null here makes compareTo and
     * getGroupedByDate throw NullPointerException.
     */
    public Date Date;
    public int Priority;
    public String Reason;
    public int EncType;
    public int DoctorId;
    public int PatientId;
    public String Status;
    public int EncLock;
    public String FacilityId;
    public String FacilityName;
    public String PatientName;
    public String TimeIn;
    public String TimeOut;
    public String ArrivedTime;
    public String Notes;
    public String GeneralNotes;
    public String POS;
    public String uPhone;
    public String DeleteFlag;
    public int webenabled;
    /**
     * Cache filled by the first getDisplayDate call and then returned as is.
     */
    public String displayDate;
    /**
     * Cache filled by the first getDisplayStartTime call from StartTime.
     */
    public String displayStartTime;
    public String opOrovVisit;
    public int portalencid;
    public int assignedtoid;
    public String scribeNotes;
    public int scribeNotesWebsync;
    public int scribeNotesId;
    public int telemedVisit;
    public int getTelemedVisit() {
        return telemedVisit;
    }
    public void setTelemedVisit(int telemedVisit) {
        this.telemedVisit = telemedVisit;
    }
    public int getScribeNotesId() {
        return scribeNotesId;
    }

    public void setScribeNotesId(int scribeNotesId) {
        this.scribeNotesId = scribeNotesId;
    }

    public int getScribeNotesWebsync() {
        return scribeNotesWebsync;
    }

    public void setScribeNotesWebsync(int scribeNotesWebsync) {
        this.scribeNotesWebsync = scribeNotesWebsync;
    }

    public int getPortalencid() {
        return portalencid;
    }

    public void setPortalencid(int portalencid) {
        this.portalencid = portalencid;
    }

    public String getOpOrovVisit() {
        return opOrovVisit;
    }

    public void setOpOrovVisit(String opOrovVisit) {
        this.opOrovVisit = opOrovVisit;
    }

    /**
     * Converts StartTime from DateHelper FORMAT_6 to FORMAT_7 on first use and stores the text;
     * while the stored value is null the conversion runs again on every call.
     */
    public String getDisplayStartTime() {
        if (displayStartTime == null) {
            displayStartTime = DateHelper.getInstance().convertDate(StartTime, DateHelper.ECWDATEFORMATS.FORMAT_6, DateHelper.ECWDATEFORMATS.FORMAT_7);
        }
        return displayStartTime;
    }

    public String getStartTime() {
        return StartTime;
    }

    /**
     * Changes only StartTime; a displayStartTime computed earlier keeps its old text until that
     * field is set back to null.
     */
    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    /**
     * Formats Date with DateHelper FORMAT_2 once and caches it, so later calls skip formatting and
     * do not look at Date again.
     */
    public String getDisplayDate() {
        if (displayDate == null) {
            displayDate = DateHelper.getInstance().formatDate(Date, DateHelper.ECWDATEFORMATS.FORMAT_2);
        }
        return displayDate;
    }

    public Date getDate() {
        return this.Date;
    }

    /**
     * Changes only Date; a displayDate already cached still shows the previous date unless it is
     * reset to null.
     */
    public void setDate(Date date) {
        this.Date = date;
    }

    public int getPriority() {
        return Priority;
    }

    public void setPriority(int priority) {
        Priority = priority;
    }

    public String getReason() {
        return Reason;
    }

    public void setReason(String reason) {
        Reason = reason;
    }

    public int getEncType() {
        return EncType;
    }

    public void setEncType(int encType) {
        EncType = encType;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public int getEncLock() {
        return EncLock;
    }

    public void setEncLock(int encLock) {
        EncLock = encLock;
    }

    public String getFacilityName() {
        return FacilityName;
    }

    public void setFacilityName(String facilityName) {
        FacilityName = facilityName;
    }

    public String getFacilityId() {
        return FacilityId;
    }

    public void setFacilityId(String facilityId) {
        FacilityId = facilityId;
    }

    public String getTimeIn() {
        return TimeIn;
    }

    public void setTimeIn(String timeIn) {
        TimeIn = timeIn;
    }

    public String getTimeOut() {
        return TimeOut;
    }

    public void setTimeOut(String timeOut) {
        TimeOut = timeOut;
    }

    public String getArrivedTime() {
        return ArrivedTime;
    }

    public void setArrivedTime(String arrivedTime) {
        ArrivedTime = arrivedTime;
    }

    public String getNotes() {
        return Notes;
    }

    public void setNotes(String notes) {
        Notes = notes;
    }

    public String getGeneralNotes() {
        return GeneralNotes;
    }

    public void setGeneralNotes(String generalNotes) {
        GeneralNotes = generalNotes;
    }

    public String getPOS() {
        return POS;
    }

    public void setPOS(String POS) {
        this.POS = POS;
    }

    public String getuPhone() {
        return uPhone;
    }

    public void setuPhone(String uPhone) {
        this.uPhone = uPhone;
    }

    public int getResourceId() {
        return ResourceId;
    }

    public void setResourceId(int resourceId) {
        ResourceId = resourceId;
    }

    public String getVisitType() {
        return VisitType;
    }

    public void setVisitType(String visitType) {
        VisitType = visitType;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getDeleteFlag() {
        return DeleteFlag;
    }

    public void setDeleteFlag(String deleteFlag) {
        DeleteFlag = deleteFlag;
    }

    public int getDoctorId() {
        return DoctorId;
    }

    public void setDoctorId(int doctorId) {
        DoctorId = doctorId;
    }

    public String getPatientName() {
        return PatientName;
    }

    public void setPatientName(String patientName) {
        PatientName = patientName;
    }

    public int getPatientId() {
        return PatientId;
    }

    public void setPatientId(int patientId) {
        PatientId = patientId;
    }

    public int getWebenabled() {
        return webenabled;
    }

    public void setWebenabled(int webenabled) {
        this.webenabled = webenabled;
    }

    public int getAssignedtoid() {
        return assignedtoid;
    }

    public void setAssignedtoid(int assignedtoid) {
        this.assignedtoid = assignedtoid;
    }

    public String getScribeNotes() {
        return scribeNotes;
    }

    public void setScribeNotes(String scribeNotes) {
        this.scribeNotes = scribeNotes;
    }

    /**
     * Each Schedule answers false, so RowItem consumers treat it as an ordinary row, not a section
     * entry.
     */
    @Override
    public boolean isSection() {
        return false;
    }

    /**
     * Orders by Date ascending at millisecond precision: 09:00 sorts before 10:00 on the same day,
     * and only identical instants return 0. A null Date on either side throws
     * NullPointerException.
     */
    @Override
    public int compareTo(Schedule another) {
        return this.getDate().compareTo(another.Date);
    }
}
