/*
 * Stand-in for XXPermissions (com.hjq.permissions; not on Maven Central): the explanation shown around a request.
 */
package com.hjq.permissions;

import android.app.Activity;

import com.hjq.permissions.permission.base.IPermission;

import java.util.List;

public interface OnPermissionDescription {
    void askWhetherRequestPermission(Activity activity, List<IPermission> requestedPermissions, Runnable continueRequestRunnable, Runnable stopRequestRunnable);

    void onRequestPermissionStart(Activity activity, List<IPermission> requestedPermissions);

    void onRequestPermissionEnd(Activity activity, List<IPermission> requestedPermissions);
}
