/*
 * Holds four integer ids linked to a prescriber order and moves them between Android components as
 * a Parcelable. writeToParcel writes itemId, apuId, encounterId and oldRxId, and the Parcel
 * constructor reads them back in that same order.
 */
package com.cynelix.emobile.pojo.refills.erx2017;

import android.os.Parcel;
import android.os.Parcelable;

public class DataFromPrescriberOrderNo implements Parcelable{
    public int itemId;
    public int apuId;
    public int encounterId;
    public int oldRxId;

    /**
     * Since all four values are ints, a misordered read would not fail but would swap ids. For
     * example, reading apuId first would put the stored itemId into apuId.
     */
    public DataFromPrescriberOrderNo(Parcel parcel) {
        itemId = parcel.readInt();
        apuId = parcel.readInt();
        encounterId = parcel.readInt();
        oldRxId = parcel.readInt();
    }

    public int getApuId() {
        return apuId;
    }

    public int getEncounterId() {
        return encounterId;
    }

    public int getItemId() {
        return itemId;
    }

    public int getOldRxId() {
        return oldRxId;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(itemId);
        parcel.writeInt(apuId);
        parcel.writeInt(encounterId);
        parcel.writeInt(oldRxId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DataFromPrescriberOrderNo> CREATOR = new Creator<DataFromPrescriberOrderNo>() {
        @Override
        public DataFromPrescriberOrderNo createFromParcel(Parcel parcel) {
            return new DataFromPrescriberOrderNo(parcel);
        }

        @Override
        public DataFromPrescriberOrderNo[] newArray(int i) {
            return new DataFromPrescriberOrderNo[i];
        }
    };
}
