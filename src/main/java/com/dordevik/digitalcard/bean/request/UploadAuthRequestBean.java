/*
 * Request holder of nine string fields, from applyDid to authenticationSecretKeyId. Lombok @Data
 * supplies getters, setters, equals, hashCode and toString over every field.
 */
package com.dordevik.digitalcard.bean.request;

import lombok.Data;

@Data
public class UploadAuthRequestBean {
    private String applyDid;
    private String applySecretKeyId;
    private String authorizationDid;
    private String authorizationData;
    private String encryptSymmetricKey;
    private String uuidServiceCode;
    private String authenticationCode;
    private String authenticationCodeSignature;
    private String authenticationSecretKeyId;
}
