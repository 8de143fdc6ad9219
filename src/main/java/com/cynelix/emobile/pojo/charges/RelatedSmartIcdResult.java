/*
 * Carries one related code result as thirty public String fields, read and written directly or
 * through getters and setters, and makes it Parcelable so it can be written to and rebuilt from an
 * Android Parcel. writeToParcel and the private Parcel constructor walk the same fields in the
 * same fixed order, and CREATOR connects the two by calling that constructor. Nothing is validated
 * or given a default: every field starts null, and any of them may stay null through a parcel
 * round trip.
 */
package com.cynelix.emobile.pojo.charges;

import android.os.Parcel;
import android.os.Parcelable;

public class RelatedSmartIcdResult implements Parcelable{
	/**
	 * The fields are public, so callers may assign them directly as well as through the setters;
	 * both paths change the same storage.
	 */
	public String code;
	public String hpcCode;
	public String rootLexTextImoCode;
	public String modifiers;
	public String icd10Title;
	public String hpcTitle;
	public String icd10Code;
	public String ICDData;
	/**
	 * ISPRIMARY, SCT_CONCEPT_ID and SNOMED_DESCRIPTION have getters but no setters, so they are
	 * filled only by direct field assignment or by the Parcel constructor.
	 */
	public String ISPRIMARY;
	public String ICD9_BASE_TEXT_CODE;
	public String BASE_TEXT;
	public String SCT_CONCEPT_ID;
	public String SNOMED_DESCRIPTION;
	/**
	 * The secondary values come as four numbered code/text pairs for ICD9 and four for ICD10; the
	 * parcel code writes and reads each code directly before its matching text.
	 */
	public String  SECONDARY_ICD9_CODE1;
	public String  SECONDARY_ICD9_TEXT1;
	public String  SECONDARY_ICD9_CODE2;
	public String  SECONDARY_ICD9_TEXT2;
	public String  SECONDARY_ICD9_CODE3;
	public String  SECONDARY_ICD9_TEXT3;
	public String  SECONDARY_ICD9_CODE4;
	public String  SECONDARY_ICD9_TEXT4;
	public String  SECONDARY_ICD10_CODE1;
	public String  SECONDARY_ICD10_TEXT1;
	public String  SECONDARY_ICD10_CODE2;
	public String  SECONDARY_ICD10_TEXT2;
	public String  SECONDARY_ICD10_CODE3;
	public String  SECONDARY_ICD10_TEXT3;
	public String  SECONDARY_ICD10_CODE4;
	public String  SECONDARY_ICD10_TEXT4;
	/**
	 * Its setter is spelled setITitle while its getter is getItitle, so code that derives accessor
	 * names from the field must use those exact spellings.
	 */
	public String ititle;
	
	
	public String getBASE_TEXT() {
		return BASE_TEXT;
	}
	public String getCode() {
		return code;
	}
	
	public String getHpcCode() {
		return hpcCode;
	}
	public String getHpcTitle() {
		return hpcTitle;
	}
	public String getICD9_BASE_TEXT_CODE() {
		return ICD9_BASE_TEXT_CODE;
	}
	public String getICDData() {
		return ICDData;
	}
	public String getISPRIMARY() {
		return ISPRIMARY;
	}
	public String getIcd10Code() {
		return icd10Code;
	}
	
