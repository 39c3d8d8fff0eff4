/*
 * Slider-check response data, read from CaptchaResponse.repData after checkAsync succeeds.
 */
package com.dordevik.digitalcard.view.captcha.model;

import lombok.Data;

/** 校验通过的结果：captchaStr 为发短信时出示的凭据。 */
@Data
public class CaptchaCheckIt {
    private String token;
    private String captchaStr;
}
