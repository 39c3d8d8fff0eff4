/*
 * Credential fields with Lombok accessors; the validity bounds are plain strings, and proof is an
 * untyped Object, so any proof shape fits.
 */
package com.vellavel.sdk.protocol;

import lombok.Getter;
import lombok.Setter;

import java.util.List;

/**
 * 可验证凭证
 */
@Getter
@Setter
public class VerifiableCredential {

    private String id;

    private List<String> type;

    private String issuer;

    private String validFrom;

    private String validUntil;

    private CredentialSubject credentialSubject;

    private CredentialStatus credentialStatus;

    private RefreshService refreshService;

    private Object proof;
}
