/*
 * Carries one charge code entry: an id, name and value, optional CPT details, ICD text, four
 * secondary ICD9 and four secondary ICD10 code and text pairs, selection flags and three note
 * strings. Instances move between Android components as a Parcelable, where the private Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them. clone gives a
 * shallow copy for editing. equals treats two entries as the same by Id and Value, ignoring case,
 * and narrows the match by list position only when the receiving entry has one.
 */
package com.cynelix.emobile.pojo.charges;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import app.util.AppUtils;

public class ChargeICDCPT implements Parcelable, Cloneable {

    /**
     * Id and Value are read by equals with equalsIgnoreCase on the receiving object, so both must
     * be non-null before equals is called on this entry.
     */
    public String Id;
    public String Name;
    public String Value;
    /**
     * Starts as an empty string rather than null, but a parcel round trip replaces it with
     * whatever was written, including null.
     */
    public String ICDData = "";
    public String ICD10;
    public CptInfo cptInfo;
    /**
     * Position in a list, where -1 means no position; equals compares positions only while this
     * entry's value is not -1.
     */
    public int indexOfList = -1;
    public int icdflag = -1;
    public String icdDataNew;

    public String strPreferredICD10Name;
    public String secondaryICDCodesAndDesc;
    /**
     * Has a getter but no setter; it is filled only by direct field access or by reading a parcel.
     */
    public int keyName;

    /**
     * The sixteen SECONDARY_ fields form four ICD9 and four ICD10 code/text pairs numbered 1 to 4,
     * and both parcel methods handle them in this same order: each ICD9 code then its text, then
     * the ICD10 pairs.
     */
    public String SECONDARY_ICD9_CODE1 ;
    public String SECONDARY_ICD9_TEXT1 ;

    public String SECONDARY_ICD9_CODE2 ;
    public String SECONDARY_ICD9_TEXT2 ;

    public String SECONDARY_ICD9_CODE3;
    public String SECONDARY_ICD9_TEXT3 ;

    public String SECONDARY_ICD9_CODE4 ;
    public String SECONDARY_ICD9_TEXT4 ;

    public String SECONDARY_ICD10_CODE1 ;
    public String SECONDARY_ICD10_TEXT1 ;

    public String SECONDARY_ICD10_CODE2 ;
    public String SECONDARY_ICD10_TEXT2 ;

    public String SECONDARY_ICD10_CODE3;
    public String SECONDARY_ICD10_TEXT3 ;

    public String SECONDARY_ICD10_CODE4 ;
    public String SECONDARY_ICD10_TEXT4 ;

    public String hasSecCode ;
    public boolean isPostCordLexFlagGreaterThanZero;
    public String defaultLexTextImoCode;
    public boolean isAutoMapToICDEnabled;

    // Is selected by Assessment 2 checkbox
    public boolean isSelectedAssessment2 = false;

    /**
     * Defaults to false here and again in the constructor; it is parceled as an int, where only 1
     * reads back as true.
     */
    public boolean isSecondaryICDCode = false;

    // clinical note
    public String assessmentNotes;
    public String treatmentNotes;
    public String clinicalNotes;

    public String getICD10() {
        return ICD10;
    }

    public void setICD10(String ICD10) {
        this.ICD10 = ICD10;
    }

    public int getIcdflag() {
        return icdflag;
    }

    public void setIcdflag(int Icdflag) {
        this.icdflag = Icdflag;
    }

    public String getICDDataNew() {
        return icdDataNew;
    }

    public void setICDDataNew(String icdDataNew) {
        this.icdDataNew = icdDataNew;
    }

    public String getSecondaryICDCodesAndDesc() {
        return secondaryICDCodesAndDesc;
    }

    public void setSecondaryICDCodesAndDesc(String secondaryICDCodesAndDesc) {
        this.secondaryICDCodesAndDesc = secondaryICDCodesAndDesc;
    }

    public int getKeyName() {
        return keyName;
    }

    public String getSECONDARY_ICD9_CODE1() {
        return SECONDARY_ICD9_CODE1;
    }

    public void setSECONDARY_ICD9_CODE1(String SECONDARY_ICD9_CODE1) {
        this.SECONDARY_ICD9_CODE1 = SECONDARY_ICD9_CODE1;
    }

