/*
 * Lombok generates the accessors, equals and hashCode, and a constructor taking private key,
 * public key and path in that order.
 */
package com.dordevik.digitalcard.util.key;

import lombok.AllArgsConstructor;
import lombok.Data;

/** 一个 SM2 密钥对（十六进制）与其派生路径。 */
@Data
@AllArgsConstructor
public class KeyBean {
    private String privateHex;
    private String publicHex;
    private String path;
}
