/*
 * Holds general user preferences (four notification and favourite flags, two integer settings, an
 * image section name, an enrollment flag kept as text, and telemed facility and visit code values)
 * and moves them through an Android Parcel. writeToParcel and the private Parcel constructor must
 * handle the same fields in the same order: the four flags as one boolean array, then an int, a
 * string, an int and four strings. A field added to one method must be added at the same position
 * in the other, or every later value is read from the wrong place.
 */
package com.cynelix.emobile.pojo.settings;

import android.os.Parcel;
import android.os.Parcelable;

public class GeneralSettings implements Parcelable {

    public boolean msgNotification;
    public boolean encNotification;
    public boolean assignedtofav;
    public boolean labNotification;

    /**
     * Stored and parcelled as a plain int; no range of values is checked anywhere in this class.
     */
    public int speechAnywhereEnabled;

    /**
     * name of the section where the image has to be included in the note.
     */
    public String selectedSectionNameToIncludeImage;

    public int mmodal_enabled;

    /**
     * Kept as text, and the raw string is what gets parcelled; getIsH2HEnrolled converts it to a
     * boolean on each call.
     */
    public String isH2HEnrolled;
    public String telemedFacilityId;

    public String getTelemedVisitCodeId() {
        return telemedVisitCodeId;
    }

    public String telemedVisitCodeId;
    public String telemedFacilityName;

    public boolean getIsH2HEnrolled() {
        // Boolean.parseBoolean gives true only for "true" in any letter case, so null or any other
        // text such as "1" or "yes" yields false.
        return Boolean.parseBoolean(isH2HEnrolled);
    }

    public int getMModalEnabled() {
        return mmodal_enabled;
    }

    public String getSelectedSectionNameToIncludeImage() {
        return selectedSectionNameToIncludeImage;
    }

    public int getSpeechAnywhereEnabled() {
        return speechAnywhereEnabled;
    }

    public String getTelemedFacilityId() {
        return telemedFacilityId;
    }

    public String getTelemedFacilityName() {
        return telemedFacilityName;
    }

    public boolean isAssignedtofav() {
        return assignedtofav;
    }

    public boolean isEncNotification() {
        return encNotification;
    }

    public boolean isLabNotification() {
        return labNotification;
    }

    public boolean isMsgNotification() {
        return msgNotification;
    }

    public void setAssignedtofav(boolean assignedtofav) {
        this.assignedtofav = assignedtofav;
    }

    public void setEncNotification(boolean encNotification) {
        this.encNotification = encNotification;
    }

    public void setLabNotification(boolean labNotification) {
        this.labNotification = labNotification;
    }

    public void setMModalEnabled(int isMModalEnabled) {
        this.mmodal_enabled = isMModalEnabled;
    }

    public void setMsgNotification(boolean msgNotification) {
        this.msgNotification = msgNotification;
    }

    public void setSelectedSectionNameToIncludeImage(
            String selectedSectionNameToIncludeImage) {
        this.selectedSectionNameToIncludeImage = selectedSectionNameToIncludeImage;
    }

    public void setSpeechAnywhereEnabled(int speechAnywhereEnabled) {
        this.speechAnywhereEnabled = speechAnywhereEnabled;
    }

    public void setTelemedFacilityId(String telemedFacilityId) {
        this.telemedFacilityId = telemedFacilityId;
    }

    public void setTelemedFacilityName(String telemedFacilityName) {
        this.telemedFacilityName = telemedFacilityName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The four flags travel as one boolean array whose order msgNotification, encNotification,
        // assignedtofav, labNotification is read back by index in the Parcel constructor.
        dest.writeBooleanArray(new boolean[]{msgNotification, encNotification, assignedtofav, labNotification});
        dest.writeInt(speechAnywhereEnabled);
        dest.writeString(selectedSectionNameToIncludeImage);
        dest.writeInt(mmodal_enabled);
        dest.writeString(isH2HEnrolled);
        dest.writeString(telemedFacilityId);
        dest.writeString(telemedVisitCodeId);
        dest.writeString(telemedFacilityName);
    }

    public static final Creator<GeneralSettings> CREATOR = new Creator<GeneralSettings>() {
        @Override
        public GeneralSettings createFromParcel(Parcel source) {
            return new GeneralSettings(source);
        }

        @Override
        public GeneralSettings[] newArray(int size) {
            return new GeneralSettings[size];
        }
    };

    private GeneralSettings(Parcel in){
        // The array only supplies the length of four that readBooleanArray expects; its initial
        // contents are defaults and get overwritten.
        boolean[] boolArray = new boolean[]{msgNotification, encNotification, assignedtofav, labNotification};
        in.readBooleanArray(boolArray);
        msgNotification = boolArray[0];
        encNotification = boolArray[1];
        assignedtofav = boolArray[2];
        labNotification = boolArray[3];
        // The remaining reads follow writeToParcel's order exactly; readString returns null where
        // a null string was written.
        speechAnywhereEnabled = in.readInt();
        selectedSectionNameToIncludeImage = in.readString();
        mmodal_enabled = in.readInt();
        isH2HEnrolled = in.readString();
        telemedFacilityId = in.readString();
        telemedVisitCodeId = in.readString();
        telemedFacilityName = in.readString();
    }

    public GeneralSettings(){}

}