	public String getIcd10Title() {
		return icd10Title;
	}
	public String getItitle() {
		return ititle;
	}
	public String getModifiers() {
		return modifiers;
	}
	public String getRootLexTextImoCode() {
		return rootLexTextImoCode;
	}
	public String getSCT_CONCEPT_ID() {
		return SCT_CONCEPT_ID;
	}
	public String getSECONDARY_ICD10_CODE1() {
		return SECONDARY_ICD10_CODE1;
	}
	public String getSECONDARY_ICD10_CODE2() {
		return SECONDARY_ICD10_CODE2;
	}
	public String getSECONDARY_ICD10_CODE3() {
		return SECONDARY_ICD10_CODE3;
	}
	public String getSECONDARY_ICD10_CODE4() {
		return SECONDARY_ICD10_CODE4;
	}
	public String getSECONDARY_ICD10_TEXT1() {
		return SECONDARY_ICD10_TEXT1;
	}
	public String getSECONDARY_ICD10_TEXT2() {
		return SECONDARY_ICD10_TEXT2;
	}
	public String getSECONDARY_ICD10_TEXT3() {
		return SECONDARY_ICD10_TEXT3;
	}
	public String getSECONDARY_ICD10_TEXT4() {
		return SECONDARY_ICD10_TEXT4;
	}
	public String getSECONDARY_ICD9_CODE1() {
		return SECONDARY_ICD9_CODE1;
	}
	public String getSECONDARY_ICD9_CODE2() {
		return SECONDARY_ICD9_CODE2;
	}
	public String getSECONDARY_ICD9_CODE3() {
		return SECONDARY_ICD9_CODE3;
	}
	public String getSECONDARY_ICD9_CODE4() {
		return SECONDARY_ICD9_CODE4;
	}
	public String getSECONDARY_ICD9_TEXT1() {
		return SECONDARY_ICD9_TEXT1;
	}
	public String getSECONDARY_ICD9_TEXT2() {
		return SECONDARY_ICD9_TEXT2;
	}
	public String getSECONDARY_ICD9_TEXT3() {
		return SECONDARY_ICD9_TEXT3;
	}
	public String getSECONDARY_ICD9_TEXT4() {
		return SECONDARY_ICD9_TEXT4;
	}
	public String getSNOMED_DESCRIPTION() {
		return SNOMED_DESCRIPTION;
	}
	public void setBASE_TEXT(String bASE_TEXT) {
		BASE_TEXT = bASE_TEXT;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public void setHpcCode(String hpcCode) {
		this.hpcCode = hpcCode;
	}
	public void setHpcTitle(String hpcTitle) {
		this.hpcTitle = hpcTitle;
	}
	public void setICD9_BASE_TEXT_CODE(String iCD9_BASE_TEXT_CODE) {
		ICD9_BASE_TEXT_CODE = iCD9_BASE_TEXT_CODE;
	}
	public void setICDData(String iCDData) {
		ICDData = iCDData;
	}
	public void setITitle(String ititle) {
		this.ititle = ititle;
	}
	public void setIcd10Code(String icd10Code) {
		this.icd10Code = icd10Code;
	}
	public void setIcd10Title(String icd10Title) {
		this.icd10Title = icd10Title;
	}
	public void setModifiers(String modifiers) {
		this.modifiers = modifiers;
	}
	
	public void setRootLexTextImoCode(String rootLexTextImoCode) {
		this.rootLexTextImoCode = rootLexTextImoCode;
	}
	public void setSECONDARY_ICD10_CODE1(String sECONDARY_ICD10_CODE1) {
		SECONDARY_ICD10_CODE1 = sECONDARY_ICD10_CODE1;
	}
	public void setSECONDARY_ICD10_CODE2(String sECONDARY_ICD10_CODE2) {
		SECONDARY_ICD10_CODE2 = sECONDARY_ICD10_CODE2;
	}
	public void setSECONDARY_ICD10_CODE3(String sECONDARY_ICD10_CODE3) {
		SECONDARY_ICD10_CODE3 = sECONDARY_ICD10_CODE3;
	}
	public void setSECONDARY_ICD10_CODE4(String sECONDARY_ICD10_CODE4) {
		SECONDARY_ICD10_CODE4 = sECONDARY_ICD10_CODE4;
	}
	public void setSECONDARY_ICD10_TEXT1(String sECONDARY_ICD10_TEXT1) {
		SECONDARY_ICD10_TEXT1 = sECONDARY_ICD10_TEXT1;
	}
	public void setSECONDARY_ICD10_TEXT2(String sECONDARY_ICD10_TEXT2) {
		SECONDARY_ICD10_TEXT2 = sECONDARY_ICD10_TEXT2;
	}
	public void setSECONDARY_ICD10_TEXT3(String sECONDARY_ICD10_TEXT3) {
		SECONDARY_ICD10_TEXT3 = sECONDARY_ICD10_TEXT3;
	}
	public void setSECONDARY_ICD10_TEXT4(String sECONDARY_ICD10_TEXT4) {
		SECONDARY_ICD10_TEXT4 = sECONDARY_ICD10_TEXT4;
	}
	public void setSECONDARY_ICD9_CODE1(String sECONDARY_ICD9_CODE1) {
		SECONDARY_ICD9_CODE1 = sECONDARY_ICD9_CODE1;
	}
	public void setSECONDARY_ICD9_CODE2(String sECONDARY_ICD9_CODE2) {
		SECONDARY_ICD9_CODE2 = sECONDARY_ICD9_CODE2;
	}
	public void setSECONDARY_ICD9_CODE3(String sECONDARY_ICD9_CODE3) {
		SECONDARY_ICD9_CODE3 = sECONDARY_ICD9_CODE3;
	}
	public void setSECONDARY_ICD9_CODE4(String sECONDARY_ICD9_CODE4) {
		SECONDARY_ICD9_CODE4 = sECONDARY_ICD9_CODE4;
	}
	public void setSECONDARY_ICD9_TEXT1(String sECONDARY_ICD9_TEXT1) {
		SECONDARY_ICD9_TEXT1 = sECONDARY_ICD9_TEXT1;
	}
	public void setSECONDARY_ICD9_TEXT2(String sECONDARY_ICD9_TEXT2) {
		SECONDARY_ICD9_TEXT2 = sECONDARY_ICD9_TEXT2;
	}
	public void setSECONDARY_ICD9_TEXT3(String sECONDARY_ICD9_TEXT3) {
		SECONDARY_ICD9_TEXT3 = sECONDARY_ICD9_TEXT3;
	}
	public void setSECONDARY_ICD9_TEXT4(String sECONDARY_ICD9_TEXT4) {
		SECONDARY_ICD9_TEXT4 = sECONDARY_ICD9_TEXT4;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(code);
		dest.writeString(hpcCode);
		dest.writeString(rootLexTextImoCode);
		dest.writeString(modifiers);
		dest.writeString(icd10Title);
		dest.writeString(hpcTitle);
		dest.writeString(icd10Code);
		dest.writeString(ICDData);
		dest.writeString(ISPRIMARY);
		dest.writeString(ICD9_BASE_TEXT_CODE);
		dest.writeString(BASE_TEXT);
		dest.writeString(SCT_CONCEPT_ID);
		dest.writeString(SNOMED_DESCRIPTION);
		dest.writeString(SECONDARY_ICD9_CODE1);
		dest.writeString(SECONDARY_ICD9_TEXT1);
		dest.writeString(SECONDARY_ICD9_CODE2);
		dest.writeString(SECONDARY_ICD9_TEXT2);
		dest.writeString(SECONDARY_ICD9_CODE3);
		dest.writeString(SECONDARY_ICD9_TEXT3);
		dest.writeString(SECONDARY_ICD9_CODE4);
		dest.writeString(SECONDARY_ICD9_TEXT4);
		dest.writeString(SECONDARY_ICD10_CODE1);
		dest.writeString(SECONDARY_ICD10_TEXT1);
		dest.writeString(SECONDARY_ICD10_CODE2);
		dest.writeString(SECONDARY_ICD10_TEXT2);
		dest.writeString(SECONDARY_ICD10_CODE3);
		dest.writeString(SECONDARY_ICD10_TEXT3);
		dest.writeString(SECONDARY_ICD10_CODE4);
		dest.writeString(SECONDARY_ICD10_TEXT4);
		dest.writeString(ititle);
		
	}
	
	 /**
	  * Parcelable requires this public static CREATOR field to rebuild instances; createFromParcel
	  * delegates to the private constructor, so all reading logic stays in one place.
	  */
	 public static final Parcelable.Creator<RelatedSmartIcdResult> CREATOR = new Creator<RelatedSmartIcdResult>() {

         @Override
         public RelatedSmartIcdResult createFromParcel(Parcel source) {
               return new RelatedSmartIcdResult(source);
         }

         @Override
         public RelatedSmartIcdResult[] newArray(int size) {
               return new RelatedSmartIcdResult[size];
         }

   };
	
	/**
	 * Leaves every field null, for callers that fill the object field by field.
	 */
	public RelatedSmartIcdResult() {
		super();

	}

	/**
	 * Private, so unparcelling goes through CREATOR. Each readString consumes the next value, so
	 * the order of these reads is the only thing tying a value to its field, and it must match
	 * writeToParcel line for line.
	 */
	private RelatedSmartIcdResult(Parcel in) {
	 
		code = in.readString();
		hpcCode =in.readString();
		rootLexTextImoCode = in.readString();
		modifiers =in.readString();
		icd10Title = in.readString();
		hpcTitle = in.readString();
		icd10Code = in.readString();
		ICDData = in.readString();
		ISPRIMARY = in.readString();
		ICD9_BASE_TEXT_CODE = in.readString();
		BASE_TEXT = in.readString();
		SCT_CONCEPT_ID = in.readString();
		SNOMED_DESCRIPTION = in.readString();
		SECONDARY_ICD9_CODE1 = in.readString();
		SECONDARY_ICD9_TEXT1 = in.readString();
		SECONDARY_ICD9_CODE2 = in.readString();
		SECONDARY_ICD9_TEXT2 = in.readString();
		SECONDARY_ICD9_CODE3 = in.readString();
		SECONDARY_ICD9_TEXT3 = in.readString();
		SECONDARY_ICD9_CODE4 = in.readString();
		SECONDARY_ICD9_TEXT4 = in.readString();
		SECONDARY_ICD10_CODE1 =in.readString();
		SECONDARY_ICD10_TEXT1 = in.readString();
		SECONDARY_ICD10_CODE2 = in.readString();
		SECONDARY_ICD10_TEXT2 = in.readString();
		SECONDARY_ICD10_CODE3 = in.readString();
		SECONDARY_ICD10_TEXT3 = in.readString();
		SECONDARY_ICD10_CODE4 = in.readString();
		SECONDARY_ICD10_TEXT4 = in.readString();
		ititle = in.readString();

 
	}

}
