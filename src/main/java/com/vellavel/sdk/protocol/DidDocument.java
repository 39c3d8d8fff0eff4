/*
 * DID document data, an id plus authentication and service lists, filled by ServiceBuilder through
 * the Lombok setters.
 */
package com.vellavel.sdk.protocol;

import lombok.Getter;
import lombok.Setter;

import java.util.List;

/**
 * DID 文档
 */
@Getter
@Setter
public class DidDocument {

    private String id;

    private List<Authentication> authentication;

    private List<Service> service;
}
