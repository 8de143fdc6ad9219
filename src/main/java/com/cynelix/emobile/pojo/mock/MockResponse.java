package com.cynelix.emobile.pojo.mock;

/**
 * One canned server answer of mock mode: the body and the HTTP status that CachedHttpConnection
 * serves for a scenario key (assets/mock/responses.json).
 */
public class MockResponse {

	public String response;
	public int responseCode;

	public String getResponse() {
		return response;
	}

	public int getResponseCode() {
		return responseCode;
	}
}
