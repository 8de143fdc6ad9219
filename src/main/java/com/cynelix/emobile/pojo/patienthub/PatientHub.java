/*
 * Holds the summary data for one patient. Most values are plain strings: demographics, contacts,
 * balances, pharmacy and allergies. Alongside them sit lists of allergies and H2H enrollments, a
 * HubFeatures object, vitals and a PatientIdentifierDetail. Every field is public and readable
 * through a getter, but only some fields have setters. last_modified, reason, both lists, the
 * vitals, the identifier and isEpres2017SupportInEMR can only be set by assigning their fields
 * directly. No member checks, parses or converts any value.
 */
package com.cynelix.emobile.pojo.patienthub;

import com.cynelix.emobile.pojo.h2h.H2HPatientEnrollment;
import com.cynelix.emobile.pojo.patientidentifier.PatientIdentifierDetail;

import java.util.List;

public class PatientHub {

    /**
     * Age and DOB, like every other scalar here, are stored as strings. Nothing in this class
     * checks that they agree with each other.
     */
    public String Age;
    public String Pcp;
    public String email;
    public String DOB;
    /**
     * acbalance, callbalance and ptbalance are three independent strings. No member adds them up
     * or parses them as numbers.
     */
    public String acbalance;
    /**
     * This string and allergyList are separate fields. Nothing keeps the two in step, so either
     * one can be set while the other stays null.
     */
    public String Allergies;
    public String PharmacyId;
    public String phone;
    public String mobileno;
    public String WorkPhone;
    public String Address;
    public String Sex;
    public String insuranceName;
    /**
     * last_modified and reason have getters but no setters.
     */
    public String last_modified;
    public String reason;
    public String ptName;
    public String strPharName;
    public String callbalance;
    public String ptbalance;
    public String WebEnabled;

    /**
     * The getter returns this same list object, so any change a caller makes to the list is seen
     * by every holder of this PatientHub.
     */
    public List<H2HPatientEnrollment> h2hPtEnrollments;

    /**
     * The field, its getter and its setter all use the spelling HubFeatues, so code that refers to
     * any of them must keep it.
     */
    public HubFeatures HubFeatues;
    public List<Allergies> allergyList;

    /**
     * Starts false and has no setter, so only a direct field assignment can make it true.
     */
    public boolean isEpres2017SupportInEMR;
    /**
     * Nested vitals object, which may be null. A getter exposes it but no setter does.
     */
    public PatientVitalsResponse PatientVitals;
    public PatientIdentifierDetail patientIdentifierDetail;

    /**
     * Returns the live list, which is null unless something has assigned it.
     */
    public List<Allergies> getAllergyList() {
        return allergyList;
    }

    public String getAcbalance() {
        return acbalance;
    }

    public String getAddress() {
        return Address;
    }

    public String getDOB() {
        return DOB;
    }

    public String getAge() {
        return Age;
    }

    public String getAllergies() {
        return Allergies;
    }

    public String getEmail() {
        return email;
    }

    public List<H2HPatientEnrollment> getH2hPtEnrollments() {
        return h2hPtEnrollments;
    }

    public String getInsuranceName() {
        return insuranceName;
    }

    public String getLastModified() {
        return last_modified;
    }

    public HubFeatures getHubFeatues() {
        return this.HubFeatues;
    }

    public String getMobileno() {
        return mobileno;
    }

    public String getCallbalance() {
        return callbalance;
    }


    public String getPcp() {
        return Pcp;
    }

    public String getPharmacyId() {
        return PharmacyId;
    }

    public String getPhone() {
        return phone;
    }

    public String getPtName() {
        return ptName;
    }

    public String getPtbalance() {
        return ptbalance;
    }

    public String getSex() {
        return Sex;
    }

    public String getWebEnabled() {
        return WebEnabled;
    }

    public String getWorkPhone() {
        return WorkPhone;
    }

    public String getReason() {
        return reason;
    }

    public String getStrPharName() {
        return strPharName;
    }

    public boolean isEpres2017SupportInEMR() {
        return isEpres2017SupportInEMR;
    }

    public PatientVitalsResponse getPatientVitals() {
        return PatientVitals;
    }

    public PatientIdentifierDetail getPatientIdentifierDetail() {
        return patientIdentifierDetail;
    }
    /**
     * Each setter stores its argument without any check, so null and empty strings pass straight
     * through.
     */
    public void setAcbalance(String acbalance) {
        this.acbalance = acbalance;
    }
    /**
     * The capitalized fields are assigned without this. because the parameter names differ in
     * case, so no shadowing occurs.
     */
    public void setAddress(String address) {
        Address = address;
    }
    public void setAge(String age) {
        Age = age;
    }
    public void setAllergies(String allergies) {
        Allergies = allergies;
    }
    public void setCallbalance(String callbalance) {
        this.callbalance = callbalance;
    }
    public void setDOB(String DOB) {
        this.DOB = DOB;
    }
    public void setEmail(String email) {
        this.email = email;
    }
    public void setHubFeatues(HubFeatures hubFeatues) {
        this.HubFeatues = hubFeatues;
    }
    public void setInsuranceName(String insuranceName) {
        this.insuranceName = insuranceName;
    }
    public void setMobileno(String mobileno) {
        this.mobileno = mobileno;
    }
    public void setPcp(String pcp) {
        Pcp = pcp;
    }
    public void setPharmacyId(String pharmacyId) {
        PharmacyId = pharmacyId;
    }
    public void setPhone(String phone) {
        this.phone = phone;
    }
    public void setPtName(String ptName) {
        this.ptName = ptName;
    }
    public void setPtbalance(String ptbalance) {
        this.ptbalance = ptbalance;
    }
    public void setSex(String sex) {
        Sex = sex;
    }
    public void setWebEnabled(String webEnabled) {
        WebEnabled = webEnabled;
    }
    public void setWorkPhone(String workPhone) {
        WorkPhone = workPhone;
    }
    public void setStrPharName(String strPharName) {
        this.strPharName = strPharName;
    }
}
