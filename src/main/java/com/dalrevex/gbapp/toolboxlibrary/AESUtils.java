/*
 * Encrypts and decrypts strings with AES in ECB mode with PKCS5 padding, using the UTF-8 bytes of
 * the caller's key directly as the AES key. Encryption returns the ciphertext as single-line
 * Base64, and decryption reverses this by Base64-decoding and then decrypting to UTF-8 text. Both
 * methods catch every exception, log its message and return an empty string, so a caller cannot
 * tell a failure from an empty result.
 */
package com.dalrevex.gbapp.toolboxlibrary;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {
    /**
     * 加解密算法/工作模式/填充方式
     */
    private static final String DEFAULT_CIPHER_ALGORITHM_PKCS = "AES/ECB/PKCS5Padding";
    /**
     * 定义编码格式
     */
    private static final String DEFAULT_CHARSET_NAME = "UTF-8";
    /**
     * 密钥算法
     */
    private static final String KEY_ALGORITHM = "AES";

    public static String ECBEncrypt(String requestStr, String key) {
        try {
            KeyGenerator kgen = KeyGenerator.getInstance("AES");
            kgen.init(128);
            Cipher cipher = Cipher.getInstance(DEFAULT_CIPHER_ALGORITHM_PKCS);
            byte[] byteContent = requestStr.getBytes(StandardCharsets.UTF_8);
            // The key's UTF-8 byte length must be 16, 24 or 32 for AES; any other length makes
            // init throw, which ends in the empty-string return.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), KEY_ALGORITHM));
            byte[] result = cipher.doFinal(byteContent);
            // Strips surrounding whitespace and any CR or LF so the result is always a single
            // line.
            return encode(result).trim().replace("\r", "").replace("\n", "");
        } catch (Exception e) {
            LogUtil.showLog("AESUtils ECBEncrypt", e.getMessage());
        }
        return "";
    }

    /**
     * AES解密
     */
    public static String ECBDesEncrypt(String requestStr, String key) {
        try {
            KeyGenerator kgen = KeyGenerator.getInstance("AES");
            kgen.init(128);
            Cipher cipher = Cipher.getInstance(DEFAULT_CIPHER_ALGORITHM_PKCS);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), KEY_ALGORITHM));
            // Invalid Base64, a wrong key or corrupted ciphertext throws here and yields an empty
            // string.
            byte[] result2 = cipher.doFinal(deCodeByte(requestStr));
            return new String(result2, DEFAULT_CHARSET_NAME);
        } catch (Exception e) {
            LogUtil.showLog("AESUtils ECBDesEncrypt", e.getMessage());
        }
        return "";
    }

    /**
     * 进行base64编码
     *
     * @param binaryData 需要编码的内容
     * @return String：返回编码后的内容
     */
    private static String encode(byte[] binaryData) {
        String encodedContent = Base64.encodeToString(binaryData, Base64.NO_WRAP);
        return encodedContent;
    }

    /**
     * 把base64字符串转字节数组
     */
    private static byte[] deCodeByte(String base64) {
        byte[] bts = Base64.decode(base64, Base64.NO_WRAP);
        return bts;
    }
}
