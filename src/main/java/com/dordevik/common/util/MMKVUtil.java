/*
 * A singleton wrapper over the default MMKV instance with typed getters and setters. Missing keys
 * read as "", false, 0 or 0L, except that getBooleanTrue reads a missing key as true.
 */
package com.dordevik.common.util;

import com.tencent.mmkv.MMKV;

/** 本地键值存储（MMKV 默认实例）；字符串默认 ""，布尔默认 false。 */
public class MMKVUtil {

    private static final MMKVUtil INSTANCE = new MMKVUtil();

    public static MMKVUtil get() {
        return INSTANCE;
    }

    /**
     * The instance is fetched on every call, so MMKV must be initialized before any getter or
     * setter runs.
     */
    private MMKV mmkv() {
        return MMKV.defaultMMKV();
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return mmkv().decodeString(key, defaultValue);
    }

    public void setString(String key, String value) {
        mmkv().encode(key, value);
    }

    public boolean getBoolean(String key) {
        return mmkv().decodeBool(key, false);
    }

    /**
     * For flags that should count as on until they are explicitly set.
     */
    public boolean getBooleanTrue(String key) {
        return mmkv().decodeBool(key, true);
    }

    public void setBoolean(String key, boolean value) {
        mmkv().encode(key, value);
    }

    public int getInt(String key) {
        return mmkv().decodeInt(key, 0);
    }

    public void setInt(String key, int value) {
        mmkv().encode(key, value);
    }

    public long getLong(String key) {
        return mmkv().decodeLong(key, 0L);
    }

    public void setLong(String key, long value) {
        mmkv().encode(key, value);
    }
}
