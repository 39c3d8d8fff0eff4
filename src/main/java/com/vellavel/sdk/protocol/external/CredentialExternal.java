package com.vellavel.sdk.protocol.external;

import com.vellavel.sdk.protocol.CredentialStatus;
import com.vellavel.sdk.protocol.RefreshService;

import lombok.Getter;
import lombok.Setter;

import java.util.TreeMap;

/**
 * @Description: 凭证外部传入类
 */
@Getter
@Setter
public class CredentialExternal extends CredentialBase{
    /**
     * 证书的颁发者的DID
     */
    private String didIssuer;
    /**
     * 证书持有人DID
     */
    private String didHolder;
    /**
     * 凭证时效
     */
    private String validUntil;
    /**
     * 凭证类型
     */
    private String credentialType;
    /**
     * 证书自定义内容
     */
    private TreeMap<String, String> content;
    /**
     * 状态管理
     */
    private CredentialStatus credentialStatus;
    /**
     * 凭证服务
     */
    private RefreshService refreshService;
}
