/*
 * Converts a JSONObject into HashMaps and ArrayLists by recursion: jsonToMap passes each value
 * through toJava, which calls back into jsonToMap for nested objects.
 */
package com.talmezo.mobile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the caches' JSON back into the nested HashMaps they keep.
 */
class JsonHelper {

	static HashMap<String, Object> jsonToMap(JSONObject json) throws JSONException {
		HashMap<String, Object> map = new HashMap<String, Object>();
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			// HashMap keeps no key order, so the JSON's order is lost.
			map.put(key, toJava(json.get(key)));
		}
		return map;
	}

	static Object toJava(Object value) throws JSONException {
		if (value instanceof JSONObject) {
			return jsonToMap((JSONObject) value);
		}
		if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			List<Object> list = new ArrayList<Object>();
			for (int i = 0; i < array.length(); i++) {
				list.add(toJava(array.get(i)));
			}
			return list;
		}
		// Strings, numbers, booleans and JSONObject.NULL come back unchanged; {"a":[1,{"b":2}]}
		// becomes a=[1, {b=2}].
		return value;
	}
}
