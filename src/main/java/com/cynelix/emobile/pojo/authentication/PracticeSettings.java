/*
 * Holds practice-wide settings, mostly as strings, and carries them between Android components as
 * a Parcelable. Some accessors interpret the raw text: the flag getters turn a case-insensitive
 * "yes" into true, getEmrMobileBuild falls back to "0", and the session timeout is converted from
 * seconds into milliseconds. getSessionTimeOutMill reads getSessionTimeOut and caches its result
 * in sessionTimeOutMill. That cache is also parcelled, and setSessionTimeOut does not reset it, so
 * once filled it keeps its value across later edits and across unparcelling.
 */
package com.cynelix.emobile.pojo.authentication;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.concurrent.TimeUnit;

public class PracticeSettings implements Parcelable {

    /**
     * Timeout in seconds, stored as text. An instance never given a value reports "0"; an empty
     * string is replaced by "3600" on the first read. A null value is returned unchanged, and
     * getSessionTimeOutMill then throws NumberFormatException from Long.parseLong.
     */
    public String SessionTimeOut = "0";

    /**
     * -1 means the millisecond value has not been computed yet. Any other value, including 0, is
     * returned as is without reading SessionTimeOut again.
     */
    public long sessionTimeOutMill = -1;

    public String RefPrByAppt;

    public String EnterpriseDirectory;

    public String EmrMobileBuild;

    public long loginTimestamp;

    public String SmartSearchICD;

    public String pincodeEnabled;

    public String speechAnywhereOrganizationid;

    public String speechAnywherePartnerId;

    public String EnableReview4ConvenientCare;

    public String faxPrefix;

    public String MM_LOCATION_NAME;

    public String MM_CDSHOME;

    public String MM_RECOGNIZER_DOMAIN;

    public String MM_BASE_ENDPOINT;

    public String MM_LOGINNAME;

    public String MM_PASSWORD;

    public String EnableImagingStudies;

    public String isDataTruncationEnable;

    public String isSolteVanActivated;

    public String isProbListPrevDxEnable;

    /**
     * The only int field. It is returned raw, not compared with "yes", and it is written last with
     * writeInt.
     */
    public int isErx2017xSupportInEMR;

    public String isAltaDexEnabled;
    public String isPatientIdentifierEnabled;

    public PracticeSettings() {

    }

    /**
     * Returns either a non-empty string or "0". Null and "" both become "0", so callers never get
     * null or empty text from this getter.
     */
    public String getEmrMobileBuild() {
        if (EmrMobileBuild == null || EmrMobileBuild.isEmpty()) {
            return "0";
        }
        return EmrMobileBuild;
    }

    public String getFaxPrefix() {
        return faxPrefix;
    }

    @SuppressWarnings("unused")
    public long getLoginTimestamp() {
        return loginTimestamp;
    }

    public String getMMBaseEndpoint() {
        return MM_BASE_ENDPOINT;
    }

    public String getMMCdsHome() {
        return MM_CDSHOME;
    }

    public String getMMLocationName() {
        return MM_LOCATION_NAME;
    }

    public String getMMLoginName() {
        return MM_LOGINNAME;
    }

    public String getMMPassword() {
        return MM_PASSWORD;
    }

    public String getMMRecognizerDomain() {
        return MM_RECOGNIZER_DOMAIN;
    }

    public String getPincodeEnabled() {
        return pincodeEnabled;
    }

    public String getRefPrByAppt() {
        return RefPrByAppt;
    }

    /**
     * Returns the session time out in seconds
     */
    public String getSessionTimeOut() {
        // "".equalsIgnoreCase matches only the empty string, so null is not replaced here. The
        // assignment changes the field itself, so a later writeToParcel carries "3600" rather than
        // "".
        if ("".equalsIgnoreCase(SessionTimeOut))
            SessionTimeOut = "3600";
        return SessionTimeOut;
    }

