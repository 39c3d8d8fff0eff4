package com.vellavel.sdk;

import com.vellavel.sdk.protocol.SecretKey;

import java.util.Map;

/**
 * 加解密与签名策略
 */
public interface EncryptionStrategy {

    /**
     * 生成密钥，密钥放在 "publicKey" 下
     */
    Map<String, Object> generateKey();

    /**
     * 用私钥对 jsonString 签名
     */
    String applySignData(SecretKey secretKey);

    /**
     * 用公钥验签
     */
    boolean verifySignData(String publicKey, String data, String signData);

    /**
     * 加密数据
     */
    String applyDataEncryption(String key, String data);

    /**
     * 解密数据
     */
    String decryptionData(String key, String data);
}
