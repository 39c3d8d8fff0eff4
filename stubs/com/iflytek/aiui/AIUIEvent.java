/*
 * Stand-in for iFlytek AIUI's event (the SDK is not on Maven Central and needs native code).
 */
package com.iflytek.aiui;

import android.os.Bundle;

public class AIUIEvent {
    public int eventType;
    public int arg1;
    public int arg2;
    public String info;
    public Bundle data = new Bundle();

    public AIUIEvent(int eventType, int arg1, String info) {
        this.eventType = eventType;
        this.arg1 = arg1;
        this.info = info;
    }
}
