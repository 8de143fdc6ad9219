/*
 * Describes one pharmacy as a Parcelable: identifiers, phone and fax numbers, names, an address
 * and integer capability values. The constructor and writeToParcel share one fixed order that
 * interleaves ints and strings, with the Address after phoneExt. An int read where a string was
 * written would misalign every later read. Only getFax and getPharmacyName route through
 * AppUtils.defaultIfEmpty with ""; the other getters return the raw field, which can be null for
 * strings.
 */
package com.cynelix.emobile.pojo.refills.erx2017;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.AppUtils;

public class PharmacyInfo implements Parcelable {

    public String fax;
    public String ncpdpid;
    public String phone;
    public String phoneExt;
    public String storeName;
    public String pharmacyName;
    /**
     * epcsEnabled and ePrescribeEnabled are ints, not booleans. They are parceled with writeInt,
     * and their getters return them unchanged, so callers compare numeric values themselves.
     */
    public int epcsEnabled;
    public int ePrescribeEnabled;
    public int pharmacyId;
    public int serviceCode;
    public Address address;

    public PharmacyInfo(Parcel in) {
        ncpdpid = in.readString();
        phone = in.readString();
        epcsEnabled = in.readInt();
        storeName = in.readString();
        fax = in.readString();
        phoneExt = in.readString();
        // The nested Address is read with its own class loader. A null Address written by
        // writeParcelable reads back as null.
        address = in.readParcelable(Address.class.getClassLoader());
        ePrescribeEnabled = in.readInt();
        pharmacyId = in.readInt();
        serviceCode = in.readInt();
        pharmacyName = in.readString();
    }

    public Address getAddress() {
        return address;
    }

    public int getEPrescribeEnabled() {
        return ePrescribeEnabled;
    }

    public int getEpcsEnabled() {
        return epcsEnabled;
    }

    public String getFax() {
        return AppUtils.defaultIfEmpty(fax, "");
    }

    /**
     * Returns ncpdpid as is, with no empty-string default.
     */
    public String getNcpDpId() {
        return ncpdpid;
    }

    public int getPharmacyId() {
        return pharmacyId;
    }

    public String getPharmacyName() {
        return AppUtils.defaultIfEmpty(pharmacyName, "");
    }

    public String getPhone() {
        return phone;
    }

    public String getPhoneExt() {
        return phoneExt;
    }

    public int getServiceCode() {
        return serviceCode;
    }

    public String getStoreName() {
        return storeName;
    }

    public static final Creator<PharmacyInfo> CREATOR = new Creator<PharmacyInfo>() {
        @Override
        public PharmacyInfo createFromParcel(Parcel in) {
            return new PharmacyInfo(in);
        }

        @Override
        public PharmacyInfo[] newArray(int size) {
            return new PharmacyInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Same sequence as the constructor: three leading entries (string, string, int), three
     * strings, the Address, three ints, then pharmacyName.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ncpdpid);
        dest.writeString(phone);
        dest.writeInt(epcsEnabled);
        dest.writeString(storeName);
        dest.writeString(fax);
        dest.writeString(phoneExt);
        dest.writeParcelable(address, flags);
        dest.writeInt(ePrescribeEnabled);
        dest.writeInt(pharmacyId);
        dest.writeInt(serviceCode);
        dest.writeString(pharmacyName);
    }
}
