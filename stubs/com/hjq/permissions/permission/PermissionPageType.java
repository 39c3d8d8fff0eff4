/*
 * Stand-in for XXPermissions (com.hjq.permissions; not on Maven Central): how the system shows a permission request.
 */
package com.hjq.permissions.permission;

public enum PermissionPageType {
    TRANSPARENT_ACTIVITY, OPAQUE_ACTIVITY
}
