/*
 * Wraps a status string and a BillingFilter for transfer in a Parcel. status is written first,
 * then the filter via writeParcelable, and the Parcel constructor reads them back in that order.
 */
package com.cynelix.emobile.pojo.charges.filter;

import android.os.Parcel;
import android.os.Parcelable;

public class BillingFilterResponse implements Parcelable {

    public String status;
    public BillingFilter response;

    public BillingFilterResponse(Parcel in) {
        status = in.readString();
        // readParcelable needs a class loader to resolve the class name that writeParcelable
        // stored, and a null response round-trips as null.
        response = in.readParcelable(BillingFilter.class.getClassLoader());
    }

    public static final Creator<BillingFilterResponse> CREATOR = new Creator<BillingFilterResponse>() {
        @Override
        public BillingFilterResponse createFromParcel(Parcel in) {
            return new BillingFilterResponse(in);
        }

        @Override
        public BillingFilterResponse[] newArray(int size) {
            return new BillingFilterResponse[size];
        }
    };

    public BillingFilter getResponse() {
        return response;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        dest.writeParcelable(response, flags);
    }
}
