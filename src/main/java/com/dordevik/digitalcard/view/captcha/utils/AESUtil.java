/*
 * Encrypts a captcha value with a given key and returns the ciphertext as text.
 */
package com.dordevik.digitalcard.view.captcha.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** 验证码协议的 AES/ECB/PKCS5Padding 加密，密文为 Base64。 */
public class AESUtil {

    public static String encode(String content, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The key's UTF-8 bytes must number 16, 24 or 32; otherwise init fails, and the catch
            // rethrows the error as IllegalStateException.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            // A 5-byte content pads to 16 bytes, which gives 24 Base64 characters; NO_WRAP keeps
            // them on a single line.
            return Base64.encodeToString(cipher.doFinal(content.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
