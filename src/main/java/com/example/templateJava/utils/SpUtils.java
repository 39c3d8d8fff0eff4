/*
 * A thin wrapper over one preferences file; each getInstance call builds a new wrapper.
 */
package com.example.templateJava.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The chat's settings (SharedPreferences "templateJava"); values keep the type they are put with.
 */
public class SpUtils {
    private final SharedPreferences sp;

    private SpUtils(Context context) {
        sp = context.getSharedPreferences("templateJava", Context.MODE_PRIVATE);
    }

    public static SpUtils getInstance(Context context) {
        return new SpUtils(context);
    }

    public Object get(String key, Object def) {
        Object value = sp.getAll().get(key);
        // Reads through getAll, so a value comes back with its stored type, and def replaces only
        // a missing key.
        return value != null ? value : def;
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            // Anything else is stored through String.valueOf, so a Long 5 comes back as "5" and a
            // null as "null".
            editor.putString(key, String.valueOf(value));
        }
        // apply writes to disk asynchronously, but get sees the change at once.
        editor.apply();
    }
}
