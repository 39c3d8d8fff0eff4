/*
 * Authentication key entry of a DID document: an id, a key type and a public key, with Lombok
 * accessors.
 */
package com.vellavel.sdk.protocol;

import lombok.Getter;
import lombok.Setter;

/**
 * DID 文档的认证公钥
 */
@Getter
@Setter
public class Authentication {

    private String id;

    private String type;

    private String publicKey;
}