    public String getSECONDARY_ICD9_TEXT1() {
        return SECONDARY_ICD9_TEXT1;
    }

    public void setSECONDARY_ICD9_TEXT1(String SECONDARY_ICD9_TEXT1) {
        this.SECONDARY_ICD9_TEXT1 = SECONDARY_ICD9_TEXT1;
    }

    public String getSECONDARY_ICD9_CODE2() {
        return SECONDARY_ICD9_CODE2;
    }

    public void setSECONDARY_ICD9_CODE2(String SECONDARY_ICD9_CODE2) {
        this.SECONDARY_ICD9_CODE2 = SECONDARY_ICD9_CODE2;
    }

    public String getSECONDARY_ICD9_TEXT2() {
        return SECONDARY_ICD9_TEXT2;
    }

    public void setSECONDARY_ICD9_TEXT2(String SECONDARY_ICD9_TEXT2) {
        this.SECONDARY_ICD9_TEXT2 = SECONDARY_ICD9_TEXT2;
    }

    public String getSECONDARY_ICD9_CODE3() {
        return SECONDARY_ICD9_CODE3;
    }

    public void setSECONDARY_ICD9_CODE3(String SECONDARY_ICD9_CODE3) {
        this.SECONDARY_ICD9_CODE3 = SECONDARY_ICD9_CODE3;
    }

    public String getSECONDARY_ICD9_TEXT3() {
        return SECONDARY_ICD9_TEXT3;
    }

    public void setSECONDARY_ICD9_TEXT3(String SECONDARY_ICD9_TEXT3) {
        this.SECONDARY_ICD9_TEXT3 = SECONDARY_ICD9_TEXT3;
    }

    public String getSECONDARY_ICD9_CODE4() {
        return SECONDARY_ICD9_CODE4;
    }

    public void setSECONDARY_ICD9_CODE4(String SECONDARY_ICD9_CODE4) {
        this.SECONDARY_ICD9_CODE4 = SECONDARY_ICD9_CODE4;
    }

    public String getSECONDARY_ICD9_TEXT4() {
        return SECONDARY_ICD9_TEXT4;
    }

    public void setSECONDARY_ICD9_TEXT4(String SECONDARY_ICD9_TEXT4) {
        this.SECONDARY_ICD9_TEXT4 = SECONDARY_ICD9_TEXT4;
    }

    public String getSECONDARY_ICD10_CODE1() {
        return SECONDARY_ICD10_CODE1;
    }

    public void setSECONDARY_ICD10_CODE1(String SECONDARY_ICD10_CODE1) {
        this.SECONDARY_ICD10_CODE1 = SECONDARY_ICD10_CODE1;
    }

    public String getSECONDARY_ICD10_TEXT1() {
        return SECONDARY_ICD10_TEXT1;
    }

    public void setSECONDARY_ICD10_TEXT1(String SECONDARY_ICD10_TEXT1) {
        this.SECONDARY_ICD10_TEXT1 = SECONDARY_ICD10_TEXT1;
    }

    public String getSECONDARY_ICD10_CODE2() {
        return SECONDARY_ICD10_CODE2;
    }

    public void setSECONDARY_ICD10_CODE2(String SECONDARY_ICD10_CODE2) {
        this.SECONDARY_ICD10_CODE2 = SECONDARY_ICD10_CODE2;
    }

    public String getSECONDARY_ICD10_TEXT2() {
        return SECONDARY_ICD10_TEXT2;
    }

    public void setSECONDARY_ICD10_TEXT2(String SECONDARY_ICD10_TEXT2) {
        this.SECONDARY_ICD10_TEXT2 = SECONDARY_ICD10_TEXT2;
    }

    public String getSECONDARY_ICD10_CODE3() {
        return SECONDARY_ICD10_CODE3;
    }

    public void setSECONDARY_ICD10_CODE3(String SECONDARY_ICD10_CODE3) {
        this.SECONDARY_ICD10_CODE3 = SECONDARY_ICD10_CODE3;
    }

    public String getSECONDARY_ICD10_TEXT3() {
        return SECONDARY_ICD10_TEXT3;
    }

