/*
 * Sorts a new-patient field into text, date or spinner input from its three numeric codes, then
 * inflates the row layout for that kind.
 */
package com.cynelix.emobile.module.newpatient;

import android.view.LayoutInflater;
import android.view.View;

import com.cynelix.emobile.R;
import com.cynelix.emobile.pojo.newpatient.NewPatientField;

public enum PatientFieldType {
	TEXT, DATE, SPINNER;
	
	public static PatientFieldType getType(NewPatientField field) {
		final int fieldtype = field.getFieldtype(),
				fielddatatype = field.getFielddatatype(),
				selectOptionType = field.getSelectOptionType();
		
		// Text needs option type 0. So fieldtype 2, datatype 0, option 1 skips this branch and
		// gives SPINNER, while any unmatched combination falls back to TEXT.
		if(fieldtype >= 1 && fieldtype <= 5 && fielddatatype == 0
				&& selectOptionType == 0) {
			return TEXT;
		} else if(fieldtype == 1 && fielddatatype == 1) {
			return DATE;
		} else if(fieldtype == 2 && fielddatatype == 0
				&& (selectOptionType == 1 || selectOptionType == 2)) {
			return SPINNER;
		} else {
			return TEXT;
		}
	}
	
	public View getView(LayoutInflater inflater) {
		View view = null;
		
		if (this == TEXT) {
			view = inflater.inflate(R.layout.new_patient_text, null);
		} else if (this == DATE) {
			view = inflater.inflate(R.layout.new_patient_date, null);
		} else if (this == SPINNER) {
			view = inflater.inflate(R.layout.new_patient_spinner, null);
		}
		
		return view;
	}
}
