/*
 * Bundles a prescriber's names, identifiers and license numbers, contact details, agent and
 * supervisor names, address and referral defaults into one Parcelable. Data enters only through
 * the Parcel constructor, which CREATOR calls, and leaves through writeToParcel. Both walk the
 * same forty entries in the same order: doctorID comes first, the Address sits after
 * specialityCode, and status is the only other int, between sentBy and fax. Every getter returns
 * its field unchanged, with no empty-string default, so a string getter returns null when null was
 * parceled.
 */
package com.cynelix.emobile.pojo.refills.erx2017;

import android.os.Parcel;
import android.os.Parcelable;

public class ProviderInfo implements Parcelable {
    /**
     * The order in which fields are declared here is not the parcel order. When adding a field,
     * follow the constructor and writeToParcel, not this list.
     */
    public String agentFirstName;
    public String agentLastName;
    public String agentMiddleName;
    public String ctpNumber;
    public String deaNo;
    public String dpsNo;
    public String email;
    public String fax;
    public String firstName;
    public String lastName;
    public String middleName;
    public String mob;
    public String nadeanNumber;
    public String npi;
    public String p2pNPI;
    public String pager;
    /**
     * prdSelectedDeaNo is parceled directly after deaNo but is an independent string; nothing here
     * keeps the two in step.
     */
    public String prdSelectedDeaNo;
    public String prefix;
    public String prescriptiveAuthNo;
    public String primaryPhoneNumber;
    public String primaryServiceLocation;
    public String sentBy;
    public String speciality;
    public String specialityCode;
    public String spi;
    public String stLicId;
    public String stateLicenseNumber;
    public String stateRxNumber;
    public String suffix;
    public String supervisor;
    public String taxID;
    public String taxonomyCode;
    public String tel;
    public String title;
    public String upin;
    /**
     * The two referral-default fields are the last two entries in both parcel lists.
     */
    public String defaultIncomingRefAssignedTo;
    public String defaultRefAssignedTo;
    /**
     * doctorID and status are primitives written with writeInt, so unlike the string fields they
     * can never be null.
     */
    public int doctorID;
    public int status;
    public Address address;

    /**
     * Reads by position with no field names or tags. Inserting, removing or reordering one read
     * shifts every later value. For example, dropping the suffix read would put prefix into suffix
     * and spi into prefix, and the shift continues until the status readInt lands on string data.
     */
    public ProviderInfo(Parcel in) {
        doctorID = in.readInt();
        firstName = in.readString();
        lastName = in.readString();
        middleName = in.readString();
        suffix = in.readString();
        prefix = in.readString();
        spi = in.readString();
        stLicId = in.readString();
        npi = in.readString();
        deaNo = in.readString();
        prdSelectedDeaNo = in.readString();
        dpsNo = in.readString();
        title = in.readString();
        speciality = in.readString();
        specialityCode = in.readString();
        // The Address is the sixteenth entry. It is rebuilt with its own class loader, and a null
        // Address reads back as null.
        address = in.readParcelable(Address.class.getClassLoader());
        tel = in.readString();
        mob = in.readString();
        pager = in.readString();
        email = in.readString();
        agentLastName = in.readString();
        agentFirstName = in.readString();
        agentMiddleName = in.readString();
        prescriptiveAuthNo = in.readString();
        supervisor = in.readString();
        stateLicenseNumber = in.readString();
        primaryPhoneNumber = in.readString();
        primaryServiceLocation = in.readString();
        stateRxNumber = in.readString();
        ctpNumber = in.readString();
        nadeanNumber = in.readString();
        sentBy = in.readString();
        status = in.readInt();
        fax = in.readString();
        p2pNPI = in.readString();
        upin = in.readString();
        taxonomyCode = in.readString();
        taxID = in.readString();
        defaultIncomingRefAssignedTo = in.readString();
        defaultRefAssignedTo = in.readString();
    }

    /**
     * Android looks up this field by name when unparceling, so it must stay public, static, final
     * and called CREATOR.
     */
    public static final Creator<ProviderInfo> CREATOR = new Creator<ProviderInfo>() {
        @Override
        public ProviderInfo createFromParcel(Parcel in) {
            return new ProviderInfo(in);
        }

        @Override
        public ProviderInfo[] newArray(int size) {
            return new ProviderInfo[size];
        }
    };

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

    /**
     * Returns the int exactly as parceled; this class attaches no meaning to its values.
     */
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

    public String getUPin() {
        return upin;
    }

    /**
     * Returning 0 declares no file descriptors among the parceled contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Mirror of the constructor: each write must sit at the same index as its read. flags are
     * passed to the nested Address.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(doctorID);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(middleName);
        dest.writeString(suffix);
        dest.writeString(prefix);
        dest.writeString(spi);
        dest.writeString(stLicId);
        dest.writeString(npi);
        dest.writeString(deaNo);
        dest.writeString(prdSelectedDeaNo);
        dest.writeString(dpsNo);
        dest.writeString(title);
        dest.writeString(speciality);
        dest.writeString(specialityCode);
        // The Address is written sixteenth, between specialityCode and tel, which matches its
        // position in the constructor.
        dest.writeParcelable(address, flags);
        dest.writeString(tel);
        dest.writeString(mob);
        dest.writeString(pager);
        dest.writeString(email);
        dest.writeString(agentLastName);
        dest.writeString(agentFirstName);
        dest.writeString(agentMiddleName);
        dest.writeString(prescriptiveAuthNo);
        dest.writeString(supervisor);
        dest.writeString(stateLicenseNumber);
        dest.writeString(primaryPhoneNumber);
        dest.writeString(primaryServiceLocation);
        dest.writeString(stateRxNumber);
        dest.writeString(ctpNumber);
        dest.writeString(nadeanNumber);
        dest.writeString(sentBy);
        // status is written as an int between two strings, at the same position as the
        // constructor's readInt.
        dest.writeInt(status);
        dest.writeString(fax);
        dest.writeString(p2pNPI);
        dest.writeString(upin);
        dest.writeString(taxonomyCode);
        dest.writeString(taxID);
        dest.writeString(defaultIncomingRefAssignedTo);
        dest.writeString(defaultRefAssignedTo);
    }
}
