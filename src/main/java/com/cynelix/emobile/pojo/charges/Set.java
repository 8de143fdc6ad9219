package com.cynelix.emobile.pojo.charges;

/**
 * One ICD-10 code of a scenario. toOrAndValue tells which side of the mapping it stands on, "TO" or
 * "AND".
 */
public class Set {

	public String code;
	public String description;
	public String toOrAndValue;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getToOrAndValue() {
		return toOrAndValue;
	}

	public void setToOrAndValue(String toOrAndValue) {
		this.toOrAndValue = toOrAndValue;
	}
}
