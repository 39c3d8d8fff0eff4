/*
 * Wraps PackageManager and Intent calls for this app and for others. It launches an installed app
 * by package name and opens the system installer for an APK through a FileProvider URI. It also
 * reads this app's version code and name, and checks or requests the unknown-sources install
 * permission. Failed package lookups give "0" or "" instead of throwing.
 */
package com.dalrevex.gbapp.toolboxlibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 应用版本、安装包安装与启动其他应用
 */
public class AppInstallUtils {

    public static void launchApp(Context context, String packageName) {
        if (StringUtils.isStringToNUll(packageName)) {
            return;
        }
        // This is null when the package is not installed or has no launcher activity; nothing
        // happens then.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            // Needed when context is not an Activity; starting an activity outside a task
            // otherwise throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void autoInstall(Context context, String apkPath) {
        File apkFile = new File(apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The read grant lets the installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The authority is the package name plus ".file_provider" and must match the provider
        // declared for this app. A file outside the provider's configured paths makes
        // getUriForFile throw IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".file_provider", apkFile);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * versionCode 的文字
     */
    public static String backAppVersion(Context context) {
        PackageInfo info = packageInfo(context);
        // Returns the version code as text, for example "12", or "0" when the package info cannot
        // be read.
        return info == null ? "0" : String.valueOf(info.getLongVersionCode());
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : StringUtils.backDefaultStr(info.versionName, "");
    }

    public static boolean isHasInstallPermissionWithO(Context context) {
        // Before Android O there is no per-app install permission, so this returns true there; on
        // O and later the package manager is asked.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O || context.getPackageManager().canRequestPackageInstalls();
    }

    public static void startInstallPermissionSettingActivity(Activity activity, int requestCode) {
        // Opens this app's unknown-sources settings page. The result arrives in onActivityResult
        // with requestCode, after which the permission should be checked again with
        // isHasInstallPermissionWithO.
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, requestCode);
    }
}
