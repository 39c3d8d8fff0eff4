/*
 * Both bind methods register a one-shot listener on the application that closes the given window
 * when that exact activity is destroyed. The listener removes itself after it runs, so each bind
 * call adds one registration that lasts until its activity is destroyed.
 */
package com.dordevik.digitalcard.util;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.PopupWindow;

/** 宿主 Activity 销毁时关掉它上面的 Dialog 或 PopupWindow，免得窗口泄漏。 */
public final class WindowLifecycleManager {
    private WindowLifecycleManager() {
    }

    public static void bindDialogLifecycle(Activity activity, Dialog dialog) {
        onDestroyed(activity, () -> {
            // The isShowing check keeps a window that is already closed from being dismissed
            // again.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        });
    }

    public static void bindPopupWindowLifecycle(Activity activity, PopupWindow popupWindow) {
        onDestroyed(activity, () -> {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        });
    }

    private static void onDestroyed(Activity activity, Runnable action) {
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity a) {
                // The application reports every activity's destruction, so only the bound instance
                // is matched, by identity.
                if (a == activity) {
                    action.run();
                    // Unregistering here stops the listener, and the activity and window it holds,
                    // from staying attached to the application.
                    a.getApplication().unregisterActivityLifecycleCallbacks(this);
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle b) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle b) {
            }
        });
    }
}
