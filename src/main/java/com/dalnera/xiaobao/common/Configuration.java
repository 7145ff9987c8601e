/*
 * Wraps the private "configuration" SharedPreferences file in a singleton tied to the context
 * Global returns. Reads go through getAll, so a value stored as either string or int can be read
 * back either way. Writes use apply, so they reach disk asynchronously.
 */
package com.dalnera.xiaobao.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

/** Settings of the pages, kept in SharedPreferences, and the application's own properties. */
public class Configuration {
	private static Configuration instance = null;
	private final SharedPreferences prefs;
	private final Context context;

	private Configuration(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences("configuration", Context.MODE_PRIVATE);
	}

	public static Configuration getInstance() {
		Context context = Global.getContext();
		// Rebuilt whenever Global's context differs from the one the instance was made with, so
		// preferences are never read through a stale context.
		if (instance == null || instance.context != context)
			instance = new Configuration(context);
		return instance;
	}

	public String getString(String key, String def) {
		// getAll avoids the ClassCastException getString would throw for a key stored as an int,
		// such as "user-id".
		Object value = prefs.getAll().get(key);
		return value == null ? def : value.toString();
	}

	public int getInt(String key, int def) {
		Object value = prefs.getAll().get(key);
		if (value instanceof Integer)
			return (Integer) value;
		try {
			// A stored "42" gives 42, while "4x" falls to the catch and returns def.
			return value == null ? def : Integer.parseInt(value.toString());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public void put(String key, String value) {
		prefs.edit().putString(key, value).apply();
	}

	public void put(String key, int value) {
		prefs.edit().putInt(key, value).apply();
	}

	/**
	 * Read-only properties of the installed application: "app_name" is the application's name
	 * and version, as the update check compares it ("xiaobao" + version name).
	 */
	public String getProperty(String name) {
		if ("app_name".equals(name)) {
			String pkg = context.getPackageName();
			try {
				// For a package a.b.app with version name 1.2, this gives "app1.2".
				return pkg.substring(pkg.lastIndexOf('.') + 1)
						+ context.getPackageManager().getPackageInfo(pkg, 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				// When the package info cannot be found, only the last package segment is
				// returned.
				return pkg.substring(pkg.lastIndexOf('.') + 1);
			}
		}
		// Every other name yields null.
		return null;
	}
}
