/*
 * Holds a uid and a touchid_token and carries them between Android components as a Parcelable.
 * writeToParcel writes uid and then touchid_token, and the private Parcel constructor reads them
 * in that same order, so the two must change together. The only declared constructor is private,
 * so code outside the class cannot create one with new; the platform creates instances through
 * CREATOR when it unparcels.
 */
package com.cynelix.emobile.pojo.authentication;

import android.os.Parcel;
import android.os.Parcelable;

public class TouchIdToken implements Parcelable {

    public String uid;

    public String touchid_token;

    public String getTouchIdToken() {
        return touchid_token;
    }

    public String getUid() {
        return uid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(touchid_token);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<TouchIdToken> CREATOR = new Parcelable.Creator<TouchIdToken>() {
        @Override
        public TouchIdToken createFromParcel(Parcel in) {
            return new TouchIdToken(in);
        }

        @Override
        public TouchIdToken[] newArray(int size) {
            return new TouchIdToken[size];
        }
    };

    private TouchIdToken(Parcel in) {
        uid = in.readString();
        touchid_token = in.readString();
    }
}
