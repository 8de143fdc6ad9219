/*
 * Holds the detailed form of one refill request: the same flat s-prefixed strings as Refill plus
 * allergies and allergyList, emrPatientAddress, a nested PatientIdentifierDetail,
 * currentMedNdcCode, currentMedRxItemId and drugInteractionColor. Unlike Refill it is neither a
 * RowItem nor Parcelable and derives nothing: getsDob and getsSentDate return their fields as
 * stored, with no date parsing or caching. Only getEmrPatientAddress goes through
 * AppUtils.defaultIfEmpty; every other getter returns its field directly, so null fields come back
 * as null.
 */
package com.cynelix.emobile.pojo.refills;

import app.util.AppUtils;

import com.cynelix.emobile.pojo.patienthub.Allergies;
import com.cynelix.emobile.pojo.patientidentifier.PatientIdentifierDetail;

import java.util.List;

public class RefillDetail {
    public String sAddress1;
    public String sAddress2;
    public String sCity;
    public String sDaysSupply;
    public String sDirection;
    public String sDob;
    public String sDosageForm;
    public String sDrugDesc;
    public String sGender;
    public String sLastFillDate;
    public String sMatchRxForm;
    public String sMatchRxId;
    public String sMatchRxName;
    public String sMatchRxStrength;
    public String sPatientId;
    public String sPharmacyAdd1;
    public String sPharmacyCity;
    public String sPharmacyComments;
    public String sPharmacyEmail;
    public String sPharmacyFax;
    public String sPharmacyName;
    public String sPharmacyPhone;
    public String sPharmacyState;
    public String sPharmacyZip;
    public String sPmcId;
    public String sProductCode;
    public String sProviderName;
    public String sPtFname;
    public String sPtLname;
    public String sPtMName;
    public String sQuantity;
    public String sRefill;
    public String sRefillId;
    public String sSentDate;
    public String sState;
    public String sStrength;
    public String sStrengthUnit;
    public String sZip;
    /**
     * Boxed Boolean, so it starts null and getIsControlledMed can return null; unboxing that into
     * a boolean throws NullPointerException, unlike Refill's primitive flag that defaults to
     * false.
     */
    public Boolean isControlledMed;
    public String sRefillsQualifier;
    /**
     * Held independently of allergyList; nothing in this class fills one from the other, so the
     * two can disagree.
     */
    public String allergies;
    public String emrPatientAddress;
    /**
     * Allergies comes from the patienthub package; the list has a getter but no setter, so it is
     * filled by direct assignment.
     */
    public List<Allergies> allergyList;
    /**
     * Nested identifier record whose own getters route fields through defaultIfEmpty, but this
     * reference itself may be null.
     */
    public PatientIdentifierDetail patientIdentifierDetail;
    /**
     * This field and the two below have getters but no setters, so they are set only by direct
     * assignment.
     */
    public String currentMedNdcCode;
    public String currentMedRxItemId;
    public String drugInteractionColor;


    /**
     * Explicit no-argument constructor that leaves every field at its default, which is null for
     * all of them, including isControlledMed.
     */
    public RefillDetail() {
        super();
    }


    /**
     * Getters use a lowercase s after get (getsCity), unlike Refill's getSCity, so the two classes
     * cannot share call sites without renaming.
     */
    public String getsAddress1() {
        return sAddress1;
    }

    public String getsAddress2() {
        return sAddress2;
    }

    public String getsCity() {
        return sCity;
    }

    public String getsDaysSupply() {
        return sDaysSupply;
    }

    public String getsDirection() {
        return sDirection;
    }

    /**
     * Returns sDob as stored; Refill.getSDob instead converts dashed values from FORMAT_4 to
     * FORMAT_1, so the same input may read differently between the two classes.
     */
    public String getsDob() {
        return sDob;
    }

    public String getsDosageForm() {
        return sDosageForm;
    }

    public String getsDrugDesc() {
        return sDrugDesc;
    }

