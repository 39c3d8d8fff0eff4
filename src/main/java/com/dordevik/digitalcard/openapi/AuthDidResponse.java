package com.dordevik.digitalcard.openapi;

/** DID 授权：调用方的 code 经 DID 私钥签名为 encryptCode，encryptType 为 "SM2#keys-序号"。 */
public class AuthDidResponse extends BaseResponse {
    public String did;
    public String encryptCode;
    public String encryptType;

    @Override
    public int getType() {
        return TYPE_AUTH_DID;
    }
}
