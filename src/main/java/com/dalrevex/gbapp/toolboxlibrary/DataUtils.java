/*
 * Formats doubles as plain decimal text through BigDecimal, so results never use exponent
 * notation.
 */
package com.dalrevex.gbapp.toolboxlibrary;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 数字格式化
 */
public class DataUtils {

    /**
     * value / divisor, 保留一位小数
     */
    public static String roundOne(double value, float divisor) {
        // For example, 1536 / 1024 gives "1.5", and 2.25 gives "2.3" with HALF_UP. A zero divisor
        // gives an infinite or NaN quotient, and BigDecimal.valueOf throws NumberFormatException.
        return BigDecimal.valueOf(value / divisor).setScale(1, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * 保留 scale 位小数(舍去多余位)
     */
    public static String formatPriceToString(double price, int scale) {
        // Going through String.valueOf starts from the shortest decimal form. At scale 2, 19.99
        // gives "19.99", while new BigDecimal(19.99) would start just below 19.99 and truncate to
        // "19.98".
        return new BigDecimal(String.valueOf(price)).setScale(scale, RoundingMode.DOWN).toPlainString();
    }
}
