/*
 * Gives the MD5 digest of a string's UTF-8 bytes as fixed-width hex.
 */
package com.example.templateJava.utils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Utils {
    /** MD5 of the UTF-8 text, 32 lower-case hex digits. */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // The sign argument 1 reads the digest as a positive number, and %032x restores
            // leading zeros: a digest starting with byte 00 would otherwise print 30 digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
