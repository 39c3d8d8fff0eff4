/*
 * Runs a runtime-permission request: checkUsePermission finds the permissions not yet granted,
 * calls OpenNeedPermission at once when none are missing, and otherwise asks the system for just
 * the missing ones. The hosting Activity must forward its permission result to
 * afterRequestPermissionsResult, which reports OpenNeedPermission when every result is granted and
 * CloseNeedPermission otherwise. Set the request code and callback before checking, because both
 * are read from instance fields.
 */
package com.dalrevex.gbapp.toolboxlibrary;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限: 已有全部权限时直接回调打开, 否则向系统申请并回调结果
 */
public class PermissionUtils {

    public String[] CAMERA = {Manifest.permission.CAMERA};
    /**
     * Uses the media-images permission on API 33 and later and the storage read permission below
     * that.
     */
    public String[] ALBUM = Build.VERSION.SDK_INT >= 33
            ? new String[]{Manifest.permission.READ_MEDIA_IMAGES}
            : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    public static String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private int requestCode;
    private AfterRequestPermissions afterRequestPermissions;

    /**
     * Both methods receive the request code: Open when permissions are available, Close when a
     * request ends with a denial or no results.
     */
    public interface AfterRequestPermissions {
        void OpenNeedPermission(int requestCode);

        void CloseNeedPermission(int requestCode);
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public void setAfterRequestPermissions(AfterRequestPermissions afterRequestPermissions) {
        this.afterRequestPermissions = afterRequestPermissions;
    }

    public static List<String> findDeniedPermissions(Context context, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    public void checkUsePermission(Activity activity, String[] permissions) {
        List<String> denied = findDeniedPermissions(activity, permissions);
        if (denied.isEmpty()) {
            if (afterRequestPermissions != null) {
                afterRequestPermissions.OpenNeedPermission(requestCode);
            }
        } else {
            // The outcome arrives later in the Activity's permission callback, not as a result of
            // this call.
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), requestCode);
        }
    }

    public void afterRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (afterRequestPermissions == null) {
            return;
        }
        // Starting from length > 0 makes an empty result array, as from an interrupted request,
        // count as not granted.
        boolean allGranted = grantResults.length > 0;
        for (int result : grantResults) {
            allGranted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (allGranted) {
            afterRequestPermissions.OpenNeedPermission(requestCode);
        } else {
            afterRequestPermissions.CloseNeedPermission(requestCode);
        }
    }
}
