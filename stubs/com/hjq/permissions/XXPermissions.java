/*
 * Stand-in for XXPermissions (com.hjq.permissions; not on Maven Central): the request builder, over Android's permission calls.
 */
package com.hjq.permissions;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;

import java.util.ArrayList;
import java.util.List;

public final class XXPermissions {

    private final FragmentActivity activity;
    private final List<IPermission> permissions = new ArrayList<>();
    private OnPermissionDescription description;

    private XXPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions((FragmentActivity) context);
    }

    public static XXPermissions with(Fragment fragment) {
        return new XXPermissions(fragment.requireActivity());
    }

    public XXPermissions permission(String permission) {
        permissions.add(PermissionLists.of(permission));
        return this;
    }

    public XXPermissions permission(IPermission permission) {
        permissions.add(permission);
        return this;
    }

    public XXPermissions description(OnPermissionDescription description) {
        this.description = description;
        return this;
    }

    public void request(OnPermissionCallback callback) {
        Runnable ask = () -> {
            if (description != null) {
                description.onRequestPermissionStart(activity, permissions);
            }
            List<String> names = new ArrayList<>();
            for (IPermission p : permissions) {
                names.add(p.getPermissionName());
            }
            PermissionFragment.request(activity, names, (granted, denied) -> {
                if (description != null) {
                    description.onRequestPermissionEnd(activity, permissions);
                }
                List<IPermission> grantedList = new ArrayList<>();
                List<IPermission> deniedList = new ArrayList<>();
                for (IPermission p : permissions) {
                    (granted.contains(p.getPermissionName()) ? grantedList : deniedList).add(p);
                }
                if (!granted.isEmpty()) {
                    callback.onGranted(granted, denied.isEmpty());
                }
                if (!denied.isEmpty()) {
                    // doNotAskAgain is always false in this stub, unlike XXPermissions, which sets
                    // it when a denied permission was denied permanently.
                    callback.onDenied(denied, false);
                }
                callback.onResult(grantedList, deniedList);
            });
        };
        if (description != null) {
            description.askWhetherRequestPermission(activity, permissions, ask, () -> { });
        } else {
            ask.run();
        }
    }
}
