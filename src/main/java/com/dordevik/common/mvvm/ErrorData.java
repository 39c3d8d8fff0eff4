/*
 * Plain holder for a request error passed to requestError, with a type field and a message.
 */
package com.dordevik.common.mvvm;

/** 请求错误：type 区分错误来源，msg 为提示文字。 */
public class ErrorData {
    public int type;
    public String msg;

    public ErrorData() {
    }

    public ErrorData(String msg) {
        this.msg = msg;
    }
}
