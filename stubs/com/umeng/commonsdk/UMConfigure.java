/*
 * Stand-in for Umeng's SDK set-up (an analytics service that is not rebuilt): does nothing.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static void setLogEnabled(boolean enabled) {
    }

    public static void preInit(Context context, String key, String channel) {
    }

    public static void init(Context context, int deviceType, String pushSecret) {
    }
}
