/*
 * Represents one encounter row as public fields with paired getters and setters, marked as a plain
 * item rather than a section through isSection. The start time arrives as a string.
 * getStartTimeDate parses it and getStartTimeToDisplay reformats it, each through the DateHelper
 * singleton on first call, and each keeps its result in startTimeDate or displayStartTime for
 * later calls. Ordering via compareTo runs on the Date field, latest first, which is what a sorted
 * list of these objects shows.
 */
package com.cynelix.emobile.pojo.encounters;

import app.ui.widgets.RowItem;

import com.cynelix.emobile.utilities.DateHelper;

import java.util.Date;

public class Encounter implements RowItem, Comparable<Encounter> {

    public long EncounterId;

    /**
     * The field name matches the imported Date type. Where an expression says Date, as in
     * getDisplayDate and compareTo, it means this field, while declarations still use the type.
     */
    public Date Date;

    public String StartTime;
    /**
     * Cache for getStartTimeDate, null until the first call fills it. setStartTime leaves it as it
     * is, so assign StartTime before the first read.
     */
    public Date startTimeDate;
    /**
     * Cache for getStartTimeToDisplay, filled and kept on the same terms as startTimeDate.
     */
    public String displayStartTime;

    public String EndTime;

    public String FacilityName;

    public String PatientName;

    public int FacilityId;

    public long PatientId;

    public int ResourceId;

    public int assignedtoid;

    public int portalencid;

    public int EncType;

    public String VisitType;

    public String ArrivedTime;

    public String TimeIn;

    public String TimeOut;

    public String Reason;

    public int POS;

    public String Notes;

    public int DoctorId;

    public String Status;

    public String GeneralNotes;

    public int Priority;


    public String getArrivedTime() {
        return ArrivedTime;
    }

    public int getAssignedtoid() {
        return assignedtoid;
    }

    public Date getDate() {
        return Date;
    }

    /**
     * Formats on every call with no cache, so a new Date set through setDate shows at once.
     */
    public String getDisplayDate() {
        return DateHelper.getInstance().formatDate(Date, DateHelper.ECWDATEFORMATS.FORMAT_2);
    }

    public int getDoctorId() {
        return DoctorId;
    }

    public int getEncType() {
        return EncType;
    }

    public long getEncounterId() {
        return EncounterId;
    }

    public String getEndTime() {
        return EndTime;
    }

    public int getFacilityId() {
        return FacilityId;
    }

    public String getFacilityName() {
        return FacilityName;
    }

    public String getGeneralNotes() {
        return GeneralNotes;
    }

    public String getNotes() {
        return Notes;
    }

    public int getPOS() {
        return POS;
    }

    public long getPatientId() {
        return PatientId;
    }

    public String getPatientName() {
        return PatientName;
    }

    public int getPortalencid() {
        return portalencid;
    }

    public int getPriority() {
        return Priority;
    }

    public String getReason() {
        return Reason;
    }

    public int getResourceId() {
        return ResourceId;
    }

    public String getStartTime() {
        return StartTime;
    }

    // Parsed lazily from StartTime and cached
    public Date getStartTimeDate() {
        // Parsing runs again on any call where the cache is still null.
        if (startTimeDate == null)
            startTimeDate = DateHelper.getInstance().parseDate(StartTime, DateHelper.ECWDATEFORMATS.FORMAT_6);
        return startTimeDate;
    }

    // Reformatted lazily from StartTime and cached
    public String getStartTimeToDisplay() {
        // Reads StartTime as FORMAT_6 and returns it in FORMAT_7; the stored StartTime string is
        // left unchanged.
        if (displayStartTime == null)
            displayStartTime = DateHelper.getInstance().convertDate(StartTime, DateHelper.ECWDATEFORMATS.FORMAT_6, DateHelper.ECWDATEFORMATS.FORMAT_7);
        return displayStartTime;
    }

    public String getStatus() {
        return Status;
    }

    public String getTimeIn() {
        return TimeIn;
    }

    public String getTimeOut() {
        return TimeOut;
    }

    public String getVisitType() {
        return VisitType;
    }

    public void setArrivedTime(String arrivedTime) {
        ArrivedTime = arrivedTime;
    }

    public void setAssignedtoid(int assignedtoid) {
        this.assignedtoid = assignedtoid;
    }

    public void setDate(Date date) {
        Date = date;
    }

    public void setDoctorId(int doctorId) {
        DoctorId = doctorId;
    }

    public void setEncType(int encType) {
        EncType = encType;
    }

    public void setEncounterId(long encounterId) {
        EncounterId = encounterId;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public void setFacilityId(int facilityId) {
        FacilityId = facilityId;
    }

    public void setFacilityName(String facilityName) {
        FacilityName = facilityName;
    }

    public void setGeneralNotes(String generalNotes) {
        GeneralNotes = generalNotes;
    }

    public void setNotes(String notes) {
        Notes = notes;
    }

    public void setPOS(int POS) {
        this.POS = POS;
    }

    public void setPatientId(long patientId) {
        PatientId = patientId;
    }

    public void setPatientName(String patientName) {
        PatientName = patientName;
    }

    public void setPortalencid(int portalencid) {
        this.portalencid = portalencid;
    }

    public void setPriority(int priority) {
        Priority = priority;
    }

    public void setReason(String reason) {
        Reason = reason;
    }

    public void setResourceId(int resourceId) {
        ResourceId = resourceId;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public void setTimeIn(String timeIn) {
        TimeIn = timeIn;
    }

    public void setTimeOut(String timeOut) {
        TimeOut = timeOut;
    }

    public void setVisitType(String visitType) {
        VisitType = visitType;
    }

    // Newest date first
    @Override
    public int compareTo(Encounter another) {
        // Compares the other encounter's date to this one, the reverse of natural order. If this
        // is on the 2nd and another is on the 1st, the result is negative, so this sorts first. A
        // null date on the other object throws NullPointerException.
        return another.getDate().compareTo(Date);
    }

    /**
     * Returns false for every instance.
     */
    public boolean isSection() {
        return false;
    }
}
