/*
 * Holds one appointment as string fields plus an optional parsed Date. It derives two display
 * strings on demand: getDisplayDate reformats Date through DateHelper, and getDurationString turns
 * the Duration minutes into an hours-and-minutes phrase. Each result is cached in its own field on
 * first call. Appointments sort by appointmentDate through compareTo. writeToParcel and the
 * private Parcel constructor share one field order that includes the cached strings, so a copy
 * read back keeps whatever was already computed.
 */
package com.cynelix.emobile.pojo.patienthub;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import app.util.AppUtils;

import com.cynelix.emobile.utilities.DateHelper;

import java.util.Date;

public class Appointment implements Comparable<Appointment>, Parcelable {

    public String Time;

    public String Date;

    public String Duration;

    public String DateF;

    public String FacilityName;

    public String Time24;

    /**
     * This is the only field compareTo uses. It is set through setAppointmentDate, the public
     * field or the Parcel, and nothing here derives it from the string fields.
     */
    public Date appointmentDate;

    /**
     * Caches for the two derived strings; null means not yet computed.
     */
    public String displayDateString;

    public String durationString;

    /**
     * @return
     *         The appointmentDate
     */
    public Date getAppointmentDate() {
        return appointmentDate;
    }

    /**
     * 
     * @param appointmentDate
     *            The appointmentDate
     */
    public void setAppointmentDate(Date appointmentDate) {
        this.appointmentDate = appointmentDate;
    }

    /**
     * 
     * @return
     *         The Time
     */
    public String getTime() {
        return Time;
    }

    /**
     * 
     * @param Time
     *            The Time
     */
    public void setTime(String Time) {
        this.Time = Time;
    }

    /**
     * 
     * @return
     *         The Date
     */
    public String getDate() {
        return Date;
    }

    /**
     * 
     * @param Date
     *            The Date
     */
    public void setDate(String Date) {
        this.Date = Date;
    }

    /**
     * 
     * @return
     *         The Duration
     */
    public String getDuration() {
        return Duration;
    }

    /**
     * 
     * @param Duration
     *            The Duration
     */
    public void setDuration(String Duration) {
        this.Duration = Duration;
    }

    /**
     * 
     * @return
     *         The DateF
     */
    public String getDateF() {
        return DateF;
    }

    /**
     * 
     * @param DateF
     *            The DateF
     */
    public void setDateF(String DateF) {
        this.DateF = DateF;
    }

    /**
     * 
     * @return
     *         The FacilityName
     */
    public String getFacilityName() {
        return FacilityName;
    }

    /**
     * 
     * @param FacilityName
     *            The FacilityName
     */
    public void setFacilityName(String FacilityName) {
        this.FacilityName = FacilityName;
    }

    /**
     * 
     * @return
     *         The Time24
     */
    public String getTime24() {
        return Time24;
    }

    /**
     * 
     * @param Time24
     *            The Time24
     */
    public void setTime24(String Time24) {
        this.Time24 = Time24;
    }

    public String getDisplayDate() {
        // A null cache triggers the conversion. If convertDate itself returns null, the conversion
        // runs again on the next call.
        if (displayDateString == null) {
            displayDateString = DateHelper.getInstance().convertDate(Date, DateHelper.ECWDATEFORMATS.FORMAT_1,
                    DateHelper.ECWDATEFORMATS.FORMAT_2);
        }
        return displayDateString;
    }

    public String getDurationString() {
        if (durationString == null) {
            try {
                // Duration is read as whole minutes and split by 60. For example, "90" gives hours
                // 1 and minutes 30, producing "1 Hours 30 Minutes"; "45" gives "45 Minutes"; "1"
                // gives "1 Minute".
                int durationInMinute = AppUtils.parseIntOrZero(Duration, Appointment.class
                        .getSimpleName());
                int hours = durationInMinute / 60;
                int minutes = durationInMinute % 60;
                if (hours == 0) {
                    // Only values above 1 take the plural, so 0 minutes yields "0 Minute".
                    durationString = minutes > 1 ? minutes + " Minutes" : minutes + " Minute";
                } else {
                    // An exact hour count leaves the minute part empty but keeps the space after
                    // "Hours": "120" becomes "2 Hours ".
                    String minuteSuffix = minutes != 0 ? minutes > 1 ? minutes + " Minutes"
                            : minutes + " Minute" : "";
                    durationString = hours + " Hours " + minuteSuffix;
                }

            } catch (NumberFormatException e) {
                // On a parse failure the cache is set to an empty string rather than left null, so
                // the failure is logged once and not retried on later calls.
                durationString = "";
                Log.e(Appointment.class.getSimpleName(), "Error in parsing duration", e);
            }
        }
        return durationString;
    }

    @Override
    public int compareTo(Appointment another) {
        // Both appointments need a non-null appointmentDate; a null on either side throws
        // NullPointerException.
        return getAppointmentDate().compareTo(another.getAppointmentDate());
    }

    /*------------For Parcelable-----------------------------*/
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Time);
        dest.writeString(this.Date);
        dest.writeString(this.Duration);
        dest.writeString(this.DateF);
        dest.writeString(this.FacilityName);
        dest.writeString(this.Time24);
        // The Date is written as epoch milliseconds behind an int presence flag of 1 or 0. The
        // reader reads the long only when that flag is 1.
        if (appointmentDate != null) {
            dest.writeInt(1);
            dest.writeLong(this.appointmentDate.getTime());
        } else {
            dest.writeInt(0);
        }
        // The cached display strings are parcelled last. The Parcel constructor reads them last in
        // the same order.
        dest.writeString(this.displayDateString);
        dest.writeString(this.durationString);
    }

    private Appointment(Parcel in) {
        this.Time = in.readString();
        this.Date = in.readString();
        this.Duration = in.readString();
        this.DateF = in.readString();
        this.FacilityName = in.readString();
        this.Time24 = in.readString();
        int hasAppointmentDate = in.readInt();
        if (hasAppointmentDate == 1) {
            // Here Date, after new, names the java.util.Date type, not the String field of the
            // same name.
            this.appointmentDate = new Date(in.readLong());
        } else {
            this.appointmentDate = null;
        }
        this.displayDateString = in.readString();
        this.durationString = in.readString();
    }

    /**
     * Leaves every field null; callers fill them through the setters or the public fields.
     */
    public Appointment() {
    }

    public static final Parcelable.Creator<Appointment> CREATOR = new Parcelable.Creator<Appointment>() {
        @Override
        public Appointment createFromParcel(Parcel source) {
            return new Appointment(source);
        }

        @Override
        public Appointment[] newArray(int size) {
            return new Appointment[size];
        }
    };
}