    public String getsGender() {
        return sGender;
    }

    public String getsLastFillDate() {
        return sLastFillDate;
    }

    public String getsMatchRxForm() {
        return sMatchRxForm;
    }

    public String getsMatchRxId() {
        return sMatchRxId;
    }

    public String getsMatchRxName() {
        return sMatchRxName;
    }

    public String getsMatchRxStrength() {
        return sMatchRxStrength;
    }

    public String getsPatientId() {
        return sPatientId;
    }

    public String getsPharmacyAdd1() {
        return sPharmacyAdd1;
    }

    public String getsPharmacyCity() {
        return sPharmacyCity;
    }

    public String getsPharmacyComments() {
        return sPharmacyComments;
    }

    public String getsPharmacyEmail() {
        return sPharmacyEmail;
    }

    public String getsPharmacyFax() {
        return sPharmacyFax;
    }

    public String getsPharmacyName() {
        return sPharmacyName;
    }

    public String getsPharmacyPhone() {
        return sPharmacyPhone;
    }

    public String getsPharmacyState() {
        return sPharmacyState;
    }

    public String getsPharmacyZip() {
        return sPharmacyZip;
    }

    public String getsPmcId() {
        return sPmcId;
    }

    public String getsProductCode() {
        return sProductCode;
    }

    public String getsProviderName() {
        return sProviderName;
    }

    public String getsPtFname() {
        return sPtFname;
    }

    public String getsPtLname() {
        return sPtLname;
    }

    public String getsPtMName() {
        return sPtMName;
    }

    public String getsQuantity() {
        return sQuantity;
    }

    public String getsRefill() {
        return sRefill;
    }

    public String getsRefillId() {
        return sRefillId;
    }

    /**
     * Raw string only; there is no parsed Date or header counterpart here as there is in Refill.
     */
    public String getsSentDate() {
        return sSentDate;
    }

    public String getsState() {
        return sState;
    }

    public String getsStrength() {
        return sStrength;
    }

    public String getsStrengthUnit() {
        return sStrengthUnit;
    }

    public String getsZip() {
        return sZip;
    }

    /**
     * Reads sRefillsQualifier under a name without the s prefix; the field has no setter.
     */
    public String getRefillsQualifier() {
        return sRefillsQualifier;
    }

    /**
     * May return null; see the field.
     */
    public Boolean getIsControlledMed() {
        return isControlledMed;
    }

    public void setIsControlledMed(Boolean isControlledMed) {
        this.isControlledMed = isControlledMed;
    }


    /**
     * Each setter stores its argument unchanged, with no null or format checks.
     */
    public void setsAddress1(String sAddress1) {
        this.sAddress1 = sAddress1;
    }

    public void setsAddress2(String sAddress2) {
        this.sAddress2 = sAddress2;
    }

    public void setsCity(String sCity) {
        this.sCity = sCity;
    }

    public void setsDaysSupply(String sDaysSupply) {
        this.sDaysSupply = sDaysSupply;
    }

    public void setsDirection(String sDirection) {
        this.sDirection = sDirection;
    }

    /**
     * Stored as given; no dash check or date conversion is applied on write or on read.
     */
    public void setsDob(String sDob) {
        this.sDob = sDob;
    }

    public void setsDosageForm(String sDosageForm) {
        this.sDosageForm = sDosageForm;
    }

    public void setsDrugDesc(String sDrugDesc) {
        this.sDrugDesc = sDrugDesc;
    }

    public void setsGender(String sGender) {
        this.sGender = sGender;
    }

    public void setsLastFillDate(String sLastFillDate) {
        this.sLastFillDate = sLastFillDate;
    }

    public void setsMatchRxForm(String sMatchRxForm) {
        this.sMatchRxForm = sMatchRxForm;
    }

    public void setsMatchRxId(String sMatchRxId) {
        this.sMatchRxId = sMatchRxId;
    }

