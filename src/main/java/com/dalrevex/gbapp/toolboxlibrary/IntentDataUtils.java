/*
 * Reads typed extras from an Intent or a value from a Bundle, returning "", false, 0 or null when
 * the container is null or the key is missing.
 */
package com.dalrevex.gbapp.toolboxlibrary;

import android.content.Intent;
import android.os.Bundle;

/**
 * 取 Intent / Bundle 里的参数
 */
public class IntentDataUtils {

    public static String getStringData(Intent intent, String key) {
        // Blank values and the text "null" also come back as "", via StringUtils.backDefaultStr.
        return intent == null ? "" : StringUtils.backDefaultStr(intent.getStringExtra(key), "");
    }

    public static boolean getBooleanData(Intent intent, String key) {
        return intent != null && intent.getBooleanExtra(key, false);
    }

    public static int getIntData(Intent intent, String key) {
        return intent == null ? 0 : intent.getIntExtra(key, 0);
    }

    public static Object getBundleData(Bundle bundle, String key) {
        return bundle == null ? null : bundle.get(key);
    }
}
