/*
 * A multi-item list entry that always reports type 0 and holds the apply options list by
 * reference.
 */
package com.dordevik.digitalcard.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/** 凭证列表中的“申领”格（类型 0）。 */
public class MemberAddBean implements MultiItemEntity {
    private final List<ApplyCredentialBean> applyList;

    public MemberAddBean(List<ApplyCredentialBean> applyList) {
        this.applyList = applyList;
    }

    public List<ApplyCredentialBean> getApplyList() {
        return applyList;
    }

    /**
     * This differs from MemberCardBean's type 1, so both kinds of entry can share one list.
     */
    @Override
    public int getItemType() {
        return 0;
    }
}
