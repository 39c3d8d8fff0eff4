/*
 * A Lombok data holder that wraps a single vcData string.
 */
package com.dordevik.digitalcard.bean;

import lombok.Data;

@Data
public class CredentialInfoBean {
    private String vcData;
}
