/*
 * Builds a new DID string from the chain's method and code plus an SM3 hash of the current time
 * and fresh random bytes.
 */
package com.dordevik.digitalcard.util;

import com.vellavel.sdk.enums.ChainEnum;

import java.security.SecureRandom;

import cn.hutool.core.util.HexUtil;
import cn.hutool.crypto.SmUtil;

/** 在 DidServer 不可用的系统版本上生成 DID，格式与 SDK 相同。 */
public class DidUtil {

    public static String createDID(ChainEnum chain) {
        byte[] random = new byte[32];
        new SecureRandom().nextBytes(random);
        // The hash input is the millisecond time followed by the random bytes written as hex.
        String hash = SmUtil.sm3(System.currentTimeMillis() + HexUtil.encodeHexStr(random));
        return "did:" + chain.getMethod() + ":" + chain.getCode() + ":" + hash + ":version1.0";
    }
}
