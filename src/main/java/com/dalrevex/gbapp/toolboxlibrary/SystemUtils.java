/*
 * Starts system activities: this app's settings page, or whichever app handles a URI such as a
 * phone or map link, showing a toast hint when no app can.
 */
package com.dalrevex.gbapp.toolboxlibrary;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 打开系统设置或能处理该地址的应用(拨号、地图等)
 */
public class SystemUtils {

    public static void startAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        // NEW_TASK lets a non-Activity context start the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startSystemApp(Context context, String url) {
        startSystemAppAndHint(context, url, "未找到可以打开的应用");
    }

    public static void startSystemAppAndHint(Context context, String url, String hint) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.showToast(context, hint);
        }
    }
}