    public void setSECONDARY_ICD10_TEXT3(String SECONDARY_ICD10_TEXT3) {
        this.SECONDARY_ICD10_TEXT3 = SECONDARY_ICD10_TEXT3;
    }

    public String getSECONDARY_ICD10_CODE4() {
        return SECONDARY_ICD10_CODE4;
    }

    public void setSECONDARY_ICD10_CODE4(String SECONDARY_ICD10_CODE4) {
        this.SECONDARY_ICD10_CODE4 = SECONDARY_ICD10_CODE4;
    }

    public String getSECONDARY_ICD10_TEXT4() {
        return SECONDARY_ICD10_TEXT4;
    }

    public void setSECONDARY_ICD10_TEXT4(String SECONDARY_ICD10_TEXT4) {
        this.SECONDARY_ICD10_TEXT4 = SECONDARY_ICD10_TEXT4;
    }

    public int getIndexOfList() {
        return indexOfList;
    }

    public void setIndexOfList(int indexOfList) {
        this.indexOfList = indexOfList;
    }

    public String getStrPreferredICD10Name() {
        return strPreferredICD10Name;
    }

    public void setStrPreferredICD10Name(String strPreferredICD10Name) {
        this.strPreferredICD10Name = strPreferredICD10Name;
    }

    public String getHasSecCode() {
        return hasSecCode;
    }

    public void setHasSecCode(String hasSecCode) {
        this.hasSecCode = hasSecCode;
    }

    public boolean isAutoMapToICDEnabled() {
        return isAutoMapToICDEnabled;
    }

    public void setAutoMapToICDEnabled(boolean autoMapToICDEnabled) {
        isAutoMapToICDEnabled = autoMapToICDEnabled;
    }

    public CptInfo getCptInfo() {
        return cptInfo;
    }

    public void setCptInfo(CptInfo cptInfo) {
        this.cptInfo = cptInfo;
    }

    public String getICDData() {
        return this.ICDData;
    }

    public void setICDData(String ICDData) {
        this.ICDData = ICDData;
    }

    /**
     * The getter and setter drop the is prefix of the field name, so
     * setPostCordLexFlagGreaterThanZero writes isPostCordLexFlagGreaterThanZero.
     */
    public boolean isPostCordLexFlagGreaterThanZero() {
        return isPostCordLexFlagGreaterThanZero;
    }

    public void setPostCordLexFlagGreaterThanZero(boolean isPostCordLexFlagGreaterThanZero) {
        this.isPostCordLexFlagGreaterThanZero = isPostCordLexFlagGreaterThanZero;
    }

    public String getDefaultLexTextImoCode() {
        return defaultLexTextImoCode;
    }

    public void setDefaultLexTextImoCode(String defaultLexTextImoCode) {
        this.defaultLexTextImoCode = defaultLexTextImoCode;
    }

    public ChargeICDCPT() {
        // Sets both selection flags to false, the same values their field initializers already
        // give, so a new entry starts with both flags off.
        isSelectedAssessment2 = false;
        isSecondaryICDCode = false;
    }

    public boolean isSelectedAssessment2() {
        return this.isSelectedAssessment2;
    }

    public void setSelectedAssessment2(final boolean isSelected) {
        this.isSelectedAssessment2 = isSelected;
    }

    public boolean isSecondaryICDCode() {
        return isSecondaryICDCode;
    }

    public void setSecondaryICDCode(final boolean isSecondaryICDCode) {
        this.isSecondaryICDCode = isSecondaryICDCode;
    }

    // clinical note
    public String getAssessmentNotes() {
        // Passes the raw field through AppUtils.defaultIfEmpty with an empty-string fallback; the
        // three Exists checks below call isEmpty on these getter results rather than on the
        // fields.
        return AppUtils.defaultIfEmpty(assessmentNotes, "");
    }

    public void setAssessmentNotes(String assessmentNotes) {
        this.assessmentNotes = assessmentNotes;
    }

    public String getTreatmentNotes() {
        return AppUtils.defaultIfEmpty(treatmentNotes, "");
    }

