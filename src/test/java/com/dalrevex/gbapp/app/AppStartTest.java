/*
 * Drives GuideActivity through the start-up paths against the server set up by AppRun.start. It
 * reads and seeds the app's preferences to check what each path stores. A first start shows the
 * agreement dialog, which proceeds only once its box is ticked. A later start, with agreement and
 * guide already stored, instead checks the server's version, shows the update offer and counts
 * down to MainActivity. tearDown stops the server and resets AppConfig.isSetAppStyle, a static
 * that the mourning-mode path sets and that would otherwise carry into the next test.
 */
package com.dalrevex.gbapp.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.dalrevex.gbapp.base.AppConfig;
import com.dalrevex.gbapp.dialog.AgreementDialog;
import com.dalrevex.gbapp.dialog.ApkDownloadDialog;
import com.dalrevex.gbapp.dialog.ApkUpdateHintDialog;
import com.dalrevex.gbapp.network.NetworkConfig;
import com.dalrevex.gbapp.toolboxlibrary.PreferenceUtil;
import com.dalrevex.qzapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;

/** The start: agreement, guide pages, splash, update check and the server's settings, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * Both fields are set in setUp before each test; prefs is the store obtained for the
     * application that the activities write to.
     */
    private StandInServer server;
    private PreferenceUtil prefs;

    @Before
    public void setUp() throws Exception {
        server = AppRun.start(AppRun.SHANGHAI);
        prefs = PreferenceUtil.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        AppRun.stop(server);
        AppConfig.isSetAppStyle = false;
    }

    @Test
    public void firstStartAsksConsentThenShowsTheGuide() throws Exception {
        ActivityController<GuideActivity> guide = Robolectric.buildActivity(GuideActivity.class).setup();
        // The agreement dialog exists only after the looper runs, so it is read after a short
        // pump.
        AppRun.pump(200);
        Dialog agreement = AppRun.dialog();
        assertTrue(agreement instanceof AgreementDialog);

        // Confirming before the checkbox is ticked must neither dismiss the dialog nor store
        // agreement.
        agreement.findViewById(R.id.tv_confirm).performClick();
        AppRun.pump(300);
        assertTrue("unticked, confirm keeps asking", agreement.isShowing());
        assertFalse(prefs.getBoolean(AppConfig.appAgreementKey, false));

        // Tapping the description text starts the privacy page with NetworkConfig.yszcUrl as its
        // URL extra.
        agreement.findViewById(R.id.tv_desc).performClick();
        Intent policy = shadowOf(guide.get()).getNextStartedActivity();
        assertEquals(NetworkConfig.yszcUrl, policy.getStringExtra(AppConfig.bundleUrlKey));

        agreement.findViewById(R.id.cb).performClick();
        agreement.findViewById(R.id.tv_confirm).performClick();
        AppRun.pump(1000);
        assertFalse(agreement.isShowing());
        assertTrue(prefs.getBoolean(AppConfig.appAgreementKey, false));
        // the server's open time is stored for the next start
        assertEquals(3, prefs.getInt(AppConfig.AppOpenTimeKey, 0));
        ViewPager pages = guide.get().findViewById(R.id.guide_show_view_pager);
        // There are four guide pages, and AppRun.firstStart relies on this by jumping to index 3,
        // the last one.
        assertEquals(4, pages.getAdapter().getCount());

        // firstStart runs the start again in a new GuideActivity and returns the intent started by
        // its last page's button.
        Intent main = AppRun.firstStart();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(prefs.getBoolean(AppConfig.appGuideKey, false));
    }

    @Test
    public void cancellingTheAgreementEndsTheApp() {
        ActivityController<GuideActivity> guide = Robolectric.buildActivity(GuideActivity.class).setup();
        AppRun.dialog().findViewById(R.id.tv_cancel).performClick();
        // Cancel finishes the activity at once, with no pumping needed, and leaves agreement
        // unstored.
        assertTrue(guide.get().isFinishing());
        assertFalse(prefs.getBoolean(AppConfig.appAgreementKey, false));
    }

    /** A later start whose server offers version 99. */
    private void laterStartWithNewVersion() {
        // Seeding both flags makes GuideActivity take the later-start path. The route answers
        // versionCode 99, with forceUpdate 0 and a downloadUrl pointing back at the server's
        // /qzapp.apk route.
        prefs.saveBoolean(AppConfig.appAgreementKey, true);
        prefs.saveBoolean(AppConfig.appGuideKey, true);
        prefs.saveInt(AppConfig.AppOpenTimeKey, 2);
        server.route("/gateway/mobile-center/api/version/get-last", request ->
                "{\"code\":\"0\",\"data\":{\"versionCode\":\"99\",\"forceUpdate\":\"0\",\"content\":\"新版本\",\"downloadUrl\":\"" + server.url() + "/qzapp.apk\"}}");
    }

    @Test
    public void theOfferedUpdateIsDownloaded() throws Exception {
        laterStartWithNewVersion();
        // The download serves a short text body, which is enough for the dialog to reach
        // completion.
        server.route("/qzapp.apk", request -> "PK-apk-bytes");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES);
        Robolectric.buildActivity(GuideActivity.class).setup();
        AppRun.pump(1000);
        // update_center_bt accepts the offer. The latest dialog is then the download dialog, which
        // must report 已下载100%.
        AppRun.dialog().findViewById(R.id.update_center_bt).performClick();
        AppRun.pump(1500);
        Dialog download = AppRun.dialog();
        assertTrue(download instanceof ApkDownloadDialog);
        assertTrue(AppRun.texts(download.getWindow().getDecorView()).contains("已下载100%"));
    }

    @Test
    public void laterStartOffersTheUpdateAppliesMourningThenCountsDown() throws Exception {
        laterStartWithNewVersion();
        // MourningMode_APP set to 1 switches on the mourning style, which shows up as
        // AppConfig.isSetAppStyle becoming true.
        server.route("/gateway/mobile-center/api/mourningmode/conf", request -> "{\"code\":\"0\",\"data\":{\"MourningMode_APP\":1}}");

        ActivityController<GuideActivity> guide = Robolectric.buildActivity(GuideActivity.class).setup();
        AppRun.pump(1000);
        assertTrue(AppConfig.isSetAppStyle);
        Dialog update = AppRun.dialog();
        assertTrue(update instanceof ApkUpdateHintDialog);
        assertTrue(AppRun.texts(update.getWindow().getDecorView()).contains("新版本"));

        // The left button declines the update. The splash then shows its skip button with the
        // countdown text starting 跳过.
        update.findViewById(R.id.update_left_bt).performClick();
        AppRun.pump(200);
        View skip = guide.get().findViewById(R.id.guide_show_button);
        assertEquals(View.VISIBLE, skip.getVisibility());
        assertTrue(AppRun.texts(skip).startsWith("[跳过"));
        // Pumping 2.5 s lets the countdown run out, so the guide starts MainActivity by itself.
        AppRun.pump(2500);
        Intent main = shadowOf(guide.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }
}
