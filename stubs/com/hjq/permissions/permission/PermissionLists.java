/*
 * Stand-in for XXPermissions (com.hjq.permissions; not on Maven Central): the permissions the code asks for, as IPermission.
 */
package com.hjq.permissions.permission;

import android.Manifest;
import android.content.Context;

import com.hjq.permissions.permission.base.IPermission;

public final class PermissionLists {

    public static IPermission getCameraPermission() {
        return of(Manifest.permission.CAMERA);
    }

    public static IPermission of(String name) {
        return new IPermission() {
            @Override
            public String getPermissionName() {
                return name;
            }

            @Override
            public PermissionPageType getPermissionPageType(Context context) {
                return PermissionPageType.TRANSPARENT_ACTIVITY;
            }
        };
    }
}
