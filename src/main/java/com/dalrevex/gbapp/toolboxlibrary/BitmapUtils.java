/*
 * Bitmap helpers, plus the MD5 hashing that other classes use for file names. cropBitmapWithSize
 * and changeBitmapSize make new bitmaps from a source. base64ToBitmap decodes text that may carry
 * a data-URL prefix. Both thumbnail entry points decode an image and pass it to bitmapTo32Kb,
 * which re-encodes ever smaller JPEGs.
 */
package com.dalrevex.gbapp.toolboxlibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;

/**
 * 图片: 裁剪、缩放、Base64、压成分享缩略图
 */
public class BitmapUtils {

    public static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            // Each digest byte becomes two lowercase hex digits, so the result is always 32
            // characters.
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // Fallback when MD5 is unavailable: the array hash as decimal text, which can be
            // negative and collides more easily.
            return String.valueOf(java.util.Arrays.hashCode(data));
        }
    }

    /**
     * 居中裁出 width:height 的比例
     */
    public static Bitmap cropBitmapWithSize(Bitmap bitmap, int width, int height) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int cropW = w;
        // Starts with the full width and the matching height; if that is too tall, the full height
        // is used instead. For example, 1000x800 cropped to 1:1: cropH 1000 > 800, so cropH is
        // 800, cropW is 800 and the offset is (100, 0). width must be nonzero.
        int cropH = w * height / width;
        if (cropH > h) {
            cropH = h;
            cropW = h * width / height;
        }
        return Bitmap.createBitmap(bitmap, (w - cropW) / 2, (h - cropH) / 2, cropW, cropH);
    }

    public static Bitmap changeBitmapSize(Bitmap bitmap, int width, int height) {
        // createScaledBitmap rejects sizes of zero or less, so each side is at least 1.
        return Bitmap.createScaledBitmap(bitmap, Math.max(width, 1), Math.max(height, 1), true);
    }

    public static Bitmap base64ToBitmap(String base64) {
        // Strips a data-URL prefix such as "data:image/png;base64," by keeping only what follows
        // the first comma.
        String data = base64.contains(",") ? base64.substring(base64.indexOf(',') + 1) : base64;
        byte[] bytes = Base64.decode(data, Base64.DEFAULT);
        // Returns null when the bytes are not a decodable image; invalid Base64 text throws
        // IllegalArgumentException from decode.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * 微信分享缩略图不能超过 32KB: 逐步缩小直到小于 32KB
     */
    public static byte[] fileTo32Kb(Context context, String path) {
        return bitmapTo32Kb(BitmapFactory.decodeFile(path));
    }

    public static byte[] imgResToByte(Context context, int res) {
        return bitmapTo32Kb(BitmapFactory.decodeResource(context.getResources(), res));
    }

    private static byte[] bitmapTo32Kb(Bitmap bitmap) {
        // An undecodable file or resource gives an empty array.
        if (bitmap == null) {
            return new byte[0];
        }
        byte[] bytes;
        int size = 150;
        do {
            // The width starts at 150 pixels and the height keeps the aspect ratio, so 1200x800
            // gives 150x100. A smaller source is scaled up.
            Bitmap thumb = Bitmap.createScaledBitmap(bitmap, size, Math.max(1, size * bitmap.getHeight() / Math.max(1, bitmap.getWidth())), true);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            thumb.compress(Bitmap.CompressFormat.JPEG, 80, out);
            bytes = out.toByteArray();
            // Each pass shrinks the width by a quarter with integer division: 150, 112, 84, 63,
            // 47, 35, 26, 19, 14. After 14 the next value is 10, which ends the loop, so the last
            // result can still exceed 32KB.
            size = size * 3 / 4;
        } while (bytes.length > 32 * 1024 && size > 10);
        return bytes;
    }
}
