/*
 * Drives the card module's authorisation flows end to end under Robolectric, against a local
 * server started by StandInServer for each test. Each test first builds a card with card() or
 * cardWithPhone(), then starts an authorisation from a calling page, a scanned code, an in-app
 * prompt or a web page bridge. It follows the chain of started activities with started(), building
 * each page from the intent that launched it, and checks the BaseResponse handed back through
 * DigitalPocket.handleIntent. Between steps, the main looper is run by hand, because network
 * replies arrive on other threads and are posted back.
 */
package com.dordevik.digitalcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalrevex.android.app.kbapi.KBCallbackActivity;
import com.dalrevex.gbapp.UnionApplication;
import com.dalrevex.gbapp.app.AppRun;
import com.dalrevex.gbapp.app.MainActivity;
import com.dalrevex.gbapp.app.WebViewActivity;
import com.dalrevex.gbapp.base.ActivityHelper;
import com.dalrevex.gbapp.jsbridge.BridgeWebView;
import com.dalrevex.gbapp.network.AllRequestApplication;
import com.blankj.utilcode.util.GsonUtils;
import com.dordevik.common.net.Api;
import com.dordevik.common.util.MMKVUtil;
import com.dordevik.digitalcard.bean.AuthListBean;
import com.dordevik.digitalcard.bean.LocalVcBean;
import com.dordevik.digitalcard.bean.MemberCardBean;
import com.dordevik.digitalcard.bean.ValidationResultBean;
import com.dordevik.digitalcard.bean.request.CheckIdentityRequestBean;
import com.dordevik.digitalcard.net.ApiService;
import com.dordevik.digitalcard.net.SyncCredentialTask;
import com.dordevik.digitalcard.openapi.AuthDidAndVCResponse;
import com.dordevik.digitalcard.openapi.AuthDidResponse;
import com.dordevik.digitalcard.openapi.BaseResponse;
import com.dordevik.digitalcard.openapi.DigitalPocket;
import com.dordevik.digitalcard.openapi.EnvEnum;
import com.dordevik.digitalcard.openapi.QrCodeResponse;
import com.dordevik.digitalcard.ui.auth.AuthBridgeActivity;
import com.dordevik.digitalcard.ui.auth.AuthCallbackActivity;
import com.dordevik.digitalcard.ui.auth.DidAuthActivity;
import com.dordevik.digitalcard.ui.auth.DidVcAuthActivity;
import com.dordevik.digitalcard.ui.card.ImportOrCreateActivity;
import com.dordevik.digitalcard.ui.main.apply.InputIdActivity;
import com.dordevik.digitalcard.ui.main.apply.LoginByPhoneActivity;
import com.dordevik.digitalcard.ui.main.authorization.AuthorizationActivity;
import com.dordevik.digitalcard.ui.main.certificate.MyWebViewActivity;
import com.dordevik.digitalcard.util.Utils;
import com.google.gson.reflect.TypeToken;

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

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.TimeZone;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.bertsir.zbar.QrManager;
import cn.hutool.core.codec.Base64;
import cn.hutool.crypto.SmUtil;
import standin.CardBackend;
import standin.StandInServer;

/** Authorisation for other apps, as they start it, against the stand-in server (its own DID applies). */
@RunWith(RobolectricTestRunner.class)
public class AuthFlowTest {

    /**
     * Started in setUp and stopped in tearDown, so no test sees another's cards, credentials or
     * authorised codes; url() is the base for every code's status address.
     */
    private StandInServer server;
    private Application app;
    /**
     * Set by card(), so it stays null in a test until a card is created.
     */
    private String did;
    /** the calling app's page */
    private Activity host;
    /** classes of the activities started and passed over while waiting */
    private final List<String> passed = new ArrayList<>();

    /**
     * The module is initialised before the host page is built, so every vcAuth and authByDidAndVC
     * call made from host finds it ready.
     */
    @Before
    public void setUp() throws Exception {
        CardFlowTest.atNoon();
        server = StandInServer.startAndPoint();
        app = RuntimeEnvironment.getApplication();
        DigitalPocket.instance().init(app, EnvEnum.ENV_GRAY);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Activities are ended before the server stops, so no page left open keeps talking to a
        // stopped server; both system properties are cleared so a scanned code or host cannot leak
        // into the next test.
        CardFlowTest.endActivities();
        TimeZone.setDefault(null);
        server.stop();
        System.clearProperty(StandInServer.HOST_PROPERTY);
        System.clearProperty(QrManager.SCAN_PROPERTY);
    }

