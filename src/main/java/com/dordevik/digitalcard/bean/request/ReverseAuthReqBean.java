/*
 * Request holder of four strings, auth, did, memberDid and type, through Lombok @Data.
 */
package com.dordevik.digitalcard.bean.request;

import lombok.Data;

@Data
public class ReverseAuthReqBean {
    private String auth;
    private String did;
    private String memberDid;
    private String type;
}
