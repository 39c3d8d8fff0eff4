/*
 * Stand-in for XXPermissions (com.hjq.permissions; not on Maven Central): a headless fragment that asks Android for permissions and reports the result (RxPermissions stand-in uses it too).
 */
package com.hjq.permissions;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class PermissionFragment extends Fragment {

    public interface Result {
        void onResult(List<String> granted, List<String> denied);
    }

    private String[] permissions;
    private Result result;

    /** Reports at once when all are granted; otherwise asks Android and reports its answer. */
    public static void request(FragmentActivity activity, List<String> permissions, Result result) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String p : permissions) {
            (ContextCompat.checkSelfPermission(activity, p) == PackageManager.PERMISSION_GRANTED ? granted : denied).add(p);
        }
        if (denied.isEmpty()) {
            result.onResult(granted, denied);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = permissions.toArray(new String[0]);
        fragment.result = result;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "permission").commitNowAllowingStateLoss();
        fragment.requestPermissions(fragment.permissions, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] grantResults) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(names[i]);
        }
        getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        result.onResult(granted, denied);
    }
}
