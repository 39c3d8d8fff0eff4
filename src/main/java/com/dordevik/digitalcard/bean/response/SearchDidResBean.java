/*
 * Response holder of value and publicKey strings; Lombok generates the getters and setters.
 */
package com.dordevik.digitalcard.bean.response;

import lombok.Data;

@Data
public class SearchDidResBean {
    private String value;
    private String publicKey;
}
