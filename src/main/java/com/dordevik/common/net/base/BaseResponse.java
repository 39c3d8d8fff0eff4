/*
 * Generic envelope for server replies; code is an Integer, so a reply without it leaves null.
 */
package com.dordevik.common.net.base;

/** 服务器统一响应：code、msg 与数据 data。 */
public class BaseResponse<T> {
    public Integer code;
    public String msg;
    public T data;
}
