/*
 * Response data of getAsync, carried in CaptchaResponse.repData; Lombok @Data supplies its getters
 * and setters.
 */
package com.dordevik.digitalcard.view.captcha.model;

import lombok.Data;

/** 取得的滑块验证码：背景图与拼块（Base64）、本次的 token 与加密落点用的 AES 密钥。 */
@Data
public class CaptchaGetIt {
    private String token;
    private String secretKey;
    private String originalImageBase64;
    private String jigsawImageBase64;
}
