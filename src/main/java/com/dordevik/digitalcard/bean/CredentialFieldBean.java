/*
 * A Lombok pair of a field key and its zh label.
 */
package com.dordevik.digitalcard.bean;

import lombok.Data;

@Data
public class CredentialFieldBean {
    private String field;
    private String zh;
}
