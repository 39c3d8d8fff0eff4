/*
 * Holds the result of a credential check: a flag plus an organisation id and name.
 */
package com.dalrevex.gbapp.bean;

/**
 * 地图采集员证书的校验结果
 */
public class CheckMapCredentialInfo {
    /**
     * Defaults to false, so an instance with nothing set reads as lacking the credential.
     */
    private boolean mapCollectorsCredential;
    private String orgId;
    private String orgName;

    public boolean getMapCollectorsCredential() {
        return mapCollectorsCredential;
    }

    public void setMapCollectorsCredential(boolean mapCollectorsCredential) {
        this.mapCollectorsCredential = mapCollectorsCredential;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }
}
