/*
 * Builds the JSON documents of the DID protocol, namely DID documents, credentials and
 * presentations, by copying fields from the domain objects into maps and serializing them with
 * fastjson. It also mints snowflake IDs seeded from the local IPv4 address, pulls the DID out of a
 * document returned by the chain, and rewrites authentication IDs into per-key URIs. Every method
 * is static and keeps no state between calls.
 */
package com.vellavel.sdk.utils;

import cn.hutool.core.net.NetUtil;
import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.vellavel.sdk.constant.DidConstant;
import com.vellavel.sdk.protocol.Authentication;
import com.vellavel.sdk.protocol.DidDocument;
import com.vellavel.sdk.protocol.VerifiableCredential;
import com.vellavel.sdk.protocol.VerifiablePresentation;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * DidUtils
 */
public class DidUtils {

    /**
     * 组装DidDocument
     */
    public static String generateDidDocument(DidDocument didDocument) {
        // Writes only the context, id, authentication and service fields; no other DidDocument
        // fields appear in the output.
        JSONObject didDocumentOj = new JSONObject();
        didDocumentOj.put("@context", DidConstant.didDocumentContent);
        didDocumentOj.put("id", didDocument.getId());
        didDocumentOj.put("authentication", didDocument.getAuthentication());
        didDocumentOj.put("service", didDocument.getService());
        return JSON.toJSONString(didDocumentOj);
    }

    /**
     * 组装Credential
     */
    public static String generateCredential(VerifiableCredential verifiableCredential) {
        // A LinkedHashMap keeps insertion order, so the serialized credential always lists its
        // fields from @context through refreshService and then proof.
        LinkedHashMap<String, Object> credentialLinkedHashMap = new LinkedHashMap();
        credentialLinkedHashMap.put("@context", DidConstant.CredentialContent);
        credentialLinkedHashMap.put("id", verifiableCredential.getId());
        credentialLinkedHashMap.put("type", verifiableCredential.getType());
        credentialLinkedHashMap.put("issuer", verifiableCredential.getIssuer());
        credentialLinkedHashMap.put("validFrom", verifiableCredential.getValidFrom());
        credentialLinkedHashMap.put("validUntil", verifiableCredential.getValidUntil());
        credentialLinkedHashMap.put("credentialSubject", verifiableCredential.getCredentialSubject());
        credentialLinkedHashMap.put("credentialStatus", verifiableCredential.getCredentialStatus());
        credentialLinkedHashMap.put("refreshService", verifiableCredential.getRefreshService());
        // A credential without a proof is serialized with no proof key at all, rather than with a
        // null value.
        if (verifiableCredential.getProof() != null) {
            credentialLinkedHashMap.put("proof", verifiableCredential.getProof());
        }
        return JSON.toJSONString(credentialLinkedHashMap);
    }

    /**
     * 组装Credential
     */
    public static JSONObject generatePublishCredential(VerifiableCredential verifiableCredential) {
        // Uses the same fields as generateCredential but never adds proof, giving the unsigned
        // form of the credential.
        LinkedHashMap<String, Object> credentialLinkedHashMap = new LinkedHashMap();
        credentialLinkedHashMap.put("@context", DidConstant.CredentialContent);
        credentialLinkedHashMap.put("id", verifiableCredential.getId());
        credentialLinkedHashMap.put("type", verifiableCredential.getType());
        credentialLinkedHashMap.put("issuer", verifiableCredential.getIssuer());
        credentialLinkedHashMap.put("validFrom", verifiableCredential.getValidFrom());
        credentialLinkedHashMap.put("validUntil", verifiableCredential.getValidUntil());
        credentialLinkedHashMap.put("credentialSubject", verifiableCredential.getCredentialSubject());
        credentialLinkedHashMap.put("credentialStatus", verifiableCredential.getCredentialStatus());
        credentialLinkedHashMap.put("refreshService", verifiableCredential.getRefreshService());
        // Round-tripping through a JSON string turns the domain objects into a tree of plain JSON
        // values that callers can read or edit as a JSONObject.
        return JSONObject.parseObject(JSON.toJSONString(credentialLinkedHashMap));
    }

    /**
     * 组装Presentation
     */
    public static String generatePresentation(VerifiablePresentation verifiablePresentation) {
        LinkedHashMap<String, Object> presentationLinkedHashMap = new LinkedHashMap();
        presentationLinkedHashMap.put("@context", DidConstant.PresentationContent);
        presentationLinkedHashMap.put("id", verifiablePresentation.getId());
        presentationLinkedHashMap.put("holder", verifiablePresentation.getHolder());
        presentationLinkedHashMap.put("type", verifiablePresentation.getType());
        presentationLinkedHashMap.put("verifiableCredential", verifiablePresentation.getVerifiableCredential());
        presentationLinkedHashMap.put("proof", verifiablePresentation.getProof());
        return JSON.toJSONString(presentationLinkedHashMap);
    }

    /**
     * 获取唯一ID
     */
    public static String createID() {
        Long workerId = NetUtil.ipv4ToLong(NetUtil.getLocalhostStr());
        // The shift binds tighter than the mask, so this keeps bits 16 to 20, giving a worker ID
        // from 0 to 31; for 0xC0A8010A, 0xC0A8 & 31 equals 8.
        workerId = workerId >> 16 & 31;
        // The datacenter ID is fixed at 1, so hosts are told apart only by their worker ID.
        Long datacenterId = 1L;
        return IdUtil.getSnowflake(workerId, datacenterId).nextIdStr();
    }

    /**
     * 解析返回的DIDDoucment的结构获取Did
     */
    public static String parseAndGetDidForDidDocumentStr(String chainDidDocumentStr) {
        // A null or empty input is rejected with a RuntimeException before any parsing.
        if (StrUtil.isEmpty(chainDidDocumentStr)) {
            throw new RuntimeException("解析的字符串为空");
        }
        JSONObject jo = JSON.parseObject(chainDidDocumentStr);
        // The didDocument field holds the document as an embedded JSON string, not as a nested
        // object, so it must be parsed a second time to reach its id.
        String didDocument = (String) jo.get("didDocument");
        return (String) JSON.parseObject(didDocument).get("id");
    }

    /**
     * 将didDocument的authentication的uri进行修改成链查询的方式
     */
    public static List<Authentication> updateAuthentication(List<Authentication> authentications) {
        // Replaces each entry of the caller's list in place and returns that same list, so the
        // list must support set.
        for (int i = 0; i < authentications.size(); i++) {
            Authentication a = new Authentication();
            // Appends the entry's list position to its ID, so an ID "did:x:1" at index 0 becomes
            // "did:x:1#keys-0"; running this twice appends a second suffix.
            a.setId(authentications.get(i).getId() + "#keys-" + i);
            a.setPublicKey(authentications.get(i).getPublicKey());
            a.setType(authentications.get(i).getType());
            authentications.set(i, a);
        }
        return authentications;
    }
}
