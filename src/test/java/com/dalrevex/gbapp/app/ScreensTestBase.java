/*
 * Base for the screen tests. Before each test it starts the server and points the app at it, then
 * runs initSDK as if the agreement had been accepted. After each test it stops the server and
 * clears the host property. Subclasses log in, call the server directly with post, open screens
 * with intents, and move the paused main looper forward with pump. click waits out the tap
 * debounce, and texts flattens the shown text of a view tree into bracketed pieces that assertions
 * can search.
 */
package com.dalrevex.gbapp.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import androidx.fragment.app.Fragment;

import com.dalrevex.gbapp.UnionApplication;
import com.dalrevex.gbapp.base.AppConfig;
import com.dalrevex.gbapp.fragment.NoticeFragment;
import com.dalrevex.gbapp.network.AllRequestApplication;
import com.dalrevex.gbapp.toolboxlibrary.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import standin.StandInServer;

/** The app after its agreement (initSDK run), the stand-in server, and a user's card-pocket login. */
public abstract class ScreensTestBase {

    /**
     * Set in startApp for each test; stopServer relies on it.
     */
    protected StandInServer server;

    @Before
    public void startApp() throws Exception {
        server = StandInServer.startAndPoint();
        UnionApplication.getInstance().initSDK(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(StandInServer.HOST_PROPERTY);
    }

    /** What the pocket's register callback does: post the pocket's DID and store the user info answered. */
    protected String login(String mobile) throws Exception {
        // The DID gets System.nanoTime() in it, so each login registers a fresh DID; the signature
        // and key id are fixed values.
        JSONObject body = new JSONObject().fluentPut("mobile", mobile).fluentPut("did", "did:acftuid:1:test" + System.nanoTime() + ":version1.0")
                .fluentPut("signData", "c2lnbg==").fluentPut("didKeyId", "key-1");
        // Registration is sent with an empty token; only the data field of the reply is kept.
        String data = JSON.parseObject(post(AllRequestApplication.cardPkgRegister, body.toJSONString(), "")).getString("data");
        // The reply is stored under SAVE_QA_USER_INFO first, because setQzAppUserInfo loads the
        // user from that preference.
        PreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).saveString(AppConfig.SAVE_QA_USER_INFO, data);
        UnionApplication.getInstance().setQzAppUserInfo();
        // Returns the token from the stored data, or null if the reply has none.
        return JSON.parseObject(data).getString("token");
    }

    protected String post(String path, String json, String token) throws Exception {
        // The path is appended to the server URL, so it must start with a slash.
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // Sent as the token header; callers pass "" when they have no user.
        c.setRequestProperty("token", token);
        // Closing the stream ends the body before the reply is read.
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws IOException for an HTTP error status, so only successful replies
        // come back, read in full as UTF-8.
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    protected <T extends Activity> T open(Class<T> screen, Intent intent) throws Exception {
        // setClass fills in the component, so a caller can pass an empty Intent or one captured
        // from another screen. setup runs the activity through create, start and resume, and the
        // pump then lets its first requests answer.
        T activity = Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
        pump(800);
        return activity;
    }

    /** Lets the requests' answers and the posted work run. */
    protected static void pump(int ms) throws Exception {
        // Runs ms / 20 steps. For example, 500 gives 25 steps of 20 ms; the remainder is dropped,
        // so any value under 20 does nothing.
        for (int i = 0; i < ms / 20; i++) {
            // Advances the paused main looper's clock and runs what falls due, while the real
            // sleep gives network threads time to answer and post back.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** The notice tab that lists the given read status. */
    protected static Fragment tab(NoticeActivity activity, String readStatus) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // A NoticeFragment without arguments would make getArguments null and throw here.
            if (f instanceof NoticeFragment && readStatus.equals(f.getArguments().getString(AppConfig.queryNoticeType))) {
                return f;
            }
        }
        // Fails the test when no tab has that status.
        throw new AssertionError("no tab " + readStatus);
    }

    /** A user's tap: the app drops taps that come less than 300 ms after the last one. */
    protected static void click(View view) throws Exception {
        // 320 ms is more than the 300 ms debounce, so the click below is never dropped.
        pump(320);
        view.performClick();
    }

    /** The texts shown under a view, each in brackets. */
    protected static String texts(View v) {
        StringBuilder out = new StringBuilder();
        collect(v, out);
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        // Invisible and gone views are skipped together with all their children.
        if (v.getVisibility() != View.VISIBLE) return;
        // Empty texts add nothing, so the output never holds an empty "[]".
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.append('[').append(((TextView) v).getText()).append(']');
        // Depth first, in child order, so the order of pieces follows the view tree.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }
}
