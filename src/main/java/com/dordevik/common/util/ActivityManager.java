/*
 * A process-wide registry of activities. Callers add and remove activities, and finishAllActivity
 * finishes each one that is not already finishing, then empties the list.
 */
package com.dordevik.common.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** 记录模块中打开着的页面，以便一次全部关闭。 */
public class ActivityManager {

    private static final ActivityManager INSTANCE = new ActivityManager();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityManager getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishAllActivity() {
        // Iterates over a copy, so the list can change during the loop without a
        // ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
