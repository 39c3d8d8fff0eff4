/*
 * Maps service-type keys to the type names placed in DID document services.
 */
package com.vellavel.sdk.enums;

/**
 * DID 文档中的服务类型
 */
public enum ServiceEnum {
    VERIFIABLE_CREDENTIAL_SERVICE("0", "VerifiableCredentialService");

    private final String key;
    private final String value;

    ServiceEnum(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * 按 key 取服务类型，没有则为 null
     */
    public static String getValueByKey(String key) {
        // This is a linear scan; an unknown or null key falls through to null, since
        // String.equals(null) is false.
        for (ServiceEnum serviceEnum : values()) {
            if (serviceEnum.key.equals(key)) {
                return serviceEnum.value;
            }
        }
        return null;
    }
}
