/*
 * Holds one refill request as flat strings of patient, drug and pharmacy data and serves as a
 * non-section RowItem. The send date alone has derived forms: getSentDate parses sSentDate with
 * FORMAT_4 on first use and getHeaderDate formats that Date with FORMAT_2, each storing its result
 * so later calls skip DateHelper. So headerDate depends on sentDate, which depends on sSentDate.
 * getSDob is the only other getter that reshapes its field, and it converts on every call instead
 * of caching.
 */
package com.cynelix.emobile.pojo.refills;

import app.ui.widgets.RowItem;
import app.util.AppUtils;

import com.cynelix.emobile.utilities.DateHelper;

import java.util.Date;

public class Refill implements RowItem {
    /**
     * Patient address fields, kept as raw strings with no parsing or validation in this class.
     */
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
    /**
     * Pharmacy contact fields; like every field here they are public, so code may set them
     * directly as well as through the setters.
     */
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
     * Primitive, so it is false until set; RefillDetail holds the same flag as a nullable Boolean.
     */
    public boolean isControlledMed;
    public String sRefillsQualifier;
    /**
     * Cache for getHeaderDate; null means not yet computed.
     */
    public String headerDate;
    /**
     * Cache for getSentDate, parsed from sSentDate.
     */
    public Date sentDate;



    public String getHeaderDate() {
        // Calls getSentDate rather than reading sentDate, so the Date is parsed first when needed;
        // once set, headerDate is returned without rechecking sSentDate.
        if(headerDate==null)
        headerDate = DateHelper.getInstance().formatDate(this.getSentDate(), DateHelper.ECWDATEFORMATS.FORMAT_2);
        return headerDate;
    }


    public Date getSentDate() {
        // Parses only while sentDate is null; if sentDate is still null after this call, the next
        // call parses again.
        if(sentDate==null)
        sentDate = DateHelper.getInstance().parseDate(this.getSSentDate(), DateHelper.ECWDATEFORMATS.FORMAT_4);
        return sentDate;
    }





    /**
     * Getter names here use a capital S after get (getSCity), while RefillDetail uses a lowercase
     * s (getsCity), so code moving between the two must rename calls.
     */
    public String getSAddress1() {
		return sAddress1;
	}
	


	public String getSAddress2() {
		return sAddress2;
	}
	


	public String getSCity() {
		return sCity;
	}
	


	public String getSDaysSupply() {
		return sDaysSupply;
	}
	


	public String getSDirection() {
		return sDirection;
	}
	


	public String getSDob() {
		// A dash is taken as the sign of FORMAT_4 input: a value containing dashes is converted
		// from FORMAT_4 to FORMAT_1, while a value without any dash is returned unchanged.
		String dob=AppUtils.defaultIfEmpty(sDob, "");
		if(dob.contains("-")) {
			// Converted on every call; the result is not stored, so sDob keeps its original form.
			dob=DateHelper.getInstance().convertDate(dob, DateHelper.ECWDATEFORMATS.FORMAT_4, DateHelper.ECWDATEFORMATS.FORMAT_1);
		}
		return dob;
	}
	


	public String getSDosageForm() {
		return sDosageForm;
	}
	


	public String getSDrugDesc() {
		return sDrugDesc;
	}
	


	public String getSGender() {
		return sGender;
	}
	


	/**
	 * Returned as the raw string; unlike sSentDate, no Date or header form is derived from it.
	 */
	public String getSLastFillDate() {
		return sLastFillDate;
	}
	


	public String getSMatchRxForm() {
		return sMatchRxForm;
	}
	


	public String getSMatchRxId() {
		return sMatchRxId;
	}
	


	public String getSMatchRxName() {
		return sMatchRxName;
	}
	


	public String getSMatchRxStrength() {
		return sMatchRxStrength;
	}
	


	public String getSPatientId() {
		return sPatientId;
	}
	


	public String getSPharmacyAdd1() {
		return sPharmacyAdd1;
	}
	


	public String getSPharmacyCity() {
		return sPharmacyCity;
	}
	


	public String getSPharmacyComments() {
		return sPharmacyComments;
	}
	


	public String getSPharmacyEmail() {
		return sPharmacyEmail;
	}
	


	public String getSPharmacyFax() {
		return sPharmacyFax;
	}
	


	public String getSPharmacyName() {
		return sPharmacyName;
	}
	


	public String getSPharmacyPhone() {
		return sPharmacyPhone;
	}
	


	public String getSPharmacyState() {
		return sPharmacyState;
	}
	


	public String getSPharmacyZip() {
		return sPharmacyZip;
	}
	


	public String getSPmcId() {
		return sPmcId;
	}
	


	public String getSProductCode() {
		return sProductCode;
	}
	


	public String getSProviderName() {
		return sProviderName;
	}
	


	public String getSPtFname() {
		return sPtFname;
	}
	


	public String getSPtLname() {
		return sPtLname;
	}
	


	public String getSPtMName() {
		return sPtMName;
	}
	


	public String getSQuantity() {
		return sQuantity;
	}
	


	public String getSRefill() {
		return sRefill;
	}
	


	public String getSRefillId() {
		return sRefillId;
	}
	


