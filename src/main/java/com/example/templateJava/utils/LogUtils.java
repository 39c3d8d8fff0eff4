/*
 * Logs through android.util.Log under one fixed tag, at error or debug level.
 */
package com.example.templateJava.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "templateJava";

    public static void loge(String msg) {
        Log.e(TAG, msg);
    }

    public static void logd(String msg) {
        Log.d(TAG, msg);
    }
}
