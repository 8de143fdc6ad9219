/*
 * Carries a patient's height and weight readings, each as a value, unit of measure and observation
 * date, across Android components as a Parcelable. Every getter passes its field to
 * AppUtils.defaultIfEmpty with "" as the default. The constructor and writeToParcel both use the
 * order height unit, weight date, height value, height date, weight unit, weight value. Because
 * that order interleaves height and weight, a new field must sit at the same position in both
 * lists.
 */
package com.cynelix.emobile.pojo.refills.erx2017;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.AppUtils;

public class PatientVitalData implements Parcelable {

    public String htObservationDate;
    public String htUnitOfMeasure;
    public String htValue;
    public String wtUnitOfMeasure;
    public String wtObservationDate;
    public String wtValue;

    /**
     * Reads six untagged strings by position. Swapping any two reads would silently exchange those
     * two values instead of failing.
     */
    public PatientVitalData(Parcel in) {
        htUnitOfMeasure = in.readString();
        wtObservationDate = in.readString();
        htValue = in.readString();
        htObservationDate = in.readString();
        wtUnitOfMeasure = in.readString();
        wtValue = in.readString();
    }

    public String getHtObservationDate() {
        return AppUtils.defaultIfEmpty(htObservationDate, "");
    }

    public String getHtUnitOfMeasure() {
        return AppUtils.defaultIfEmpty(htUnitOfMeasure, "");
    }

    public String getHtValue() {
        return AppUtils.defaultIfEmpty(htValue, "");
    }

    public String getWtObservationDate() {

        return AppUtils.defaultIfEmpty(wtObservationDate, "");
    }

    public String getWtUnitOfMeasure() {
        return AppUtils.defaultIfEmpty(wtUnitOfMeasure, "");
    }

    public String getWtValue() {
        return AppUtils.defaultIfEmpty(wtValue, "");
    }

    public static final Creator<PatientVitalData> CREATOR = new Creator<PatientVitalData>() {
        @Override
        public PatientVitalData createFromParcel(Parcel in) {
            return new PatientVitalData(in);
        }

        @Override
        public PatientVitalData[] newArray(int size) {
            return new PatientVitalData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must mirror the constructor entry for entry.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(htUnitOfMeasure);
        dest.writeString(wtObservationDate);
        dest.writeString(htValue);
        dest.writeString(htObservationDate);
        dest.writeString(wtUnitOfMeasure);
        dest.writeString(wtValue);
    }
}
