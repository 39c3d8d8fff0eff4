/*
 * Credential status entry: an id and a type, with Lombok accessors.
 */
package com.vellavel.sdk.protocol;

import lombok.Getter;
import lombok.Setter;

/**
 * 凭证状态查询地址
 */
@Getter
@Setter
public class CredentialStatus {

    private String id;

    private String type;
}