	/**
	 * Raw source that getSentDate parses; code wanting a Date or header text should use those
	 * getters instead.
	 */
	public String getSSentDate() {
		return sSentDate;
	}
	


	public String getSState() {
		return sState;
	}
	


	public String getSStrength() {
		return sStrength;
	}
	


	public String getSStrengthUnit() {
		return sStrengthUnit;
	}
	


	public String getSZip() {
		return sZip;
	}


    /**
     * Named without the S prefix although it reads sRefillsQualifier, and the field has no setter,
     * so it is only filled by direct field assignment.
     */
    public String getRefillsQualifier() {
        return sRefillsQualifier;
    }

    public boolean isIsControlledMed() {
        return isControlledMed;
    }

    public void setIsControlledMed(boolean isControlledMed) {
        this.isControlledMed = isControlledMed;
    }


    /**
     * Setters store values as given, with no trimming or format checks.
     */
    public void setSAddress1(String sAddress1) {
        this.sAddress1 = sAddress1;
    }

    public void setSAddress2(String sAddress2) {
        this.sAddress2 = sAddress2;
    }

    public void setSCity(String sCity) {
        this.sCity = sCity;
    }

    public void setSDaysSupply(String sDaysSupply) {
        this.sDaysSupply = sDaysSupply;
    }

    public void setSDirection(String sDirection) {
        this.sDirection = sDirection;
    }

    /**
     * Stored raw; getSDob applies the dash check and conversion when read.
     */
    public void setSDob(String sDob) {
        this.sDob = sDob;
    }

    public void setSDosageForm(String sDosageForm) {
        this.sDosageForm = sDosageForm;
    }

    public void setSDrugDesc(String sDrugDesc) {
        this.sDrugDesc = sDrugDesc;
    }

    public void setSGender(String sGender) {
        this.sGender = sGender;
    }

    public void setSLastFillDate(String sLastFillDate) {
        this.sLastFillDate = sLastFillDate;
    }

    public void setSMatchRxForm(String sMatchRxForm) {
        this.sMatchRxForm = sMatchRxForm;
    }

    public void setSMatchRxId(String sMatchRxId) {
        this.sMatchRxId = sMatchRxId;
    }

    public void setSMatchRxName(String sMatchRxName) {
        this.sMatchRxName = sMatchRxName;
    }

    public void setSMatchRxStrength(String sMatchRxStrength) {
        this.sMatchRxStrength = sMatchRxStrength;
    }

    public void setSPatientId(String sPatientId) {
        this.sPatientId = sPatientId;
    }

    public void setSPharmacyAdd1(String sPharmacyAdd1) {
        this.sPharmacyAdd1 = sPharmacyAdd1;
    }

    public void setSPharmacyCity(String sPharmacyCity) {
        this.sPharmacyCity = sPharmacyCity;
    }

    public void setSPharmacyComments(String sPharmacyComments) {
        this.sPharmacyComments = sPharmacyComments;
    }

    public void setSPharmacyEmail(String sPharmacyEmail) {
        this.sPharmacyEmail = sPharmacyEmail;
    }

    public void setSPharmacyFax(String sPharmacyFax) {
        this.sPharmacyFax = sPharmacyFax;
    }

    public void setSPharmacyName(String sPharmacyName) {
        this.sPharmacyName = sPharmacyName;
    }

    public void setSPharmacyPhone(String sPharmacyPhone) {
        this.sPharmacyPhone = sPharmacyPhone;
    }

    public void setSPharmacyState(String sPharmacyState) {
        this.sPharmacyState = sPharmacyState;
    }

    public void setSPharmacyZip(String sPharmacyZip) {
        this.sPharmacyZip = sPharmacyZip;
    }

    public void setSPmcId(String sPmcId) {
        this.sPmcId = sPmcId;
    }

    public void setSProductCode(String sProductCode) {
        this.sProductCode = sProductCode;
    }

    public void setSProviderName(String sProviderName) {
        this.sProviderName = sProviderName;
    }

    public void setSPtFname(String sPtFname) {
        this.sPtFname = sPtFname;
    }

    public void setSPtLname(String sPtLname) {
        this.sPtLname = sPtLname;
    }

    public void setSPtMName(String sPtMName) {
        this.sPtMName = sPtMName;
    }

    public void setSQuantity(String sQuantity) {
        this.sQuantity = sQuantity;
    }

    public void setSRefill(String sRefill) {
        this.sRefill = sRefill;
    }

    public void setSRefillId(String sRefillId) {
        this.sRefillId = sRefillId;
    }

    /**
     * Does not clear sentDate or headerDate, so once either getter has run, a new value here is
     * not reflected until those fields are set back to null.
     */
    public void setSSentDate(String sSentDate) {
        this.sSentDate = sSentDate;
    }

    public void setSState(String sState) {
        this.sState = sState;
    }

    public void setSStrength(String sStrength) {
        this.sStrength = sStrength;
    }

    public void setSStrengthUnit(String sStrengthUnit) {
        this.sStrengthUnit = sStrengthUnit;
    }

    public void setSZip(String sZip) {
        this.sZip = sZip;
    }

    /**
     * Always false, so a RowItem list treats every Refill as a non-section entry.
     */
    public boolean isSection() {
        return false;
    }


}
