/*
 * Gets the phone's step count and hands it to an OnGetSensorStepFinish callback. getSystemStep
 * picks the source. When the MIUI feature flag is set, it sums today's rows from the Xiaomi step
 * provider once and reports them as "xiaomi". Otherwise it registers the step detector and step
 * counter sensors, and each counter event reports a total as "other". Failures go to queryError
 * instead. onPause or onDestroy must be called afterwards to unregister the sensor listener.
 */
package com.dalmevel.sensorlib;

import android.content.Context;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.dalrevex.gbapp.toolboxlibrary.LogUtil;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AppSensorUtils {

    private Context context;
    private int mStepDetector = 0;
    /**
     * Detector events add one to this count, but counter events overwrite it with the sensor's
     * cumulative total, so the two sources are never summed.
     */
    private int mStepCounter = 0;


    public AppSensorUtils(Context context,OnGetSensorStepFinish onGetSensorStepFinish) {
        this.context = context;
        this.onGetSensorStepFinish = onGetSensorStepFinish;
    }
    //====================================================================步数开始


    public void getSystemStep(){
        //1.小米手机
        boolean supported = getXmBoolean("support_steps_provider", false);
        // Once the provider is used, the method returns, so no sensor listener is registered and
        // onPause/onDestroy have nothing to release.
        if (supported){
            getAllSteps();
            return;
        }

        //2.其他手机 使用系统计步传感器
        initSensorManager();

    }

    boolean isCallBack= false;
    private SensorManager mSensorManager;
    private MySensorEventListener mListener;
    private void initSensorManager() {
        isCallBack = true;
        try {
            //获取传感器管理器的实例
            mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            //new出上面定义的侦听类对象
            mListener = new MySensorEventListener();
            //通过传感器实例获取相应的传感器；
            //步行检测
            Sensor mStepDetector = mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
            // Only the step detector's presence is checked before registering. The counter sensor
            // is registered in the same step with whatever getDefaultSensor returns for it.
            if (mStepDetector!=null){
                mSensorManager.registerListener(mListener, mStepDetector, SensorManager.SENSOR_DELAY_NORMAL);
                mSensorManager.registerListener(mListener, mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER), SensorManager.SENSOR_DELAY_NORMAL);
                return;
            }
            // Without a step detector, the caller gets an error through the callback and no value.
            LogUtil.showLog("null", "无法获取记步芯片，请确认手机有记步芯片");
            if (onGetSensorStepFinish != null) {
                onGetSensorStepFinish.queryError("无法获取记步芯片，请确认手机有记步芯片");
            }

        } catch (Exception e) {
            LogUtil.showLog("错误日志",""+e.getMessage());
            if (onGetSensorStepFinish != null) {
                onGetSensorStepFinish.queryError(""+e.getMessage());
            }
        }
    }

    public void onPause() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(mListener);
        }
    }

    public void onDestroy() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(mListener);
        }
    }
    // 获取传感器信息的监听器
    class MySensorEventListener implements SensorEventListener {
        // 复写onSensorChanged方法
        public void onSensorChanged(SensorEvent sensorEvent) {
            //步行检测器每走一步返回1.0；计步器返回累计步数
            float[] values = sensorEvent.values;
            for (float da : values) {
                LogUtil.showLog("MySensorEventListener 循环 ++", da);
            }
            if (sensorEvent.sensor.getType() == Sensor.TYPE_STEP_DETECTOR) {
                // The step detector reports 1.0 once per detected step.
                if (sensorEvent.values[0] == 1.0) {
                    mStepCounter++;
                }
                LogUtil.showLog("type_step_detector " + sensorEvent.values[0]);

            } else if (sensorEvent.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
                // TYPE_STEP_COUNTER gives cumulative steps since the last reboot, so the reported
                // value is not limited to today. Only these events invoke backSysStep, so detector
                // increments are replaced before they are ever reported.
                mStepCounter = (int) sensorEvent.values[0];
                LogUtil.showLog("type_step_counter " + mStepCounter);


                if (onGetSensorStepFinish!=null){
                    onGetSensorStepFinish.backSysStep(mStepCounter,"other");
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {
            //复写onAccuracyChanged方法
            LogUtil.showLog("onAccuracyChanged", "accuracy"+i);
        }
    }


    private boolean getXmBoolean(String key, boolean def){
        try {
            // FeatureParser exists only on MIUI. Elsewhere the lookup throws, the exception is
            // caught, and def is returned.
            Class<?> clazz = Class.forName("miui.util.FeatureParser");
            Method method = clazz.getMethod("getBoolean", String.class, boolean.class);
            Object object = method.invoke(null, key, def);
            // A null result fails during unboxing inside the try, so it also falls back to def.
            return (Boolean) object;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return def;
    }

    private void getAllSteps(){
        List<XiaoMiStepConfig.XiaoMiStep> mSteps = new ArrayList<>();

        String todayDate = AppDateUtils.backTodayYMD(AppDateUtils.PATTERN_FORMAT_YMD);

        // This is today's local midnight in milliseconds, as a decimal string for the selection
        // argument. If parsing fails, it is "0", and the query then matches every record.
        String todayStarTime = AppDateUtils.dateStringBackLongtime(todayDate,AppDateUtils.PATTERN_FORMAT_YMD)+"";

        Cursor cursor = null;
        if (context != null) {
            //查询语句
            String selection = "( _begin_time >= ? )";
            //填写数据
            String[] selectionArgs = { todayStarTime };
            // Rows starting at or after midnight come back newest first. The cursor reads columns
            // by position, so their order must match XiaoMiStepConfig.projection.
            cursor = context.getContentResolver().query(XiaoMiStepConfig.CONTENT_URI, XiaoMiStepConfig.projection, selection, selectionArgs, "_begin_time desc");

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        XiaoMiStepConfig.XiaoMiStep xiaoMiStep = new XiaoMiStepConfig.XiaoMiStep(cursor.getInt(0),
                                cursor.getLong(1),
                                cursor.getLong(2),
                                cursor.getInt(3),
                                cursor.getInt(4));
                        mSteps.add(xiaoMiStep);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }

        }


        // hh is a 12-hour field, but only the leading yyyyMMdd part is compared below.
        SimpleDateFormat sdf = new SimpleDateFormat( "yyyyMMdd hh:mm:ss");
        LogUtil.showLog("查询处的数据 list：",mSteps.size());

        int todayStepCount = 0;
        for (XiaoMiStepConfig.XiaoMiStep xiaoMiStep : mSteps) {
            String beginTime = sdf.format(new Date(xiaoMiStep.getmBeginTime()));
            String endTime = sdf.format(new Date(xiaoMiStep.getmEndTime()));
            LogUtil.showLog("小米记录","当前记录开始时间："+beginTime+" ；结束时间："+endTime+" ；步数："+xiaoMiStep.getmSteps());

            // Each record's start is checked again against today's date prefix, which also keeps
            // only today's rows if the query fell back to "0".
            if (beginTime.startsWith(todayDate)){
                todayStepCount+=xiaoMiStep.getmSteps();
            }
        }
        // The total is 0 when context is null, the cursor is null, or no row starts today.
        if (onGetSensorStepFinish != null) {
            onGetSensorStepFinish.backSysStep(todayStepCount,"xiaomi");
        }
    }

    //====================================================================步数结束


    OnGetSensorStepFinish onGetSensorStepFinish;
    /**
     * backSysStep fires once for the provider path but on every counter event for the sensor path.
     */
    public interface OnGetSensorStepFinish{
        void backSysStep(int sysStep,String type);
        void queryError(String error);
    }
}
