/*
 * Tests WebViewActivity, the H5 container. Each test starts the server, runs initSDK and opens a
 * guide page through ActivityHelper, as the app does. The page's messages are sent straight to the
 * JavaScript interface object that BridgeWebView registers, each with its own callback id. Answers
 * are read from the last script the view evaluated and matched on that id. The card module's
 * replies are sent with DigitalPocket.sendResp and pass through KBCallbackActivity before the page
 * is resumed. The qzapp.scan and qzapp.location system properties give the scan and location
 * results, and they are cleared after each test together with the host property.
 */
package com.dalrevex.gbapp.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.WebResourceRequest;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.hutool.core.codec.Base64;

import com.blankj.utilcode.util.GsonUtils;
import com.dalrevex.android.app.kbapi.KBCallbackActivity;
import com.dalrevex.gbapp.UnionApplication;
import com.dalrevex.gbapp.base.ActivityHelper;
import com.dalrevex.gbapp.base.AppConfig;
import com.dalrevex.gbapp.jsbridge.BridgeWebView;
import com.dalrevex.gbapp.network.AppH5Config;
import com.dalrevex.gbapp.toolboxlibrary.PreferenceUtil;
import com.dalrevex.qzapp.R;
import com.dordevik.common.net.Api;
import com.dordevik.common.util.MMKVUtil;
import com.dordevik.digitalcard.App;
import com.dordevik.digitalcard.bean.CardInfoBean;
import com.dordevik.digitalcard.bean.request.AuthStatusReqBean;
import com.dordevik.digitalcard.net.ApiService;
import com.dordevik.digitalcard.openapi.AuthDidAndVCResponse;
import com.dordevik.digitalcard.openapi.BaseResponse;
import com.dordevik.digitalcard.openapi.CommonResponse;
import com.dordevik.digitalcard.openapi.DigitalPocket;
import com.dordevik.digitalcard.openapi.QrCodeResponse;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

