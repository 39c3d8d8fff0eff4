/*
 * A Lombok data holder that wraps a single vcData string.
 */
package com.dordevik.digitalcard.bean;

import lombok.Data;

@Data
public class DigitalCertificateBean {
    private String vcData;
}
