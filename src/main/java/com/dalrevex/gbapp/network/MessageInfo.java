/*
 * Holds one request parameter: a key with no setter and a value that can be replaced. Null values
 * are kept here and are dropped later by AssembleRequestBody.
 */
package com.dalrevex.gbapp.network;

/**
 * 请求参数的一项: 键与值
 */
public class MessageInfo {

    private String key;
    private Object value;

    public MessageInfo(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
