/*
 * Context lists for DID documents, credentials and presentations; the credential and presentation
 * lists hold the same single entry, and Arrays.asList makes each list fixed-size.
 */
package com.vellavel.sdk.constant;

import java.util.Arrays;
import java.util.List;

/**
 * DID 协议的 JSON-LD 上下文
 */
public class DidConstant {

    public static final List<String> didDocumentContent = Arrays.asList("https://www.w3.org/ns/did/v1");

    public static final List<String> CredentialContent = Arrays.asList("https://www.w3.org/2018/credentials/v1");

    public static final List<String> PresentationContent = Arrays.asList("https://www.w3.org/2018/credentials/v1");
}
