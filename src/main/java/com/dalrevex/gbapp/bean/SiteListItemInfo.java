package com.dalrevex.gbapp.bean;

import java.util.List;

/**
 * 我提交的驿站的分页结果; sitePictureUrls 是逗号分隔的地址
 */
public class SiteListItemInfo {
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

    public static class BeanInfo {
        private String id;
        private String localId;
        private String status;
        private String checkStatus;
        private String checkRemark;
        private String siteName;
        private String address;
        private String sitePictureUrls;
        private List<ServiceTimeArrBean> serviceTimeArr;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getLocalId() {
            return localId;
        }

        public void setLocalId(String localId) {
            this.localId = localId;
        }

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

        public String getSiteName() {
            return siteName;
        }

        public void setSiteName(String siteName) {
            this.siteName = siteName;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getSitePictureUrls() {
            return sitePictureUrls;
        }

        public void setSitePictureUrls(String sitePictureUrls) {
            this.sitePictureUrls = sitePictureUrls;
        }

        public List<ServiceTimeArrBean> getServiceTimeArr() {
            return serviceTimeArr;
        }

        public void setServiceTimeArr(List<ServiceTimeArrBean> serviceTimeArr) {
            this.serviceTimeArr = serviceTimeArr;
        }

        public static class ServiceTimeArrBean {
            private String week;
            private String timePeriod;
            private String type;

            public String getWeek() {
                return week;
            }

            public void setWeek(String week) {
                this.week = week;
            }

            public String getTimePeriod() {
                return timePeriod;
            }

            public void setTimePeriod(String timePeriod) {
                this.timePeriod = timePeriod;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }
}
