/*
 * Holds a facility's string id and name for list rows and Parcel transfer. Two facilities are
 * equal when both name and id match, while sorting compares names only, ignoring case.
 */
package com.cynelix.emobile.pojo.patienthub;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import app.ui.widgets.RowItem;

public class Facility implements Parcelable, RowItem, Comparable {
    public String facid;

    public String name;

    public Facility() {
    }

    public Facility(String facilityId, String facName) {
        this.facid = facilityId;
        this.name = facName;
    }

    public String getFacid() {
        return facid;
    }

    /**
     * The string id is parsed on every call; a null or non-numeric facid throws
     * NumberFormatException.
     */
    public int getId() {
        return Integer.parseInt(facid);
    }

    public String getName() {
        return name;
    }

    public boolean isSection() {
        return false;
    }

    public void setFacid(String id) {
        this.facid = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Facility) {
            // This object's name and facid must be non-null, or the comparison throws
            // NullPointerException. Nulls on the other object just make the result false.
            if (this.getName().equals(((Facility) obj).getName())
                    && this.getFacid().equals(((Facility) obj).getFacid())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Adds the two string hashes, so facilities that are equal hash alike. A null name or
        // facid throws here too.
        return this.getName().hashCode() + this.getFacid().hashCode();

    }

    /*------------For Parcelable-----------------------------*/
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The name is written before facid, and the Parcel constructor reads them in this same
        // order.
        dest.writeString(this.name);
        dest.writeString(this.facid);
    }

    // constructor to construct object from parcel
    private Facility(Parcel in) {
        this.name = in.readString();
        this.facid = in.readString();
    }

    public static final Parcelable.Creator<Facility> CREATOR = new Parcelable.Creator<Facility>() {
        public Facility createFromParcel(Parcel in) {
            return new Facility(in);
        }

        public Facility[] newArray(int size) {
            return new Facility[size];
        }
    };

    @Override
    public int compareTo(@NonNull Object another) {
        if (another instanceof Facility) {
            Facility facObj = (Facility) another;
            // Case is ignored, so "north" and "North" compare as 0 even though equals treats them
            // as different.
            return getName().compareToIgnoreCase(facObj.getName());
        }
        // A non-Facility argument compares as equal instead of throwing.
        return 0;
    }
}
