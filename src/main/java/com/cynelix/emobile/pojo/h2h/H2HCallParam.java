/*
 * Mutable bundle of call parameters, built with the public no-arg constructor and setters, then
 * passed between components as a Parcelable. It holds ids, call type and context ints, names,
 * session and log ids, a long cts, token, key, connection id, and duration and status ints.
 * writeToParcel and the Parcel constructor share one fixed order of nineteen values, so a new
 * field must be inserted at the same spot in both. The fields are public, so they can change
 * without going through the setters.
 */
package com.cynelix.emobile.pojo.h2h;

import android.os.Parcel;
import android.os.Parcelable;

public class H2HCallParam implements Parcelable {
    public int patientId;
    public int managedHealowId;
    public int patientHealowId;
    public int callType;
    public int callContext;
    public String managedByName;
    public String managedByRelation;
    public String sessionId;
    public String cellNo;
    public String patientName;
    public String userFirstName;
    public String userLastName;
    public String callLogId;
    /**
     * The field is lower-case cts, but its accessors are getCTS and setCTS; in the Parcel it moves
     * with writeLong and readLong, not as an int.
     */
    public long cts;
    public String token;
    public String apiKey;
    public String patientCallConnectionId;
    /**
     * callDuration and callStatus are the last two values in the Parcel, right after
     * patientCallConnectionId.
     */
    public int callDuration;
    public int callStatus;

    public int getPatientId() {
        return patientId;
    }

    public int getManagedHealowId() {
        return managedHealowId;
    }

    public int getPatientHealowId() {
        return patientHealowId;
    }

    public int getCallType() {
        return callType;
    }

    public int getCallContext() {
        return callContext;
    }

    public String getManagedByName() {
        return managedByName;
    }

    public String getManagedByRelation() {
        return managedByRelation;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getCellNo() {
        return cellNo;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getUserFirstName() {
        return userFirstName;
    }

    public String getUserLastName() {
        return userLastName;
    }

    public String getCallLogId() {
        return callLogId;
    }

    public long getCTS() {
        return cts;
    }

    public String getToken() {
        return token;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getPatientCallConnectionId() {
        return patientCallConnectionId;
    }

    public int getCallDuration() {
        return callDuration;
    }

    public int getCallStatus() {
        return callStatus;
    }

    public void setPatientId(int patientId) {
        this.patientId = patientId;
    }

    public void setManagedHealowId(int managedHealowId) {
        this.managedHealowId = managedHealowId;
    }

    public void setPatientHealowId(int patientHealowId) {
        this.patientHealowId = patientHealowId;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public void setCallContext(int callContext) {
        this.callContext = callContext;
    }

    public void setManagedByName(String managedByName) {
        this.managedByName = managedByName;
    }

    public void setManagedByRelation(String managedByRelation) {
        this.managedByRelation = managedByRelation;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setCellNo(String cellNo) {
        this.cellNo = cellNo;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public void setUserFirstName(String userFirstName) {
        this.userFirstName = userFirstName;
    }

    public void setUserLastName(String userLastName) {
        this.userLastName = userLastName;
    }

    public void setCallLogId(String callLogId) {
        this.callLogId = callLogId;
    }

    public void setCTS(long cts) {
        this.cts = cts;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setPatientCallConnectionId(String patientCallConnectionId) {
        this.patientCallConnectionId = patientCallConnectionId;
    }

    public void setCallDuration(int callDuration) {
        this.callDuration = callDuration;
    }

    public void setCallStatus(int callStatus) {
        this.callStatus = callStatus;
    }

    /**
     * Android finds this static field by the name CREATOR when it rebuilds H2HCallParam objects or
     * arrays from a Parcel.
     */
    public static final Creator<H2HCallParam> CREATOR  = new Creator<H2HCallParam>() {
        @Override
        public H2HCallParam createFromParcel(Parcel in) {
            return new H2HCallParam(in);
        }

        @Override
        public H2HCallParam[] newArray(int size) {
            return new H2HCallParam[size];
        }
    };

    /**
     * Leaves every int at 0, cts at 0L and every string null until the setters run; Parcel writes
     * and reads null strings as null, so unset strings survive a round trip.
     */
    public H2HCallParam(){}

    /**
     * Reads five ints, eight strings, the long cts, three strings, then two ints. Any change to
     * this sequence must also be made in writeToParcel, or every value after the change is read
     * from the wrong slot.
     */
    public H2HCallParam(Parcel in) {
        patientId = in.readInt();
        managedHealowId = in.readInt();
        patientHealowId = in.readInt();
        callType = in.readInt();
        callContext = in.readInt();
        managedByName = in.readString();
        managedByRelation = in.readString();
        sessionId = in.readString();
        cellNo = in.readString();
        patientName = in.readString();
        userFirstName = in.readString();
        userLastName = in.readString();
        callLogId = in.readString();
        cts = in.readLong();
        token = in.readString();
        apiKey = in.readString();
        patientCallConnectionId = in.readString();
        callDuration = in.readInt();
        callStatus = in.readInt();
    }


    /**
     * Returns 0 because nothing parceled here is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Mirrors the constructor above: patientId through callContext first, callStatus last.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt( patientId);
        dest.writeInt( managedHealowId);
        dest.writeInt( patientHealowId);
        dest.writeInt( callType);
        dest.writeInt( callContext);
        dest.writeString( managedByName);
        dest.writeString( managedByRelation);
        dest.writeString( sessionId);
        dest.writeString( cellNo);
        dest.writeString( patientName);
        dest.writeString( userFirstName);
        dest.writeString( userLastName);
        dest.writeString( callLogId);
        dest.writeLong( cts);
        dest.writeString( token);
        dest.writeString( apiKey);
        dest.writeString( patientCallConnectionId);
        dest.writeInt(callDuration);
        dest.writeInt(callStatus);
    }
}
