/*
 * Makes DID strings for a chain, and passes DID documents to DidUtils to be serialised.
 */
package com.vellavel.sdk.impl;

import cn.hutool.core.util.RandomUtil;
import cn.hutool.crypto.SmUtil;

import com.vellavel.sdk.enums.ChainEnum;
import com.vellavel.sdk.protocol.DidDocument;
import com.vellavel.sdk.utils.DidUtils;

/**
 * DID 与 DID 文档
 */
public class DidServer {

    /**
     * 生成 DID：did:{method}:{链}:{随机数的SM3}:version1.0
     */
    public String generateDid(ChainEnum chainEnum) {
        // The hash input appends 32 random characters to DidUtils.createID(); for RAY_UNION_CHAIN
        // the result reads did:acftuid:1:<SM3 hex>:version1.0.
        String hash = SmUtil.sm3(DidUtils.createID() + RandomUtil.randomString(32));
        return "did:" + chainEnum.getMethod() + ":" + chainEnum.getCode() + ":" + hash + ":version1.0";
    }

    public String generateDidDocument(DidDocument didDocument) {
        return DidUtils.generateDidDocument(didDocument);
    }
}
