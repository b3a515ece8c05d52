package com.dordefen.shared.storage;

import java.io.File;
import java.util.Hashtable;
import java.util.Map;

/**
 * A Hashtable with typed getters. A getter returns null (or the default) when the key is missing
 * or holds a value of another type.
 */
public class MyMap extends Hashtable {

	public String getString(Object key) {
		Object value = get(key);
		return value instanceof String ? (String) value : null;
	}

	public File getFile(Object key) {
		Object value = get(key);
		return value instanceof File ? (File) value : null;
	}

	public Map getMap(Object key) {
		Object value = get(key);
		return value instanceof Map ? (Map) value : null;
	}

	public int get(Object key, int default_value) {
		Object value = get(key);
		return value instanceof Number ? ((Number) value).intValue() : default_value;
	}
}
