/*
 * Request holder for applicantDid, hash and sign strings, with Lombok-generated accessors.
 */
package com.dordevik.digitalcard.bean.request;

import lombok.Data;

@Data
public class ScanDataReqBean {
    private String applicantDid;
    private String hash;
    private String sign;
}
