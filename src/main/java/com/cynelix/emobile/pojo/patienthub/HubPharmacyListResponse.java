/*
 * Holds one pharmacy's id, address, fax, faxprefix, mailOrder, name and epresenable values as
 * seven strings, and lets Android pass it between components as a Parcelable. writeToParcel and
 * the private Parcel constructor, reached through CREATOR, move the same seven strings in the same
 * order.
 */
package com.cynelix.emobile.pojo.patienthub;

import android.os.Parcel;
import android.os.Parcelable;

public class HubPharmacyListResponse implements Parcelable {
	public String pmcid;

	public String pharmacyaddress;

	public String fax;

	public String mailOrder;

	public String pharmacyname;
	
	public String faxprefix;
	
	public String epresenable;

	public String getEpresenable() {
		return epresenable;
	}

	public String getFax() {
		return fax;
	}

	public String getFaxprefix() {
		return faxprefix;
	}

	public String getMailOrder() {
		return mailOrder;
	}

	public String getPharmacyaddress() {
		return pharmacyaddress;
	}

	public String getPharmacyname() {
		return pharmacyname;
	}

	public String getPmcid() {
		return pmcid;
	}

	public void setEpresenable(String epresenable) {
		this.epresenable = epresenable;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public void setFaxprefix(String faxprefix) {
		this.faxprefix = faxprefix;
	}

	public void setMailOrder(String mailOrder) {
		this.mailOrder = mailOrder;
	}

	public void setPharmacyaddress(String pharmacyaddress) {
		this.pharmacyaddress = pharmacyaddress;
	}

	public void setPharmacyname(String pharmacyname) {
		this.pharmacyname = pharmacyname;
	}

	public void setPmcid(String pmcid) {
		this.pmcid = pmcid;
	}

	@Override
	public String toString() {
		return pharmacyname;
	}
	@Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
         
        // The write order here is the read order in the Parcel constructor, so inserting or moving
        // a field on one side only shifts every later value.
        dest.writeString(pmcid);
        dest.writeString(pharmacyaddress);
        dest.writeString(fax);
        dest.writeString(mailOrder);
        dest.writeString(pharmacyname);
        dest.writeString(faxprefix);
        dest.writeString(epresenable);
    }
    public static final Parcelable.Creator<HubPharmacyListResponse> CREATOR
            = new Parcelable.Creator<HubPharmacyListResponse>() {
        public HubPharmacyListResponse createFromParcel(Parcel in) {
            return new HubPharmacyListResponse(in);
        }
 
        public HubPharmacyListResponse[] newArray(int size) {
            return new HubPharmacyListResponse[size];
        }
    };
    
    /**
     * Any of the seven strings may come back null, since writeString accepts null and readString
     * returns it unchanged.
     */
    private HubPharmacyListResponse(Parcel in) {
    	pmcid = in.readString();
    	pharmacyaddress = in.readString();
    	fax = in.readString();
    	mailOrder = in.readString();
    	pharmacyname = in.readString();
    	faxprefix = in.readString();
    	epresenable = in.readString();
    	 
    }

    public HubPharmacyListResponse() {

	}
}
