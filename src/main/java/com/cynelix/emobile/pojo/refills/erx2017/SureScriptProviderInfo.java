/*
 * Carries one prescriber's identity, licence, contact, agent and referral fields as a Parcelable,
 * so it can be passed between Android components. writeToParcel flattens the fields in a fixed
 * order, and the Parcel constructor, reached through CREATOR, reads them back in exactly that
 * order, so the two lists together form one wire format. The only constructor here takes a Parcel.
 * The fields are public and can be read directly or through the getters at the end.
 */
package com.cynelix.emobile.pojo.refills.erx2017;

import android.os.Parcel;
import android.os.Parcelable;

public class SureScriptProviderInfo implements Parcelable{
	/**
	 * Returns 0, the flag value meaning the flattened data holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(doctorID);
		dest.writeString(this.firstName);
		dest.writeString(this.lastName);
		dest.writeString(this.middleName);
		dest.writeString(this.suffix);
		dest.writeString(this.prefix);
		dest.writeString(this.spi);
		dest.writeString(this.stLicId);
		dest.writeString(this.npi);
		dest.writeString(this.deaNo);
		dest.writeString(this.prdSelectedDeaNo);
		dest.writeString(this.dpsNo);
		dest.writeString(this.title);
		dest.writeString(this.speciality);
		dest.writeString(this.specialityCode);
		// The nested Address is written together with its class name and the same flags, so the
		// reader needs Address's class loader to rebuild it; a null address is written as a null
		// marker and comes back as null.
		dest.writeParcelable(this.address, flags);
		dest.writeString(this.tel);
		dest.writeString(this.mob);
		dest.writeString(this.pager);
		dest.writeString(this.email);
		dest.writeString(this.agentLastName);
		dest.writeString(this.agentFirstName);
		dest.writeString(this.agentMiddleName);
		dest.writeString(this.prescriptiveAuthNo);
		dest.writeString(this.supervisor);
		dest.writeString(this.stateLicenseNumber);
		dest.writeString(this.primaryPhoneNumber);
		dest.writeString(this.primaryServiceLocation);
		dest.writeString(this.stateRxNumber);
		dest.writeString(this.ctpNumber);
		dest.writeString(this.nadeanNumber);
		dest.writeString(this.sentBy);
		// status is one of only two int fields, and ints and strings take different reads, so its
		// type must match on both sides as well as its position.
		dest.writeInt(this.status);
		dest.writeString(this.fax);
		dest.writeString(this.p2pNPI);
		dest.writeString(this.upin);
		dest.writeString(this.taxonomyCode);
		dest.writeString(this.taxID);
		dest.writeString(this.defaultIncomingRefAssignedTo);
		dest.writeString(this.defaultRefAssignedTo);
	}

	/**
	 * Android calls createFromParcel to rebuild an instance on the receiving side and newArray
	 * when it needs a typed array; the field must be public, static and named CREATOR for the
	 * framework to find it.
	 */
	public static final Parcelable.Creator<SureScriptProviderInfo> CREATOR =new Parcelable.Creator<SureScriptProviderInfo>() {

		@Override
		public SureScriptProviderInfo createFromParcel(Parcel source) {
			return new SureScriptProviderInfo(source);
		}

		@Override
		public SureScriptProviderInfo[] newArray(int size) {
			return new SureScriptProviderInfo[size];
		}
	};

	/**
	 * Each read takes the next value from the Parcel's current position, so the sequence of reads
	 * decides which value lands in which field, not the field names. This sequence must mirror
	 * writeToParcel exactly.
	 */
	public SureScriptProviderInfo(Parcel in) {
		this.doctorID = in.readInt();
		this.firstName = in.readString();
		this.lastName = in.readString();
		this.middleName = in.readString();
		this.suffix = in.readString();
		this.prefix = in.readString();
		this.spi = in.readString();
		this.stLicId = in.readString();
		this.npi = in.readString();
		this.deaNo = in.readString();
		this.prdSelectedDeaNo = in.readString();
		this.dpsNo = in.readString();
		this.title = in.readString();
		this.speciality = in.readString();
		this.specialityCode = in.readString();
		// Passes Address's class loader so the nested object's class can be found when the Parcel
		// is unmarshalled in another component.
		this.address = in.readParcelable(Address.class.getClassLoader());
		this.tel = in.readString();
		this.mob = in.readString();
		this.pager = in.readString();
		this.email = in.readString();
		this.agentLastName = in.readString();
		this.agentFirstName = in.readString();
		this.agentMiddleName = in.readString();
		this.prescriptiveAuthNo = in.readString();
		this.supervisor = in.readString();
		this.stateLicenseNumber = in.readString();
		this.primaryPhoneNumber = in.readString();
		this.primaryServiceLocation = in.readString();
		this.stateRxNumber = in.readString();
		this.ctpNumber = in.readString();
		this.nadeanNumber = in.readString();
		this.sentBy = in.readString();
		this.status = in.readInt();
		this.fax = in.readString();
		this.p2pNPI = in.readString();
		this.upin = in.readString();
		this.taxonomyCode = in.readString();
		this.taxID = in.readString();
		this.defaultIncomingRefAssignedTo = in.readString();
		this.defaultRefAssignedTo = in.readString();
	}

