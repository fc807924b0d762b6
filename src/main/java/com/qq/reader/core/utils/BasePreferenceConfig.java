/*
 * Static helpers that open an app-private SharedPreferences file by name through the application
 * instance and read or write one key each. Reads return the default when the key is absent.
 */
package com.qq.reader.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.qq.reader.core.BaseApplication;

/**
 * Base of the app's settings holders: static reads and writes of one value in a named
 * SharedPreferences file of the application, e.g. putInt("SETTING", "key", 1).
 */
public class BasePreferenceConfig {

    protected static SharedPreferences getPreferences(String name) {
        // Looked up on every call; the platform returns the same object for the same name.
        return BaseApplication.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static String getString(String name, String key, String defValue) {
        return getPreferences(name).getString(key, defValue);
    }

    public static void putString(String name, String key, String value) {
        // apply() updates memory at once and writes to disk in the background, so a get right
        // after sees the new value, but nothing reports a failed write.
        getPreferences(name).edit().putString(key, value).apply();
    }

    public static int getInt(String name, String key, int defValue) {
        // A key stored under a different type makes the SharedPreferences getter throw
        // ClassCastException instead of returning the default.
        return getPreferences(name).getInt(key, defValue);
    }

    public static void putInt(String name, String key, int value) {
        getPreferences(name).edit().putInt(key, value).apply();
    }

    public static long getLong(String name, String key, long defValue) {
        return getPreferences(name).getLong(key, defValue);
    }

    public static void putLong(String name, String key, long value) {
        getPreferences(name).edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(String name, String key, boolean defValue) {
        return getPreferences(name).getBoolean(key, defValue);
    }

    public static void putBoolean(String name, String key, boolean value) {
        getPreferences(name).edit().putBoolean(key, value).apply();
    }

    public static float getFloat(String name, String key, float defValue) {
        return getPreferences(name).getFloat(key, defValue);
    }

    public static void putFloat(String name, String key, float value) {
        getPreferences(name).edit().putFloat(key, value).apply();
    }

    public static boolean contains(String name, String key) {
        return getPreferences(name).contains(key);
    }

    public static void remove(String name, String key) {
        getPreferences(name).edit().remove(key).apply();
    }
}
