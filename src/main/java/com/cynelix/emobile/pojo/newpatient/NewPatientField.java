/*
 * Describes one form field with numeric and string attributes, and resolves a PatientFieldType for
 * it lazily. getFieldType passes this object to PatientFieldType.getType on the first call and
 * caches the result in patientFieldType. Later changes to the other fields leave the cached type
 * as it was unless patientFieldType is set back to null.
 */
package com.cynelix.emobile.pojo.newpatient;

import com.cynelix.emobile.module.newpatient.PatientFieldType;

public class NewPatientField {
	public int id;
	public String fieldname;
	public String fieldlable;
	public int fieldtype;
	public int displayindex;
	public int isMandatory;
	public int fielddatatype;
	public String fieldwidth;
	public int selectOptionType;

	/**
	 * Field type, resolved lazily from this field
	 * */
	public PatientFieldType patientFieldType;

	public int getDisplayindex() {
		return displayindex;
	}

	public PatientFieldType getFieldType() {
		// If getType returns null, the cache stays empty and the lookup runs again on every call.
		if (patientFieldType == null)
			this.patientFieldType = PatientFieldType.getType(this);
		return patientFieldType;
	}

	public int getFielddatatype() {
		return fielddatatype;
	}

	public String getFieldlable() {
		return fieldlable;
	}

	public String getFieldname() {
		return fieldname;
	}

	public int getFieldtype() {
		return fieldtype;
	}

	public String getFieldwidth() {
		return fieldwidth;
	}

	public int getId() {
		return id;
	}

	public int getSelectOptionType() {
		return selectOptionType;
	}

	/**
	 * Returns the stored int rather than a boolean, so callers decide how to read its value.
	 */
	public int isMandatory() {
		return isMandatory;
	}

	public void setDisplayindex(int displayindex) {
		this.displayindex = displayindex;
	}

	public void setFielddatatype(int fielddatatype) {
		this.fielddatatype = fielddatatype;
	}

	public void setFieldlable(String fieldlable) {
		this.fieldlable = fieldlable;
	}

	public void setFieldname(String fieldname) {
		this.fieldname = fieldname;
	}

	public void setFieldtype(int fieldtype) {
		this.fieldtype = fieldtype;
	}

	public void setFieldwidth(String fieldwidth) {
		this.fieldwidth = fieldwidth;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * The setter is named setMandatory while the field is isMandatory; it stores the int
	 * unchanged.
	 */
	public void setMandatory(int isMandatory) {
		this.isMandatory = isMandatory;
	}

	public void setSelectOptionType(int selectOptionType) {
		this.selectOptionType = selectOptionType;
	}

}
