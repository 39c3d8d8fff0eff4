/*
 * BaseResponse subtype whose getType returns TYPE_QR_CODE; its four result fields are public and
 * assigned directly.
 */
package com.dordevik.digitalcard.openapi;

/** 授权码授权结果：status 0 成功，-2 用户取消，-3 缺少所需凭证。 */
public class QrCodeResponse extends BaseResponse {
    public boolean flag;
    public String result;
    public int status;
    public String uuid;

    @Override
    public int getType() {
        return TYPE_QR_CODE;
    }
}
