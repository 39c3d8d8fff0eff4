/*
 * Request holder naming a did and a vcId; Lombok generates the accessors.
 */
package com.dordevik.digitalcard.bean.request;

import lombok.Data;

@Data
public class CredentialDownloadRequestBean {
    private String did;
    private String vcId;
}
