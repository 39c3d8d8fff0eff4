/*
 * A presentation as PresentationServer fills it: credentials in a LinkedList of untyped entries,
 * and proof set to a map only after signing.
 */
package com.vellavel.sdk.protocol;

import lombok.Getter;
import lombok.Setter;

import java.util.LinkedList;
import java.util.List;

/**
 * 可验证表述
 */
@Getter
@Setter
public class VerifiablePresentation {

    private String id;

    private String holder;

    private List<String> type;

    private LinkedList<Object> verifiableCredential;

    private Object proof;
}
