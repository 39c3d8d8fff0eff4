/*
 * Formats a millisecond timestamp as year-month-day in the default time zone.
 */
package com.dordevik.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /** 毫秒时间戳 → "yyyy-MM-dd"。 */
    public static String stampYMDToDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }
}