    public void setsMatchRxName(String sMatchRxName) {
        this.sMatchRxName = sMatchRxName;
    }

    public void setsMatchRxStrength(String sMatchRxStrength) {
        this.sMatchRxStrength = sMatchRxStrength;
    }

    public void setsPatientId(String sPatientId) {
        this.sPatientId = sPatientId;
    }

    public void setsPharmacyAdd1(String sPharmacyAdd1) {
        this.sPharmacyAdd1 = sPharmacyAdd1;
    }

    public void setsPharmacyCity(String sPharmacyCity) {
        this.sPharmacyCity = sPharmacyCity;
    }

    public void setsPharmacyComments(String sPharmacyComments) {
        this.sPharmacyComments = sPharmacyComments;
    }

    public void setsPharmacyEmail(String sPharmacyEmail) {
        this.sPharmacyEmail = sPharmacyEmail;
    }

    public void setsPharmacyFax(String sPharmacyFax) {
        this.sPharmacyFax = sPharmacyFax;
    }

    public void setsPharmacyName(String sPharmacyName) {
        this.sPharmacyName = sPharmacyName;
    }

    public void setsPharmacyPhone(String sPharmacyPhone) {
        this.sPharmacyPhone = sPharmacyPhone;
    }

    public void setsPharmacyState(String sPharmacyState) {
        this.sPharmacyState = sPharmacyState;
    }

    public void setsPharmacyZip(String sPharmacyZip) {
        this.sPharmacyZip = sPharmacyZip;
    }

    public void setsPmcId(String sPmcId) {
        this.sPmcId = sPmcId;
    }

    public void setsProductCode(String sProductCode) {
        this.sProductCode = sProductCode;
    }

    public void setsProviderName(String sProviderName) {
        this.sProviderName = sProviderName;
    }

    public void setsPtFname(String sPtFname) {
        this.sPtFname = sPtFname;
    }

    public void setsPtLname(String sPtLname) {
        this.sPtLname = sPtLname;
    }

    public void setsPtMName(String sPtMName) {
        this.sPtMName = sPtMName;
    }

    public void setsQuantity(String sQuantity) {
        this.sQuantity = sQuantity;
    }

    public void setsRefill(String sRefill) {
        this.sRefill = sRefill;
    }

    public void setsRefillId(String sRefillId) {
        this.sRefillId = sRefillId;
    }

    /**
     * Only updates the string; nothing else in this class depends on it.
     */
    public void setsSentDate(String sSentDate) {
        this.sSentDate = sSentDate;
    }

    public void setsState(String sState) {
        this.sState = sState;
    }

    public void setsStrength(String sStrength) {
        this.sStrength = sStrength;
    }

    public void setsStrengthUnit(String sStrengthUnit) {
        this.sStrengthUnit = sStrengthUnit;
    }

    public void setsZip(String sZip) {
        this.sZip = sZip;
    }

    /**
     * Returns the raw allergies string, possibly null, without consulting allergyList.
     */
    public String getAllergies() {
        return allergies;
    }

    /**
     * Returns the held list reference itself, so a caller adding or removing entries changes this
     * object's list.
     */
    public List<Allergies> getAllergyList() {
        return allergyList;
    }

    public String getEmrPatientAddress() {
        // Wrapped in defaultIfEmpty with "" as the default, so it is handled differently from the
        // neighbouring getters, which return their fields as is.
        return AppUtils.defaultIfEmpty(emrPatientAddress, "");
    }

    /**
     * Returns the nested object unchanged; callers must check for null before calling its getters.
     */
    public PatientIdentifierDetail getPatientIdentifierDetail() {
        return patientIdentifierDetail;
    }

    public String getCurrentMedNdcCode() {
        return currentMedNdcCode;
    }

    public String getCurrentMedRxItemId() {
        return currentMedRxItemId;
    }

    /**
     * Returned as the raw string; no parsing into a color value is done here.
     */
    public String getDrugInteractionColor() {
        return drugInteractionColor;
    }
}
