/*
 * Exercises AppFileDownload against a local StandInServer that answers any /files/ path with text
 * naming that path. An update download started with a dialog title reports its file path through
 * the finish callback, and its dialog ends at full progress with the install link visible. A plain
 * file download run twice gives the same path, the second time while the server is down. A picture
 * that cannot be fetched closes its progress dialog and shows a failure toast. The waits poll the
 * main looper because the downloads finish off the main thread.
 */
package com.dalrevex.gbapp.toolboxlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dalrevex.qzapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AppFileDownloadTest {

    /**
     * Allows background downloads about five seconds, idling the looper each round so their posted
     * finish callbacks run and grow the list.
     */
    private static void waitFor(List<?> list, int size) throws InterruptedException {
        for (int i = 0; i < 500 && list.size() < size; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void downloadsWithProgressAndKeepsWhatItHas() throws Exception {
        // The server is stopped both partway through the test and again in finally, so a failed
        // assertion does not leave it running.
        StandInServer server = StandInServer.start(0);
        server.route("/files/", request -> "content of " + request.path);
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            List<String> finished = new ArrayList<>();
            AppFileDownload apk = new AppFileDownload(activity, "正在下载新版本");
            apk.setOnDownloadFinish(() -> finished.add(apk.getDownLoadFilePath()));
            apk.downloadApk(server.url() + "/files/app.apk", "v2");
            waitFor(finished, 1);
            // The file's bytes name the requested path, which shows they came from that exact URL.
            assertEquals("content of /files/app.apk", new String(Files.readAllBytes(new File(finished.get(0)).toPath()), "UTF-8"));
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The state text must read the full-progress message, and the install link must have
            // become visible.
            assertEquals("已下载100%", ((TextView) dialog.findViewById(R.id.tv_state)).getText().toString());
            assertEquals(View.VISIBLE, dialog.findViewById(R.id.to_install_tv).getVisibility());

            AppFileDownload file = new AppFileDownload(activity);
            file.setOnDownloadFinish(() -> finished.add(file.getDownLoadFilePath()));
            file.downFileWithUrl(server.url() + "/files/guide.pdf");
            waitFor(finished, 2);
            // With the server stopped, the next call can only finish through the file saved by the
            // previous one; the equal paths below confirm that.
            server.stop();
            file.downFileWithUrl(server.url() + "/files/guide.pdf"); // already there: no request
            assertEquals(3, finished.size());
            assertEquals(finished.get(1), finished.get(2));

            // a page's picture that can't be fetched closes its progress dialog and says so
            AppFileDownload picture = new AppFileDownload(activity, "下载进度");
            // The server is already down, so this request fails.
            picture.downFileWithUrl(server.url() + "/files/poster.png");
            Dialog progress = ShadowDialog.getLatestDialog();
            // Polls for up to about five seconds until the failure dismisses the dialog.
            for (int i = 0; i < 500 && progress.isShowing(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertFalse(progress.isShowing());
            assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop();
        }
    }
}
