/*
 * Holds one page of sites with a total count; each row reuses the fields of QuerySiteDetailsInfo
 * and adds three review strings.
 */
package com.dalrevex.gbapp.bean;

import java.util.List;

/**
 * 我提交的驿站的分页结果; sitePictureUrls 是逗号分隔的地址
 */
public class SiteListItemInfo {
    /**
     * A primitive, so it reads 0 when absent while list stays null; total is not derived from the
     * list size.
     */
    private int total;
    private List<BeanInfo> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<BeanInfo> getList() {
        return list;
    }

    public void setList(List<BeanInfo> list) {
        this.list = list;
    }

    /**
     * 一条驿站：填报的内容（与本地草稿同形），加上审核状态
     */
    public static class BeanInfo extends QuerySiteDetailsInfo {
        /**
         * status, checkStatus and checkRemark are free text; no set of allowed values is enforced
         * here.
         */
        private String status;
        private String checkStatus;
        private String checkRemark;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getCheckStatus() {
            return checkStatus;
        }

        public void setCheckStatus(String checkStatus) {
            this.checkStatus = checkStatus;
        }

        public String getCheckRemark() {
            return checkRemark;
        }

        public void setCheckRemark(String checkRemark) {
            this.checkRemark = checkRemark;
        }
    }
}
