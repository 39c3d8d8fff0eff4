/*
 * Returns a new strategy instance on each call: RAY_SM2 gives SM2EncryptionStrategy and RAY_SM4
 * gives SM4EncryptionStrategy, while a null argument makes the switch throw NullPointerException.
 */
package com.vellavel.sdk;

import com.vellavel.sdk.enums.EncryptionEnum;
import com.vellavel.sdk.impl.SM2EncryptionStrategy;
import com.vellavel.sdk.impl.SM4EncryptionStrategy;

/**
 * 按算法取加解密策略
 */
public class EncryptionContext {

    public static EncryptionStrategy getEncryptionStrategy(EncryptionEnum encryptionEnum) {
        switch (encryptionEnum) {
            case RAY_SM2:
                return new SM2EncryptionStrategy();
            case RAY_SM4:
                return new SM4EncryptionStrategy();
            default:
                throw new IllegalArgumentException("不支持的算法: " + encryptionEnum);
        }
    }
}
