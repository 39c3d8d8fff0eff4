/*
 * A process-wide single instance stores strings as UTF-8 files under files/http_cache, one file
 * per key, named by the MD5 hex of the key. initCache must run first: before it, saves do nothing
 * and reads return an empty string. Any read failure also yields "", so a missing entry and an
 * unreadable one look the same.
 */
package com.dalrevex.gbapp.network;

import android.content.Context;

import com.dalrevex.gbapp.toolboxlibrary.BitmapUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * 请求结果(和本地草稿)的磁盘缓存, 键取 md5 作文件名
 */
public class HttpCacheUtil {

    /**
     * Created eagerly; callers share it through getHttpCacheUtil.
     */
    private static final HttpCacheUtil httpCacheUtil = new HttpCacheUtil();
    private File cacheDir;

    public static HttpCacheUtil getHttpCacheUtil() {
        return httpCacheUtil;
    }

    public void initCache(Context context) {
        cacheDir = new File(context.getFilesDir(), "http_cache");
        // Creating the directory here lets reads and writes assume it exists; the mkdirs result is
        // not checked.
        cacheDir.mkdirs();
    }

    private File cacheFile(String key) {
        // Hashing gives a fixed 32-character hex name, so a key of any length, or one with path
        // characters, maps to a valid file name inside cacheDir.
        return new File(cacheDir, BitmapUtils.md5(key.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * 没有缓存时返回 ""
     */
    public String readCacheData(String key) {
        try {
            File file = cacheFile(key);
            return cacheDir != null && file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
        } catch (Exception e) {
            return "";
        }
    }

    public void saveCacheData(String key, String data) {
        if (cacheDir == null || data == null) {
            return;
        }
        try {
            // Overwrites any earlier data for the same key; write errors are only logged.
            Files.write(cacheFile(key).toPath(), data.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            com.dalrevex.gbapp.toolboxlibrary.LogUtil.showLog("saveCacheData", e.getMessage());
        }
    }
}
