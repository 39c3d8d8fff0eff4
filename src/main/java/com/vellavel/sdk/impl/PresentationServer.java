/*
 * Builds a presentation from the holder's request and serialises it with proof still unset. It
 * signs that text with the holder's private key, using the strategy for the request's encryption
 * type. It then attaches the proof and serialises again, so the signature covers everything except
 * the proof.
 */
package com.vellavel.sdk.impl;

import cn.hutool.core.date.DateUtil;

import com.vellavel.sdk.EncryptionContext;
import com.vellavel.sdk.protocol.SecretKey;
import com.vellavel.sdk.protocol.VerifiablePresentation;
import com.vellavel.sdk.protocol.external.PresentationExternal;
import com.vellavel.sdk.utils.DidUtils;

import java.util.Collections;
import java.util.LinkedHashMap;

/**
 * 生成 VP：持有者的凭证组合，由持有者私钥签名
 */
public class PresentationServer {

    public String generatePresentation(PresentationExternal presentationExternal) {
        VerifiablePresentation presentation = new VerifiablePresentation();
        presentation.setId(DidUtils.createID());
        presentation.setHolder(presentationExternal.getHolder());
        presentation.setType(Collections.singletonList("VerifiablePresentation"));
        presentation.setVerifiableCredential(presentationExternal.getVcCombination());

        // 对不含 proof 的 VP 签名
        SecretKey secretKey = new SecretKey();
        secretKey.setPrivateKey(presentationExternal.getPrivateHex());
        // Must run before setProof, because the signed text is the serialisation without the
        // proof.
        secretKey.setJsonString(DidUtils.generatePresentation(presentation));
        LinkedHashMap<String, Object> proof = new LinkedHashMap<>();
        proof.put("type", "SM2Signature");
        proof.put("created", DateUtil.now());
        // The key reference is the holder, then #keys-, then sort; sort 1 gives <holder>#keys-1.
        proof.put("verificationMethod", presentationExternal.getHolder() + "#keys-" + presentationExternal.getSort());
        // With RAY_SM4 this throws UnsupportedOperationException, because that strategy does not
        // sign.
        proof.put("signatureValue", EncryptionContext.getEncryptionStrategy(presentationExternal.getEncryptionType()).applySignData(secretKey));
        presentation.setProof(proof);
        return DidUtils.generatePresentation(presentation);
    }
}
