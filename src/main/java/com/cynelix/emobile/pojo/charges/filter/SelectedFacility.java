/*
 * Holds one Id and Name pair that BillingFilter parcels as a typed list. writeToParcel sends Id
 * before Name, and the Parcel constructor reads them in that same order, which is the reverse of
 * their declaration order.
 */
package com.cynelix.emobile.pojo.charges.filter;

import android.os.Parcel;
import android.os.Parcelable;

public class SelectedFacility implements Parcelable {
    /**
     * BillingFilter passes this to createTypedArrayList to rebuild each list element.
     */
    public static final Creator<SelectedFacility> CREATOR = new Creator<SelectedFacility>() {
        @Override
        public SelectedFacility createFromParcel(Parcel in) {
            return new SelectedFacility(in);
        }

        @Override
        public SelectedFacility[] newArray(int size) {
            return new SelectedFacility[size];
        }
    };
    public String Name;
    public String Id;

    public SelectedFacility(Parcel in) {
        Id = in.readString();
        Name = in.readString();
    }

    public String getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Id);
        dest.writeString(Name);
    }
}
