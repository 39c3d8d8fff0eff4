/*
 * Response holder of did, url and vcVersion strings, with Lombok-generated accessors.
 */
package com.dordevik.digitalcard.bean.response;

import lombok.Data;

@Data
public class VerifyRspBean {
    private String did;
    private String url;
    private String vcVersion;
}