/** The H5 container: the page it is given, and each h5CallApp message the page sends answered. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /**
     * The DID used for the card in pocket() and for the credentials the card module hands back.
     */
    private static final String DID = "did:acftuid:1:5f1c:version1.0";
    private StandInServer server;
    private Application app;
    private ActivityController<WebViewActivity> controller;
    private WebViewActivity page;
    /**
     * Starts at 0 in each test, because JUnit makes a new instance for every test method.
     */
    private int callbackId;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.startAndPoint();
        app = RuntimeEnvironment.getApplication();
        UnionApplication.getInstance().initSDK(app);
        open("入会指南", server.url() + "/ydd/ghfwptapp/#/pages/guide/join", "");
    }

    @After
    public void tearDown() {
        server.stop();
        // Clears the host, scan and location properties, so no value set in one test reaches the
        // next.
        for (String setting : new String[]{StandInServer.HOST_PROPERTY, "qzapp.scan", "qzapp.location"}) {
            System.clearProperty(setting);
        }
    }

    /** As the app opens a page: ActivityHelper starts WebViewActivity with title, address and app id. */
    private void open(String title, String url, String appId) {
        // A plain activity to start from, since jumpAppWebViewActivity needs an activity to start
        // the page.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityHelper.jumpAppWebViewActivity(host, title, url, appId);
        // Builds the page from the intent ActivityHelper started; the controller is kept so that
        // cardAnswers can pause and resume it. A later open replaces both fields.
        controller = Robolectric.buildActivity(WebViewActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        page = controller.get();
    }

    private BridgeWebView web() {
        return page.findViewById(R.id.show_view);
    }

    private static void idle() {
        // Runs only the tasks due now; the clock is not moved forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page calls h5CallApp as its bridge script does; returns the id its answer will carry. */
    private String send(String data) throws Exception {
        // Pre-increment, so ids run js_cb_1, js_cb_2 and so on within a test.
        String id = "js_cb_" + (++callbackId);
        ((BridgeWebView.JsInterface) shadowOf(web()).getJavascriptInterface(BridgeWebView.JS_INTERFACE_NAME))
                .send(new JSONObject().put("handlerName", AppConfig.H5CallAppHandlerName).put("data", data).put("callbackId", id).toString());
        // Lets the handling the bridge posted to the main looper run before the caller looks at
        // the result.
        idle();
        return id;
    }

    /** The app's last message to the page: its answer to callback id, or null when that is not the last. */
    private String answer(String id) throws Exception {
        idle();
        // Only the last evaluated script is examined, so an answer followed by any other message,
        // such as kbReset, reads as null.
        String js = shadowOf(web()).getLastEvaluatedJavascript();
        if (js == null || !js.contains("_handleMessageFromNative(")) {
            return null;
        }
        // Parses the text between the first '(' and the last ')' as the JSON message; text that is
        // not JSON throws JSONException.
        JSONObject message = new JSONObject(js.substring(js.indexOf('(') + 1, js.lastIndexOf(')')));
        // Null when the last message answers another id or has no responseId.
        return id.equals(message.optString("responseId", null)) ? message.getString("responseData") : null;
    }

    private String ask(String data) throws Exception {
        // Suits handlers that answer while send idles; answers that depend on a request or a card
        // screen use awaitAnswer or cardAnswers.
        return answer(send(data));
    }

    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds, each moving the looper clock 400 ms and sleeping 10 ms, so about 200
        // s of looper time and 5 s of real time. On timeout it returns quietly, and the caller's
        // assertion fails.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            Thread.sleep(10);
        }
    }

    private String awaitAnswer(String id) throws Exception {
        await(() -> {
            // Parse errors count as not answered yet, so a message that is not JSON does not stop
            // the wait.
            try {
                return answer(id) != null;
            } catch (Exception e) {
                return false;
            }
        });
        // Still null if the wait ran out.
        return answer(id);
    }

    /** A card with a member credential, as the card module keeps them. */
    private static void pocket() {
        // One DID account, set as both the current account and the only one in the list.
        CardInfoBean.DIDAccountBean account = new CardInfoBean.DIDAccountBean();
        account.did = DID;
        account.setImage("0");
        CardInfoBean card = new CardInfoBean();
        card.setCurrentDID(account);
        card.setDidAccounts(new ArrayList<>(Arrays.asList(account)));
        App.get().setCardInfo(card);
        // VC_LIST holds one member credential; its issueTime is what the page later gets as
        // authTime.
        MMKVUtil.get().setString("VC_LIST", "[{\"vcType\":\"VerifiableCredential,MembersCredential\",\"status\":1,\"issueTime\":\"2026-03-01\"}]");
    }

    /** The card module answers through the app's callback page, as its screens do. */
    private void cardAnswers(BaseResponse response) {
        // The card module's reply must start KBCallbackActivity, and that screen finishes at once.
        DigitalPocket.instance().sendResp(app, response, null);
        Intent toCallback = shadowOf(app).getNextStartedActivity();
        assertEquals(KBCallbackActivity.class.getName(), toCallback.getComponent().getClassName());
        assertTrue(Robolectric.buildActivity(KBCallbackActivity.class, toCallback).setup().get().isFinishing());
        // Pauses and resumes the page, as happens when the callback screen covers it and leaves;
        // the answer checked afterwards depends on this step.
        controller.pause().resume();
        idle();
    }

    private boolean overrides(String url) {
        // A main-frame GET with a gesture; true means the app took the link itself instead of
        // loading it in the view.
        return shadowOf(web()).getWebViewClient().shouldOverrideUrlLoading(web(), new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return true; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        });
    }

    private Intent nextScreen() {
        // Idles first, so starts that were posted have happened. getNextStartedActivity removes
        // the intent it returns, and returns null when none is left.
        idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void opensThePageItIsGivenWithItsTitleAndActions() {
        assertEquals(server.url() + "/ydd/ghfwptapp/#/pages/guide/join", shadowOf(web()).getLastLoadedUrl());
        assertEquals("入会指南", ((TextView) page.findViewById(R.id.top_title_center_tv)).getText().toString());
        View loading = page.findViewById(R.id.loading_layout);
        // The loading layer stays until onPageFinished, which also injects the
        // WebViewJavascriptBridge script.
        assertEquals(View.VISIBLE, loading.getVisibility());
        shadowOf(web()).getWebViewClient().onPageFinished(web(), shadowOf(web()).getLastLoadedUrl());
        assertEquals(View.GONE, loading.getVisibility());
        assertTrue(shadowOf(web()).getLastEvaluatedJavascript().contains("WebViewJavascriptBridge"));

        // links to pages stay in the view; other schemes, an .apk and downloads go to the system
        assertFalse(overrides(server.url() + "/ydd/next"));
        // tel: is handed to the system with the number as its data; an .apk address is opened with
        // ACTION_VIEW.
        assertTrue(overrides("tel:4000000000"));
        assertEquals(Uri.parse("tel:4000000000"), nextScreen().getData());
        assertTrue(overrides(server.url() + "/files/app.apk"));
        assertEquals(Intent.ACTION_VIEW, nextScreen().getAction());
        // A download opens its URL in another app, with the URL as the intent's data.
        shadowOf(web()).getDownloadListener().onDownloadStart(server.url() + "/files/a.pdf", "", "attachment; filename=a.pdf", "application/pdf", 3);
        assertEquals(Uri.parse(server.url() + "/files/a.pdf"), nextScreen().getData());

        // the bottom action dialog: reload, then close
        page.findViewById(R.id.top_title_right_iv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.to_reload_layout).performClick();
        assertEquals(View.VISIBLE, loading.getVisibility());
        // Reload shows the loading layer again and reloads the view exactly once.
        assertEquals(1, shadowOf(web()).getReloadInvocations());
        ShadowDialog.getLatestDialog().findViewById(R.id.to_close_layout).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void answersWhatThePageAsksOfTheApp() throws Exception {
        // Stores a user with token t-1 and a profile, which the token and login-info calls read
        // after setQzAppUserInfo.
        PreferenceUtil.getInstance(app).saveString(AppConfig.SAVE_QA_USER_INFO,
                "{\"token\":\"t-1\",\"profile\":{\"realName\":\"张三\",\"idNo\":\"110101199001011234\"}}");
        UnionApplication.getInstance().setQzAppUserInfo();

        assertEquals(com.dalrevex.gbapp.toolboxlibrary.AppInstallUtils.getAppVersionName(app), ask("{\"type\":\"queryAppVersion\"}"));
        assertEquals("t-1", ask("{\"type\":\"getLoginToken\"}"));
        JSONObject login = new JSONObject(ask("{\"type\":\"getLoginInfo\"}"));
        assertEquals("t-1", login.getString("token"));
        // kbUserInfo is a JSON array carried as a string; its first credential holds the profile's
        // id number as idNumber.
        JSONObject kbUser = new org.json.JSONArray(login.getString("kbUserInfo")).getJSONObject(0).getJSONObject("credentialSubject");
        assertEquals("110101199001011234", kbUser.getJSONObject("content").getString("idNumber"));
        assertEquals("1", new JSONObject(ask("{\"type\":\"getSafeAreaInsets\"}")).getString("code"));
        // An unknown type is answered with code "-1".
        assertEquals("{\"code\":\"-1\"}", ask("{\"type\":\"noSuchThing\"}"));
        // setBarColor sends no answer, so the last script does not answer its id.
        assertNull(ask("{\"type\":\"setBarColor\",\"isSet\":true,\"appBarBgColor\":\"#ffffff\"}"));

        // no card yet: the card calls answer empty
        assertEquals("", ask("{\"type\":\"getCertificateInfo\"}"));
        assertEquals("[]", ask("{\"type\":\"getKbTypeList\"}"));
        assertEquals("", ask("{\"type\":\"openKbToAuth\"}"));

        // share data, the share dialog, and sharing to WeChat friends (no WeChat on this device)
        assertEquals("{\"code\":\"1\",\"msg\":\"初始化成功\"}",
                ask("{\"type\":\"setupShareData\",\"shareData\":\"{\\\"shareTitle\\\":\\\"入会\\\",\\\"shareUrl\\\":\\\"http://x/1\\\"}\"}"));
        assertEquals("{\"code\":\"1\",\"msg\":\"弹窗成功\"}", ask("{\"type\":\"showShareDialog\"}"));
        ShadowDialog.getLatestDialog().findViewById(R.id.share_to_wx_friend_layout).performClick();
        // WeChat is not installed on the test device, so sharing only shows the toast.
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        // Reset so the mini-program check reads its own toast.
        ShadowToast.reset();
        send("{\"type\":\"LaunchMiniProgram\",\"miniProgramID\":\"gh_1\",\"path\":\"/p\",\"miniProgramType\":0}");
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();

        // the page's own view: loading, the back bar
        send("{\"type\":\"closeLoading\"}");
        assertEquals(View.GONE, page.findViewById(R.id.loading_layout).getVisibility());
        // isShow false hides the back bar.
        send("{\"type\":\"showLeftBack\",\"isShow\":false}");
        assertEquals(View.GONE, page.findViewById(R.id.back_layout).getVisibility());

        // the update check asks the server: already the latest version
        send("{\"type\":\"appUpdate\"}");
        // The update check waits on a server reply, so the test polls for the toast instead of
        // reading an answer.
        await(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void opensOtherPagesGoesBackAndCloses() throws Exception {
        // showUrl opens another WebViewActivity carrying the address, hideTitle and the
        // FROM_TYPE_SELF origin.
        send("{\"type\":\"showUrl\",\"jumpUrl\":\"" + server.url() + "/ydd/a\",\"title\":\"活动\",\"hideTitle\":true}");
        Intent next = nextScreen();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(server.url() + "/ydd/a", next.getStringExtra(AppConfig.bundleUrlKey));
        assertTrue(next.getBooleanExtra("hideTitle", false));
        assertEquals(AppConfig.FROM_TYPE_SELF, next.getStringExtra(AppConfig.fromType));

        send("{\"type\":\"showApplication\",\"redirectUrl\":\"http://h5.example/app?a=1\",\"appName\":\"书屋\",\"id\":\"9\"}");
        next = nextScreen();
        assertEquals(AppH5Config.backAppHrefUrl + URLEncoder.encode("http://h5.example/app?a=1", "UTF-8"), next.getStringExtra(AppConfig.bundleUrlKey));
        assertEquals("9", next.getStringExtra(AppConfig.appAgentId));

        // goBack is only called when the view reports it can go back, so the shadow is told it
        // can.
        shadowOf(web()).setCanGoBack(true);
        send("{\"type\":\"appGoBack\",\"goBackNum\":2}");
        // goBackNum 2 leads to two goBack calls.
        assertEquals(2, shadowOf(web()).getGoBackInvocations());

        // an application's item, as the home page's items open it
        send("{\"type\":\"showApplicationRedirect\",\"appName\":\"书屋\",\"redirectUrl\":\"http://h5.example/s\",\"appCategoryFunc\":\"c1\"}");
        // An item's redirect opens with its own address and the app name as title, with no prefix
        // added.
        next = nextScreen();
        assertEquals("http://h5.example/s", next.getStringExtra(AppConfig.bundleUrlKey));
        assertEquals("书屋", next.getStringExtra(AppConfig.bundleTitle));

        send("{\"type\":\"finish\",\"isNeedReload\":true}");
        assertTrue(page.isFinishing());
        // finish with isNeedReload ends the page with result code 4103.
        assertEquals(4103, shadowOf(page).getResultCode());

        // A fresh page is opened because the previous one has finished.
        open("", server.url() + "/ydd/d", "");
        send("{\"type\":\"appLogoutAndBackHome\"}");
        // appLogoutAndBackHome sets result code 4134.
        assertEquals(4134, shadowOf(page).getResultCode());

        // a provincial app opened at the start: back to the app's home
        PreferenceUtil.getInstance(app).saveString(AppConfig.JumpProvincialLevelApplicationUrlFromType, "GuideType");
        page = Robolectric.buildActivity(WebViewActivity.class, new Intent(app, WebViewActivity.class)
                .putExtra(AppConfig.bundleUrlKey, server.url() + "/ydd/p").putExtra(AppConfig.fromType, AppConfig.FROM_TYPE_GUIDE)).setup().get();
        send("{\"type\":\"provinceBackAppHome\"}");
        // Going back from that page starts MainActivity and closes the page.
        assertEquals(MainActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void scansLocatesChoosesFilesAndPlaysVideoFullScreen() throws Exception {
        // Grants camera, location, media and audio up front, so no request dialogs come between
        // the calls and their answers.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS);
        System.setProperty("qzapp.scan", "http://h5.example/qr/1");
        // The scan answer is the address set in qzapp.scan.
        assertEquals("http://h5.example/qr/1", ask("{\"type\":\"scanQRCode\"}"));

        System.setProperty("qzapp.location", "39.9087,116.3975");
        // The location answer comes after the looper has run, so the test waits for it instead of
        // asking once.
        String location = awaitAnswer(send("{\"type\":\"getAppLocation\"}"));
        assertTrue(location, location.contains("39.9087"));

        // the page's own geolocation request is granted
        List<Boolean> allowed = new ArrayList<>();
        GeolocationPermissions.Callback callback = (origin, allow, retain) -> allowed.add(allow);
        shadowOf(web()).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://h5.example", callback);
        // The page's geolocation prompt is allowed, and the callback is called exactly once.
        assertEquals(Arrays.asList(true), allowed);
        // and its microphone
        List<String> granted = new ArrayList<>();
        shadowOf(web()).getWebChromeClient().onPermissionRequest(new PermissionRequest() {
            @Override public Uri getOrigin() { return Uri.parse("http://h5.example"); }
            @Override public String[] getResources() { return new String[]{RESOURCE_AUDIO_CAPTURE}; }
            @Override public void grant(String[] resources) { granted.addAll(Arrays.asList(resources)); }
            @Override public void deny() { }
        });
        // Exactly the requested audio resource is granted.
        assertEquals(Arrays.asList(PermissionRequest.RESOURCE_AUDIO_CAPTURE), granted);

        // <input type="file" accept="video/*">: the system chooser's file goes back to the page
        List<Uri[]> chosen = new ArrayList<>();
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[]{"video/*"}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            // createIntent returns null, so the chooser intent checked below is built by the app
            // from the accept types.
            @Override public Intent createIntent() { return null; }
        };
        shadowOf(web()).getWebChromeClient().onShowFileChooser(web(), chosen::add, params);
        Intent chooser = nextScreen();
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        assertEquals("video/*", chooser.getType());
        File video = new File(app.getCacheDir(), "clip.mp4");
        Files.write(video.toPath(), new byte[]{1, 2, 3});
        // The chooser's result goes to the page, which passes the picked file to the page's
        // callback as a one-element array.
        shadowOf(page).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        assertEquals(1, chosen.size());
        assertTrue(chosen.get(0)[0].getPath().endsWith(".mp4"));

        // full-screen video hides the title bar; back leaves full screen
        View player = new View(page);
        shadowOf(web()).getWebChromeClient().onShowCustomView(player, () -> { });
        FrameLayout full = page.findViewById(R.id.full_video);
        assertEquals(View.VISIBLE, full.getVisibility());
        assertEquals(player, full.getChildAt(0));
        // Full screen puts the player in full_video and hides the title bar.
        assertEquals(View.GONE, page.findViewById(R.id.all_top_title_layout).getVisibility());
        // Back while in full screen leaves full screen and keeps the page open.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, full.getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.all_top_title_layout).getVisibility());
        assertFalse(page.isFinishing());
    }

    @Test
    public void cardCallsGoThroughTheCardModuleAndTheirAnswerComesBack() throws Exception {
        send("{\"type\":\"openAppKBSdk\"}");
        Intent opened = nextScreen();
        assertEquals("com.dordevik.digitalcard.ui.SplashActivity", opened.getComponent().getClassName());
        // Opening the card module starts its splash screen with returnDid true; filling in user
        // info starts it with false.
        assertTrue(opened.getBooleanExtra("returnDid", false));
        send("{\"type\":\"toKbFillUserInfo\"}");
        // The default is true, so reading false proves the extra was set to false.
        assertFalse(nextScreen().getBooleanExtra("returnDid", true));

        // From here on, a card and a member credential exist.
        pocket();
        JSONObject certificate = new JSONObject(ask("{\"type\":\"getDidAndAuthTime\"}"));
        assertEquals(DID, certificate.getString("did"));
        assertEquals("2026-03-01", certificate.getString("authTime"));
        // The type list drops the VerifiableCredential part of the vcType:
        // "VerifiableCredential,MembersCredential" gives [MembersCredential].
        assertEquals("[MembersCredential]", ask("{\"type\":\"getKbTypeList\"}"));
        assertTrue(ask("{\"type\":\"getCardInfo\"}").contains(DID));

        // identity: the card module signs and hands back the member credential
        String id = send("{\"type\":\"openKbToAuth\"}");
        Intent auth = nextScreen();
        assertEquals("com.dordevik.digitalcard.ui.auth.DidVcAuthActivity", auth.getComponent().getClassName());
        AuthDidAndVCResponse vc = new AuthDidAndVCResponse();
        vc.did = DID;
        vc.vcList = Arrays.asList("{\"credentialSubject\":{\"id\":\"" + DID + "\",\"content\":{\"name\":\"张三\",\"idNumber\":\"110101199001011234\"}}}");
        // The page's answer takes name as name, idNumber as idCard, and authTime from the stored
        // credential's issueTime.
        cardAnswers(vc);
        JSONObject identity = new JSONObject(answer(id));
        assertEquals("张三", identity.getString("name"));
        assertEquals("110101199001011234", identity.getString("idCard"));
        assertEquals("2026-03-01", identity.getString("authTime"));

        // another app's authorisation code, passed to the card module
        String authCode = String.join("\\\\", "DA1", "did:acftuid:1:app:version1.0", "MembersCredential", "u-1");
        id = send(new JSONObject().put("type", "toOpenKbAuthGetAuthInfo").put("authCode", authCode).toString());
        auth = nextScreen();
        assertEquals("com.dordevik.digitalcard.ui.auth.AuthBridgeActivity", auth.getComponent().getClassName());
        assertEquals(authCode, auth.getStringExtra("code"));
        QrCodeResponse done = new QrCodeResponse();
        done.status = 0;
        done.errorMsg = "授权成功";
        cardAnswers(done);
        // A QrCodeResponse with status 0 is answered with code "0" and its message.
        assertEquals("{\"code\":\"0\",\"msg\":\"授权成功\"}", answer(id));

        // the card was reset: the app tells the page
        cardAnswers(new CommonResponse(5));
        assertTrue(shadowOf(web()).getLastEvaluatedJavascript().contains("kbReset"));

        // a credential type's authorisation: the server's code goes to the card module, which reports to the server
        id = send("{\"type\":\"getKbTypeAuthInfo\",\"credentialType\":\"MembersCredential\"}");
        // The code comes from a server request, so the test waits until the card module's screen
        // has been started.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The regex matches two backslashes. Part 2 is the credential type, part 3 the uuid, and
        // part 5 a Base64 address to report to.
        String[] code = nextScreen().getStringExtra("code").split("\\\\\\\\");
        assertEquals("MembersCredential", code[2]);
        AuthStatusReqBean report = new AuthStatusReqBean();
        report.setStatus("1");
        report.setUuid(code[3]);
        // Reports status "1" for that uuid to the decoded address as the card module would, and
        // the server accepts it.
        assertEquals("true", Api.getService(ApiService.class).uploadAuthByOtherUrl(Base64.decodeStr(code[5]), report).blockingFirst().getResult());
        // Reuses the status 0 reply with an empty message.
        done.errorMsg = "";
        cardAnswers(done);
        // The answer comes after the page has made its own request, so the test waits for it.
        JSONObject info = new JSONObject(awaitAnswer(id));
        assertEquals(DID, info.getString("did"));
        assertEquals("MembersCredential", info.getString("credentialType"));
    }
}
