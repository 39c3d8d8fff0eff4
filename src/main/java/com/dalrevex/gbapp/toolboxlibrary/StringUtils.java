/*
 * String helpers for emptiness checks, URL inspection, masking of phone numbers, names and ids,
 * collapsing weekday runs, and shortening area names. Most begin with isStringToNUll, which counts
 * null, whitespace-only text and "null" in any letter case as empty, and then return "" or the
 * input unchanged.
 */
package com.dalrevex.gbapp.toolboxlibrary;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * The array order gives weekday indices 0 to 6 for dayIndex; 周日 is last, so a run wrapping
     * from 周日 to 周一 does not count as consecutive.
     */
    private static final String[] WEEK_DAYS = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    /**
     * null、空白或 "null" 都算空
     */
    public static boolean isStringToNUll(String str) {
        return str == null || str.trim().isEmpty() || "null".equalsIgnoreCase(str.trim());
    }

    public static boolean isBlank(String str) {
        return str == null || str.trim().isEmpty();
    }

    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }

    public static String backDefaultStr(String str, String defaultStr) {
        // e.g. " NULL " or "   " returns defaultStr, while "abc" is returned unchanged.
        return isStringToNUll(str) ? defaultStr : str;
    }

    public static boolean checkIsH5Url(String url) {
        return !isStringToNUll(url) && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /**
     * url 的路径(去掉参数)是否以该文件类型结尾
     */
    public static boolean checkIsHasFileTypeUrl(String url, String fileType) {
        if (isStringToNUll(url) || isStringToNUll(fileType)) {
            return false;
        }
        String path = url.split("[?#]")[0].toLowerCase();
        return path.endsWith("." + fileType.toLowerCase());
    }

    /**
     * 是否是要交给系统打开的下载地址(安装包)
     */
    public static boolean checkUrl(String url) {
        return checkIsHasFileTypeUrl(url, "apk");
    }

    /**
     * 手机号中间四位隐藏: 138****1234
     */
    public static String cutPhoneToShow(String phone) {
        if (isStringToNUll(phone) || phone.length() < 11) {
            return backDefaultStr(phone, "");
        }
        // Keeps the first three and last four characters, e.g. "13812341234" becomes
        // "138****1234"; shorter input is returned as is.
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /**
     * 小于 10 前面补 0
     */
    public static String fill10(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    /**
     * 连续三天及以上的 "周一,周二,周三" 写成 "周一至周三"
     */
    public static String filterOpenDay(String week) {
        if (isStringToNUll(week)) {
            return "";
        }
        // Each match is a comma-joined run of two or more weekdays; only runs of three or more
        // consecutive days collapse, so "周一,周二,周三" becomes "周一至周三", while "周六,周日" and "周一,周二,周四"
        // stay unchanged.
        Matcher matcher = Pattern.compile("周[一二三四五六日](,周[一二三四五六日])+").matcher(week);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            String[] days = matcher.group().split(",");
            boolean continuous = days.length >= 3;
            for (int i = 1; i < days.length && continuous; i++) {
                continuous = dayIndex(days[i]) == dayIndex(days[i - 1]) + 1;
            }
            String show = continuous ? days[0] + "至" + days[days.length - 1] : matcher.group();
            matcher.appendReplacement(sb, show);
        }
        // appendReplacement copies the text between matches, and appendTail adds whatever follows
        // the last match.
        matcher.appendTail(sb);
        return sb.toString().trim();
    }

    private static int dayIndex(String day) {
        for (int i = 0; i < WEEK_DAYS.length; i++) {
            if (WEEK_DAYS[i].equals(day)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 姓名只显示最后一个字
     */
    public static String hideName(String name) {
        if (isStringToNUll(name) || name.length() < 2) {
            return backDefaultStr(name, "");
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < name.length() - 1; i++) {
            sb.append('*');
        }
        // Every character but the last becomes *, e.g. "ABC" gives "**C"; a single character is
        // returned unchanged.
        return sb.append(name.charAt(name.length() - 1)).toString();
    }

    /**
     * 卡包授权二维码: 以 "\\" 分隔的至少五段, 第四段是二维码 id
     */
    public static boolean isKBDidAuth(String qrContent) {
        // The Java literal is a regex matching two literal backslashes; more than four parts means
        // at least five segments, and split drops trailing empty segments before counting.
        return !isStringToNUll(qrContent) && qrContent.split("\\\\\\\\").length > 4;
    }

    /**
     * 长 did 只显示头尾
     */
    public static String subStrDidToShow(String did) {
        if (isStringToNUll(did) || did.length() <= 20) {
            return backDefaultStr(did, "");
        }
        // Ids longer than 20 characters keep the first 10 and the last 8, so a 30-character id
        // shows as 10 + "..." + 8 characters.
        return did.substring(0, 10) + "..." + did.substring(did.length() - 8);
    }

    /**
     * 去掉首尾的分隔符
     */
    public static String subStringData(String data, String separator) {
        if (isStringToNUll(data)) {
            return "";
        }
        // The loops remove repeated separators, so ",,a,b,," with "," gives "a,b".
        while (data.startsWith(separator)) {
            data = data.substring(separator.length());
        }
        while (data.endsWith(separator)) {
            data = data.substring(0, data.length() - separator.length());
        }
        return data;
    }

    /**
     * 地区名的简称: 去掉 省/市/自治区/特别行政区 等后缀
     */
    public static String backSuoXie(String areaName) {
        if (isStringToNUll(areaName)) {
            return "";
        }
        // Anchored at the end, so one trailing suffix is removed: "广西壮族自治区" gives "广西" and "北京市"
        // gives "北京".
        return areaName.replaceAll("(维吾尔自治区|壮族自治区|回族自治区|自治区|特别行政区|省|市)$", "");
    }
}
