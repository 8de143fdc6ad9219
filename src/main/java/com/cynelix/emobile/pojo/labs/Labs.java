/*
 * Holds one lab record for a patient, listed as a non-section RowItem and passed between Android
 * components through a Parcel. writeToParcel and readFromParcel share one fixed field order, with
 * a 0/1 marker before the optional Date. Any new field must therefore be written and read at the
 * same position in both. getDisplayDate and getHl7PtName derive display text through DateHelper
 * and AppUtils; the rest are plain accessors over public fields.
 */
package com.cynelix.emobile.pojo.labs;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.AppUtils;
import app.ui.widgets.RowItem;

import com.cynelix.emobile.pojo.encounters.Encounter;
import com.cynelix.emobile.utilities.DateHelper;

import java.util.Date;

public class Labs implements Parcelable, RowItem, Comparable<Encounter> {
	public long LabId;
    public int DoctorId;
    public long PatientId;
    public String PatientName;
	/**
	 * Null when unknown; writeToParcel marks that with a 0, and readFromParcel restores null.
	 */
	public Date Date;
	public String LabName;
	public String Result;
	public String Reason;
	public String ResultDate;
	public int Status;
	public int Type;
	public String Notes;
	public int PublishToPortal;
	public int HL7Id;
	public int AssignedToId;
	public int DeleteFlag;
	public int ReviewedBy;
	public String IntNotes;
	public String Details;
	public int priority;
	public int Id;

    public int labItemid;
    public int facilityId;
    public int orderId;
    public String orderedByName;
    public String hl7PtName;
			
	/**
	 * Leaves every id, flag and count at 0 and every String and Date null.
	 */
	public Labs() {}

    public int getAssignedToId() {
        return AssignedToId;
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

    /**
     * Formats Date with DateHelper's FORMAT_2 pattern on each call, so the text follows any later
     * setDate.
     */
    public String getDisplayDate() {
        return DateHelper.getInstance().formatDate(Date, DateHelper.ECWDATEFORMATS.FORMAT_2);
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

    /**
     * Returns hl7PtName after AppUtils.trimSafe rather than the raw field; writeToParcel still
     * sends the untrimmed value.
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

    public long getLabId() {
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

    public long getPatientId() {
        return PatientId;
    }

    public String getPatientName() {
        return PatientName;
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

    public void setLabId(long labId) {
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

    public void setPatientId(long patientId) {
        PatientId = patientId;
    }

    public void setPatientName(String patientName) {
        PatientName = patientName;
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

	/**
	 * Labs rows are always items, never section headers, in a RowItem list.
	 */
	public boolean isSection() {
		return false;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	
	/**
	 * Returns 0 for every Encounter, so this method ranks no Encounter before or after a Labs.
	 */
	@Override
	public int compareTo(Encounter another) {
		return 0;
	}
	
	/**
	 * Parcel keeps no field names, only the order of writes. readFromParcel must repeat this
	 * sequence exactly, or every later value shifts into the wrong field.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {

        dest.writeLong(LabId);
        dest.writeInt(DoctorId);
        dest.writeLong(PatientId);
        dest.writeString(PatientName);

        // a flag tells whether a date follows
        if (Date != null) {
            // For a date 1000 ms past the epoch this writes 1, then 1000. A null date writes only
            // 0 and no long.
            dest.writeInt(1);
            dest.writeLong(Date.getTime());
        }
		else
            dest.writeInt(0);

		dest.writeString(LabName);
		dest.writeString(Result);
		dest.writeString(Reason);
		dest.writeString(ResultDate);
		dest.writeInt(Status);
		
		dest.writeInt(Type);
		dest.writeString(Notes);
		dest.writeInt(PublishToPortal);
		dest.writeInt(HL7Id);
		
		dest.writeInt(AssignedToId);
		dest.writeInt(DeleteFlag);
		dest.writeInt(ReviewedBy);
		dest.writeString(IntNotes);
		
		dest.writeString(Details);
		dest.writeInt(priority);
		dest.writeInt(Id);

        // These five follow the older fields and are read last, in the same order.
        dest.writeInt(labItemid);
        dest.writeInt(facilityId);
        dest.writeInt(orderId);
        dest.writeString(orderedByName);
        dest.writeString(hl7PtName);
	}
	
	/**
	 * Used by CREATOR to rebuild an instance from the values writeToParcel stored.
	 */
	public Labs(Parcel in) {
		readFromParcel(in);
	}
	                     
	private void readFromParcel(Parcel in) {
        LabId = in.readLong();
        DoctorId = in.readInt();
        PatientId = in.readLong();
        PatientName =  in.readString();

        // Reads the long only after a 1 marker, mirroring the write side; any other marker leaves
        // Date null.
        if(in.readInt() == 1)
            Date = new Date(in.readLong());
		else
            Date = null;

		LabName =  in.readString();
		Result = in.readString();
		Reason = in.readString();
		ResultDate = in.readString();
		Status = in.readInt();
		
		Type = in.readInt();
		Notes = in.readString();
		PublishToPortal = in.readInt();
		HL7Id = in.readInt();
		
		AssignedToId = in.readInt();
		DeleteFlag = in.readInt();
		ReviewedBy = in.readInt();
		IntNotes = in.readString();
		
		Details = in.readString();
		priority = in.readInt();
		Id = in.readInt();

        labItemid = in.readInt();
        facilityId = in.readInt();
        orderId = in.readInt();

        orderedByName = in.readString();
        hl7PtName = in.readString();
    }
	
	/**
	 * Required by Parcelable so Android can recreate Labs objects, and arrays of them, from a
	 * Parcel.
	 */
	public static final Parcelable.Creator<Labs> CREATOR = 
			  new Parcelable.Creator<Labs>() {

	    public Labs createFromParcel(Parcel in) {
	        return new Labs(in);
	    }
	
	    public Labs[] newArray(int size) {
	        return new Labs[size];
	    }

	};
}
