/*
 * Pairs an ICD code with its name so the pair can be passed through an Android Parcel. Both
 * strings are written and read back in the same order, code first.
 */
package com.cynelix.emobile.pojo.charges;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * POJO class holding an Icd code and its name.
 */
public class IcdCodeDetails implements Parcelable {
    public String icdCode;
    public String icdCodeName;

    public IcdCodeDetails(String icdCode, String icdCodeName) {
        this.icdCode = icdCode;
        this.icdCodeName = icdCodeName;
    }

    public String getIcdCode() {
        return icdCode;
    }

    public String getIcdCodeName() {
        return icdCodeName;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.icdCode);
        dest.writeString(this.icdCodeName);
    }

    /**
     * This constructor is public, unlike the other Parcel constructors here, so callers may build
     * an instance straight from a Parcel. It must read the code and then the name, matching
     * writeToParcel.
     */
    public  IcdCodeDetails(Parcel in){
        this.icdCode = in.readString();
        this.icdCodeName = in.readString();
    }
    public static final Parcelable.Creator<IcdCodeDetails> CREATOR = new Parcelable.Creator<IcdCodeDetails>() {
        public IcdCodeDetails createFromParcel(Parcel in) {
            return new IcdCodeDetails(in);
        }
        public IcdCodeDetails[] newArray(int size) {
            return new IcdCodeDetails[size];
        }
    };
}
