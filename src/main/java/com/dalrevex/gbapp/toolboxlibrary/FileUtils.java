/*
 * File helpers built on the app-specific external directories, with internal storage as a fallback
 * when external storage is unavailable. compress decodes an image, then applies readPictureDegree
 * and rotaImageView, and re-encodes it through bitmapToFileWidthQuality. Downloads and asset
 * copies reuse a file that already exists, and files leave the app through MediaStore. Most
 * methods signal failure with "" or the source path instead of throwing, and all copying goes
 * through the package-private copy loop.
 */
package com.dalrevex.gbapp.toolboxlibrary;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 文件: 应用目录下的图片/下载文件、图片旋转与压缩、复制到系统下载目录
 */
public class FileUtils {

    /**
     * True on Android 10 (API 29) and later.
     */
    public static boolean isAndroidQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * 下载目录(应用私有)
     */
    public static String createFile(Context context) {
        // getExternalFilesDir returns null when external storage is unavailable; files/download is
        // used instead.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "download");
        }
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * 新图片文件的路径: 图片目录/前缀_时间.jpg
     */
    public static String createPicUrl(Context context, String prefix) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "pictures");
        }
        dir.mkdirs();
        // Only the path is built; the file appears when something writes to it. For example,
        // prefix "avatar" gives "avatar_", a 17-digit timestamp and ".jpg".
        return new File(dir, prefix + "_" + backHasTimeFileName() + ".jpg").getAbsolutePath();
    }

    public static String backHasTimeFileName() {
        // Millisecond precision in 17 digits, so names sort by creation time.
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date());
    }

    /**
     * 文件所在目录不存在时为 true(需先建目录)
     */
    public static boolean isAndroidQFileExists(Context context, String path) {
        File parent = new File(path).getParentFile();
        // Returns true only when the parent directory is missing; a path with no parent, or with
        // an existing parent, gives false.
        return parent != null && !parent.exists();
    }

    public static Bitmap backFileToBitMap(String path) {
        // A rejected path or a missing file gives null without decoding.
        if (StringUtils.isStringToNUll(path) || !new File(path).exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    public static String bitmapToFile(Bitmap bitmap, String path) {
        return bitmapToFileWidthQuality(bitmap, path, 100);
    }

    public static String bitmapToFileWidthQuality(Bitmap bitmap, String path, int quality) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // Always writes JPEG, whatever the extension of path.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            return path;
        } catch (Exception e) {
            LogUtil.showLog("bitmapToFile", e.getMessage());
            // An empty string marks failure, which compress checks for.
            return "";
        }
    }

    public static Bitmap rotaImageView(int degree, Bitmap bitmap) {
        // A full-turn angle, including 0, returns the same instance without copying.
        if (bitmap == null || degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Creates a new bitmap; the original is left as is and is not recycled.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static int readPictureDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                // Flipped and transposed orientations are treated as no rotation.
                default:
                    return 0;
            }
        } catch (Exception e) {
            // Unreadable EXIF data means no rotation.
            return 0;
        }
    }

    /**
     * 按 inSampleSize 缩小后以 quality(文字, 默认 80)写到 outPath
     */
    public static String compress(Context context, String srcPath, String outPath, int inSampleSize, String quality) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes at 1/inSampleSize per side; for example, 2 gives half the width and height.
        options.inSampleSize = inSampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            // For an undecodable source, the original path is returned unchanged.
            return srcPath;
        }
        // The re-encoded JPEG carries no EXIF orientation, so the rotation is baked into the
        // pixels.
        bitmap = rotaImageView(readPictureDegree(srcPath), bitmap);
        int q;
        try {
            // The parsed number is multiplied by 80 and clamped to 1..100: "1" gives 80, "0" gives
            // 1 and "2" gives 100. Non-numeric text gives 80.
            q = Math.max(1, Math.min(100, Integer.parseInt(quality) * 80));
        } catch (NumberFormatException e) {
            q = 80;
        }
        String saved = bitmapToFileWidthQuality(bitmap, outPath, q);
        // Falls back to the source when writing fails, so the caller always gets a usable path.
        return StringUtils.isStringToNUll(saved) ? srcPath : saved;
    }

    public static void deleteFile(String path) {
        if (!StringUtils.isStringToNUll(path)) {
            new File(path).delete();
        }
    }

    /**
     * 删除应用图片目录下的文件
     */
    public static void deleteExternalFile(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // dir is null when external storage is unavailable. Only direct children are deleted.
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /**
     * 网络地址对应的本地缓存文件路径
     */
    public static String netUrlToFileName(Context context, String url) {
        // The MD5 of the URL gives one stable file per address, which is how urlToFile detects an
        // earlier download.
        return createFile(context) + "/" + BitmapUtils.md5(url.getBytes()) + ".img";
    }

    /**
     * 下载网络图片到本地(阻塞), 已下载则直接返回路径, 失败返回 ""
     */
    public static String urlToFile(Context context, String url) {
        String path = netUrlToFileName(context, url);
        // An existing file is taken as a finished download.
        if (new File(path).exists()) {
            return path;
        }
        try {
            // Blocking network I/O; on the main thread Android throws
            // NetworkOnMainThreadException.
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // getInputStream throws for HTTP error responses, so those end in the catch.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(path)) {
                copy(in, out);
            } finally {
                connection.disconnect();
            }
            return path;
        } catch (Exception e) {
            // Removes a partial file so the exists check does not return it later.
            deleteFile(path);
            return "";
        }
    }

    public static boolean base64ToFile(String base64, String path) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // Keeps the text after the first comma, dropping a data-URL prefix.
            String data = base64.contains(",") ? base64.substring(base64.indexOf(',') + 1) : base64;
            out.write(Base64.decode(data, Base64.DEFAULT));
            return true;
        } catch (Exception e) {
            // Bad Base64 text or a write error gives false.
            return false;
        }
    }

    /**
     * 复制到系统下载目录
     */
    public static void copyFileToDownload(Context context, String path, String fileName) {
        ContentValues values = new ContentValues();
        // MediaStore.Downloads exists only from API 29, so this method is usable only where
        // isAndroidQ is true.
        values.put(MediaStore.Downloads.DISPLAY_NAME, fileName);
        Uri uri = context.getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
        // insert returns null when the provider refuses the entry; nothing is copied then.
        if (uri == null) {
            return;
        }
        try (InputStream in = new FileInputStream(path); OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            copy(in, out);
        } catch (Exception e) {
            LogUtil.showLog("copyFileToDownload", e.getMessage());
        }
    }

    /**
     * 图片存入系统相册
     */
    public static void refreshSystemImg(Context context, String path) {
        try {
            // insertImage copies the image into the media store under the file's name.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), path, new File(path).getName(), null);
        } catch (Exception e) {
            LogUtil.showLog("refreshSystemImg", e.getMessage());
        }
        // The scan broadcast is sent even if the insert failed.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }

    /**
     * 地图样式文件: 从 assets 复制到应用目录后返回路径
     */
    public static String backAMapStylePath(Context context, String assetName) {
        File file = new File(context.getFilesDir(), assetName);
        // The asset is copied only once; a later change to the asset is not picked up while the
        // file exists.
        if (!file.exists()) {
            try (InputStream in = context.getAssets().open(assetName); OutputStream out = new FileOutputStream(file)) {
                copy(in, out);
            } catch (Exception e) {
                return "";
            }
        }
        return file.getAbsolutePath();
    }

    static void copy(InputStream in, OutputStream out) throws java.io.IOException {
        byte[] buffer = new byte[8192];
        // Reads until read returns -1 at the end of the stream; closing the streams is left to the
        // caller.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
    }
}
