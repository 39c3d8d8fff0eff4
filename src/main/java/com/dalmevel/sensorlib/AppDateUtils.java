/*
 * Converts between date strings and epoch milliseconds using SimpleDateFormat patterns. Each call
 * builds a new formatter, which uses the default time zone.
 */
package com.dalmevel.sensorlib;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AppDateUtils{
    public static final String PATTERN_FORMAT_YMD = "yyyyMMdd";

    public static long dateStringBackLongtime(String timeStr, String format) {
        long time = 0;
        try {
            SimpleDateFormat sf = new SimpleDateFormat(format);
            Date date = sf.parse(timeStr);
            time = date.getTime();
        }catch (Exception e){
            e.printStackTrace();
        }
        // If parsing fails for any reason, including a null string or pattern, the stack trace is
        // printed and 0 is returned.
        return time;
    }

    /**
     *获取 今天的日期字符串
     * @return 按 format 格式化的今天日期
     */

    public static String backTodayYMD(String format) {
        Date today= new Date();
        SimpleDateFormat dateFormat=new SimpleDateFormat(format);
        String todayStr=dateFormat.format(today);

        return todayStr;
    }

}
