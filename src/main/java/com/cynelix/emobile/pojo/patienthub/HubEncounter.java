/*
 * Holds one encounter's identifiers, date, visit details and an optional HubProgressNote, and
 * travels between Android components as a Parcelable. The display date is derived lazily from
 * encDate and cached in formatedDate, which is also parcelled so the cached text survives the
 * trip.
 */
package com.cynelix.emobile.pojo.patienthub;

import android.os.Parcel;
import android.os.Parcelable;

import com.cynelix.emobile.utilities.DateHelper;

public class HubEncounter implements Parcelable{
	public String encid;
	public String encDate;
	public String visitType;
	public String visitReason;
	public String patientId;
	/**
	 * Starts true, so an encounter built by the public constructor reports showFax as true unless
	 * setShowFax(false) is called.
	 */
	public boolean showFax = true;
	public String formatedDate;
	public HubProgressNote hubProgressNote;

	public String getEncDate() {
		return encDate;
	}

	public String getEncid() {
		return encid;
	}
	
	public String getFormatedDate() {
		// Converts encDate from FORMAT_1 to FORMAT_3 only on the first call and reuses the stored
		// text after that; setEncDate does not clear it, so changing encDate later leaves the old
		// formatted date in place.
		if(formatedDate==null){
			formatedDate = DateHelper.getInstance().convertDate(getEncDate(),
			DateHelper.ECWDATEFORMATS.FORMAT_1, DateHelper.ECWDATEFORMATS.FORMAT_3);
		}
		return formatedDate;
	}
	public HubProgressNote getHubProgressNote() {
		return hubProgressNote;
	}

	public String getPatientId() {
		return patientId;
	}

	public String getVisitReason() {
		return visitReason;
	}

	public String getVisitType() {
		return visitType;
	}

	public boolean isShowFax() {
		return showFax;
	}

	public void setEncDate(String encDate) {
		this.encDate = encDate;
	}

	public void setEncid(String encid) {
		this.encid = encid;
	}

	public void setHubProgressNote(HubProgressNote hubProgressNote) {
		this.hubProgressNote = hubProgressNote;
	}

	public void setPatientId(String patientId) {
		this.patientId = patientId;
	}

	public void setShowFax(boolean showFax) {
		this.showFax = showFax;
	}

	public void setVisitReason(String visitReason) {
		this.visitReason = visitReason;
	}

	public void setVisitType(String visitType) {
		this.visitType = visitType;
	}
	

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
         
    	dest.writeString(encid);
        dest.writeString(encDate);
        dest.writeString(visitType);
        dest.writeString(visitReason);
        dest.writeString(patientId);
        dest.writeString(formatedDate);
        // The flag is sent as 1 or 0, and the reading constructor treats only 1 as true.
        dest.writeInt(showFax?1:0);
        dest.writeParcelable(hubProgressNote, flags);
        
    }
    public static final Parcelable.Creator<HubEncounter> CREATOR
            = new Parcelable.Creator<HubEncounter>() {
        public HubEncounter createFromParcel(Parcel in) {
            return new HubEncounter(in);
        }
 
        public HubEncounter[] newArray(int size) {
            return new HubEncounter[size];
        }
    };
    
    /**
     * Field reads follow the exact order of writeToParcel; the nested note is rebuilt with
     * HubProgressNote's class loader, and a null note written by writeParcelable comes back as
     * null.
     */
    private HubEncounter(Parcel in) {
        encid = in.readString();
        encDate = in.readString();
        visitType = in.readString();
        visitReason = in.readString();
        patientId = in.readString();
        formatedDate = in.readString();
        showFax = in.readInt()==1?true:false;
        hubProgressNote = in.readParcelable(HubProgressNote.class.getClassLoader());
    }

    public HubEncounter() {
	}
}
