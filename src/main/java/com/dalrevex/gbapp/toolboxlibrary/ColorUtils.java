/*
 * Parses "#RRGGBB", "#AARRGGBB" or a color name after trimming, and gives defaultColor for null or
 * unparsable input.
 */
package com.dalrevex.gbapp.toolboxlibrary;

import android.graphics.Color;

/**
 * 颜色字符串转颜色值
 */
public class ColorUtils {

    public static int backColor(String color, int defaultColor) {
        try {
            return Color.parseColor(color.trim());
        } catch (Exception e) {
            return defaultColor;
        }
    }
}
