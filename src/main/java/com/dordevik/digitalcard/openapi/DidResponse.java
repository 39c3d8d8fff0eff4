package com.dordevik.digitalcard.openapi;

/** 卡包的 DID（openPocket 要求返回 DID 时）。 */
public class DidResponse extends BaseResponse {
    public String did;

    @Override
    public int getType() {
        return TYPE_DID;
    }
}
