package com.example.templateJava.base;

/**
 * The chat backend's answer: {code, msg, data}; code 200 is success.
 */
public class BaseResponse<T> {
    public int code;
    public String msg;
    public T data;

    public boolean isSuccess() {
        return code == 200;
    }

    public String getMsg() {
        return msg;
    }
}
