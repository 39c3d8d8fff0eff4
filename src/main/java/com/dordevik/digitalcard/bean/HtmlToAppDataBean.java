/*
 * A Lombok data holder with two string fields, type and authCode.
 */
package com.dordevik.digitalcard.bean;

import lombok.Data;

/** 页面调用 App 的消息：类型与授权码。 */
@Data
public class HtmlToAppDataBean {
    private String type;
    private String authCode;
}