    /**
     * Returns the session time out in milli seconds
     */
    public long getSessionTimeOutMill() {
        // Example: for "1800" the value is parsed to 1800 seconds and converted to 1,800,000 ms;
        // for "" it becomes 3600 and then 3,600,000 ms. TimeUnit.convert saturates at
        // Long.MAX_VALUE on overflow, and non-numeric text makes parseLong throw before the cache
        // is set.
        if (sessionTimeOutMill == -1) {
            sessionTimeOutMill = Long.parseLong(getSessionTimeOut());
            sessionTimeOutMill = TimeUnit.MILLISECONDS.convert(sessionTimeOutMill, TimeUnit.SECONDS);
        }
        return sessionTimeOutMill;
    }

    @SuppressWarnings("unused")
    public String getSmartSearchICD() {
        return SmartSearchICD;
    }

    public String getSpeechAnywhereOrganizationid() {
        return speechAnywhereOrganizationid;
    }

    public String getSpeechAnywherePartnerId() {
        return speechAnywherePartnerId;
    }

    /**
     * Returns true only for "yes" in any letter case, such as "YES" or "Yes". Null, "true", "1"
     * and any other text all return false. The other flag getters below follow the same rule.
     */
    public boolean isDataTruncationEnable() {
        return "yes".equalsIgnoreCase(isDataTruncationEnable);
    }

    public int isErx2017xSupportInEMR() {
        return isErx2017xSupportInEMR;
    }

    public boolean isPatientIdentifierEnabled() {
        return "yes".equalsIgnoreCase(isPatientIdentifierEnabled);
    }

    public boolean isProbListPrevDxEnable() {
        return "yes".equalsIgnoreCase(isProbListPrevDxEnable);
    }

    public boolean isAltaDexEnabled() {
        return "yes".equalsIgnoreCase(isAltaDexEnabled);
    }

    public boolean isSolteVanActivated() {
        return "yes".equalsIgnoreCase(isSolteVanActivated);
    }

    public void setEmrMobileBuild(String emrMobileBuild) {
        EmrMobileBuild = emrMobileBuild;
    }

    public void setFaxPrefix(String faxPrefix) {
        this.faxPrefix = faxPrefix;
    }

    @SuppressWarnings("unused")
    public void setIsDataTruncationEnable(String isDataTruncationEnable) {
        this.isDataTruncationEnable = isDataTruncationEnable;
    }

    @SuppressWarnings("unused")
    public void setIsPatientIdentifierEnabled(String isPatientIdentifierEnabled) {
        this.isPatientIdentifierEnabled = isPatientIdentifierEnabled;
    }

    @SuppressWarnings("unused")
    public void setIsProbListPrevDxEnable(String isProbListPrevDxEnable) {
        this.isProbListPrevDxEnable = isProbListPrevDxEnable;
    }

    @SuppressWarnings("unused")
    public void setIsAltaDexEnabled(String isAltaDexEnabled) {
        this.isAltaDexEnabled = isAltaDexEnabled;
    }

    public void setLoginTimestamp(long loginTimestamp) {
        this.loginTimestamp = loginTimestamp;
    }

    public void setPincodeEnabled(String pincodeEnabled) {
        this.pincodeEnabled = pincodeEnabled;
    }

    public void setRefPrByAppt(String refPrByAppt) {
        RefPrByAppt = refPrByAppt;
    }

    @SuppressWarnings("unused")
    public void setSessionTimeOut(String sessionTimeOut) {
        SessionTimeOut = sessionTimeOut;
    }

    @SuppressWarnings("unused")
    public void setSmartSearchICD(String smartSearchICD) {
        SmartSearchICD = smartSearchICD;
    }

    public void setSpeechAnywhereOrganizationid(String speechAnywhereOrganizationid) {
        this.speechAnywhereOrganizationid = speechAnywhereOrganizationid;
    }

