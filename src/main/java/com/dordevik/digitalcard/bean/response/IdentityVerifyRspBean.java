package com.dordevik.digitalcard.bean.response;

import lombok.Data;

@Data
public class IdentityVerifyRspBean {
    private String verifyResult;
    private String message;
    private String token;
}
