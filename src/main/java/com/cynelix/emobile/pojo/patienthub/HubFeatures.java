/*
 * Holds nine feature entries, one string each, with getters and setters and nothing that reads or
 * checks the values.
 */
package com.cynelix.emobile.pojo.patienthub;

public class HubFeatures {
	/**
	 * These fields start with a capital letter, so each setter's lowercase parameter differs from
	 * the field name and no this qualifier is needed there.
	 */
	public String Appointments;
	public String Encounters;
	public String Labs;
	public String MedicalSummary;
	public String NewBilling;
	public String NewTelEncounters;
	public String OrderDi;
	public String OrderLab;
	public String ePrescription;

	public String getAppointments() {
		return Appointments;
	}

	public String getEncounters() {
		return Encounters;
	}

	public String getLabs() {
		return Labs;
	}

	public String getMedicalSummary() {
		return MedicalSummary;
	}

	public String getNewBilling() {
		return NewBilling;
	}

	public String getNewTelEncounters() {
		return NewTelEncounters;
	}

	public String getOrderDi() {
		return OrderDi;
	}

	public String getOrderLab() {
		return OrderLab;
	}

	public String getePrescription() {
		return ePrescription;
	}

	public void setAppointments(String appointments) {
		Appointments = appointments;
	}

	public void setEncounters(String encounters) {
		Encounters = encounters;
	}

	public void setLabs(String labs) {
		Labs = labs;
	}

	public void setMedicalSummary(String medicalSummary) {
		MedicalSummary = medicalSummary;
	}

	public void setNewBilling(String newBilling) {
		NewBilling = newBilling;
	}

	public void setNewTelEncounters(String newTelEncounters) {
		NewTelEncounters = newTelEncounters;
	}

	public void setOrderDi(String orderDi) {
		OrderDi = orderDi;
	}

	public void setOrderLab(String orderLab) {
		OrderLab = orderLab;
	}

	public void setePrescription(String ePrescription) {
		// ePrescription shares its name with the parameter, so this is required here; without it
		// the assignment would only set the parameter to itself.
		this.ePrescription = ePrescription;
	}

}
