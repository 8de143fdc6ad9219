/*
 * Holds a session's API key, master session, master token and a telemed flag, all as strings, and
 * passes them through an Android Parcel. The public Parcel constructor reads the four strings in
 * the same order writeToParcel writes them, so the two must change together.
 */
package com.cynelix.emobile.pojo.soltevan;

import android.os.Parcel;
import android.os.Parcelable;

public class MasterSessionDetails implements Parcelable {

	public String apiKey;
	public String masterSession;
	public String masterToken;
	public String telemedEnabledForUser;

	public MasterSessionDetails(Parcel in) {
		this.apiKey = in.readString();
		this.masterSession = in.readString();
		this.masterToken = in.readString();
		this.telemedEnabledForUser = in.readString();
	}

	public String getApiKey() {
		return apiKey;
	}

	public String getMasterSession() {
		return masterSession;
	}

	public String getMasterToken() {
		return masterToken;
	}

	public String getTelemedEnabledForUser() {
		return telemedEnabledForUser;
	}
	public boolean isTelemedEnabledForUser() {
		// True only when the stored text is "yes" in any letter case; null or any other text, such
		// as "true", gives false.
		return "yes".equalsIgnoreCase(telemedEnabledForUser);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(apiKey);
		dest.writeString(masterSession);
		dest.writeString(masterToken);
		dest.writeString(telemedEnabledForUser);

	}

	public static final Creator<MasterSessionDetails> CREATOR = new Creator<MasterSessionDetails>() {
		@Override
		public MasterSessionDetails createFromParcel(Parcel source) {
			return new MasterSessionDetails(source);
		}

		@Override
		public MasterSessionDetails[] newArray(int size) {
			return new MasterSessionDetails[size];
		}
	};
}
