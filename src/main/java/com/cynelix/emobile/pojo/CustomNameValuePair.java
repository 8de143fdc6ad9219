package com.cynelix.emobile.pojo;

/**
 * One name/value pair of a request body; int values are kept as their decimal string.
 */
public class CustomNameValuePair {

	public String key;
	public String value;

	public CustomNameValuePair(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public CustomNameValuePair(String key, int value) {
		this(key, Integer.toString(value));
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
