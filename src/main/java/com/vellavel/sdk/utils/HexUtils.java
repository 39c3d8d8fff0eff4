/*
 * Converts between bit strings made of '0' and '1' characters and lowercase hexadecimal, where
 * each hex digit stands for four bits. Both directions return an empty string for empty input or
 * input that is not whole bytes.
 */
package com.vellavel.sdk.utils;

import cn.hutool.core.util.StrUtil;

/**
 * 二进制与十六进制的转换
 *<p>每个16进制数 转 4位2进制</p>
 */
public class HexUtils {
    /**
     * 二进制转十六进制
     */
    public    static String  toHexString(String binaryString){

        // Input must cover whole bytes, meaning a multiple of 8 bits.
        if(StrUtil.isEmpty(binaryString)||binaryString.length()%8!=0){
            return "";
        }
        StringBuilder hexRet = new StringBuilder();

        for (int i = 0; i < binaryString.length(); i += 4){
            int sum = 0;
            for (int j = 0; j < 4; j++) {
                int m = i + j;
                // Reads each group of four characters as a nibble with the most significant bit
                // first, so "10100001" gives "a" then "1", producing "a1".
                sum += Integer.parseInt(binaryString.substring(m, m + 1)) << (4 - j - 1);
            }
            hexRet.append(Integer.toHexString(sum));
        }
        return hexRet.toString();
    }

    /**
     * 十六进制转二进制
     */
    public    static String  fromHexString(String hexString){
        if(StrUtil.isEmpty(hexString)||hexString.length()%2!=0){
            return "";
        }
        StringBuilder binaryString = new StringBuilder();
        for (int i = 0; i < hexString.length(); i++) {
            // Prefixing "0000" and keeping the last four characters left-pads each digit to four
            // bits, so "1" becomes "0001" and "a" becomes "1010".
            String tmp = "0000" + Integer.toBinaryString(Integer.parseInt(hexString.substring(i, i + 1), 16));
            binaryString.append(tmp.substring(tmp.length() - 4));
        }

        return  binaryString.toString();
    }
}
