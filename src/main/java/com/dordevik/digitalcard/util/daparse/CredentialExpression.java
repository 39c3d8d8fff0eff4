/*
 * A leaf node of a parsed expression: one credential type as written, its optional marker, and its
 * disclosed fields.
 */
package com.dordevik.digitalcard.util.daparse;

import java.util.List;

/** 一种凭证：opt 为 "!" 时可选；attributes 为只披露的字段（可为 null）。 */
public class CredentialExpression implements Expression {
    private final String type;
    private final String opt;
    /**
     * Null when no brackets follow the type; otherwise a list with at least one name.
     */
    private final List<String> attributes;

    public CredentialExpression(String type, String opt, List<String> attributes) {
        this.type = type;
        this.opt = opt;
        this.attributes = attributes;
    }

    public String getType() {
        return type;
    }

    public String getOpt() {
        return opt;
    }

    public List<String> getAttributes() {
        return attributes;
    }
}
