/*
 * A credential list entry that reports item type 1. It is built either through the no-argument
 * constructor or from a stored LocalVcBean.
 */
package com.dordevik.digitalcard.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

/** 凭证列表项（列表中的类型 1）。 */
@Data
@NoArgsConstructor
public class MemberCardBean implements MultiItemEntity, Serializable {
    private String vcId;
    private String vcType;
    private String vcData;
    private int status;
    private String issueTime;
    private String did;
    private String authCode;
    /**
     * Selection state for the UI, which is never copied from LocalVcBean.
     */
    private boolean check;
    private String vcGetUrl;
    private String issuerDid;
    private String vcVersion;
    private String sort;

    /**
     * Copies every LocalVcBean field and maps url to vcGetUrl. authCode and check keep their
     * defaults, null and false.
     */
    public MemberCardBean(LocalVcBean bean) {
        vcId = bean.getVcId();
        vcType = bean.getVcType();
        vcData = bean.getVcData();
        status = bean.getStatus();
        issueTime = bean.getIssueTime();
        did = bean.getDid();
        vcGetUrl = bean.getUrl();
        issuerDid = bean.getIssuerDid();
        vcVersion = bean.getVcVersion();
        sort = bean.getSort();
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