    /** A card with the password 1234 and a member credential for each name. */
    private void card(String... names) {
        // The identity checks below need the card's DID, so the card is created first; with no
        // names, only the card exists and it holds no member credential.
        did = new CardFlowTest().createCard("1234");
        // Stores the SM3 digest of the password, which is what the password dialogs in the tests
        // below are checked against when "1234" is typed.
        MMKVUtil.get().setString("CARD_PWD", SmUtil.sm3("1234"));
        for (String name : names) {
            CheckIdentityRequestBean identity = new CheckIdentityRequestBean();
            identity.setDid(did);
            identity.setName(name);
            identity.setIdNumber("110101199003078515");
            // blockingFirst waits for the server's reply, so each credential exists on the server
            // before the next step; any code other than 200 stops the test here.
            assertEquals(200, Api.getService(ApiService.class).checkIdentity(identity, "").blockingFirst().code.intValue());
        }
    }

    /**
     * Joins six fields with a double backslash: kind, applicant DID, credential expression, the
     * uuid "uuid-7", a label, and the Base64 of the server's status address. For example,
     * code("DA1", ISSUER_DID, "MembersCredential") yields "DA1", the issuer DID,
     * "MembersCredential", "uuid-7", the label and the encoded address, in that order.
     */
    private String code(String kind, String applicant, String expression) {
        return kind + "\\\\" + applicant + "\\\\" + expression + "\\\\uuid-7\\\\工会服务\\\\" + Base64.encode(server.url() + "/card/auth/status");
    }

    /** Runs the main looper, its frames and delays included, for 20 ms. */
    private static void run() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Runs the main looper and the network threads until done. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Each round sleeps 20 ms for the network threads, then idles the looper so their posted
        // results run. 1500 rounds bound the wait at about 30 seconds of sleep before the final
        // assert fails.
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            run();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** A tap, half a second after the last: the pages take no double taps. */
    private static void click(View view) {
        // Idling 600 ms first also runs any work the previous step posted, before the tap lands.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
    }

