/*
 * Derives key material as a 512-character bit string using HMAC-SHA512 and converts between bit
 * strings and lowercase hex. HmacSha512 hashes, then hands its digest to getBinByBigInteger for
 * zero-padding. The two conversion methods behave the same as those in HexUtils: whole bytes only,
 * four bits per hex digit, and an empty string for empty or misaligned input.
 */
package com.vellavel.sdk.utils;

import cn.hutool.core.util.StrUtil;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.pqc.math.linearalgebra.ByteUtils;

public class RayDidKeyUtil{
    /**
     * 生成对称的HmacSha512加密Key
     *
     * @param message 种子数据
     * @param key     密钥
     * @return 结果
     */
    public static String HmacSha512(String message, String key) {
        // The key and the message are both encoded as UTF-8 bytes before use.
        byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
        Mac mac = null;
        try {
            mac = Mac.getInstance("HmacSHA512");
            mac.init(new SecretKeySpec(keyBytes, "HmacSHA512"));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        byte[] bytes = mac.doFinal(message.getBytes(StandardCharsets.UTF_8));
        String ret = ByteUtils.toHexString(bytes);
        // The 64-byte digest is read as a non-negative number through its hex form, then padded to
        // 512 bits, so leading zero bits survive in the result.
        return getBinByBigInteger(new BigInteger(ret, 16), 512);
    }

    /**
     * 将 java.math.BigInteger 转换为二进制字符串
     *
     * @param bigInteger   大整数
     * @param lengthOfZero 长度
     * @return 结果
     */
    public static  String getBinByBigInteger(BigInteger bigInteger, int lengthOfZero) {
        String result = bigInteger.toString(2);
        // 二进制补齐位
        for (int i = lengthOfZero - result.length(); i > 0; i--) {
            result = "0" + result;
        }
        return result;
    }

    /**
     * 二进制转十六进制
     *
     * @param binaryString 字符串
     * @return 转换结果
     */
    public static String toHexString(String binaryString) {

        // Requires whole bytes of input and maps each group of four bits to one lowercase hex
        // digit.
        if(StrUtil.isEmpty(binaryString)||binaryString.length()%8!=0){
            return "";
        }
        StringBuilder hexRet = new StringBuilder();

        for (int i = 0; i < binaryString.length(); i += 4){
            int sum = 0;
            for (int j = 0; j < 4; j++) {
                int m = i + j;
                sum += Integer.parseInt(binaryString.substring(m, m + 1)) << (4 - j - 1);
            }
            hexRet.append(Integer.toHexString(sum));
        }
        return hexRet.toString();
    }

    /**
     * 十六进制转二进制
     *
     * @param hexString 字符串
     * @return 2进制字符串
     */
    public  static String toBinString(String hexString){
        if(StrUtil.isEmpty(hexString)||hexString.length()%2!=0){
            return "";
        }
        StringBuilder binaryString = new StringBuilder();
        for (int i = 0; i < hexString.length(); i++) {
            // Each hex digit becomes exactly four bits, so "f0" gives "11110000".
            String tmp = "0000" + Integer.toBinaryString(Integer.parseInt(hexString.substring(i, i + 1), 16));
            binaryString.append(tmp.substring(tmp.length() - 4));
        }

        return  binaryString.toString();
    }
}
