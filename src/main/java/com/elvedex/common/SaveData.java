/*
 * Static wrapper over one SharedPreferences file; every getter and setter uses the reference that
 * open() stores, so calling any of them before open() fails with a NullPointerException.
 */
package com.elvedex.common;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's key/value store: one SharedPreferences file opened once at start by open(). */
public class SaveData {
    private static SharedPreferences sPrefs;

    public static void open(Context context, String name) {
        // The application context is used so the store does not keep an activity alive.
        sPrefs = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean def) {
        return sPrefs.getBoolean(key, def);
    }

    public static int getInt(String key, int def) {
        return sPrefs.getInt(key, def);
    }

    public static long getLong(String key, long def) {
        return sPrefs.getLong(key, def);
    }

    public static String getString(String key, String def) {
        return sPrefs.getString(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        // apply() updates memory at once and writes to disk in the background, so a following get
        // sees the new value even before the write ends.
        sPrefs.edit().putBoolean(key, value).apply();
    }

    public static void putInt(String key, int value) {
        sPrefs.edit().putInt(key, value).apply();
    }

    public static void putLong(String key, long value) {
        sPrefs.edit().putLong(key, value).apply();
    }

    public static void putString(String key, String value) {
        sPrefs.edit().putString(key, value).apply();
    }

    public static void removeKey(String key) {
        sPrefs.edit().remove(key).apply();
    }
}
