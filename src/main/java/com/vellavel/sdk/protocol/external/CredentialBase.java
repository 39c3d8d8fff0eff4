package com.vellavel.sdk.protocol.external;

import com.vellavel.sdk.enums.EncryptionEnum;

import lombok.Getter;
import lombok.Setter;

/**
 * 凭证基类
 */
@Getter
@Setter
public class CredentialBase {
    /**
     * 加密类型
     */
    private EncryptionEnum encryptionType;
    /**
     * 顺序
     */
    private int sort;
    /**
     * 私钥
     */
    private String privateHex;
}
