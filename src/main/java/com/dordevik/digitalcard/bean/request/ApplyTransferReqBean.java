/*
 * Lombok @Data gives this four-string request holder getters, setters, equals, hashCode and
 * toString.
 */
package com.dordevik.digitalcard.bean.request;

import lombok.Data;

@Data
public class ApplyTransferReqBean {
    private String did;
    private String fullName;
    private String transferTime;
    private String unionName;
}
