/*
 * Request holder of userId and metaInfo strings, with Lombok-generated getters and setters.
 */
package com.dordevik.digitalcard.bean.request;

import lombok.Data;

@Data
public class FaceVerifyReqBean {
    private String userId;
    private String metaInfo;
}
