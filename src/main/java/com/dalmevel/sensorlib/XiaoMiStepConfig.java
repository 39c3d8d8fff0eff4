/*
 * Declares where step records are queried and how one row is held: CONTENT_URI names the content
 * provider, projection lists the five columns to request, and XiaoMiStep keeps one row as
 * immutable values.
 */
package com.dalmevel.sensorlib;

import android.net.Uri;

/**
 * 小米计步 content provider 的地址与列
 */
public class XiaoMiStepConfig {

    public static final Uri CONTENT_URI = Uri.parse("content://com.miui.providers.steps/item");

    /**
     * Column order matches the XiaoMiStep constructor's parameters (id, begin time, end time,
     * mode, steps), so values read by projection index can be passed in the same order.
     */
    public static final String[] projection = {"_id", "_begin_time", "_end_time", "_mode", "_steps"};

    public static class XiaoMiStep {
        /**
         * mId and mMode are stored but have no getters; only the two times and the step count can
         * be read back.
         */
        private final int mId;
        private final long mBeginTime;
        private final long mEndTime;
        private final int mMode;
        private final int mSteps;

        public XiaoMiStep(int id, long beginTime, long endTime, int mode, int steps) {
            mId = id;
            mBeginTime = beginTime;
            mEndTime = endTime;
            mMode = mode;
            mSteps = steps;
        }

        public long getmBeginTime() {
            return mBeginTime;
        }

        public long getmEndTime() {
            return mEndTime;
        }

        public int getmSteps() {
            return mSteps;
        }
    }
}
