/*
 * Logs at info level only while the debug flag is on, and shows short toasts; the tag and flag are
 * static, shared by all callers.
 */
package com.dalrevex.gbapp.toolboxlibrary;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * 日志与提示工具：debug 开启时打印日志
 */
public class LogUtil {

    private static boolean isDebug = true;
    private static String logTag = "LogUtil";

    public static void setLogDebug(boolean debug) {
        isDebug = debug;
    }

    public static void setLogTag(String tag) {
        logTag = tag;
    }

    public static void showLog(Object msg) {
        showLog(logTag, msg);
    }

    public static void showLog(String tag, Object msg) {
        if (isDebug) {
            // The configured logTag is always the Log tag and the tag argument is only a prefix,
            // so showLog(msg) writes "LogUtil : msg" under tag "LogUtil" by default.
            Log.i(logTag, tag + " : " + msg);
        }
    }

    public static void showToast(Context context, String msg) {
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
