/*
 * Holds seven string fields describing a patient record and implements Parcelable, so instances
 * can travel in an Android Parcel. writeToParcel and the Parcel constructor handle the fields in
 * one fixed order, and CREATOR lets Android rebuild single instances and arrays.
 */
package com.cynelix.emobile.pojo.newpatient;

import android.os.Parcel;
import android.os.Parcelable;

public class DuplicatePatient implements Parcelable {
	public String ufname;
	public String ulname;
	public String dob;
	public String sex;
	public String uminitial;
	public String suffix;
	public String upPhone;

	/**
	 * Android looks up CREATOR by this exact name when unparceling; newArray only allocates an
	 * array of null slots.
	 */
	public static final Creator<DuplicatePatient> CREATOR = new Creator<DuplicatePatient>() {

		@Override
		public DuplicatePatient createFromParcel(Parcel source) {
			return new DuplicatePatient(source);
		}

		@Override
		public DuplicatePatient[] newArray(int size) {
			return new DuplicatePatient[size];
		}
	};

	/**
	 * This is the only constructor, and its reads must follow exactly the write order: ufname,
	 * ulname, dob, sex, uminitial, suffix, upPhone. Adding a field in only one place shifts every
	 * later value.
	 */
	public DuplicatePatient(Parcel source) {
		this.ufname = source.readString();
		this.ulname = source.readString();
		this.dob = source.readString();
		this.sex = source.readString();
		this.uminitial = source.readString();
		this.suffix = source.readString();
		this.upPhone = source.readString();
	}

	public String getDob() {
		return dob;
	}

	public String getSex() {
		return sex;
	}

	public String getSuffix() {
		return suffix;
	}

	public String getUfname() {
		return ufname;
	}

	public String getUlname() {
		return ulname;
	}

	public String getUminitial() {
		return uminitial;
	}

	public String getUpPhone() {
		return upPhone;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.ufname);
		dest.writeString(this.ulname);
		dest.writeString(this.dob);
		dest.writeString(this.sex);
		dest.writeString(this.uminitial);
		dest.writeString(this.suffix);
		dest.writeString(this.upPhone);
	}

}
