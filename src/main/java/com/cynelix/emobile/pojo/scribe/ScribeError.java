/*
 * Holds one error from a scribe response (title, message, type, code, a user-action flag and note
 * text to keep) and moves across Android Parcels. writeToParcel and the Parcel constructor must
 * handle the six fields in the same order, and ScribeResponse rebuilds its list elements through
 * CREATOR.
 */
package com.cynelix.emobile.pojo.scribe;

import android.os.Parcel;
import android.os.Parcelable;

public class ScribeError implements Parcelable {

    /**
     * Fields have getters but no setters; they are filled by direct assignment or from a Parcel.
     */
    public String noteToBeRetainedInTextarea;
    public String code;
    public boolean userActionNeeded;
    public String type;
    public String title;
    public String message;

    public String getNoteToBeRetainedInTextarea() {
        return noteToBeRetainedInTextarea;
    }

    public String getCode() {
        return code;
    }

    public boolean isUserActionNeeded() {
        return userActionNeeded;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.noteToBeRetainedInTextarea);
        dest.writeString(this.code);
        // The flag is stored as one byte, 1 for true and 0 for false.
        dest.writeByte(this.userActionNeeded ? (byte) 1 : (byte) 0);
        dest.writeString(this.type);
        dest.writeString(this.title);
        dest.writeString(this.message);
    }

    /**
     * Reads in exactly the write order; swapping two readString calls would put, say, the title
     * into type without any error. Any nonzero flag byte reads as true.
     */
    public ScribeError(Parcel in) {
        this.noteToBeRetainedInTextarea = in.readString();
        this.code = in.readString();
        this.userActionNeeded = in.readByte() != 0;
        this.type = in.readString();
        this.title = in.readString();
        this.message = in.readString();
    }

    public static final Parcelable.Creator<ScribeError> CREATOR = new Parcelable.Creator<ScribeError>() {
        @Override
        public ScribeError createFromParcel(Parcel source) {
            return new ScribeError(source);
        }

        @Override
        public ScribeError[] newArray(int size) {
            return new ScribeError[size];
        }
    };
}
