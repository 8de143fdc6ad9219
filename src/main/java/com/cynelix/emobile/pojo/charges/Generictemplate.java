/*
 * Holds one charge's header data (patient, encounter, facility, providers and billing fields) plus
 * its CptInfo lines and a string-to-string map of ICD codes. In writeToParcel the three dates go
 * first as flag-and-millis pairs, then the scalar fields, then the CptInfo list and the map. The
 * private Parcel constructor reads them back in that exact order. The list and map start empty, so
 * a default instance carries empty collections rather than null ones.
 */
package com.cynelix.emobile.pojo.charges;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * POJO class to handle the Charge General template response
 */
public class Generictemplate implements Parcelable {
    public String sPtname;
    public int nptid;
    // Admission date to be stored as Date
    public Date sAdmissionDate;
    // Discharge date
    public Date sDischargeDate;
    public String sRoomNo;
    public String sBIllingNotes;
    public int nEncounterid;
    public int nChargeId;
    public int providerid;
    public int refprId;
    public String refprname;
    public int facid;
    public String facName;
    public String addtorl;
    public String primaryAssmt;
    public String provider;
    public String billType;
    // Service date of the charge
    public Date serviceDate;
    /**
     * Both collections start as empty mutable ones. The setters store the given reference without
     * copying, so the caller and this object share the same list or map afterwards.
     */
    public List<CptInfo> cptList = new ArrayList<>();
    public Map<String, String> icdCodes = new HashMap<>();
    //Template Name
    public String generictemplateName;
    //Practice Id
    public String pracId;


    public String getAddtorl() {
        return addtorl;
    }

    public String getBillType() {
        return billType;
    }

    public List<CptInfo> getCptList() {
        return cptList;
    }

    public String getFacName() {
        return facName;
    }

    public int getFacid() {
        return facid;
    }

    public String getGenerictemplateName() {
        return generictemplateName;
    }

    public Map<String, String> getIcdCodes() {
        return icdCodes;
    }

    public int getNptid() {
        return nptid;
    }

    public String getPracId() {
        return pracId;
    }

    public String getPrimaryAssmt() {
        return primaryAssmt;
    }

    public String getProvider() {
        return provider;
    }

    public int getProviderid() {
        return providerid;
    }

    public int getRefprId() {
        return refprId;
    }

    public String getRefprname() {
        return refprname;
    }

    public Date getServiceDate() {
        return serviceDate;
    }

    public int getnChargeId() {
        return nChargeId;
    }

    public int getnEncounterid() {
        return nEncounterid;
    }

    public Date getsAdmissionDate() {
        return sAdmissionDate;
    }

    public String getsBIllingNotes() {
        return sBIllingNotes;
    }

    public Date getsDischargeDate() {
        return sDischargeDate;
    }

    public String getsPtname() {
        return sPtname;
    }

    public String getsRoomNo() {
        return sRoomNo;
    }

    public void setAddtorl(String addtorl) {
        this.addtorl = addtorl;
    }

    public void setBillType(String billType) {
        this.billType = billType;
    }

    public void setCptList(List<CptInfo> cptList) {
        this.cptList = cptList;
    }

    public void setFacName(String facName) {
        this.facName = facName;
    }

    public void setFacid(int facid) {
        this.facid = facid;
    }

    public void setGenerictemplateName(String generictemplateName) {
        this.generictemplateName = generictemplateName;
    }

    public void setIcdCodes(Map<String, String> icdCodes) {
        this.icdCodes = icdCodes;
    }

    public void setNptid(int nptid) {
        this.nptid = nptid;
    }

    public void setPracId(String pracId) {
        this.pracId = pracId;
    }

