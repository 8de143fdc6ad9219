/*
 * Holds a video session's API key, token and session value as strings, built either from explicit
 * values or from an Android Parcel. writeToParcel writes apiKey, videoToken and videoSession in
 * that order, and the Parcel constructor reads them back the same way, matching the argument order
 * of the three-string constructor.
 */
package com.cynelix.emobile.pojo.soltevan;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoSessionDetails implements Parcelable {

	public String apiKey;
	public String videoToken;
	public String videoSession;

	public VideoSessionDetails(Parcel in) {
		this.apiKey = in.readString();
		this.videoToken = in.readString();
		this.videoSession = in.readString();
	}

	/**
	 * Stores the arguments without checks, so null values pass straight through to the getters and
	 * the Parcel.
	 */
	public VideoSessionDetails(String apiKey, String videoToken,
			String videoSession) {
		this.apiKey = apiKey;
		this.videoToken = videoToken;
		this.videoSession = videoSession;
	}

	public String getApiKey() {
		return apiKey;
	}

	public String getVideoSession() {
		return videoSession;
	}

	public String getVideoToken() {
		return videoToken;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(apiKey);
		dest.writeString(videoToken);
		dest.writeString(videoSession);

	}

	public static final Creator<VideoSessionDetails> CREATOR = new Creator<VideoSessionDetails>() {
		@Override
		public VideoSessionDetails createFromParcel(Parcel source) {
			return new VideoSessionDetails(source);
		}

		@Override
		public VideoSessionDetails[] newArray(int size) {
			return new VideoSessionDetails[size];
		}
	};
}
