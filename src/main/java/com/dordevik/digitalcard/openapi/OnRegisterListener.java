package com.dordevik.digitalcard.openapi;

/** 宿主上报卡包手机号：DID、手机号、以 DID 私钥对手机号的签名与签名所用密钥的 id。 */
public interface OnRegisterListener {
    void onRegister(String did, String mobile, String signData, String didKeyId);
}
