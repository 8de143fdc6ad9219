/*
 * Carries one previous diagnosis entry (name, codes, dates, risk, notes, and favorite and overdue
 * values) and lets it travel through Android Parcels. The Parcel constructor and writeToParcel
 * read and write all twelve fields in one shared order that differs from the declaration order,
 * and CREATOR wraps that constructor. Getters return fields exactly as stored, so any string may
 * be null.
 */
package com.cynelix.emobile.pojo.scribe.problemlist;

import android.os.Parcel;
import android.os.Parcelable;

public class PreviousDx implements Parcelable {
    public String onsetdate;
    public String Specify;
    public String risk;
    public boolean favoriteofcuid;
    public String name;
    public int overdue;
    public String encdatetime;
    public String snowMedCode;
    public int icdversion;
    public int itemId;
    public String value;
    public String Notes;

    /**
     * The Parcel must be positioned at data written by writeToParcel; a read that is out of step
     * shifts every later field, because ints and strings are read back in sequence with no field
     * tags.
     */
    public PreviousDx(Parcel in) {
        Specify = in.readString();
        itemId = in.readInt();
        onsetdate = in.readString();
        overdue = in.readInt();
        name = in.readString();
        // The boolean travels as one byte: true is written as 1 and false as 0, and any nonzero
        // byte reads back as true.
        favoriteofcuid = in.readByte() != 0;
        risk = in.readString();
        snowMedCode = in.readString();
        encdatetime=in.readString();
        value = in.readString();
        Notes = in.readString();
        icdversion= in.readInt();
    }

    public String getNotes() {
        return Notes;
    }

    public static final Creator<PreviousDx> CREATOR = new Creator<PreviousDx>() {
        @Override
        public PreviousDx createFromParcel(Parcel in) {
            return new PreviousDx(in);
        }

        @Override
        public PreviousDx[] newArray(int size) {
            return new PreviousDx[size];
        }
    };

    public int getIcdVersion() {
        return icdversion;
    }

    public int getOverdue() {
        return overdue;
    }

    public String getName() {
        return name;
    }

    public int getItemId() {
        return itemId;
    }

    public String getOnSetDate() {
        return onsetdate;
    }

    public String getSpecify() {
        return Specify;
    }

    public boolean isFavoriteOfCUID() {
        return favoriteofcuid;
    }

    public String getRisk() {
        return risk;
    }

    public String getSnowMedCode() {
        return snowMedCode;
    }

    public String getValue() {
        return value;
    }

    public  String getEncDateTime(){
        return encdatetime;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Specify);
        dest.writeInt(itemId);
        dest.writeString(onsetdate);
        dest.writeInt(overdue);
        dest.writeString(name);
        dest.writeByte((byte) (favoriteofcuid ? 1 : 0));
        dest.writeString(risk);
        dest.writeString(snowMedCode);
        dest.writeString(encdatetime);
        dest.writeString(value);
        dest.writeString(Notes);
        // icdversion is written last to match the final read in the constructor; a new field must
        // be added at the same position on both sides.
        dest.writeInt(icdversion);

    }
}
