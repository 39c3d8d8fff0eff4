/*
 * Returns the Settings.Secure ANDROID_ID for the given context; nothing is generated or stored
 * here.
 */
package com.example.templateJava.utils;

import android.content.Context;
import android.provider.Settings;

public class DeviceUtils {
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
