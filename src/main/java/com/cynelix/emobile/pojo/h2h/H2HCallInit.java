/*
 * Carries the result of starting a call: a running-call flag and message, a call log id, a long
 * cts and a token, which can be sent through a Parcel. The only constructor is private and takes a
 * Parcel, so in this code instances are created only through CREATOR.
 */
package com.cynelix.emobile.pojo.h2h;

import android.os.Parcel;
import android.os.Parcelable;

public class H2HCallInit implements Parcelable{

    public boolean callIsRunning;
    public String runningCallMsg;
    public String callLogId;
    public long cts;
    public String token;

    public String getCallLogId() {
        return callLogId;
    }

    public long getCts() {
        return cts;
    }

    public String getRunningCallMsg() {
        return runningCallMsg;
    }

    public String getToken() {
        return token;
    }

    public boolean isCallIsRunning() {
        return callIsRunning;
    }

    public static final Creator<H2HCallInit> CREATOR  = new Creator<H2HCallInit>() {
        @Override
        public H2HCallInit createFromParcel(Parcel in) {
            return new H2HCallInit(in);
        }

        @Override
        public H2HCallInit[] newArray(int size) {
            return new H2HCallInit[size];
        }
    };

    /**
     * The read order is int, string, string, long, string, the same as writeToParcel.
     */
    private H2HCallInit(Parcel in) {
        // The boolean travels as an int, 1 for true and 0 for false; on reading, any value other
        // than 1 becomes false.
        callIsRunning = in.readInt() == 1;
        runningCallMsg = in.readString();
        callLogId = in.readString();
        cts = in.readLong();
        token = in.readString();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt( callIsRunning ?  1 : 0);
        dest.writeString( runningCallMsg);
        dest.writeString( callLogId);
        dest.writeLong(cts);
        dest.writeString(token);
    }
}
