/*
 * Shared error fields plus one type code per subclass; sendResp sends that code beside the JSON,
 * and handleIntent switches on it to pick the class to parse into.
 */
package com.dordevik.digitalcard.openapi;

/** 卡包返回给调用方的结果：errorCode 0 成功，-2 用户取消；getType() 区分结果种类。 */
public abstract class BaseResponse {
    public static final int TYPE_AUTH_DID = 1;
    public static final int TYPE_AUTH_DID_AND_VC = 2;
    public static final int TYPE_DID = 3;
    public static final int TYPE_CARD_BACK = 4;
    public static final int TYPE_CARD_RESET = 5;
    public static final int TYPE_QR_CODE = 6;

    public int errorCode;
    public String errorMsg;

    public abstract int getType();
}
