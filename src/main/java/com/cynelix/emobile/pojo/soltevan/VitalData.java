package com.cynelix.emobile.pojo.soltevan;

/**
 * One vital of a tele-visit: its name ("Blood Pressure", "Pulse", ...) and value.
 */
public class VitalData {

	public String name;
	public String value;

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
