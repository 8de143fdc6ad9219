/*
 * Holds one incomplete charge row: patient, provider, room, facility, charge ids, service date and
 * a flag for newly added clinical notes. It acts as a plain RowItem, orders instances newest
 * service date first, and can pass through an Android Parcel, where writeToParcel and the private
 * Parcel constructor must handle the same fields in the same order.
 */
package com.cynelix.emobile.pojo.charges;

import android.os.Parcel;
import android.os.Parcelable;

import app.ui.widgets.RowItem;

import com.cynelix.emobile.utilities.DateHelper;

import java.util.Date;

public class IncompleteChargeInfo implements RowItem, Comparable<IncompleteChargeInfo>, Parcelable {
	/**
	 * Android calls createFromParcel to rebuild an instance from what writeToParcel wrote;
	 * newArray only allocates an empty array of the requested size.
	 */
	public static final Parcelable.Creator<IncompleteChargeInfo> CREATOR = new Parcelable.Creator<IncompleteChargeInfo>()
			{
				public IncompleteChargeInfo createFromParcel(Parcel in) {
					return new IncompleteChargeInfo(in);
				}

				public IncompleteChargeInfo[] newArray(int size) {
					return new IncompleteChargeInfo[size];
				}
			};
	public String patientName;
	public String doctorid;
	public String getChargeid() {
		return chargeid;
	}

	public String roomno;
	public Date servicedate;
	public String facid;
	public String chargeid;
	public boolean newClinicalNotesAdded;

	public boolean isNewClinicalNotesAdded() {
		return newClinicalNotesAdded;
	}

	public String patientId;
	/**
	 * Starts empty, but setFacName or unparcelling can make it null; getFacName turns null back
	 * into an empty string.
	 */
	public String facname = "";
	public String providerNameInitial;

	/**
	 * Has no setter here, yet it is still written to and read from the parcel.
	 */
	public String lastClinicalNotes;

	public String getPatientId() {
		return patientId;
	}

	public String getFacName() {
		return facname == null?"":facname;
	}

	public String getProviderNameInitial() {
		return providerNameInitial;
	}

	public String getLastClinicalNotes() {
		return lastClinicalNotes;
	}

	public void setFacName(String facname) {
		this.facname = facname;
	}

	public String getPatientName() {
		return patientName;
	}

	public String getDoctorid() {
		return doctorid;
	}

	public String getRoomno() {
		return roomno;
	}

	public Date getServicedate() {
		return servicedate;
	}

	public String getDisplayDate() {
		// Formatting is delegated to the DateHelper singleton with its FORMAT_2 pattern on every
		// call, with nothing cached.
		return DateHelper.getInstance().formatDate(servicedate, DateHelper.ECWDATEFORMATS.FORMAT_2);
	}

	public String getFacid() {
		return facid;
	}

	public void setPatientName(String patientName) {
		this.patientName = patientName;
	}

	public void setDoctorid(String doctorid) {
		this.doctorid = doctorid;
	}

	public void setRoomno(String roomno) {
		this.roomno = roomno;
	}

	public void setServicedate(Date servicedate) {
		this.servicedate = servicedate;
	}

	public void setFacid(String facid) {
		this.facid = facid;
	}

	public void setChargeid(String chargeid) {
		this.chargeid = chargeid;
	}

	public void setNewClinicalNotesAdded(boolean newClinicalNotesAdded) {
		this.newClinicalNotesAdded=newClinicalNotesAdded;
	}

	public void setPatientId(String patientId) {
		this.patientId=patientId;
	}

	public void setProviderNameInitial(String providerNameInitial) {
		this.providerNameInitial=providerNameInitial;
	}

	// Sorts newest service date first
	public int compareTo(IncompleteChargeInfo oChargeStatus) {
		// A null service date on either side throws NullPointerException; for service dates on the
		// 2nd and 5th of a month, the 5th compares as smaller and so comes first.
		return oChargeStatus.getServicedate().compareTo(getServicedate());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(patientName);
		dest.writeString(doctorid);
		dest.writeString(roomno);
		// The date goes out as a 1 flag plus its millisecond time, or a lone 0 when null, so the
		// reader knows whether a long follows.
		if (servicedate != null) {
			dest.writeInt(1);
			dest.writeLong(servicedate.getTime());
		} else {
			dest.writeInt(0);
		}
		dest.writeString(facid);
		dest.writeString(chargeid);
		dest.writeByte((byte) (newClinicalNotesAdded ? 1:0));
		dest.writeString(patientId);
		dest.writeString(facname);
		dest.writeString(providerNameInitial);
		dest.writeString(lastClinicalNotes);
	}

	private IncompleteChargeInfo(Parcel input) {
		patientName = input.readString();
		doctorid = input.readString();
		roomno = input.readString();
		// Only a flag of exactly 1 consumes a long; any step out of line with the write order
		// shifts every later field.
		if (input.readInt() == 1) {
			servicedate = new Date(input.readLong());
		} else {
			servicedate = null;
		}
		facid = input.readString();
		chargeid = input.readString();
		// Any nonzero byte reads back as true.
		newClinicalNotesAdded = input.readByte() == 0 ? false : true;
		patientId = input.readString();
		facname = input.readString();
		providerNameInitial=input.readString();
		lastClinicalNotes=input.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Every charge reports itself as a regular row, never a section.
	 */
	public boolean isSection() {
		return false;
	}
}
