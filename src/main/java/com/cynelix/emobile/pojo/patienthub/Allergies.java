/*
 * Holds one allergy entry and moves it between Android components as a Parcel. The constructor
 * reads the fields back in exactly the order writeToParcel writes them. The string getters pass
 * each raw field through AppUtils.defaultIfEmpty with an empty-string default, while the int and
 * boolean getters return the field as stored.
 */
package com.cynelix.emobile.pojo.patienthub;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.AppUtils;

public class Allergies implements Parcelable {
    public int type;
    public boolean isUncoded;
    public String allergyName;
    public String allergyReaction;

    public int allergyItemId;

    public int drugNameId;

    public String allergyType;
    public String displayName;

    // Parcelling part
    public Allergies(Parcel in) {

        // The only constructor takes a Parcel, so instances come from CREATOR or a hand-built
        // Parcel. Each read must match the type and position of the write in writeToParcel, or
        // every later field is read from the wrong offset.
        this.type = in.readInt();
        // The boolean travels as one byte: 1 for true and 0 for false. Any nonzero byte reads back
        // as true.
        this.isUncoded = in.readByte() != 0;
        this.allergyName = in.readString();
        this.allergyReaction = in.readString();
        this.allergyItemId = in.readInt();
        this.drugNameId = in.readInt();
        this.allergyType = in.readString();
        this.displayName = in.readString();
    }

    public int getAllergyItemId() {
        return allergyItemId;
    }

    /**
     * The raw field may be null when the Parcel carried a null string. This getter hands back the
     * defaultIfEmpty result instead.
     */
    public String getAllergyName() {
        return AppUtils.defaultIfEmpty(allergyName, "");
    }

    public String getAllergyReaction() {

        return AppUtils.defaultIfEmpty(allergyReaction, "");
    }

    public String getAllergyType() {
        return AppUtils.defaultIfEmpty(allergyType, "");
    }

    public String getDisplayName() {
        return AppUtils.defaultIfEmpty(displayName, "");
    }

    public int getDrugNameId() {
        return drugNameId;
    }

    public int getType() {
        return type;
    }

    public boolean isUncoded() {
        return isUncoded;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format shared with the Parcel constructor. A new field has
        // to be added at the same position in both places.
        dest.writeInt(this.type);
        dest.writeByte((byte) (this.isUncoded ? 1 : 0));
        dest.writeString(this.allergyName);
        dest.writeString(this.allergyReaction);
        dest.writeInt(this.allergyItemId);
        dest.writeInt(this.drugNameId);
        dest.writeString(this.allergyType);
        dest.writeString(this.displayName);
    }

    public static final Parcelable.Creator<Allergies> CREATOR = new Parcelable.Creator<Allergies>() {
        public Allergies createFromParcel(Parcel in) {
            return new Allergies(in);
        }

        public Allergies[] newArray(int size) {
            return new Allergies[size];
        }
    };

}
