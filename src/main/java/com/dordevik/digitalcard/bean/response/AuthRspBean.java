/*
 * Response holder with one result string; Lombok generates its accessors.
 */
package com.dordevik.digitalcard.bean.response;

import lombok.Data;

@Data
public class AuthRspBean {
    private String result;
}
