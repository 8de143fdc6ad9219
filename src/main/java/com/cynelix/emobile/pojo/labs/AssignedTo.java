/*
 * Holds an Id and a display Name that can be passed between Android components as a Parcel and
 * shown as a non-section RowItem. Identity rests on Id alone: equals and hashCode ignore Name, so
 * two objects with Id 5 and different names count as one in a set or map.
 */
package com.cynelix.emobile.pojo.labs;

import android.os.Parcel;
import android.os.Parcelable;

import app.ui.widgets.RowItem;

import java.io.Serializable;

public class AssignedTo implements Parcelable, Serializable, RowItem {

	public int Id;
	public String Name;
	
	@Override
	public boolean equals(Object o) {
		return (o instanceof AssignedTo) && (getId() == ((AssignedTo) o).getId());
	}

	public int getId() {
		return Id;
	}

	public String getName() {
		return Name;
	}

	@Override
	public int hashCode() {
		return getId();
	}
	
	public void setId(int id) {
		Id = id;
	}

	public void setName(String name) {
		Name = name;
	}

	/**
	 * Returns Name as is, which is null for objects built with the no-arg or Id-only constructor.
	 */
	@Override
	public String toString() {
		return Name;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes Id and then Name. The private Parcel constructor reads them back in the same order,
	 * so both must change together.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(Id);
		dest.writeString(Name);
	}
	
	private AssignedTo(Parcel in) {
		Id = in.readInt();
		Name = in.readString();
	}

	public AssignedTo() {
	}
	
	/**
	 * Sets only Id and leaves Name null. That is enough for equals and hashCode, which look at Id
	 * alone.
	 */
	public AssignedTo(int idx) {
		this.Id = idx;
	}
	
	public AssignedTo(int idx, String name) {
		this.Id = idx;
		this.Name = name;
	}

	/**
	 * Android uses CREATOR to rebuild instances through the private Parcel constructor.
	 */
	public static final Parcelable.Creator<AssignedTo> CREATOR = 
		new Parcelable.Creator<AssignedTo>() {

        @Override
        public AssignedTo createFromParcel(Parcel source) {
            return new AssignedTo(source);
        }

        @Override
        public AssignedTo[] newArray(int size) {
            return new AssignedTo[size];
        }
    };

	public boolean isSection() {
		return false;
	}
}
