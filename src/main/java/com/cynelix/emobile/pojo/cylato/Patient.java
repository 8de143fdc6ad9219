/*
 * Holds one patient's identity and demographics and passes it between Android components as a
 * Parcelable, while also being marked Serializable. Equality and hashing rest on patientid alone,
 * so two instances with the same id but different names compare equal. Age and display birth date
 * are derived from dob through DateHelper on first read and then kept in their fields, so they
 * reflect dob as it stood at that first call.
 */
package com.cynelix.emobile.pojo.cylato;

import android.os.Parcel;
import android.os.Parcelable;

import com.cynelix.emobile.utilities.DateHelper;

import java.io.Serializable;

public class Patient implements Parcelable, Serializable{
    public String lname;
    public int patientid;
    public String dob;
    public String displayDOb;
    public String gender;

 	@Override
    public boolean equals(Object obj) {
        if (obj != null) {
            // Exact class comparison rather than instanceof, so a subclass instance is never equal
            // to a Patient even with the same id; the cast below cannot fail once this matches.
            if (obj.getClass() == Patient.class) {
                return this.patientid == ((Patient) obj).getPatientid();
            }
        }
 
        return false;
    }

    @Override
    public int hashCode() {
        // Returns the same id that equals compares, so equal patients always share a hash code.
        return patientid;
    }


    public String getLname() {
        return lname;
    }

    public int getPatientid() {
        return patientid;
    }

    public String getDob() {
        return dob;
    }

    public String getGender() {
        return gender;
    }

    public String getFname() {
        return fname;
    }

    public String getAge() {
        // age starts as "", so the first call computes it from dob with FORMAT_1 and stores it;
        // later calls return the stored value, even after setDob, until age is set back to null or
        // empty.
        if(age==null || age.isEmpty())
            age = DateHelper.getInstance().calculateAge(getDob(), DateHelper.ECWDATEFORMATS.FORMAT_1);
        return age;
    }

    public String getPhone() {
        return phone;
    }

    public void setLname(String lname) {
        this.lname = lname;
    }

    public void setPatientid(int patientid) {
        this.patientid = patientid;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getGenderShortForm() {
        return genderShortForm;
    }

    public void setGenderShortForm(String genderShortForm) {
        this.genderShortForm = genderShortForm;
    }
    public String fname;
    public String age="";
    public String genderShortForm="";
    public String phone="";

    public String getDisplayDob() {
        // Only null triggers conversion here, unlike getAge, so an empty displayDOb is returned as
        // is.
        if(displayDOb==null)
        displayDOb = DateHelper.getInstance().convertDate(this.getDob(), DateHelper.ECWDATEFORMATS.FORMAT_1, DateHelper.ECWDATEFORMATS.FORMAT_3);
        return displayDOb;
    }

    @Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
        // Must stay in the same order as the Parcel constructor reads, since values come back by
        // position; moving one write shifts every later read.
        out.writeString(lname);
        out.writeInt(patientid);
        out.writeString(dob);
        out.writeString(displayDOb);
        out.writeString(gender);
        out.writeString(fname);
        out.writeString(age);
        out.writeString(genderShortForm);
        out.writeString(phone);
	}
	
 	public static final Parcelable.Creator<Patient> CREATOR = new Parcelable.Creator<Patient>() {
			public Patient createFromParcel(Parcel in) {
				return new Patient(in);
			}

			public Patient[] newArray(int size) {
				return new Patient[size];
			}
	};
	private Patient(Parcel in)
	{
        // The field initializers for age, genderShortForm and phone run before this body and are
        // then overwritten by the parcel values.
        lname = in.readString();
        patientid = in.readInt();
        dob = in.readString();
        displayDOb = in.readString();
        gender = in.readString();
        fname = in.readString();
        age = in.readString();
        genderShortForm = in.readString();
        phone = in.readString();

	}
    public Patient() {
    }
}
