/*
 * Service entry of a DID document; the no-argument constructor lets setters fill it, and the
 * three-argument one sets id, type and endpoint at once.
 */
package com.vellavel.sdk.protocol;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * DID 文档的服务
 */
@Getter
@Setter
@NoArgsConstructor
public class Service {

    private String id;

    private String type;

    private String serviceEndpoint;

    public Service(String id, String type, String serviceEndpoint) {
        this.id = id;
        this.type = type;
        this.serviceEndpoint = serviceEndpoint;
    }
}
