package com.dalrevex.gbapp.app;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dalrevex.qzapp.R;

import com.dordevik.digitalcard.openapi.DigitalPocket;
import com.dordevik.digitalcard.openapi.OnRegisterListener;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import standin.StandInServer;

/** Test helper: the app as a user starts it, from GuideActivity, against the stand-in server. */
public final class AppRun {
    public static final String SHANGHAI = "31.221,121.544";
    public static final String BEIJING = "39.912,116.366";

    private AppRun() {
    }

    /** The stand-in server for one test, the device in Shanghai. */
    public static class Server extends ExternalResource {
        public StandInServer server;

        @Override
        protected void before() throws Exception {
            server = start(SHANGHAI);
        }

        @Override
        protected void after() {
            stop(server);
        }
    }

    /** The card module hands over a registered DID and phone through the listener the app gave it at consent. */
    public static void register(String did, String mobile) throws Exception {
        Field listener = DigitalPocket.class.getDeclaredField("registerListener");
        listener.setAccessible(true);
        ((OnRegisterListener) listener.get(DigitalPocket.instance())).onRegister(did, mobile, "c2lnbg==", "key-1");
        pump(1500);
    }

    /** Taps the bottom bar's tab. */
    public static void tab(MainActivity main, int index) throws InterruptedException {
        pump(600);
        ((ViewGroup) main.findViewById(R.id.main_bottom_layout)).getChildAt(index).performClick();
        pump(1500);
    }

    /** The stand-in server, the app pointed at it, the device at the place and its location allowed. */
    public static StandInServer start(String location) throws Exception {
        StandInServer server = StandInServer.startAndPoint();
        System.setProperty("qzapp.location", location);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        return server;
    }

    public static void stop(StandInServer server) {
        server.stop();
        System.clearProperty(StandInServer.HOST_PROPERTY);
        System.clearProperty("qzapp.location");
    }

    /** Lets the main looper and the network threads run for about ms milliseconds. */
    public static void pump(int ms) throws InterruptedException {
        for (int i = 0; i < ms / 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** Pumps until the activity shows the text, up to 10 s, as a loaded machine answers later. */
    public static void until(Activity activity, String text) throws InterruptedException {
        for (int i = 0; i < 50 && !texts(activity).contains(text); i++) {
            pump(200);
        }
    }

    /** The texts of the shown views, each in brackets. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append('[').append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Taps the view that shows the text (or its nearest parent that takes taps). */
    public static void click(View root, String text) {
        View found = find(root, text);
        while (found != null && !found.hasOnClickListeners()) {
            found = found.getParent() instanceof View ? (View) found.getParent() : null;
        }
        found.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The first start: the agreement confirmed with its box ticked, the guide to its last page's button. */
    public static Intent firstStart() throws InterruptedException {
        ActivityController<GuideActivity> guide = Robolectric.buildActivity(GuideActivity.class).setup();
        pump(200);
        dialog().findViewById(R.id.cb).performClick();
        dialog().findViewById(R.id.tv_confirm).performClick();
        pump(1000);
        ViewPager pages = guide.get().findViewById(R.id.guide_show_view_pager);
        pages.setCurrentItem(3, false);
        pump(100);
        for (int i = 0; i < pages.getChildCount(); i++) {
            View enter = pages.getChildAt(i).findViewById(R.id.item_next_bt);
            if (enter.getVisibility() == View.VISIBLE) {
                enter.performClick();
            }
        }
        return shadowOf(guide.get()).getNextStartedActivity();
    }

    /** The main screen as the guide opens it, its start-up run. */
    public static MainActivity main(Intent fromGuide) throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, fromGuide).setup().get();
        pump(2500);
        return main;
    }
}
