/*
 * Holds one past visit of a patient: service, admission and discharge dates, room, billing notes,
 * provider, referring provider, facility, assessment, bill type, a list of CptInfo entries and a
 * map of ICD codes. It can pass through an Android Parcel, where writeToParcel and the private
 * Parcel constructor must handle the same fields in the same order, an order that differs from how
 * the fields are declared. The service date's display text is formatted once and cached in a
 * public field that also travels through the parcel.
 */
package com.cynelix.emobile.pojo.charges;

import android.os.Parcel;
import android.os.Parcelable;

import com.cynelix.emobile.utilities.DateHelper;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Patientpastvisit implements Parcelable {
	/**
	 * createFromParcel rebuilds an instance through the private Parcel constructor; newArray only
	 * allocates an empty array.
	 */
	public static final Parcelable.Creator<Patientpastvisit> CREATOR = new Parcelable.Creator<Patientpastvisit>() {

		@Override
		public Patientpastvisit createFromParcel(Parcel source) {
			return new Patientpastvisit(source);
		}

		@Override
		public Patientpastvisit[] newArray(int size) {
			return new Patientpastvisit[size];
		}

	};

	public Date serviceDate;
	public Date sAdmissionDate;
	public Date sDischargeDate;
	public String sRoomNo;
	public String getAddtorl() {
		return addtorl;
	}

	public String sPtname;
	public int nptid;
	public int nEncounterid;

	public int getnEncounterid() {
		return nEncounterid;
	}

	public int getNptid() {
		return nptid;
	}

	public String facName;

	// Formatted lazily and cached
	public String getDisplayServiceDate() {
		// The cache is filled on the first call, and setServiceDate leaves it untouched, so the
		// first formatted text is kept after the date changes; a null serviceDate is handed
		// straight to DateHelper.
		if (displayServiceDate == null) {
			displayServiceDate = DateHelper.getInstance().formatDate(
					serviceDate, DateHelper.ECWDATEFORMATS.FORMAT_3);
		}
		return displayServiceDate;
	}

	public int getFacid() {
		return facid;
	}

	public int facid;
	/**
	 * Public cache for getDisplayServiceDate; it is parcelled too, so a copy keeps whatever text
	 * was cached, or null if none was.
	 */
	public String displayServiceDate;

	public String getProvider() {
		return provider;
	}

	public String provider;

	public int getProviderid() {
		return providerid;
	}

	public int providerid;

	public Date getServiceDate() {
		return serviceDate;
	}

	public Date getsAdmissionDate() {
		return sAdmissionDate;
	}

	public Date getsDischargeDate() {
		return sDischargeDate;
	}

	public String getsRoomNo() {
		return sRoomNo;
	}

	public String getsBIllingNotes() {
		return sBIllingNotes;
	}

	public String sBIllingNotes;
	public int nChargeId;

	public int getnChargeId() {
		return nChargeId;
	}

	public String getFacName() {
		return facName;
	}

	public String getPrimaryAssmt() {
		return primaryAssmt;
	}

	public String primaryAssmt;
	public String getGenerictemplateName() {
		return generictemplateName;
	}

	public String generictemplateName;
	public int getRefprId() {
		return refprId;
	}

	public int refprId;
	public String refprname ;

	public String getRefprname() {
		return refprname;
	}

	public String getsPtname() {
		return sPtname;
	}

	public String getPracId() {
		return pracId;
	}

	public String pracId;

	public String getBillType() {
		return billType;
	}

	public String billType;
	public String addtorl;
	public List<CptInfo> cptList;

	public List<CptInfo> getCptList() {
		return cptList;
	}

	public Map<String, String> icdCodes;

	public Map<String, String> getIcdCodes() {
		return icdCodes;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Each of the three dates is written as a 1 flag followed by its millisecond time, or just
		// 0 when null; a null admission date thus costs one int and no long.
		if (serviceDate != null) {
			dest.writeInt(1);
			dest.writeLong(serviceDate.getTime());
		} else {
			dest.writeInt(0);
		}

		// The cached display text sits between the service date and the admission date, so the
		// reader must take it from that same slot.
		dest.writeString(displayServiceDate);

		if (sAdmissionDate != null) {
			dest.writeInt(1);
			dest.writeLong(sAdmissionDate.getTime());
		} else {
			dest.writeInt(0);
		}

		if (sDischargeDate != null) {
			dest.writeInt(1);
			dest.writeLong(sDischargeDate.getTime());
		} else {
			dest.writeInt(0);
		}
		dest.writeString(sRoomNo);
		dest.writeString(sBIllingNotes);
		dest.writeInt(nChargeId);
		dest.writeInt(nEncounterid);
		dest.writeString(provider);
		dest.writeString(facName);
		dest.writeString(primaryAssmt);
		dest.writeString(generictemplateName);
		dest.writeInt(refprId);
		dest.writeString(refprname);
		dest.writeInt(facid);
		dest.writeInt(providerid);
		dest.writeString(sPtname);
		dest.writeInt(nptid);
		dest.writeString(billType);
		dest.writeString(pracId);
		dest.writeString(addtorl);
		// writeList records each element with its type, which is why the reader needs a class
		// loader that can find CptInfo.
		dest.writeList(cptList);
		dest.writeMap(icdCodes);
	}

	private Patientpastvisit(Parcel input) {
		// Each flag of exactly 1 means a long follows; reading out of step with writeToParcel
		// would shift every later field.
		if (input.readInt() == 1) {
			serviceDate = new Date(input.readLong());
		} else {
			serviceDate = null;
		}
		displayServiceDate = input.readString();

		if (input.readInt() == 1) {
			sAdmissionDate = new Date(input.readLong());
		} else {
			sAdmissionDate = null;
		}

		if (input.readInt() == 1) {
			sDischargeDate = new Date(input.readLong());
		} else {
			sDischargeDate = null;
		}
		sRoomNo = input.readString();
		sBIllingNotes = input.readString();
		nChargeId = input.readInt();
		nEncounterid = input.readInt();
		provider = input.readString();
		facName = input.readString();
		primaryAssmt = input.readString();
		generictemplateName = input.readString();
		refprId = input.readInt();
		refprname =input.readString();
		facid = input.readInt();
		providerid = input.readInt();
		sPtname = input.readString();
		nptid = input.readInt();
		billType = input.readString();
		pracId = input.readString();
		addtorl = input.readString();
		cptList = input.readArrayList(CptInfo.class.getClassLoader());
		// A fresh HashMap is created and filled by readMap, so after unparcelling icdCodes is a
		// non-null HashMap whatever Map type was set before writing.
		icdCodes = new HashMap<String, String>();
		input.readMap(icdCodes, String.class.getClassLoader());

	}

	/**
	 * Leaves every field at its default: null for the strings, dates, list and map, and 0 for the
	 * ints.
	 */
	public Patientpastvisit() {

	}

	public void setServiceDate(Date serviceDate) {
		this.serviceDate = serviceDate;
	}

	public void setsAdmissionDate(Date sAdmissionDate) {
		this.sAdmissionDate = sAdmissionDate;
	}

	public void setsDischargeDate(Date sDischargeDate) {
		this.sDischargeDate = sDischargeDate;
	}

	public void setsRoomNo(String sRoomNo) {
		this.sRoomNo = sRoomNo;
	}

	public void setsBIllingNotes(String sBIllingNotes) {
		this.sBIllingNotes = sBIllingNotes;
	}

	public void setnChargeId(int nChargeId) {
		this.nChargeId = nChargeId;
	}

	public void setnEncounterid(int nEncounterid) {
		this.nEncounterid = nEncounterid;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public void setFacName(String facName) {
		this.facName = facName;
	}

	public void setPrimaryAssmt(String primaryAssmt) {
		this.primaryAssmt = primaryAssmt;
	}

	public void setGenerictemplateName(String generictemplateName) {
		this.generictemplateName = generictemplateName;
	}

	public void setRefprId(int refprId) {
		this.refprId = refprId;
	}

	public void setRefprname(String refprname) {
		this.refprname = refprname;
	}

	public void setFacid(int facid) {
		this.facid = facid;
	}

	public void setProviderid(int providerid) {
		this.providerid = providerid;
	}

	public void setsPtname(String sPtname) {
		this.sPtname = sPtname;
	}

	public void setNptid(int nptid) {
		this.nptid = nptid;
	}

	public void setBillType(String billType) {
		this.billType = billType;
	}

	public void setPracId(String pracId) {
		this.pracId = pracId;
	}

	public void setAddtorl(String addtorl) {
		this.addtorl = addtorl;
	}

	public void setCptList(List<CptInfo> cptList) {
		this.cptList = cptList;
	}

	public void setIcdCodes(Map<String, String> icdCodes) {
		this.icdCodes = icdCodes;
	}

}
