/*
 * Turns any throwable into a ResponseThrowable carrying a numeric code and a display message.
 * Server errors keep their own code, HTTP failures use the status code, parse, timeout and
 * connection failures map to the fixed codes 1001–1003, and everything else gets 1000.
 * HttpErrorHandler applies it inside Rx chains.
 */
package com.dordevik.common.net.error;

import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

/** 把网络、解析与服务器错误统一成带 code 的 ResponseThrowable。 */
public class ExceptionHandle {

    /**
     * The local codes sit above the HTTP status range, so they do not clash with HttpException
     * codes.
     */
    public static final int UNKNOWN = 1000;
    public static final int PARSE_ERROR = 1001;
    public static final int NETWORK_ERROR = 1002;
    public static final int TIMEOUT_ERROR = 1003;

    public static ResponseThrowable handleException(Throwable e) {
        // The original throwable is kept as the cause.
        ResponseThrowable ex = new ResponseThrowable(e);
        if (e instanceof ServerException) {
            ex.code = ((ServerException) e).code;
            ex.message = ((ServerException) e).message;
        } else if (e instanceof HttpException) {
            ex.code = ((HttpException) e).code();
            // For example, a 404 response gives code 404 and the message 网络错误(404).
            ex.message = "网络错误(" + ex.code + ")";
        } else if (e instanceof JsonParseException || e instanceof com.alibaba.fastjson.JSONException) {
            ex.code = PARSE_ERROR;
            ex.message = "解析错误";
        } else if (e instanceof SocketTimeoutException) {
            ex.code = TIMEOUT_ERROR;
            ex.message = "连接超时";
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            ex.code = NETWORK_ERROR;
            ex.message = "网络连接失败";
        } else {
            ex.code = UNKNOWN;
            // Falls back to a fixed text when the exception has no message.
            ex.message = e.getMessage() != null ? e.getMessage() : "未知错误";
        }
        return ex;
    }

    public static class ResponseThrowable extends Exception {
        public int code;
        public String message;

        public ResponseThrowable(Throwable cause) {
            super(cause);
        }

        @Override
        public String getMessage() {
            // Returns the assigned message instead of the cause's text.
            return message;
        }
    }

    /** 服务器返回的错误码（code >= 500）。 */
    public static class ServerException extends RuntimeException {
        /**
         * No constructor sets these fields; they are assigned after the exception is created.
         */
        public int code;
        public String message;

        @Override
        public String getMessage() {
            return message;
        }
    }
}
