/*
 * A Lombok data holder for a single token string.
 */
package com.dordevik.digitalcard.bean;

import lombok.Data;

@Data
public class FaceAuthTokenBean {
    private String token;
}
