package com.cynelix.emobile.pojo.fax;

/**
 * A referring physician as the referring-providers search lists it. Its text in a dropdown is the
 * name.
 */
public class Physician {

	public String id;
	public String name;
	public String faxno;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFaxno() {
		return faxno;
	}

	@Override
	public String toString() {
		return name;
	}
}
