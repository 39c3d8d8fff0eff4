/*
 * Holds an error code and message; code is a String, so compare it with equals, not ==.
 */
package com.dalrevex.gbapp.bean;

/**
 * 接口出错时的返回
 */
public class ErrorInfo {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
