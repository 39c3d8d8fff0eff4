/*
 * Response holder whose verifyResult is an int, alongside message and token strings.
 */
package com.dordevik.digitalcard.bean.response;

import lombok.Data;

@Data
public class IdentityVerifyRspBean {
    private int verifyResult;
    private String message;
    private String token;
}
