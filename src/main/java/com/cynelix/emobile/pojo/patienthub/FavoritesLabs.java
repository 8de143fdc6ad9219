/*
 * Holds one favourite lab entry as seven values and lets Android pass it between components as a
 * Parcelable. writeToParcel writes five ints and then two strings, and the private Parcel
 * constructor, reached through CREATOR, reads them back in that same order.
 */
package com.cynelix.emobile.pojo.patienthub;

import android.os.Parcel;
import android.os.Parcelable;

public class FavoritesLabs implements Parcelable {

	public Integer id;
	public Integer labId;
	public Integer itemId;
	public Integer type;
	public Integer uid;
	public String itemName;
	public String labCompany;

	public Integer getId() {
		return id;
	}

	public Integer getItemId() {
		return itemId;
	}

	public String getItemName() {
		return itemName;
	}

	public String getLabCompany() {
		return labCompany;
	}

	public Integer getLabId() {
		return labId;
	}

	public Integer getType() {
		return type;
	}

	public Integer getUid() {
		return uid;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setItemId(Integer itemId) {
		this.itemId = itemId;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public void setLabCompany(String labCompany) {
		this.labCompany = labCompany;
	}

	public void setLabId(Integer labId) {
		this.labId = labId;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public void setUid(Integer uid) {
		this.uid = uid;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flag) {
		// writeInt takes a primitive int, so each Integer field is unboxed here and must be
		// non-null when the object is parcelled; the read side always restores plain numbers.
		out.writeInt(id);
		out.writeInt(labId);
		out.writeInt(itemId);
		out.writeInt(type);
		out.writeInt(uid);
		out.writeString(itemName);
		out.writeString(labCompany);
	}

	// Constructor that takes a Parcel and gives you an object populated with its values
	private FavoritesLabs(Parcel in) {
		// Reads must follow the write order exactly, five ints then itemName and labCompany, or
		// every later field gets the wrong value.
		id = in.readInt();
		labId = in.readInt();
		itemId = in.readInt();
		type = in.readInt();
		uid = in.readInt();
		itemName = in.readString();
		labCompany = in.readString();
	}

	public FavoritesLabs() {
	}

	public static final Parcelable.Creator<FavoritesLabs> CREATOR = new Parcelable.Creator<FavoritesLabs>() {
		public FavoritesLabs createFromParcel(Parcel in) {
			return new FavoritesLabs(in);
		}

		public FavoritesLabs[] newArray(int size) {
			return new FavoritesLabs[size];
		}
	};

}
