/*
 * Measures and empties the app's internal cache directory, and also the external one when external
 * storage is mounted. Sizes are summed recursively and shown with binary units. Clearing deletes
 * what the directories contain but keeps the directories.
 */
package com.dordevik.common.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/** 应用缓存目录（内部与外部）的大小统计与清理。 */
public class CacheDataManager {

    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        // The external cache counts only when storage reports MEDIA_MOUNTED. getExternalCacheDir
        // may still return null, which getFolderSize treats as 0.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    private static void deleteDir(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    // Children are emptied first because File.delete fails on a non-empty
                    // directory. Delete results are ignored.
                    deleteDir(child);
                }
                child.delete();
            }
        }
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static String getFormatSize(double size) {
        String[] units = {"B", "KB", "MB", "GB"};
        int i = 0;
        while (size >= 1024 && i < units.length - 1) {
            size /= 1024;
            i++;
        }
        // Example: 1536 bytes is divided once to 1.5 and prints "1.50KB". Sizes below 1024 print
        // as whole bytes, such as "800B". GB is the largest unit.
        return i == 0 ? (long) size + units[0] : String.format(Locale.CHINA, "%.2f%s", size, units[i]);
    }
}
