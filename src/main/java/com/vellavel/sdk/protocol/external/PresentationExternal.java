package com.vellavel.sdk.protocol.external;

import com.vellavel.sdk.enums.EncryptionEnum;

import lombok.Getter;
import lombok.Setter;

import java.util.LinkedList;

/**
 * 表现层
 */
@Getter
@Setter
public class PresentationExternal {

    /**
     * holderDid
     */
    private String holder;
    /**
     * 签名算法
     */
    private EncryptionEnum encryptionType;
    /**
     * 随机数
     */
    private int sort;
    /**
     * 私钥
     */
    private String privateHex;
    /**
     * vc组合列表
     */
    private LinkedList<Object> vcCombination;
}
