/*
 * Checks MainActivity after a full first start against the server set up by the AppRun.Server
 * rule, with the device placed in Shanghai. Screens are read as joined bracketed texts from
 * AppRun.texts, views are tapped by their text, and started activities are followed through
 * Robolectric's shadow. Server answers are changed per test with server.route before the activity
 * starts. The scanner result is fed through a system property cleared in finally, and check-ins
 * are read from Gateway's static map.
 */
package com.dalrevex.gbapp.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.dalrevex.gbapp.UnionApplication;
import com.dalrevex.gbapp.base.ActivityHelper;
import com.dalrevex.gbapp.base.AppConfig;
import com.dalrevex.gbapp.dialog.AppNoServiceHintDialog;
import com.dalrevex.gbapp.toolboxlibrary.PreferenceUtil;
import com.dalrevex.qzapp.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.nio.charset.StandardCharsets;

import cn.bertsir.zbar.QrManager;
import standin.Gateway;

/** The main screen: its tabs (normal and large-font), the home with the server's data, the notice, the card module's codes. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Rule
    public final AppRun.Server run = new AppRun.Server();

    @Test
    public void homeShowsTheServersDataAndTheLocatedArea() throws Exception {
        MainActivity main = AppRun.main(AppRun.firstStart());
        View guideOverlay = main.findViewById(R.id.show_home_guide_view);
        // The home guide overlay shows on the first main screen until yd11_jump is tapped.
        assertEquals(View.VISIBLE, guideOverlay.getVisibility());
        String home = AppRun.texts(main);
        // The five bottom tabs appear in this order, so tab index 4 is 我的.
        assertTrue(home, home.contains("[资讯][矩阵][首页][站点][我的]"));
        // banner (the weightiest article), news list, both service grids, channel groups
        for (String fromServer : new String[]{"[职工服务月活动启动]", "[全国职工职业技能大赛开幕]", "[入会申请]", "[技能培训]", "[地方工会]"}) {
            assertTrue(fromServer + " in " + home, home.contains(fromServer));
        }

        // Dismissing the overlay and pumping 2.5 s lets location and the area lookup finish. The
        // located area name then appears both in UnionApplication and in the city label.
        main.findViewById(R.id.yd11_jump).performClick();
        AppRun.pump(2500);
        assertEquals(View.GONE, guideOverlay.getVisibility());
        assertEquals("上海市", UnionApplication.getInstance().getAppQueryAddressInfo().getServiceAreaName());
        assertTrue(AppRun.texts(main.findViewById(R.id.home_top_choose_city_tv)).contains("上海市"));
        // the mini map: moved to the located point, marked with the nearby sites' count there
        AMap map = ((TextureMapView) main.findViewById(R.id.show_num_map)).getMap();
        // The camera target is checked to within 0.01 degrees; the first screen marker must sit at
        // SHANGHAI's latitude 31.221 to within 1e-6.
        assertEquals(31.221, map.getCameraPosition().target.latitude, 0.01);
        assertEquals(31.221, map.getMapScreenMarkers().get(0).getPosition().latitude, 1e-6);

        // a service item opens its page
        assertFalse(main.isFinishing());
        AppRun.click(main.getWindow().getDecorView(), "入会申请");
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra(AppConfig.bundleUrlKey);
        // The page's URL is fetched from the server and must contain the item's name, which ties
        // the link to that service's page.
        assertTrue(url, new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8).contains("入会申请"));
    }

    @Test
    public void aServiceAppsPageOpensItsQuestionnaire() throws Exception {
        MainActivity main = AppRun.main(AppRun.firstStart());
        main.findViewById(R.id.yd11_jump).performClick();
        AppRun.pump(600);
        AppRun.click(main.getWindow().getDecorView(), "入会申请");
        // Robolectric records started intents but does not launch them, so the intent is replayed
        // into a real WebViewActivity.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        View questionnaire = page.findViewById(R.id.right_action2_iv);
        assertTrue(questionnaire.isShown());
        questionnaire.performClick();
        AppRun.pump(1000);
        String url = shadowOf(page).getNextStartedActivity().getStringExtra(AppConfig.bundleUrlKey);
        // The questionnaire action opens another page whose content names the same service
        // followed by 问卷.
        assertTrue(url, new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8).contains("入会申请 问卷"));
    }

    @Test
    public void aScannedActivityCodeChecksTheUserIn() throws Exception {
        MainActivity main = AppRun.main(AppRun.firstStart());
        // Registering first gives the user an auid, which the check-in then records.
        AppRun.register("did:acftuid:1:ef56:version1.0", "13700001111");
        main.findViewById(R.id.yd11_jump).performClick();
        AppRun.pump(600);
        // The scanner returns ACTIVITY:act-1001, and act-1001 is the key under which Gateway's
        // check-ins are read below.
        System.setProperty(QrManager.SCAN_PROPERTY, "ACTIVITY:act-1001");
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        try {
            main.findViewById(R.id.top_scan_action_iv).performClick();
            AppRun.pump(1000);
        } finally {
            System.clearProperty(QrManager.SCAN_PROPERTY);
        }
        // Gateway.checkIns maps activity ids to the users checked in; the registered user's auid
        // must be listed under act-1001.
        assertTrue(Gateway.checkIns.get("act-1001").contains(UnionApplication.getInstance().getQzAppUserInfo().getProfile().getAuid()));
    }

    @Test
    public void noServiceNoticeShowsWhenTheServerSendsOne() throws Exception {
        // A notice with status 1 must make the main start show AppNoServiceHintDialog with the
        // notice's content.
        run.server.route("/gateway/sso-center/tenant/center/sso/web/tenant/notice/info", request ->
                "{\"code\":\"0\",\"data\":{\"status\":\"1\",\"title\":\"停服公告\",\"content\":\"系统升级，暂停服务\"}}");
        AppRun.main(AppRun.firstStart());
        Dialog notice = AppRun.dialog();
        assertTrue(notice instanceof AppNoServiceHintDialog);
        assertTrue(AppRun.texts(notice.getWindow().getDecorView()).contains("系统升级，暂停服务"));
    }

    @Test
    public void largeFontModeIsChosenAndKeptForTheNextStart() throws Exception {
        MainActivity main = AppRun.main(AppRun.firstStart());
        // Choosing the easy UI type stores it under AppEasyActivityFlag and restarts MainActivity
        // with FLAG_ACTIVITY_CLEAR_TASK set.
        ActivityHelper.jumpToEasyActivity(main, AppConfig.AppEasyUIType);
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals(AppConfig.AppEasyUIType, PreferenceUtil.getInstance(main).getInt(AppConfig.AppEasyActivityFlag, -1));

        // Starting the recorded intent rebuilds MainActivity in large-font mode; until waits up to
        // 10 s because its apps load from the server.
        MainActivity easy = AppRun.main(restart);
        AppRun.until(easy, "[入会申请]"); // the home page's apps come from the server
        String texts = AppRun.texts(easy);
        // Large-font mode has three tabs, so tab 0 is 矩阵 and tab 2 is 我的.
        assertTrue(texts, texts.contains("[矩阵][首页][我的]"));
        assertFalse(texts.contains("[资讯]"));
        // the large-font home lists the home page's apps only
        assertTrue(texts, texts.contains("[入会申请]"));
        // Only the home page's apps are listed: 入会申请 is there, but 技能培训, which the normal home
        // shows, is not.
        assertFalse(texts.contains("[技能培训]"));
        AppRun.tab(easy, 0);
        // Tab 0 loads its content from the server, hence another wait before reading it.
        AppRun.until(easy, "[北京]");
        texts = AppRun.texts(easy);
        assertTrue(texts, texts.contains("[北京]"));
        AppRun.tab(easy, 2);
        texts = AppRun.texts(easy);
        assertTrue(texts, texts.contains("[数字身份]") && texts.contains("[系统设置]"));
    }

    @Test
    public void cardModuleCancelCodeIsAnsweredOnReturn() throws Exception {
        // The controller is kept so that the activity can be paused and resumed by hand.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, AppRun.firstStart()).setup();
        AppRun.pump(500);
        // The cancel code is set as the card module would return it. Resuming answers it with the
        // 取消授权 toast and resets the code to -1.
        UnionApplication.getInstance().setKbCode(AppConfig.KB_CANCEL_APP);
        main.pause().resume();
        assertEquals("取消授权", ShadowToast.getTextOfLatestToast());
        assertEquals(-1, UnionApplication.getInstance().getKbCode());
    }
}
