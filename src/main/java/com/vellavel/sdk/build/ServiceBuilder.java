/*
 * Fills one DidDocument through chained calls and returns that same instance from build, so calls
 * made after build still change it.
 */
package com.vellavel.sdk.build;

import com.vellavel.sdk.protocol.Authentication;
import com.vellavel.sdk.protocol.DidDocument;
import com.vellavel.sdk.protocol.Service;

import java.util.ArrayList;
import java.util.List;

/**
 * 组装 DidDocument
 */
public class ServiceBuilder {

    private final DidDocument didDocument = new DidDocument();

    public ServiceBuilder buildId(String id) {
        didDocument.setId(id);
        return this;
    }

    public ServiceBuilder buildAuthentication(List<Authentication> authentications) {
        didDocument.setAuthentication(authentications);
        return this;
    }

    public ServiceBuilder buildService(Service service) {
        // The list is created on the first buildService call, so services pile up in call order.
        if (didDocument.getService() == null) {
            didDocument.setService(new ArrayList<>());
        }
        didDocument.getService().add(service);
        return this;
    }

    public DidDocument build() {
        return didDocument;
    }
}
