package com.vellavel.sdk.protocol;

import lombok.Getter;
import lombok.Setter;

/**
 * Merkle证书
 */
@Getter
@Setter
public class MerkleCertificate {

    /**
     * 随机种子
     */
    private String seed;

    /**
     * Merkle节点树根
     */
    private String merkleRoot;

    /**
     * Merkle根签名
     */
    private String rootSignature;

    /**
     * 签名算法
     */
    private String signMethod;

    /**
     * content数据的索引
     */
    private String dataIndex;

    /**
     * 兄弟节点
     */
    private String merklesibling;

    /**
     * 随机盐
     */
    private String salt;
}