    public void setPrimaryAssmt(String primaryAssmt) {
        this.primaryAssmt = primaryAssmt;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setProviderid(int providerid) {
        this.providerid = providerid;
    }

    public void setRefprId(int refprId) {
        this.refprId = refprId;
    }

    public void setRefprname(String refprname) {
        this.refprname = refprname;
    }

    public void setServiceDate(Date serviceDate) {
        this.serviceDate = serviceDate;
    }

    public void setnChargeId(int nChargeId) {
        this.nChargeId = nChargeId;
    }

    public void setnEncounterid(int nEncounterid) {
        this.nEncounterid = nEncounterid;
    }

    public void setsAdmissionDate(Date sAdmissionDate) {
        this.sAdmissionDate = sAdmissionDate;
    }

    public void setsBIllingNotes(String sBIllingNotes) {
        this.sBIllingNotes = sBIllingNotes;
    }

    public void setsDischargeDate(Date sDischargeDate) {
        this.sDischargeDate = sDischargeDate;
    }

    public void setsPtname(String sPtname) {
        this.sPtname = sPtname;
    }

    public void setsRoomNo(String sRoomNo) {
        this.sRoomNo = sRoomNo;
    }

    /**
     * Leaves scalar fields at their defaults and the collections empty, as set by their
     * initializers.
     */
    public Generictemplate() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each date is written as a flag: 1 followed by its epoch millis when present, or 0 alone
        // when null. The constructor reads the same three pairs in the same order.
        if(serviceDate!=null){
            dest.writeInt(1);
            dest.writeLong(serviceDate.getTime());
        }else {
            dest.writeInt(0);
        }
        if(sAdmissionDate!=null ){
            dest.writeInt(1);
            dest.writeLong(sAdmissionDate.getTime());
        }else {
            dest.writeInt(0);
        }
        if(sDischargeDate!=null){
            dest.writeInt(1);
            dest.writeLong(sDischargeDate.getTime());
        }else {
            dest.writeInt(0);
        }
        // The remaining fields follow a fixed order that the Parcel constructor mirrors field by
        // field. Ints and strings must keep their positions, since a Parcel holds no field names.
        dest.writeString(this.sRoomNo);
        dest.writeString(this.sBIllingNotes);
        dest.writeInt(this.nChargeId);
        dest.writeInt(this.nEncounterid);
        dest.writeString(this.provider);
        dest.writeString(this.facName);
        dest.writeString(this.primaryAssmt);
        dest.writeString(this.generictemplateName);
        dest.writeInt(this.refprId);
        dest.writeString(this.refprname);
        dest.writeInt(this.facid);
        dest.writeInt(this.providerid);
        dest.writeString(this.sPtname);
        dest.writeInt(this.nptid);
        dest.writeString(this.billType);
        dest.writeString(this.pracId);
        dest.writeString(this.addtorl);
        // writeList stores each CptInfo as a value tagged with its class name, which readArrayList
        // later resolves with CptInfo's class loader.
        dest.writeList(this.cptList);
        // The map is written as its entry count followed by the key and value pairs.
        dest.writeMap(this.icdCodes);
    }

    /**
     * Reads values back in exactly the order writeToParcel wrote them. A mismatch would assign
     * values to the wrong fields.
     */
    private Generictemplate(Parcel in){
        // A flag of 1 means a long of epoch millis follows. Otherwise the date stays null.
        int status = in.readInt();
        if (status == 1) {
            this.serviceDate = new Date(in.readLong());
        }else{
            this.serviceDate = null;
        }
        status = in.readInt();
        if (status == 1) {
            this.sAdmissionDate = new Date(in.readLong());
        }else{
            this.sAdmissionDate = null;
        }
        status = in.readInt();
        if (status == 1) {
            this.sDischargeDate = new Date(in.readLong());
        }else{
            this.sDischargeDate = null;
        }
        this.sRoomNo = in.readString();
        this.sBIllingNotes = in.readString();
        this.nChargeId = in.readInt();
        this.nEncounterid = in.readInt();
        this.provider = in.readString();
        this.facName = in.readString();
        this.primaryAssmt = in.readString();
        this.generictemplateName = in.readString();
        this.refprId = in.readInt();
        this.refprname = in.readString();
        this.facid = in.readInt();
        this.providerid = in.readInt();
        this.sPtname = in.readString();
        this.nptid = in.readInt();
        this.billType = in.readString();
        this.pracId = in.readString();
        this.addtorl = in.readString();
        // The class loader lets the parcel find CptInfo's CREATOR when rebuilding each list
        // element.
        this.cptList = in.readArrayList(CptInfo.class.getClassLoader());
        // readMap adds entries into the map it is given, so a fresh HashMap is created first.
        icdCodes = new HashMap<>();
        in.readMap(icdCodes, String.class.getClassLoader());
    }
    /**
     * Android calls this creator to rebuild an instance, or to allocate a typed array, when
     * reading Generictemplate from a parcel.
     */
    public static final Parcelable.Creator<Generictemplate> CREATOR = new Parcelable.Creator<Generictemplate>() {
        public Generictemplate createFromParcel(Parcel in) {
            return new Generictemplate(in);
        }
        public Generictemplate[] newArray(int size) {
            return new Generictemplate[size];
        }
    };

}
