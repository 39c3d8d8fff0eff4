/*
 * Pairs one requested credential type with its matching data strings.
 */
package com.dordevik.digitalcard.bean;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;

/** 一种要求的凭证与满足它的本地凭证数据。 */
@Data
@AllArgsConstructor
public class AuthTypeVcDataBean implements Serializable {
    private List<String> vcData;
    private AuthCodeTypeBean codeType;

    /**
     * A null-safe shortcut that returns null when codeType is unset.
     */
    public String getVcType() {
        return codeType == null ? null : codeType.getType();
    }
}
