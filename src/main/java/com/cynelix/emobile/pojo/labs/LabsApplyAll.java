/*
 * Bundles a list of LabObject entries with one patientid and one uid, so a single object carries
 * changes for several labs. labs is null until set, and an empty list carries no lab.
 */
package com.cynelix.emobile.pojo.labs;

import java.util.List;

public class LabsApplyAll {
	public List<LabObject> labs;
	public long patientid;
	public int uid;
	
	public List<LabObject> getLabs() {
		return labs;
	}
	public long getPatientid() {
		return patientid;
	}
	public int getUid() {
		return uid;
	}
	public void setLabs(List<LabObject> labs) {
		this.labs = labs;
	}
	public void setPatientid(long patientid) {
		this.patientid = patientid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
}