    public void setTreatmentNotes(String treatmentNotes) {
        this.treatmentNotes = treatmentNotes;
    }

    public String getClinicalNotes() {
        return AppUtils.defaultIfEmpty(clinicalNotes, "");
    }

    public void setClinicalNotes(String clinicalNotes) {
        this.clinicalNotes = clinicalNotes;
    }

    public boolean isAssessmentNotesExists() {
        // True only when the text returned by getAssessmentNotes has at least one character; the
        // treatment and clinical checks follow the same rule.
        return !getAssessmentNotes().isEmpty();
    }

    public boolean isTreatmentNotesExists() {
        return !getTreatmentNotes().isEmpty();
    }

    public boolean isClinicalNotesExists() {
        return !getClinicalNotes().isEmpty();
    }

    @Override
    @NonNull
    public ChargeICDCPT clone() {
        try {
            // Object.clone copies each field value, so the strings and the cptInfo reference are
            // shared with the original rather than duplicated; changing the copy's CptInfo object
            // changes the original's too.
            ChargeICDCPT clone = (ChargeICDCPT) super.clone();
            return clone;
        } catch (CloneNotSupportedException e) {
            // Because the class implements Cloneable, super.clone does not throw here; this branch
            // returns a fresh default entry so the method stays @NonNull without declaring a
            // checked exception.
            return new ChargeICDCPT();
        }
    }

    public String getId() {
        return this.Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares the exact runtime class, so an instance of a subclass never equals a
        // ChargeICDCPT.
        if (obj != null && obj.getClass() == ChargeICDCPT.class) {
            ChargeICDCPT icdcpt = (ChargeICDCPT) obj;
            // Example: Id "A1" with Value "x" matches Id "a1" with Value "X"; then if
            // this.indexOfList is 3 the other entry must also be at 3, but if this.indexOfList is
            // -1 any index on the other side passes, so an entry at 3 compared with one at -1
            // returns false while the reverse call returns true.
            if (this.Id.equalsIgnoreCase(icdcpt.getId())) {
                if (this.Value.equalsIgnoreCase(icdcpt.getValue())) {
                    if (this.indexOfList != -1) {
                        if (this.indexOfList != icdcpt.getIndexOfList()) {

                            return false;

                        }else{
                            return true;
                        }

                    }
                    else {
                        return true;

                    }

                }
            }
        }

        return false;

    }

