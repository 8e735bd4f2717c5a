/*
 * Caches one SharedPreferences entry of type String, Integer, Float, Long or Boolean. The entry is
 * read lazily on the first getValue and written through on every setValue. Each constructor copies
 * the preferences object set by initialize, so initialize must run before instances are created,
 * or setSharedPreferences must supply one later.
 */
package com.bradevik.agency.config.bean;

import android.content.SharedPreferences;

public class CachedValue<T> {
	private String name;
	private T value;
	private T defValue;
	private boolean loaded;
	private Class type;
	private SharedPreferences sp;
	private static SharedPreferences sharedPref;
	
	public static void initialize(SharedPreferences sp) {
		CachedValue.sharedPref = sp;
	}

	public CachedValue(String name, Class type) {
		this(name, null , null,type);
	}

	public CachedValue(String name, T defValue, Class type) {
		this(name, null, defValue,type);
	}

	public CachedValue(String name, T value, T defValue, Class type) {
		loaded = false;
		sp = sharedPref;
		this.name = name;
		this.type = type;
		// A non-null initial value counts as loaded, so getValue returns it without reading
		// storage.
		this.loaded = value != null;
		this.value = value;
		this.defValue = defValue;
	}

	private T load() {
		// Non-String types need a non-null defValue, because unboxing null for getInt, getFloat,
		// getLong or getBoolean throws NullPointerException. Any other type loads as null.
		if (type == String.class) {
			return (T) sp.getString(name, (String) defValue);
		} else if (type == Integer.class) {
			return (T) (Integer) sp.getInt(name, (Integer) defValue);
		} else if (type == Float.class) {
			return (T) (Float) sp.getFloat(name, (Float) defValue);
		} else if (type == Long.class) {
			return (T) (Long) sp.getLong(name, (Long) defValue);
		} else if (type == Boolean.class) {
			return (T) (Boolean) sp.getBoolean(name, (Boolean) defValue);
		} else {
			return null;
		}
	}

	private void write(T value) {

		SharedPreferences.Editor e = sp.edit();
		if (value instanceof String) {
			e.putString(name, (String) value);
		} else if (value instanceof Integer) {
			e.putInt(name, (Integer) value);
		} else if (value instanceof Float) {
			e.putFloat(name, (Float) value);
		} else if (value instanceof Long) {
			e.putLong(name, (Long) value);
		} else if (value instanceof Boolean) {
			e.putBoolean(name, (Boolean) value);
		}
		// commit writes synchronously; a null or unsupported value puts nothing but still commits.
		e.commit();
	}

	public void clear() {
		// Only the cached copy is dropped; the next getValue reads storage again.
		loaded = false;
		value = null;
	}

	public void delete() {
		sp.edit().remove(name).commit();
		clear();
	}

	public String getName() {
		return name;
	}

	public T getValue() {
		if (!loaded) {
			value = load();
			loaded = true;
		}
		return value;
	}

	public void setSharedPreferences(SharedPreferences sp) {
		this.sp = sp;
	}

	public void setValue(T value) {
		loaded = true;
		this.value = value;
		write(value);
	}

}