	/**
	 * Fields are public and mutable, so callers may assign them directly; a change made after the
	 * object was written to a Parcel does not reach the copy rebuilt from it.
	 */
	public int doctorID;
	public String firstName;
	public String lastName;
	public String middleName;
	public String suffix;
	public String prefix;
	public String spi;
	public String stLicId;
	public String npi;
	public String deaNo;
	public String prdSelectedDeaNo;
	public String dpsNo;
	public String title;
	public String speciality;
	public String specialityCode;
	public Address address;
	public String tel;
	public String mob;
	public String pager;
	public String email;
	public String agentLastName;
	public String agentFirstName;
	public String agentMiddleName;
	public String prescriptiveAuthNo;
	public String supervisor;
	public String stateLicenseNumber;
	public String primaryPhoneNumber;
	public String primaryServiceLocation;
	public String stateRxNumber;
	public String ctpNumber;
	public String nadeanNumber;
	public String sentBy;
	public int status;
	public String fax;
	public String p2pNPI;
	public String upin;
	public String taxonomyCode;
	public String taxID;
	public String defaultIncomingRefAssignedTo;
	public String defaultRefAssignedTo;

	/**
	 * Getters return the fields as stored, with no copying or defaulting, so a string field that
	 * was never set or was read as null comes back as null.
	 */
	public Address getAddress() {
		return address;
	}
	public String getAgentFirstName() {
		return agentFirstName;
	}
	public String getAgentLastName() {
		return agentLastName;
	}
	public String getAgentMiddleName() {
		return agentMiddleName;
	}
	public String getCtpNumber() {
		return ctpNumber;
	}

	public String getDeaNo() {
		return deaNo;
	}
	public String getDefaultIncomingRefAssignedTo() {
		return defaultIncomingRefAssignedTo;
	}
	public String getDefaultRefAssignedTo() {
		return defaultRefAssignedTo;
	}
	public int getDoctorID() {
		return doctorID;
	}
	public String getDpsNo() {
		return dpsNo;
	}
	public String getEmail() {
		return email;
	}
	public String getFax() {
		return fax;
	}
	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}
	public String getMiddleName() {
		return middleName;
	}
	public String getMob() {
		return mob;
	}
	public String getNadeanNumber() {
		return nadeanNumber;
	}
	public String getNpi() {
		return npi;
	}
	public String getP2pNPI() {
		return p2pNPI;
	}
	public String getPager() {
		return pager;
	}
	public String getPrdSelectedDeaNo() {
		return prdSelectedDeaNo;
	}
	public String getPrefix() {
		return prefix;
	}
	public String getPrescriptiveAuthNo() {
		return prescriptiveAuthNo;
	}
	public String getPrimaryPhoneNumber() {
		return primaryPhoneNumber;
	}
	public String getPrimaryServiceLocation() {
		return primaryServiceLocation;
	}
	public String getSentBy() {
		return sentBy;
	}
	public String getSpeciality() {
		return speciality;
	}
	public String getSpecialityCode() {
		return specialityCode;
	}
	public String getSpi() {
		return spi;
	}
	public String getStLicId() {
		return stLicId;
	}
	public String getStateLicenseNumber() {
		return stateLicenseNumber;
	}
	public String getStateRxNumber() {
		return stateRxNumber;
	}
	public int getStatus() {
		return status;
	}
	public String getSuffix() {
		return suffix;
	}
	public String getSupervisor() {
		return supervisor;
	}
	public String getTaxID() {
		return taxID;
	}
	public String getTaxonomyCode() {
		return taxonomyCode;
	}
	public String getTel() {
		return tel;
	}
	public String getTitle() {
		return title;
	}
	public String getUpin() {
		return upin;
	}

}
