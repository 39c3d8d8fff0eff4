/*
 * Uses SM2 through Hutool: signing and decryption build an instance from a private key, and
 * verification and encryption build one from a hex public point. Signatures and ciphertexts are
 * hex, and generateKey only throws.
 */
package com.vellavel.sdk.impl;

import cn.hutool.core.util.HexUtil;
import cn.hutool.crypto.ECKeyUtil;
import cn.hutool.crypto.asymmetric.KeyType;
import cn.hutool.crypto.asymmetric.SM2;

import com.vellavel.sdk.EncryptionStrategy;
import com.vellavel.sdk.protocol.SecretKey;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * 国密SM2：SM3withSM2 签名（十六进制），C1C3C2 加密（十六进制）
 */
public class SM2EncryptionStrategy implements EncryptionStrategy {

    @Override
    public Map<String, Object> generateKey() {
        throw new UnsupportedOperationException("SM2 密钥由助记词派生");
    }

    @Override
    public String applySignData(SecretKey secretKey) {
        SM2 sm2 = new SM2(ECKeyUtil.toSm2PrivateParams(secretKey.getPrivateKey()), null);
        return HexUtil.encodeHexStr(sm2.sign(secretKey.getJsonString().getBytes(StandardCharsets.UTF_8)));
    }

    @Override
    public boolean verifySignData(String publicKey, String data, String signData) {
        try {
            // Any runtime failure, such as bad hex or an invalid point, gives false instead of an
            // exception.
            return publicSm2(publicKey).verify(data.getBytes(StandardCharsets.UTF_8), HexUtil.decodeHex(signData));
        } catch (RuntimeException e) {
            return false;
        }
    }

    @Override
    public String applyDataEncryption(String key, String data) {
        return publicSm2(key).encryptHex(data, KeyType.PublicKey);
    }

    @Override
    public String decryptionData(String key, String data) {
        SM2 sm2 = new SM2(ECKeyUtil.toSm2PrivateParams(key), null);
        return sm2.decryptStr(data, KeyType.PrivateKey);
    }

    /**
     * 公钥为非压缩点的十六进制；SM2Algorithm 去掉了开头的 0（129 位），这里补回
     */
    private static SM2 publicSm2(String publicKeyHex) {
        // An odd length gets its leading 0 back, so 129 digits become 130; 128 digits lack the
        // point prefix, so 04 is added, which also gives 130.
        String q = publicKeyHex.length() % 2 == 1 ? "0" + publicKeyHex : publicKeyHex;
        if (q.length() == 128) {
            q = "04" + q;
        }
        return new SM2(null, ECKeyUtil.toSm2PublicParams(q));
    }
}
