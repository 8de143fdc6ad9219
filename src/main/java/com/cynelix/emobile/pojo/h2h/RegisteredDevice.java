/*
 * One device entry as listed by H2HRegisteredDevice: id, name, type and cell number strings plus
 * an int isThisDevice, sendable as a Parcelable. The Parcel constructor reads the four strings and
 * then the int, in the same order as writeToParcel.
 */
package com.cynelix.emobile.pojo.h2h;

import android.os.Parcel;
import android.os.Parcelable;

public class RegisteredDevice implements Parcelable{
    public String deviceId;
    public String deviceName;
    public String deviceType;
    public String registeredCellNo;
    /**
     * This is an int, not a boolean, and moves through writeInt and readInt, so any value, not
     * just 0 or 1, comes through a round trip unchanged.
     */
    public int isThisDevice;

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public int getIsThisDevice() {
        return isThisDevice;
    }

    public String getRegisteredCellNo() {
        return registeredCellNo;
    }

    /**
     * Android finds this static field by the name CREATOR when it rebuilds RegisteredDevice
     * objects or arrays from a Parcel.
     */
    public static final Creator<RegisteredDevice> CREATOR  = new Creator<RegisteredDevice>() {
        @Override
        public RegisteredDevice createFromParcel(Parcel in) {
            return new RegisteredDevice(in);
        }

        @Override
        public RegisteredDevice[] newArray(int size) {
            return new RegisteredDevice[size];
        }
    };

    /**
     * Public, so code can also call it directly with a Parcel; it must read in the same order as
     * writeToParcel, four strings and then the int.
     */
    public RegisteredDevice(Parcel in) {
        deviceId = in.readString();
        deviceName = in.readString();
        deviceType = in.readString();
        registeredCellNo = in.readString();
        isThisDevice = in.readInt();
    }

    /**
     * Returns 0 because nothing here is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A field added here must be read back at the same position in RegisteredDevice(Parcel).
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString( deviceId);
        dest.writeString( deviceName);
        dest.writeString( deviceType);
        dest.writeString( registeredCellNo);
        dest.writeInt(isThisDevice);
    }
}
