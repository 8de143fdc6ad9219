/*
 * Carries one admin log entry as public fields with getters and setters. Three values are derived
 * from StartTime through DateHelper: logDate by parsing it, headerDate by formatting logDate, and
 * displayTime by converting it between two formats. Each is computed on first request and then
 * kept.
 */
package com.cynelix.emobile.pojo.administration;

import com.cynelix.emobile.utilities.DateHelper;

import java.util.Date;

public class AdminLog {

	public int DoctorId;
	public int EncLock;
	public int PatientId;
	public int ResourceId;
	public String FacilityName;
	public String PatientName;
	public String Reason;
	public String StartTime;
	public String Notes;
	public int EncounterId;
	public int EncType;
	public int Priority;
	public int assignedtoid;
	public int portalencid; 
	/**
	 * headerDate, logDate and displayTime are caches that their getters fill; a value assigned
	 * here directly is returned as is, not derived from StartTime.
	 */
	public String headerDate;
	public Date logDate;
	public String displayTime;
	
	public int getAssignedtoid() {
		return assignedtoid;
	}

	/**
	 * Converts StartTime from FORMAT_9 to FORMAT_7 on the first call. A null result is not kept,
	 * so the conversion runs again on the next call.
	 */
	public String getDisplayTime() {
		if (displayTime == null) {
			displayTime = DateHelper.getInstance().convertDate(getStartTime(), DateHelper.ECWDATEFORMATS.FORMAT_9, DateHelper.ECWDATEFORMATS.FORMAT_7);
		}
		return displayTime;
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

	public String getFacilityName() {
		return FacilityName;
	}

	/**
	 * Goes through getLogDate, so a first call here also parses and caches logDate before
	 * formatting it with FORMAT_2.
	 */
	public String getHeaderDate() {
		if (headerDate == null) {
			headerDate = DateHelper.getInstance().formatDate(getLogDate(), DateHelper.ECWDATEFORMATS.FORMAT_2);
		}
		return headerDate;
	}

	/**
	 * Parses StartTime with FORMAT_4. getHeaderDate and AdminLogsResponse grouping both read this
	 * value, so entries whose parsed dates compare equal share one group.
	 */
	public Date getLogDate() {
		if (logDate == null) {
			logDate = DateHelper.getInstance().parseDate(getStartTime(), DateHelper.ECWDATEFORMATS.FORMAT_4);
		}
		return logDate;
	}

	public String getNotes() {
		return Notes;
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

	public String getStartTime() {
		return StartTime;
	}

	public void setAssignedtoid(int assignedtoid) {
		this.assignedtoid = assignedtoid;
	}
	
	public void setDoctorId(int doctorId) {
		DoctorId = doctorId;
	}

	public void setEncLock(int encLock) {
		EncLock = encLock;
	}

	public void setEncType(int encType) {
		EncType = encType;
	}

	public void setEncounterId(int encounterId) {
		EncounterId = encounterId;
	}

	public void setFacilityName(String facilityName) {
		FacilityName = facilityName;
	}

	public void setNotes(String notes) {
		Notes = notes;
	}

	public void setPatientId(int patientId) {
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
}
