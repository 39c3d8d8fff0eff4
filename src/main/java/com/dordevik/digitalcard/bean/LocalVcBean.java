/*
 * A stored credential record. App decodes a list of these from the VC_LIST JSON, and
 * MemberCardBean copies its fields.
 */
package com.dordevik.digitalcard.bean;

import java.io.Serializable;
import lombok.Data;

@Data
public class LocalVcBean implements Serializable {
    private String vcId;
    private String vcType;
    private String vcData;
    private int status;
    private String sort;
    private String vcVersion;
    private String did;
    private String issuerDid;
    private String url;
    private String issueTime;
}
