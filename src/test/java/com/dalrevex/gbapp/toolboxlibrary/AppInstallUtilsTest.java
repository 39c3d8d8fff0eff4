/*
 * Checks that AppInstallUtils.autoInstall starts an ACTION_VIEW activity for an APK file in the
 * directory FileUtils.createFile returns. The intent carries the package-archive MIME type and a
 * content URI from the app's file provider instead of a file path.
 */
package com.dalrevex.gbapp.toolboxlibrary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AppInstallUtilsTest {

    @Test
    public void aDownloadedUpdateIsHandedToTheInstallerThroughTheFileProvider() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // An empty file is enough, because only its location and name reach the intent.
        File apk = new File(FileUtils.createFile(app), "update.apk");
        apk.createNewFile();
        AppInstallUtils.autoInstall(app, apk.getPath());
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        // The provider authority, the "download" path segment and the file name make up the URI; a
        // different directory or provider setup would change it.
        assertEquals("content://com.dalrevex.qzapp.file_provider/download/update.apk", intent.getData().toString());
    }
}
