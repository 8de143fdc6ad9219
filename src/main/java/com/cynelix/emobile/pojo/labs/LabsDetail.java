/*
 * Holds the full detail of one lab as public fields with getters and setters. It adds to what Labs
 * holds, with collDate, ProviderName and a list of H2HPatientEnrollment. It has no Parcel support,
 * and LabsDetailResponse wraps it with a status string. getHl7PtName is the one accessor that
 * alters its value, passing it through AppUtils.trimSafe.
 */
package com.cynelix.emobile.pojo.labs;

import app.util.AppUtils;

import com.cynelix.emobile.pojo.h2h.H2HPatientEnrollment;

import java.util.Date;
import java.util.List;

public class LabsDetail {
    public int DoctorId;
    /**
     * An int here while Labs.PatientId is a long, so copying from Labs needs a cast that loses
     * values above Integer.MAX_VALUE.
     */
    public int PatientId;
    public int HL7Id;
    /**
     * A java.util.Date, while ResultDate and collDate are kept as Strings.
     */
    public Date Date;
    public String LabName;
    public String Result;

    public String ResultDate;
    public int Status;
    public int Type;
    public String Notes;


    public int AssignedToId;
    public int DeleteFlag;
    public int ReviewedBy;
    public String IntNotes;
    public String Details;
    public int priority;
    public int Id;
    /**
     * An int, unlike the long Labs.LabId and LabObject.labId; the same narrowing applies when
     * copying between them.
     */
    public int LabId;
    /**
     * Kept as a String, not a Date, so any parsing is left to the code that reads it.
     */
    public String collDate;
    public String PatientName;
    public String Reason;
    public int PublishToPortal;


    public int labItemid;
    public int facilityId;
    public int orderId;
    public String orderedByName;
    public String hl7PtName;

    /**
     * Null until set. The getter returns the same list object it holds, so a caller's changes to
     * it show up here.
     */
    public List<H2HPatientEnrollment> h2hPtEnrollments;


    /**
     * Has no counterpart field in Labs.
     */
    public String ProviderName;

    public int getAssignedToId() {
        return AssignedToId;
    }

    public String getCollDate() {
        return collDate;
    }

    public Date getDate() {
        return Date;
    }

    public int getDeleteFlag() {
        return DeleteFlag;
    }

    public String getDetails() {
        return Details;
    }

    public int getDoctorId() {
        return DoctorId;
    }

    public int getFacilityId() {
        return facilityId;
    }

    public List<H2HPatientEnrollment> getH2hPtEnrollments() {
        return h2hPtEnrollments;
    }

    public int getHL7Id() {
        return HL7Id;
    }

    /**
     * Trims through AppUtils.trimSafe; the raw hl7PtName field stays unchanged.
     */
    public String getHl7PtName() {
        return AppUtils.trimSafe(hl7PtName);
    }

    public int getId() {
        return Id;
    }

    public String getIntNotes() {
        return IntNotes;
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

    public String getNotes() {
        return Notes;
    }

    public int getOrderId() {
        return orderId;
    }

    public String getOrderedByName() {
        return orderedByName;
    }

    public int getPatientId() {
        return PatientId;
    }

    public String getPatientName() {
        return PatientName;
    }

    public int getPriority() {
        return priority;
    }

    public String getProviderName() {
        return ProviderName;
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

    public void setDate(Date date) {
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

    public void setHL7Id(int HL7Id) {
        this.HL7Id = HL7Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setIntNotes(String intNotes) {
        IntNotes = intNotes;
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

    public void setNotes(String notes) {
        Notes = notes;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setOrderedByName(String orderedByName) {
        this.orderedByName = orderedByName;
    }

    public void setPatientId(int patientId) {
        PatientId = patientId;
    }

    public void setPatientName(String patientName) {
        PatientName = patientName;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setProviderName(String providerName) {
        ProviderName = providerName;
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

    public void setResultDate(String resultDate) {
        ResultDate = resultDate;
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
