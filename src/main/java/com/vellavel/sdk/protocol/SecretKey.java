/*
 * Input to applySignData: the private key and the JSON text to be signed.
 */
package com.vellavel.sdk.protocol;

import lombok.Getter;
import lombok.Setter;

/**
 * 签名用的私钥与待签数据
 */
@Getter
@Setter
public class SecretKey {

    private String privateKey;

    private String jsonString;
}
