/*
 * Response holder of an int code and a msg string, with accessors from Lombok @Data.
 */
package com.dordevik.digitalcard.bean.response;

import lombok.Data;

@Data
public class PushPhoneRspBean {
    private int code;
    private String msg;
}
