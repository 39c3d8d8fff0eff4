package com.vellavel.sdk.protocol.external;

import com.vellavel.sdk.protocol.VerifiableCredential;

import lombok.Getter;
import lombok.Setter;

import java.util.LinkedHashMap;
import java.util.TreeMap;

/**
 * @Description: 生成发布凭证的外部传递类
 */
@Getter
@Setter
public class GeneratePublishCredentialExternal {
    /**
     * 凭证id
     */
    private String  id;
    /**
     * 随机种子
     */
    private String seed;
    /**
     * Merkle根节点hash
     */
    private String merkleRoot;
    /**
     * 自定义模板
     */
    private TreeMap<String, String> content;
    /**
     * 选择公开模板
     */
    private LinkedHashMap<String, String> chooseContent;
    /**
     * 原来构建好的Verifiable Credential的对象
     */
    private VerifiableCredential verifiableCredential;
}
