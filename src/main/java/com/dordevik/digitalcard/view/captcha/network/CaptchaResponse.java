/*
 * Wraps the result of every ServerApi call, with repData typed per endpoint; a null repCode counts
 * as failure, because the comparison starts from the constant.
 */
package com.dordevik.digitalcard.view.captcha.network;

import lombok.Data;

/** 验证码服务的响应：repCode "0000" 为成功。 */
@Data
public class CaptchaResponse<T> {
    private String repCode;
    private String repMsg;
    private T repData;

    public boolean isSuccess() {
        return "0000".equals(repCode);
    }
}
