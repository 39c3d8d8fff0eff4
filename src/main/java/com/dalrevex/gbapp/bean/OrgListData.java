/*
 * Wraps one page of OrgChooseInfo entries with a total count.
 */
package com.dalrevex.gbapp.bean;

import java.util.List;

/**
 * 组织的分页结果
 */
public class OrgListData {
    /**
     * A boxed Integer, so it can be null; unboxing it to int while unset throws
     * NullPointerException.
     */
    private Integer total;
    private List<OrgChooseInfo> list;

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public List<OrgChooseInfo> getList() {
        return list;
    }

    public void setList(List<OrgChooseInfo> list) {
        this.list = list;
    }
}
