/*
 * Reads screen size in pixels, screen density and the status bar height from display metrics and
 * the platform's dimension resources.
 */
package com.dalrevex.gbapp.toolboxlibrary;

import android.app.Activity;
import android.content.Context;

/**
 * 屏幕与状态栏尺寸
 */
public class PhoneWindowsUtils {

    public static int getWindowsWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getWindowsHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The lookup returns 0 when the platform defines no such dimen, and the height is then
        // reported as 0.
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    public static int getStatusBarDpHeight(Context context) {
        // Pixels divided by density, truncated: e.g. 72 px at density 3.0 gives 24 dp.
        return (int) (getStatusBarHeight(context) / getWindowDensity(context));
    }

    public static float getWindowDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
