/*
 * Holds a credential subject: the holder DID, protocol version, key-sorted statement content,
 * published entries as an ordered list of key-sorted maps, and a Merkle certificate, with Lombok
 * accessors.
 */
package com.vellavel.sdk.protocol;

import lombok.Getter;
import lombok.Setter;

import java.util.LinkedList;
import java.util.SortedMap;
import java.util.TreeMap;

@Getter
@Setter
public class CredentialSubject {
    /**
     * 持证人DID
     */
    private String id;

    /**
     * 协议版本号
     */
    private String version;

    /**
     * 主体陈述信息
     */
    private SortedMap<String, String> content;

    /**
     * 源凭证(即公开部分的验证密钥)
     */
    private LinkedList<TreeMap<String, Object>> publish;

    /**
     * Merkle证书
     */
    private MerkleCertificate merkleCertificate;
}
