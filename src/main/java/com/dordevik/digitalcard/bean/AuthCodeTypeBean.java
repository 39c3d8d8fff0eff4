/*
 * A serializable Lombok model of one requested credential type. It has a require flag, a needOpt
 * level and a list of sub-properties.
 */
package com.dordevik.digitalcard.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/** 授权码要求的一种凭证：needOpt 1 必需、2 可选；chooseProperty 为只披露的字段。 */
@Data
public class AuthCodeTypeBean implements Serializable {
    private String type;
    private boolean require;
    private int needOpt;
    private List<SubProperty> chooseProperty;

    /**
     * Sets only type and require, so needOpt stays 0 and chooseProperty stays null.
     */
    public AuthCodeTypeBean(String type, boolean require) {
        this.type = type;
        this.require = require;
    }

    @Data
    public static class SubProperty implements Serializable {
        private String name;
        private String cnName;
    }
}
