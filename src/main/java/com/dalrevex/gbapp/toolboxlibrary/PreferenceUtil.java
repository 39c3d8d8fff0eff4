/*
 * Wraps one private SharedPreferences file as a process-wide instance tied to the application
 * context, with typed getters that take defaults and setters that save with apply.
 */
package com.dalrevex.gbapp.toolboxlibrary;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取
 */
public class PreferenceUtil {

    /**
     * Shared instance, replaced when a caller's application context is not the same object as the
     * stored one.
     */
    private static PreferenceUtil preferenceUtil;
    private final Context appContext;
    private final SharedPreferences sharedPreferences;

    private PreferenceUtil(Context context) {
        // Holding the application context rather than the passed one keeps an Activity from being
        // retained by the shared instance.
        appContext = context.getApplicationContext();
        sharedPreferences = appContext.getSharedPreferences("gbapp_preference", Context.MODE_PRIVATE);
    }

    /**
     * One per application (a restarted application gets a new one)
     */
    public static synchronized PreferenceUtil getInstance(Context context) {
        // synchronized so concurrent first calls create only one instance.
        if (preferenceUtil == null || preferenceUtil.appContext != context.getApplicationContext()) {
            preferenceUtil = new PreferenceUtil(context);
        }
        return preferenceUtil;
    }

    public String getString(String key, String defValue) {
        return sharedPreferences.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return sharedPreferences.getInt(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sharedPreferences.getBoolean(key, defValue);
    }

    public void saveString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so an
        // immediate read sees the new value but a write error is not reported.
        sharedPreferences.edit().putString(key, value).apply();
    }

    public void saveInt(String key, int value) {
        sharedPreferences.edit().putInt(key, value).apply();
    }

    public void saveBoolean(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    public void remove(String key) {
        sharedPreferences.edit().remove(key).apply();
    }
}
