/*
 * A Lombok data holder that carries only a name string.
 */
package com.dordevik.digitalcard.bean;

import lombok.Data;

@Data
public class CertificateMemberInfoBean {
    private String name;
}
