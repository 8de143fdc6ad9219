/*
 * Holds two integer ids and a list of DuplicatePatient entries; the list has a getter but no
 * setter, so it is set by assigning the public field directly.
 */
package com.cynelix.emobile.pojo.newpatient;

import java.util.List;

public class NewPatient {

	public int emrpatientid;

	public int portalpatientid;

	public List<DuplicatePatient> duplicatePatients;

	public List<DuplicatePatient> getDuplicatePatients() {
		return duplicatePatients;
	}

	public int getEmrpatientid() {
		return emrpatientid;
	}

	public int getPortalpatientid() {
		return portalpatientid;
	}

	public void setEmrpatientid(int emrpatientid) {
		this.emrpatientid = emrpatientid;
	}

	public void setPortalpatientid(int portalpatientid) {
		this.portalpatientid = portalpatientid;
	}

}
