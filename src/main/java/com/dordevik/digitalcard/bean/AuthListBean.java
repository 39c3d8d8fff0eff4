/*
 * A serializable Lombok data class with a no-argument constructor and a two-field constructor.
 */
package com.dordevik.digitalcard.bean;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

/** 一条授权记录。 */
@Data
@NoArgsConstructor
public class AuthListBean implements Serializable {
    private String did;
    private String vcType;
    private String authCode;
    private String appName;
    private long authDate;
    private String msg;
    private int status;
    private String vp;
    private java.util.List<AuthCodeTypeBean> authType;

    /**
     * Sets only did and vcType. Every other field keeps its default, for example status 0 and
     * authDate 0.
     */
    public AuthListBean(String did, String vcType) {
        this.did = did;
        this.vcType = vcType;
    }
}
