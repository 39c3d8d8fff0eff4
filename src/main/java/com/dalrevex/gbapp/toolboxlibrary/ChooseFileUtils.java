/*
 * Picks a file through the system chooser and turns the chosen content into a real file in
 * cache/choose_file, so later code can work with a plain path. startJumpSystem launches the
 * picker, and the caller's onActivityResult passes the returned Uri to getPath. saveNewFile makes
 * the same kind of private copy for an existing path, and deleteCacheFile empties the directory.
 */
package com.dalrevex.gbapp.toolboxlibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 用系统界面选文件, 选中的内容复制进应用缓存目录
 */
public class ChooseFileUtils {

    /** 选文件返回的请求码(AppBaseActivity.onActivityResult 按 1000 处理) */
    private static final int CHOOSE_FILE_CODE = 1000;
    private static final String CACHE_DIR = "choose_file";

    public static void startJumpSystem(Activity activity, String fileType) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(StringUtils.backDefaultStr(fileType, "*/*"));
        // CATEGORY_OPENABLE limits results to content that can be opened as a stream, which
        // getPath depends on.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(intent, CHOOSE_FILE_CODE);
    }

    private static File cacheDir(Context context) {
        File dir = new File(context.getCacheDir(), CACHE_DIR);
        // Runs on each call so a copy never meets a missing directory; the mkdirs result is not
        // checked.
        dir.mkdirs();
        return dir;
    }

    /**
     * 把选中内容复制到缓存目录并返回路径; file:// 直接返回路径
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // This timestamp name is used when the provider reports no usable display name.
        String name = "file_" + FileUtils.backHasTimeFileName();
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (index >= 0 && cursor.getString(index) != null) {
                    // File.getName keeps only the last path segment, and empty, "." and ".." are
                    // refused, so the copy always lands directly in the cache directory.
                    String displayName = new File(cursor.getString(index)).getName();
                    if (!displayName.isEmpty() && !".".equals(displayName) && !"..".equals(displayName)) {
                        name = displayName;
                    }
                }
            }
        } catch (Exception e) {
            // A failed query only loses the display name; the copy still runs with the timestamp
            // name.
            LogUtil.showLog("getPath", e.getMessage());
        }
        // Two picks with the same display name share this file, and the later copy replaces the
        // earlier one.
        File target = new File(cacheDir(context), name);
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(target)) {
            FileUtils.copy(in, out);
            return target.getAbsolutePath();
        } catch (Exception e) {
            // Any stream failure, including a null input stream, gives "".
            return "";
        }
    }

    /**
     * 复制一份到缓存目录(原文件可能被相册删除)
     */
    public static String saveNewFile(Context context, String path) {
        if (StringUtils.isStringToNUll(path)) {
            return "";
        }
        File source = new File(path);
        // A file already in the cache directory is returned as is, so repeated calls do not pile
        // up copies.
        if (source.getParentFile() != null && source.getParentFile().equals(cacheDir(context))) {
            return path;
        }
        // The timestamp prefix keeps copies of same-named files apart.
        File target = new File(cacheDir(context), FileUtils.backHasTimeFileName() + "_" + source.getName());
        try (InputStream in = new java.io.FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            FileUtils.copy(in, out);
            return target.getAbsolutePath();
        } catch (Exception e) {
            // If the copy fails, the caller still gets the original path.
            return source.getAbsolutePath();
        }
    }

    public static void deleteCacheFile(Context context) {
        File[] files = cacheDir(context).listFiles();
        if (files != null) {
            for (File file : files) {
                // Deletes only entries directly in the directory; a non-empty subdirectory stays.
                file.delete();
            }
        }
    }
}
