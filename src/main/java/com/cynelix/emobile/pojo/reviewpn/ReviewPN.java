/*
 * Holds one progress-note row for review: visit times, encounter, patient, facility, scribe and
 * review fields, kept in public fields with matching getters and setters. It acts as a RowItem in
 * lists and reports itself as a non-section row. Two derived values are computed lazily and cached
 * in their own fields: displayDate is formatted from Date, and startTimeDate is parsed from
 * StartTime. ReviewPNResponse groups these rows by their Date.
 */
package com.cynelix.emobile.pojo.reviewpn;

import android.os.Parcel;
import android.os.Parcelable;

import app.ui.widgets.RowItem;

import com.cynelix.emobile.pojo.patienthub.HubProgressNote;
import com.cynelix.emobile.utilities.DateHelper;

import java.util.Date;

public class ReviewPN implements RowItem, Parcelable {

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}

	/**
	 * Starts false until a caller sets it through the setter or the public field.
	 */
	public boolean hideBottomBtns = false;
	public String ArrivedTime;
	public String StartTime;
	public String EndTime;
	public String VisitType;
	public String TimeIn;
	public String TimeOut;
	public String POS;
	/**
	 * The field has the same name as its type; in expression contexts inside this class, such as
	 * the formatDate calls, Date refers to this field.
	 */
	public Date Date;
	public int DoctorId;
	public String Status;
	public int EncLock;
	public String DeleteFlag;
	public String Notes;
	public int EncounterId;
	public int PatientId;
	public int ResourceId;
	public String Reason;
	public String PatientName;
	public String FacilityName;
	public String FacilityId;
	public int EncType;
	public String GeneralNotes;
	public String uPhone;
	public HubProgressNote hubProgressNote;
	public int scribeNotesId;
	public int scribeNotesWebsync;
	public String scribeNotes;
	public String reviewPnNotes;
	public int assignedtoid;
	public int webenabled;
	public String reviewedVellaLinType;
	public int Priority;
	public int portalencid;
	public String opOrovVisit;
	/**
	 * Cache for getDisplayDate; null means the text has not been computed yet.
	 */
	public String displayDate;

	/**
	 * Cache for getStartTimeDate; null means StartTime has not been parsed yet, and
	 * setStartTimeDate can fill it directly.
	 */
	public Date startTimeDate;

	public boolean isHideBottomBtns() {
		return hideBottomBtns;
	}

	public void setHideBottomBtns(boolean hideBottomBtns) {
		this.hideBottomBtns = hideBottomBtns;
	}

	/**
	 * Apart from getDisplayDate, getDisplayStartTime and getStartTimeDate, the getters return
	 * fields as stored.
	 */
	public String getArrivedTime() {
		return ArrivedTime;
	}

	public int getAssignedtoid() {
		return assignedtoid;
	}

	public java.util.Date getDate() {
		return Date;
	}

	public String getDeleteFlag() {
		return DeleteFlag;
	}

	/**
	 * Formats Date with FORMAT_3 on the first call and keeps the text in displayDate, so later
	 * calls return the cached text and a setDate after the first call does not change the result.
	 * If the formatter returns null, the check succeeds again and formatting is retried on the
	 * next call.
	 */
	public String getDisplayDate() {
		if ( displayDate == null ) {
			displayDate = DateHelper.getInstance()
					.formatDate( Date, DateHelper.ECWDATEFORMATS.FORMAT_3 );
		}
		return displayDate;
	}

	/**
	 * Builds its text from the Date field with FORMAT_2 on every call, without caching, unlike
	 * getDisplayDate.
	 */
	public String getDisplayStartTime() {
		return DateHelper.getInstance()
				.formatDate( Date, DateHelper.ECWDATEFORMATS.FORMAT_2 );
	}

	public int getDoctorId() {
		return DoctorId;
	}

	public int getEncLock() {
		return EncLock;
	}

	public int getEncType() {
		return EncType;
	}

	public int getEncounterId() {
		return EncounterId;
	}

	public String getEndTime() {
		return EndTime;
	}

	public String getFacilityId() {
		return FacilityId;
	}

	public String getFacilityName() {
		return FacilityName;
	}

	public String getGeneralNotes() {
		return GeneralNotes;
	}

	public HubProgressNote getHubProgressNote() {
		return hubProgressNote;
	}

	public String getNotes() {
		return Notes;
	}

	public String getOpOrovVisit() {
		return opOrovVisit;
	}

	public String getPOS() {
		return POS;
	}

	public int getPatientId() {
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

	public String getReviewPnNotes() {
		return reviewPnNotes;
	}

	public String getReviewedVellaLinType() {
		return reviewedVellaLinType;
	}

	public String getScribeNotes() {
		return scribeNotes;
	}

	public int getScribeNotesId() {
		return scribeNotesId;
	}

	public int getScribeNotesWebsync() {
		return scribeNotesWebsync;
	}

	public String getStartTime() {
		return StartTime;
	}

	/**
	 * Parses StartTime with FORMAT_6 on first use and keeps the result in startTimeDate. A later
	 * setStartTime leaves the cached value in place unless setStartTimeDate replaces it. A null
	 * parse result is retried on the next call.
	 */
	public Date getStartTimeDate() {
		if ( startTimeDate == null ) {
			startTimeDate = DateHelper.getInstance()
					.parseDate( StartTime, DateHelper.ECWDATEFORMATS.FORMAT_6 );
		}
		return startTimeDate;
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

	public int getWebenabled() {
		return webenabled;
	}

	public String getuPhone() {
		return uPhone;
	}

	/**
	 * Setters assign fields directly, with no validation, and none of them clears displayDate or
	 * startTimeDate.
	 */
	public void setArrivedTime( String arrivedTime ) {
		ArrivedTime = arrivedTime;
	}

	public void setAssignedtoid( int assignedtoid ) {
		this.assignedtoid = assignedtoid;
	}

	public void setDate( java.util.Date date ) {
		this.Date = date;
	}

	public void setDeleteFlag( String deleteFlag ) {
		DeleteFlag = deleteFlag;
	}

	public void setDoctorId( int doctorId ) {
		DoctorId = doctorId;
	}

	public void setEncLock( int encLock ) {
		EncLock = encLock;
	}

	public void setEncType( int encType ) {
		EncType = encType;
	}

	public void setEncounterId( int encounterId ) {
		EncounterId = encounterId;
	}

	public void setEndTime( String endTime ) {
		EndTime = endTime;
	}

	public void setFacilityId( String facilityId ) {
		FacilityId = facilityId;
	}

	public void setFacilityName( String facilityName ) {
		FacilityName = facilityName;
	}

	public void setGeneralNotes( String generalNotes ) {
		GeneralNotes = generalNotes;
	}

	public void setHubProgressNote( HubProgressNote hubProgressNote ) {
		this.hubProgressNote = hubProgressNote;
	}

	public void setNotes( String notes ) {
		Notes = notes;
	}

	public void setOpOrovVisit( String opOrovVisit ) {
		this.opOrovVisit = opOrovVisit;
	}

	public void setPOS( String pos ) {
		POS = pos;
	}

	public void setPatientId( int patientId ) {
		PatientId = patientId;
	}

	public void setPatientName( String patientName ) {
		PatientName = patientName;
	}

	public void setPortalencid( int portalencid ) {
		this.portalencid = portalencid;
	}

	public void setPriority( int priority ) {
		Priority = priority;
	}

	public void setReason( String reason ) {
		Reason = reason;
	}

	public void setResourceId( int resourceId ) {
		this.ResourceId = resourceId;
	}

	public void setReviewPnNotes( String reviewPnNotes ) {
		this.reviewPnNotes = reviewPnNotes;
	}

	public void setReviewedVellaLinType(
			String reviewedVellaLinType ) {
		this.reviewedVellaLinType = reviewedVellaLinType;
	}

	public void setScribeNotes( String scribeNotes ) {
		this.scribeNotes = scribeNotes;
	}

	public void setScribeNotesId( int scribeNotesId ) {
		this.scribeNotesId = scribeNotesId;
	}

	public void setScribeNotesWebsync( int scribeNotesWebsync ) {
		this.scribeNotesWebsync = scribeNotesWebsync;
	}

	public void setStartTime( String startTime ) {
		StartTime = startTime;
	}

	public void setStartTimeDate( Date startTimeDate ) {
		this.startTimeDate = startTimeDate;
	}

	public void setStatus( String status ) {
		Status = status;
	}

	public void setTimeIn( String timeIn ) {
		TimeIn = timeIn;
	}

	public void setTimeOut( String timeOut ) {
		TimeOut = timeOut;
	}

	public void setVisitType( String visitType ) {
		VisitType = visitType;
	}

	public void setWebenabled( int webenabled ) {
		this.webenabled = webenabled;
	}

	public void setuPhone( String uPhone ) {
		this.uPhone = uPhone;
	}

	/**
	 * Always false, so lists that use RowItem treat this row as an ordinary entry rather than a
	 * section.
	 */
	@Override
	public boolean isSection() {
		return false;
	}

}
