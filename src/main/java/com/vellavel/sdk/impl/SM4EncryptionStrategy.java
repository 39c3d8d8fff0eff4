/*
 * Uses SM4 with a 128-bit key passed as Base64: generateKey draws 16 bytes from SecureRandom, and
 * encryption and decryption decode the key and use Hutool's SM4 with Base64 ciphertext. Signing
 * and verifying throw.
 */
package com.vellavel.sdk.impl;

import cn.hutool.core.codec.Base64;
import cn.hutool.core.util.RandomUtil;
import cn.hutool.crypto.SmUtil;

import com.vellavel.sdk.EncryptionStrategy;
import com.vellavel.sdk.protocol.SecretKey;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * 国密SM4：128 位密钥（Base64），密文为 Base64
 */
public class SM4EncryptionStrategy implements EncryptionStrategy {

    @Override
    public Map<String, Object> generateKey() {
        Map<String, Object> keyMap = new HashMap<>();
        byte[] keyBytes = new byte[16];
        new SecureRandom().nextBytes(keyBytes);
        // Stored under publicKey even though the key is symmetric, because that is the name the
        // interface's generateKey uses.
        keyMap.put("publicKey", Base64.encode(keyBytes));
        return keyMap;
    }

    @Override
    public String applySignData(SecretKey secretKey) {
        throw new UnsupportedOperationException("SM4 不支持签名");
    }

    @Override
    public boolean verifySignData(String publicKey, String data, String signData) {
        throw new UnsupportedOperationException("SM4 不支持验签");
    }

    @Override
    public String applyDataEncryption(String key, String data) {
        // The decoded key must be 16 bytes, the SM4 key size.
        return SmUtil.sm4(Base64.decode(key)).encryptBase64(data);
    }

    @Override
    public String decryptionData(String key, String data) {
        return SmUtil.sm4(Base64.decode(key)).decryptStr(data);
    }
}
