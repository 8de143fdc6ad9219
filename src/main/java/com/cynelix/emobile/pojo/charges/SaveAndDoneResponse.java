/*
 * Holds the failed-charges text and a message, and parcels them as two strings.
 */
package com.cynelix.emobile.pojo.charges;

import android.os.Parcel;
import android.os.Parcelable;

public class SaveAndDoneResponse implements Parcelable {

	public String failedCharges;
	public String message;

	public String getFailedCharges() {
		return failedCharges;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * Reads failedCharges then message, matching writeToParcel; swapping either side would swap
	 * the two values on arrival. With no no-argument constructor, instances come from here or from
	 * CREATOR.
	 */
	public SaveAndDoneResponse(Parcel source) {
		failedCharges = source.readString();
		message = source.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(failedCharges);
		dest.writeString(message);
	}

	public static final Parcelable.Creator<SaveAndDoneResponse> CREATOR = new Creator<SaveAndDoneResponse>() {

		@Override
		public SaveAndDoneResponse createFromParcel(Parcel source) {
			return new SaveAndDoneResponse(source);
		}

		@Override
		public SaveAndDoneResponse[] newArray(int size) {
			return new SaveAndDoneResponse[size];
		}
	};
}
