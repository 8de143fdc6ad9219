/*
 * Keeps one process-wide set of string settings in static fields, read and written through static
 * getters and setters. The class is abstract, so it is not instantiated, and every caller shares
 * the same values. Each value stays null until its setter runs or the public field is assigned.
 */
package com.cynelix.emobile.pojo.mmodal;

/**
 * Handles MM config.
 * */
public abstract class MMConfig {

	/**
	 * The static fields are public, so they can also be assigned directly, bypassing the setters.
	 */
	public static String mmBaseEndpoint;
	public static String mmCapDMarkupEndpoint;
	public static String mmCDSHome;
	public static String mmFDUserName;
	public static String mmLoginName;
	public static String mmPassword;
	public static String mmRecognizerDomain;
	public static String mmLocationName;

	public static String getMMBaseEndpoint() {
		return mmBaseEndpoint;
	}

	public static String getMMCdsHome() {
		return mmCDSHome;
	}

	public static String getMMFdUsername() {
		return mmFDUserName;
	}

	public static String getMMLocationName() {
		return mmLocationName;
	}

	public static String getMMLoginName() {
		return mmLoginName;
	}

	public static String getMMPassword() {
		return mmPassword;
	}

	public static String getMMRecognizerDomain() {
		return mmRecognizerDomain;
	}

	public static void setMMBaseEndpoint(String mmBaseEndpoint) {
		// The assignment is qualified with the class name because the parameter shadows the static
		// field; without it the parameter would be assigned to itself.
		MMConfig.mmBaseEndpoint = mmBaseEndpoint;
	}

	public static void setMMCDSHome(String mmCDSHome) {
		MMConfig.mmCDSHome = mmCDSHome;
	}

	public static void setMMFdUsername(String mmFDUserName) {
		MMConfig.mmFDUserName = mmFDUserName;
	}

	public static void setMMLocationName(String mmLocationName) {
		MMConfig.mmLocationName = mmLocationName;
	}

	public static void setMMLoginName(String mmLoginName) {
		MMConfig.mmLoginName = mmLoginName;
	}

	public static void setMMPassword(String mmPassword) {
		MMConfig.mmPassword = mmPassword;
	}

	public static void setMMRecognizerDomain(String mmRecognizerDomain) {
		MMConfig.mmRecognizerDomain = mmRecognizerDomain;
	}

}
