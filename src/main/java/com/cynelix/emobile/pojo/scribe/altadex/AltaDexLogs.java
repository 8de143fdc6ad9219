/*
 * One AltaDex log entry (time, user name parts, scribe note and UTC flag) that is shown as a plain
 * list row and passed between Android components through a Parcel. Text getters run each field
 * through AppUtils.defaultIfEmpty with an empty fallback, while parceling uses the raw fields.
 * writeToParcel and the private Parcel constructor must handle the five fields in the same order.
 */
package com.cynelix.emobile.pojo.scribe.altadex;

import android.os.Parcel;
import android.os.Parcelable;

import app.ui.widgets.RowItem;
import app.util.AppUtils;

import com.cynelix.emobile.utilities.DateHelper;

public class AltaDexLogs implements RowItem, Parcelable {
    public String time;
    public String userFName;
    public String userLName;
    public String scribeNote;
    public int isUtcTime;


    public String getDate() {
        // Converts the raw time from FORMAT_9 to FORMAT_4. AltaDex groups logs by this
        // value.
        return DateHelper.getInstance().convertDate(getTime(), DateHelper.ECWDATEFORMATS.FORMAT_9, DateHelper.ECWDATEFORMATS.FORMAT_4);
    }

    public String getModifiedBy() {
        // Builds "Last First" and trims it, so a missing part leaves no stray space before
        // title-casing; for example, last "" and first "ANN" gives " ANN", which trims to "ANN".
        return AppUtils.toTitleCase((AppUtils.defaultIfEmpty(getUserLName(), "") + " " + AppUtils.defaultIfEmpty(getUserFName(), "")).trim());
    }

    public String getScribeNote() {
        return AppUtils.defaultIfEmpty(scribeNote, "");
    }

    public String getTime() {
        return AppUtils.defaultIfEmpty(time, "");
    }

    public String getUserFName() {
        return AppUtils.defaultIfEmpty(userFName, "");
    }

    public String getUserLName() {
        return AppUtils.defaultIfEmpty(userLName, "");
    }

    public int isUtcTime() {
        return isUtcTime;
    }

    public static final Creator<AltaDexLogs> CREATOR = new Creator<AltaDexLogs>() {
        @Override
        public AltaDexLogs createFromParcel(Parcel in) {
            return new AltaDexLogs(in);
        }

        @Override
        public AltaDexLogs[] newArray(int size) {
            return new AltaDexLogs[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean isSection() {
        // Each entry is an ordinary row and is never treated as a section header by the list
        // widget.
        return false;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the raw fields rather than the defaulted getter values, so a null string is still
        // null after the round trip.
        dest.writeString(time);
        dest.writeString(userFName);
        dest.writeString(userLName);
        dest.writeString(scribeNote);
        dest.writeInt(isUtcTime);
    }

    /**
     * Reads in exactly the order writeToParcel writes; swapping two string reads would put, say,
     * the first name into userLName, and it is private so only CREATOR builds instances from a
     * Parcel.
     */
    private AltaDexLogs(Parcel parcel) {
        time = parcel.readString();
        userFName = parcel.readString();
        userLName = parcel.readString();
        scribeNote = parcel.readString();
        isUtcTime = parcel.readInt();
    }
}
