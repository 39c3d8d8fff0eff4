/*
 * Response holder of an int code, 0 until set, and a msg string, with Lombok accessors.
 */
package com.dordevik.digitalcard.bean.response;

import lombok.Data;

@Data
public class ChengduRspBean {
    private int code;
    private String msg;
}
