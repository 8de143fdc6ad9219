/*
 * Holds the full data of one charge: patient, dates, room, billing notes, encounter and charge
 * ids, providers, facility, template, procedure lines and ICD codes. It has the same fields as
 * Generictemplate but is not Parcelable and creates no initial collections, so cptList and
 * icdCodes are null until set. Every accessor only reads or assigns a field, with no validation or
 * copying.
 */
package com.cynelix.emobile.pojo.charges;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class IncompleteChargeDetail {
    public String sPtname;
    /**
     * Int identifiers such as nptid, nEncounterid, nChargeId, providerid, refprId and facid are 0
     * when never set.
     */
    public int nptid;
    /**
     * Dates are held as Date objects. Nothing here parses or formats them.
     */
    public Date sAdmissionDate;
    public Date sDischargeDate;
    public String sRoomNo;
    public String sBIllingNotes;
    public int nEncounterid;
    public int nChargeId;
    /**
     * providerid with provider, refprId with refprname, and facid with facName each pair an int id
     * with a text field. Nothing here checks that the two agree.
     */
    public int providerid;
    public int refprId;
    public String refprname;
    public int facid;
    public String facName;
    public String addtorl;
    public String primaryAssmt;
    public String generictemplateName;
    public String provider;
    public String billType;
    public Date serviceDate;
    /**
     * Null on a new instance, unlike Generictemplate's list, so check it before iterating.
     */
    public List<CptInfo> cptList;
    /**
     * Null until set. setIcdCodes stores the given map itself, so later changes by the caller show
     * through here.
     */
    public Map<String, String> icdCodes;
    /**
     * Kept as a string, while the other ids in this class are ints.
     */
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
     * Leaves every object field null and every int field 0.
     */
    public IncompleteChargeDetail() {
    }
}
