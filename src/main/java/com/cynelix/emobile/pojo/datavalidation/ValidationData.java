/*
 * Describes one entry with a fieldname, a uiscreenfieldname, a specialCharPattern with its
 * patternDescription, and a minLength and maxLength, and moves it through Android Parcels.
 * ScreenValidation keeps lists of these per screen and parcels them as typed lists. That calls
 * writeToParcel here for each element and rebuilds each one through CREATOR and the Parcel
 * constructor.
 */
package com.cynelix.emobile.pojo.datavalidation;

import android.os.Parcel;
import android.os.Parcelable;

public class ValidationData implements Parcelable {
    public String fieldname;

    public String specialCharPattern;

    public int minLength;

    public String uiscreenfieldname;

    public int maxLength;

    public String patternDescription;

    public static final Creator<ValidationData> CREATOR = new Creator<ValidationData>() {
        @Override
        public ValidationData createFromParcel(Parcel in) {
            return new ValidationData(in);
        }

        @Override
        public ValidationData[] newArray(int size) {
            return new ValidationData[size];
        }
    };

    public String getFieldName() {
        return fieldname;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public int getMinLength() {
        return minLength;
    }

    public String getPatternDescription() {
        return patternDescription;
    }

    public String getSpecialCharPattern() {
        return specialCharPattern;
    }

    public String getUIScreenFieldName() {
        return uiscreenfieldname;
    }

    /**
     * Setter names differ in case from the getters, for example setFieldname against getFieldName
     * and setUiScreenFieldName against getUIScreenFieldName.
     */
    public void setFieldname(String fieldname) {
        this.fieldname = fieldname;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setMinLength(int minLength) {
        this.minLength = minLength;
    }

    public void setPatternDescription(String patternDescription) {
        this.patternDescription = patternDescription;
    }

    public void setSpecialCharPattern(String specialCharPattern) {
        this.specialCharPattern = specialCharPattern;
    }

    public void setUiScreenFieldName(String uiscreenfieldname) {
        this.uiscreenfieldname = uiscreenfieldname;
    }

    /**
     * Leaves the strings null and both lengths 0 until setters or direct field writes fill them.
     */
    public ValidationData() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in declaration order, with strings and ints interleaved. The Parcel constructor
        // must read the same types at the same positions, since reading an int where a string was
        // written would misalign every later value.
        dest.writeString(fieldname);
        dest.writeString(specialCharPattern);
        dest.writeInt(minLength);
        dest.writeString(uiscreenfieldname);
        dest.writeInt(maxLength);
        dest.writeString(patternDescription);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ValidationData(Parcel in) {
        fieldname = in.readString();
        specialCharPattern = in.readString();
        minLength = in.readInt();
        uiscreenfieldname = in.readString();
        maxLength = in.readInt();
        patternDescription = in.readString();
    }
}
