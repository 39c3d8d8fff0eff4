/*
 * A request made of a did string and a uuid string.
 */
package com.dordevik.digitalcard.bean.request;

import lombok.Data;

@Data
public class ApplyCredentialReqBean {
    private String did;
    private String uuid;
}
