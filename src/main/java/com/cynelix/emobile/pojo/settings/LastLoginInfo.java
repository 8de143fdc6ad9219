/*
 * Records one login's access time, host name and an int marking whether the time is UTC, and
 * passes them through an Android Parcel. The only constructor takes a Parcel and must read
 * accessTime, hostName and isUtcTime in the same order writeToParcel writes them, an order that
 * differs from the field declaration order.
 */
package com.cynelix.emobile.pojo.settings;

import android.os.Parcel;
import android.os.Parcelable;

public class LastLoginInfo implements Parcelable {

    public String accessTime;
    public int isUtcTime;
    public String hostName;

    public LastLoginInfo(Parcel in) {
        accessTime = in.readString();
        hostName = in.readString();
        isUtcTime = in.readInt();
    }

    public String getAccessTime() {
        return accessTime;
    }

    public String getHostName() {
        return hostName;
    }

    public int getIsUtcTime() {
        return isUtcTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accessTime);
        dest.writeString(hostName);
        dest.writeInt(isUtcTime);

    }

    public static final Creator<LastLoginInfo> CREATOR = new Creator<LastLoginInfo>() {
        @Override
        public LastLoginInfo createFromParcel(Parcel source) {
            return new LastLoginInfo(source);
        }

        @Override
        public LastLoginInfo[] newArray(int size) {
            return new LastLoginInfo[size];
        }
    };
}
