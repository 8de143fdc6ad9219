/*
 * Wraps a status string, a nested PatientVitalData and a pediatric flag as a Parcelable, written
 * and read back in that same order.
 */
package com.cynelix.emobile.pojo.refills.erx2017;

import android.os.Parcel;
import android.os.Parcelable;

public class VitalDetails implements Parcelable {
	public String status;
	public PatientVitalData patientVitalData;
	public boolean isPediatricPatient;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.status);
		dest.writeParcelable(this.patientVitalData, flags);
		// The flag is written as byte 1 or 0, and the constructor treats any nonzero byte as true.
		dest.writeByte(this.isPediatricPatient ? (byte) 1 : (byte) 0);
	}

	public static final Parcelable.Creator<VitalDetails> CREATOR = new Parcelable.Creator<VitalDetails>() {

		@Override
		public VitalDetails createFromParcel(Parcel source) {
			return new VitalDetails(source);
		}

		@Override
		public VitalDetails[] newArray(int size) {
			return new VitalDetails[size];
		}
	};

	public VitalDetails(Parcel in) {
		this.status = in.readString();
		// The nested vital data needs its own class loader to be rebuilt; the reads must keep the
		// write order of status, then data, then flag.
		this.patientVitalData = in.readParcelable(PatientVitalData.class
				.getClassLoader());
		this.isPediatricPatient = in.readByte() != 0;
	}

	public PatientVitalData getPatientVitalData() {
		return patientVitalData;
	}

	public String getStatus() {
		return status;
	}

	public boolean isPediatricPatient() {
		return isPediatricPatient;
	}
}
