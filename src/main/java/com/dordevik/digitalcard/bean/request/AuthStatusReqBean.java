/*
 * Request holder for a status and a uuid string, with Lombok-generated accessors.
 */
package com.dordevik.digitalcard.bean.request;

import lombok.Data;

@Data
public class AuthStatusReqBean {
    private String status;
    private String uuid;
}
