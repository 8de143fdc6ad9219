/*
 * Gson fills the three fields from the JSON array, and Parcelable lets a Country travel inside an
 * Intent or Bundle between screens.
 */
package com.cynelix.emobile.pojo.h2h;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A country of assets/country.json: [{"name": "United States", "dial_code": "+1", "code": "US"}, ...].
 * code names the flag, assets/flags/&lt;code in lower case&gt;.png.
 */
public class Country implements Parcelable {

	public String name;
	/**
	 * When reading, Gson takes the "dial_code" key and also accepts "dialCode"; when writing, it
	 * emits "dial_code".
	 */
	@SerializedName(value = "dial_code", alternate = {"dialCode"})
	public String dialCode;
	public String code;

	public Country() {
	}

	/**
	 * Reads name, dialCode and code in the order writeToParcel writes them; changing the order on
	 * only one side swaps the fields.
	 */
	protected Country(Parcel in) {
		name = in.readString();
		dialCode = in.readString();
		code = in.readString();
	}

	/**
	 * Android finds this field by its name, CREATOR, when it unparcels a Country, so the field
	 * must stay public static final.
	 */
	public static final Creator<Country> CREATOR = new Creator<Country>() {
		@Override
		public Country createFromParcel(Parcel in) {
			return new Country(in);
		}

		@Override
		public Country[] newArray(int size) {
			return new Country[size];
		}
	};

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDialCode() {
		return dialCode;
	}

	public void setDialCode(String dialCode) {
		this.dialCode = dialCode;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(dialCode);
		dest.writeString(code);
	}
}
