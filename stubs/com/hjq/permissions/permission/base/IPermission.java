/*
 * Stand-in for XXPermissions (com.hjq.permissions; not on Maven Central): one permission of the 26.x API.
 */
package com.hjq.permissions.permission.base;

import android.content.Context;

import com.hjq.permissions.permission.PermissionPageType;

public interface IPermission {
    String getPermissionName();

    PermissionPageType getPermissionPageType(Context context);
}
