/*
 * Checks PermissionUtils on a Robolectric activity. A missing camera permission leads to a request
 * under the chosen code, and a denial fed to afterRequestPermissionsResult reports
 * CloseNeedPermission. Once the permission is granted, a new check reports OpenNeedPermission at
 * once. The findDeniedPermissions count is also checked for the location set.
 */
package com.dalrevex.gbapp.toolboxlibrary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilsTest {

    @Test
    public void asksForWhatIsMissingAndReportsTheAnswer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> heard = new ArrayList<>();
        PermissionUtils permissionUtils = new PermissionUtils();
        permissionUtils.setAfterRequestPermissions(new PermissionUtils.AfterRequestPermissions() {
            @Override
            public void OpenNeedPermission(int requestCode) {
                heard.add("open " + requestCode);
            }

            @Override
            public void CloseNeedPermission(int requestCode) {
                heard.add("close " + requestCode);
            }
        });
        permissionUtils.setRequestCode(4114);
        // Camera is not granted yet, so the check asks the activity for it under the code set just
        // above.
        permissionUtils.checkUsePermission(activity, permissionUtils.CAMERA);
        assertEquals(4114, shadowOf(activity).getLastRequestedPermission().requestCode);
        // A denied result for that same code is reported as "close 4114".
        permissionUtils.afterRequestPermissionsResult(4114, permissionUtils.CAMERA, new int[]{PackageManager.PERMISSION_DENIED});

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // With camera now granted no request is needed, and OpenNeedPermission fires straight
        // away.
        permissionUtils.checkUsePermission(activity, permissionUtils.CAMERA);
        assertEquals(Arrays.asList("close 4114", "open 4114"), heard);
        // Nothing in LOCATION was granted, so two denied entries come back.
        assertEquals(2, PermissionUtils.findDeniedPermissions(activity, PermissionUtils.LOCATION).size());
    }
}
