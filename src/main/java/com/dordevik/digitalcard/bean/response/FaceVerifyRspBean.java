/*
 * Response holder for verifyResult, message and token strings, with Lombok accessors.
 */
package com.dordevik.digitalcard.bean.response;

import lombok.Data;

@Data
public class FaceVerifyRspBean {
    private String verifyResult;
    private String message;
    private String token;
}
