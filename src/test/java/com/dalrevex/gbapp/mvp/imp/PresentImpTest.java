/*
 * Runs PresentImp requests against a StandInServer that is started once for the class. A recording
 * ViewImp collects what the request path reports. Each send() builds a fresh view and presenter
 * and polls the main looper until dismissProgressDialog records "done". It then idles one more
 * second for delayed posts, so events keep only the success, failure and login entries in arrival
 * order. The tests cover GET and POST bodies, a token carried from a login reply into a later
 * call, 400 and 401 failures, and a cached answer delivered before the network one.
 */
package com.dalrevex.gbapp.mvp.imp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalrevex.gbapp.network.AllRequestApplication;
import com.dalrevex.gbapp.network.AssembleRequestBody;
import com.dalrevex.gbapp.network.HttpCacheUtil;
import com.dalrevex.gbapp.network.MessageInfo;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/** The request path: PresentImp -> ModeImp -> stand-in server -> the view's callbacks. */
@RunWith(RobolectricTestRunner.class)
public class PresentImpTest {

    /**
     * Shared by both tests. After stopping it, the HOST_PROPERTY system property is also cleared,
     * so no later test class sees it.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.startAndPoint();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty(StandInServer.HOST_PROPERTY);
    }

    /** Records what the request path hands the view. */
    static class View implements ViewImp {
        /**
         * Entries have the form "ok <data>", "fail <code>", "login" or "done"; the tests cut the
         * three-character "ok " prefix to get the JSON data.
         */
        final List<String> events = new ArrayList<>();

        @Override public void showProgressDialog() { }
        @Override public void dismissProgressDialog() { events.add("done"); }
        @Override public void showToast(String msg) { }
        @Override public void doAfterRequestSuccess(String application, String data) { events.add("ok " + data); }
        @Override public void doAfterRequestFail(String application, Object code, String data) { events.add("fail " + code); }
        @Override public void enterLoginPageActivity() { events.add("login"); }
    }

    /**
     * Polls up to 500 rounds of 10 ms, about five seconds of real time, because the reply comes
     * from another thread. Each round idles the looper so posted callbacks reach the view.
     */
    private View send(String token, String path, MessageInfo... infos) throws InterruptedException {
        View view = new View();
        new PresentImp(view).sendRequest(token, path, false, infos);
        for (int i = 0; i < 500 && !view.events.contains("done"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // ModeImp posts a success at uptime 300 ms, which may still lie ahead of the paused clock
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // "done" only marks that the request ended. Removing its first occurrence lets the
        // assertions compare the outcome entries alone.
        view.events.remove("done");
        return view;
    }

    @Test
    public void getPostAndFailingCodes() throws Exception {
        View version = send("", AllRequestApplication.getAppLastVersion, new MessageInfo(AllRequestApplication.requestType, "get"));
        // substring(3) drops the "ok " prefix; the server's version reply carries versionCode "1".
        assertEquals("1", new JSONObject(version.events.get(0).substring(3)).getString("versionCode"));

        // A signed POST with mobile, did, signData and didKeyId registers the user and returns a
        // JSON user. Its profile masks the number as the first three and last four digits with
        // four asterisks between, and its token is sent with the next request.
        View login = send("", AllRequestApplication.cardPkgRegister, new MessageInfo(AllRequestApplication.requestType, "post"),
                new MessageInfo("mobile", "13812345678"), new MessageInfo("did", "did:example:1234"),
                new MessageInfo("signData", "c2lnbg=="), new MessageInfo("didKeyId", "key-1"));
        JSONObject user = new JSONObject(login.events.get(0).substring(3));
        assertEquals("138****5678", user.getJSONObject("profile").getString("mobileMasking"));

        View info = send(user.getString("token"), AllRequestApplication.queryBaseInfo, new MessageInfo(AllRequestApplication.requestType, "get"));
        assertTrue(info.events.get(0), info.events.get(0).contains("\"principal\":\"13812345678\""));

        // Without the mobile and signature fields the server answers 400. Only that code reaches
        // the view: there is no success entry and no login entry.
        View unsigned = send("", AllRequestApplication.cardPkgRegister, new MessageInfo(AllRequestApplication.requestType, "post"),
                new MessageInfo("did", "did:example:1234"));
        assertEquals(List.of("fail 400"), unsigned.events);

        // An unknown token gets 401, and the view is then sent to the login page, so "login"
        // follows the failure.
        View stale = send("not-a-session", AllRequestApplication.queryBaseInfo, new MessageInfo(AllRequestApplication.requestType, "get"));
        assertEquals(List.of("fail 401", "login"), stale.events);
    }

    @Test
    public void theCacheAnswersFirst() throws Exception {
        // The cache has to be initialized before saving. The key is the path plus backStringData
        // of the same parameters, which is the key this request reads, as the first event shows.
        HttpCacheUtil.getHttpCacheUtil().initCache(RuntimeEnvironment.getApplication());
        MessageInfo[] infos = {new MessageInfo("type", "2"), new MessageInfo("orderByColumn", "order"),
                new MessageInfo(AllRequestApplication.requestType, AllRequestApplication.requestTypePost)};
        String path = AllRequestApplication.getAreaList;
        HttpCacheUtil.getHttpCacheUtil().saveCacheData(path + AssembleRequestBody.backStringData(infos), "{\"code\":\"0\",\"data\":\"cached\"}");
        View view = send("", path, infos);
        assertEquals("ok cached", view.events.get(0));
        // The network answer follows as a second success: a JSON array of areas that holds both
        // city names in this order.
        assertTrue(view.events.get(1), view.events.get(1).matches("ok \\[\\{.*北京市.*上海市.*"));
    }
}
