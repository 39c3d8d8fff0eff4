package com.dalrevex.gbapp.app.servicemap;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocationClient;
import com.dalrevex.gbapp.UnionApplication;
import com.dalrevex.gbapp.app.AppRun;
import com.dalrevex.gbapp.app.MainActivity;
import com.dalrevex.gbapp.dialog.EasyHintDialog;
import com.dalrevex.qzapp.R;
import com.dalrevex.gbapp.base.AppConfig;
import com.dalrevex.gbapp.toolboxlibrary.PreferenceUtil;

import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** What the map screens' tests share: the device (a fix in Beijing), a signed-in user, waiting. */
final class MapScreens {

    private MapScreens() {
    }

    /** Location allowed and on, the device at the first seed site. */
    static void deviceInBeijing() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        System.setProperty(AMapLocationClient.LOCATION_PROPERTY, "39.906892,116.345321");
    }

    /** The app from its start at home in Beijing: the Beijing zone's offer declined, the guide's overlay closed. */
    static MainActivity home() throws Exception {
        MainActivity main = AppRun.main(AppRun.firstStart());
        main.findViewById(R.id.yd11_jump).performClick();
        AppRun.pump(2500);
        assertTrue(String.valueOf(AppRun.dialog()), AppRun.dialog() instanceof EasyHintDialog);
        AppRun.click(AppRun.dialog().getWindow().getDecorView(), "取消");
        AppRun.pump(400);
        assertFalse(main.isFinishing());
        return main;
    }

    /** A POST of JSON to the stand-in server, as the given user (token); the answer's data. */
    static Object post(StandInServer server, String token, String path, String body) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(server.url() + path).openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json");
        http.setRequestProperty("token", token);
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        return JSON.parseObject(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).get("data");
    }

    /** Signs in with the DID through the card-pocket login, and keeps the user as the app does. */
    static JSONObject signIn(StandInServer server, String did) throws Exception {
        JSONObject user = (JSONObject) post(server, "", "/gateway/sso-center/center/sso/api/cardpkg/register/login",
                "{\"mobile\":\"13800009999\",\"did\":\"" + did + "\",\"signData\":\"c2ln\"}");
        user.getJSONObject("profile").put("realName", "测试采集员");
        PreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).saveString(AppConfig.SAVE_QA_USER_INFO, user.toJSONString());
        UnionApplication.getInstance().setQzAppUserInfo();
        return user;
    }

    /** The review status of one of the user's sites, as the server keeps it. */
    static String reviewStatus(StandInServer server, JSONObject user, String siteId) throws Exception {
        JSONObject page = (JSONObject) post(server, user.getString("token"), "/gateway/service-map-center/admin/site/queryCreatedSitePage", "{}");
        for (Object site : page.getJSONArray("list")) {
            if (siteId.equals(((JSONObject) site).getString("id"))) {
                return ((JSONObject) site).getString("checkStatus");
            }
        }
        return null;
    }

    static void stop(StandInServer server) {
        server.stop();
        System.clearProperty(StandInServer.HOST_PROPERTY);
        System.clearProperty(AMapLocationClient.LOCATION_PROPERTY);
    }

    /** Runs the main looper (the network answers on worker threads) until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** A row of the list as the adapter binds it. */
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> rows = list.getAdapter();
        RecyclerView.ViewHolder holder = rows.createViewHolder(list, rows.getItemViewType(position));
        rows.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Lets a second of answers come in. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    /** A tap, past AppNoDoubleClick's 300 ms guard. */
    static void tap(View view) throws InterruptedException {
        Thread.sleep(310);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
