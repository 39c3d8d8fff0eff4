/*
 * Robolectric tests of AppSensorUtils. Each test builds it with a listener that logs each report
 * into reports, either as count, space and type or as the word error, then asserts on that list.
 * Sensors are added to the shadow SensorManager. The provider test turns on a FeatureParser flag
 * and registers StepsProvider, a content provider backed by an in-memory SQLite table, and the
 * After method clears that flag.
 */
package com.dalmevel.sensorlib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.ArrayList;
import java.util.List;

import miui.util.FeatureParser;

@RunWith(RobolectricTestRunner.class)
public class AppSensorUtilsTest {

    /** The phone's step provider: rows of walking periods in a table of its own. */
    public static class StepsProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // create(null) gives an in-memory database, so each provider instance starts empty.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE item (_id INTEGER PRIMARY KEY, _begin_time INTEGER, _end_time INTEGER, _mode INTEGER, _steps INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The URI is ignored, and every query reads the one table.
            return db.query("item", projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Returns the given URI with the new row id appended.
            return Uri.withAppendedPath(uri, "" + db.insert("item", null, values));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> reports = new ArrayList<>();

    private AppSensorUtils steps() {
        return new AppSensorUtils(context, new AppSensorUtils.OnGetSensorStepFinish() {
            @Override
            public void backSysStep(int sysStep, String type) {
                reports.add(sysStep + " " + type);
            }

            @Override
            public void queryError(String error) {
                reports.add("error");
            }
        });
    }

    private Sensor addSensor(int type) {
        Sensor sensor = ShadowSensor.newInstance(type);
        // Registering on the shadow manager makes the code under test see a device with that
        // sensor type.
        shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE)).addSensor(sensor);
        return sensor;
    }

    private void stepRow(long beginTime, int steps) {
        ContentValues row = new ContentValues();
        row.put("_begin_time", beginTime);
        // Each row covers 10 minutes (600000 ms) in mode 2. It goes in through the resolver and
        // reaches StepsProvider when that provider is registered for the config URI's authority.
        row.put("_end_time", beginTime + 600_000L);
        row.put("_mode", 2);
        row.put("_steps", steps);
        context.getContentResolver().insert(XiaoMiStepConfig.CONTENT_URI, row);
    }

    @After
    public void phoneWithoutStepProvider() {
        // Clearing here keeps the provider flag from reaching the other tests.
        FeatureParser.FEATURES.clear();
    }

    @Test
    public void stepCounterReportsItsCountAsOtherUntilPaused() {
        Sensor detector = addSensor(Sensor.TYPE_STEP_DETECTOR);
        Sensor counter = addSensor(Sensor.TYPE_STEP_COUNTER);
        AppSensorUtils utils = steps();
        utils.getSystemStep();
        ShadowSensorManager sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));

        // A detector event comes first, then a counter reading of 4321, which is the one report
        // expected.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(detector, new float[]{1f}).build(), detector);
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[]{4321f}).build(), counter);
        utils.onPause();
        // After onPause the reading of 4400 is not reported, so the list holds exactly one entry.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[]{4400f}).build(), counter);

        assertEquals(List.of("4321 other"), reports);
    }

    @Test
    public void deviceWithoutStepDetectorGetsQueryError() {
        // With a counter but no detector, getSystemStep reports a single error.
        addSensor(Sensor.TYPE_STEP_COUNTER);
        steps().getSystemStep();
        assertEquals(List.of("error"), reports);
    }

    @Test
    public void stepProviderRowsOfTodayAreSummedAsXiaomi() {
        FeatureParser.FEATURES.put("support_steps_provider", true);
        Robolectric.setupContentProvider(StepsProvider.class, XiaoMiStepConfig.CONTENT_URI.getAuthority());
        // todayStart is today's date in the year-month-day pattern, parsed back to millis, so it
        // is the start of today.
        long todayStart = AppDateUtils.dateStringBackLongtime(
                AppDateUtils.backTodayYMD(AppDateUtils.PATTERN_FORMAT_YMD), AppDateUtils.PATTERN_FORMAT_YMD);
        // The row an hour before today's start (999) is left out, and the rows one and two hours
        // after it count: 1200 + 345 = 1545.
        stepRow(todayStart - 3_600_000L, 999);
        stepRow(todayStart + 3_600_000L, 1200);
        stepRow(todayStart + 7_200_000L, 345);
        // A detector is present too, yet the only report is the provider's sum.
        addSensor(Sensor.TYPE_STEP_DETECTOR);

        steps().getSystemStep();

        assertEquals(List.of("1545 xiaomi"), reports);
    }
}