    /** Runs the main looper and the network threads until an activity of the class is started. */
    private Intent started(String className) throws InterruptedException {
        // Each empty poll sleeps and runs the looper. A started activity of another class is
        // recorded in passed and skipped, and it still uses up one of the 1500 rounds. The error
        // message lists what was passed over, to show where the flow went instead.
        for (int i = 0; i < 1500; i++) {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null) {
                Thread.sleep(20);
                run();
            } else if (next.getComponent().getClassName().equals(className)) {
                return next;
            } else {
                passed.add(next.getComponent().getClassName());
            }
        }
        throw new AssertionError("not started: " + className + " (started " + passed + ")");
    }

    private BaseResponse response(Intent intent) {
        List<BaseResponse> got = new ArrayList<>();
        // handleIntent must accept the intent and hand over the response through the callback; if
        // it returned true without one, get(0) would throw.
        assertTrue(DigitalPocket.instance().handleIntent(intent, got::add));
        return got.get(0);
    }

    /** From the bridge through the consent page: ticks the agreement and authorises. */
    private AuthorizationActivity consent() throws InterruptedException {
        // Both pages are built from the intents the module really started, so the bridge sees the
        // code it was given and the consent page gets the bridge's extras.
        Robolectric.buildActivity(AuthBridgeActivity.class, started(AuthBridgeActivity.class.getName())).setup();
        AuthorizationActivity page = Robolectric.buildActivity(AuthorizationActivity.class, started(AuthorizationActivity.class.getName())).setup().get();
        // Lets the consent page load what it shows before the box is ticked; without the tick, the
        // authorise tap is not expected to go through.
        run();
        ((CheckBox) page.findViewById(R.id.agree_cb)).setChecked(true);
        click(page.findViewById(R.id.auth_btn));
        return page;
    }

    private List<AuthListBean> remembered() {
        // The remembered authorisations are stored as one JSON list under AUTH_LIST; the TypeToken
        // keeps the element type for Gson. The result is null if the key was never written.
        return GsonUtils.fromJson(MMKVUtil.get().getString("AUTH_LIST"), new TypeToken<List<AuthListBean>>() {
        }.getType());
    }

    @Test
    public void codeAuthorisedOnConsentWithOnlyTheAskedFieldsThenDirectly() throws Exception {
        // Only the name field is asked for, through "[name]", so the presentation must carry the
        // name but not the id number given to checkIdentity in card().
        card("张三");
        String code = code("DA2", CardBackend.ISSUER_DID, "MembersCredential[name]");
        DigitalPocket.instance().vcAuth(host, code);
        AuthorizationActivity page = consent();
        QrCodeResponse done = (QrCodeResponse) response(started(DigitalPocket.DEFAULT_CALLBACK));
        run();
        // Status 0 is success, and the uuid is the code's fourth field handed back unchanged.
        assertEquals(0, done.status);
        assertEquals("uuid-7", done.uuid);
        assertTrue(page.isFinishing());
        String vp = remembered().get(0).getVp();
        assertTrue(vp.contains("张三"));
        assertFalse(vp.contains("110101199003078515"));

        // remembered: the same code is authorised with no consent page
        passed.clear();
        DigitalPocket.instance().vcAuth(host, code);
        Robolectric.buildActivity(AuthBridgeActivity.class, started(AuthBridgeActivity.class.getName())).setup();
        assertEquals(0, ((QrCodeResponse) response(started(DigitalPocket.DEFAULT_CALLBACK))).status);
        assertFalse(passed.contains(AuthorizationActivity.class.getName()));
        // Authorising the same code again leaves one remembered entry rather than adding a
        // duplicate.
        assertEquals(1, remembered().size());
    }

    /** What the stand-in answers to the app's scan of the code: "400" once the code is used up. */
    private String scanAnswer(String token, String uuid) throws Exception {
        // A plain HTTP GET straight to the server, outside the app's own client, carrying the
        // logged-in user's token in the "token" header; the body is parsed as JSON and its "code"
        // field returned as a string.
        HttpURLConnection scan = (HttpURLConnection) new URL(server.url() + AllRequestApplication.toScanQrCodeIsUse + "?qrcode=" + uuid).openConnection();
        scan.setRequestProperty("token", token);
        return JSON.parseObject(new String(scan.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getString("code");
    }

    @Test
    public void aComputersLoginCodeScannedOnTheHomeIsAuthorised() throws Exception {
        MainActivity main = AppRun.main(AppRun.firstStart());
        // The card is created after the app has started, and registered with a phone, so the home
        // screen has a logged-in user whose token scanAnswer sends.
        card("张三");
        AppRun.register(did, "13800138000");
        main.findViewById(com.dalrevex.qzapp.R.id.yd11_jump).performClick();
        // The code's last field encodes the login's authorize address instead of a status address,
        // so the module reports the result there, and the server marks the code as used.
        AppRun.pump(600);
        // the computer's page shows a code that the card module reports to the login's authorize address
        System.setProperty(QrManager.SCAN_PROPERTY, "DA2\\\\" + CardBackend.ISSUER_DID + "\\\\MembersCredential[name]\\\\pc-1\\\\电脑登录\\\\"
                + Base64.encode(server.url() + AllRequestApplication.toQrCodeAuthorize));
        // The camera permission is granted before the scan button is tapped, and QrManager takes
        // its result from the scan property set above.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        assertFalse(main.isFinishing());
        main.findViewById(com.dalrevex.qzapp.R.id.top_scan_action_iv).performClick();
        consent();
        assertEquals(0, ((QrCodeResponse) response(started(DigitalPocket.DEFAULT_CALLBACK))).status);
        // the stand-in holds the code authorised: scanned again, it is used up
        assertEquals("400", scanAnswer(UnionApplication.getInstance().getQzAppUserInfo().getToken(), "pc-1"));
    }

    /** A card with the phone credential of the phone, applied for on the card's phone page. */
    private void cardWithPhone(String phone) throws Exception {
        card();
        LoginByPhoneActivity login = Robolectric.buildActivity(LoginByPhoneActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.code_et)).setText(ApplyFlowsTest.passCaptchaAndReadSms(login, phone));
        click(login.findViewById(R.id.login_btn));
        await(login::isFinishing);
    }

    /** The card module's answer reaches the app's callback page, and the app's screen shows again. */
    private void backToTheApp(ActivityController<? extends Activity> screen) throws InterruptedException {
        // The answer arrives at KBCallbackActivity, the app's callback page; pausing and resuming
        // the screen then lets it act on the result, and the pump gives the login request time to
        // complete.
        Robolectric.buildActivity(KBCallbackActivity.class, started(DigitalPocket.DEFAULT_CALLBACK)).setup();
        screen.pause().resume();
        AppRun.pump(1500);
    }

    @Test
    public void theLoginPromptLogsInWithTheCardsPhoneOnceItIsAuthorised() throws Exception {
        // The card is made before the app starts, so the login goes through the authorisation flow
        // instead of an account the server already knows.
        cardWithPhone("13800138000"); // before the app is started: the server doesn't know the card
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, AppRun.firstStart()).setup();
        AppRun.pump(2500);
        main.get().findViewById(com.dalrevex.qzapp.R.id.yd11_jump).performClick();
        AppRun.pump(600);
        // Refusal comes first: after a cancel the user stays logged out, so the second round meets
        // the same prompt and authorises.
        for (boolean authorise : new boolean[]{false, true}) {
            assertFalse(main.get().isFinishing());
            AppRun.click(main.get().getWindow().getDecorView(), "技能培训");
            AppRun.pump(1000);
            AppRun.click(AppRun.dialog().getWindow().getDecorView(), "登录");
            if (authorise) {
                consent();
            } else {
                Robolectric.buildActivity(AuthBridgeActivity.class, started(AuthBridgeActivity.class.getName())).setup();
                AuthorizationActivity page = Robolectric.buildActivity(AuthorizationActivity.class, started(AuthorizationActivity.class.getName())).setup().get();
                run();
                click(page.findViewById(R.id.cancel_btn));
            }
            backToTheApp(main);
            // true only in the authorising round; after the cancel, no user info exists.
            assertEquals(authorise, UnionApplication.getInstance().getQzAppUserInfo() != null);
        }
        // The principal of the logged-in user is the phone number from the card's phone
        // credential.
        assertEquals("13800138000", UnionApplication.getInstance().getQzAppUserInfo().getProfile().getPrincipal());
    }

    @Test
    public void aWebPagesCardLoginLogsInAnUnknownCardOnceItIsAuthorisedThenAtOnce() throws Exception {
        cardWithPhone("13900139000"); // before the app is started: the server doesn't know the card
        // Initialises the app's SDK before the web page is opened from the host.
        UnionApplication.getInstance().initSDK(app);
        ActivityHelper.jumpAppWebViewActivity(host, "入会指南", server.url() + "/h5/app/101", "");
        ActivityController<WebViewActivity> page = Robolectric.buildActivity(WebViewActivity.class, started(WebViewActivity.class.getName())).setup();
        BridgeWebView web = page.get().findViewById(com.dalrevex.qzapp.R.id.show_view);
        JSONObject message = new JSONObject();
        message.put("handlerName", "h5CallApp");
        message.put("data", "{\"type\":\"openAppKBSdk\"}");
        ((BridgeWebView.JsInterface) shadowOf(web).getJavascriptInterface(BridgeWebView.JS_INTERFACE_NAME)).send(message.toJSONString());
        consent();
        backToTheApp(page);
        // Login finishes on network threads after the callback, so the test waits for user info to
        // appear instead of checking at once.
        await(() -> UnionApplication.getInstance().getQzAppUserInfo() != null);
        String token = UnionApplication.getInstance().getQzAppUserInfo().getToken();
        assertEquals("13900139000", UnionApplication.getInstance().getQzAppUserInfo().getProfile().getPrincipal());

        // the server knows the card now: the next login needs no authorisation
        ((BridgeWebView.JsInterface) shadowOf(web).getJavascriptInterface(BridgeWebView.JS_INTERFACE_NAME)).send(message.toJSONString());
        // A new token proves a second login happened; no started activity means it went through
        // with neither bridge nor consent page.
        await(() -> !token.equals(UnionApplication.getInstance().getQzAppUserInfo().getToken()));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void credentialPageAuthorisesWithItsOwnCredential() throws Exception {
        card("张三", "李四");
        new SyncCredentialTask((types, list) -> { }).execute();
        // Sync fills the local credential list from the server; two names in card() give two
        // credentials.
        await(() -> App.get().getLocalCredentialList().size() == 2);
        // the page's credential is the second one; the first would be chosen otherwise
        LocalVcBean second = App.get().getLocalCredentialList().get(1);
        MemberCardBean shown = new MemberCardBean();
        shown.setVcId(second.getVcId());
        shown.setVcType(second.getVcType());
        // The page carries only the second credential's id and type, so the authorisation must
        // take its credential from the page.
        Intent open = new Intent(app, MyWebViewActivity.class).putExtra("vcData", shown).putExtra("url", "about:blank");
        ActivityController<MyWebViewActivity> page = Robolectric.buildActivity(MyWebViewActivity.class, open).setup();
        BridgeWebView web = page.get().findViewById(R.id.web_view);
        JSONObject ask = new JSONObject();
        ask.put("type", "toOpenKbAuthGetAuthInfo");
        ask.put("authCode", code("DA1", CardBackend.ISSUER_DID, "MembersCredential"));
        JSONObject message = new JSONObject();
        message.put("handlerName", "h5CallApp");
        message.put("data", ask.toJSONString());
        // The callbackId lets the page's answer reach this request's callback, which is checked in
        // the last evaluated JavaScript.
        message.put("callbackId", "js_cb_1");
        ((BridgeWebView.JsInterface) shadowOf(web).getJavascriptInterface(BridgeWebView.JS_INTERFACE_NAME)).send(message.toJSONString());
        consent();
        // After consent, the module returns to the credential page with a new intent, which
        // delivers the result to the web view.
        page.newIntent(started(MyWebViewActivity.class.getName()));
        run();
        // The answer is JSON inside a script string, so the escape backslashes are removed before
        // looking for a "0" code.
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().replace("\\", "").contains("\"code\":\"0\""));
        String vp = remembered().get(0).getVp();
        assertTrue(vp.contains(second.getVcId()));
        assertEquals(1, JSON.parseObject(vp).getJSONArray("verifiableCredential").size());
        // The second credential's name is read from its own data, so the check holds whichever of
        // the two names the server gave it.
        String name = JSON.parseObject(second.getVcData()).getJSONObject("credentialSubject").getJSONObject("content").getString("name");
        assertTrue(vp.contains(name));
        // The other card holder's name must be absent, so the presentation carries only the chosen
        // credential.
        assertFalse(vp.contains(name.equals("张三") ? "李四" : "张三"));
    }

    private void password(String pwd) {
        // The dialog is shown through a posted step, so the looper runs before the latest dialog
        // is fetched, and again after submit so the check runs.
        run();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.pass)).setText(pwd);
        click(dialog.findViewById(R.id.submit));
        run();
    }

    @Test
    public void didAuthorisationSignsTheCallersCodeAfterThePasswordOrRefuses() throws Exception {
        card();
        Intent open = new Intent(app, DidAuthActivity.class).putExtra("code", "ticket-9");
        DidAuthActivity screen = Robolectric.buildActivity(DidAuthActivity.class, open).setup().get();
        // The accounts list binds its rows on the looper; findViewHolderForAdapterPosition returns
        // null for a row not yet bound, so the looper runs before the first row is tapped.
        run();
        RecyclerView accounts = screen.findViewById(R.id.did_rv);
        run();
        accounts.findViewHolderForAdapterPosition(0).itemView.performClick();
        click(screen.findViewById(R.id.auth));
        password("1234");
        click(screen.findViewById(R.id.finish));
        AuthDidResponse signed = (AuthDidResponse) response(started(DigitalPocket.DEFAULT_CALLBACK));
        assertEquals(0, signed.errorCode);
        assertEquals(did, signed.did);
        // The signature returned by the module is checked against the caller's code "ticket-9",
        // proving that this exact code was signed.
        assertTrue(DigitalPocket.instance().verifySignature("ticket-9", signed.encryptCode, signed.encryptType));

        // The same intent opens a fresh screen, where refusal needs neither an account nor a
        // password.
        screen = Robolectric.buildActivity(DidAuthActivity.class, open).setup().get();
        click(screen.findViewById(R.id.refuse));
        AuthDidResponse refused = (AuthDidResponse) response(started(DigitalPocket.DEFAULT_CALLBACK));
        // -2 is the refusal status, and no signature comes back with it.
        assertEquals(-2, refused.errorCode);
        assertNull(refused.encryptCode);
    }

    @Test
    public void didAndCredentialsAuthorisationHandsBackTheHeldCredentials() throws Exception {
        card("张三");
        new SyncCredentialTask((types, list) -> { }).execute();
        // The card must hold its credential locally before the DID and credential authorisation
        // starts, or the card list would be empty.
        await(() -> !App.get().getLocalCredentialList().isEmpty());
        DigitalPocket.instance().authByDidAndVC(host, "ticket-3");
        DidVcAuthActivity screen = Robolectric.buildActivity(DidVcAuthActivity.class, started(DidVcAuthActivity.class.getName())).setup().get();
        RecyclerView cards = screen.findViewById(R.id.card_rv);
        // The credential list fills asynchronously, so the test waits for it before tapping
        // authorise.
        await(() -> cards.getAdapter().getItemCount() > 0);
        click(screen.findViewById(R.id.auth));
        password("1234");
        AuthDidAndVCResponse resp = (AuthDidAndVCResponse) response(started(DigitalPocket.DEFAULT_CALLBACK));
        assertEquals(did, resp.did);
        assertTrue(DigitalPocket.instance().verifySignature("ticket-3", resp.encryptCode, resp.encryptType));
        // vcList holds the raw data of the held credentials; with a single credential, it is a
        // one-element list of that credential's data.
        assertEquals(Arrays.asList(App.get().getLocalCredentialList().get(0).getVcData()), resp.vcList);
    }

    @Test
    public void moduleReceiverReportsEachResultAndCloses() throws Exception {
        QrCodeResponse cancelled = new QrCodeResponse();
        cancelled.status = -2;
        AuthDidResponse failed = new AuthDidResponse();
        failed.errorCode = -2;
        failed.errorMsg = "用户取消授权";
        // The expected toasts are paired with the responses by index: a cancelled QR result gets a
        // failure text carrying its reason, and a failed DID result shows its errorMsg as is.
        String[] shown = {"授权失败(用户取消授权)", "用户取消授权"};
        BaseResponse[] sent = {cancelled, failed};
        for (int i = 0; i < sent.length; i++) {
            // Each response is sent to AuthCallbackActivity named as the callback, the way a
            // calling app receives it.
            DigitalPocket.instance().sendResp(app, sent[i], AuthCallbackActivity.class.getName());
            Activity receiver = Robolectric.buildActivity(AuthCallbackActivity.class, started(AuthCallbackActivity.class.getName())).setup().get();
            assertEquals(shown[i], ShadowToast.getTextOfLatestToast());
            assertTrue(receiver.isFinishing());
        }
    }

    @Test
    public void codesAreCheckedAndMissingCredentialsLeadToTheirApplication() throws Exception {
        // a malformed code opens nothing
        DigitalPocket.instance().vcAuth(host, "0.4711");
        run();
        assertNull(shadowOf(app).getNextStartedActivity());

        // no card: a phone code goes to phone login, a member code to create or import
        DigitalPocket.instance().vcAuth(host, code("DA1", CardBackend.ISSUER_DID, "PhoneNumberCredential"));
        Robolectric.buildActivity(AuthBridgeActivity.class, started(AuthBridgeActivity.class.getName())).setup();
        // Without a card, a phone credential code leads to phone login with authType 1, and a
        // member credential code to create or import with authType 2.
        assertEquals(1, started(LoginByPhoneActivity.class.getName()).getIntExtra("authType", 0));
        DigitalPocket.instance().vcAuth(host, code("DA1", CardBackend.ISSUER_DID, "MembersCredential"));
        Robolectric.buildActivity(AuthBridgeActivity.class, started(AuthBridgeActivity.class.getName())).setup();
        assertEquals(2, started(ImportOrCreateActivity.class.getName()).getIntExtra("authType", 0));

        // with a card: the expression check reports what is missing
        card();
        // This list exists only in the test and feeds the expression checks directly; the module's
        // own credentials stay empty because card() was given no names.
        List<LocalVcBean> held = new ArrayList<>();
        LocalVcBean member = new LocalVcBean();
        member.setVcType("VerifiableCredential,MembersCredential");
        member.setStatus(1);
        member.setVcData("{}");
        held.add(member);
        // With "&", both terms must hold, so one held credential leaves the result invalid, with
        // the phone credential missing and the member credential satisfied.
        ValidationResultBean both = Utils.validateTypeList(Utils.parseAuthTypeCode("MembersCredential&PhoneNumberCredential"), held);
        assertFalse(both.isValid);
        assertEquals("PhoneNumberCredential", both.missingCredentials.get(0).getVcType());
        assertEquals("MembersCredential", both.satisfiedCredentials.get(0).getVcType());
        assertTrue(Utils.validateTypeList(Utils.parseAuthTypeCode("UnionCredential|MembersCredential"), held).isValid);
        // "|" needs one of its terms, and "&!" is met while the phone credential is not held.
        assertTrue(Utils.validateTypeList(Utils.parseAuthTypeCode("MembersCredential&!PhoneNumberCredential"), held).isValid);
        // With status 3 instead of 1, the held member credential no longer satisfies the
        // expression.
        member.setStatus(3);
        assertFalse(Utils.validateTypeList(Utils.parseAuthTypeCode("MembersCredential"), held).isValid);

        // a missing member and worker credential leads to the identity check
        DigitalPocket.instance().vcAuth(host, code("DA1", CardBackend.ISSUER_DID, "MembersCredential&WorkerMembersCredential"));
        Robolectric.buildActivity(AuthBridgeActivity.class, started(AuthBridgeActivity.class.getName())).setup();
        // Member and worker credentials are applied for through the identity check, which is
        // opened with the card's DID.
        assertEquals(did, started(InputIdActivity.class.getName()).getStringExtra("did"));
        // one that can't be applied for here is reported to the caller
        DigitalPocket.instance().vcAuth(host, code("DA3", CardBackend.ISSUER_DID, "DriverLicenseCredential"));
        Robolectric.buildActivity(AuthBridgeActivity.class, started(AuthBridgeActivity.class.getName())).setup();
        // A driver licence credential can't be applied for in the app, so the caller receives
        // status -3 right away.
        assertEquals(-3, ((QrCodeResponse) response(started(DigitalPocket.DEFAULT_CALLBACK))).status);
    }

    @Test
    public void consentCancelledOrFailedIsReportedToTheCaller() throws Exception {
        card("张三");
        DigitalPocket.instance().vcAuth(host, code("DA2", CardBackend.ISSUER_DID, "MembersCredential"));
        Robolectric.buildActivity(AuthBridgeActivity.class, started(AuthBridgeActivity.class.getName())).setup();
        AuthorizationActivity page = Robolectric.buildActivity(AuthorizationActivity.class, started(AuthorizationActivity.class.getName())).setup().get();
        run();
        click(page.findViewById(R.id.cancel_btn));
        // Cancelling on the consent page is reported as status -2.
        assertEquals(-2, ((QrCodeResponse) response(started(DigitalPocket.DEFAULT_CALLBACK))).status);

        // an applicant the registry does not know: the upload fails
        DigitalPocket.instance().vcAuth(host, code("DA1", "did:acftuid:1:unknown:version1.0", "MembersCredential"));
        consent();
        QrCodeResponse failed = (QrCodeResponse) response(started(DigitalPocket.DEFAULT_CALLBACK));
        assertEquals(-1, failed.status);
        // A failed authorisation is not remembered: AUTH_LIST was never written, so reading it
        // with a null default returns null.
        assertNull(MMKVUtil.get().getString("AUTH_LIST", null));
    }
}
