package com.example.templateJava.utils;

import android.app.Activity;

import com.example.templateJava.activity.ChatDetailsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat's open screens, the newest last.
 */
public class AppManager {
    private static final AppManager INSTANCE = new AppManager();
    private final List<Activity> activities = new ArrayList<>();

    public static AppManager getAppManager() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** Whether the chat screen is the one on top. */
    public boolean isChatDetailsActivity() {
        return !activities.isEmpty() && activities.get(activities.size() - 1) instanceof ChatDetailsActivity;
    }
}
