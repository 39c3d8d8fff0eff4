/*
 * Stand-in for iFlytek AIUI's settings (the SDK is not on Maven Central and needs native code):
 * keeps what it is given.
 */
package com.iflytek.aiui;

import java.util.HashMap;
import java.util.Map;

public class AIUISetting {
    public enum LogLevel { debug, info, warn, error, none }

    static LogLevel netLogLevel = LogLevel.none;
    static final Map<String, String> SYSTEM_INFO = new HashMap<>();

    public static void setNetLogLevel(LogLevel level) {
        netLogLevel = level;
    }

    public static void setSystemInfo(String key, String value) {
        SYSTEM_INFO.put(key, value);
    }
}
