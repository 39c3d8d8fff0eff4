/*
 * Stand-in for iFlytek AIUI's listener (the SDK is not on Maven Central and needs native code).
 */
package com.iflytek.aiui;

public interface AIUIListener {
    void onEvent(AIUIEvent event);
}
