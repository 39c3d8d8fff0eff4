/*
 * Response holder of one int status, 0 until set; Lombok generates the accessors.
 */
package com.dordevik.digitalcard.bean.response;

import lombok.Data;

@Data
public class CredentialStatusRspBean {
    private int status;
}
