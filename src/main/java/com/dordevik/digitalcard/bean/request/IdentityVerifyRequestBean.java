/*
 * Request holder of a name and an idCard string; the accessors come from Lombok @Data.
 */
package com.dordevik.digitalcard.bean.request;

import lombok.Data;

@Data
public class IdentityVerifyRequestBean {
    private String name;
    private String idCard;
}
