/*
 * Handler bound to the main looper that holds its activity only weakly, so pending messages do not
 * keep a finished page alive. It passes each message on to baseHandleMessage only while that
 * activity still exists and is not finishing.
 */
package com.dordevik.common.base;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

/** 主线程 Handler，只弱引用其页面；页面已结束时不再处理消息。 */
public abstract class BaseHandler extends Handler {

    private final WeakReference<Activity> activity;

    public BaseHandler(Activity activity) {
        super(Looper.getMainLooper());
        this.activity = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        Activity a = activity.get();
        // Messages arriving after the activity is collected or while it is finishing are dropped,
        // not requeued.
        if (a != null && !a.isFinishing()) {
            baseHandleMessage(msg);
        }
    }

    public abstract void baseHandleMessage(Message msg);
}
