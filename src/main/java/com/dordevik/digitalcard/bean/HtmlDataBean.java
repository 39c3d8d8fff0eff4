/*
 * vcData is an untyped Object, and status is an int that defaults to 0.
 */
package com.dordevik.digitalcard.bean;

import lombok.Data;

/** 交给凭证页面的数据：凭证内容与状态。 */
@Data
public class HtmlDataBean {
    private Object vcData;
    private int status;
}
