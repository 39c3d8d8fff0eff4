/*
 * Holds a public key in two encodings as public string fields.
 */
package com.vellavel.sdk.domain;

/**
 * SM2 公钥：压缩点的二进制串与非压缩点的十六进制串
 */
public class RayDidPublicKey {

    public String publicKeyBin;

    public String publicKeyHex;
}
