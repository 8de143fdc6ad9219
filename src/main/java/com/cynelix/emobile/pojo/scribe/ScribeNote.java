/*
 * Holds a scribe note result (save status, encounter id, remarks, html, note text and a sync int)
 * plus a nested ScribeResponse with errors, and moves across Android Parcels. writeToParcel and
 * the private Parcel constructor must keep the same seven-field order. SaveScribeNoteResponse
 * carries it as its payload.
 */
package com.cynelix.emobile.pojo.scribe;

import android.os.Parcel;
import android.os.Parcelable;

public class ScribeNote implements Parcelable {
    public String savedStatus;
    public int encounterId;
    public String remarks;
    public String html;
    public String notes;
    public int scribeNotesWebsync;
    public ScribeResponse scribeResponse;

    public int getEncounterId() {
        return encounterId;
    }

    public void setEncounterId(int encounterId) {
        this.encounterId = encounterId;
    }

    public String getSavedStatus() {
        return savedStatus;
    }

    public void setSavedStatus(String savedStatus) {
        this.savedStatus = savedStatus;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public int getScribeNotesWebsync() {
        return scribeNotesWebsync;
    }

    public void setScribeNotesWebsync(int scribeNotesWebsync) {
        this.scribeNotesWebsync = scribeNotesWebsync;
    }

    public ScribeResponse getScribeResponse() {
        return scribeResponse;
    }

    public void setScribeResponse(ScribeResponse scribeResponse) {
        this.scribeResponse = scribeResponse;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.savedStatus);
        dest.writeInt(this.encounterId);
        dest.writeString(this.remarks);
        dest.writeString(this.html);
        dest.writeString(this.notes);
        dest.writeInt(this.scribeNotesWebsync);
        // writeParcelable records the class name before the content, and a null scribeResponse is
        // written as a null marker that reads back as null.
        dest.writeParcelable(this.scribeResponse, flags);
    }

    /**
     * Private, so only CREATOR builds from a Parcel; strings and ints are read back in the order
     * they were written.
     */
    private ScribeNote(Parcel in) {
        this.savedStatus = in.readString();
        this.encounterId = in.readInt();
        this.remarks = in.readString();
        this.html = in.readString();
        this.notes = in.readString();
        this.scribeNotesWebsync = in.readInt();
        // The class loader passed here lets readParcelable find ScribeResponse.CREATOR for the
        // nested object.
        this.scribeResponse = in.readParcelable(ScribeResponse.class.getClassLoader());
    }

    /**
     * Builds an empty note in code, leaving the ints 0 and the references null.
     */
    public ScribeNote() {
    }

    public static final Parcelable.Creator<ScribeNote> CREATOR = new Parcelable.Creator<ScribeNote>() {
        @Override
        public ScribeNote createFromParcel(Parcel source) {
            return new ScribeNote(source);
        }

        @Override
        public ScribeNote[] newArray(int size) {
            return null;
        }
    };
}
