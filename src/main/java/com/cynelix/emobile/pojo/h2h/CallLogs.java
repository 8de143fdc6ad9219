/*
 * Holds one call record that Gson fills from JSON by its SerializedName keys and that Android
 * passes between components as a Parcelable. The Parcel constructor reads the sixteen fields in
 * exactly the order writeToParcel writes them, with four ints placed among the strings, so the two
 * lists together form one wire format. The getters return the raw field values with no conversion.
 */
package com.cynelix.emobile.pojo.h2h;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Call log entry that can travel in a Parcel. Several SerializedName keys differ from the Java field names,
 * so a field can be renamed in Java without touching its key string.
 */
public class CallLogs implements Parcelable{

    @SerializedName("patient_name")
    public String patientName;

    @SerializedName("managed_by_name")
    public String managedByName;

    @SerializedName("relation")
    public String relation;

    @SerializedName("cell_no")
    public String cellNo;

    /**
     * Despite UTC in the field name, this is the "call_ts" string as received, and nothing here
     * parses it or converts its time zone; the same holds for the separate date and time strings
     * below.
     */
    @SerializedName("call_ts")
    public String callTsUTC;

    @SerializedName("device_type")
    public int deviceType;

    @SerializedName("device_type_text")
    public String deviceTypeText;

    @SerializedName("caller_name")
    public String callerName;

    @SerializedName("call_type")
    public int callType;

    @SerializedName("call_initiated_from")
    public String callInitiatedFrom;

    /**
     * The "call_status" key maps to a field named statusErrId, so the JSON call status arrives
     * here; if the field is renamed, the key must stay the same.
     */
    @SerializedName("call_status")
    public int statusErrId;

    /**
     * The duration arrives both as this int and as the call_duration_in_minutes string, and both
     * are kept as delivered because nothing here derives one from the other.
     */
    @SerializedName("call_duration")
    public int callDuration;

    @SerializedName("call_duration_in_minutes")
    public String callDurationInMinutes;

    @SerializedName("call_status_text")
    public String callStatusText;

    @SerializedName("call_ts_date")
    public String callTsUTCDate;

    @SerializedName("call_ts_time")
    public String callTsUTCTime;


    /**
     * Android looks up this static field by the name CREATOR to rebuild CallLogs objects and
     * arrays from a Parcel, so it must stay public, static and named exactly this.
     */
    public static final Creator<CallLogs> CREATOR  = new Creator<CallLogs>() {
        @Override
        public CallLogs createFromParcel(Parcel in) {
            return new CallLogs(in);
        }

        @Override
        public CallLogs[] newArray(int size) {
            return new CallLogs[size];
        }
    };

    /**
     * Each read must match writeToParcel in position and type: string, string, string, string,
     * string, int, string, string, int, string, int, int, then four strings. Reading an int where
     * a string was written shifts every later field.
     */
    public CallLogs(Parcel in) {
        patientName = in.readString();
        managedByName = in.readString();
        relation = in.readString();
        cellNo = in.readString();
        callTsUTC = in.readString();
        deviceType = in.readInt();
        deviceTypeText = in.readString();
        callerName =  in.readString();
        callType = in.readInt();
        callInitiatedFrom = in.readString();
        statusErrId = in.readInt();
        callDuration = in.readInt();
        callDurationInMinutes = in.readString();
        callStatusText = in.readString();
        callTsUTCDate = in.readString();
        callTsUTCTime = in.readString();
    }

    public int getCallDuration() {
        return callDuration;
    }

    public String getCallDurationInMinutes() {
        return callDurationInMinutes;
    }

    public String getCallInitiatedFrom() {
        return callInitiatedFrom;
    }

    public String getCallStatusText() {
        return callStatusText;
    }

    public String getCallTsUTC() {
        return callTsUTC;
    }

    public String getCallTsUTCDate() {
        return callTsUTCDate;
    }

    public String getCallTsUTCTime() {
        return callTsUTCTime;
    }

    public int getCallType() {
        return callType;
    }

    public String getCallerName() {
        return callerName;
    }

    public String getCellNo() {
        return cellNo;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public String getDeviceTypeText() {
        return deviceTypeText;
    }

    public String getManagedByName() {
        return managedByName;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getRelation() {
        return relation;
    }

    public int getStatusErrId() {
        return statusErrId;
    }


    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This write order is the contract with CallLogs(Parcel), so a new field must go in at the
     * same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(patientName);
        dest.writeString(managedByName);
        dest.writeString(relation);
        dest.writeString(cellNo);
        dest.writeString(callTsUTC);
        dest.writeInt(deviceType);
        dest.writeString(deviceTypeText);
        dest.writeString(callerName);
        dest.writeInt(callType);
        dest.writeString(callInitiatedFrom);
        dest.writeInt(statusErrId);
        dest.writeInt(callDuration);
        dest.writeString(callDurationInMinutes);
        dest.writeString(callStatusText);
        dest.writeString(callTsUTCDate);
        dest.writeString(callTsUTCTime);
    }
}
