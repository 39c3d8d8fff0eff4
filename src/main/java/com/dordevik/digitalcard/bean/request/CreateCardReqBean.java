/*
 * Request holder for didDocumentStr, rootPublicKeyHash and did, with Lombok accessors and
 * equality.
 */
package com.dordevik.digitalcard.bean.request;

import lombok.Data;

@Data
public class CreateCardReqBean {
    private String didDocumentStr;
    private String rootPublicKeyHash;
    private String did;
}
