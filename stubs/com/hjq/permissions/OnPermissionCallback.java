/*
 * Stand-in for XXPermissions (com.hjq.permissions; not on Maven Central): the result callback of both APIs (old: onGranted/onDenied with names; 26.x: onResult with IPermission lists).
 */
package com.hjq.permissions;

import com.hjq.permissions.permission.base.IPermission;

import java.util.List;

public interface OnPermissionCallback {

    default void onGranted(List<String> permissions, boolean allGranted) {
    }

    default void onDenied(List<String> permissions, boolean doNotAskAgain) {
    }

    default void onResult(List<IPermission> grantedList, List<IPermission> deniedList) {
    }
}
