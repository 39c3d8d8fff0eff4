/*
 * Holds one lazily created shared instance, built under a class lock with a second null check so
 * that concurrent first calls do not create two instances.
 */
package com.dalrevex.gbapp.toolboxlibrary;

import android.content.Context;

/**
 * 公共日志管理类
 */
public class ApRunLogUtils {

    private static ApRunLogUtils singleton = null;

    public ApRunLogUtils() {

    }

    public static ApRunLogUtils getInstance() {
        if (singleton == null) {
            synchronized (ApRunLogUtils.class) {
                if (singleton == null) {
                    singleton = new ApRunLogUtils();
                }
            }
        }
        return singleton;
    }

    public void init(Context context) {
    }

}
