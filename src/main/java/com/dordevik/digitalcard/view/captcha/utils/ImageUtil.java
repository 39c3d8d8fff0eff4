/*
 * Static helpers backed by BitmapFactory; neither one scales or caches the Bitmap it returns.
 */
package com.dordevik.digitalcard.view.captcha.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

/** 验证码图片：资源或 Base64 → Bitmap。 */
public class ImageUtil {

    public static Bitmap getBitmap(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /** Base64（可带 "data:image/png;base64," 前缀）→ Bitmap；无法解码时为 null。 */
    public static Bitmap base64ToBitmap(String base64) {
        if (base64 == null) {
            return null;
        }
        // With no comma, indexOf gives -1 and substring(0) keeps the whole string; with a data-URI
        // prefix, only the part after the comma is decoded.
        byte[] bytes = Base64.decode(base64.substring(base64.indexOf(',') + 1), Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
