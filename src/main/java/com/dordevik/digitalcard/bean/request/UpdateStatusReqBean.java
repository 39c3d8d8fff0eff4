/*
 * Request holder of did and vcId strings and an int status, which stays 0 until set.
 */
package com.dordevik.digitalcard.bean.request;

import lombok.Data;

@Data
public class UpdateStatusReqBean {
    private String did;
    private int status;
    private String vcId;
}
