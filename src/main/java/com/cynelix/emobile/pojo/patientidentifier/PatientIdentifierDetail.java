/*
 * Holds a patient's identifying fields as strings and passes them between Android components as a
 * Parcelable. Each getter hands its field to AppUtils.defaultIfEmpty with an empty-string default,
 * while writeToParcel writes the raw fields, so the parcel carries whatever the fields hold. The
 * Parcel constructor reads the nine strings in the order writeToParcel writes them.
 */
package com.cynelix.emobile.pojo.patientidentifier;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.AppUtils;

public class PatientIdentifierDetail implements Parcelable{
	
	public String accountNumber;
	public String dateOfBirth;
	public String firstName;
	public String id;
	public String lastName;
	public String middleInitial;
	public String sex;
	public String suffix;
	public String ptAge;

	public String getAccountNumber() {
		return AppUtils.defaultIfEmpty(accountNumber, "");
	}

	public String getDateOfBirth() {
		return AppUtils.defaultIfEmpty(dateOfBirth, "");
	}

	public String getFirstName() {
		return AppUtils.defaultIfEmpty(firstName, "");
	}

	public String getId() {
		return AppUtils.defaultIfEmpty(id, "");
	}

	public String getLastName() {
		return AppUtils.defaultIfEmpty(lastName, "");
	}

	public String getMiddleInitial() {
		return AppUtils.defaultIfEmpty(middleInitial, "");
	}

	public String getPtAge() {
		return AppUtils.defaultIfEmpty(ptAge, "");
	}

	public String getSex() {
		return AppUtils.defaultIfEmpty(sex, "");
	}

	public String getSuffix() {
		return AppUtils.defaultIfEmpty(suffix, "");
	}

	public static final Parcelable.Creator<PatientIdentifierDetail> CREATOR = new Parcelable.Creator<PatientIdentifierDetail>() {
		public PatientIdentifierDetail createFromParcel(Parcel in) {
			return new PatientIdentifierDetail(in);
		}

		public PatientIdentifierDetail[] newArray(int size) {
			return new PatientIdentifierDetail[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	public PatientIdentifierDetail() {

	}
	/**
	 * Sets only names, birth date and sex; accountNumber, id, middleInitial, suffix and ptAge stay
	 * null until assigned directly.
	 */
	public PatientIdentifierDetail(String lastName, String firstName,String dateOfBirth,String sex) {
		this.lastName=lastName;
		this.firstName=firstName;
		this.dateOfBirth=dateOfBirth;
		this.sex=sex;
	}

	/**
	 * Same as the four-argument form plus ptAge; the remaining identifier fields stay null.
	 */
	public PatientIdentifierDetail(String lastName, String firstName,String dateOfBirth,String sex,String age) {
		this.lastName=lastName;
		this.firstName=firstName;
		this.dateOfBirth=dateOfBirth;
		this.sex=sex;
		this.ptAge=age;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Order must match the Parcel constructor field for field, because the strings are read
		// back by position only.
		dest.writeString(accountNumber);
		dest.writeString(dateOfBirth);
		dest.writeString(firstName);
		dest.writeString(id);
		dest.writeString(lastName);
		dest.writeString(middleInitial);
		dest.writeString(sex);
		dest.writeString(suffix);
		dest.writeString(ptAge);
	}
	/**
	 * Public here, so callers can also build an instance from a Parcel without going through
	 * CREATOR.
	 */
	public PatientIdentifierDetail(Parcel in) {
		super();
		this.accountNumber = in.readString();
		this.dateOfBirth = in.readString();
		this.firstName = in.readString();
		this.id = in.readString();
		this.lastName = in.readString();
		this.middleInitial = in.readString();
		this.sex = in.readString();
		this.suffix = in.readString();
		this.ptAge = in.readString();
	}


}