    public String getName() {
        return this.Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getValue() {
        return this.Value;
    }

    public void setValue(String Value) {
        this.Value = Value;
    }

    /**
     * Rebuilds an entry from a parcel; each read must sit at the same position as its matching
     * write in writeToParcel, because Parcel values carry no field names and one shifted read
     * misaligns every field after it.
     */
    private ChargeICDCPT(Parcel data) {
        Id = data.readString();
        Name = data.readString();
        Value = data.readString();
        // Reads the nested CptInfo with CptInfo's own class loader, matching writeParcelable on
        // the write side.
        cptInfo = data.readParcelable(CptInfo.class.getClassLoader());
        ICDData = data.readString();
        ICD10 = data.readString();
        // Booleans travel as ints: writeToParcel writes 1 or 0, and any value other than 1 reads
        // back as false.
        isPostCordLexFlagGreaterThanZero = data.readInt() == 1;
        defaultLexTextImoCode = data.readString();
        indexOfList = data.readInt();
        icdflag = data.readInt();
        icdDataNew=data.readString();
        secondaryICDCodesAndDesc = data.readString();
        hasSecCode = data.readString();

        SECONDARY_ICD9_CODE1 = data.readString();
        SECONDARY_ICD9_TEXT1 = data.readString();

        SECONDARY_ICD9_CODE2 = data.readString();
        SECONDARY_ICD9_TEXT2 = data.readString();

        SECONDARY_ICD9_CODE3= data.readString();
        SECONDARY_ICD9_TEXT3 = data.readString();

        SECONDARY_ICD9_CODE4 = data.readString();
        SECONDARY_ICD9_TEXT4 = data.readString();

        SECONDARY_ICD10_CODE1 = data.readString();
        SECONDARY_ICD10_TEXT1 = data.readString();

        SECONDARY_ICD10_CODE2 = data.readString();
        SECONDARY_ICD10_TEXT2 = data.readString();

        SECONDARY_ICD10_CODE3 = data.readString();
        SECONDARY_ICD10_TEXT3 = data.readString();

        SECONDARY_ICD10_CODE4 = data.readString();
        SECONDARY_ICD10_TEXT4 = data.readString();
        // The same 1/0 decoding written as if/else; the three flags here come in the order
        // isAutoMapToICDEnabled, isSelectedAssessment2, isSecondaryICDCode on both sides.
        if(data.readInt() == 1){
            isAutoMapToICDEnabled = true;
        }else{
            isAutoMapToICDEnabled = false;
        }
        if(data.readInt() == 1){
            isSelectedAssessment2 = true;
        }else{
            isSelectedAssessment2 = false;
        }
        isSecondaryICDCode = data.readInt()==1;
        // keyName travels as a raw int with no flag, since an int has no null case.
        keyName = data.readInt();
        strPreferredICD10Name = data.readString();

        assessmentNotes = data.readString();
        treatmentNotes = data.readString();
        clinicalNotes = data.readString();
    }

    /**
     * Writes every field of the class, in the order the Parcel constructor reads them; a new field
     * needs a write here and a read at the same position there, or later values land in the wrong
     * fields.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(Id);
        out.writeString(Name);
        out.writeString(Value);
        // flags is passed on, so the nested CptInfo is written with the same context flags as this
        // entry.
        out.writeParcelable(cptInfo, flags);
        out.writeString(ICDData);
        out.writeString(ICD10);
        out.writeInt(isPostCordLexFlagGreaterThanZero ? 1 : 0);
        out.writeString(defaultLexTextImoCode);
        // indexOfList and icdflag are written as plain ints, so their -1 defaults survive the
        // round trip unchanged.
        out.writeInt(indexOfList);
        out.writeInt(icdflag);
        out.writeString(icdDataNew);
        out.writeString(secondaryICDCodesAndDesc);
        out.writeString(hasSecCode);
        out.writeString(SECONDARY_ICD9_CODE1);
        out.writeString(SECONDARY_ICD9_TEXT1);

        out.writeString(SECONDARY_ICD9_CODE2);
        out.writeString(SECONDARY_ICD9_TEXT2);

        out.writeString(SECONDARY_ICD9_CODE3);
        out.writeString(SECONDARY_ICD9_TEXT3);

        out.writeString(SECONDARY_ICD9_CODE4);
        out.writeString(SECONDARY_ICD9_TEXT4);

        out.writeString(SECONDARY_ICD10_CODE1);
        out.writeString(SECONDARY_ICD10_TEXT1);

        out.writeString(SECONDARY_ICD10_CODE2);
        out.writeString(SECONDARY_ICD10_TEXT2);

        out.writeString(SECONDARY_ICD10_CODE3);
        out.writeString(SECONDARY_ICD10_TEXT3);

        out.writeString(SECONDARY_ICD10_CODE4);
        out.writeString(SECONDARY_ICD10_TEXT4);
        out.writeInt(isAutoMapToICDEnabled ? 1 : 0);

        out.writeInt(isSelectedAssessment2 ? 1 : 0);
        out.writeInt(isSecondaryICDCode ? 1 : 0);
        out.writeInt(keyName);
        out.writeString(strPreferredICD10Name);
        out.writeString(assessmentNotes);
        out.writeString(treatmentNotes);
        out.writeString(clinicalNotes);
    }

    /**
     * Android looks up this static CREATOR field by name when unparceling; createFromParcel
     * delegates to the private Parcel constructor.
     */
    public static final Creator<ChargeICDCPT> CREATOR
            = new Creator<ChargeICDCPT>() {
        public ChargeICDCPT createFromParcel(Parcel in) {
            return new ChargeICDCPT(in);
        }

        // Returns an array of the requested size whose slots are all null.
        public ChargeICDCPT[] newArray(int size) {
            return new ChargeICDCPT[size];
        }
    };

    /**
     * Returns 0, reporting no special object kinds, such as file descriptors, among this entry's
     * own fields.
     */
    public int describeContents() {
        return 0;
    }
}
