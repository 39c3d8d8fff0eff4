/*
 * Runs a countdown on the main thread's Handler. startCutDown resets the count and posts a tick
 * after each interval, and each tick decrements the count and reports it through the listener. A
 * countdown of type typeLimited ("0") calls onFinish once the count reaches 0; any other type
 * keeps ticking until stopCutDown is called.
 */
package com.dalrevex.gbapp.toolboxlibrary;

import android.os.Handler;
import android.os.Looper;

/**
 * 倒计时: 每个间隔在主线程回调剩余次数, 到 0 时结束
 */
public class CutDownTimeUtil {

    /** 有限次数的倒计时 */
    public static String typeLimited = "0";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int cutDownCount;
    private final long intervalTime;
    private final String type;
    private int leftCount;
    private boolean running;
    private CutDownListener cutDownListener;

    public interface CutDownListener {
        void onCutDowning(int leftCount);

        void onFinish();
    }

    public CutDownTimeUtil(int cutDownCount, long intervalTime, String type) {
        this.cutDownCount = cutDownCount;
        this.intervalTime = intervalTime;
        this.type = type;
    }

    public void setCutDownListener(CutDownListener cutDownListener) {
        this.cutDownListener = cutDownListener;
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // For example, with count 3 and interval 1000 ms, ticks at 1s, 2s and 3s report 2, 1
            // and 0, and the 3s tick also calls onFinish. Unlimited types go below zero, which is
            // reported as 0.
            leftCount--;
            if (cutDownListener != null) {
                cutDownListener.onCutDowning(Math.max(leftCount, 0));
            }
            // If stopCutDown is called from inside onCutDowning, there is no pending post to
            // remove, so this check keeps the tick from rescheduling itself.
            if (!running) {
                return;
            }
            if (leftCount > 0 || !typeLimited.equals(type)) {
                handler.postDelayed(this, intervalTime);
            } else {
                running = false;
                if (cutDownListener != null) {
                    cutDownListener.onFinish();
                }
            }
        }
    };

    public void startCutDown() {
        // Removing any pending tick first stops a restart from running two chains at once.
        handler.removeCallbacks(tick);
        leftCount = cutDownCount;
        running = true;
        handler.postDelayed(tick, intervalTime);
    }

    public void stopCutDown() {
        running = false;
        handler.removeCallbacks(tick);
    }
}