    public void setSpeechAnywherePartnerId(String speechAnywherePartnerId) {
        this.speechAnywherePartnerId = speechAnywherePartnerId;
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order and the type of each write here must match the reads in the private
        // constructor one for one: strings with writeString, the two long fields with writeLong,
        // and the int with writeInt. If one type or position differs, every later field is
        // misread.
        dest.writeString(SessionTimeOut);
        // The cached millisecond value is parcelled as well. A copy unparcelled after the cache
        // was filled returns that value without parsing SessionTimeOut again.
        dest.writeLong(sessionTimeOutMill);
        dest.writeString(RefPrByAppt);
        dest.writeString(EnterpriseDirectory);
        dest.writeString(EmrMobileBuild);
        dest.writeLong(loginTimestamp);
        dest.writeString(SmartSearchICD);
        dest.writeString(pincodeEnabled);
        dest.writeString(speechAnywhereOrganizationid);
        dest.writeString(speechAnywherePartnerId);
        dest.writeString(EnableReview4ConvenientCare);
        dest.writeString(faxPrefix);
        dest.writeString(MM_LOCATION_NAME);
        dest.writeString(MM_CDSHOME);
        dest.writeString(MM_RECOGNIZER_DOMAIN);
        dest.writeString(MM_BASE_ENDPOINT);
        dest.writeString(MM_LOGINNAME);
        dest.writeString(MM_PASSWORD);
        dest.writeString(EnableImagingStudies);
        dest.writeString(isDataTruncationEnable);
        dest.writeString(isSolteVanActivated);
        dest.writeString(isProbListPrevDxEnable);
        dest.writeString(isAltaDexEnabled);
        dest.writeString(isPatientIdentifierEnabled);
        dest.writeInt(isErx2017xSupportInEMR);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<PracticeSettings> CREATOR = new Parcelable.Creator<PracticeSettings>() {
        @Override
        public PracticeSettings createFromParcel(Parcel in) {
            return new PracticeSettings(in);
        }

        @Override
        public PracticeSettings[] newArray(int size) {
            return new PracticeSettings[size];
        }
    };

    /**
     * Reads the fields in exactly the order, and with the types, used by writeToParcel, with
     * isErx2017xSupportInEMR last as an int.
     */
    private PracticeSettings(Parcel parcel) {
        SessionTimeOut = parcel.readString();
        sessionTimeOutMill = parcel.readLong();
        RefPrByAppt = parcel.readString();
        EnterpriseDirectory = parcel.readString();
        EmrMobileBuild = parcel.readString();
        loginTimestamp = parcel.readLong();
        SmartSearchICD = parcel.readString();
        pincodeEnabled = parcel.readString();
        speechAnywhereOrganizationid = parcel.readString();
        speechAnywherePartnerId = parcel.readString();
        EnableReview4ConvenientCare = parcel.readString();
        faxPrefix = parcel.readString();
        MM_LOCATION_NAME = parcel.readString();
        MM_CDSHOME = parcel.readString();
        MM_RECOGNIZER_DOMAIN = parcel.readString();
        MM_BASE_ENDPOINT = parcel.readString();
        MM_LOGINNAME = parcel.readString();
        MM_PASSWORD = parcel.readString();
        EnableImagingStudies = parcel.readString();
        isDataTruncationEnable = parcel.readString();
        isSolteVanActivated = parcel.readString();
        isProbListPrevDxEnable = parcel.readString();
        isAltaDexEnabled = parcel.readString();
        isPatientIdentifierEnabled = parcel.readString();
        isErx2017xSupportInEMR = parcel.readInt();
    }

    public String getEnableImagingStudies() {
        return EnableImagingStudies;
    }

    public String getEnableReview4ConvenientCare() {
        return EnableReview4ConvenientCare;
    }

    public void setEnableReview4ConvenientCare(String enableReview4ConvenientCare) {
        EnableReview4ConvenientCare = enableReview4ConvenientCare;
    }

    public String getEnterpriseDirectory() {
        return EnterpriseDirectory;
    }

    public void setEnterpriseDirectory(String enterpriseDirectory) {
        EnterpriseDirectory = enterpriseDirectory;
    }
}
