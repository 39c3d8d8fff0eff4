/*
 * Request holder of idNumber, name and did strings; Lombok @Data adds the accessors.
 */
package com.dordevik.digitalcard.bean.request;

import lombok.Data;

@Data
public class CheckIdentityRequestBean {
    private String idNumber;
    private String name;
    private String did;
}
