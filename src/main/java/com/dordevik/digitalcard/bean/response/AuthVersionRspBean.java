/*
 * Response holder of sort, appType, appName and did strings, with Lombok accessors.
 */
package com.dordevik.digitalcard.bean.response;

import lombok.Data;

@Data
public class AuthVersionRspBean {
    private String sort;
    private String appType;
    private String appName;
    private String did;
}
