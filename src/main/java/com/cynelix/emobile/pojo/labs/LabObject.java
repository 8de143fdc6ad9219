/*
 * Holds one lab's editable values, keyed by labId, as public fields with getters and setters.
 * LabsApplyAll groups a list of these under one patientid and uid. Notes are split over four
 * Strings: notes, intnotes, prenotes and preintnotes.
 */
package com.cynelix.emobile.pojo.labs;

public class LabObject {
	/**
	 * An int like AssignedTo.Id; it stays 0 when never set.
	 */
	public int  AssignedToId;
	public String  donotpubtoportal;
	public String  intnotes;
	/**
	 * A long, matching Labs.LabId, unlike the int LabId in LabsDetail.
	 */
	public long labId;
	public String  notes;
	public String preintnotes;
	public String  prenotes;
	public int status;
	public String  time;
	public int getAssignedToId() {
		return AssignedToId;
	}
	public String getDonotpubtoportal() {
		return donotpubtoportal;
	}
	public String getIntnotes() {
		return intnotes;
	}
	public long getLabId() {
		return labId;
	}
	public String getNotes() {
		return notes;
	}
	public String getPreintnotes() {
		return preintnotes;
	}
	public String getPrenotes() {
		return prenotes;
	}
	public int getStatus() {
		return status;
	}
	public String getTime() {
		return time;
	}
	public void setAssignedToId(int assignedToId) {
		AssignedToId = assignedToId;
	}
	public void setDonotpubtoportal(String donotpubtoportal) {
		this.donotpubtoportal = donotpubtoportal;
	}
	public void setIntnotes(String intnotes) {
		this.intnotes = intnotes;
	}
	public void setLabId(long labId) {
		this.labId = labId;
	}
	public void setNotes(String notes) {
		this.notes = notes;
	}
	public void setPreintnotes(String preintnotes) {
		this.preintnotes = preintnotes;
	}
	public void setPrenotes(String prenotes) {
		this.prenotes = prenotes;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setTime(String time) {
		this.time = time;
	}
}
