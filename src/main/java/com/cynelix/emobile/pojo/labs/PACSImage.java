/*
 * Carries a property name and an image URL as an Android Parcelable, so instances can be written
 * to and rebuilt from a Parcel through CREATOR; both getters turn null or empty values into an
 * empty string.
 */
package com.cynelix.emobile.pojo.labs;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class PACSImage implements Parcelable {

	public static final Parcelable.Creator<PACSImage> CREATOR = new Creator<PACSImage>() {
		@Override
		public PACSImage createFromParcel(Parcel source) {
			return new PACSImage(source);
		}

		@Override
		public PACSImage[] newArray(int size) {
			return new PACSImage[size];
		}
	};

	public String imageURL;

	public String propName;

	public String getImageURL() {
		// TextUtils.isEmpty is true for both null and zero length, so this getter never returns
		// null.
		String imageUrl = TextUtils.isEmpty(this.imageURL) ? "" : imageURL;
		return imageUrl;
	}

	public String getPropName() {
		String propName = TextUtils.isEmpty(this.propName) ? "" : this.propName;
		return propName;
	}

	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}

	public void setPropName(String propName) {
		this.propName = propName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This write order must match the read order in the Parcel constructor, or the two values
		// come back swapped.
		dest.writeString(propName);
		dest.writeString(imageURL);
	}

	public PACSImage() {

	}

	private PACSImage(Parcel in) {
		this.propName = in.readString();
		this.imageURL = in.readString();
	}

}
