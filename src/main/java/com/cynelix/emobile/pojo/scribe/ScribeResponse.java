/*
 * Holds the ScribeError list attached to a ScribeNote and parcels it as a typed list.
 */
package com.cynelix.emobile.pojo.scribe;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ScribeResponse implements Parcelable {

    public List<ScribeError> errors;

    /**
     * Leaves errors null, so callers of getErrors must handle null.
     */
    public ScribeResponse(){}

    public List<ScribeError> getErrors() {
        return errors;
    }

    public void setErrors(List<ScribeError> errors) {
        this.errors = errors;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the size and then each ScribeError through its own writeToParcel; a null list is
        // written as size -1.
        dest.writeTypedList(this.errors);
    }

    public ScribeResponse(Parcel in) {
        // Rebuilds each element with ScribeError.CREATOR and returns null for size -1, so a null
        // list reads back as null.
        this.errors = in.createTypedArrayList(ScribeError.CREATOR);
    }

    public static final Parcelable.Creator<ScribeResponse> CREATOR = new Parcelable.Creator<ScribeResponse>() {
        @Override
        public ScribeResponse createFromParcel(Parcel source) {
            return new ScribeResponse(source);
        }

        @Override
        public ScribeResponse[] newArray(int size) {
            return new ScribeResponse[size];
        }
    };
}
