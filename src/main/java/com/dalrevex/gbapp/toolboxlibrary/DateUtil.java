/*
 * Formats dates as text with Locale.CHINA and the device's default time zone. A new
 * SimpleDateFormat is built on each call because that class is not thread-safe.
 */
package com.dalrevex.gbapp.toolboxlibrary;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化
 */
public class DateUtil {

    /**
     * 毫秒时间戳 -> yyyy-MM-dd, 不是数字时原样返回
     */
    public static String stampToDate(String stamp) {
        try {
            // A null or non-numeric stamp throws inside the try and falls back to the catch.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(Long.parseLong(stamp.trim())));
        } catch (Exception e) {
            return StringUtils.backDefaultStr(stamp, "");
        }
    }

    public static String DateToString() {
        // Gives the current time as yyyy-MM-dd HH:mm:ss.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
