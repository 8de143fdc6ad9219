/*
 * Pairs a status string with a nested SaveAndDoneResponse and parcels both; writeToParcel and the
 * Parcel constructor must keep the same order, status first.
 */
package com.cynelix.emobile.pojo.charges;

import android.os.Parcel;
import android.os.Parcelable;

public class SaveAndDoneCharges implements Parcelable {

	public String status;
	public SaveAndDoneResponse response;

	public SaveAndDoneResponse getResponse() {
		return response;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * Reads status, then the nested response through SaveAndDoneResponse's class loader so the
	 * nested object can be created; a null response written by writeParcelable comes back as null.
	 */
	public SaveAndDoneCharges(Parcel source) {
		status = source.readString();
		response = source.readParcelable(SaveAndDoneResponse.class
				.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(status);
		dest.writeParcelable(response, flags);
	}

	public static final Parcelable.Creator<SaveAndDoneCharges> CREATOR = new Creator<SaveAndDoneCharges>() {

		@Override
		public SaveAndDoneCharges createFromParcel(Parcel source) {
			return new SaveAndDoneCharges(source);
		}

		@Override
		public SaveAndDoneCharges[] newArray(int size) {
			return new SaveAndDoneCharges[size];
		}
	};

}
