/*
 * Holds one lab record as a mix of int codes and strings, with two getters that do more than
 * return a field. getDisplayDate derives and caches a reformatted Date, and getHl7PtName passes
 * the stored name through AppUtils.trimSafe. Every int field reads 0 until it is set.
 */
package com.cynelix.emobile.pojo.patienthub;

import app.util.AppUtils;

import com.cynelix.emobile.utilities.DateHelper;

public class HubLab {
	public int AssignedToId;
	/**
	 * Raw date text that getDisplayDate converts; setDate does not reset displayDate.
	 */
	public String Date;
	/**
	 * DeleteFlag, Status, Type and PublishToPortal are plain ints; this class gives their values
	 * no meaning and does not check them.
	 */
	public int DeleteFlag;
	public String Details;
	public int DoctorId;
	public int HL7Id;
	public int Id;
	public int LabId;
	public String LabName;
	public int PatientId;
	public int PublishToPortal;
	public String Reason;
	public String Result;
	public String ResultDate;
	public int ReviewedBy;
	public int Status;
	public int Type;
	/**
	 * Cache for the converted Date, where null means not yet computed; once set it is returned as
	 * is, even if Date changes later.
	 */
	public String displayDate;
	public int facilityId;
	public int labItemid;
	public int priority;
	public int orderId;
	public String collDate;
	public String hl7PtName;
	
	
	public int getAssignedToId() {
		return AssignedToId;
	}
	public String getCollDate() {
		return collDate;
	}
	public String getDate() {
		return Date;
	}
	public int getDeleteFlag() {
		return DeleteFlag;
	}
	public String getDetails() {
		return Details;
	}
	/**
	 * @return the displayDate
	 */
	public String getDisplayDate() {
		// On the first call this converts Date from FORMAT_1 to FORMAT_3 through the DateHelper
		// singleton and stores the result. For example, after setDate and one call, a later
		// setDate still gives back the first result.
		if(displayDate==null){
			displayDate = DateHelper.getInstance().convertDate(Date,
			DateHelper.ECWDATEFORMATS.FORMAT_1, DateHelper.ECWDATEFORMATS.FORMAT_3);
		}
		return displayDate;
	}
	
	public int getDoctorId() {
		return DoctorId;
	}
	public int getFacilityId() {
		return facilityId;
	}
	public int getHL7Id() {
		return HL7Id;
	}
	public String getHl7PtName() {
		// The stored hl7PtName is left untouched, and only the returned value goes through
		// AppUtils.trimSafe, so reading the field directly can give a different string.
		return AppUtils.trimSafe(hl7PtName);
	}
	public int getId() {
		return Id;
	}
	public int getLabId() {
		return LabId;
	}
	public int getLabItemid() {
		return labItemid;
	}
	public String getLabName() {
		return LabName;
	}
	public int getOrderId() {
		return orderId;
	}
	public int getPatientId() {
		return PatientId;
	}
	public int getPriority() {
		return priority;
	}
	public int getPublishToPortal() {
		return PublishToPortal;
	}
	public String getReason() {
		return Reason;
	}
	public String getResult() {
		return Result;
	}
	
	public String getResultDate() {
		return ResultDate;
	}
	public int getReviewedBy() {
		return ReviewedBy;
	}
	public int getStatus() {
		return Status;
	}
	
	public int getType() {
		return Type;
	}

	public void setAssignedToId(int assignedToId) {
		AssignedToId = assignedToId;
	}
	
	public void setCollDate(String collDate) {
		this.collDate = collDate;
	}
	
	public void setDate(String date) {
		Date = date;
	}
	
	public void setDeleteFlag(int deleteFlag) {
		DeleteFlag = deleteFlag;
	}
	public void setDetails(String details) {
		Details = details;
	}
	public void setDoctorId(int doctorId) {
		DoctorId = doctorId;
	}
	
	public void setFacilityId(int facilityId) {
		this.facilityId = facilityId;
	}
	public void setHL7Id(int hL7Id) {
		HL7Id = hL7Id;
	}
	public void setId(int id) {
		Id = id;
	}
	public void setLabId(int labId) {
		LabId = labId;
	}
	
	public void setLabItemid(int labItemid) {
		this.labItemid = labItemid;
	}
	public void setLabName(String labName) {
		LabName = labName;
	}
	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}
	public void setPatientId(int patientId) {
		PatientId = patientId;
	}
	public void setPriority(int priority) {
		this.priority = priority;
	}
	public void setPublishToPortal(int publishToPortal) {
		PublishToPortal = publishToPortal;
	}
	public void setReason(String reason) {
		Reason = reason;
	}
	
	public void setResult(String result) {
		Result = result;
	}
	
	public void setReviewedBy(int reviewedBy) {
		ReviewedBy = reviewedBy;
	}
	public void setStatus(int status) {
		Status = status;
	}
	public void setType(int type) {
		Type = type;
	}
	
	
}
