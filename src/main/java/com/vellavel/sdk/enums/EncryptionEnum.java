package com.vellavel.sdk.enums;

/**
 * 加密算法
 */
public enum EncryptionEnum {
    /**
     * 国密SM2 非对称
     */
    RAY_SM2,
    /**
     * 国密SM4 对称
     */
    RAY_SM4
}
