/*
 * Request holder for did, didDocument and timestamp, all kept as strings, with Lombok accessors.
 */
package com.dordevik.digitalcard.bean.request;

import lombok.Data;

@Data
public class RegisterDidReqBean {
    private String did;
    private String didDocument;
    private String timestamp;
}
