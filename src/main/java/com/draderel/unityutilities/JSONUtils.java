/*
 * Converts in both directions between org.json objects and Bundles by walking the keys, mapping
 * each value by its type and recursing into nested objects. The two directions are not exact
 * inverses. An array becomes a list of strings in a Bundle, while a Bundle's collections and
 * arrays become JSON arrays with their items converted one by one.
 */
package com.draderel.unityutilities;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Converts between JSON objects and Bundles. Nested objects become nested Bundles; arrays become
 * string lists one way and JSON arrays the other.
 */
public class JSONUtils {

	/**
	 * The order of the checks matters: Integer and Long keep their type, and only other numbers
	 * become double. For example, {"n":1,"f":2.5,"a":[1,"x"],"z":null} gives int 1, double 2.5,
	 * the string list "1","x", and a null string.
	 */
	public static Bundle toBundle(JSONObject json) {
		Bundle bundle = new Bundle();
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			Object value = json.opt(key);
			if (value instanceof JSONObject) {
				bundle.putBundle(key, toBundle((JSONObject) value));
			} else if (value instanceof JSONArray) {
				JSONArray array = (JSONArray) value;
				ArrayList<String> list = new ArrayList<String>();
				for (int i = 0; i < array.length(); i++) {
					// optString stores every item as text, so a nested object or array inside an
					// array becomes its JSON string.
					list.add(array.optString(i));
				}
				bundle.putStringArrayList(key, list);
			} else if (value instanceof Boolean) {
				bundle.putBoolean(key, (Boolean) value);
			} else if (value instanceof Integer) {
				bundle.putInt(key, (Integer) value);
			} else if (value instanceof Long) {
				bundle.putLong(key, (Long) value);
			} else if (value instanceof Number) {
				bundle.putDouble(key, ((Number) value).doubleValue());
			} else if (value == JSONObject.NULL) {
				bundle.putString(key, null);
			} else {
				// Any other value, a string for instance, is stored by its toString.
				bundle.putString(key, value.toString());
			}
		}
		return bundle;
	}

	/**
	 * Each Bundle value goes through toJSONValue. JSONObject.put rejects a NaN or infinite double
	 * with JSONException, which ends the whole conversion.
	 */
	public static JSONObject toJSON(Bundle bundle) throws JSONException {
		JSONObject json = new JSONObject();
		for (String key : bundle.keySet()) {
			json.put(key, toJSONValue(bundle.get(key)));
		}
		return json;
	}

	/** Like toJSON, but null where the Bundle can't be converted. */
	public static JSONObject toJSONObject(Bundle bundle) {
		try {
			return toJSON(bundle);
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * Null becomes JSONObject.NULL and Bundles recurse. Collections and arrays, primitive arrays
	 * included, become JSON arrays of converted items. Numbers, booleans and strings are kept as
	 * they are, and anything else, a Character for instance, becomes its toString.
	 */
	private static Object toJSONValue(Object value) throws JSONException {
		if (value == null) {
			return JSONObject.NULL;
		}
		if (value instanceof Bundle) {
			return toJSON((Bundle) value);
		}
		if (value instanceof Collection) {
			JSONArray array = new JSONArray();
			for (Object item : (Collection<?>) value) {
				array.put(toJSONValue(item));
			}
			return array;
		}
		if (value.getClass().isArray()) {
			JSONArray array = new JSONArray();
			for (int i = 0; i < Array.getLength(value); i++) {
				array.put(toJSONValue(Array.get(value, i)));
			}
			return array;
		}
		if (value instanceof Number || value instanceof Boolean || value instanceof String) {
			return value;
		}
		return value.toString();
	}
}
