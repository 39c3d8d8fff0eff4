/*
 * Shows short toasts; show skips a null context or a null or empty message, and show2 hops onto
 * the activity's UI thread before calling show, so the same checks apply there.
 */
package com.example.templateJava.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtils {
    public static void show(Context context, String msg) {
        if (context != null && !TextUtils.isEmpty(msg)) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /** From any thread: shown on the activity's main thread. */
    public static void show2(Activity activity, String msg) {
        if (activity != null) {
            activity.runOnUiThread(() -> show(activity, msg));
        }
    }
}
