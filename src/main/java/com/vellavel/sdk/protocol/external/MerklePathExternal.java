package com.vellavel.sdk.protocol.external;

import lombok.Getter;
import lombok.Setter;

import java.util.Map;
import java.util.TreeMap;

/**
 * @Description: 获取模版hash路恒的外部传递类
 */
@Getter
@Setter
public class MerklePathExternal {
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
    private Map<String, String>  chooseContent;
}
