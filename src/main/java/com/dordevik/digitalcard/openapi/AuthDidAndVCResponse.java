/*
 * Result type 2, carrying the same did, encryptCode and encryptType fields as the DID-only result,
 * plus vcType, vcDate and a vcList of strings.
 */
package com.dordevik.digitalcard.openapi;

import java.util.List;

/** DID 与凭证授权：签名同 AuthDidResponse，另附凭证。 */
public class AuthDidAndVCResponse extends BaseResponse {
    public String did;
    public String encryptCode;
    public String encryptType;
    public String vcType;
    public String vcDate;
    public List<String> vcList;

    @Override
    public int getType() {
        return TYPE_AUTH_DID_AND_VC;
    }
}
