/*
 * Chain identifiers whose method and code, read through the Lombok getters, become the second and
 * third parts of a DID.
 */
package com.vellavel.sdk.enums;

import lombok.Getter;

/**
 * DID 所在的链：did:{method}:{code}:...
 */
@Getter
public enum ChainEnum {
    RAY_UNION_CHAIN("acftuid", "1");

    private final String method;
    private final String code;

    ChainEnum(String method, String code) {
        this.method = method;
        this.code = code;
    }
}
