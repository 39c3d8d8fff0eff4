/*
 * A Lombok data holder for encrypted data text and its type.
 */
package com.dordevik.digitalcard.bean;

import lombok.Data;

@Data
public class EncryptCodeBean {
    private String encryptData;
    private String type;
}
